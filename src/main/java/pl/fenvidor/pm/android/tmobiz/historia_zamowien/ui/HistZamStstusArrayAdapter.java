/*
 * Supplies the dropdown rows of the order-status spinner, styling each row from its
 * StatusDoFiltraSformatowany item: top-level entries (indent 0) are shown uppercase and bold,
 * nested ones are shifted right in steps of 25 pixels, and the side strip and text background take
 * colours given by the item or a light default.
 */
package pl.fenvidor.pm.android.tmobiz.historia_zamowien.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;

/**
 * Klasa wykorzystywana do ustawienia właściwości listy rozwijanej statusów
 * zamówień.
 * 
 */
public class HistZamStstusArrayAdapter<T> extends ArrayAdapter<T> {

	/**
	 * Konstruktor
	 * 
	 * @param ctx
	 *            <code>Context</code> z aplikacji
	 * @param objects
	 *            <code>List<T></code> elementów ktore mają być w liście.
	 */
	public HistZamStstusArrayAdapter(final Context ctx, final List<T> objects) {
		super(ctx, R.layout.my_simple_spinner_item,
				R.id.hist_zamowien_filtr_status_text1, objects);
	}


	@Override
	public View getDropDownView(final int position, final View convertView,
			final ViewGroup parent) {
		// Builds the row from the same layout as the closed spinner, so the strip and text views
		// looked up below exist in every dropdown row.
		View view = super.getView(position, convertView, parent);

		int kolorPaska = R.color.lista_jasny;
		int kolorTla = R.color.lista_jasny;

		final LinearLayout pasek = (LinearLayout) view
				.findViewById(R.id.hist_zamowien_filtr_status_LinearPasek);
		final TextView text = (TextView) view
				.findViewById(R.id.hist_zamowien_filtr_status_text1);

		text.setHeight(getContext().getResources().getDimensionPixelSize(
				pl.fenvidor.pm.base.android.R.dimen.spinner_item_height));

		// Every item must be a StatusDoFiltraSformatowany whatever T is declared as; any other
		// type throws ClassCastException here.
		final StatusDoFiltraSformatowany s = (StatusDoFiltraSformatowany) getItem(position);

		text.setText(s.getWciecie() == 0 ? s.getStatusOpis().toUpperCase()
				: s.getStatusOpis());

		text.setTypeface(null, s.getWciecie() == 0 ? Typeface.BOLD
				: Typeface.NORMAL);
		// The indent level becomes left padding in pixels, e.g. wciecie 2 gives 50; the other
		// paddings are kept.
		text.setPadding(s.getWciecie() * 25, text.getPaddingTop(),
				text.getPaddingRight(), text.getPaddingBottom());

		// Item colours are colour resource ids handed to getColor below; null keeps the
		// lista_jasny default.
		if (s.getKolorPaska() != null) {
			kolorPaska = s.getKolorPaska();
		}
		if (s.getKolorTla() != null) {
			kolorTla = s.getKolorTla();
		}

		pasek.setBackgroundColor(getContext().getResources().getColor(
				kolorPaska));
		text.setBackgroundColor(getContext().getResources().getColor(kolorTla));
		text.setTextColor(getContext().getResources().getColor(
				pl.fenvidor.pm.base.android.R.color.czarny));

		return view;
	}
}
