/*
 * Binds discounts to list rows. The constructor fetches the rows once from the activity, so the
 * data stay fixed for the adapter's life and a new query needs a new adapter. Each row shows the
 * discount value with a percent sign and the manufacturer name, on alternating background colors.
 */
package pl.fenvidor.pm.android.tmobiz.rabatyDynamiczne.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.rabatyDynamiczne.RabatDynamiczny;
import pl.fenvidor.pm.android.tmobiz.utils.Formatowanie;

public class RabatyDynamiczneListAdapter extends BaseAdapter {

	private final int[] kolorWierszy = { R.color.lista_jasny, R.color.lista_ciemny };
	private RabatyDynamiczneActivity rabatyDynamiczneActivity;
	Formatowanie formatowanie ;
	private List<RabatDynamiczny> rabaty;


	public RabatyDynamiczneListAdapter(RabatyDynamiczneActivity rabatyDynamiczneActivity) {
		super();
		this.rabatyDynamiczneActivity = rabatyDynamiczneActivity;
		this.rabaty = this.rabatyDynamiczneActivity.getRabatyDoWidoku();
		formatowanie = new Formatowanie (rabatyDynamiczneActivity);
	}



	@Override
	public int getCount() {
		return rabaty.size();
	}

	@Override
	public Object getItem(int position) {
		return rabaty.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position in the fetched list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflates the row and looks up the two TextViews only for new rows; recycled rows reuse
		// the holder stored in their tag.
		if (convertView == null) {
			final LayoutInflater inflater = (LayoutInflater) rabatyDynamiczneActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.f_rabaty_dynamiczne_pozycja, parent, false);
			// utworzenie nowego obiektu ViewHolder i wypełnienie jego pól.
			viewHolder = new ViewHolder();
			viewHolder.wartoscRabatu = (TextView) convertView.findViewById(R.id.f_rabaty_dynamiczne_wartosc_rabatu);
			viewHolder.nazwaProducenta = (TextView) convertView.findViewById(R.id.f_rabaty_dynamiczne_nazwa_producenta);

			// ustawienie obiektu jako swojego rodzaju tagu wiersza
			convertView.setTag(viewHolder);
		} else {
			// odzyskanie obiektu ViewHolder
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// ustawienie danych
		final RabatDynamiczny rd = rabaty.get(position);

		// A value of 12.5 gives the text "12.5 %", using Java's default float-to-string form.
		viewHolder.wartoscRabatu.setText(String.valueOf( new StringBuilder().append(rd.getWartosc_rabatu()).append(" %")));
		viewHolder.nazwaProducenta.setText(String.valueOf(rd.getProd_nazwa()));

		// Even positions get lista_jasny and odd ones lista_ciemny; setting it on every bind stops
		// recycled rows from keeping their old color.
		convertView.setBackgroundResource(kolorWierszy[position % kolorWierszy.length]);

		return convertView;
	}

	static class ViewHolder {
		TextView wartoscRabatu;
		TextView nazwaProducenta;
	}



}
