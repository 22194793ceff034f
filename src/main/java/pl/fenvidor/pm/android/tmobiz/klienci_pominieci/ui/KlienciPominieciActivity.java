/*
 * Shows the clients skipped in the route plan for one day. onCreate reads the plan date from the
 * intent, loads the skipped clients once through KlientAdm with the application's database, writes
 * the header as label plus formatted date, and only then sets the adapter. The inner adapter reads
 * the klienciPominieci list that onCreate filled, so the list must be loaded before the adapter is
 * attached. Rows are built on each getView call.
 */
package pl.fenvidor.pm.android.tmobiz.klienci_pominieci.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Date;
import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.klienci.KlientAdm;
import pl.fenvidor.pm.android.tmobiz.utils.Formatowanie;
import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.klienci.KlientInterface;

/**
 * Lista klientow pominietych w planie: klientow, ktorych czestotliwosc wizyt (param_f) nie jest
 * spelniona wokol dnia planu (KlientAdm.getKlieciPominieci). Dzien planu przychodzi w extra
 * "dataTrasowek" (Date), z TrasowkiActivity.przejdzDoKlienciPominieci.
 */
public class KlienciPominieciActivity extends FragmentActivity {

	/**
	 * Filled only in onCreate; the list is not reloaded later, so it shows the state at screen
	 * creation.
	 */
	private List<KlientInterface> klienciPominieci;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kliecni_pominieci);

		Date dataTrasowek = (Date) getIntent().getSerializableExtra("dataTrasowek");

		KlientAdm klientAdm = new KlientAdm(((PmApplicationInterface) getApplication()).getBaza());
		klienciPominieci = klientAdm.getKlieciPominieci(dataTrasowek);

		TextView naglowek = (TextView) findViewById(R.id.f_klienci_pominieci_naglowek);
		naglowek.setText(getString(R.string.klienci_pomineci_naglowek) + " "
				+ new Formatowanie(this).dateToStr(dataTrasowek));

		ListView lista = (ListView) findViewById(R.id.f_klienci_pomineci_listView);
		lista.setAdapter(new KlienciPominieciListAdapter());
	}

	/**
	 * Wiersz: skrot klienta, adres i wspolczynnik czestotliwosci wizyt (param_f).
	 */
	private class KlienciPominieciListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return klienciPominieci.size();
		}

		@Override
		public Object getItem(int position) {
			return klienciPominieci.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// A recycled row is reused as is; all three text fields are set below, so no text from
			// an earlier client remains.
			if (view == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// With a null parent the layout_ attributes of the row's root element are not
				// applied.
				view = vi.inflate(R.layout.klienci_pominieci_pozycja, null);
			}

			KlientInterface klient = klienciPominieci.get(position);

			((TextView) view.findViewById(R.id.klienci_pominieci_pozycja_TextViewKhSkrot)).setText(klient.getSkrot());

			((TextView) view.findViewById(R.id.klienci_pominieci_pozycja_TextViewKhAdres)).setText(naPusty(klient
					.getAdresKod())
					+ " " + naPusty(klient.getAdresMiasto()) + ", " + naPusty(klient.getAdresUlica()));

			// Clients without param_f are listed too; for them the value is empty.
			((TextView) view.findViewById(R.id.klienci_pominieci_pozycja_TextViewParamF)).setText(getString(R.string.trasowki_pozycja_wspolczynnik_f)
					+ " " + naPusty(klient.getParamF()));

			return view;
		}

		/**
		 * Turns null into "" so the address does not show "null"; e.g. code "00-001", city null,
		 * street "Dluga 5" gives "00-001 , Dluga 5".
		 */
		private String naPusty(String tekst) {
			return tekst == null ? "" : tekst;
		}
	}

}
