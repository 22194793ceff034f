package pl.fenvidor.pm.android.tmobiz.historia_zamowien.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.oferta.PozycjaOferty;
import pl.fenvidor.pm.android.tmobiz.utils.WalutyDAO;
import pl.fenvidor.pm.android.tmobiz.zamowienia.Zamowienie;
import pl.fenvidor.pm.android.tmobiz.zamowienia.ZamowienieDAO;
import pl.fenvidor.pm.android.tmobiz.zamowienia.ZamowieniePozycja;
import pl.fenvidor.pm.android.tmobiz.zamowienia.ui.DaneTowFragment;
import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.utils.Komunikaty;

/**
 * Fragment z pozycjami zamówienia
 */
public class HistZamPozPozycjeFragment extends Fragment implements Serializable {

	/**
	 * SerialVersion UID
	 */
	private static final long serialVersionUID = 6576880384367223419L;

	/**
	 * Tag fragmentu
	 */
	private static final String TAG = "HistZamPozPozycjeFragment";

	/**
	 * Kontekst aplikacji
	 */
	private Context ctx;

	/**
	 * Widok fragmentu
	 */
	private View view;

	/**
	 * DAO obsługi bazy danych
	 */
	private ZamowienieDAO zamowieniaAdm;

	/**
	 * Wyświetlane zamówienie
	 */
	private Zamowienie zamowienie;

	/**
	 * DAO obsługi walut
	 */
	private WalutyDAO walutyDAO;

	/**
	 * obiekt bazy danych
	 */
	private BazaInterface baza;

	/**
	 * Pozycja zamówienia do zaznaczenia
	 */
	private int doZaznaczenia = -1;

	/**
	 * Konstruktor domyślny (klasa może być tworzona przez system m. in. przy
	 * ponownym wyświetleniu)
	 */
	public HistZamPozPozycjeFragment() {
		// The system recreates fragments through this constructor, so a restored instance
		// highlights no row and reads its order from the activity intent. -1 is the value the
		// adapter then receives.
		doZaznaczenia = -1;
	}// HistZamPozPozycjeFragment

	/**
	 * Konstruktor ustawiajacy pozycje zamowienia do zaznaczenia przy
	 * wyświetlaniu
	 * 
	 * @param posDoZaz
	 *            pozycja do zaznaczenia
	 */
	public HistZamPozPozycjeFragment(final int posDoZaz) {
		// Used by the two-pane click handler. The order is not passed here, so onCreateView takes
		// it from the activity intent under the key "zamowienie".
		doZaznaczenia = posDoZaz;
	}// HistZamPozPozycjeFragment

	/**
	 * konstruktor przekazujący zamówienie do wyświetlenia
	 * 
	 * @param zam
	 *            <code>Zamowienie</code> - obiekt zamowienia do wyświetlenia
	 */
	public HistZamPozPozycjeFragment(final Zamowienie zam) {
		// With the order set here, onCreateView skips the intent lookup. doZaznaczenia keeps -1,
		// so no row is highlighted.
		zamowienie = zam;
	}// HistZamPozPozycjeFragment

	/**
	 * Order matters: the view, ctx and zamowienie must be set before ustawPozycje, which reads all
	 * three. If the database is missing, zamowieniaAdm stays null and the list gets no adapter.
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		// wygenerowanie widoku
		view = inflater.inflate(R.layout.f_hist_zamowienie_pozycje, container,
				false);

		// pobranie kontekstu aplikacji
		ctx = getActivity().getApplicationContext();

		// jeśli zamówienie nie jest ustawione
		if (zamowienie == null) {
			// pobieranie go z przekazanych danych bundle
			zamowienie = (Zamowienie) getActivity().getIntent().getExtras()
					.getSerializable("zamowienie");
		}

		// pobranie bazy danych do obsługi
		baza = ((PmApplicationInterface) getActivity().getApplication())
				.getBaza();

		// Walutowa DAO
		walutyDAO = new WalutyDAO(baza, getActivity());

		// jeśli baza jest ustawiona
		if (baza != null) {
			// pobranie obietu zamówienieDAO
			zamowieniaAdm = new ZamowienieDAO(getActivity(), baza);

			// pobranie i ustawienie danych kontrolki
			ustawPozycje();

		}// if

		// Incjalizacja kontrolek
		inicjujKontrolki();

		return view;
	}// onCreateView

	/**
	 * metoda ustawiająca zamówienie na podstawie przekazanego obiektu
	 * 
	 * @param zam
	 *            Zamowienie - zamowienie do ustawienia
	 */
	public void listaPozycji(final Zamowienie zam) {
		// Call only after onCreateView, because this needs the view, ctx and zamowieniaAdm. Each
		// call reloads the positions and replaces the adapter.
		zamowienie = zam;

		// pobranie i ustawienie danych kontrolki
		ustawPozycje();

	}// listaPozycji

	/**
	 * Metoda służąca odczytowi danych ze zdefiniowanej kontrolki do obiektu
	 * ZamowieniePozycja
	 * 
	 * @return <code>ZamowieniePozycja</code> - pierwsza pozycja listy
	 */
	public ZamowieniePozycja pobierzPozycjeZamowienia() {

		// pobranie i ustawienie danych kontrolki
		ustawPozycje();

		// zwrócenie odczytanych danych
		return ((ZamowieniePozycja) ((ListView) view
				.findViewById(R.id.f_hist_zamowienie_pozycje_ListViewPozZam))
				.getAdapter().getItem(0));

	}// pobierzPozycjeZamowienia

	/**
	 * metoda pomocnicza ustawiająca pozycje zamówienia
	 */
	private void ustawPozycje() {
		List<ZamowieniePozycja> pozycje;
		// A database error leaves an empty list instead of the previous rows, logs the error and
		// shows a message.
		try {
			// pobranie obiektów dla bazy danych
			pozycje = zamowieniaAdm.pozycje(zamowienie.getId());
		} catch (BazaSqlException e) {
			Log.e(TAG, "ustawZamowienia", e);
			pozycje = new ArrayList<ZamowieniePozycja>();
			Komunikaty.blad(ctx, R.string.hist_zam_blad);
		}

		// The cast means this fragment works only inside HistZamPozActivity. The highlight is set
		// before the adapter is attached.
		HistZamPozListAdapter adapt = new HistZamPozListAdapter(ctx,
				zamowienie, pozycje,
				((HistZamPozActivity) getActivity()).getWalutaSymbol());
		// zaznaczenie pozycji
		adapt.setPodswietlonaPoz(doZaznaczenia);

		// ustawienie adaptera i danych
		((ListView) view
				.findViewById(R.id.f_hist_zamowienie_pozycje_ListViewPozZam))
				.setAdapter(adapt);
	}// ustawPozycje

	/**
	 * Metoda wykonująca incjalizację kontrolek
	 */
	private void inicjujKontrolki() {
		// do sterowania listVieW (pozycjami zam.)

		ListView listViewPozZam = (ListView) view
				.findViewById(R.id.f_hist_zamowienie_pozycje_ListViewPozZam);

		listViewPozZam
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						ZamowieniePozycja poz = (ZamowieniePozycja) parent
								.getItemAtPosition(position);
						// If reading the details fails, a message is shown and the details
						// fragment is not opened.
						PozycjaOferty szczegoly = null;
						try {
							szczegoly = zamowieniaAdm.getPozycja(poz);
						} catch (BazaSqlException e2) {
							e2.printStackTrace();
							Komunikaty.blad(ctx, R.string.hist_zam_blad);
							return;
						}

						FragmentManager fm = getActivity()
								.getSupportFragmentManager();
						FragmentTransaction ft = fm.beginTransaction();

						// Arguments go through setArguments, so DaneTowFragment keeps them when
						// the system recreates it.
						Bundle args = new Bundle();
						args.putSerializable("pozycja_oferty", szczegoly);
						args.putString("walutaSymbol",
								getWalutaSymbolZKonfiguracji());

						DaneTowFragment dtf = new DaneTowFragment();
						dtf.setArguments(args);

						boolean tablet = ((HistZamPozActivity) getActivity())
								.isMamyDwaPaneleWidoku();
						// With two panes, both frames are replaced without a back stack entry.
						// With one pane, the details take the list's frame and the transaction
						// goes on the back stack, so Back returns to the list.
						if (tablet) {
							// jeśli tablet to
							// wymieniamy obydwa fragmenty
							((HistZamPozActivity) getActivity()).getTabHost()
									.setCurrentTabByTag("pozycje");

							// The new list is built with the clicked index so that row is
							// highlighted. It reloads the positions and takes the order from the
							// intent, not from this instance.
							HistZamPozPozycjeFragment zam = new HistZamPozPozycjeFragment(
									position);

							ft.replace(R.id.hist_zamowienie_frame_left, zam);
							ft.replace(R.id.hist_zamowienie_frame_right, dtf);
							ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

						} else {
							// jeśli telefon to liste towarów
							ft.replace(R.id.hist_zamowienie_frame_left, dtf);
							// tworzymy przejście
							ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
							// dodanie transakcji do cofnięcia
							ft.addToBackStack(null);
						}
						// akceptacja zmian
						ft.commit();
					}
				});
	}// inicjujKontrolki

	/**
	 * Zwraca symbol waluty zdefiniowanaj w konfiguracji aplikacji.
	 * 
	 * @return <code>String</code> z symbolem waluty.
	 */
	protected String getWalutaSymbolZKonfiguracji() {
		// The symbol is read from configuration, not from the activity's getWalutaSymbol that the
		// list uses.
		return walutyDAO.getWalutaSymbolZKonfiguracji();
	}// getWalutaSymbolZKonfiguracji

}// HistZamPozPozycjeFragment
