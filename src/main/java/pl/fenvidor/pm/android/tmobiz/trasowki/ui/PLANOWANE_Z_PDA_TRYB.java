package pl.fenvidor.pm.android.tmobiz.trasowki.ui;

/**
 * Tryb, w jakim zadanie zostało zaplanowane na urządzeniu (kolumna
 * pp_zadania.planowane_z_pda, wysyłana jako PLANOWANE_Z_PDA)
 */
public enum PLANOWANE_Z_PDA_TRYB {
	/**
	 * Zadanie dodane przez użytkownika do planu pracy
	 */
	Z_PLANU_PRACY("P");

	PLANOWANE_Z_PDA_TRYB(final String kod) {
		this.kod = kod;
	}

	private String kod;

	public String getKod() {
		return kod;
	}
}
