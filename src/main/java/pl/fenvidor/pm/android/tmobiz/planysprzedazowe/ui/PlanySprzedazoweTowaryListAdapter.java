/*
 * Lists the products available under a time-based sales plan, one row per product, showing its
 * name, index, unit, and net and gross prices. Both prices are formatted by one shared
 * Formatowanie and followed by the currency symbol given to the constructor. getView recycles
 * rows, fills every field again for each position, and alternates two background colours.
 */
package pl.fenvidor.pm.android.tmobiz.planysprzedazowe.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.planysprzedazowe.ZasobTowar;
import pl.fenvidor.pm.android.tmobiz.utils.Formatowanie;

/**
 * adapter do wyswietlania listy towarów dostępnych do sprzedaży na podstawie
 * czasowego planu sprzedazowego
 * 
 */
public class PlanySprzedazoweTowaryListAdapter extends BaseAdapter {

	/**
	 * lista towarów do wyświetlenia
	 */
	private final List<ZasobTowar> zasobyTowar;
	/**
	 * Kontekst
	 */
	private final Context context;
	/**
	 * Naprzemienne kolory wierszy listy.
	 */
	private final int[] colory;
	/**
	 * Obiekt z metodami formatującymi liczby i daty.
	 */
	private final Formatowanie formatowanie;
	/**
	 * sybmol waluty
	 */
	private String walutaSymbol;

	/**
	 * konstruktor adaptora towarów planu sprzedazowego
	 * 
	 * @param context
	 *            - obiekt kontekstu
	 * @param zasobyTowar
	 *            - lista towarów do wyświetlenia
	 * @param walutaSymbol
	 *            - symbol waluty
	 * */
	public PlanySprzedazoweTowaryListAdapter(Context context,
			List<ZasobTowar> zasobyTowar, String walutaSymbol) {
		super();
		// The light and dark list colours are indexed by position in getView.
		this.colory = new int[] { R.color.lista_jasny, R.color.lista_ciemny };
		this.context = context;
		this.zasobyTowar = zasobyTowar;
		this.formatowanie = new Formatowanie(this.context);
		// The same symbol is attached to every net and gross price in the list.
		this.walutaSymbol = walutaSymbol;
	}

	@Override
	public int getCount() {
		return zasobyTowar.size();
	}

	@Override
	public Object getItem(int position) {
		return zasobyTowar.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart and callers must use the position
		// or getItem.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		// A new row is inflated only when there is no recycled view. All five text fields are
		// overwritten below, so a reused row shows only the current product.
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(
					R.layout.plan_sprzedazowy_pozycja_zasoby_poz_towar, null);
		}
		ZasobTowar towar = zasobyTowar.get(position);

		((TextView) v
				.findViewById(R.id.plan_sprzedazowy_pozycja_zasoby_poz_towar_textNazwa))
				.setText(towar.getNazwa());
		((TextView) v
				.findViewById(R.id.plan_sprzedazowy_pozycja_zasoby_poz_towar_textIndeks))
				.setText(towar.getIndeks());
		((TextView) v
				.findViewById(R.id.plan_sprzedazowy_pozycja_zasoby_poz_towar_textJm))
				.setText(towar.getJm());
		((TextView) v
				.findViewById(R.id.plan_sprzedazowy_pozycja_zasoby_poz_towar_textCenaNetto))
				.setText(formatowanie.doubleToKwotaStrZWaluta(
						towar.getCenaNetto(), this.walutaSymbol));

		((TextView) v
				.findViewById(R.id.plan_sprzedazowy_pozycja_zasoby_poz_towar_textCenaBrutto))
				.setText(formatowanie.doubleToKwotaStrZWaluta(
						towar.getCenaBrutto(), this.walutaSymbol));

		// Rows alternate colours: an even position is light and an odd one is dark.
		v.setBackgroundResource(colory[position % colory.length]);

		return v;
	}
}
