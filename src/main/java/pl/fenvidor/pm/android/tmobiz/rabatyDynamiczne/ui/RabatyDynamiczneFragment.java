/*
 * Shows the search bar and the discount list inside RabatyDynamiczneActivity, which it casts its
 * activity to, so it works only there. Once the activity is created it takes the activity's
 * filter, configures the search bar from it and fills the list. Enter or the search button write
 * the typed text into the filter as manufacturer name and rebuild the list. The clear button
 * empties the name through the activity and rebuilds. Each rebuild makes a new adapter, which runs
 * a fresh query.
 */
package pl.fenvidor.pm.android.tmobiz.rabatyDynamiczne.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.rabatyDynamiczne.FiltrRabatyDyn;
import pl.fenvidor.pm.base.android.ui.utils.SzukaczKonfiguracja;

public class RabatyDynamiczneFragment extends Fragment{

	private static final String TAG = "RabatyDynamiczneFragment";
	FiltrRabatyDyn filtrRabatyDyn;
	private EditText szukaczEditText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		final View view = inflater.inflate(R.layout.f_rabaty_dynamiczne, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The filter is the activity's own object, so setting the name on it here changes what the
		// activity's next query uses.
		filtrRabatyDyn = ( (RabatyDynamiczneActivity) getActivity()).getFiltrRabatyDyn();
		ustawWidokSzukacza( filtrRabatyDyn);
		ustawWidokRabatyDyn();
	}

	/**
	 * Ustawia widok szukacza i jego zdarzenia
	 */
	private void ustawWidokSzukacza( FiltrRabatyDyn filtrRabatyDyn  ) {



		final ViewGroup szukaczWidok = (ViewGroup) getView().findViewById(pl.fenvidor.pm.base.android.R.id.szukacz_LinearLayout);

		szukaczEditText = (EditText) szukaczWidok.findViewById(R.id.szukacz_EditTextTekst);
		final SzukaczKonfiguracja szukaczKonfiguracja = new SzukaczKonfiguracja(szukaczWidok);
		// The third view is FILTR_CZYSC only when a manufacturer name is already set, such as
		// after recreation with a saved search, otherwise PUSTY.
		szukaczKonfiguracja.konfigurujSzukacz(SzukaczKonfiguracja.WIDOKI_SZUKACZA.HOME, SzukaczKonfiguracja.WIDOKI_SZUKACZA.FILTR_TEKST_ENTER,
				filtrRabatyDyn.isUstawionaNazwaProd() ? SzukaczKonfiguracja.WIDOKI_SZUKACZA.FILTR_CZYSC : SzukaczKonfiguracja.WIDOKI_SZUKACZA.PUSTY);

		// Home
		szukaczWidok.findViewById(R.id.szukacz_ImageButtonHome).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				( (RabatyDynamiczneActivity) getActivity()).finish();
			}
		});

		// Wyczysc
		final EditText editText = (EditText) szukaczWidok.findViewById(R.id.szukacz_EditTextTekst);
		editText.setHint(pl.fenvidor.pm.base.android.R.string.szukaj);
		if (filtrRabatyDyn.isUstawionaNazwaProd()){
			szukaczKonfiguracja.aktualizujPoWyszukaniu(filtrRabatyDyn.getNazwa_producenta(), false);
		}
		((ImageButton) szukaczWidok.findViewById(R.id.szukacz_ImageButtonCzysc)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editText.requestFocus();
				editText.setText("");
				boolean tylkoNazwaProducenta = true;
				( (RabatyDynamiczneActivity) getActivity()).wyczyscFiltrRabatyDyn(tylkoNazwaProducenta);

				// The list is rebuilt with only the client code left in the filter, before the
				// search bar is updated.
				ustawWidokRabatyDyn();
				szukaczKonfiguracja.aktualizujPoWyszukaniu("", true);
			}
		});

		// Enter
		editText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only key-down Enter is handled; returning false for every other key lets the
				// EditText process typing normally.
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
					String szukanyTekst = editText.getText().toString();
					// wyszukujemy
					RabatyDynamiczneFragment.this.filtrRabatyDyn.setNazwa_producenta(szukanyTekst);
					ustawWidokRabatyDyn();

					szukaczKonfiguracja.aktualizujPoWyszukaniu(szukanyTekst, false);
					return true;
				} else {
					return false;
				}
			}
		});

		((ImageButton) szukaczWidok.findViewById(R.id.szukacz_ImageButtonSzukaj)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same path as Enter, for the search button.
				String szukanyTekst = editText.getText().toString();
				// wyszukujemy
				RabatyDynamiczneFragment.this.filtrRabatyDyn.setNazwa_producenta(szukanyTekst);

				ustawWidokRabatyDyn();

				szukaczKonfiguracja.aktualizujPoWyszukaniu(szukanyTekst, false);

			}
		});

	}

	public void ustawWidokRabatyDyn( ) {
		// A new adapter on each call: its constructor runs the database query, and an empty result
		// shows a short toast.
		final ListView rabatyDynamiczne = (ListView) getView().findViewById(R.id.f_rabaty_dynamiczne_listView);
		final RabatyDynamiczneListAdapter adapter = new RabatyDynamiczneListAdapter( (RabatyDynamiczneActivity) getActivity());
		Log.d(TAG, String.valueOf(adapter.getCount()));
		rabatyDynamiczne.setAdapter(adapter);
		if (adapter.getCount() <= 0){
			Toast.makeText(getActivity(), R.string.rabaty_dynamiczne_nie_znaleziono ,Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Replaces the activity's filter, but this fragment's filtrRabatyDyn field keeps the object it
	 * had.
	 */
	public void ustawFlitr(FiltrRabatyDyn filtr) {
		( (RabatyDynamiczneActivity) getActivity()).setFiltrRabatyDyn(filtr);
	}
}
