package pl.fenvidor.pm.android.tmobiz.architektformy.controls;

/**
 * RadioControl reads POLOZENIE_NAGLOWKA: PION stacks the label above the options, POZIOM places
 * them side by side.
 */
public class ControlUtils {

	/**
	 * Okreœla nag³ówka wzglêdem okna edita
	 *
	 */
	public static enum POLOZENIE_NAGLOWKA{PION,POZIOM};
	/**
	 * Okreœla rozmiar okna edita
	 *
	 */
	public static enum ROZMIAR_EDITA{MALY,DUZY};

	
}
