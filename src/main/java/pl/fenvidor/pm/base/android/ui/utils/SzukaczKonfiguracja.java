package pl.fenvidor.pm.base.android.ui.utils;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import pl.fenvidor.pm.base.android.R;

/**
 * Klasa odpowiedzialna za konfigurację szukacza w klasach implementujących szukacz
 * 
 */
public class SzukaczKonfiguracja {

	// znacznik logow
	private static final String TAG = "szukaczKonfiguracja";

	// do jakiego widoku jest dołączony szukacz
	private ViewGroup szukaczWidok;
	/**
	 * Each field is looked up once in the constructor and kept. Each id must exist in widokRoboczy
	 * with the cast type, or a later setVisibility call fails.
	 */
	ImageButton homeBtn;
	ImageButton filtrZaawansowanyBtn;
	ImageButton sortujBtn;
	TwoStateImageButton trasowkiBtn;
	TwoStateImageButton szczegolyBtn;
	ImageButton skanerKodowBtn;
	EditText szukanyTekstEdit;
	ImageButton szukajBtn;
	ImageButton czyscBtn;
	TextView dataTextView;
	ImageButton dataWsteczBtn;
	ImageButton dataDalejBtn;
	ImageButton synchronizacjaBtn;
	LinearLayout podwojnaDataLauout;
	ImageButton filtrDodatkowyBtn;

	/**
	 * Typ widoku szukacza
	 * 
	 */
	public enum WIDOKI_SZUKACZA {
		/**
		 * PUSTY has no case in konfigurujSzukacz and shows nothing. With rekonfigurujSzukacz,
		 * PUSTY alone leaves every element hidden.
		 */
		HOME, ZAAWANSOWANE, BARKOD, FILTR_TEKST_ENTER, FILTR_TEKST_BRAK_ENTER, FILTR_TRASOWKA, ROZWIN_POZYCJE, FILTR_DATA, FILTR_CZYSC, SORTUJ, FILTR_DATA_PODWOJNA, SYNCHRONIZUJ, PUSTY, FILTR_DODATKOWY;
	}

	/**
	 * Kontruktor
	 * 
	 * @param widokRoboczy
	 *            widok do którego jest dołączony szukacz
	 */
	public SzukaczKonfiguracja(final ViewGroup widokRoboczy) {
		// odwołanie się do widoku w którym jest szukacz

		szukaczWidok = widokRoboczy;

		// odwołania się do elementów
		homeBtn = (ImageButton) szukaczWidok.findViewById(R.id.szukacz_ImageButtonHome);
		filtrZaawansowanyBtn = (ImageButton) szukaczWidok
				.findViewById(R.id.szukacz_ImageButtonFiltrZaawansowany);
		sortujBtn = (ImageButton) szukaczWidok.findViewById(R.id.szukacz_ButtonSortuj);
		trasowkiBtn = (TwoStateImageButton) szukaczWidok.findViewById(R.id.szukacz_ButtonTrasowki);
		szczegolyBtn = (TwoStateImageButton) szukaczWidok.findViewById(R.id.szukacz_ButtonSzczegoly);
		skanerKodowBtn = (ImageButton) szukaczWidok.findViewById(R.id.szukacz_ImageButtonSkanerKodow);
		szukanyTekstEdit = (EditText) szukaczWidok.findViewById(R.id.szukacz_EditTextTekst);
		szukajBtn = (ImageButton) szukaczWidok.findViewById(R.id.szukacz_ImageButtonSzukaj);
		czyscBtn = (ImageButton) szukaczWidok.findViewById(R.id.szukacz_ImageButtonCzysc);
		dataTextView = (TextView) szukaczWidok.findViewById(R.id.szukacz_TextViewData);
		dataWsteczBtn = (ImageButton) szukaczWidok.findViewById(R.id.szukacz_ImageButtonDataWstecz);
		dataDalejBtn = (ImageButton) szukaczWidok.findViewById(R.id.szukacz_ImageButtonDataDalej);
		synchronizacjaBtn = (ImageButton) szukaczWidok.findViewById(R.id.szukacz_ImageButtonSynchronizacja);
		podwojnaDataLauout = (LinearLayout) szukaczWidok.findViewById(R.id.szukacz_LayoutDwieDaty);
		filtrDodatkowyBtn = (ImageButton) szukaczWidok.findViewById(R.id.szukacz_ImageButtonFiltrDodatkowy);
	}

	/**
	 * Konfiguruje szukacz
	 * 
	 * @param widoki
	 *            - Zmienna lista argumentów zawierająca informację o tym jakie
	 *            elementy zostaną wyświetlone na szukaczu. dostępne argumenty
	 *            opisuje enumeracja WIDOKI_SZUKACZA
	 */
	public void konfigurujSzukacz(WIDOKI_SZUKACZA... widoki) {
		// This method only makes elements visible and never hides any, so repeated calls add up.
		// An empty list or a repeated constant adds nothing. Use rekonfigurujSzukacz to get
		// exactly the listed set.
		Log.d(TAG, "konfigurujSzukacz");
		// interator po liscie widokow
		for (WIDOKI_SZUKACZA w : widoki) {
			Log.d(TAG, w.toString());
			switch (w) {
			case HOME:
				homeBtn.setVisibility(View.VISIBLE);
				break;
			case ZAAWANSOWANE:
				filtrZaawansowanyBtn.setVisibility(View.VISIBLE);
				break;
			case BARKOD:
				skanerKodowBtn.setVisibility(View.VISIBLE);
				break;
			case FILTR_TEKST_ENTER:
				szukanyTekstEdit.setVisibility(View.VISIBLE);
				szukajBtn.setVisibility(View.VISIBLE);
				break;
			// Shows the text field without the search button, unlike FILTR_TEKST_ENTER.
			case FILTR_TEKST_BRAK_ENTER:
				szukanyTekstEdit.setVisibility(View.VISIBLE);
				break;
			case FILTR_TRASOWKA:
				trasowkiBtn.setVisibility(View.VISIBLE);
				break;
			case ROZWIN_POZYCJE:
				szczegolyBtn.setVisibility(View.VISIBLE);
				break;
			// The single date filter shows three views together: back, date text and forward.
			case FILTR_DATA:
				dataDalejBtn.setVisibility(View.VISIBLE);
				dataTextView.setVisibility(View.VISIBLE);
				dataWsteczBtn.setVisibility(View.VISIBLE);
				break;
			case FILTR_CZYSC:
				czyscBtn.setVisibility(View.VISIBLE);
				break;
			case SORTUJ:
				sortujBtn.setVisibility(View.VISIBLE);
				break;
			case FILTR_DATA_PODWOJNA:
				podwojnaDataLauout.setVisibility(View.VISIBLE);
				break;
			case SYNCHRONIZUJ:
				synchronizacjaBtn.setVisibility(View.VISIBLE);
				break;
			case FILTR_DODATKOWY:
				filtrDodatkowyBtn.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}

		}

	}

	/**
	 * Ukrywa wszystkie widoki szukacza
	 */
	private void wyczyscSzukacz() {
		homeBtn.setVisibility(View.GONE);
		filtrZaawansowanyBtn.setVisibility(View.GONE);
		sortujBtn.setVisibility(View.GONE);
		trasowkiBtn.setVisibility(View.GONE);
		szczegolyBtn.setVisibility(View.GONE);
		skanerKodowBtn.setVisibility(View.GONE);
		szukanyTekstEdit.setVisibility(View.GONE);
		szukajBtn.setVisibility(View.GONE);
		czyscBtn.setVisibility(View.GONE);
		dataTextView.setVisibility(View.GONE);
		dataWsteczBtn.setVisibility(View.GONE);
		dataDalejBtn.setVisibility(View.GONE);
		synchronizacjaBtn.setVisibility(View.GONE);
		podwojnaDataLauout.setVisibility(View.GONE);
		filtrDodatkowyBtn.setVisibility(View.GONE);
	}

	/**
	 * Przekonfigurowuje szukacz
	 * 
	 * @param widoki
	 *            - Zmienna lista argumentów zawierająca informację o tym jakie
	 *            elementy zostaną wyświetlone na szukaczu. dostępne argumenty
	 *            opisuje enumeracja WIDOKI_SZUKACZA
	 */
	public void rekonfigurujSzukacz(WIDOKI_SZUKACZA... widoki) {
		// Hiding everything first is what makes the result match the given list. Without it,
		// elements from an earlier configuration stay visible.
		wyczyscSzukacz();
		konfigurujSzukacz(widoki);
	}

	/**
	 * Konfiguruje i aktualizuje szukacz po wyszukaniu
	 * 
	 * @param szukanyTekst
	 *            - tekst wyszukany
	 * @param filtrWyczyszczony
	 *            - parametr określający czy filtr został wyczyszczony
	 */
	public void aktualizujPoWyszukaniu(String szukanyTekst, boolean filtrWyczyszczony) {
		Log.d(TAG, "aktualizujPoWyszukaniu");
		// Ustawia wartosc w edit tekst na sczytana
		EditText editText = (EditText) szukaczWidok.findViewById(R.id.szukacz_EditTextTekst);
		// The field is looked up again by the same id as szukanyTekstEdit. The clear button below
		// is set on every call, so a search can show it even when FILTR_CZYSC was not passed.
		editText.setText(szukanyTekst);
		// jeśli filtr nie został wyczyszczony
		if (!filtrWyczyszczony) {
			// wyświetla przycisk czyszczenia filtra(krzyżyk)
			czyscBtn.setVisibility(View.VISIBLE);
		}
		// a jeśli brak filtra to go wyłącza
		else {
			czyscBtn.setVisibility(View.GONE);
		}
	}
}
