/*
 * Supplies list rows for a survey's resource lines. Each row shows the line's row number and
 * value, followed by one small text line per column with the column name and its bold realization
 * value. Row views are reused when the list offers one, so the column area is rebuilt on every
 * bind. Logical columns show 0 and 1 as NIE and TAK. A helper picks a sync-status icon from a line
 * state.
 */
package pl.fenvidor.pm.android.tmobiz.ankietyRaportowe.ui;

import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.ankiety.AnkietaStan;
import pl.fenvidor.pm.android.tmobiz.ankietyRaportowe.AnkietaTowarowaLiniaZasobu;
import pl.fenvidor.pm.android.tmobiz.ankietyRaportowe.AnkietaTowarowaLiniaZasobuKolumna;
import pl.fenvidor.pm.android.tmobiz.ankietyRaportowe.KOLUMNA_TYP;
import pl.fenvidor.pm.android.tmobiz.utils.Formatowanie;
import pl.fenvidor.pm.base.android.synchronizacja.SYNCH_STATUS;

public class AnkietaTowarowaAdapter extends BaseAdapter implements Serializable{

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -2805829777652140517L;
	
	/**
	 * The caller's list is kept as is, not copied, so getCount and getItem reflect its current
	 * contents.
	 */
	private List<AnkietaTowarowaLiniaZasobu> ankietaZasoby;
	private Context context;
	private Formatowanie formatowanie;
	

	public AnkietaTowarowaAdapter(List<AnkietaTowarowaLiniaZasobu> ankietaZasoby, Context context) {
		this.ankietaZasoby = ankietaZasoby;
		this.context = context;
		formatowanie = new Formatowanie(context);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return ankietaZasoby.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return this.ankietaZasoby.get(position);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when lines are inserted or removed.
		return position;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;
		// A recycled row is reused as is, and a new one is inflated only when convertView is null.
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.ankieta_towarowa_zasob_pozycja, null);
		}


		TextView nrWierszaTextView = (TextView) v.findViewById(R.id.ankieta_tow_zasob_pozycja_nr_wiersza);
		TextView wartoscTextView = (TextView) v.findViewById(R.id.ankieta_tow_zasob_pozycja_wartosc);
		
		AnkietaTowarowaLiniaZasobu zasob = (AnkietaTowarowaLiniaZasobu) getItem(position);
		// Concatenating with an empty string turns the row number into text.
		nrWierszaTextView.setText(""+zasob.getZasobWiersz());
		wartoscTextView.setText(zasob.getZasobWartosc());
		
		/**umieszczenie wartości kolumn na formularzu */
		LinearLayout kolumnyZasobu = (LinearLayout)v.findViewById(R.id.ankieta_tow_zasob_pozycja_kolumny);
		// A recycled row still holds the previous line's column views, so they are cleared before
		// this line's are added.
		kolumnyZasobu.removeAllViews();
		int nr_kolumny = 1;
		for (AnkietaTowarowaLiniaZasobuKolumna k : zasob.getKolumny()) {

			/** przypisanie wartosci realizacji */
			String wartoscNotNull = "";
			// Null becomes an empty string, so the comparisons and the text below never see null.
			if (k.getRealizacjaWartosc() == null) {
				wartoscNotNull = "";
			} else {
				wartoscNotNull = k.getRealizacjaWartosc();
			}

			/** przetłumaczenie na TAK/NIE dla TYPU LOGICZNY */
			if (k.getKolumnaTyp().equals(KOLUMNA_TYP.LOGICZNY)) {
				// Any other value, such as an empty one, is shown unchanged.
				if (wartoscNotNull.equals("0")) {
					wartoscNotNull = "NIE";
				} else if (wartoscNotNull.equals("1")) {
					wartoscNotNull = "TAK";
				}
			}
			// A column appears if it has a value, if it is the first column, or for every column
			// when position is -1; for example, values null, "1", null on logical columns A, B, C
			// give "A: " and "B: TAK", and C is skipped.
			if (k.getRealizacjaWartosc() != null || nr_kolumny == 1 || position == -1) {
				TextView kolumnaTextView = new TextView(context);
				// getDimension already returns device pixels, so the size is applied in px to
				// avoid scaling it twice.
				kolumnaTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(pl.fenvidor.pm.base.android.R.dimen.czcionkaBardzoMala));
				kolumnyZasobu.addView(kolumnaTextView);
				// The value follows an opening b tag, so it renders bold after the column name.
				kolumnaTextView.setText(Html.fromHtml(k.getKolumnaNazwa()+": <b>"+wartoscNotNull));	
			}
			// Counts every column, shown or not, so a value of 1 always means the first column in
			// the list.
			nr_kolumny++;
		}
		

		return v;
	}
	
	/**
	 * Ustawia ikonę w zależności od stanu synchronizacji przekazanego jako
	 * argument
	 *
	 * @param ankietaStan
	 *            stan synchronizacji wiersza ankiety
	 * @param v
	 *            obszar widoku na którm ustawiamy ikonę
	 */
	private void ustawIkoneStatusuSynch(AnkietaStan ankietaStan, View v) {
		// Lines waiting to sync get the to-sync icon and failed ones the minus icon; any other
		// status, including null, hides the view, while ankietaStan itself must be non-null.
		if (SYNCH_STATUS.WIERSZ_DO_SYNCHRONIZACJI.getKod().equals(ankietaStan.getSynchStatus())) {
			v.setBackgroundResource(R.drawable.status_do_synchro);
			v.setVisibility(View.VISIBLE);
		} else if (SYNCH_STATUS.WIERSZ_BLEDNIE_ZSYNCHRONIZOWANY.getKod().equals(ankietaStan.getSynchStatus())) {
			v.setBackgroundResource(R.drawable.status_minus);
			v.setVisibility(View.VISIBLE);
		} else {
			v.setVisibility(View.GONE);
		}
	}
}
