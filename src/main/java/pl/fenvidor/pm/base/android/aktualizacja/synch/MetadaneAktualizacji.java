/*
 * Mutable serializable bean with three string properties, a package id, a CRC32 checksum and a
 * package kind. Each stays null until its setter is called. The checksum is kept as text, like the
 * decimal strings that MenadzerAktualizacji compares.
 */
package pl.fenvidor.pm.base.android.aktualizacja.synch;

import java.io.Serializable;

public class MetadaneAktualizacji implements Serializable {

	private static final long serialVersionUID = -5856579558283014116L;
	private String paczkaId;
	private String crc32;
	private String rodzajPaczki;
	
	public String getPaczkaId() {
		return paczkaId;
	}
	public void setPaczkaId(String paczkaId) {
		this.paczkaId = paczkaId;
	}
	public String getCrc32() {
		return crc32;
	}
	public void setCrc32(String crc32) {
		this.crc32 = crc32;
	}
	public String getRodzajPaczki() {
		return rodzajPaczki;
	}
	public void setRodzajPaczki(String rodzajPaczki) {
		this.rodzajPaczki = rodzajPaczki;
	}
}
