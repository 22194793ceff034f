/*
 * Shows the order history list inside the hosting HistZamActivity and wires up its search bar
 * buttons. When the activity is created, the fragment takes the database, the filter and the
 * two-pane flag from the host. It then loads the orders that match the filter into a
 * HistZamListAdapter, hooks up the list and search bar controls, and may offer to switch to the
 * OBCE_DO_ZATWIERDZENIA filter. The filter object is shared with the host, so any change to it
 * followed by ustawZamowienia reloads the list. The host also keeps the scroll position in
 * pozycjaListyZamowien, which is saved before an order is opened and restored on every reload.
 */
package pl.fenvidor.pm.android.tmobiz.historia_zamowien.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.historia_zamowien.FiltrZamowienia;
import pl.fenvidor.pm.android.tmobiz.utils.WalutyDAO;
import pl.fenvidor.pm.android.tmobiz.zamowienia.Zamowienie;
import pl.fenvidor.pm.android.tmobiz.zamowienia.ZamowienieDAO;
import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.konfiguracja.KonfiguracjaDAO;
import pl.fenvidor.pm.base.android.ui.utils.SzukaczKonfiguracja;
import pl.fenvidor.pm.base.android.utils.Komunikaty;

/**
 * Widok listy zamówień w postaci Fragment.
 *
 */

public class HistZamFragment extends Fragment implements Serializable {

	private static final long serialVersionUID = -3638541444687725861L;

	private static final String TAG = "HistZamFragment";

	private static final int RESULT_WYSLANIE_ZAM = 0;
	/**
	 * Request code for opening the order positions screen. It must equal the literal 1 passed to
	 * startActivityForResult in the item click listener, or onActivityResult will not handle that
	 * result.
	 */
	private static final int RESULT_PRZEJSCIE_DO_POZYCJI = 1;

	private Context ctx;
	private BazaInterface baza;

	private FiltrZamowienia filtrZamowien;
	private ZamowienieDAO zamowieniaAdm;

	/**
	 * True when the host shows two panes. In that case the advanced filter and clear-filter
	 * buttons get no listeners, and the clear button is kept hidden.
	 */
	private boolean mamyDwaPaneleWidoku;

	private HistZamActivity histZamActivity;

	private WalutyDAO walutyDAO;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is attached by the container, not here. Every findViewById on getView is
		// therefore deferred to onActivityCreated and later callbacks.
		return inflater.inflate(R.layout.f_hist_zamowien,
				container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This cast requires the host to be a HistZamActivity; any other host throws
		// ClassCastException here.
		histZamActivity = (HistZamActivity) getActivity();
		ctx = getActivity().getApplicationContext();
		baza = ((PmApplicationInterface) getActivity().getApplication())
				.getBaza();
		mamyDwaPaneleWidoku = histZamActivity.isMamyDwaPaneleWidoku();
		// This is the host's own filter object, not a copy, so changes made here are seen by the
		// activity and the other way round.
		filtrZamowien = histZamActivity.getFiltr();
		zamowieniaAdm = new ZamowienieDAO(getActivity(), baza);

		walutyDAO = new WalutyDAO(baza, getActivity());

		// The list is loaded before the controls are set up, and both need the DAOs above and the
		// inflated view from onCreateView.
		ustawZamowienia();
		inicjujKontrolki();

		// wyswietlenie okna dialogowego z pytaniem czy filtrowac po
		// niezatwierdzonych zamowienia obcych obcych
		ustawDialogNiezatwierdzoneZamowienia();
	}

	/**
	 * <b>ustawInfoZamowieniaBrakPozycji</b> <br>
	 * Wyswietla informacje ze sa zam nie wyslane gdyz brak dla nich pozycji
	 */
	private void ustawInfoZamowieniaBrakPozycji() {
		try {
			// A toast is shown only for a positive count. A database error is logged, and the user
			// sees nothing.
			int liczbaZamowienBrakPozycjiDoWys = zamowieniaAdm
					.getLiczbaZamowienBrakPozycjiDoWys();
			if (liczbaZamowienBrakPozycjiDoWys > 0) {
				String infoTekst = String.format(
						getString(R.string.hist_zam_zamowienia_brak_pozycji),
						liczbaZamowienBrakPozycjiDoWys);
				Toast.makeText(getActivity(), infoTekst,
						Toast.LENGTH_LONG).show();
			}
		} catch (BazaSqlException e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}

	/**
	 * <b>ustawDialogNiezatwierdzoneZamowienia</b><br>
	 * Wyswietlenie okna dialogowego z zapytaniem o ustawienie filtra po
	 * niezatwierdzonych zamowieniach obcych
	 */
	private void ustawDialogNiezatwierdzoneZamowienia() {
		// oba warunki musza byc spelnione
		if (!histZamActivity.isZamknietoPowiadomienieDialog()
				&& histZamActivity.saZamowieniaNiezatwierdzone(baza)) {
			// The yes answer switches the shared filter to OBCE_DO_ZATWIERDZENIA and reloads the
			// list. Both answers set the host's closed flag, so the dialog is not offered again
			// while that flag stays set.
			DialogInterface.OnClickListener onClickListenerYES = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					filtrZamowien
							.setRodzajZamowienia(FiltrZamowienia.FILTR_RODZAJ_ZAMOWIENIA.OBCE_DO_ZATWIERDZENIA);
					ustawZamowienia();
					histZamActivity
							.setZamknietoPowiadomienieDialog(true);
				}
			};

			DialogInterface.OnClickListener onClickListenerNO = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					histZamActivity
							.setZamknietoPowiadomienieDialog(true);
				}
			};

			Komunikaty.potwierdzenieTakNie(getActivity(),
					getString(R.string.hist_zam_niezatwierdzone_filtruj),
					onClickListenerYES, onClickListenerNO);
		}
	}

	/**
	 * Refreshes the search bar and the info section first, then queries the orders for the current
	 * filter and installs a new adapter. On a database error the list is empty and an error
	 * message appears. Because the adapter then has zero items, the not-found toast also shows.
	 */
	public void ustawZamowienia() {
		aktualizujSzukacz();
		aktualizujInfoZamAnulowaneIlsocDni();

		List<Zamowienie> zamowienia;
		try {
			zamowienia = zamowieniaAdm.zamowienia(filtrZamowien);
		} catch (BazaSqlException e) {
			Log.e(TAG, "ustawZamowienia", e);
			zamowienia = new ArrayList<Zamowienie>();
			Komunikaty.blad(ctx, R.string.hist_zam_blad);
		}
		// A fresh adapter is built on every call, with the currency symbol read from configuration
		// each time. The list then scrolls back to the position the host saved.
		HistZamListAdapter adapter = new HistZamListAdapter(ctx,
				zamowienia, baza, getActivity(),getWalutaZKonfiguracji());
		((ListView) getView().findViewById(R.id.f_hist_zamowien_ListViewZam))
				.setAdapter(adapter);
		((ListView) getView().findViewById(R.id.f_hist_zamowien_ListViewZam))
				.setSelection(histZamActivity.pozycjaListyZamowien);

		if (adapter.getCount() == 0) {
			Toast.makeText(getActivity(), R.string.hist_zam_nie_znaleziono,
					Toast.LENGTH_SHORT).show();
		}
	}

	private String getWalutaZKonfiguracji() {
		return walutyDAO.getWalutaSymbolZKonfiguracji();
	}

	/**
	 * Aktualizuje tekst wyswietlajacy ilosc dni w sekcji informacyjnej dla
	 * zamowien obcych do zatwierdzenia przez uzytkownika
	 */
	private void aktualizujInfoZamAnulowaneIlsocDni() {
		// A day count of 0 is shown as a dash. For example, 0 gives "-" and 14 gives "14" in the
		// formatted info text.
		int liczbaDni = (new KonfiguracjaDAO(baza))
				.getIntParametr("ilosc_dni_do_zatw_zam_obcych");
		String liczbaDniStr;
		if (liczbaDni == 0) {
			liczbaDniStr = "-";
		} else {
			liczbaDniStr = String.valueOf(liczbaDni);
		}

		String infoTekst = String
				.format(getString(R.string.hist_zam_info_zam_anulowane_ilosc_dni),
						liczbaDniStr);
		((TextView) getView().findViewById(R.id.f_hist_zamowien_TextViewInfo))
				.setText(infoTekst);

		// The info section is visible only while the filter kind is OBCE_DO_ZATWIERDZENIA.
		boolean filtrObceDoZatwierdzenia = filtrZamowien.getRodzajZamowienia()
				.equals(FiltrZamowienia.FILTR_RODZAJ_ZAMOWIENIA.OBCE_DO_ZATWIERDZENIA);
		getView().findViewById(R.id.f_hist_zamowien_LayoutInfo).setVisibility(
				filtrObceDoZatwierdzenia ? View.VISIBLE : View.GONE);
	}

	private void aktualizujSzukacz() {
		// The clear button shows only in single-pane mode with a filter that is not cleared.
		getView()
				.findViewById(R.id.szukacz_ImageButtonCzysc)
				.setVisibility(
						!mamyDwaPaneleWidoku && !filtrZamowien.isWyczyszczony() ? View.VISIBLE
								: View.GONE);

		final ImageButton synchroBtn = (ImageButton) getView().findViewById(
				R.id.szukacz_ImageButtonSynchronizacja);
		// When orders are waiting for synchronization, the button gets the animated drawable. The
		// animation is started 100 ms later through a Handler on the current thread, not
		// immediately.
		if (saZamowieniaDoSynchronizacji()) {
			synchroBtn
					.setImageResource(pl.fenvidor.pm.base.android.R.drawable.synchro_anim);
			final AnimationDrawable anim = (AnimationDrawable) synchroBtn
					.getDrawable();

			Handler h = new Handler();
			Runnable r = new Runnable() {
				@Override
				public void run() {
					anim.start();
				}
			};
			h.postDelayed(r, 100);
		} else {
			synchroBtn
					.setImageResource(pl.fenvidor.pm.base.android.R.drawable.btn_ic_synchro);
		}
	}

	/**
	 * Whether exists at least one order to synchronize with server
	 * 
	 * @return true if at least one order can be synchronized with server
	 */
	private boolean saZamowieniaDoSynchronizacji() {
		return histZamActivity.saZamowieniaDoSynchronizacji(baza);
	}

	/**
	 * <b>inicjujKontrolki</b> <br>
	 * Wykonuje kod inicjalizujacy dzialanie kontrolek wyswietlanych w
	 * widoku<br>
	 */
	private void inicjujKontrolki() {
		((ListView) getView().findViewById(R.id.f_hist_zamowien_ListViewZam))
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Saves the first visible row in the host so that the next reload scrolls
						// back to it. The order is passed as an extra named "zamowienie".
						histZamActivity.pozycjaListyZamowien = ((ListView) 
								getView().findViewById(R.id.f_hist_zamowien_ListViewZam))
								.getFirstVisiblePosition();
						Intent intent = new Intent(ctx.getApplicationContext(),
								HistZamPozActivity.class);
						intent.putExtra("zamowienie", (Zamowienie) parent.getItemAtPosition(position));
						startActivityForResult(intent, 1);
					}
				});
		
		((ListView) getView().findViewById(R.id.f_hist_zamowien_ListViewZam))
			.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
				
				@Override
				public boolean onItemLongClick(AdapterView<?> parent,
						View view, int position, long id) {
					Log.d(TAG, "onLongClickListener");
					// Saves the scroll position like the click listener does, then lets the host
					// show the action dialog. Returning true consumes the long press, so the plain
					// click listener does not also fire.
					histZamActivity.pozycjaListyZamowien = ((ListView) 
							getView().findViewById(R.id.f_hist_zamowien_ListViewZam))
							.getFirstVisiblePosition();
					Zamowienie zamowienie = (Zamowienie) parent.getItemAtPosition(position);
		            ((HistZamActivity) getActivity()).pokazDialogAkjceHistZam(zamowienie);
					return true;
				}
				
			});

		ViewGroup szukaczWidok = (ViewGroup) getView().findViewById(
				pl.fenvidor.pm.base.android.R.id.szukacz_LinearLayout);
		SzukaczKonfiguracja szukaczKonfiguracja = new SzukaczKonfiguracja(
				szukaczWidok);
		// Sets up the search bar slots. Home and synchronize are always present, advanced filter
		// only in single-pane mode, and clear only in single-pane mode with a filter that is not
		// cleared.
		szukaczKonfiguracja.konfigurujSzukacz(SzukaczKonfiguracja.WIDOKI_SZUKACZA.HOME,
				!mamyDwaPaneleWidoku ? SzukaczKonfiguracja.WIDOKI_SZUKACZA.ZAAWANSOWANE
						: SzukaczKonfiguracja.WIDOKI_SZUKACZA.PUSTY,
				!filtrZamowien.isWyczyszczony() && !mamyDwaPaneleWidoku ? SzukaczKonfiguracja.WIDOKI_SZUKACZA.FILTR_CZYSC
						: SzukaczKonfiguracja.WIDOKI_SZUKACZA.PUSTY, SzukaczKonfiguracja.WIDOKI_SZUKACZA.SYNCHRONIZUJ);

		// Przycisk wcisniecia home
		final ImageButton butPre = (ImageButton) getView().findViewById(
				R.id.szukacz_ImageButtonHome);
		butPre.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Home closes the whole hosting activity, not just this fragment.
				getActivity().finish();
			}
		});

		// Przycisk wcisniecia filtrowania
		ImageButton butFil = (ImageButton) getView().findViewById(
				R.id.szukacz_ImageButtonFiltrZaawansowany);
		if (!mamyDwaPaneleWidoku) {
			butFil.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					histZamActivity.pokazFiltr();
				}
			});
		}

		// Przycisk czyszczenia filtrowania
		final ImageButton butUsun = (ImageButton) getView().findViewById(
				R.id.szukacz_ImageButtonCzysc);
		if (!mamyDwaPaneleWidoku) {
			butUsun.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Resets the shared filter, hides the button at once, and reloads the list
					// with the cleared filter.
					filtrZamowien.wyczysc();
					butUsun.setVisibility(View.GONE);
					ustawZamowienia();
				}
			});
		}

		// Przycisk wciacniecia synchronizuj
		ImageButton butSynchro = (ImageButton) getView().findViewById(
				R.id.szukacz_ImageButtonSynchronizacja);
		butSynchro.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				histZamActivity.pokazSynchronizacje();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();

		// Runs on every resume, including right after onActivityCreated on first start. This
		// refreshes the sync icon after a synchronization done elsewhere.
		aktualizujSzukacz();
		// wyswietlenie otrzymanych komunikatow
		ustawInfoZamowieniaBrakPozycji();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_OK from the positions screen reloads the list. Any other result code, including a
		// cancel from the back key, finishes the host activity. Other request codes go to the
		// superclass.
		if (requestCode == RESULT_PRZEJSCIE_DO_POZYCJI) {
			if (resultCode == getActivity().RESULT_OK) {
				ustawZamowienia();
			} else {
				getActivity().finish();
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	// getters & setters
	public BazaInterface getBaza() {
		return baza;
	}

	/**
	 * Only this field changes. zamowieniaAdm and walutyDAO keep the database instance given to
	 * them in onActivityCreated.
	 */
	public void setBaza(BazaInterface baza) {
		this.baza = baza;
	}

	public ZamowienieDAO getZamowieniaAdm() {
		return zamowieniaAdm;
	}

	public void setZamowieniaAdm(ZamowienieDAO zamowieniaAdm) {
		this.zamowieniaAdm = zamowieniaAdm;
	}

	public FiltrZamowienia getFiltrZamowien() {
		return filtrZamowien;
	}
}
