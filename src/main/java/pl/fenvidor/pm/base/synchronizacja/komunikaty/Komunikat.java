/*
 * Serializable message made of a type, an identifier, a header of named values, a tabular body and
 * a footer of values. The shorter constructors fill the missing parts with empty lists, so a
 * message built from a type alone has an empty header, body and footer and reuses the type as its
 * identifier. Header values are appended through a chaining call and looked up by name through the
 * header.
 */
package pl.fenvidor.pm.base.synchronizacja.komunikaty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pl.fenvidor.pm.base.synchronizacja.dane.Dana;
import pl.fenvidor.pm.base.synchronizacja.dane.Kolumna;
import pl.fenvidor.pm.base.synchronizacja.dane.TypDanej;

public class Komunikat implements Serializable {

	/**
	 * UID
	 */
	private static final long serialVersionUID = -4179793777851449006L;
	private final String typ;
	private final String id_komunikatu;
	private final Naglowek naglowek;
	private final Cialo cialo;
	private final Stopka stopka;

	public Komunikat(String typ, String id_komunikatu, Naglowek naglowek,
			Cialo cialo, Stopka stopka) {
		this.typ = typ;
		this.id_komunikatu = id_komunikatu;
		this.naglowek = naglowek;
		this.cialo = cialo;
		this.stopka = stopka;
	}

	public Komunikat(String typ, String id_komunikatu, Naglowek naglowek) {
		this(
				typ,
				id_komunikatu,
				naglowek,
				new Cialo(new ArrayList<Kolumna>(), new ArrayList<List<Object>>()),
				new Stopka(new ArrayList<Dana>()));
	}

	public Komunikat(String typ) {
		this(typ, typ, new Naglowek(new ArrayList<Dana>()));
	}

	/**
	 * Builds a message of type ERROR whose header holds one text value named ERROR_DESC with the
	 * given description.
	 */
	public static Komunikat utworzKomunikatBledu(String errorDesc) {
		Komunikat kErr = new Komunikat("ERROR");
		kErr.addDanaNaglowka(new Dana("ERROR_DESC", TypDanej.tekst, errorDesc));
		return kErr;
	}

	public Komunikat addDanaNaglowka(Dana d) {
		this.naglowek.addDana(d);
		return this;
	}

	public Dana getDanaNaglByNazwa(String nazwa) {
		return this.naglowek.getDanaByNazwa(nazwa);
	}

	public String getTyp() {
		return typ;
	}

	public String getId_komunikatu() {
		return id_komunikatu;
	}

	public Naglowek getNaglowek() {
		return naglowek;
	}

	public Cialo getCialo() {
		return cialo;
	}

	public Stopka getStopka() {
		return stopka;
	}

	@Override
	public String toString() {
		// Only the type and the header appear in the text; the body and footer are left out.
		return new StringBuilder("typ=").append(typ).append(", dane_naglowka=(").append(naglowek != null ? naglowek : "null").append(')').toString();
	}
}
