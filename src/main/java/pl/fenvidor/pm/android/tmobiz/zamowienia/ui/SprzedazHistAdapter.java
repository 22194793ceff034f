/*
 * Adapter for a list of historical sales rows. Each row shows the client short name, product
 * index, unit, net price, ordered quantity, value and issue date. The currency symbol is placed
 * beside both the price and the value. Rows are read straight from the list reference passed to
 * the constructor.
 */
package pl.fenvidor.pm.android.tmobiz.zamowienia.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.utils.Formatowanie;
import pl.fenvidor.pm.android.tmobiz.zamowienia.SprzedazHistorycznaPozycja;

public class SprzedazHistAdapter extends BaseAdapter {

	private String walutaSymbol;
	private List<SprzedazHistorycznaPozycja> sprzedazHistPozycje;
	private Formatowanie formatowanie;
	private Context context;

	public SprzedazHistAdapter(
			List<SprzedazHistorycznaPozycja> sprzedazHistPozycje,
			Context context, String walutaSymbol) {
		this.sprzedazHistPozycje = sprzedazHistPozycje;
		this.context = context;
		this.formatowanie = new Formatowanie(context);
		this.walutaSymbol = walutaSymbol;
	}

	@Override
	public int getCount() {
		return sprzedazHistPozycje.size();
	}

	@Override
	public Object getItem(int position) {
		return sprzedazHistPozycje.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply its position in the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A recycled row is reused as it is, since every field is overwritten below; a new row is
		// inflated without a parent.
		View v = convertView;
		if (v == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.sprzedaz_hist_pozycja, null);
		}

		TextView wartoscTextView = (TextView) v
				.findViewById(R.id.sprzedaz_hist_poz_wartosc);
		TextView zamIloscTextView = (TextView) v
				.findViewById(R.id.sprzedaz_hist_poz_zam_ilosc);
		TextView cenaNettoTextView = (TextView) v
				.findViewById(R.id.sprzedaz_hist_poz_cena_netto);
		TextView nazwaKlientaTextView = (TextView) v
				.findViewById(R.id.sprzedaz_hist_poz_nazwa_klienta);
		TextView dataWystawieniaTextView = (TextView) v
				.findViewById(R.id.sprzedaz_hist_poz_data_wystawienia);
		TextView indeksTowaruTextView = (TextView) v
				.findViewById(R.id.sprzedaz_hist_poz_indeks_towaru);
		TextView jmTextView = (TextView) v
				.findViewById(R.id.sprzedaz_hist_poz_jm);

		SprzedazHistorycznaPozycja sprzedazHistPoz = (SprzedazHistorycznaPozycja) getItem(position);

		nazwaKlientaTextView.setText(sprzedazHistPoz.getSkrotKlienta());
		// The concatenation turns the index into a String, so the CharSequence form of setText is
		// used.
		indeksTowaruTextView.setText(sprzedazHistPoz.getIndeksTowaru() + "");
		jmTextView.setText(sprzedazHistPoz.getJm());
		// Price and value are formatted as plain amounts; the currency symbol goes into the
		// separate labels set below.
		cenaNettoTextView
				.setText(formatowanie.doubleToKwotaStr(sprzedazHistPoz
						.getCenaTowaru()));
		// The quantity is formatted with its fractional part. A null
		// quantity throws here.
		zamIloscTextView.setText(formatowanie.doubleToIloscStr(sprzedazHistPoz
				.getIloscZamowiona().doubleValue()));
		wartoscTextView.setText(formatowanie.doubleToKwotaStr(sprzedazHistPoz
				.getWartosc()));

		dataWystawieniaTextView.setText(formatowanie
				.czasToStr(sprzedazHistPoz.getDataWystawienia()));

		TextView walutaSymbColEnNetto = (TextView) v
				.findViewById(R.id.waluta_symb_cena_netto);
		walutaSymbColEnNetto.setText(walutaSymbol);

		TextView walutaSymbWart = (TextView) v.findViewById(R.id.waluta_symb_wart);
		walutaSymbWart.setText(walutaSymbol);
		return v;
	}

}
