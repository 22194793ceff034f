package pl.fenvidor.pm.android.tmobiz.wiadomosci.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.wiadomosci.FiltrWiadomosci;
import pl.fenvidor.pm.android.tmobiz.wiadomosci.NowaWiadomosc;
import pl.fenvidor.pm.android.tmobiz.wiadomosci.OdbiorcaWiadomosci;
import pl.fenvidor.pm.android.tmobiz.wiadomosci.STATUS_WIADOMOSCI;
import pl.fenvidor.pm.android.tmobiz.wiadomosci.Wiadomosc;
import pl.fenvidor.pm.android.tmobiz.wiadomosci.WiadomosciDAO;
import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.synchronizacja.ui.DialogSynchronizacja;
import pl.fenvidor.pm.base.android.ui.utils.SzukaczKonfiguracja;
import pl.fenvidor.pm.base.android.utils.Komunikaty;

/**
 * Message list screen: loads messages using the activity's filter and wires the search bar. The
 * scroll position is saved on the activity, so the list returns to it after message details are
 * closed.
 */
public class WiadomosciFragment extends Fragment {

	private static final String TAG = "WiadomosciFragment";

	private WiadomosciActivity wiadomosciActivity;

	private BazaInterface baza;

	private WiadomosciDAO wiadomosciDAO;

	private List<OdbiorcaWiadomosci> odbiorcyWiadomosci;

	/**
	 * The same list object is handed to the adapter. Removing items from it, as delete-all does,
	 * changes what the list shows after notifyDataSetChanged.
	 */
	List<Wiadomosc> wiadomosci;

	private WiadomosciListAdapter wiadomosciAdapter;

	private FiltrWiadomosci filtrWiadomosci;

	private InputMethodManager inputManager;

	/**
	 * True while the filter is at its default. It is passed to the search bar to decide which
	 * buttons it shows.
	 */
	private boolean filtrWyczyszczony = true;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.d("wiad", "onActivityCreated frag");
		super.onActivityCreated(savedInstanceState);
		this.wiadomosciActivity = (WiadomosciActivity) getActivity();
		this.baza = ((PmApplicationInterface) getActivity().getApplication())
				.getBaza();
		inputManager = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		this.wiadomosciDAO = new WiadomosciDAO(this.baza);

		// Restores the saved search text into the field before loading. With no filter, the flag
		// stays true.
		this.filtrWiadomosci = wiadomosciActivity.getFiltrWiadomosci();
		if (filtrWiadomosci != null) {
			String tekst = filtrWiadomosci.getSzukanyTekst();
			((EditText) getActivity().findViewById(R.id.szukacz_EditTextTekst)).setText(tekst);
			filtrWyczyszczony = filtrWiadomosci.jestDomyslny();
		}

		// Runs here rather than in onCreateView because ustawWiadomosci needs both the inflated
		// view and the DAO created above.
		ustawWiadomosci(filtrWiadomosci);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Reloads messages and recipients from the database, then rebuilds the adapter, listeners,
	 * counters and search bar state. Every search and clear calls this again, so each call
	 * replaces the adapter.
	 */
	public void ustawWiadomosci(FiltrWiadomosci filtr) {
		View v = getView();

		try {
			this.wiadomosci = wiadomosciDAO.getWiadomosciDoWidoku(filtr);
			this.odbiorcyWiadomosci = wiadomosciDAO
					.getOdbiorcyWiadomosciWszyscy();
			wiadomosciDAO.uzupelnijWiadomoscOdbiorcami(wiadomosci,
					odbiorcyWiadomosci);
		} catch (BazaSqlException e) {
			Log.e(TAG, e.getMessage(), e);
			this.wiadomosci = new ArrayList<Wiadomosc>();
			this.odbiorcyWiadomosci = new ArrayList<OdbiorcaWiadomosci>();
			Toast.makeText(getActivity(), String.valueOf(e.getMessage()),
					Toast.LENGTH_LONG).show();
		}

		final ListView listaWiadomosci = (ListView) v
				.findViewById(R.id.f_wiadomosci_ListViewWiadomosci);
		wiadomosciAdapter = new WiadomosciListAdapter(getActivity(), wiadomosci,
				baza, wiadomosciActivity);

		listaWiadomosci.setAdapter(wiadomosciAdapter);
		// przywraca zapamietana pozycje listy
		listaWiadomosci.setSelectionFromTop(
				wiadomosciActivity.getPozycjaListy(), 0);

		listaWiadomosci.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				wiadomosciAdapter.onClickWiadomosc(position);
				// Stores the first visible row so that setSelectionFromTop can return the list to
				// it next time.
				wiadomosciActivity.setPozycjaListy(listaWiadomosci
						.getFirstVisiblePosition());
			}
		});

		ViewGroup szukaczWidok = (ViewGroup) v
				.findViewById(pl.fenvidor.pm.base.android.R.id.szukacz_LinearLayout);

		final SzukaczKonfiguracja szukaczKonfiguracja = new SzukaczKonfiguracja(
				szukaczWidok);
		szukaczKonfiguracja.konfigurujSzukacz(SzukaczKonfiguracja.WIDOKI_SZUKACZA.HOME,
				SzukaczKonfiguracja.WIDOKI_SZUKACZA.ZAAWANSOWANE, SzukaczKonfiguracja.WIDOKI_SZUKACZA.FILTR_TEKST_ENTER,
				SzukaczKonfiguracja.WIDOKI_SZUKACZA.SYNCHRONIZUJ);

		szukaczWidok.findViewById(R.id.szukacz_ImageButtonHome)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						wiadomosciActivity.finish();
					}
				});

		szukaczWidok.findViewById(R.id.szukacz_ImageButtonFiltrZaawansowany)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						wiadomosciActivity.pokazFiltrZaawansowany();
					}
				});

		szukaczWidok.findViewById(R.id.szukacz_ImageButtonSynchronizacja)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pokazSynchronizacje();
					}
				});

		((Button) v.findViewById(R.id.f_wiadomoscii_ButtonNowaWiad))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A new message starts from an empty draft with no selected recipients,
						// and details are opened with no message.
						wiadomosciActivity
								.setTrybPracy(WiadomosciActivity.TRYB_PRACY.NOWA);
						wiadomosciActivity
								.setNowaWiadomsc(new NowaWiadomosc(null, null,
										null, false, false, null, null));
						wiadomosciActivity
								.setKodyZaznaczonychOdbiorcow(new ArrayList<Integer>());
						wiadomosciActivity.pokazSzczegolyWiadomosci(null);
					}
				});

		((Button) v.findViewById(R.id.f_wiadomosci_ButtonUsunWszystkie))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Komunikaty
								.potwierdzenie(
										wiadomosciActivity,
										wiadomosciActivity
												.getResources()
												.getString(
														R.string.wiadomosci_usunac_wszystkie_potwierdzenie),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// Each message is deleted in the database first.
												// Then the shared list is emptied and the adapter
												// and the counters refreshed.
												for (Wiadomosc wiad : wiadomosci) {
													wiadomosciDAO
															.usunWiadomosc(wiad);
												}
												wiadomosci.clear();
												wiadomosciAdapter
														.notifyDataSetChanged();
												ustawLiczniki(getView());
											}
										});
					}
				});

		ustawLiczniki(v);

		// Przycisk czyszczenia
		((ImageButton) getActivity().findViewById(
				R.id.szukacz_ImageButtonCzysc))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						EditText editText = (EditText) getActivity()
								.findViewById(R.id.szukacz_EditTextTekst);
						// The field is emptied and the filter reset before reloading, so the
						// reload uses the default filter. Only then is the flag set and the search
						// bar updated.
						editText.requestFocus();
						editText.setText("");
						filtrWiadomosci.ustawDomyslnyFiltr();
						ustawWiadomosci(filtrWiadomosci);
						filtrWyczyszczony = true;
						szukaczKonfiguracja.aktualizujPoWyszukaniu("",
								filtrWyczyszczony);
					}
				});

		// Przycisk szukaj --------
		final EditText editText = (EditText) getActivity().findViewById(
				R.id.szukacz_EditTextTekst);
		editText.setHint(pl.fenvidor.pm.base.android.R.string.szukaj);

		editText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// If the event is a key-down event on the "enter"
				// button
				if ((event.getAction() == KeyEvent.ACTION_DOWN)
						&& (keyCode == KeyEvent.KEYCODE_ENTER)) {
					String tekst = editText.getText().toString();
					filtrWiadomosci.setSzukanyTekst(tekst);
					ustawWiadomosci(filtrWiadomosci);
					filtrWyczyszczony = filtrWiadomosci.jestDomyslny();
					szukaczKonfiguracja.aktualizujPoWyszukaniu(tekst,
							filtrWyczyszczony);
					return true;
				}
				return false;
			}
		});

		((ImageButton) getActivity().findViewById(
				R.id.szukacz_ImageButtonSzukaj))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String tekst = editText.getText().toString();
						filtrWiadomosci.setSzukanyTekst(tekst);
						ustawWiadomosci(filtrWiadomosci);
						filtrWyczyszczony = filtrWiadomosci.jestDomyslny();
						szukaczKonfiguracja.aktualizujPoWyszukaniu(tekst,
								filtrWyczyszczony);
					}
				});

		// wstawia widocznosc przyciskow zmiany widoku i czyszczenia
		szukaczKonfiguracja.aktualizujPoWyszukaniu(editText.getText()
				.toString(), filtrWyczyszczony);

		// Hides the keyboard after every reload, including one started by pressing Enter.
		inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);

	}

	void pokazSynchronizacje() {
		// Does nothing if a dialog with this tag is already shown, so repeated taps open only one.
		if (getActivity().getSupportFragmentManager().findFragmentByTag(
				"dialogSynchronizacja") == null) {
			DialogFragment dialogFragment = new DialogSynchronizacja();
			Bundle args = new Bundle();
			// Two class names joined by '#', passed to DialogSynchronizacja under this key.
			args.putString("klasa_synchronizacji",
					"pl.fenvidor.pm.android.tmobiz.wiadomosci_do_kh.WiadomosciKhSynchronizacja#pl.fenvidor.pm.android.tmobiz.wiadomosci.WiadomosciSynchronizacja");
			dialogFragment.setArguments(args);
			Log.d("dialogSynchronizacja",
					"pokazSynchronizacje, klasaSynchro: "
							+ dialogFragment.getArguments().getString(
									"klasa_synchronizacji"));
			dialogFragment.show(getActivity().getSupportFragmentManager(),
					"dialogSynchronizacja");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView");
		View v = inflater.inflate(R.layout.f_wiadomosci, null);

		return v;
	}

	/**
	 * Counts received messages whose first recipient entry is unread. Messages with an empty
	 * recipient list are not counted. For example, three received messages whose first entries are
	 * unread, read and absent give 1.
	 */
	/** Liczniki nad listą: wszystkie i nieprzeczytane wiadomości z listy. */
	private void ustawLiczniki(View v) {
		((TextView) v.findViewById(R.id.f_wiadomosci_sumaWszystkich))
				.setText(String.valueOf(wiadomosci.size()));
		((TextView) v.findViewById(R.id.f_wiadomosci_sumaNieprzeczytanych))
				.setText(String.valueOf(getIloscNieprzeczytanychWiadomosci()));
	}

	private int getIloscNieprzeczytanychWiadomosci() {
		int res = 0;
		for (Wiadomosc w : this.wiadomosci) {
			if (w.getStatus().equals(STATUS_WIADOMOSCI.ODEBRANA)
					&& w.getListaOdbiorcow().size() > 0
					&& !((OdbiorcaWiadomosci) w.getListaOdbiorcow().get(0)).isPrzeczytana()) {
				res++;
			}
		}
		return res;
	}

	/**
	 * @return wiadomosciAdapter
	 */
	public WiadomosciListAdapter getWiadomosciAdapter() {
		return wiadomosciAdapter;
	}

	/**
	 * @param wiadomosciAdapter
	 *            wiadomosciAdapter do ustawienia
	 */
	public void setWiadomosciAdapter(WiadomosciListAdapter wiadomosciAdapter) {
		this.wiadomosciAdapter = wiadomosciAdapter;
	}

}
