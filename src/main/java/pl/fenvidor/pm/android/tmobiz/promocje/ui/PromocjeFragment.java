/*
 * Shows the promotions search screen inside a ZamowienieActivity and lets the user narrow it down
 * or pick a promotion to filter the order offer. onCreateView takes the database from the
 * application and inflates either an error layout or the promotions layout. onActivityCreated then
 * reads the search filter from the activity, loads the promotions through PromocjaAdm and binds
 * them to the list. It also wires the search bar, the type button and the details toggle. Every
 * search action first changes the filter and then calls filtrujPromocje, which queries again,
 * rebuilds the list adapter and puts back the details state.
 */
package pl.fenvidor.pm.android.tmobiz.promocje.ui;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.promocje.FiltrPromocji;
import pl.fenvidor.pm.android.tmobiz.promocje.Promocja;
import pl.fenvidor.pm.android.tmobiz.promocje.PromocjaAdm;
import pl.fenvidor.pm.android.tmobiz.promocje.TYP_PROMOCJI;
import pl.fenvidor.pm.android.tmobiz.zamowienia.ui.ZamowienieActivity;
import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.adaptery.ListAdapterPaski;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.ui.utils.SzukaczKonfiguracja;
import pl.fenvidor.pm.base.android.ui.utils.SzukaczKonfiguracja.WIDOKI_SZUKACZA;
import pl.fenvidor.pm.base.android.ui.utils.TwoStateImageButton;

/**
 * Szukacz promocji, wyszukuje promocje wg zadanych filtrow i wyswietla je dla
 * wybranego trybu przegladania wybranego w FiltrPromocji. Umozliwia
 * przefiltrowanie oferty
 */
public class PromocjeFragment extends Fragment implements Serializable {
	/**
	 * Tag used for the error and debug logs written from this class.
	 */
	private static final String TAG = "PromocjeFragment";
	private static final long serialVersionUID = 4356941101495446424L;

	// listenery i przyciski z widoku szukacza i filtra
	private ImageButton typPromoBtn;

	// szukacz i filtr
	private FiltrPromocji filtrPromocji;
	/**
	 * Replaced by a new PromocjaAdm before every query, both in onActivityCreated and in
	 * filtrujPromocje.
	 */
	private PromocjeSzukaczInterface promocjeSzukacz;
	private BazaInterface baza;

	// wyszukane promocje
	private List<Promocja> promocje;
	/**
	 * Root view from onCreateView; all child lookups go through it, and they only run when baza is
	 * non-null, which is the case where the promotions layout was inflated.
	 */
	View widok;

	// widok szczegolow
	TwoStateImageButton szczegolyButton;
	// nie trzymamy widoku szukacza w pamieci i nie ma go w bundle, bo jest
	// przegenerowywany za kazdym razem, przy kazdym stworzeniu tego fragmentu
	SzukaczKonfiguracja szukaczKonfiguracja;

	/**
	 * Last known state of the details toggle, 0 or 1, where 1 means details are shown;
	 * onActivityCreated uses it to bring a freshly inflated toggle back to the same state.
	 */
	private int szczegolyBtnState = 0;
	/**
	 * Passed as the last argument of getPromocje on both query paths.
	 */
	private static final int LIMIT = 0;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The application object must implement PmApplicationInterface, otherwise this cast throws
		// ClassCastException.
		baza = ((PmApplicationInterface) getActivity().getApplication()).getBaza();
		// Without a database only the error layout is shown, and onActivityCreated skips all
		// wiring because it checks the same field.
		if (baza == null) {
			widok = inflater.inflate(R.layout.blad_bazy, container, false);
		} else {
			widok = inflater.inflate(R.layout.f_promocja_szczegoly, container,
					false);
		}
		return widok;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (baza != null) {
			// The filter comes from the hosting activity, so the host must be a
			// ZamowienieActivity; all later edits go through this filter object.
			filtrPromocji = ((ZamowienieActivity) getActivity())
					.getFiltrPromocji();

			// przycisk pokaz wszystkie jesli szukamy po indeksie klienta
			final String indeks = filtrPromocji.getIndeksSzukanyDokladnie();
			final LinearLayout layoutPokazWszystkie = (LinearLayout) widok
					.findViewById(R.id.promocje_LayoutPokazWszystkieDlaKlienta);
			// The "show all" bar appears only while an exact index is set; clicking it clears that
			// index, hides the bar and runs the query again with the rest of the filter.
			if (indeks != null) {
				layoutPokazWszystkie.setVisibility(View.VISIBLE);
				Button przyciskPokazWszystkie = (Button) widok
						.findViewById(R.id.promocje_ButtonPokazWszystkieDlaKlienta);
				przyciskPokazWszystkie.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						filtrPromocji.setIndeksSzukanyDokladnie(null);
						layoutPokazWszystkie
								.setVisibility(View.GONE);
						filtrujPromocje();
					}
				});
			}

			// polacz z baza zeby uzyskac promocje
			promocjeSzukacz = new PromocjaAdm(baza);
			// First load; a database error here is only logged, while filtrujPromocje also resets
			// the list and shows the message.
			try {
				promocje = promocjeSzukacz.getPromocje(baza, ((ZamowienieActivity) getActivity())
						.getKlient(), filtrPromocji, LIMIT);

				// An empty result still builds the list, and a short toast tells the user nothing
				// was found.
				if (promocje.size() == 0)
					Toast.makeText(getActivity(),
							R.string.prom_nie_znaleziono, Toast.LENGTH_SHORT)
							.show();
			} catch (BazaSqlException e) {
				Log.e(TAG, e.getMessage(), e);
			}

			// adapter na liscie promocji
			final ListAdapter adapter = new ListAdapterPaski(
					new PromocjeListAdapter<Promocja>(getActivity(), baza, ((ZamowienieActivity) getActivity())
							.getKlient(), promocje));
			((ListView) widok.findViewById(R.id.promocje__ListViewPromocje))
					.setAdapter(adapter);

			// odfiltruj oferte wg kliknietej promocji
			((ListView) widok.findViewById(R.id.promocje__ListViewPromocje))
					.setOnItemClickListener(new OnItemClickListener() {

						// A click hands the chosen promotion to the activity, which filters the
						// offer by it.
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							((ZamowienieActivity) getActivity())
									.odfiltrujPromocjeWOfercie((Promocja) parent
											.getItemAtPosition(position));
						}
					});

			// szukacz z filtrem
			szukaczKonfiguracja = getSzukaczKonfiguracja();
			// Sets up the search bar with a text field that reacts to Enter, an extra filter
			// button and an expand button. The clear slot gets FILTR_CZYSC only when the filter
			// holds something; for a cleared filter it gets PUSTY.
			szukaczKonfiguracja.konfigurujSzukacz(
					WIDOKI_SZUKACZA.FILTR_TEKST_ENTER, filtrPromocji
							.isWyczyszczony() ? WIDOKI_SZUKACZA.PUSTY
							: WIDOKI_SZUKACZA.FILTR_CZYSC,
					WIDOKI_SZUKACZA.FILTR_DODATKOWY, WIDOKI_SZUKACZA.ROZWIN_POZYCJE);

			// typy promocji
			typPromoBtn = (ImageButton) getView().findViewById(
					R.id.szukacz_ImageButtonFiltrDodatkowy);
			// Keeps the type icon inside the button bounds without cropping.
			typPromoBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			// Makes the icon match the filter type before the user touches anything; after this it
			// is refreshed only when filtrujPromocje runs.
			odswiezPromoBtn();

			// The type choice dialog belongs to the activity; this fragment only opens it.
			typPromoBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					((ZamowienieActivity) getActivity()).pokazDialogTypFiltru();
				}
			});


			// przycisk szczegolow
			szczegolyButton = (TwoStateImageButton) widok
					.findViewById(R.id.szukacz_ButtonSzczegoly);
			// First image is the off state (0), second the on state (1).
			szczegolyButton.setStateImages(pl.fenvidor.pm.base.android.R.drawable.ic_arrow_off,
					pl.fenvidor.pm.base.android.R.drawable.ic_arrow_on);
			szczegolyButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					uaktualnijStanSzczegoly();
				}
			});

			// jesli odtwarzamy szczegoly i ikona nie pokazuje tego to dopisz
			// szczegolowosc do niej
			if (szczegolyButton.getCurrentState() != szczegolyBtnState) {
				Log.d("promoP", "stany rozne pdomiana");
				// Brings a newly created toggle back to the remembered state and pushes that state
				// to the list adapter.
				szczegolyButton.setCurrentState(szczegolyBtnState);
				uaktualnijStanSzczegoly();
			}


			// szukajka
			// pole tekstowe wyszukiwania promocji
			final EditText editTextSzukacz = (EditText) getView().findViewById(
					R.id.szukacz_EditTextTekst);

			// Fills the field from the filter so a recreated view shows the last search text.
			editTextSzukacz.setText(filtrPromocji.getNazwaLubIndeksSzukany());
			editTextSzukacz.setHint(R.string.prom_hint_szuk_prom);

			// Przycisk czyszczacy filtr promocji.
			ImageButton buttonCzysc = (ImageButton) getView().findViewById(
					R.id.szukacz_ImageButtonCzysc);
			// Clearing resets the whole filter, runs the query again, shows an empty search bar
			// and hides the keyboard.
			buttonCzysc.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					filtrPromocji.wyczysc();
					filtrujPromocje();
					szukaczKonfiguracja
							.aktualizujPoWyszukaniu("", filtrPromocji
									.isWyczyszczony());

					InputMethodManager imm = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			});

			// co zrobic gdy naciskamy przycisk entera w tekscie (ukryj
			// klawiature, filtruj promocje)
			editTextSzukacz.setOnKeyListener(new OnKeyListener() {
				// Only the key-down of Enter starts a search and returns true to consume it; every
				// other key, including Enter's key-up, returns false and reaches the text field as
				// normal.
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// If the event is a key-down event on the "enter" button
					if ((event.getAction() == KeyEvent.ACTION_DOWN)
							&& (keyCode == KeyEvent.KEYCODE_ENTER)) {
						// Perform action on key press
						filtrPromocji.setNazwaLubIndeksSzukany(editTextSzukacz
								.getText().toString());
						filtrujPromocje();
						szukaczKonfiguracja.aktualizujPoWyszukaniu(
								filtrPromocji.getNazwaLubIndeksSzukany(),
								filtrPromocji.isWyczyszczony());
						InputMethodManager imm = (InputMethodManager) getActivity()
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
						return true;
					}
					return false;
				}
			});

			// Przycisk wyszukujacy promocje.
			ImageButton buttonSzuk = (ImageButton) getView().findViewById(
					R.id.szukacz_ImageButtonSzukaj);
			// Same steps as pressing Enter: copy the text into the filter, query, update the
			// search bar, hide the keyboard.
			buttonSzuk.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(android.view.View v) {
					filtrPromocji.setNazwaLubIndeksSzukany(editTextSzukacz
							.getText().toString());
					filtrujPromocje();
					szukaczKonfiguracja.aktualizujPoWyszukaniu(
							filtrPromocji.getNazwaLubIndeksSzukany(),
							filtrPromocji.isWyczyszczony());
					InputMethodManager imm = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			});

			// pokaz szczegoly jesli na liscie jest tylko jedna promocja
			if (adapter.getCount() == 1) {
				// With exactly one promotion on the list, details are switched on automatically;
				// this also overwrites the remembered toggle state.
				szczegolyButton.setCurrentState(1);
				uaktualnijStanSzczegoly();
			}
		}
	}

	/**
	 * Uaktualnia wyglad listy po kliknieciu szczegolow
	 */
	private void uaktualnijStanSzczegoly() {
		// Unwraps ListAdapterPaski to reach the PromocjeListAdapter inside it, so an adapter must
		// already be set on the list; both loading paths set it before calling this.
		ListView listView = (ListView) widok
				.findViewById(R.id.promocje__ListViewPromocje);
		((PromocjeListAdapter) ((ListAdapterPaski) listView
				.getAdapter()).getListAdapter())
				.setSzczegolyVisible(szczegolyButton.getCurrentState() == 1);

		// zapamietaj stan przycisku szczegolow dla odtworzenia w
		// onActivityCreated
		szczegolyBtnState = szczegolyButton.getCurrentState();
	}

	/**
	 * Odswieza przycisk typow promocji w zaleznosci od wybranego typu
	 * promocji w filtrze
	 */
	private void odswiezPromoBtn() {
		// Picks the search-bar icon for the filter type; a type not listed here leaves the
		// previous icon in place.
		switch (filtrPromocji.getTypPromocji()) {
		case DOWOLNE:
			typPromoBtn.setImageResource(R.drawable.promo_dowolna_szukacz);
			break;
		case CENOWE:
			typPromoBtn.setImageResource(R.drawable.promo_cenowa_szukacz);
			break;
		case GAZETKOWA:
			typPromoBtn.setImageResource(R.drawable.promo_gazetkowa_szukacz);
			break;
		case RABATOWE:
			typPromoBtn.setImageResource(R.drawable.promo_rabatowa_szukacz);
			break;
		case PAKIETY:
			typPromoBtn.setImageResource(R.drawable.promo_pakietowa_szukacz);
			break;
		}
	}

	/**
	 * Zastosowuje obecnie ustawiony filtr promocji do wyszukania promocji i ich
	 * wyswietlenia
	 */
	public void filtrujPromocje() {
		// Order matters: icon, then search bar, then the query, then a new adapter, and finally
		// the details state, because the new adapter starts with details hidden.
		Log.d(TAG, "filtrujPromocje, filtrPromocji: " + filtrPromocji.toString());

		odswiezPromoBtn();

		szukaczKonfiguracja.aktualizujPoWyszukaniu(filtrPromocji
				.getNazwaLubIndeksSzukany(), filtrPromocji.isWyczyszczony());

		// pobierz promocje z filtrowaniem
		promocjeSzukacz = new PromocjaAdm(baza);
		try {
			promocje = promocjeSzukacz.getPromocje(baza, ((ZamowienieActivity) getActivity())
					.getKlient(), filtrPromocji, LIMIT);

			if (promocje.size() == 0)
				Toast.makeText(getActivity(), R.string.prom_nie_znaleziono,
						Toast.LENGTH_SHORT).show();

		} catch (BazaSqlException e) {
			Log.e(TAG, e.getMessage(), e);
			// On failure the list is replaced by an empty one so the adapter still gets a list,
			// and the error message is shown to the user.
			promocje = new ArrayList<Promocja>();
			Toast.makeText(getActivity(), e.getMessage(),
					Toast.LENGTH_SHORT).show();
		}


		// umieszczenie reprezentacji promocji na liscie
		final ListAdapter listAdapter = new ListAdapterPaski(
				new PromocjeListAdapter<Promocja>(getActivity(), baza, ((ZamowienieActivity) getActivity())
						.getKlient(), promocje));

		((ListView) widok.findViewById(R.id.promocje__ListViewPromocje))
				.setAdapter(listAdapter);
		// Re-applies the toggle to the new adapter so details stay shown or hidden as before.
		uaktualnijStanSzczegoly();
	}

	/**
	 * Builds a new configuration object on every call around the search bar layout from the base
	 * library; getView() must already exist, so this works only after onCreateView.
	 */
	public SzukaczKonfiguracja getSzukaczKonfiguracja() {
		ViewGroup szukaczWidok = (ViewGroup) getView().findViewById(
				pl.fenvidor.pm.base.android.R.id.szukacz_LinearLayout);
		return new SzukaczKonfiguracja(szukaczWidok);
	}
}
