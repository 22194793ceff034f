/*
 * Shows the lines of one goods survey for a customer in a striped list, lets the user filter them
 * by text, open a line for filling in and save the survey. onActivityCreated reads the customer
 * code, survey and route activity from the fragment arguments, takes the shared filter from the
 * host activity, builds the DAO and then wires the buttons. odswiezWidok reloads the list from the
 * database through that filter and replaces the field ankiety, which the save step writes back.
 * After a successful save, the route activity for the current visit is looked up or created, and
 * it is marked done only when no goods surveys for this customer still wait for editing.
 */
package pl.fenvidor.pm.android.tmobiz.ankietyRaportowe.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.MobizApplicationInterface;
import pl.fenvidor.pm.android.tmobiz.ankiety.AnkietyDAO;
import pl.fenvidor.pm.android.tmobiz.ankiety.FiltrAnkiet;
import pl.fenvidor.pm.android.tmobiz.ankiety.TYP_ANKIETY;
import pl.fenvidor.pm.android.tmobiz.ankiety.ui.WyborAnkietyPozycja;
import pl.fenvidor.pm.android.tmobiz.ankietyRaportowe.AnkietaTowarowa;
import pl.fenvidor.pm.android.tmobiz.ankietyRaportowe.AnkietaTowarowaLiniaZasobu;
import pl.fenvidor.pm.android.tmobiz.ankietyRaportowe.AnkietyTowaroweDAO;
import pl.fenvidor.pm.android.tmobiz.utils.FiltrPodstawowy;
import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.adaptery.ListAdapterPaski;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.trasowki.Czynnosc;
import pl.fenvidor.pm.base.android.trasowki.CzynnosciDAO;
import pl.fenvidor.pm.base.android.trasowki.CzynnosciTypyKody;
import pl.fenvidor.pm.base.android.trasowki.Trasowka;
import pl.fenvidor.pm.base.android.ui.utils.SzukaczKonfiguracja;
import pl.fenvidor.pm.base.android.ui.utils.SzukaczKonfiguracja.WIDOKI_SZUKACZA;

public class AnkietaTowarowaFragment extends Fragment {
	private static String TAG = "AnkietaTowarowaFragment";

	private BazaInterface baza;
	/**
	 * Customer code from the "klient" argument, used for loading, for saving and for the check for
	 * surveys still waiting for editing.
	 */
	Integer kodOdbiorcy;

	AnkietaTowarowaActivity ankietaTowarowaActivity;
	AnkietaTowarowa ankietaTowarowa;
	/**
	 * May be null when the caller passed no activity; zaznaczWykonanieCzynnosci then searches for
	 * or creates one.
	 */
	Czynnosc czynnoscZTrasowki;

	private Button wsteczBtn;
	private ImageButton homeSzukaczBtn;
	private ImageButton synchornizujSzukaczBtn;
	private Button zapiszAnkieteBtn;

	/**
	 * Rows currently shown, replaced on each reload; saving writes exactly this list, so with an
	 * active filter only the filtered rows reach the DAO.
	 */
	private List<AnkietaTowarowaLiniaZasobu> ankiety;
	private ListView ankietyTowZawartoscListView;
	private AnkietyTowaroweDAO ankietyTowaroweDAO;

	/**
	 * Taken from the host activity rather than created here, so the search text is shared with the
	 * activity and put back into the text box when this view is built.
	 */
	private FiltrPodstawowy filtrZawartosciAnkietyTow;

	/**
	 * Outcome of the latest zapiszAnkiete call, read by the save button immediately after it.
	 */
	private boolean zapisanoAnkiete;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.f_ankieta_towarowa, null);
		return v;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The argument casts give null for a missing key, and a fragment created without arguments
		// fails here.
		kodOdbiorcy = (Integer) getArguments().getSerializable("klient");
		ankietaTowarowa = (AnkietaTowarowa) getArguments().getSerializable("ankietaTowarowa");
		czynnoscZTrasowki = (Czynnosc) getArguments().getSerializable("czynnosc");

		ankietaTowarowaActivity = (AnkietaTowarowaActivity) getActivity();
		filtrZawartosciAnkietyTow = ankietaTowarowaActivity.getFiltrZawartosciAnkietyTow();

		baza = ((PmApplicationInterface) getActivity().getApplication()).getBaza();
		// The DAO and the list view must exist before the first odswiezWidok call below, which
		// uses both.
		ankietyTowaroweDAO = new AnkietyTowaroweDAO(baza);

		ankietyTowZawartoscListView = (ListView) getView().findViewById(R.id.ankieta_towarowa_lista);

		odswiezWidok();

		ankietyTowZawartoscListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item comes through the ListAdapterPaski wrapper and is the survey line to
				// open for filling in, together with the customer.
				AnkietaTowarowaLiniaZasobu ankietaTowLiniaZasobu = (AnkietaTowarowaLiniaZasobu) parent.getItemAtPosition(position);
				ankietaTowarowaActivity.pokazFragmentAnkietaTowarowaWypelnianie(ankietaTowLiniaZasobu, kodOdbiorcy);
			}
		});

		zapiszAnkieteBtn = (Button) getView().findViewById(R.id.ankieta_tow_zapisz_ankiete_btn);
		zapiszAnkieteBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				zapiszAnkiete();
				// On a database error only the log entry is written: no toast, no result code, no
				// marking of the visit.
				if (!zapisanoAnkiete) {
					return;
				}
				// RESULT_OK tells the starting activity that data was saved; the list is then
				// reloaded from the database.
				getActivity().setResult(Activity.RESULT_OK);
				odswiezWidok();
				Toast.makeText(getActivity(), R.string.ankieta_zapisano, Toast.LENGTH_SHORT).show();

				// Route activities are touched only while a visit is in progress.
				Trasowka wizytaAktualna = ((MobizApplicationInterface) getActivity().getApplication()).getWizytaAktualna();
				if (wizytaAktualna != null) {
	                zaznaczWykonanieCzynnosci(wizytaAktualna, czynnoscZTrasowki, kodOdbiorcy);
				}
			}
		});

		wsteczBtn = (Button) getView().findViewById(R.id.ankieta_tow_wstecz_btn);
		wsteczBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});

		ViewGroup szukaczWidok = (ViewGroup) getView().findViewById(pl.fenvidor.pm.base.android.R.id.szukacz_LinearLayout);
		final SzukaczKonfiguracja szukaczKonfiguracja = new SzukaczKonfiguracja(szukaczWidok);
		// The third view shows the clear button only while the filter holds a search text.
		szukaczKonfiguracja.konfigurujSzukacz(WIDOKI_SZUKACZA.HOME, WIDOKI_SZUKACZA.FILTR_TEKST_ENTER, filtrZawartosciAnkietyTow.isWyczyszczony() ? WIDOKI_SZUKACZA.PUSTY
				: WIDOKI_SZUKACZA.FILTR_CZYSC);

		homeSzukaczBtn = (ImageButton) getView().findViewById(R.id.szukacz_ImageButtonHome);
		homeSzukaczBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d(TAG, "onClick homeSzukaczBtn");
				// Home closes the whole activity, not only this fragment.
				ankietaTowarowaActivity.finish();
			}
		});

		synchornizujSzukaczBtn = (ImageButton) getView().findViewById(R.id.szukacz_ImageButtonSynchronizacja);
		synchornizujSzukaczBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// This button only writes a log entry.
				Log.d(TAG, "onClick synchornizujSzukaczBtn");
			}
		});

		final EditText editTextSzukacz = (EditText) getView().findViewById(R.id.szukacz_EditTextTekst);
		editTextSzukacz.setText(filtrZawartosciAnkietyTow.getSzukanyTekst());
		editTextSzukacz.setHint(R.string.ankiety_tow_zasob_hint_szuk);

		ImageButton szukaczCzyscBtn = (ImageButton) getView().findViewById(R.id.szukacz_ImageButtonCzysc);
		szukaczCzyscBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing works only when there is something to clear, either in the filter or
				// typed in the box, and it then reloads the list and hides the keyboard.
				if (!filtrZawartosciAnkietyTow.isWyczyszczony() || !editTextSzukacz.getText().toString().equals("")) {
					filtrZawartosciAnkietyTow.wyczysc();
					odswiezWidok();
					szukaczKonfiguracja.aktualizujPoWyszukaniu(filtrZawartosciAnkietyTow.getSzukanyTekst(), filtrZawartosciAnkietyTow.isWyczyszczony());
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
		});

		editTextSzukacz.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean zatrzymajObsluge = false;
				// Only the key-down of Enter is consumed; every other key returns false, so normal
				// typing goes on.
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
					zatrzymajObsluge = true;
					// A search runs only when the text differs from the current filter: with
					// filter "mleko" and box "mleko" nothing reloads; with filter "mleko" and an
					// empty box the filter is set to the empty text and the list reloads.
					if ((!filtrZawartosciAnkietyTow.isWyczyszczony() || !editTextSzukacz.getText().toString().equals(""))
							&& !editTextSzukacz.getText().toString().equals(filtrZawartosciAnkietyTow.getSzukanyTekst())) {
						filtrZawartosciAnkietyTow.setSzukanyTekst(editTextSzukacz.getText().toString());
						odswiezWidok();
						szukaczKonfiguracja.aktualizujPoWyszukaniu(filtrZawartosciAnkietyTow.getSzukanyTekst(), filtrZawartosciAnkietyTow.isWyczyszczony());
						InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					}
				}

				return zatrzymajObsluge;
			}
		});

		ImageButton szukajBtn = (ImageButton) getView().findViewById(R.id.szukacz_ImageButtonSzukaj);
		szukajBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same rule as the Enter key, so the button and Enter behave alike.
				if ((!filtrZawartosciAnkietyTow.isWyczyszczony() || !editTextSzukacz.getText().toString().equals(""))
						&& !editTextSzukacz.getText().toString().equals(filtrZawartosciAnkietyTow.getSzukanyTekst())) {
					filtrZawartosciAnkietyTow.setSzukanyTekst(editTextSzukacz.getText().toString());
					odswiezWidok();
					szukaczKonfiguracja.aktualizujPoWyszukaniu(filtrZawartosciAnkietyTow.getSzukanyTekst(), filtrZawartosciAnkietyTow.isWyczyszczony());
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
		});
	}

	/**
	 * Database errors are logged and reported to the caller through zapisanoAnkiete.
	 */
	private void zapiszAnkiete() {
		// Reset first so that a true left by an earlier save cannot report this save as
		// successful.
		zapisanoAnkiete = false;
		try {
			// Stored under the survey code and customer code taken from the arguments.
			ankietyTowaroweDAO.zapiszAnkiete(ankietaTowarowa.getKod(), kodOdbiorcy, ankiety);
			zapisanoAnkiete = true;
		} catch (BazaSqlException e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}

	public void odswiezWidok() {
		try {
			ankiety = ankietyTowaroweDAO.getZawartoscAnkiety(ankietaTowarowa.getKod(), kodOdbiorcy, filtrZawartosciAnkietyTow);

			AnkietaTowarowaAdapter ankietaTowZawartoscAdapter = new AnkietaTowarowaAdapter(ankiety, getActivity());
			// The adapter is replaced even when the result is empty, so the list is cleared
			// instead of keeping old rows.
			ankietyTowZawartoscListView.setAdapter(new ListAdapterPaski(ankietaTowZawartoscAdapter));

			if (ankietaTowZawartoscAdapter.getCount() == 0) {
				Toast.makeText(getActivity(), R.string.ankiety_tow_zasob_nie_znaleziono, Toast.LENGTH_SHORT).show();
			}
		} catch (BazaSqlException e) {
			// On a database error ankiety and the list keep their previous contents.
			Log.e(TAG, e.getMessage(), e);
		}
	}

	private void zaznaczWykonanieCzynnosci(Trasowka wizytaAktualna, Czynnosc czynnoscZtrasowki, Integer ankietaKodOdbiorcy) {

		// Uses getActivity, so this must run while the fragment is attached.
		BazaInterface b = ((PmApplicationInterface) getActivity().getApplication()).getBaza();
		CzynnosciDAO tDao = new CzynnosciDAO(getActivity(), b);

		if (czynnoscZtrasowki == null) {
			// Falls back to the activity of the goods survey type planned in the current visit for
			// today.
			czynnoscZtrasowki = tDao.jestAkcjaWWizycieNaDzis(b, wizytaAktualna, CzynnosciTypyKody.AKCJA_ANKIETA_TOWAROWA);
		}

		if (czynnoscZtrasowki == null) {

			// Dodanie czynnosci w przypadku braku zaplanowania jej w trasówce
			try {
				// If creation returns null, nothing is marked and no error is logged.
				Czynnosc nowaCzynnosc = tDao.dodajNowaCzynnoscAkcjiDoZadania(wizytaAktualna, CzynnosciTypyKody.AKCJA_ANKIETA_TOWAROWA);
				if (nowaCzynnosc != null) {
					// A newly created activity is marked done only when no goods survey for this
					// customer is still waiting for editing.
					if (!saAnkietyNiezapisaneINiewyslane(ankietaKodOdbiorcy)) {
						tDao.zaznaczCzynnoscJakoWykonana(nowaCzynnosc);
					}
				}
			} catch (BazaSqlException e) {
				Log.e(TAG, e.getMessage(), e);
			}
		} else {
			// A planned activity is marked done under the same condition as a newly created one.
			if (!saAnkietyNiezapisaneINiewyslane(ankietaKodOdbiorcy))
				tDao.zaznaczCzynnoscJakoWykonana(czynnoscZtrasowki);
		}
	}

	/**
	 * Metoda do sprawdzania czy są jakieś ankiety towarowe czekające na edycję
	 */
	private boolean saAnkietyNiezapisaneINiewyslane(Integer ankietaKodOdbiorcy){

		// A failed query counts as "something waiting", so the activity is not marked done.
		List<WyborAnkietyPozycja> listaAnkiet = new ArrayList<WyborAnkietyPozycja>();
		BazaInterface b = ((PmApplicationInterface) getActivity().getApplication()).getBaza();
		AnkietyDAO ankietyDAO = new AnkietyDAO(b);
		// Restricts the query to surveys of the goods type.
		FiltrAnkiet filtr = new FiltrAnkiet("", TYP_ANKIETY.TOWAROWA);

		try {
			listaAnkiet = ankietyDAO.getWyborAnkietPozycjeCzekajaceNaEdycjeBezPh(ankietaKodOdbiorcy, filtr);
		} catch (BazaSqlException e) {
			e.printStackTrace();
			return true;
		}
		// True when at least one goods survey for this customer still waits for editing.
		return (listaAnkiet.size() != 0);
	}
}
