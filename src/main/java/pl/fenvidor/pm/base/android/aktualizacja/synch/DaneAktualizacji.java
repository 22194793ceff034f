/*
 * Immutable, serializable triple of strings set once in the constructor and read through getters.
 * The last one holds the patch flag as text rather than a boolean, the same form the notification
 * intent uses when it sends "false".
 */
package pl.fenvidor.pm.base.android.aktualizacja.synch;

import java.io.Serializable;

public class DaneAktualizacji implements Serializable {
	private static final long serialVersionUID = 7173475348220189656L;
	private final String moja_wersja;
	private final String do_wersji;
	private final String moge_przyjac_patch;

	public DaneAktualizacji(String m_wer, String do_wer, String patch) {
		moja_wersja = m_wer;
		do_wersji = do_wer;
		moge_przyjac_patch = patch;
	}

	public String getMoja_wersja() {
		return moja_wersja;
	}

	public String getDo_wersji() {
		return do_wersji;
	}

	public String getMoge_przyjac_patch() {
		return moge_przyjac_patch;
	}

}
