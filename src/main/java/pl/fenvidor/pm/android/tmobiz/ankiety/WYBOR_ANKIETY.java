/*
 * Three choices for which surveys are selected, as plain constants.
 */
package pl.fenvidor.pm.android.tmobiz.ankiety;

public enum WYBOR_ANKIETY {
	WSZYSTKIE,
	TYLKO_PH,
	WSZYSTKIE_BEZ_PH
}
