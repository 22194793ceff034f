/*
 * Maps three constants, OFF, NORMAL and FULL, to equal text codes; byKod matches a code exactly
 * and returns null when none matches.
 */
package pl.fenvidor.pm.base.android.synchronizacja;

public enum PRAGMA_SYNCH {
	OFF("OFF"), NORMAL("NORMAL"), FULL("FULL");
	private String kod;

	PRAGMA_SYNCH(String kod) {
		this.kod = kod;
	}

	@Override
	public String toString() {
		return kod;
	}

	public static PRAGMA_SYNCH byKod(String pragmaSynchronous) {
		for (PRAGMA_SYNCH p : PRAGMA_SYNCH.values()) {
			if (p.kod.equals(pragmaSynchronous)) {
				return p;
			}
		}
		return null;
	}

}
