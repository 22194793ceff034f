/*
 * Hosts one screen that swaps fragments in a single container: a client search, a list of
 * complaints, complaint details and an advanced filter. It keeps a shared complaint filter, the
 * selected client, a flag for whether the client may be chosen, and the tag of the fragment last
 * placed, and restores them from saved state on recreation. When the launching intent supplies a
 * client, the screen opens straight on the list and client choice is locked. Otherwise it starts
 * on the client search, and choosing a client through the listener callback opens the list. The
 * back key goes from the filter to the list, and from the list back to the client search.
 */
package pl.fenvidor.pm.android.tmobiz.reklamacje.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.Date;
import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.klienci.Klient;
import pl.fenvidor.pm.android.tmobiz.klienci.ui.KlienciSzukaczFragment;
import pl.fenvidor.pm.android.tmobiz.klienci.ui.WybranoKlientaListener;
import pl.fenvidor.pm.android.tmobiz.reklamacje.FiltrReklamacji;
import pl.fenvidor.pm.android.tmobiz.reklamacje.Reklamacja;
import pl.fenvidor.pm.base.android.klienci.KlientInterface;
import pl.fenvidor.pm.base.android.ui.utils.Kalendarz;

/**
 * Exposes the shared filter and selected client through public getters and receives the chosen
 * client through the listener interface implemented at the end.
 */
public class ReklamacjeActivity extends FragmentActivity implements
		WybranoKlientaListener {

	private final String TAG = ReklamacjeActivity.class.getSimpleName();

	// komponenty
	private FiltrReklamacji filtrReklamacji;
	/**
	 * Comes from saved state, then from the intent, and otherwise from Klient.getKlientDowolny().
	 */
	private KlientInterface wybranyKlient;
	/**
	 * False only when the intent extras hold a "klient" entry. It is not saved; each onCreate
	 * recomputes it from the intent.
	 */
	private boolean aktywnyWyborKlientow;
	/**
	 * An empty string means no fragment has been placed yet. onCreate adds a first fragment only
	 * in that case, so after recreation the fragment restored by the fragment manager stays in
	 * place.
	 */
	private String aktywnyFragmentTag;

	// tagi fragmentów
	private final String REKLAMACJE_FRAGMENT_TAG = "ReklamacjeFragment";
	private final String SZCZEGOLY_REKLAMACJI_FRAGMENT_TAG = "SzczegolyReklamacjiFragment";
	private final String FILTR_ZAW_REKLAMACJE_FRAGMENT_TAG = "FiltrZawReklamacjeFragment";
	private final String KLIENCI_SZUKACZ_TAG = "KlienciSzukaczTag";
	private final String FILTR_REKLAMACJI_TAG = "filtrReklamacji";

	/**
	 * Key under which onSaveInstanceState stores the filter and onCreate reads it back.
	 */
	private final String FILTR_REKLAMACJI_BUNDLE = "filtrReklamacji";
	private final String USTAWIONY_FRAGMENT_BUNDLE = "filtrReklamacji";

	private final String WYBRANY_KLIENT_BUNDLE = "wybranyKlient";
	private final String AKTYWNY_FRAGMENT_TAG_BUNDLE = "aktywnyFragmentTag";

	private boolean ustawionyFragSzczegLubFiltrZaw = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.reklamacje);

		// Restore the filter after recreation; otherwise build a default for the last 30 days.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(FILTR_REKLAMACJI_BUNDLE)) {
			System.out.println("#### filtr podany");
			filtrReklamacji = (FiltrReklamacji) savedInstanceState
					.getSerializable(FILTR_REKLAMACJI_BUNDLE);
		} else {
			filtrReklamacji = new FiltrReklamacji();
			filtrReklamacji
					.setFiltrRodzajDat(FiltrReklamacji.FILTR_RODZAJ_DAT.Z_OSTATNICH_DNI);
			// The range ends at Kalendarz.koniecDzisiejszegoDnia(), and its start is taken 30 days
			// back from that end by Kalendarz.dataWstecz.
			Date dataDo = Kalendarz.koniecDzisiejszegoDnia();
			Date dataOd = Kalendarz.dataWstecz(dataDo, 30);
			filtrReklamacji.setPoczatekOkresuWysRekl(dataOd);
			filtrReklamacji.setKoniecOkresuWystRekl(dataDo);
		}

		if (savedInstanceState != null
				&& savedInstanceState.containsKey(WYBRANY_KLIENT_BUNDLE)) {
			wybranyKlient = (KlientInterface) savedInstanceState
					.getSerializable(WYBRANY_KLIENT_BUNDLE);
		} else {
			wybranyKlient = Klient.getKlientDowolny();
		}

		// A client passed in the intent overrides even a restored client, so a launch with a fixed
		// client keeps that client across recreation.
		Bundle arguments = getIntent().getExtras();

		if (arguments != null && arguments.containsKey("klient")) {
			wybranyKlient = (KlientInterface) arguments
					.getSerializable("klient");
			aktywnyWyborKlientow = false;
		} else {
			aktywnyWyborKlientow = true;
		}

		if (savedInstanceState != null
				&& savedInstanceState.containsKey(AKTYWNY_FRAGMENT_TAG_BUNDLE)) {
			aktywnyFragmentTag = savedInstanceState
					.getString(AKTYWNY_FRAGMENT_TAG_BUNDLE);
		} else {
			aktywnyFragmentTag = "";
		}

		// Initial screen: the client search when choice is open, otherwise the list with the
		// current filter.
		if (aktywnyWyborKlientow) {

			// jesli wybór klientów aktywny to ustawic tam fragment szukacz
			// klientów
			if ("".equals(aktywnyFragmentTag)) {
				pokazFragmentKlienciSzukacz();
			}

		} else {

			if ("".equals(aktywnyFragmentTag)) {
				// jesli wybór klientów nieaktywny to ustawic Reklamacje
				pokazReklamacje(filtrReklamacji);
			}

		}

	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		outState.putBoolean(USTAWIONY_FRAGMENT_BUNDLE, ustawionyFragSzczegLubFiltrZaw);

		// The filter and tag are always saved, but the client only when it is non-null; onCreate
		// then falls back to the default client.
		outState.putSerializable(FILTR_REKLAMACJI_BUNDLE, filtrReklamacji);
		outState.putString(AKTYWNY_FRAGMENT_TAG_BUNDLE, aktywnyFragmentTag);
		if (wybranyKlient != null) {
			outState.putSerializable(WYBRANY_KLIENT_BUNDLE, wybranyKlient);
		}

	}

	@Override
	public void onBackPressed() {
		FragmentManager fm = getSupportFragmentManager();
		// Only the fragment in the left container decides what back does.
		Fragment tmpFragment = fm.findFragmentById(R.id.reklamacje_lewa);

		// The filter transaction is never put on the back stack, so back rebuilds the list with
		// the current filter instead of popping. From the list, back returns to the client search
		// only when choice is open. Every other case, including details, uses default handling: it
		// pops the details entry when one was added, or finishes the activity.
		if (tmpFragment instanceof ReklamacjeFiltrZawFragment) {
			ustawFragmentReklamacji(R.id.reklamacje_lewa, filtrReklamacji);
		} else if (tmpFragment instanceof ReklamacjeFragment
				&& aktywnyWyborKlientow) {
			ustawFragmentSzukaczKlientow(R.id.reklamacje_lewa);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Ustawia podany fragment reklamacji
	 * 
	 * @param idKontenera
	 *            identyfikator kontenera, w którym ma zostać ustawiony
	 *            fragment
	 */
	private void ustawFragmentReklamacji(int idKontenera,
			FiltrReklamacji filtrReklamacji) {
		// Stores the passed filter as the shared one before building the fragment, so
		// getFiltrReklamacji returns it from then on.
		this.filtrReklamacji = filtrReklamacji;
		aktywnyFragmentTag = REKLAMACJE_FRAGMENT_TAG;
		ReklamacjeFragment reklamacjeFragment = new ReklamacjeFragment();
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.replace(idKontenera, reklamacjeFragment, REKLAMACJE_FRAGMENT_TAG);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		// commitAllowingStateLoss lets this run from the back key or the client callback even
		// after state was saved, at the cost that such a transaction may be lost on recreation.
		ft.commitAllowingStateLoss();
	}

	/**
	 * Pokazuje fragment z listą reklamacji
	 */
	public void pokazReklamacje(FiltrReklamacji filtrReklamacji) {
		ustawFragmentReklamacji(R.id.reklamacje_lewa, filtrReklamacji);
	}

	/**
	 * Ustawia fragment ze szczególami reklamacji
	 * 
	 * @param reklamacja
	 *            reklamacja, której ma dotyczyć fragment
	 * @param idKontenera
	 *            identyfikator kontenera, w którym ma zostać ustawiony
	 *            fragment
	 */
	private void ustawFragmentSzczegolyReklamacji(Reklamacja reklamacja,
			int idKontenera) {
		aktywnyFragmentTag = SZCZEGOLY_REKLAMACJI_FRAGMENT_TAG;
		ReklamacjeSzczegolyFragment szczegolyReklFrag = new ReklamacjeSzczegolyFragment();
		Bundle args = new Bundle();
		// The complaint reaches the details fragment as a serializable argument under the key
		// "szczegolyReklamacje".
		args.putSerializable("szczegolyReklamacje", reklamacja);
		szczegolyReklFrag.setArguments(args);
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.replace(idKontenera, szczegolyReklFrag,
				SZCZEGOLY_REKLAMACJI_FRAGMENT_TAG);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		// The details screen goes on the back stack only when client choice is open, so back
		// returns to the list. With a fixed client, back leaves the activity.
		if (aktywnyWyborKlientow) {
			ft.addToBackStack(null);
		}
		// A plain commit here throws IllegalStateException if called after onSaveInstanceState.
		ft.commit();
	}

	/**
	 * Pokazuje szczegóły podanej reklamacji
	 * 
	 * @param r
	 *            reklamacja, której szczegóły mają być pokazane
	 */
	public void pokazSzczegolyReklamacji(Reklamacja r) {
		ustawFragmentSzczegolyReklamacji(r, R.id.reklamacje_lewa);
	}

	/**
	 * Ustawia fragment wyboru klienta
	 * 
	 * @param idKontenera
	 *            identyfikator kontenera, w którym ma zostać ustawiony
	 *            fragment
	 */
	private void ustawFragmentSzukaczKlientow(int idKontenera) {
		// Skips the replacement when the container already shows a client search, so repeated
		// calls do not recreate it.
		Fragment f = getSupportFragmentManager().findFragmentById(idKontenera);
		if (!(f instanceof KlienciSzukaczFragment)) {
			KlienciSzukaczFragment klienciFrag = new KlienciSzukaczFragment();
			Bundle argumenty = new Bundle();
			argumenty
					.putBoolean("klienciSzukaczKlientWizytyAktualnej", false);
			argumenty.putBoolean("dowolnyKlient", true);
			klienciFrag.setArguments(argumenty);
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			ft.replace(idKontenera, klienciFrag, KLIENCI_SZUKACZ_TAG);
			// The tag changes only inside this branch, so a skipped replacement leaves the
			// previous tag as it was.
			aktywnyFragmentTag = KLIENCI_SZUKACZ_TAG;
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft.commitAllowingStateLoss();
		}
	}

	/**
	 * Pokazuje fragment do wyboru klienta
	 */
	public void pokazFragmentKlienciSzukacz() {
		ustawFragmentSzukaczKlientow(R.id.reklamacje_lewa);
	}

	/**
	 * Ustawia fragment do zaawansowanego filtru reklamacji
	 * 
	 * @param idKontenera
	 *            identyfikator kontenera, w którym ma zostać ustawiony
	 *            fragment
	 */
	private void ustawFragmentFiltrZaawansowany(int idKontenera) {
		// Unlike the list, this uses a plain commit and adds nothing to the back stack;
		// onBackPressed handles leaving it.
		aktywnyFragmentTag = FILTR_ZAW_REKLAMACJE_FRAGMENT_TAG;
		ReklamacjeFiltrZawFragment reklFiltrZawFrag = new ReklamacjeFiltrZawFragment();
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.replace(idKontenera, reklFiltrZawFrag,
				FILTR_ZAW_REKLAMACJE_FRAGMENT_TAG);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.commit();
	}

	/**
	 * Pokazuje fragment zaawansowanego filtrowania reklamacji
	 */
	public void pokazFiltrZaawansowany() {
		ustawFragmentFiltrZaawansowany(R.id.reklamacje_lewa);
	}

	/**
	 * Metoda zwraca filtr reklamacji
	 * 
	 * @return obiekt filtru reklamacji
	 */
	public FiltrReklamacji getFiltrReklamacji() {
		return filtrReklamacji;
	}

	/**
	 * Metoda ustawiajaca filtr reklamacji
	 * 
	 * @param filtrReklamacji
	 *            filtr reklamacji do ustawienia
	 */
	public void setFiltrReklamacji(FiltrReklamacji filtrReklamacji) {
		// Only swaps the stored reference; no fragment transaction starts here, so the shown list
		// is not rebuilt.
		this.filtrReklamacji = filtrReklamacji;
	}

	/**
	 * Same behaviour as getFiltrReklamacji, under a differently cased name.
	 */
	public FiltrReklamacji GetfiltrReklamacji() {
		return filtrReklamacji;
	}

	/**
	 * Same behaviour as setFiltrReklamacji, under a differently cased name.
	 */
	public void SetFiltrReklamacji(FiltrReklamacji filtrReklamacji) {
		this.filtrReklamacji = filtrReklamacji;
	}

	/**
	 * Metoda zwraca wybranego klienta
	 * 
	 * @return wybrany klient
	 */
	public KlientInterface getWybranyKlient() {
		return wybranyKlient;
	}

	/**
	 * Metoda zwraca <b>true</b> jeśli został uruchomiony standardowo,zwraca
	 * <b>false</b> jeśli parametr uruchomienia podał klienta oraz wybór klienta
	 * został zablokowany
	 * 
	 * @return true jesli standardowy wybór, false jesli blokada wyboru
	 */
	public boolean isAktywnyWyborKlientow() {
		return aktywnyWyborKlientow;
	}

	@Override
	public void onWybranoKlientaListener(KlientInterface klient,
			boolean jedenKlient, boolean automatycznePrzejscie) {
		// Only the chosen client is used; both flags are ignored, and the list is rebuilt with the
		// current filter.
		wybranyKlient = klient;
		pokazReklamacje(filtrReklamacji);
	}

	@Override
	public void onWybranoWieluListener(List<KlientInterface> wybraniKlienci) {
		// Nie wykorzystywane
	}

	@Override
	public String getNazwaKlasyDocelowej() {
		// Nie wykorzystywane
		return null;
	}

	@Override
	public List<Integer> getKodyZaznaczonychKlientow() {
		// Nie wykorzystywane
		return null;
	}

}
