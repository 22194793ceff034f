/*
 * Fills promotion rows for the promotions list. The base ListObjectAdapter binds five text views
 * by calling the named getters on each item. getView then adds what those getters cannot: package
 * thresholds and repeat labels for package promotions only, a type icon, and a details section
 * shown or hidden for all rows at once. Items are cast to Promocja, so the list must hold Promocja
 * objects whatever T is.
 */
package pl.fenvidor.pm.android.tmobiz.promocje.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.promocje.Promocja;
import pl.fenvidor.pm.android.tmobiz.promocje.PromocjaAdm;
import pl.fenvidor.pm.base.android.adaptery.ListObjectAdapter;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.klienci.KlientInterface;

public class PromocjeListAdapter<T> extends ListObjectAdapter<T> {
	private static final long serialVersionUID = -6628129938279328801L;
	/**
	 * One flag for every row; setSzczegolyVisible changes it and redraws the list.
	 */
	private boolean saSzczegoly = false;
	PromocjaAdm promocjaAdm = null;
	KlientInterface klient = null;
	BazaInterface baza;

	public PromocjeListAdapter(Context context, BazaInterface baza, KlientInterface klient, List<T> list) {
		// The id array and the getter-name array are paired by position, e.g. TextViewOpis is
		// filled from getOpis and TextViewPromoTyp from getPromoTypyNazwa, so both arrays must
		// keep the same order and length.
		super(context, R.layout.promocje_dane_pozycja, list, new int[] {
				R.id.promocje_dane_pozycja_TextViewNazwa,
				R.id.promocje_dane_pozycja_TextViewOpis,
				R.id.promocje_dane_pozycja_TextViewDataOd,
				R.id.promocje_dane_pozycja_TextDataDo,
				R.id.promocje_dane_pozycja_TextViewPromoTyp }, new String[] {
				"getNazwaIZewnKod", "getOpis", "getDataOd", "getDataDo",
				"getPromoTypyNazwa" });
		this.baza = baza;
		// Used in getView to check, per row, whether the promotion is a fixed package for this
		// client.
		promocjaAdm = new PromocjaAdm(baza); 
		this.klient = klient;
	}

	public void setSzczegolyVisible(boolean szczegoly) {
		saSzczegoly = szczegoly;
		// Tells the list to redraw, so visible rows pick up the new details flag.
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		// Rows may be recycled views, so every branch below sets each optional view explicitly to
		// VISIBLE or GONE rather than relying on the layout default.
		View v = super.getView(position, convertView, parent);
		// pokaz szczegoly dla faktycznych promocji
		if (((Promocja) getItem(position)).isPakietowa()) {

			// The minimum quantity shows only when it is above zero; a value of 0 hides the whole
			// bar.
			if (((Promocja) getItem(position)).getMinIl() > 0) {
				((View) v
						.findViewById(R.id.promocje_dane_pozycja_LinearLayoutMinIl))
						.setVisibility(View.VISIBLE);
				((TextView) v
						.findViewById(R.id.promocje_dane_pozycja_TextMinIlWart))
						.setText(((Promocja) getItem(position)).getMinIl()
								.toString());
			} else
				((View) v
						.findViewById(R.id.promocje_dane_pozycja_LinearLayoutMinIl))
						.setVisibility(View.GONE);

			// The minimum value follows the same rule: above zero shows the value, otherwise the
			// bar is hidden.
			if (((Promocja) getItem(position)).getMinWart() > 0) {
				((View) v
						.findViewById(R.id.promocje_dane_pozycja_LinearLayoutMinWart))
						.setVisibility(View.VISIBLE);
				((TextView) v
						.findViewById(R.id.promocje_dane_pozycja_TextMinWartWartosc))
						.setText(((Promocja) getItem(position)).getMinWart()
								.toString());
			} else {
				((View) v
						.findViewById(R.id.promocje_dane_pozycja_LinearLayoutMinWart))
						.setVisibility(View.GONE);
			}

			// A repeatable package shows both the repeat label and the stock label; a
			// non-repeatable one hides both.
			if (((Promocja) getItem(position)).isPowtarzalna()) {
				((View) v
						.findViewById(R.id.promocje_dane_pozycja_TextWielokrotna))
						.setVisibility(View.VISIBLE);
				((View) v
						.findViewById(R.id.promocje_dane_pozycja_TextNaMagazynie))
						.setVisibility(View.VISIBLE);

			} else {
				((View) v
						.findViewById(R.id.promocje_dane_pozycja_TextWielokrotna))
						.setVisibility(View.GONE);
				((View) v
						.findViewById(R.id.promocje_dane_pozycja_TextNaMagazynie))
						.setVisibility(View.GONE);
			}
		} else {
			((View) v
					.findViewById(R.id.promocje_dane_pozycja_LinearLayoutMinIl))
					.setVisibility(View.GONE);
			((View) v
					.findViewById(R.id.promocje_dane_pozycja_LinearLayoutMinWart))
					.setVisibility(View.GONE);
			((View) v
					.findViewById(R.id.promocje_dane_pozycja_TextWielokrotna))
					.setVisibility(View.GONE);
			((View) v
					.findViewById(R.id.promocje_dane_pozycja_TextNaMagazynie))
					.setVisibility(View.GONE);
		}

		// graficzna reprezentacja typu promocji
		ImageView typPromocji = (ImageView) v
				.findViewById(R.id.promocje_dane_pozycja_ImageViewTypPromocji);
		// The first matching check picks the icon: price, discount, leaflet, then fixed package,
		// then plain package; no match hides it. The fixed-package check asks the database with
		// the promotion and client codes, so a package promotion that is fixed for this client
		// gets the fixed-package icon, not the plain one.
		if (((Promocja) getItem(position)).isCenowa()) {
			typPromocji.setBackgroundResource(R.drawable.promo_cenowa);
			typPromocji.setVisibility(View.VISIBLE);
		} else if (((Promocja) getItem(position)).isRabatowa()) {
			typPromocji.setBackgroundResource(R.drawable.promo_rabatowa);
			typPromocji.setVisibility(View.VISIBLE);
		} else if (((Promocja) getItem(position)).isGazetkowa()) {
			typPromocji.setBackgroundResource(R.drawable.promo_gazetkowa);
			typPromocji.setVisibility(View.VISIBLE);
		} else if (promocjaAdm.isSztywnyPakiet(((Promocja) getItem(position))
				.getKod(), klient.getKod())) {
			typPromocji.setBackgroundResource(R.drawable.promo_sztywny_pakiet);
			typPromocji.setVisibility(View.VISIBLE);
		} else if (((Promocja) getItem(position)).isPakietowa()) {
			typPromocji.setBackgroundResource(R.drawable.promo_pakietowa);
			typPromocji.setVisibility(View.VISIBLE);
		} else
			typPromocji.setVisibility(View.GONE);

		// Shows or hides the details section for this row from the shared flag.
		v.findViewById(R.id.linearLayoutSzczegoly).setVisibility(
				saSzczegoly ? View.VISIBLE : View.GONE);
		return v;
	}
}
