/*
 * Builds a paged survey form from the ankiety_pyt and ankiety_opcje tables, pre-filled with one
 * recipient's stored answers from ankiety_odp_poz, and writes edited answers back to that table
 * with sync markers. getFormularzAnkieta loads the questions and turns each into a control through
 * getKontrolkaDlaPytania, which reads options and initial answers through getOdp. Saving walks
 * every page's controls, rebuilds question and option codes from each control's tag, and updates
 * or inserts answer rows. The database handle is the only shared state, and every cursor is closed
 * in a finally block.
 */
package pl.fenvidor.pm.android.tmobiz.ankiety;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import pl.fenvidor.pm.android.tmobiz.architektformy.Form;
import pl.fenvidor.pm.android.tmobiz.architektformy.KontrolkaInterface;
import pl.fenvidor.pm.android.tmobiz.architektformy.controls.CheckBoxControl;
import pl.fenvidor.pm.android.tmobiz.architektformy.controls.ContainerControl;
import pl.fenvidor.pm.android.tmobiz.architektformy.controls.ControlUtils;
import pl.fenvidor.pm.android.tmobiz.architektformy.controls.Option;
import pl.fenvidor.pm.android.tmobiz.architektformy.controls.OptionList;
import pl.fenvidor.pm.android.tmobiz.architektformy.controls.RadioControl;
import pl.fenvidor.pm.android.tmobiz.architektformy.controls.TextCheckBoxControl;
import pl.fenvidor.pm.android.tmobiz.architektformy.controls.TextControl;
import pl.fenvidor.pm.android.tmobiz.architektformy.controls.WynikOpcji;
import pl.fenvidor.pm.android.tmobiz.architektformy.validators.ContainerValidator;
import pl.fenvidor.pm.android.tmobiz.architektformy.validators.RequiredValidator;
import pl.fenvidor.pm.android.tmobiz.architektformy.validators.TextValidator;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.synchronizacja.SYNCH_STATUS;
import pl.fenvidor.pm.base.android.trasowki.SYNCH_TYP;

public class FormAnkietyDAO implements Serializable {

	private static final long serialVersionUID = -9076501895231261061L;

	/** Liczba pytan na jednej stronie formularza. */
	private static final int LICZBA_PYTAN_NA_STRONIE = 5;

	/**
	 * Liczba elementow po podzieleniu taga znakiem "_", gdy tag nie zawiera
	 * kodu opcji
	 */
	private static final int DLUGOSC_PODZIELONEGO_TAGA_BEZ_OPCJI = 3;

	/** Indeks w tagu pod ktorym znajduje sie kod opcji */
	private static final int INDEKS_KODU_OPCJI_W_TAGU = 3;

	/** Indeks w tagu pod ktorym znajduje sie kod pytania */
	private static final int INDEKS_KODU_PYTANIA_W_TAGU = 2;

	/**
	 * Option code used when a control's tag carries no option part, so the row key column
	 * opcje_kod is filled with -1 instead of null.
	 */
	private static final Integer DOMYSLNY_KOD_OPCJI = -1;

	/** Nazwa klasy do logow */
	private static final String TAG = "FormAnkietyDAO";

	/** Baza danych */
	private BazaInterface baza;

	public FormAnkietyDAO(BazaInterface baza) {
		this.baza = baza;
	}

	/**
	 * Questions come back ordered by pyt_kod, and a new page opens before each run of five added
	 * controls. Example: 12 added questions give pages 0, 1 and 2 holding 5, 5 and 2 controls,
	 * titled "STRONA 1" to "STRONA 3".
	 */
	public Form getFormularzAnkieta(Integer kodOdbiorcy, AnkietaDef ankietaDef) throws BazaSqlException {
		Form form = new Form("form_ankiety");
		List<AnkietaPytanie> pytaniaDoAnkiety = getPytaniaDoAnkiety(ankietaDef.getKod());
		int pageNumber = -1;
		// liczba pytan faktycznie dodanych do formularza
		int indAktPyt = 0;
		Log.d(TAG, "getFormularzAnkiety, pytaniaDoAniety.size = " + pytaniaDoAnkiety.size());
		for (AnkietaPytanie p : pytaniaDoAnkiety) {
			// The test uses the count of added controls, not the loop position, so questions that
			// addControl rejects do not take a slot on a page.
			if ((indAktPyt % LICZBA_PYTAN_NA_STRONIE) == 0) {
				pageNumber++;
				form.addPage(pageNumber, "STRONA " + (pageNumber + 1));
			}

			KontrolkaInterface k = getKontrolkaDlaPytania(p, kodOdbiorcy);
			boolean dodanoKontrolke = form.addControl(pageNumber, k);
			if (dodanoKontrolke) {
				indAktPyt++;
			}
		}

		return form;
	}

	/**
	 * Picks the control type from the question. With options it builds either a container of
	 * checkboxes (multiple answers) or a radio list (single answer). Without options it builds a
	 * text field if free text is allowed, otherwise an empty, non-required container. Child
	 * checkbox ids are the question code, "_" and the option code, which getOdpFromTagAndValue
	 * later splits again.
	 */
	private KontrolkaInterface getKontrolkaDlaPytania(AnkietaPytanie p, Integer kodOdbiorcy) throws BazaSqlException {
		List<AnkietaOpcje> opcje = getOpcjeDlaPytania(p);

		// Looked up with no option filter, so it returns the first stored answer to the question,
		// or null when there is none.
		AnkietaOdp initialValuePytanie = getOdpInitialPytanie(p, kodOdbiorcy);
		
		String pytId = p.getPytaniaKod() + "";
		KontrolkaInterface res;
		if (opcje.size() > 0) {
			if (p.isWieleOdp()) {
				// kontrolka typu wielokrotnego wyboru - do ContainerControl
				// dodajemy kontrolki wewnetrzne
				ContainerControl containerControl = new ContainerControl(pytId, p.getPytanie(), new ContainerValidator(true));
				int aktualnyInd = 0;
				for (AnkietaOpcje o : opcje) {
					aktualnyInd++;
					AnkietaOdp initialValueOpcje = getOdpInitialOpcje(o, kodOdbiorcy);
					// tworzenie checkboxow wewnatrz kontenera
					if (o.isDopuszczalnaSwobodnaOdp()) {

						// Free-text options start with the stored text of that option's answer.
						containerControl.addControl(new TextCheckBoxControl(pytId + "_" + o.getKod(), o.getWartosc(), initialValueOpcje != null ? initialValueOpcje.getTekst() : null, // initialValue
								new RequiredValidator(false),  // validation
								false,
								false)
						);
					} else {
						// A plain checkbox starts checked whenever a non-deleted answer row exists
						// for its option.
						containerControl.addControl(new CheckBoxControl(pytId + "_" + o.getKod(), o.getWartosc(), initialValueOpcje != null, // initialValue
								new RequiredValidator(false), // validation
								false,
								false)
						);
					}
				}
				res = containerControl;
			} else {
				// kontrolka typu pojedynczego wyboru
				res = new RadioControl(pytId, p.getPytanie(), initialValuePytanie != null ? initialValuePytanie.getWynikOpcji() : null, // initialValue
						getByOdbAtrOpcjeList(opcje), new RequiredValidator(true), // validation
						ControlUtils.POLOZENIE_NAGLOWKA.PION, false);
			}
		} else {
			if (p.isDopuszczalnaSwobodnaOdp()) {
				res = new TextControl(pytId, p.getPytanie(), 
							initialValuePytanie != null ? initialValuePytanie.getTekst() : null, // initialValue
								new TextValidator(true), ControlUtils.ROZMIAR_EDITA.DUZY, ControlUtils.POLOZENIE_NAGLOWKA.PION);
			} else {
				// pytanie bez opcji i bez swobodnej odpowiedzi - pusty kontener
				res = new ContainerControl(pytId, p.getPytanie(), new ContainerValidator(false));
			}
		}
		return res;
	}

	/**
	 * Reads the options of one question, ordered by kod. An empty list makes
	 * getKontrolkaDlaPytania build a text field or an empty container instead of a choice control.
	 */
	private List<AnkietaOpcje> getOpcjeDlaPytania(AnkietaPytanie p) throws BazaSqlException {
		List<AnkietaOpcje> result = new ArrayList<AnkietaOpcje>();
		String sql = "select kod, ankiety_kod, pytania_kod, dowolny_tekst, wartosc"
				+ " from ankiety_opcje"
				+ " where ankiety_kod = ? and pytania_kod = ?"
				+ " order by kod ";
		Cursor c = null;
		try {
			c = baza.rawQuery(sql,
					new String[] {p.getAnkietyKod() + "", p.getPytaniaKod() + "" });

			if (c.moveToFirst()) {
				do {
					result.add(new AnkietaOpcje(c.getString(0),
							c.getInt(1), 
							c.isNull(2) ? null : c.getInt(2), 
							c.getInt(3),
							c.getString(4)));
				} while (c.moveToNext());
			}
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return result;
	}

	/**
	 * Reads every question of the survey, ordered by pyt_kod. Null integer columns are kept as
	 * null rather than turned into 0.
	 */
	private List<AnkietaPytanie> getPytaniaDoAnkiety(Integer ankietyKod) throws BazaSqlException {
		List<AnkietaPytanie> res = new ArrayList<AnkietaPytanie>();
		String sql = "select kod, pyt_kod, ankiety_kod, wiele_odp, dowolny_tekst, pytanie"
				+ " from ankiety_pyt"
				+ " where ankiety_kod = ?"
				+ " order by pyt_kod ";
		Cursor c = null;
		try {
			c = baza.rawQuery(sql, new String[] { ankietyKod + "" });
			if (c.moveToFirst()) {
				do {
					res.add(new AnkietaPytanie(c.isNull(0) ? null : c.getInt(0), 
							c.getString(1), 
							c.isNull(2) ? null : c.getInt(2),
							c.getString(3),
							c.getString(4),						
							c.getString(5)));
				} while (c.moveToNext());
			}
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return res;
	}

	private OptionList getByOdbAtrOpcjeList(List<AnkietaOpcje> opcje) {
		OptionList op = new OptionList();
		for (AnkietaOpcje o : opcje) {
			op.addOption(new Option(o.getKod(), o.getWartosc(), o.isDopuszczalnaSwobodnaOdp()));
		}
		return op;
	}

	/**
	 * Returns the first answer row to the question, ignoring opcje_kod, or null when none exists.
	 */
	public AnkietaOdp getOdpInitialPytanie(AnkietaPytanie pytanie, Integer odbiorcyKod) throws BazaSqlException {
		List<AnkietaOdp> result = getOdp(false, odbiorcyKod, pytanie.getAnkietyKod(), pytanie.getPytaniaKod(), null);
		return (result.size() > 0 ? result.get(0) : null);
	}

	/**
	 * Like getOdpInitialPytanie, but only rows for this one option match.
	 */
	public AnkietaOdp getOdpInitialOpcje(AnkietaOpcje opcje, Integer odbiorcyKod) throws BazaSqlException {
		List<AnkietaOdp> result = getOdp(false, odbiorcyKod, opcje.getAnkietyKod(), opcje.getPytaniaKod(), opcje.getKod());
		return (result.size() > 0 ? result.get(0) : null);
	}
	
	/**
	 * Returns every row of the recipient and survey whose synch_status is '*' or '-', including
	 * rows marked for deletion.
	 */
	public List<AnkietaOdp> getOdpDoSynchronizacji(Integer odbiorcyKod, Integer ankietyKod) throws BazaSqlException {
		List<AnkietaOdp> res = getOdp(true, odbiorcyKod, ankietyKod, null, null);
		return res;
	}
	
	/**
	 * Builds the WHERE clause from the non-null filters, which are joined into the SQL text rather
	 * than bound. In normal reads, rows whose synch_typ is 'D' are hidden and null synch_typ is
	 * kept; in sync reads, only the status filter applies.
	 */
	private List<AnkietaOdp> getOdp(boolean tylkoDoSynchronizacji, Integer odbiorcyKod, Integer ankietyKod, Integer pytaniaKod, Integer opcjeKod)
			throws BazaSqlException {
		List<AnkietaOdp> res = new ArrayList<AnkietaOdp>();
		String sql = "select id, odbiorcy_kod, ankiety_kod, pytania_kod, opcje_kod, tekst, synch_status, synch_typ"
				+ " from ankiety_odp_poz "
				+ " where 1=1 "
				+ (odbiorcyKod != null ? " and odbiorcy_kod=" + odbiorcyKod : "")
				+ (ankietyKod != null ? " and ankiety_kod=" + ankietyKod : "")
				+ (pytaniaKod != null ? " and pytania_kod=" + pytaniaKod : "")
				+ (opcjeKod != null ? " and opcje_kod=" + opcjeKod : "")
				+ (tylkoDoSynchronizacji ? " and synch_status in('*','-') "
				: " and (synch_typ is null or synch_typ not in('D')) ");
		Cursor c = null;
		try {
			c = baza.rawQuery(sql, null);

			if (c.moveToFirst()) {
				do {
					res.add(new AnkietaOdp(c.getInt(0),
							c.getInt(1), 
							c.getInt(2), 
							c.getInt(3), 
							c.getString(4), 
							c.getString(5), 
							c.getString(6), 
							c.getString(7)));
				} while (c.moveToNext());
			}
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return res;
	}

	/**
	 * Metoda zapisujaca odpowiedzi odznaczone jako do wyslania
	 */
	public void zapiszOdpowiedziDoWyslania(Form form, AnkietaDef ankieta, Integer kodOdbiorcy) throws BazaSqlException {
		zapiszOdpowiedzi(form, ankieta, kodOdbiorcy, true);
	}
	
	/**
	 * Metoda zapisujaca odpowiedzi odznaczone roboczo
	 */
	public void zapiszOdpowiedziRobocze(Form form, AnkietaDef ankieta, Integer kodOdbiorcy) throws BazaSqlException {
		zapiszOdpowiedzi(form, ankieta, kodOdbiorcy, false);
	}
	
	
	/**
	 * Metoda zapisujaca odpowiedzi do bazy.
	 * 
	 * @param form
	 * @param ankieta
	 * @param kodOdbiorcy
	 * @throws BazaSqlException
	 */
	private void zapiszOdpowiedzi(Form form, AnkietaDef ankieta, Integer kodOdbiorcy, boolean doWyslania) throws BazaSqlException {
		// Both save variants go through here; doWyslania chooses the sync status and type written
		// on each row.
		for (int i = 0; i < form.getPagesCount(); i++) {
			Collection<KontrolkaInterface> kontrolkiZeStrony;
			// Container children are included in this collection. Containers themselves are
			// skipped below because their answers are stored per child checkbox.
			kontrolkiZeStrony = form.getControlsWithContainerChildren(i);
			for (KontrolkaInterface k : kontrolkiZeStrony) {
				// same kontenery pomijamy, zapisywane sa odpowiedzi z ich
				// kontrolek wewnetrznych
				if (!(k instanceof ContainerControl)) {
					zapiszOdpowiedzZKontrolki(k, ankieta.getKod(), kodOdbiorcy, doWyslania);
				}
			}
		}

	}
	
	/**
	 * Single-choice controls first mark every row of the question for deletion, then revive or
	 * insert only the chosen option. Other controls act on their own row alone: an empty value
	 * only updates the existing row to a delete type, and a filled value updates or inserts it.
	 */
	private void zapiszOdpowiedzZKontrolki(KontrolkaInterface k, Integer kodAnkiety, Integer kodOdbiorcy, boolean doWyslania) throws BazaSqlException {
		AnkietaOdp odp = getOdpFromTagAndValue((String) k.getMainTag(), k.getValue(), kodAnkiety, kodOdbiorcy);
		if (k.isSingleChoiceManyOptions()) {
			// wszystkie dotychczasowe odpowiedzi na pytanie oznaczamy do
			// usuniecia, a nastepnie zapisujemy wybrana (jesli jest)
			updateOdpowiedziDoUsuniecia(kodOdbiorcy, kodAnkiety, odp.getPytaniaKod());
			if (!k.emptyValue()) {
				odp.setSynchStatus(doWyslania ? SYNCH_STATUS.WIERSZ_DO_SYNCHRONIZACJI.getKod() : SYNCH_STATUS.PUSTY.getKod());
				odp.setSynchTyp(doWyslania ? SYNCH_TYP.INSERT_WSZYSTKICH_POL.getKod() : SYNCH_TYP.BRAK.getKod());
				updateOrInsertOdpowiedz(odp);
			}
		} else {
			if (k.emptyValue()) {
				// pusta wartosc - istniejaca odpowiedz oznaczamy do usuniecia
				odp.setSynchStatus(doWyslania ? SYNCH_STATUS.WIERSZ_DO_SYNCHRONIZACJI.getKod() : SYNCH_STATUS.PUSTY.getKod());
				odp.setSynchTyp(SYNCH_TYP.DELETE.getKod());
				// Update only, so an empty control with no stored row adds nothing.
				updateOdpowiedz(odp); // tylko update, bez insertu
			} else {
				odp.setSynchStatus(doWyslania ? SYNCH_STATUS.WIERSZ_DO_SYNCHRONIZACJI.getKod() : SYNCH_STATUS.PUSTY.getKod());
				odp.setSynchTyp(doWyslania ? SYNCH_TYP.INSERT_WSZYSTKICH_POL.getKod() : SYNCH_TYP.BRAK.getKod());				
				updateOrInsertOdpowiedz(odp);
			}
		}
		
	}

	/**
	 * Oznacza wszystkie odpowiedzi odbiorcy na dane pytanie ankiety jako do
	 * usuniecia przy synchronizacji.
	 */
	private void updateOdpowiedziDoUsuniecia(Integer kodOdbiorcy, Integer ankietyKod, Integer pytaniaKod) throws BazaSqlException {
		// Matches every option row of the question, so a previously chosen radio option stays
		// marked as deleted unless it is chosen again.
		ContentValues cv = new ContentValues();
		cv.put("synch_typ", SYNCH_TYP.DELETE.getKod());
		cv.put("synch_status", SYNCH_STATUS.WIERSZ_DO_SYNCHRONIZACJI.getKod());
		baza.update("ankiety_odp_poz", cv, "odbiorcy_kod = ? and ankiety_kod=? and pytania_kod = ?", new String[] { kodOdbiorcy + "", ankietyKod + "",	pytaniaKod + "" });
	}

	/**
	 * Tworzy odpowiedz na podstawie taga kontrolki (kod pytania i opcjonalnie
	 * kod opcji) oraz jej wartosci.
	 */
	private AnkietaOdp getOdpFromTagAndValue(String tag, Object value, Integer kodAnkiety, Integer kodOdbiorcy) {
		String[] podzielonyTag = tag.split("_");
		Integer pytaniaKod = Integer.valueOf(podzielonyTag[INDEKS_KODU_PYTANIA_W_TAGU]);
		WynikOpcji wynikOpcji = new WynikOpcji(DOMYSLNY_KOD_OPCJI, null);
		if (podzielonyTag.length > DLUGOSC_PODZIELONEGO_TAGA_BEZ_OPCJI) {
			wynikOpcji.setOpcjeKod(Integer.valueOf(podzielonyTag[INDEKS_KODU_OPCJI_W_TAGU]));
		}
		if ((value != null) && (!(value instanceof Boolean))) {
			if (value instanceof WynikOpcji) {
				wynikOpcji = (WynikOpcji) value;
			}
			else if (value instanceof String) {
				wynikOpcji.setDowolnyTekst((String) value);
			}
			else {
				throw new IllegalStateException("Nie obslugiwana klasa " + value);
			}
		}

		AnkietaOdp odp = new AnkietaOdp(null, 
				kodOdbiorcy, 
				kodAnkiety, 
				pytaniaKod, 
				(Integer) wynikOpcji.getOpcjeKod(), 
				wynikOpcji.getDowolnyTekst(), 
				null, // synch_status
				null // synch_typ
				);
		return odp;
	}

	/**
	 * Returns the number of rows changed. The key is recipient, survey, question and option code,
	 * all passed as text.
	 */
	private int updateOdpowiedz(AnkietaOdp odp) throws BazaSqlException {
		ContentValues cv = new ContentValues();
		putIntOrNull(cv, odp.getOdbiorcyKod(), "odbiorcy_kod");
		putIntOrNull(cv, odp.getAnkietyKod(), "ankiety_kod");
		putIntOrNull(cv, odp.getPytaniaKod(), "pytania_kod");
		putIntOrNull(cv, odp.getOpcjeKod(), "opcje_kod");
		cv.put("tekst", odp.getTekst());
		cv.put("synch_typ", odp.getSynchTyp());
		cv.put("synch_status", odp.getSynchStatus());
		return baza.update("ankiety_odp_poz", 
				cv,
				" odbiorcy_kod = ? and ankiety_kod=? and pytania_kod = ? and opcje_kod = ? ", 
				new String[] { odp.getOdbiorcyKod()+"", 
							   odp.getAnkietyKod()+"", 
							   odp.getPytaniaKod()+"", 
							   odp.getOpcjeKod()+"" });
	}

	private long insertOdpowiedz(AnkietaOdp odp) throws BazaSqlException {
		ContentValues cv = new ContentValues();
		// The id comes from kolejneId, not from the database, so it must be read just before the
		// insert.
		cv.put("id", kolejneId());
		putIntOrNull(cv, odp.getOdbiorcyKod(), "odbiorcy_kod");
		putIntOrNull(cv, odp.getAnkietyKod(), "ankiety_kod");
		putIntOrNull(cv, odp.getPytaniaKod(), "pytania_kod");
		putIntOrNull(cv, odp.getOpcjeKod(), "opcje_kod");
		cv.put("tekst", odp.getTekst());
		cv.put("synch_typ", odp.getSynchTyp());
		cv.put("synch_status", odp.getSynchStatus());
		return baza.insert("ankiety_odp_poz", null, cv);
	}

	/**
	 * A zero count means no row has that key yet, so one is inserted with a fresh id.
	 */
	private void updateOrInsertOdpowiedz(AnkietaOdp odp) throws BazaSqlException {
		int connected = updateOdpowiedz(odp);
		if (connected <= 0) { // jezeli nie ma zadnego rekordu do zmiany
			insertOdpowiedz(odp);
		}
	}

	/**
	 * Returns the largest id plus one, or 0 for an empty table. Example: max(id) of 41 gives 42.
	 */
	private int kolejneId() throws BazaSqlException {
		int wynik = 0;
		Cursor c = null;
		try {
			String sql = " select max(id) from ankiety_odp_poz ";
			c = baza.rawQuery(sql, null);
			if (c.moveToFirst() && (!c.isNull(0))) {
				wynik = c.getInt(0) + 1;
			}
		} catch (BazaSqlException e) {
			Log.e(TAG, "kolejnyIdOdpowiedzi", e);
			throw e;
		} finally {
			if (c != null && !c.isClosed())
				c.close();
		}
		return wynik;
	}

	/**
	 * Writes an explicit null so an update clears the column instead of leaving the old value in
	 * place.
	 */
	private void putIntOrNull(ContentValues cv, Integer value, String columnName) {
		if (value == null) {
			cv.putNull(columnName);
		}
		else {
			cv.put(columnName, value);
		}

	}
}
