/*
 * Kind of change waiting to be synchronised for a status row: all fields, or only the confirmation
 * date.
 */
package pl.fenvidor.pm.android.tmobiz.wiadomosci_do_kh;

public enum WIADOMOSC_KH_SYNCH_TYP {
	BRAK(null), INSERT_WSZYSTKICH_POL("I"), UPDATE_DATY_POTWIERDZENIA("U");

	private String kod;

	private WIADOMOSC_KH_SYNCH_TYP(String aKod) {
		this.kod = aKod;
	}

	@Override
	public String toString() {
		// BRAK holds a null code, so it prints as "null".
		return String.valueOf(kod);
	}

	public String getKod() {
		return this.kod;
	}

	/**
	 * A null, empty or unknown code gives BRAK.
	 */
	public static WIADOMOSC_KH_SYNCH_TYP byKod(String status) {

		if (status != null && !"".equals(status)) {
			for (WIADOMOSC_KH_SYNCH_TYP s : WIADOMOSC_KH_SYNCH_TYP.values())
				if (status.equals(s.kod))
					return s;

			return BRAK;
		} else
			return BRAK;
	}
}
