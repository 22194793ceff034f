/*
 * Builds a one-page input form from a survey resource line, turning each of its columns into a
 * control chosen by the column's type. The page is added as page 0 and every control is placed on
 * it in the order the columns are returned. For choice-list columns the options come from the
 * database through the DAO, and two helpers turn those dictionary rows into radio options and find
 * the preselected one by matching the stored answer text. A separate static method recovers a
 * column code from a control's tag.
 */
package pl.fenvidor.pm.android.tmobiz.ankietyRaportowe;

import android.util.Log;

import java.util.List;

import pl.fenvidor.pm.android.tmobiz.architektformy.Form;
import pl.fenvidor.pm.android.tmobiz.architektformy.KontrolkaInterface;
import pl.fenvidor.pm.android.tmobiz.architektformy.controls.CheckBoxControl;
import pl.fenvidor.pm.android.tmobiz.architektformy.controls.ControlUtils;
import pl.fenvidor.pm.android.tmobiz.architektformy.controls.Option;
import pl.fenvidor.pm.android.tmobiz.architektformy.controls.OptionList;
import pl.fenvidor.pm.android.tmobiz.architektformy.controls.RadioControl;
import pl.fenvidor.pm.android.tmobiz.architektformy.controls.TextControl;
import pl.fenvidor.pm.android.tmobiz.architektformy.controls.TextNumberControl;
import pl.fenvidor.pm.android.tmobiz.architektformy.controls.WynikOpcji;
import pl.fenvidor.pm.android.tmobiz.architektformy.validators.DefaultValidator;
import pl.fenvidor.pm.android.tmobiz.architektformy.validators.TextDoubleValidator;
import pl.fenvidor.pm.android.tmobiz.architektformy.validators.TextValidator;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;

/**
 * Klasa formularza do rejestracji zasobu
 * 
 */
public class FormularzZasobuAnkietyTow {

	/**
	 * Indeks kol. z kod kolumny
	 */
	private static final int INDEKS_KODU_KOLUMNY = 1;

	/**
	 * Tag
	 */
	private static final String TAG = "FormularzZasobuAnkietyTow";

	/**
	 * 
	 * Tworzy formularz do wprowadzania danych zasobu
	 * 
	 * @param zasob
	 * @param baza
	 * @return
	 * @throws BazaSqlException
	 */
	public static final Form getFormZasobAnkietaTow(AnkietaTowarowaLiniaZasobu zasob, BazaInterface baza)
			throws BazaSqlException {

		// The DAO is created once per form but queried only for LISTA_WYBORU columns, each of
		// which runs its own query.
		AnkietyTowaroweDAO ankietyTowaroweDAO = new AnkietyTowaroweDAO(baza);

		Form f = new Form("Zasoby");

		// Page index 0 must match the index used by every addControl call below; the page title is
		// the resource value.
		f.addPage(0, zasob.getZasobWartosc());

		for (AnkietaTowarowaLiniaZasobuKolumna k : zasob.getKolumny()) {

			switch (k.getKolumnaTyp()) {
			case LOGICZNY:
				// The checkbox starts ticked only when the stored answer is exactly "1"; null or
				// any other text leaves it unticked.
				f
						.addControl(0, new CheckBoxControl(k.getKolumnaKod(),
								k.getKolumnaNazwa(), "1".equals(k
										.getRealizacjaWartosc()),
								new DefaultValidator(), true));

				break;
			case TEKSTOWY:
				// The argument after the validator is the negation of wypelniaPH, so it is false
				// for columns where that flag is set.
				f.addControl(0, new TextControl(k.getKolumnaKod(), k
						.getKolumnaNazwa()
						+ ": ", k.getRealizacjaWartosc(), new TextValidator(
						false), (!k.wypelniaPH), ControlUtils.ROZMIAR_EDITA.DUZY,
						ControlUtils.POLOZENIE_NAGLOWKA.PION));
				break;

			case LISTA_WYBORU:

				List<AnkietaTowarowaKolumnyLista> kolumnyLista = ankietyTowaroweDAO
						.getAnkietyTowaroweKolumnyListaWszystkie(k
								.getKolumnaKod());

				// May be null when the stored answer matches no dictionary value, in which case
				// the radio group starts with nothing chosen.
				WynikOpcji initialValue = getInitialRadioList(k
						.getRealizacjaWartosc(), kolumnyLista);

				f.addControl(0, new RadioControl(k.getKolumnaKod(), k
						.getKolumnaNazwa(), initialValue,
						getOpcjeList(kolumnyLista), new DefaultValidator(),
						ControlUtils.POLOZENIE_NAGLOWKA.PION, false));

				break;

			case LICZBOWY:

				// Same layout as the text control, but with a double validator.
				f.addControl(0, new TextNumberControl(k.getKolumnaKod(), k
						.getKolumnaNazwa()
						+ ": ", k.getRealizacjaWartosc(),
						new TextDoubleValidator(false), (!k.wypelniaPH),
						ControlUtils.ROZMIAR_EDITA.DUZY,
						ControlUtils.POLOZENIE_NAGLOWKA.PION));
				break;
			}
		}
		return f;
	}

	/**
	 * Ustala domyslne nazwa dla listy
	 * 
	 * @param realizacjaWartosc
	 * @param kolumnyLista
	 * @return
	 */
	private static WynikOpcji getInitialRadioList(String realizacjaWartosc,
			List<AnkietaTowarowaKolumnyLista> kolumnyLista) {

		// Linear scan comparing the stored answer with each option's value text (case-sensitive),
		// not with its code; the first match wins, so duplicate values select the earliest entry.
		// For example, a stored answer "B" with options A (code 1) and B (code 2) returns code 2
		// with value "B".
		for (AnkietaTowarowaKolumnyLista kl : kolumnyLista) {
			if (kl.getWartosc() != null
					&& kl.getWartosc().equals(realizacjaWartosc)) {

				return new WynikOpcji(kl.getKod(), kl.getWartosc());
			}
		}

		// Reached when the answer is null, the list is empty or no value matches.
		return null;
	}

	/**
	 * Tworzy liste opcji na podstawie listy slownika
	 * 
	 * @param kolumnyLista
	 * @return
	 */
	private static OptionList getOpcjeList(
			List<AnkietaTowarowaKolumnyLista> kolumnyLista) {
		OptionList op = new OptionList();

		for (AnkietaTowarowaKolumnyLista kl : kolumnyLista) {

			// Each code is unboxed with intValue(), so every dictionary row must carry a non-null
			// code.
			op.addOption(new Option(kl.getKod().intValue(), kl.getWartosc()));
		}
		return op;
	}

	/**
	 * Pobranie kodu kolumny z tagu kontrolki
	 * 
	 * @param k
	 * @return
	 */
	public static Integer getKodKolumnyFromKontrolka(KontrolkaInterface k) {
		Integer res = null;
		// A null control yields a null code.
		if (k != null) {
			String kontrolkaTag = (String) k.getMainTag();
			// The tag must have the column code as its second underscore-separated part: "a_17"
			// splits into ["a", "17"] and gives 17. A tag with no underscore or a non-numeric
			// second part makes this line throw.
			res = Integer.valueOf(kontrolkaTag.split("_")[INDEKS_KODU_KOLUMNY]);
			Log.d(TAG, "getKolumnyKodFromKontrolka: " + res);
		}
		return res;
	}

}
