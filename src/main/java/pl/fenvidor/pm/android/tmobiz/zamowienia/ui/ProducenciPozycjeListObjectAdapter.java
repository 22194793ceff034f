/*
 * List adapter for per-producer basket totals. The parent ListObjectAdapter fills the name field
 * by calling getProducent_nazwa on each item. getView then adds the summed value, formatted with
 * the currency symbol, and alternates the row background.
 */
package pl.fenvidor.pm.android.tmobiz.zamowienia.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.utils.Formatowanie;
import pl.fenvidor.pm.android.tmobiz.zamowienia.ProducenciPodsumowanie;
import pl.fenvidor.pm.base.android.adaptery.ListObjectAdapter;

public class ProducenciPozycjeListObjectAdapter<T> extends
		ListObjectAdapter<T> {

	private static final long serialVersionUID = -6628129938279328801L;

	private final Formatowanie formater;

	private String walutaSymbol;

	/**
	 * Rows cycle through these two colours by position % 2; for example, row 3 gives 1 and takes
	 * the second colour.
	 */
	private final int[] colory = { R.color.lista_jasny, R.color.lista_ciemny };

	public ProducenciPozycjeListObjectAdapter(Context context,
			List<T> pozycje, String walutaSymbol) {
		super(context, R.layout.zamowienie_tab_koszyk_producenci_pozycja,
				pozycje, new int[] { R.id.zamowienie_tab_koszyk_producenci_pozycjaTextViewNazwa },
				new String[] { "getProducent_nazwa" });

		this.formater = new Formatowanie(context);

		this.walutaSymbol = walutaSymbol;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = super.getView(position, convertView, parent);

		TextView tv = (TextView) v
				.findViewById(R.id.zamowienie_tab_koszyk_producenci_pozycjaTextViewWartosc);
		// Items are cast to ProducenciPodsumowanie.ProducentPozycja whatever T is, so the list
		// must hold that type; a null sum throws on doubleValue.
		tv.setText(formater.doubleToKwotaStrZWaluta(
				((ProducenciPodsumowanie.ProducentPozycja) getItem(position)).getSuma_wartosc().doubleValue(),
				walutaSymbol));

		v.setBackgroundResource(colory[position % colory.length]);

		return v;
	}

}
