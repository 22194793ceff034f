/*
 * Hosts an item survey screen in one left frame and swaps between a survey fragment and a fragment
 * for filling in a single survey line. The survey, customer code and route activity come from the
 * launching intent's extras and are handed on as fragment arguments. The content filter and the
 * tag of the current fragment survive recreation through the saved state bundle. The public show
 * methods switch between the two fragments, and the filter is exposed through a getter.
 */
package pl.fenvidor.pm.android.tmobiz.ankietyRaportowe.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.ankietyRaportowe.AnkietaTowarowa;
import pl.fenvidor.pm.android.tmobiz.ankietyRaportowe.AnkietaTowarowaLiniaZasobu;
import pl.fenvidor.pm.android.tmobiz.utils.FiltrPodstawowy;
import pl.fenvidor.pm.base.android.trasowki.Czynnosc;

public class AnkietaTowarowaActivity extends FragmentActivity {

	private static final String TAG = AnkietaTowarowaActivity.class.getSimpleName();

	private static final String ANKIETA_TOWAROWA_TAG = "ankieta_towarowa";
	private static final String ANKIETA_TOWAROWA_WYPELNIANIE_TAG = "ankietaTowarowaWypelnianie";

	/**
	 * Bundle keys for the saved filter and current fragment tag; onSaveInstanceState and onCreate
	 * must use the same keys.
	 */
	private static final String kluczFiltrZawartoscAnkietyTow = "filtrZawartoscAnkietyTow";
	private static final String kluczAktualnyFragmentTag = "aktualnyFragmentTag";

	private FiltrPodstawowy filtrZawartosciAnkietyTow;
	/**
	 * Stays empty until a fragment has been set, and onCreate uses the empty value to tell a first
	 * start from a recreation.
	 */
	private String aktualnyFragmentTag;
	private AnkietaTowarowa ankietaTowarowa;
	private Integer ankietaKodOdbiorcy;
	private Czynnosc czynnoscZTrasowki;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ankieta_towarowa);

		// A first start gets a fresh filter with empty text, while a restored one keeps what was
		// set before recreation.
		if (savedInstanceState != null && savedInstanceState.containsKey(kluczFiltrZawartoscAnkietyTow))
			filtrZawartosciAnkietyTow = (FiltrPodstawowy) savedInstanceState.getSerializable(kluczFiltrZawartoscAnkietyTow);
		else
			filtrZawartosciAnkietyTow = new FiltrPodstawowy("");

		if (savedInstanceState != null && savedInstanceState.containsKey(kluczAktualnyFragmentTag))
			aktualnyFragmentTag = savedInstanceState.getString(kluczAktualnyFragmentTag);
		else
			aktualnyFragmentTag = "";

		// getExtras() must be non-null, so the starting intent has to carry these extras; they are
		// read on every creation, including after recreation.
		ankietaTowarowa = (AnkietaTowarowa) getIntent().getExtras().getSerializable("ankietaTowarowa");
		ankietaKodOdbiorcy = (Integer) getIntent().getExtras().getSerializable("ankietaKodOdbiorcy");
		czynnoscZTrasowki = (Czynnosc) getIntent().getExtras().getSerializable("czynnosc");

		// Only a first start installs the survey fragment; after recreation the saved tag is
		// non-empty, so this is skipped and the fragment restored by the fragment manager,
		// possibly the line-filling one, stays in place.
		if ("".equals(aktualnyFragmentTag))
			ustawFragmentAnkietaTowarowa(R.id.ankieta_towarowa_frame_left);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (filtrZawartosciAnkietyTow != null)
			outState.putSerializable(kluczFiltrZawartoscAnkietyTow, filtrZawartosciAnkietyTow);
		if (aktualnyFragmentTag != null)
			outState.putString(kluczAktualnyFragmentTag, aktualnyFragmentTag);
	}

	/**
	 * Ustawia fragment ankiety towarowej
	 */
	private void ustawFragmentAnkietaTowarowa(int idKontenera) {
		// If the container already holds a survey fragment nothing happens, so repeated calls do
		// not rebuild it or reset its state.
		Fragment f = getSupportFragmentManager().findFragmentById(idKontenera);
		if (!(f instanceof AnkietaTowarowaFragment)) {
			aktualnyFragmentTag = ANKIETA_TOWAROWA_TAG;
			AnkietaTowarowaFragment ankietaTowarowaFrag = new AnkietaTowarowaFragment();
			Bundle argumenty = new Bundle();
			// The customer code goes in boxed under key klient, whereas the filling fragment
			// receives it under the same key as a primitive int.
			argumenty.putSerializable("klient", ankietaKodOdbiorcy);
			argumenty.putSerializable("ankietaTowarowa", ankietaTowarowa);
			argumenty.putSerializable("czynnosc", czynnoscZTrasowki);
			ankietaTowarowaFrag.setArguments(argumenty);

			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

			// Unlike the filling fragment, this replace is not put on the back stack;
			// commitAllowingStateLoss lets it run even after state was saved, at the cost that
			// such a change may be lost if the activity is recreated.
			ft.replace(idKontenera, ankietaTowarowaFrag, ANKIETA_TOWAROWA_TAG);
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft.commitAllowingStateLoss();
		}
	}

	/**
	 * Shows the filling view for the given line in the left frame; kodOdbiorcy must be non-null
	 * because it is later unboxed to an int.
	 */
	public void pokazFragmentAnkietaTowarowaWypelnianie(AnkietaTowarowaLiniaZasobu ankietaTowarowaLiniaZasobu, Integer kodOdbiorcy) {
		ustawFragmentAnkietaTowarowaWypelnianie(R.id.ankieta_towarowa_frame_left, ankietaTowarowaLiniaZasobu, kodOdbiorcy);
	}

	/**
	 * Puts the survey fragment back in the left frame unless it is already shown there.
	 */
	public void pokazFragmentAnkietaTowarowa() {
		ustawFragmentAnkietaTowarowa(R.id.ankieta_towarowa_frame_left);
	}

	/**
	 * Ustawia fragment wypelniania linii ankiety towarowej
	 */
	private void ustawFragmentAnkietaTowarowaWypelnianie(int idKontenera, AnkietaTowarowaLiniaZasobu ankietaTowarowaLiniaZasobu,
			Integer kodOdbiorcy) {

		Fragment f = getSupportFragmentManager().findFragmentById(idKontenera);
		if (!(f instanceof AnkietaTowarowaWypelnianieFragment)) {
			aktualnyFragmentTag = ANKIETA_TOWAROWA_WYPELNIANIE_TAG;

			AnkietaTowarowaWypelnianieFragment ankietaTowarowaWypelnianieFrag = new AnkietaTowarowaWypelnianieFragment();
			Bundle argumenty = new Bundle();

			argumenty.putSerializable("ankietaTowarowaLiniaZasobu", ankietaTowarowaLiniaZasobu);
			// putInt unboxes kodOdbiorcy, so a null code throws NullPointerException here.
			argumenty.putInt("klient", kodOdbiorcy);
			ankietaTowarowaWypelnianieFrag.setArguments(argumenty);

			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

			ft.replace(idKontenera, ankietaTowarowaWypelnianieFrag, ANKIETA_TOWAROWA_WYPELNIANIE_TAG);
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			// Pushed onto the back stack, so Back pops this transaction and brings back the
			// fragment it replaced.
			ft.addToBackStack(null);
			ft.commitAllowingStateLoss();
		}
	}

	/**
	 * Returns the activity's own filter object rather than a copy, so changes made through it are
	 * what onSaveInstanceState saves.
	 */
	public FiltrPodstawowy getFiltrZawartosciAnkietyTow() {
		return filtrZawartosciAnkietyTow;
	}

}
