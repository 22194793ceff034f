/*
 * Shows per-client payment sums for a date range, with their total, plus search-bar controls: two
 * date pickers, a home button and a sync button. In onActivityCreated it gets the database from
 * the application, builds the DAO, copies the date range from the hosting SplatyActivity and fills
 * the list through ustawSplaty. Each date-picker callback updates the local dates, keeps the start
 * no later than the end, writes them back to the activity and reloads the list. The host must be a
 * SplatyActivity and its application a PmApplicationInterface, as the code casts to both.
 */
package pl.fenvidor.pm.android.tmobiz.windykacja.ui;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.utils.Formatowanie;
import pl.fenvidor.pm.android.tmobiz.windykacja.PlatnosciDAO;
import pl.fenvidor.pm.android.tmobiz.windykacja.SumaSplatKlienta;
import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.ui.utils.SzukaczKonfiguracja;

/**
 * Fragment z lista splat klienta.
 */
public class SplatyKlientowFragment extends Fragment
		implements Serializable {

	/** TAG do logowania */
	private static final String TAG = "SplatyKlientowFragment";
	private static final long serialVersionUID = -3638541444687725861L;
	/** Baza danych */
	private BazaInterface baza;
	/** Adapter z listą splat */
	private SumaSplatListAdapter adapterSplat;
	/** Lista splat klienta pobrana z bazy */
	private List<SumaSplatKlienta> splatyKlientow;
	/** Wybrana przez uztkownika data początkowa */
	private Date dataOd;
	/** Wybrana przez uztkownika data końcowa */
	private Date dataDo;
	/** Widok fragmentu */
	private View view;

	/** Komponenty widoku */
	private ListView listaSplat;

	/** Wyswietlana data Do */
	private TextView textDataDo;

	/** Wyswietlana data Od */
	private TextView textDataOd;

	/** Obiekt klasy formatowanie */
	private Formatowanie formatowanie;

	/** DAO uzyte do pobrania splat z bazy */
	private PlatnosciDAO platnosciDAO;

	// --------------------------------------------- Metoda Fragment ------------------------------------------------------//
	/**
	 * Obsluga Fragmentu w momencie tworzenia aktywnosci.
	 */
	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		// The order matters: formatowanie, the DAO, the dates and listaSplat must all be set
		// before ustawSplaty runs.
		super.onActivityCreated(savedInstanceState);
		formatowanie = new Formatowanie(getActivity());
		baza = ((PmApplicationInterface) getActivity().getApplication())
				.getBaza();
		if (baza != null) {
			// The DAO is created only when the application returns a database.
			platnosciDAO = new PlatnosciDAO(getActivity(), baza);
		}

		// Dates come from the activity, whose getters never return null, so they survive
		// recreation through the activity's saved state.
		dataDo = ((SplatyActivity) getActivity()).getDataDo();
		dataOd = ((SplatyActivity) getActivity()).getDataOd();

		// getView is overridden to return the view kept by onCreateView.
		View v = getView();

		// /////////////////////////////////////
		// lista z splatami uzytkownika //
		// /////////////////////////////////////
		listaSplat = (ListView) v.findViewById(R.id.splaty_lista_ListViewPobraneSplaty);

		// The list is filled before the search bar is configured.
		ustawSplaty();

		// ----------------------------------- //
		// szukacz //
		// ----------------------------------- //
		/*
		 * Ustaw szukacz takim jak na lisetach (Kliet view)
		 */
		ViewGroup szukaczWidok = (ViewGroup) v.findViewById(pl.fenvidor.pm.base.android.R.id.szukacz_LinearLayout);
		SzukaczKonfiguracja szukaczKonfiguracja;
		szukaczKonfiguracja = new SzukaczKonfiguracja(szukaczWidok);

		szukaczKonfiguracja.konfigurujSzukacz(
				SzukaczKonfiguracja.WIDOKI_SZUKACZA.HOME,
				SzukaczKonfiguracja.WIDOKI_SZUKACZA.FILTR_DATA_PODWOJNA,
				SzukaczKonfiguracja.WIDOKI_SZUKACZA.SYNCHRONIZUJ
				);
		// //////////////////////////
		// Data Od ///
		// //////////////////////////
		textDataOd = (TextView) v.findViewById(pl.fenvidor.pm.base.android.R.id.szukacz_TextViewDataOd);
		// Both date labels start from the activity's dates formatted by formatowanie.
		textDataOd.setText(formatowanie.dateToStr(dataOd));

		// //////////////////////////
		// Data Do ///
		// //////////////////////////

		textDataDo = (TextView) v.findViewById(pl.fenvidor.pm.base.android.R.id.szukacz_TextViewDataDo);
		textDataDo.setText(formatowanie.dateToStr(dataDo));

		// //////////////////////////////////////
		// Button wybierz date OD ///
		// //////////////////////////////////////
		ImageButton buttonDataOd = (ImageButton) v.findViewById(pl.fenvidor.pm.base.android.R.id.szukacz_ImageButtonDataOd);
		buttonDataOd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The current field value is read at click time, so the picker opens on the last
				// chosen start date.
				wyborDatyOd(dataOd);
			}
		});

		// //////////////////////////////////////
		// Button wybierz date DO ///
		// //////////////////////////////////////
		ImageButton buttonDataDo = (ImageButton) v.findViewById(pl.fenvidor.pm.base.android.R.id.szukacz_ImageButtonDataDo);
		buttonDataDo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker opens on the current end date.
				wyborDatyDo(dataDo);
			}
		});

		// /////////////////////////////////////////////////
		// Button powrotu - zamyka aktywnosc
		// ///
		// /////////////////////////////////////////////////
		ImageButton buttonHome = (ImageButton) v.findViewById(R.id.szukacz_ImageButtonHome);
		buttonHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Home finishes the activity directly, without the back handling in
				// SplatyActivity.onBackPressed.
				getActivity().finish();
			}
		});

		// /////////////////////////// //
		// Button synchro ///
		// /////////////////////////// //
		ImageButton butSynchro = (ImageButton) v.findViewById(R.id.szukacz_ImageButtonSynchronizacja);
		butSynchro.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((SplatyActivity) getActivity()).pokazSynchronizacjeSplat();
			}
		});
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		// The inflated view is kept in a field and returned by the overridden getView.
		view = inflater.inflate(R.layout.splaty_lista, container, false);
		return view;
	}

	// ----------------------------------------------------------------------------------------------------------- //
	// --------------------------------------------- Metody Fragment ----------------------------------------------- //
	// ----------------------------------------------------------------------------------------------------------- //
	/**
	 * Pobiera splaty z okresu od {@link #dataOd} do {@link #dataDo} i ustawia
	 * liste splat oraz bilans.
	 */

	public void ustawSplaty() {
		try {
			// A database error gives an empty list, so the total shows 0 and the list is empty
			// instead of the screen failing.
			splatyKlientow = platnosciDAO.getSumaSplatKlientaWOkresie(dataOd, dataDo);
		} catch (BazaSqlException e) {
			splatyKlientow = new ArrayList<>();
			e.printStackTrace();
		}
		((TextView) getView().findViewById(R.id.splaty_lista_TextViewKwotaBilansu))
				.setText(formatowanie.doubleToKwotaStr(obliczBilans(splatyKlientow)));

		// A new adapter is built on each reload and replaces the previous one on the ListView.
		adapterSplat = new SumaSplatListAdapter(getActivity(), splatyKlientow, baza,
				(SplatyActivity) getActivity());

		listaSplat.setAdapter(adapterSplat);
	}

	// ----------------------------------------------------------------------------------------------------------- //
	// --------------------------------------------- Akcesory-Getters-Setters -------------------------------------------------- //
	// ----------------------------------------------------------------------------------------------------------- //

	/**
	 * Ustawia baze danych
	 * 
	 * @param baza
	 */
	public void setBaza(BazaInterface baza) {
		this.baza = baza;
	}

	/**
	 * Pobiera baze danych
	 * 
	 * @return baza
	 */
	public BazaInterface getBaza() {
		return baza;
	}

	@Override
	public View getView() {
		return view;
	}

	/**
	 * Ustawia widok ekranu
	 * 
	 * @param view
	 */
	public void setView(View view) {
		this.view = view;
	}

	/**
	 * Ustawia liste splat klienta
	 * 
	 * @param splatyKlientow
	 */
	public void setSplatyKlientow(List<SumaSplatKlienta> splatyKlientow) {
		this.splatyKlientow = splatyKlientow;
	}

	/**
	 * Zwraca liste splat klienta
	 * 
	 * @return splaty klientow
	 */
	public List<SumaSplatKlienta> getSplatyKlientow() {
		return splatyKlientow;
	}

	/**
	 * Ustawia date poczatkowa
	 * 
	 * @param dataOd
	 */
	public void setDataOd(Date dataOd) {
		this.dataOd = dataOd;
	}

	/**
	 * Zwraca date poczatkowa
	 * 
	 * @return dataOd Wybrada data poczatkowa
	 */
	public Date getDataOd() {
		return dataOd;
	}

	/**
	 * Ustawia date koncowa
	 * 
	 * @param dataDo
	 */
	public void setDataDo(Date dataDo) {
		this.dataDo = dataDo;
	}

	/**
	 * Zwraca date koncowa
	 * 
	 * @return dataDo Wybrana data koncowa
	 */
	public Date getDataDo() {
		return dataDo;
	}

	/**
	 * Oblicza bilans platnosci.
	 * 
	 * @return Podstawowy bilans platnosci
	 */
	public double obliczBilans(List<SumaSplatKlienta> splaty) {
		// Sums getKwota over every item; an empty list gives 0. Example: amounts 120.5 and -20.5
		// give 100.0.
		double bilans = 0;
		for (SumaSplatKlienta p : splaty) {
			bilans += p.getKwota();
		}
		return bilans;
	}

	// -------------------------------------------------------------------------------------- //
	// ----------------------------------------- Nasłuchiwacze -----------------------------------------//
	// -------------------------------------------------------------------------------------- //

	// Nasłuchiwacz Data Do
	private final DatePickerDialog.OnDateSetListener mDateSetListenerDataDo = new DatePickerDialog.OnDateSetListener() {
		@SuppressWarnings("deprecation")
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			Calendar kalendarz = Calendar.getInstance();
			kalendarz.set(year - 1900, monthOfYear, dayOfMonth);
			// The deprecated Date constructor takes the year minus 1900 and a 0-based month, which
			// matches the picker's monthOfYear. The result is midnight local time.
			dataDo = new Date(year - 1900, monthOfYear, dayOfMonth);

			// An end date before the start is clamped to the start. The label and the activity
			// both get the clamped value.
			if (dataDo.before(dataOd)) {
				dataDo = dataOd;
			}
			textDataDo
					.setText(formatowanie.dateToStr(dataDo));

			((SplatyActivity) getActivity()).setDataDo(dataDo);

			// Reloads after the activity is updated, so a recreated list fragment reads the same
			// range.
			ustawSplaty();
		}
	};

	// Nasłuchiwacz Data Od
	private final DatePickerDialog.OnDateSetListener mDateSetListenerDataOd = new DatePickerDialog.OnDateSetListener() {

		@SuppressWarnings("deprecation")
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			Calendar kalendarz = Calendar.getInstance();
			kalendarz.set(year, monthOfYear, dayOfMonth);
			// Same conversion as in the end-date listener: year minus 1900 and a 0-based month.
			dataOd = new Date(year - 1900, monthOfYear, dayOfMonth);

			// A start later than the end pushes the end forward to equal it. The end label and the
			// activity's end date are updated too, so the range never inverts.
			if (dataOd.after(dataDo)) {
				dataDo = dataOd;

				textDataDo
						.setText(formatowanie.dateToStr(dataDo));

				((SplatyActivity) getActivity()).setDataDo(dataDo);
			}
			textDataOd
					.setText(formatowanie.dateToStr(dataOd));

			((SplatyActivity) getActivity()).setDataOd(dataOd);
			// Reloads the list for the new range.
			ustawSplaty();

		}
	};

	// -------------------------------------------------------------------------------------- //
	// ----------------------------------------- Metody datePicker -----------------------------------------//
	// -------------------------------------------------------------------------------------- //
	/**
	 * Wybór daty Do
	 * 
	 * @param data
	 */
	private void wyborDatyDo(Date data) {
		// Inverse conversion: getYear() + 1900 gives the full year, and getMonth() is already
		// 0-based as the picker expects.
		DatePickerDialog dial = new DatePickerDialog(getActivity(),
				mDateSetListenerDataDo, data.getYear() + 1900,
				data.getMonth(), data.getDate());
		dial.show();
	}

	/**
	 * Wybór daty Od
	 * 
	 * @param data
	 */
	private void wyborDatyOd(Date data) {
		// Same conversion for the start-date picker.
		DatePickerDialog dial = new DatePickerDialog(getActivity(),
				mDateSetListenerDataOd, data.getYear() + 1900,
				data.getMonth(), data.getDate());
		dial.show();
	}

}
