/*
 * Shows and edits the order-history filter held by the activity. When the activity is created it
 * loads client, status and assortment choices from the database into spinners and wires up the
 * controls. On each resume or odswiezFiltr call it copies the shared FiltrZamowienia into those
 * controls. The OK button resets the filter, then on a later main-loop turn reads the form back
 * into it and asks the activity to show the orders. The date mode lives in nowyTyp, which the
 * three radio buttons update and the form reader uses. Spinner positions and the '<dowolny>' label
 * tie the loading, showing and reading steps together, so their orders must stay in step.
 */
package pl.fenvidor.pm.android.tmobiz.historia_zamowien.ui;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map.Entry;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.historia_zamowien.FiltrZamowienia;
import pl.fenvidor.pm.android.tmobiz.historia_zamowien.FiltrZamowienia.FILTR_RODZAJ_ZAMOWIENIA;
import pl.fenvidor.pm.android.tmobiz.klienci.KlientAdm;
import pl.fenvidor.pm.android.tmobiz.utils.Formatowanie;
import pl.fenvidor.pm.android.tmobiz.zamowienia.ZamowienieDAO;
import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.ui.utils.Kalendarz;

/**
 * Fragment do prezentacji filtra zamowien
 * 
 */
public class HistZamFiltrFragment extends Fragment implements Serializable {

	private static final long serialVersionUID = -279930845186429148L;
	private static final String TAG = "HistZamFiltrFragment";

	/** etykieta wartosci dowolnej w filtrowaniu zamowien z menu np.dla klienta*/
	private static final String FILTR_DOWOLNY_LABEL = "<dowolny>";
	
	/** activity do ktorego nalezy fragment */
	private HistZamActivity histZamActivity;

	/** context */
	private Context ctx;

	/** interface BD */
	private BazaInterface baza;
	
	/** obiekt z ktorego mozemy pobrac formatowanie dat */
	private Formatowanie formater;
	
	/** filtt wg ktorego nalezy wyswietlic zamowieina*/
	private FiltrZamowienia filtrZamowien;
	
	/** zamowienia access do bazy */
	private ZamowienieDAO zamowieniaAdm;

	/** klient administrator */
	private KlientAdm klientAdm;

	/** edit text z wpisana data */
	private TextView cur;

	/** edit text z wpisana data */
	private EditText odText;

	/** edit text z wpisana data */
	private EditText doText;

	/** edit text z liczba dni wstecz */
	private EditText dniText;

	/** edit text z wpisana data */
	private EditText dzienText;

	/** LinearLayout do prezentacji kontrolek daty */
	private LinearLayout LLOstDni;
	
	/** LinearLayout do prezentacji kontrolek daty */
	private LinearLayout LLDzien;
	
	/** LinearLayout do prezentacji kontrolek daty */
	private LinearLayout LLZakres;
	
	/** LinearLayout do prezentacji kontrolek z&nbsp;rodzajem zamowienia */
	private LinearLayout LLObceWlasne;

	
	
	/** rodzaj wybranego rodzaju filtra np. stZOstDni, ... */
	private FiltrZamowienia.TYP_FILTRU nowyTyp;
	
	/** radio button */
	private RadioButton stZOstDni;

	/** radio button */
	private RadioButton ndZDnia;

	/** radio button */
	private RadioButton rdZakres;

	/** lista rozwijalna z klientami */
	private Spinner spOdb;

	/** lista rozwijalna ze statusami zamowien */
	private Spinner spStat;

	/** lista rozwijalna z asortymentem */
	private Spinner spAsort;

	/** lista rozwijalna z rodzajem zamowien */
	private Spinner spRodzZam;

	/** klienci i ich kody - mapa */
	private LinkedHashMap<String, Integer> klienciikody;

	/** stauty i ich kody - mapa */
	private LinkedHashMap<String, StatusDoFiltraSformatowany> statusyikody;

	/** asortymenty i ich kody - mapa */
	private LinkedHashMap<String, Integer> asortymentikody;
	
	/** czy urzadzenie ma dwa panele widoku - pracuje w trybie landscape */
	private boolean mamyDwaPaneleWidoku;
	
	/** listener do obslugi zmiany daty */
	private final OnDateSetListener mDateSetListener = new OnDateSetListener() {
		// Clamps a picked future day to today; months are zero-based as in Calendar. Both
		// calendars carry the current time of day, so picking today itself is not 'after' today,
		// while picking the next day is replaced by today's date. The formatted result goes into
		// cur, the field chosen in WyborDaty.
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			//sprawdzenie czy wybrana data jest w przyszlosci i zaokraglenie w razie takiego przypadku..
			Calendar d=Calendar.getInstance();
			//pobranie dnia dzisiejszego, 
			Calendar today=Calendar.getInstance();
			today.setTimeInMillis(System.currentTimeMillis());
			//ustawienie daty wybranego dnia
			d.set(year,monthOfYear,dayOfMonth);
			//sprawdzamy czy wybrana data nie jest aby z przyszlosci
			int mYear=year;
			int mMonth=monthOfYear;
			int mDay=dayOfMonth;
			if(d.after(today)){
				//jest z przyszlosci, ustawiamy dzisiejsza date
				mYear=today.get(Calendar.YEAR);
				mMonth=today.get(Calendar.MONTH);
				mDay=today.get(Calendar.DAY_OF_MONTH);
			}
			cur.setText(formater.dateToStr(Kalendarz.dataBezNormalizacji(mDay,mMonth,mYear)));
		}
	};

	/*
	 *  (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Every control is looked up later through getView(), which only returns this layout from
		// now on, so all lookups happen in onActivityCreated and later.
		return inflater.inflate(R.layout.f_hist_zamowien_filtr, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		histZamActivity = (HistZamActivity) getActivity();
		ctx = getActivity().getApplicationContext();
		baza = ((PmApplicationInterface) getActivity().getApplication()).getBaza();
		formater = new Formatowanie(ctx);
		// Decides later whether the Cancel button is hidden and whether the Default button
		// re-reads the reset filter into the controls.
		mamyDwaPaneleWidoku = histZamActivity.isMamyDwaPaneleWidoku();
		// The filter object comes from the activity, and every later read and write of the form
		// goes to this object.
		filtrZamowien = histZamActivity.getFiltr();
		// nowyTyp starts as the stored date mode, so reading the form without touching a radio
		// button keeps that mode.
		nowyTyp = filtrZamowien.getTyp();
		zamowieniaAdm = new ZamowienieDAO(getActivity(), baza);
		klientAdm = new KlientAdm(baza);
		
		// The spinners must be found and filled before ustawKontrolki attaches listeners to them;
		// they are filled from the filter only later, in onResume.
		pobierzDaneDoSpinnerow();
		ustawKontrolki();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Runs on every resume, after onActivityCreated has filled the spinners, so selections can
		// be looked up in their adapters.
		ustawWidokKontrolekZFiltra();
	}
	
	/**
	 * metoda wywolywana jako event - przelaczyscie sie pomiedzy listt i
	 * szczegolem w trybie landscape -wtedy odswiezamy zawartosc kontrolek w fragmencie z filtrem
	 */
	public void odswiezFiltr()
	{
		// Re-reads the same filter object into the controls, so a filter swapped in through
		// setFiltr only shows after this call or a resume.
		ustawWidokKontrolekZFiltra();
	}
	
	/** Show a dialog with calendar view. */
	private void WyborDaty(TextView wybrany) {
		try {
			// cur must be set before the dialog shows because the shared date listener writes its
			// result there. If the field text cannot be parsed, the error is logged and no dialog
			// opens.
			cur = wybrany;
			Date d = formater.strToDate(wybrany.getText().toString());
			Log.d(TAG, "WyborDaty: " + d.toLocaleString());
			@SuppressWarnings("deprecation")
			Calendar c = Calendar.getInstance();
			
			// The dialog opens on the date already in the field; the month stays zero-based, which
			// is what DatePickerDialog expects.
			c.setTime(d);
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);
			Log.d(TAG, "WyborDaty: " + year + "   " + month + "   " + day);
			@SuppressWarnings("deprecation")
			DatePickerDialog dial = new DatePickerDialog(getActivity(),
					mDateSetListener, year, month, day);
			dial.show();
		} catch (ParseException e) {
			Log.e(TAG, "WyborDaty, parseExcepcion, " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * zwraca dodatnia liczbe z tekstu, a gdy sie nie da - 1
	 */
	private int poprawnaWartosc(String str) {
		// Example: '12' gives 12, while 'abc', an empty string, '0' and '-5' all give 1, so
		// callers always get at least 1.
		int val = 1;
		try {
			val = Integer.parseInt(str);
		} catch (Exception e) {
		};
		if (val <= 0)
			val = 1;
		return val;
	}

	/**
	 * ustawienie widoku kontrolki repredzentujacej kontrahentow
	 */
	private void ustawWidokKodKlienta()
	{
		//jesli ustawiono kod lko
		if (filtrZamowien.getKodKlienta() != null) {
			Integer kod = filtrZamowien.getKodKlienta();
			String odb = FILTR_DOWOLNY_LABEL;
			// Reverse lookup from code to display name over the map. If no entry has that code,
			// the '<dowolny>' label is kept, and it sits at position 0 of the adapter.
			for (String o : klienciikody.keySet()) {
				if (klienciikody.get(o).equals(kod)) {
					odb = o;
					break;
				}
			}
			spOdb.setSelection(((ArrayAdapter) spOdb.getAdapter()).getPosition(odb));
		} else {
			//wyswietlenie widogu - dowolny klient
			spOdb.setSelection(0);
		}
	}
	
	/**
	 * ustawienie widoku kontrolki reprezentujacej statusy dokumentu
	 */
	private void ustawWidokStatus()
	{
		if (filtrZamowien.getStatus() != null) {
			String kod;
			// A realization code takes precedence over the plain status because the realization
			// entries of getKodyStatusow are keyed by realization code. If the key is unknown, the
			// spinner keeps its current selection.
			if (filtrZamowien.getStatusRealizacji() != null)
				kod = filtrZamowien.getStatusRealizacji();
			else
				kod = filtrZamowien.getStatus();
			StatusDoFiltraSformatowany s = statusyikody.get(kod);
			if (s != null) {
				spStat.setSelection(((HistZamStstusArrayAdapter) spStat
						.getAdapter()).getPosition(s));
			}
		} else {
			// Position 0 is the 'dowolny' entry, the first one put into the status map.
			spStat.setSelection(0);
		}
	}
	
	/**
	 * ustawienie widoku kontrolki reprezentujacej rodzaj podzialu zamowienia
	 */
	private void ustawWidokKodPodzialu()
	{
		//podzial zamowienia
		if (filtrZamowien.getKodPodzialu() != null) {
			Integer kod = filtrZamowien.getKodPodzialu();
			String stat = FILTR_DOWOLNY_LABEL;
			// Same reverse lookup as for clients, over the assortment map; a missing code falls
			// back to '<dowolny>'.
			for (String o : asortymentikody.keySet()) {
				if (asortymentikody.get(o).equals(kod)) {
					stat = o;
					break;
				}
			}
			spAsort.setSelection(((ArrayAdapter) spAsort.getAdapter())
					.getPosition(stat));
		} else {
			spAsort.setSelection(0);
		}
	}
	
	/**
	 * ustawienie widoku kontrolki reprezentujacej rodzaj zamowienia
	 */
	private void ustawWidokRodzajZamowienia()
	{

		// Positions 0 to 4 follow the entries of R.array.hist_zam_filtr_zam_obce and must match
		// the mapping in ustawFiltrZFormularza. A null kind leaves the spinner as it is.
		if (filtrZamowien.getRodzajZamowienia() != null) {
			FILTR_RODZAJ_ZAMOWIENIA filtrRodzajZamowienia = filtrZamowien.getRodzajZamowienia();
			if (FILTR_RODZAJ_ZAMOWIENIA.WSZYSTKIE.equals(filtrRodzajZamowienia)) {
				spRodzZam.setSelection(0);
			} else if (FILTR_RODZAJ_ZAMOWIENIA.OBCE.equals(filtrRodzajZamowienia)) {
				spRodzZam.setSelection(1);
			} else if (FILTR_RODZAJ_ZAMOWIENIA.OBCE_DO_ZATWIERDZENIA.equals(filtrRodzajZamowienia)) {
				spRodzZam.setSelection(2);
			} else if (FILTR_RODZAJ_ZAMOWIENIA.OBCE_ZATWIERDZONE_LUB_ODRZUCONE.equals(filtrRodzajZamowienia)) {
				spRodzZam.setSelection(3);
			} else if (FILTR_RODZAJ_ZAMOWIENIA.WLASNE.equals(filtrRodzajZamowienia)) {
				spRodzZam.setSelection(4);
			}
		}
	}
	
	
	
	/**
	 * ustawienie widoku kontrowli reprezenujacej daty
	 */
	private void ustawWidokPaneluDaty()
	{
		//daty, co by jakies bylo i co by sensu to mialo, jak by sie kliknelo w jakas kontrolke a wartosc bylaby nieustawiona
		dniText.setText("30");
		dzienText.setText(formater.dateToStr(new Date()));
		odText.setText(formater.dateToStr(Kalendarz.dataWstecz(new Date(), 30)));
		doText.setText(formater.dateToStr(new Date()));
		
		// Only the panel of the stored mode is overwritten. performClick on its radio button
		// drives the shared checked-change listener, which shows that panel and sets nowyTyp. An
		// unknown mode falls back to the days-back panel.
		switch (filtrZamowien.getTyp()) {
		case DNI_WSTECZ:
			// The days-back count is not stored in the filter, so it is derived again from the
			// stored from/to range.
			dniText.setText(""
					+ Kalendarz.iloscDniOdDo(filtrZamowien.getOdDnia(),
							filtrZamowien.getDoDnia()));
			stZOstDni.performClick();
			break;
		case Z_DNIA:
			// A single-day filter spans that day's start to its end, so its end date gives the day
			// to show.
			dzienText.setText(formater.dateToStr(filtrZamowien.getDoDnia()));
			ndZDnia.performClick();
			break;
		case OD_DO:
			odText.setText(formater.dateToStr(filtrZamowien.getOdDnia()));
			doText.setText(formater.dateToStr(filtrZamowien.getDoDnia()));
			rdZakres.performClick();
			break;
		default:
			stZOstDni.performClick();
			break;
		};
	}
	
	/**
	 * metioda wywolywana w momencie zaladowania widoku - oraz w momencie gdy
	 * obiekt staje w trybie landscape jest &quot;aktivowany&quot; i wtedy gdy ma juz dostep do
	 * listy zamowien to przygotowywuje dostosowuje filtr danych do dotychczasowego
	 */
	private void ustawWidokKontrolekZFiltra()
	{
		// Does nothing until onActivityCreated has taken the filter from the activity.
		if(filtrZamowien!=null)
		{
			Log.d(TAG, "ustawWidokKontrolekZFiltra, filtr: " + filtrZamowien.toString());
			
			ustawWidokKodKlienta();
			ustawWidokStatus();
			ustawWidokKodPodzialu();
			ustawWidokRodzajZamowienia();
			ustawWidokPaneluDaty();
		}
	}
	
	
	/**
	 * @return LinkedHashMap<String,
	 *         StatusDoFiltraSformatowany>
	 * @throws BazaSqlException
	 */
	public LinkedHashMap<String, StatusDoFiltraSformatowany> getKodyStatusow()
			throws BazaSqlException {
		// The insertion order of this LinkedHashMap becomes the spinner order, so 'dowolny' goes
		// first to land at position 0.
		LinkedHashMap<String, StatusDoFiltraSformatowany> res = new LinkedHashMap<String, StatusDoFiltraSformatowany>();
		// Each label comes from opisStausuZamowienia for its code; a BazaSqlException from any
		// lookup propagates to pobierzDaneDoSpinnerow.
		ZamowienieDAO zamowienieDAO = new ZamowienieDAO(getActivity(), baza);
		// The 'dowolny' entry is built with 'dowolny' as its first argument, which
		// ustawFiltrZFormularza checks so the status stays unset.
		String status = "dowolny";
		res.put(status, new StatusDoFiltraSformatowany(status, null,
				"<dowolny>", null, null, 0));
		status = "nie_wyslane";

		res.put(status, new StatusDoFiltraSformatowany(status, null,
				zamowienieDAO.opisStausuZamowienia(status), null, null, 0));

		status = "nie_wys";

		res.put(status,
				new StatusDoFiltraSformatowany(status, null,
						zamowienieDAO.opisStausuZamowienia(status),
						R.color.zam_status_nie_wys, R.color.zam_status_wys, 1));

		status = "do_wys";

		res.put(status,
				new StatusDoFiltraSformatowany(status, null,
						zamowienieDAO.opisStausuZamowienia(status),
						R.color.zam_status_do_wys, R.color.zam_status_wys, 1));

		status = "errInne";

		res.put(status, new StatusDoFiltraSformatowany(status, null,
				zamowienieDAO.opisStausuZamowienia(status),
				R.color.zam_status_err, R.color.zam_status_err, 0));

		status = "wys";

		res.put(status,
				new StatusDoFiltraSformatowany(status, null,
						zamowienieDAO.opisStausuZamowienia(status),
						R.color.zam_status_wys, R.color.zam_status_wys, 0));

		// The realization entries are keyed by realization code but built with status, whose last
		// value is 'wys'. Choosing one therefore sets both the status 'wys' and that realization
		// code in ustawFiltrZFormularza.
		String statusRealizacji = "nieZreal";

		res.put(statusRealizacji, new StatusDoFiltraSformatowany(status,
				statusRealizacji,
				zamowienieDAO.opisStausuZamowienia(statusRealizacji),
				R.color.stan_nieZreal, R.color.zam_status_wys, 1));

		statusRealizacji = "realWToku";

		res.put(statusRealizacji, new StatusDoFiltraSformatowany(status,
				statusRealizacji,
				zamowienieDAO.opisStausuZamowienia(statusRealizacji),
				R.color.stan_realWToku, R.color.zam_status_wys, 1));

		statusRealizacji = "realErr";

		res.put(statusRealizacji,
				new StatusDoFiltraSformatowany(status, statusRealizacji,
						zamowienieDAO.opisStausuZamowienia(statusRealizacji),
						R.color.stan_realErr, R.color.zam_status_wys, 1));

		statusRealizacji = "zreal";

		res.put(statusRealizacji,
				new StatusDoFiltraSformatowany(status, statusRealizacji,
						zamowienieDAO.opisStausuZamowienia(statusRealizacji),
						R.color.zam_status_wys, R.color.zam_status_wys, 1));

		return res;
	}


	/**
	 * pobiera dane do wyswietlenia i wklada je do kontrolek typu Spinner
	 */
	private void pobierzDaneDoSpinnerow()
	{
		// Runs after onCreateView, so getView() returns the inflated layout here.
		try {
			// klienci
			klienciikody = zamowieniaAdm.getKlienciKody();

			List<String> klienci = new ArrayList<String>();
			for (Entry<String, Integer> en : klienciikody.entrySet()) {
				klienci.add(en.getKey());
			}
			// '<dowolny>' is inserted at index 0 with the same text as FILTR_DOWOLNY_LABEL; the
			// reverse lookups fall back to it and setSelection(0) relies on its position.
			klienci.add(0, "<dowolny>");
			@SuppressWarnings({ "unchecked", "rawtypes" })
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					getActivity(), android.R.layout.simple_spinner_item, klienci);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spOdb = (Spinner) getView().findViewById(R.id.f_hist_zamowien_filtr_spinnerOdb);
			spOdb.setAdapter(adapter);

			// statusy
			statusyikody = getKodyStatusow();
			// The spinner order is the map's insertion order from getKodyStatusow, with the
			// 'dowolny' entry first.
			List<StatusDoFiltraSformatowany> statusy = new ArrayList<StatusDoFiltraSformatowany>(statusyikody.values());
			HistZamStstusArrayAdapter<StatusDoFiltraSformatowany> adapterStat = new HistZamStstusArrayAdapter<StatusDoFiltraSformatowany>(ctx, statusy);
			spStat = (Spinner) getView().findViewById(R.id.f_hist_zamowien_filtr_spinnerStat);
			spStat.setAdapter(adapterStat);

			// asortyment
			asortymentikody = zamowieniaAdm.getAsortymentKodNazwa();
			List<String> asortyment = new ArrayList<String>();
			for (Entry<String, Integer> en : asortymentikody.entrySet()) {
				asortyment.add(en.getKey());
			}
			// Same leading '<dowolny>' entry as for clients, so position 0 means any assortment.
			asortyment.add(0, "<dowolny>");
			@SuppressWarnings({ "unchecked", "rawtypes" })
			ArrayAdapter<String> adapterAsort = new ArrayAdapter<String>(
					getActivity(), android.R.layout.simple_spinner_item,
					asortyment);
			adapterAsort
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spAsort = (Spinner) getView()
					.findViewById(R.id.f_hist_zamowien_filtr_spinnerAsort);
			spAsort.setAdapter(adapterAsort);

			// obce
			ArrayAdapter<CharSequence> adapterRodzZam = ArrayAdapter
					.createFromResource(getActivity(),
							R.array.hist_zam_filtr_zam_obce,
							android.R.layout.simple_spinner_item);
			adapterRodzZam
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spRodzZam = (Spinner) getView()
					.findViewById(R.id.f_hist_zamowien_filtr_spinnerRodzZam);
			spRodzZam.setAdapter(adapterRodzZam);
		} catch (BazaSqlException e) {
			// If a query fails part-way, maps not yet loaded become empty and spinners not yet
			// found are looked up without an adapter. ustawKontrolki can then still attach
			// listeners, and the reverse lookups iterate over nothing.
			e.printStackTrace();
			if (klienciikody == null)
				klienciikody = new LinkedHashMap<String, Integer>();
			if (statusyikody == null)
				statusyikody = new LinkedHashMap<String, StatusDoFiltraSformatowany>();
			if (asortymentikody == null)
				asortymentikody = new LinkedHashMap<String, Integer>();
			if (spOdb == null)
				spOdb = (Spinner) getView().findViewById(R.id.f_hist_zamowien_filtr_spinnerOdb);
			if (spStat == null)
				spStat = (Spinner) getView().findViewById(R.id.f_hist_zamowien_filtr_spinnerStat);
			if (spAsort == null)
				spAsort = (Spinner) getView().findViewById(R.id.f_hist_zamowien_filtr_spinnerAsort);
			if (spRodzZam == null)
				spRodzZam = (Spinner) getView().findViewById(R.id.f_hist_zamowien_filtr_spinnerRodzZam);
		}
	}

	/**
	 * pobranie kontrolek z widoku i ustawienie ich listenerow
	 */
	private void ustawKontrolki() 
	{
		// The keyboard stays hidden on entry; dniText opens it only through its own touch
		// listener.
		getActivity().getWindow().setSoftInputMode(
				LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		dzienText = (EditText) getView().findViewById(R.id.f_hist_zamowien_filtr_ZDnia);
		odText = (EditText) getView().findViewById(R.id.f_hist_zamowien_filtr_Od);
		doText = (EditText) getView().findViewById(R.id.f_hist_zamowien_filtr_Do);
		dniText = (EditText) getView().findViewById(R.id.f_hist_zamowien_filtr_OstDni);
		LLOstDni = (LinearLayout) getView().findViewById(R.id.f_hist_zamowien_filtr_linearLayoutOst);
		LLDzien = (LinearLayout) getView().findViewById(R.id.f_hist_zamowien_filtr_linearLayoutDz);
		LLZakres = (LinearLayout) getView().findViewById(R.id.f_hist_zamowien_filtr_linearLayoutZa);
		//okno edycji zmiennej z kategoria zamowien - wlasne obce
		LLObceWlasne = (LinearLayout) getView().findViewById(R.id.f_hist_zamowien_filtr_layoutObce);

		//listener do combo boxow
		AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
			// Every spinner selection closes the keyboard that the days field may have opened.
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				ukryjKlawiature();
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0)
			{
				ukryjKlawiature();
			}
		};
		
		// The order-kind row is shown only for isTypuPhMobiz users; the values 8 and 0 are
		// View.GONE and View.VISIBLE.
		if (!((PmApplicationInterface) getActivity().getApplication()).getUzytkownik().isTypuPhMobiz()) {
			//rodzaj wlasne obce - niewidoczny dla przedstawiciela terenowego i na 
			//innych operacyjnych
			LLObceWlasne.setVisibility(8);
		} else {
			//widocznosc postulowana w stosunku do handlowca
			LLObceWlasne.setVisibility(0);
		}

		spAsort.setOnItemSelectedListener(onItemSelectedListener);
		spOdb.setOnItemSelectedListener(onItemSelectedListener);
		spRodzZam.setOnItemSelectedListener(onItemSelectedListener);
		spStat.setOnItemSelectedListener(onItemSelectedListener);
		
		//zmiana kontrolki do wyboru kategorii dat
		OnCheckedChangeListener myOptionCheckedChangedListener;
		myOptionCheckedChangedListener = new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				ukryjKlawiature();
				// All three panels are first set to 4 (View.INVISIBLE, which keeps their space),
				// then the checked one is shown with 0. The listener reads every button rather
				// than buttonView, so whichever button fires, the result follows the current
				// checked state. The nowyTyp set here is what ustawFiltrZFormularza uses.
				LLOstDni.setVisibility(4);
				LLDzien.setVisibility(4);
				LLZakres.setVisibility(4);
				if (stZOstDni.isChecked()) {
					LLOstDni.setVisibility(0);
					nowyTyp = FiltrZamowienia.TYP_FILTRU.DNI_WSTECZ;
				}
				if (ndZDnia.isChecked()) {
					LLDzien.setVisibility(0);
					nowyTyp = FiltrZamowienia.TYP_FILTRU.Z_DNIA;
				}
				if (rdZakres.isChecked()) {
					LLZakres.setVisibility(0);
					nowyTyp = FiltrZamowienia.TYP_FILTRU.OD_DO;
				}
			}
		};
		
		// The listener above was created before these buttons are looked up, but it only runs on a
		// change, and by then all three fields are set.
		stZOstDni = (RadioButton) getView().findViewById(R.id.f_hist_zamowien_filtr_radioOst);
		stZOstDni.setOnCheckedChangeListener(myOptionCheckedChangedListener);

		ndZDnia = (RadioButton) getView().findViewById(R.id.f_hist_zamowien_filtr_radioDzien);
		ndZDnia.setOnCheckedChangeListener(myOptionCheckedChangedListener);

		rdZakres = (RadioButton) getView().findViewById(R.id.f_hist_zamowien_filtr_radioZakres);
		rdZakres.setOnCheckedChangeListener(myOptionCheckedChangedListener);

		dniText.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Focus is taken only for this touch: focusable-in-touch-mode is switched on,
				// focus is requested, then the mode is switched off again. The keyboard is forced
				// because the window hides it by default. Returning false lets normal touch
				// handling go on.
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
				v.setFocusableInTouchMode(true);
				v.requestFocusFromTouch();
				v.setFocusableInTouchMode(false);
				return false;
			}
		});

		// The three date fields share one listener; WyborDaty records which field was tapped so
		// the picker result goes back to it.
		OnClickListener onEditTextDateClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				WyborDaty((TextView) v);
			}
		};
		
		dzienText.setOnClickListener(onEditTextDateClickListener);
		odText.setOnClickListener(onEditTextDateClickListener);
		doText.setOnClickListener(onEditTextDateClickListener);

		
		ImageButton plus = (ImageButton) getView().findViewById(R.id.f_hist_zamowien_filtr_Gora);
		plus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				ukryjKlawiature();
				// Invalid text counts as 1 before stepping up, e.g. 'abc' becomes 2.
				int val = poprawnaWartosc(dniText.getText().toString());
				val++;
				dniText.setText("" + val);
			}
		});
		ImageButton minus = (ImageButton) getView().findViewById(R.id.f_hist_zamowien_filtr_Dol);
		minus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				ukryjKlawiature();
				// The count never drops below 1: '1' stays 1, '5' becomes 4, and '0' is read as 1
				// and stays 1.
				int val = poprawnaWartosc(dniText.getText().toString());
				if (val > 1)
					val--;
				dniText.setText("" + val);
			}
		});

		((Button) getView().findViewById(R.id.f_hist_zamowien_filtr_OK)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				ukryjKlawiature();
				
				//ustawienie filtra -> wyzerowanie
				filtrZamowien.ustawDomyslnyFiltr();

				// The form is read on a later main-loop turn through a zero-delay post, after this
				// click has finished. Because the filter was reset first, every field the form
				// leaves as '<dowolny>' keeps its reset value.
				Handler handler = new Handler();
				Runnable r = new Runnable() {
					public void run()
					{
						ustawFiltrZFormularza();
						histZamActivity.pokazZamowienia();
					}
				};
				handler.postDelayed(r, 0);
			}
		});
		
		//bo w landscape mozemy zostac na ekranie z filtrem oraz nastapi odswiezenie listy zamowien
		if(mamyDwaPaneleWidoku)
		{
			((Button) getView().findViewById(R.id.f_hist_zamowien_filtr_Anuluj)).setVisibility(Button.GONE);
		}
		else
		{
			((Button) getView().findViewById(R.id.f_hist_zamowien_filtr_Anuluj)).setOnClickListener(new View.OnClickListener() {
	
				// Cancel exists only in single-pane mode; it returns to the list without touching
				// the filter.
				@Override
				public void onClick(View v)
				{
					ukryjKlawiature();
	
					Handler handler = new Handler();
					Runnable r = new Runnable() {
						public void run()
						{
							histZamActivity.pokazZamowienia();
						}
					};
					handler.postDelayed(r, 0);
	
				}
			});
		}
		

		((Button) getView().findViewById(R.id.f_hist_zamowien_filtr_Domyslny)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				ukryjKlawiature();
				
				// The reset filter is shown at once, without reading the form.
				filtrZamowien.ustawDomyslnyFiltr();

				Handler handler = new Handler();
				Runnable r = new Runnable() {
					public void run()
					{
						histZamActivity.pokazZamowienia();
						
						if (mamyDwaPaneleWidoku) {
							//mamy dwa panele wyswietlania - czyli jestesmy w  trybie landscape WYMUSI ODSWIEZENIE
							//ewentualny problem z otwarta klawiatura ale to sie odswiezy
							ustawWidokKontrolekZFiltra();
						}
					}
				};
				handler.postDelayed(r, 0);
			}
		});
	}

	/**
	 * ustawienie filtra zamowien na podstawie wartosci w form
	 */
	private void ustawFiltrZFormularza() 
	{
		// Only fields not set to 'any' are written; the others keep what ustawDomyslnyFiltr left,
		// so this must follow that reset, as the OK handler does.
		if (!spOdb.getSelectedItem().toString().equals("<dowolny>")){//nie dowolny
			filtrZamowien.setKod_klienta(klienciikody.get(spOdb.getSelectedItem().toString()));
			Log.d("filtrHistoria", "ustawFiltrZFormularza, kodKlienta: " + String.valueOf(klienciikody.get(spOdb.getSelectedItem().toString())));
		}

		StatusDoFiltraSformatowany s = ((StatusDoFiltraSformatowany) spStat.getSelectedItem());
		
		// The 'dowolny' entry is skipped by the inner check; a realization entry writes both its
		// status and its realization code.
		if (!s.getStatusKod().equals("<dowolny>"))
		{
			if (s.getStatusKod() != null && !"dowolny".equals(s.getStatusKod())) {
				filtrZamowien.setStatus(s.getStatusKod());
			}

			if (s.getStatusRealizacjiKod() != null) {
				filtrZamowien.setStatusRealizacji(s.getStatusRealizacjiKod());
			}
		}
		
		if (!spAsort.getSelectedItem().toString().equals("<dowolny>")){
			filtrZamowien.setKodPodzialu(asortymentikody.get(spAsort.getSelectedItem().toString()));
		}
		// These positions must match the order used in ustawWidokRodzajZamowienia.
		if (spRodzZam.getSelectedItemPosition() == 0) {
			filtrZamowien.setRodzajZamowienia(FILTR_RODZAJ_ZAMOWIENIA.WSZYSTKIE);
		} else if (spRodzZam.getSelectedItemPosition() == 1) {
			filtrZamowien.setRodzajZamowienia(FILTR_RODZAJ_ZAMOWIENIA.OBCE);
		} else if (spRodzZam.getSelectedItemPosition() == 2) {
			filtrZamowien.setRodzajZamowienia(FILTR_RODZAJ_ZAMOWIENIA.OBCE_DO_ZATWIERDZENIA);
		} else if (spRodzZam.getSelectedItemPosition() == 3) {
			filtrZamowien.setRodzajZamowienia(FILTR_RODZAJ_ZAMOWIENIA.OBCE_ZATWIERDZONE_LUB_ODRZUCONE);
		} else if (spRodzZam.getSelectedItemPosition() == 4) {
			filtrZamowien.setRodzajZamowienia(FILTR_RODZAJ_ZAMOWIENIA.WLASNE);
		}
		
		Date odDnia;
		Date doDnia;
		
		switch (nowyTyp) {
		case DNI_WSTECZ:
			// The normalized count is written back, e.g. '-3' shows as '1' afterwards. The range
			// ends at the end of today and starts that many days earlier, as computed by
			// Kalendarz.dataWstecz.
			int liczbaDniWstecz = poprawnaWartosc(dniText.getText().toString());
			dniText.setText(liczbaDniWstecz+"");
			Date dzis = Kalendarz.koniecDzisiejszegoDnia();
			filtrZamowien.setOdDnia(Kalendarz.dataWstecz(dzis, liczbaDniWstecz));
			filtrZamowien.setDoDnia(dzis);
			break;
		case Z_DNIA:
			// On a parse failure the dates keep their reset values, while the mode below is still
			// stored.
			try {
				Date dzien = formater.strToDate(dzienText.getText().toString());
				filtrZamowien.setOdDnia(Kalendarz.poczatekDnia(dzien));
				filtrZamowien.setDoDnia(Kalendarz.koniecDnia(dzien));
			} catch (ParseException e) {
				Log.e(TAG, "ustawFiltrZFormularza, parseException, " + e.getMessage());
				e.printStackTrace();
			}
			break;
		case OD_DO:
			try {
				odDnia = formater.strToDate(odText.getText().toString());
				doDnia = formater.strToDate(doText.getText().toString());
				//uwzgledniamy wybor dat w nienjowszej formie: odDo
				if (odDnia.after(doDnia)) {
					// A reversed range is swapped, so a later 'from' and an earlier 'to' become
					// start of the earlier day to end of the later day.
					Date tmp = odDnia;
					odDnia = doDnia;
					doDnia = tmp;
				}
				filtrZamowien.setOdDnia(Kalendarz.poczatekDnia(odDnia));
				filtrZamowien.setDoDnia(Kalendarz.koniecDnia(doDnia));
			} catch (ParseException e) {
				Log.e(TAG, "ustawFiltrZFormularza, parseException, " + e.getMessage());
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
		// The mode comes from nowyTyp, the radio choice, even when date parsing above failed.
		filtrZamowien.setTyp(nowyTyp);
		Log.d(TAG, "ustawFiltrZFormularza, filtr: " + filtrZamowien.toString());
	}

	/**
	 * ukrycie klawiatury
	 */
	private void ukryjKlawiature() 
	{
		// Any view's window token can close the keyboard; dniText is used, so this needs
		// ustawKontrolki to have run first.
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(dniText.getWindowToken(), 0);
	}

	
	
	//getery i settery
	
	
	
	/**
	 * @return the ctx
	 */
	public Context getCtx()
	{
		// Holds the application context taken in onActivityCreated, not the activity itself.
		return ctx;
	}

	/**
	 * @param ctx the ctx to set
	 */
	public void setCtx(Context ctx)
	{
		this.ctx = ctx;
	}

	/**
	 * @return the baza
	 */
	public BazaInterface getBaza()
	{
		return baza;
	}

	/**
	 * @param baza the baza to set
	 */
	public void setBaza(BazaInterface baza)
	{
		this.baza = baza;
	}

	/**
	 * @return the filtrZamowien
	 */
	public FiltrZamowienia getFiltrZamowien()
	{
		return filtrZamowien;
	}

	/**
	 * @param filtrZamowien the filtrZamowien to set
	 */
	public void setFiltrZamowien(FiltrZamowienia filtrZamowien)
	{
		// Replacing the filter does not update the controls; odswiezFiltr or onResume does that.
		this.filtrZamowien = filtrZamowien;
	}

	/**
	 * @return the zamowieniaAdm
	 */
	public ZamowienieDAO getZamowieniaAdm()
	{
		return zamowieniaAdm;
	}

	/**
	 * @param zamowieniaAdm the zamowieniaAdm to set
	 */
	public void setZamowieniaAdm(ZamowienieDAO zamowieniaAdm)
	{
		this.zamowieniaAdm = zamowieniaAdm;
	}

	/**
	 * @return the klientAdm
	 */
	public KlientAdm getKlientAdm()
	{
		return klientAdm;
	}

	/**
	 * @param klientAdm the klientAdm to set
	 */
	public void setKlientAdm(KlientAdm klientAdm)
	{
		this.klientAdm = klientAdm;
	}
	
	/**
	 * pobiera filtr do skopiowania do okna szczegolow 
	 */
	public FiltrZamowienia getFiltr()
	{
		// Returns the same field as getFiltrZamowien: the object the form writes into on OK.
		return filtrZamowien;
	}
	
	/**
	 * pobiera filtr do skopiowania do okna szczegolow 
	 * @param filtr filtr ustawiony
	 */
	public void setFiltr(FiltrZamowienia filtr)
	{
		// Sets the same field as setFiltrZamowien; the next OK click writes the form into this
		// object.
		this.filtrZamowien = filtr;
	}
	
	
}
