/*
 * Lists basket items as single rows, using the same item layout and the same not-in-offer handling
 * as the product rows of the combined basket list. The base adapter gets empty field-mapping
 * arrays, so it only provides the row view. getView then fills the name, index, quantity, unit,
 * price and value itself. Items are cast to KoszykPozycja whatever T is, so the list must hold
 * basket items.
 */
package pl.fenvidor.pm.android.tmobiz.zamowienia.ui;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.utils.Formatowanie;
import pl.fenvidor.pm.android.tmobiz.zamowienia.KoszykPozycja;
import pl.fenvidor.pm.base.android.adaptery.ListObjectAdapter;

public class KoszykPozycjeListObjectAdapter<T> extends ListObjectAdapter<T> {

	private static final long serialVersionUID = 1461941658754093371L;

	private final Formatowanie formater;

	public KoszykPozycjeListObjectAdapter(Context context, List<T> pozycje) {
		super(context, R.layout.zamowienie_tab_koszyk_pozycja, pozycje,
				new int[0], new String[0]);
		this.formater = new Formatowanie(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The base adapter inflates or recycles the row; every field is overwritten below, so
		// nothing from a recycled row remains.
		View v = super.getView(position, convertView, parent);

		// Html.fromHtml is used so the product index is shown in bold after the name, for example
		// "Name (<B>123</B>)".
		KoszykPozycja pozycja = (KoszykPozycja) getItem(position);
		((TextView) v
				.findViewById(R.id.zamowienie_koszyk_pozycja_TextViewNazwa))
				.setText(Html.fromHtml(pozycja.getNazwaTowaru() + " (<B>"
						+ pozycja.getIndeks() + "</B>)"));

		// With no offer entry, only the name is filled and the other fields are hidden by
		// setBrakOferty.
		if (pozycja.getPozycjaOferty() == null) {
			setBrakOferty(v, true);
		} else {

			((TextView) v
					.findViewById(R.id.zamowienie_koszyk_pozycja_TextViewIlosc))
					.setText(Formatowanie.intJesliCalkDouble(pozycja
							.getIloscZam()));

			((TextView) v
					.findViewById(R.id.zamowienie_koszyk_pozycja_TextViewJednostka))
					.setText(pozycja.getPozycjaOfertJm());

			((TextView) v
					.findViewById(R.id.zamowienie_koszyk_pozycja_TextViewWartosc))
					.setText(formater.doubleToKwotaStr(pozycja
							.getPozycjaOfertyWartoscNetto().doubleValue()));

			((TextView) v
					.findViewById(R.id.zamowienie_koszyk_pozycja_TextViewCena))
					.setText(formater.doubleToKwotaStr(pozycja
							.getPozycjaOfertyCenaNetto().doubleValue()));
			setBrakOferty(v, false);
		}

		return v;
	}

	/**
	 * Both branches set all three views, so a recycled row always ends up in the state for its
	 * current item.
	 */
	private void setBrakOferty(View v, boolean is) {
		if (is) {
			v.findViewById(R.id.zamowienie_koszyk_pozycja_LinearLayoutCenaIlosc)
					.setVisibility(View.GONE);

			v.findViewById(R.id.zamowienie_koszyk_pozycja_TextViewWartosc)
					.setVisibility(View.GONE);

			v.findViewById(
					R.id.zamowienie_koszyk_pozycja_TextViewBrakWOfercie)
					.setVisibility(View.VISIBLE);
		} else {
			v.findViewById(
					R.id.zamowienie_koszyk_pozycja_TextViewBrakWOfercie)
					.setVisibility(View.GONE);

			v.findViewById(R.id.zamowienie_koszyk_pozycja_LinearLayoutCenaIlosc)
					.setVisibility(View.VISIBLE);

			v.findViewById(R.id.zamowienie_koszyk_pozycja_TextViewWartosc)
					.setVisibility(View.VISIBLE);
		}
	}
}
