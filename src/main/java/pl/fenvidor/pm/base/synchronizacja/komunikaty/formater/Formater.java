/*
 * Writes messages to a character stream in a line-based, pipe-separated text format. Each message
 * gets a start line with its type, a fixed program tag and the given version, followed by the
 * header, the body and the footer in that order. The header and footer share one layout: a line of
 * names in parentheses, a line of type names, then a line of formatted values. The body lists
 * column names and types, one line per row, and a closing marker; base64 blob cells are streamed
 * from files in the attachment directory instead of being formatted in memory.
 */
package pl.fenvidor.pm.base.synchronizacja.komunikaty.formater;

import java.io.File;
import java.io.PrintWriter;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import pl.fenvidor.pm.base.android.utils.ZalacznikWBase64;
import pl.fenvidor.pm.base.synchronizacja.dane.Dana;
import pl.fenvidor.pm.base.synchronizacja.dane.Kolumna;
import pl.fenvidor.pm.base.synchronizacja.dane.StandaryzacjaTekstu;
import pl.fenvidor.pm.base.synchronizacja.dane.TypDanej;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.AktywneKomunikaty;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.Cialo;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.Komunikat;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.Naglowek;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.StaleKomunikaty;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.Stopka;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.formater.wyjatki.FormaterException;

public class Formater implements Serializable {

	/**
	 * UID
	 */
	private static final long serialVersionUID = 5247051099420445220L;
	/**
	 * These date and date-time patterns are reused for every data and czas value, and as instance
	 * fields they are shared by all calls on one Formater.
	 */
	private final SimpleDateFormat sdfData = new SimpleDateFormat("yyyy-MM-dd");
	private final SimpleDateFormat sdfCzas = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/** katalog załączników wiadomości (Context.getDir("attachments")), z którego czytane są dane blob_base64 */
	private final File katalogZalacznikow;

	public Formater(File katalogZalacznikow) {
		this.katalogZalacznikow = katalogZalacznikow;
	}

	/**
	 * Writes the messages in index order with nothing between them; each message's own start
	 * marker separates it from the one before.
	 */
	public void formatuj(AktywneKomunikaty komunikaty, String wersjaProgramu,
			PrintWriter printWriter) throws FormaterException {
		for (int i = 0; i < komunikaty.getIloscKomunikatow(); i++) {
			Komunikat kom = komunikaty.getKomunikat(i);
			wypiszKomunikat(kom, wersjaProgramu, printWriter);
		}
	}

	/**
	 * For type ABC and version V the start line reads |KOMUNIKAT|ABC|PROGRAM|, then the fixed tag,
	 * then |WERSJA_PROGRAMU|V and a newline.
	 */
	private void wypiszKomunikat(Komunikat komunikat, String wersjaProgramu,
			PrintWriter printWriter) throws FormaterException {
        printWriter.write(StaleKomunikaty.KOM_POCZATEK);
        printWriter.write(komunikat.getTyp());

        printWriter.write(StaleKomunikaty.KOM_PROGRAM);
        printWriter.write("MOBIZ_ANDROID");

        printWriter.write(StaleKomunikaty.KOM_WERSJA_PROGRAMU);
        printWriter.write(wersjaProgramu);

		printWriter.write("\n");
		wypiszKomunikatNaglowek(komunikat, printWriter);
		wypiszKomunikatCialo(komunikat, printWriter);
		wypiszKomunikatStopke(komunikat, printWriter);
	}

	private void wypiszKomunikatNaglowek(Komunikat komunikat,
			PrintWriter printWriter) throws FormaterException {
		Naglowek naglowek = komunikat.getNaglowek();

		//nagłówek nazwy
		printWriter.write(StaleKomunikaty.KOM_NAGLOWEK);
		printWriter.write("(");
		//ew. dane nazw, typów i danych nagłówka
        StringBuilder sbTypy = new StringBuilder();
        StringBuilder sbDane = new StringBuilder();
		// Names go straight to the stream because they fill the first line, while types and values
		// are buffered for the next two lines. A separator goes before every item except the
		// first. For example, values A (text "x") and B (integer 5) give (A|B), then a line with
		// their two type names, then x|5.
		for (int i = 0; i < naglowek.getIloscDanych(); i++) {
			if (i > 0) {
				printWriter.write(StaleKomunikaty.KOM_SEPARATOR_WYPISZ);
				sbTypy.append(StaleKomunikaty.KOM_SEPARATOR_WYPISZ);
				sbDane.append(StaleKomunikaty.KOM_SEPARATOR_WYPISZ);
			}
			Dana dana = naglowek.getDana(i);
			printWriter.write(dana.getNazwa());
			sbTypy.append(dana.getTyp().getNazwa());
			sbDane.append(formatujDana(dana.getWartosc(), dana.getTyp()));
		}
		// All three lines are written even when there are no values, giving () and two empty
		// lines, so the line count stays the same.
		printWriter.write(")");
		printWriter.write("\n");
		printWriter.write(sbTypy.toString());
		printWriter.write("\n");
		printWriter.write(sbDane.toString());
		printWriter.write("\n");
	}

	private void wypiszKomunikatCialo(Komunikat komunikat, PrintWriter printWriter) throws FormaterException {
		Cialo cialo = komunikat.getCialo();

        //nagłówek danych
        printWriter.write(StaleKomunikaty.KOM_CIALO);
        printWriter.write("(");
        //ew. typy i nazwy danych
        StringBuilder sbTypy = new StringBuilder();
        // The body's heading holds only names and types; unlike the header and footer, it has no
        // line of values.
        for (int i = 0; i < cialo.getIloscKolumn(); i++) {
            if (i > 0) {
                printWriter.write(StaleKomunikaty.KOM_SEPARATOR_WYPISZ);
                sbTypy.append(StaleKomunikaty.KOM_SEPARATOR_WYPISZ);
            }
            Kolumna kolumna = cialo.getKolumna(i);
            printWriter.write(kolumna.getNazwa());
            sbTypy.append(kolumna.getTyp().getNazwa());
        }
        printWriter.write(")");
        printWriter.write("\n");
        printWriter.write(sbTypy.toString());
        printWriter.write("\n");

        //poszczególne dane
        for (int i = 0; i < cialo.getIloscWierszy(); i++) {
            printWriter.write(StaleKomunikaty.KOM_CIALO_DANE);
            List<Object> wiersz = cialo.getWiersz(i);
            for (int j = 0; j < cialo.getIloscKolumn(); j++) {
                if (j > 0) {
                    printWriter.write(StaleKomunikaty.KOM_SEPARATOR_WYPISZ);
                }
                //dane typu blob_base64 są wpisywane z pliku bezpośrednio do strumienia
                if(TypDanej.blob_base64.equals(cialo.getKolumna(j).getTyp())){
                    wpiszPlikDoKomunikatu(printWriter, wiersz.get(j));
                }else{
                    // Other types go through formatujDana using the column's declared type, not
                    // the value's runtime class.
                    printWriter.write(formatujDana(wiersz.get(j), cialo.getKolumna(j).getTyp()));
                }
            }
            printWriter.write("\n");
        }

        //napis określający koniec danych
        printWriter.write(StaleKomunikaty.KOM_CIALO_KONIEC);
        // The end marker closes the list of rows, since no row count is written ahead of them.
        printWriter.write("\n");

	}

	/**
	 * Metoda czyta żądany plik i wpisuje go do strumienia bezpośrednio w formacie Base64.
	 *
	 * @param printWriter - strumień, do którego bedzie wpisywane.
	 * @param object - nazwa pliku do wpisania.
	 */
	private void wpiszPlikDoKomunikatu(PrintWriter printWriter, Object object) {
		// The cell value must be a String. The file is read from the attachments directory the
		// Formater was given.
		String sciezkaDoPliku = katalogZalacznikow + File.separator + (String)object;
		// The writer itself is passed along, so the encoded file content lands in place between
		// the row's separators.
		ZalacznikWBase64.wpiszPlikDoStrumieniaJakoBase64(printWriter, sciezkaDoPliku);
	}

	private void wypiszKomunikatStopke(Komunikat komunikat,
			PrintWriter printWriter) throws FormaterException {
		// The footer uses the header's three-line layout under the |STOPKA| marker; no end marker
		// follows, so the next message's start line comes straight after it.
		Stopka stopka = komunikat.getStopka();

		//nagłówek nazwy i typów danych stopki
        printWriter.write(StaleKomunikaty.KOM_STOPKA);
        printWriter.write("(");
        StringBuilder sbTypy = new StringBuilder();
        StringBuilder sbDane = new StringBuilder();
        for (int i = 0; i < stopka.getIloscDanych(); i++) {
            if (i > 0) {
                printWriter.write(StaleKomunikaty.KOM_SEPARATOR_WYPISZ);
                sbTypy.append(StaleKomunikaty.KOM_SEPARATOR_WYPISZ);
                sbDane.append(StaleKomunikaty.KOM_SEPARATOR_WYPISZ);
            }
            Dana dana = stopka.getDana(i);
            printWriter.write(dana.getNazwa());
            sbTypy.append(dana.getTyp().getNazwa());
            sbDane.append(formatujDana(dana.getWartosc(), dana.getTyp()));
        }
        printWriter.write(")");
        printWriter.write("\n");
        printWriter.write(sbTypy.toString());
        printWriter.write("\n");
        printWriter.write(sbDane.toString());
        printWriter.write("\n");
    }

	/**
	 * Null gives an empty string for every type. Real numbers swap a comma for a dot, so 3,5
	 * becomes 3.5. data and czas values must be Date objects, or the cast throws
	 * ClassCastException. Text values have |, \n and \r replaced with spaces so they cannot split
	 * a field or a line, for example "a|b\nc" becomes "a b c"; tekst_st values then also pass
	 * through StandaryzacjaTekstu.
	 */
	private String formatujDana(Object dana, TypDanej typ) {
		String result = "";
		if (dana == null) {
			return result;
		} else if (TypDanej.liczba_calkowita.equals(typ)) {
			result = dana.toString();
		} else if (TypDanej.liczba_rzeczywista.equals(typ)) {
			//separator dziesiętny zawsze jako kropka
			result = dana.toString().replace(',', '.');
		} else if (TypDanej.data.equals(typ)) {
			result = sdfData.format((Date) dana);
		} else if (TypDanej.czas.equals(typ)) {
			result = sdfCzas.format((Date) dana);
		} else if(TypDanej.tekst_st.equals(typ)){
			result = StandaryzacjaTekstu.standaryzuj(dana.toString().
					replace("|", " ").
					replace("\n", " ").
					replace("\r", " "));
		} else{
			result = dana.toString()
				.replace("|", " ")
				.replace("\n", " ")
				.replace("\r", " ");
		}
		return result;
	}

}
