/*
 * Renders promotion items into rows of R.layout.promocja_pozycja. The superclass fills eight text
 * views from eight named getters. getView then adjusts each row according to the kind of the
 * stored promocja. For package promotions it shows the condition and every benefit section, blanks
 * benefit texts whose value is null, and adds an "oz" or "jm" unit label next to the quantities.
 * Rabatowa and cenowa promotions only reveal the discount or the price section.
 */
package pl.fenvidor.pm.android.tmobiz.promocje.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.promocje.Promocja;
import pl.fenvidor.pm.base.android.adaptery.ListObjectAdapter;

public class PromocjaPozycjeListAdapter<T> extends ListObjectAdapter<T> {

	private static final long serialVersionUID = -6628129938279328801L;

	private Promocja promocja;

	public PromocjaPozycjeListAdapter(Context context, List<T> objects, Promocja promocja) {
		// The id array and the getter-name array pair up by index: the first view shows getIndeks,
		// the second getNazwa, and so on. Both arrays must keep the same length and order.
		super(context,
				R.layout.promocja_pozycja,
				objects,
				new int[]{R.id.promocja_pozycja_TextViewIndeks,
					R.id.promocja_pozycja_TextViewNazwa,
					R.id.promocja_pozycja_TextViewIlosc,
					R.id.promocja_pozycja_TextViewWartosc,
					R.id.promocja_pozycja_TextViewCenaProm,
					R.id.promocja_pozycja_TextViewRabatProm,
					R.id.promocja_pozycja_TextViewPrezentIlosc,
					R.id.promocja_pozycja_TextViewPrezentCena},
					new String[]{"getIndeks",
					"getNazwa",
					"getIlosc",
					"getWartosc",
					"getCenaProm",
					"getRabatProm",
					"getPrezentIlolsc",
					"getPrezentCena"});
		// getView calls methods on this without a null check, so it must not be null.
		this.promocja = promocja;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The superclass builds or reuses the row and fills its texts; everything below only
		// overrides visibility or text on that result.
		View v = super.getView(position, convertView, parent);

		if(promocja.isPakietowa()) {
			((LinearLayout)v.findViewById(R.id.promocja_pozycja_linearLayoutWarunki)).setVisibility(View.VISIBLE);
			((LinearLayout)v.findViewById(R.id.promocja_pozycja_linearLayoutKorzyscCena)).setVisibility(View.VISIBLE);
			// A null promotional price clears the text view, replacing whatever the superclass
			// wrote for it; the same pattern follows for gift quantity, discount and gift price.
			if(((PromocjaPozycjaInterface)getItem(position)).getCenaProm() == null)
				((TextView) v.findViewById(R.id.promocja_pozycja_TextViewCenaProm)).setText("");
			((LinearLayout)v.findViewById(R.id.promocja_pozycja_linearLayoutKorzyscPrezentIl)).setVisibility(View.VISIBLE);
			if(((PromocjaPozycjaInterface)getItem(position)).getPrezentIlolsc() == null)
				((TextView) v.findViewById(R.id.promocja_pozycja_TextViewPrezentIlosc)).setText("");
			((LinearLayout)v.findViewById(R.id.promocja_pozycja_linearLayoutKorzyscRabat)).setVisibility(View.VISIBLE);
			if(((PromocjaPozycjaInterface)getItem(position)).getRabatProm() == null)
				((TextView) v.findViewById(R.id.promocja_pozycja_TextViewRabatProm)).setText("");
			((LinearLayout)v.findViewById(R.id.promocja_pozycja_linearLayoutKorzyscPrezentCena)).setVisibility(View.VISIBLE);
			if(((PromocjaPozycjaInterface)getItem(position)).getPrezentCena() == null)
				((TextView) v.findViewById(R.id.promocja_pozycja_TextViewPrezentCena)).setText("");

			// The unit label appears only when a quantity exists: "oz" for a collective package,
			// otherwise "jm". With no quantity it is set to GONE, so it takes no space.
			if(((PromocjaPozycjaInterface)getItem(position)).getIlosc() != null) {
				((TextView) v.findViewById(R.id.promocja_pozycja_TextViewJednostkaIlosc)).setVisibility(View.VISIBLE);
				if(((PromocjaPozycjaInterface)getItem(position)).isOpakowanieZbiorcze())
					((TextView)v.findViewById(R.id.promocja_pozycja_TextViewJednostkaIlosc)).setText("oz");
				else
					((TextView)v.findViewById(R.id.promocja_pozycja_TextViewJednostkaIlosc)).setText("jm");
			} else
				((TextView) v.findViewById(R.id.promocja_pozycja_TextViewJednostkaIlosc)).setVisibility(View.GONE);

			// The same unit rule applies to the gift quantity, keyed on getPrezentIlolsc being
			// non-null.
			if(((PromocjaPozycjaInterface)getItem(position)).getPrezentIlolsc() != null) {
				((TextView) v.findViewById(R.id.promocja_pozycja_TextViewJednostkaPrezentIl)).setVisibility(View.VISIBLE);
				if(((PromocjaPozycjaInterface)getItem(position)).isOpakowanieZbiorcze())
					((TextView)v.findViewById(R.id.promocja_pozycja_TextViewJednostkaPrezentIl)).setText("oz");
				else
					((TextView)v.findViewById(R.id.promocja_pozycja_TextViewJednostkaPrezentIl)).setText("jm");
			} else
				((TextView) v.findViewById(R.id.promocja_pozycja_TextViewJednostkaPrezentIl)).setVisibility(View.GONE);
		}

		// These checks run outside the package branch and independently of each other, so a
		// promotion reporting both kinds shows both sections.
		if(promocja.isRabatowa())
			((LinearLayout)v.findViewById(R.id.promocja_pozycja_linearLayoutKorzyscRabat)).setVisibility(View.VISIBLE);
		if(promocja.isCenowa())
			((LinearLayout)v.findViewById(R.id.promocja_pozycja_linearLayoutKorzyscCena)).setVisibility(View.VISIBLE);
		
		return v;
	}


	/**
	 * Only rows rendered after this call use the new promotion; the method does not itself request
	 * a redraw.
	 */
	public void setPromocja(Promocja promocja) {
		this.promocja = promocja;
	}


	public Promocja getPromocja() {
		return promocja;
	}

}
