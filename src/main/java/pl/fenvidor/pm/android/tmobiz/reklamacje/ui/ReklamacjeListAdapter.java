/*
 * Shows a list of complaints as ListView rows: product index, product name, invoice number and
 * formatted complaint date. Rows are reused through a ViewHolder kept in each row's tag. Row
 * backgrounds alternate in colour, and clicking a row passes its complaint to the activity's
 * pokazSzczegolyReklamacji.
 */
package pl.fenvidor.pm.android.tmobiz.reklamacje.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.reklamacje.Reklamacja;
import pl.fenvidor.pm.android.tmobiz.utils.Formatowanie;

/**
 * Klasa adaptera listy reklamacji
 */
public class ReklamacjeListAdapter extends BaseAdapter implements Filterable{
	
	/**
	 * Built from the activity in the constructor; turns the complaint date into row text.
	 */
	Formatowanie formatowanie;
	
	/** Kolory wierszy */
	private final int[] kolorWierszy = {R.color.lista_jasny, R.color.lista_ciemny};
	/** Kontekst aktywności zawierającej widok korzystający z adaptera */
	private ReklamacjeActivity reklamacjeActivity;
	/** Lista reklamacji, która ma zostać wyświetlona */
	private List<Reklamacja> reklamacje;
	
	/**
	 * The list must not be null, because getCount, getItem and getView read it directly.
	 */
	public ReklamacjeListAdapter(ReklamacjeActivity reklamacjeActivity, List<Reklamacja> reklamacje) {
		super();
		this.reklamacjeActivity = reklamacjeActivity;
		this.reklamacje = reklamacje;
		formatowanie = new Formatowanie(this.reklamacjeActivity);
	}
	
	@Override
	public int getCount() {
		return reklamacje.size();
	}

	@Override
	public Object getItem(int position) {
		return reklamacje.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position, so ids run from 0 to getCount()-1.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		View viewHolderView = convertView;
		// A null convertView means no row is being reused, so a new row is inflated and its four
		// TextViews are saved in a ViewHolder; otherwise the saved holder is read back, which
		// avoids calling findViewById for every row.
		if(viewHolderView == null) {
			LayoutInflater inflater =
					(LayoutInflater)reklamacjeActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Passing false for attachToRoot takes layout params from the ListView but leaves
			// attaching the row to the ListView itself.
			viewHolderView = inflater.inflate(R.layout.reklamacja_pozycja, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.indeksTowaru = (TextView) viewHolderView.findViewById(R.id.reklamacja_pozycja_TextViewTowarIndeks);
			viewHolder.nazwaTowaru = (TextView) viewHolderView.findViewById(R.id.reklamacja_pozycja_TextViewTowarNazwa);
			viewHolder.numerFaktury = (TextView) viewHolderView.findViewById(R.id.reklamacja_pozycja_TextViewTowarNrFv);
			viewHolder.dataWysRekl = (TextView) viewHolderView.findViewById(R.id.reklamacja_pozycja_TextViewDataWysRekl);
			viewHolderView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) viewHolderView.getTag();
		}
		// The final local lets the click listener, set again on each bind, open this row's
		// complaint even when the row is reused.
		final Reklamacja reklamacja = reklamacje.get(position);
		viewHolder.indeksTowaru.setText(reklamacja.getTowar_indeks());
		viewHolder.nazwaTowaru.setText(reklamacja.getTowar_nazwa());
		viewHolder.numerFaktury.setText(reklamacja.getNr_fv());
		viewHolder.dataWysRekl.setText(formatowanie.czasToStr(reklamacja.getData_wyst_rekl()));
		
		// Ustawiamy akcję po kliknięciu
		viewHolderView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				reklamacjeActivity.pokazSzczegolyReklamacji(reklamacja);
			}
		});
		
		// With two colours, position 0 gets lista_jasny, 1 gets lista_ciemny, and 2 gets
		// lista_jasny again.
		viewHolderView.setBackgroundResource(kolorWierszy[position % kolorWierszy.length]);
		return viewHolderView;
	}
	
	static class ViewHolder {
		/** Indeks towaru */
		TextView indeksTowaru;
		/** Nazwa towaru */
		TextView nazwaTowaru;
		/** Numer faktury */
		TextView numerFaktury;
		/** Tekst daty wystawienia reklamacji */
		TextView dataWysRekl;
	}

	@Override
	public Filter getFilter() {
		return null;
	}

}
