package pl.fenvidor.pm.android.tmobiz.reklamacje.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.reklamacje.Reklamacja;
import pl.fenvidor.pm.android.tmobiz.utils.Formatowanie;

/**
 * Shows every field of one Reklamacja passed in the arguments under the key "szczegolyReklamacje";
 * empty values appear as "Brak informacji".
 */
public class ReklamacjeSzczegolyFragment extends Fragment {

	private static final String TAG = "ReklamacjeSzczegolyFragment";
	private static final String BRAK_INFO = "Brak informacji";
	
	Formatowanie formatowanie;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The arguments must hold the claim under "szczegolyReklamacje"; without it the first
		// field access below throws.
		formatowanie = new Formatowanie(getActivity());
		// Najpierw pobieramy widok, który ma zostać zbudowany
		View view = inflater.inflate(R.layout.f_reklamacja_szczegoly, container, false);
		// Pobieramy obiekt Reklamacji przekazany do fragmentu
		Reklamacja reklamacja = (Reklamacja)getArguments().get("szczegolyReklamacje");
		// Ustawiamy wykorzystywane w widoku zmiennych widoków
		// Indeks i nazwa towaru
		TextView indeksTow = (TextView)view.findViewById(R.id.reklamacja_szczegoly_IndeksTow);
		// String.valueOf turns a null field into the text "null", which formatuj then replaces, so
		// each value goes through it before formatuj.
		indeksTow.setText(formatuj(String.valueOf(reklamacja.getTowar_indeks())));
		TextView nazwaTow = (TextView)view.findViewById(R.id.reklamacja_szczegoly_NazwaTow);
		nazwaTow.setText(formatuj(String.valueOf(reklamacja.getTowar_nazwa())));
		
		// Informacje o dokumencie osnowy
		// Nr faktury
		TextView nrFv = (TextView)view.findViewById(R.id.reklamacja_szczegoly_NrFv);
		nrFv.setText(formatuj(String.valueOf(reklamacja.getNr_fv())));
		// Data faktury
		TextView dataFv = (TextView)view.findViewById(R.id.reklamacja_szczegoly_DataFv);
		// The result of dateToStr is checked the same way as the plain fields, so an empty or
		// "null" result also shows as "Brak informacji".
		dataFv.setText(formatuj(String.valueOf(formatowanie.dateToStr(reklamacja.getData_wyst_fv()))));
		// Ilość dla faktury
		TextView ilFv = (TextView)view.findViewById(R.id.reklamacja_szczegoly_IlFv);
		// Quantities are printed as String.valueOf gives them, without Formatowanie; a zero stays
		// visible, and only a "null" or empty text is replaced.
		ilFv.setText(formatuj(String.valueOf(reklamacja.getIl_fv())));
		// Ilość dla reklamacji
		TextView ilRekl = (TextView)view.findViewById(R.id.reklamacja_szczegoly_IlRekl);
		ilRekl.setText(formatuj(String.valueOf(reklamacja.getIl_rekl())));
		// Ilość odebrana od klienta
		TextView ilOdeb = (TextView)view.findViewById(R.id.reklamacja_szczegoly_IlOdeb);
		ilOdeb.setText(formatuj(String.valueOf(reklamacja.getIl_odb_kh())));
		// Powod z karty klienta
		TextView powodKh = (TextView)view.findViewById(R.id.reklamacja_szczegoly_PowodKh);
		powodKh.setText(formatuj(String.valueOf(reklamacja.getPowod_kh())));
		
		// Dane reklamacji
		// Numer reklamacji
		TextView nrRekl = (TextView)view.findViewById(R.id.reklamacja_szczegoly_NrRekl);
		nrRekl.setText(formatuj(String.valueOf(reklamacja.getNr_rekl())));
		// Data reklamacji
		TextView dataRekl = (TextView)view.findViewById(R.id.reklamacja_szczegoly_DataRekl);
		dataRekl.setText(formatuj(formatowanie.dateToStr(reklamacja.getData_wyst_rekl())));
		// Osoba przyjmująca reklamację
		TextView osRejRekl = (TextView)view.findViewById(R.id.reklamacja_szczegoly_OsRejRekl);
		osRejRekl.setText(formatuj(String.valueOf(reklamacja.getUz_przyjal_rekl())));
		// Powod z Tradisa
		TextView powodTradis = (TextView)view.findViewById(R.id.reklamacja_szczegoly_PowodTradis);
		powodTradis.setText(formatuj(String.valueOf(reklamacja.getPowod_tradis())));
		// Decyzja reklamacji
		TextView decyzjaRekl = (TextView)view.findViewById(R.id.reklamacja_szczegoly_DecyzjaRekl);
		decyzjaRekl.setText(formatuj(String.valueOf(reklamacja.getDycyzja())));
		// Rodzaj dokumentu
		TextView rodzDok = (TextView)view.findViewById(R.id.reklamacja_szczegoly_RodzDok);
		rodzDok.setText(formatuj(String.valueOf(reklamacja.getRodzaj_dok())));
		// Numer dokumentu
		TextView nrDok = (TextView)view.findViewById(R.id.reklamacja_szczegoly_NrDok);
		nrDok.setText(formatuj(String.valueOf(reklamacja.getNr_kor())));
		// Specyfikacja towaru
		TextView spTow = (TextView)view.findViewById(R.id.reklamacja_szczegoly_SpTow);
		spTow.setText(formatuj(String.valueOf(reklamacja.getSp_tow())));
		// Data aktualizacji
		TextView dataAkt = (TextView)view.findViewById(R.id.reklamacja_szczegoly_DataAkt);
		dataAkt.setText(formatuj(String.valueOf(formatowanie.dateToStr(reklamacja.getData_akt()))));
		
		
		return view;
	}
	
	/**
	 * Metoda formatuje podany tekst
	 * @param tekst - tekst do formatowania
	 * @return - tekst "Brak informacji" gdy przekazany tekst był tekstem "null" lub był pustym stringiem, w innym wypadku zwraca podany tekst bez zmian
	 */
	private String formatuj(String tekst) {
		// The text "null" is matched because String.valueOf produces it for a null object, so a
		// field that really holds the word null is replaced too; whitespace-only text is kept as
		// it is.
		if("".equals(tekst) || "null".equals(tekst)) {
			tekst = BRAK_INFO;
		}
		return tekst;
	}
	
}
