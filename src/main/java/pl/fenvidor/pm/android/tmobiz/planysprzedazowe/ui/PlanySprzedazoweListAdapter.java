/*
 * Shows each sales plan as a list row with a coloured status strip, a status label, the plan name
 * and its start and end dates. getView picks the status by testing future, then historical, then
 * fulfilment, and treats anything else as not fulfilled. The single Formatowanie created in the
 * constructor is shared by every getView call, both to format the dates and to supply the price
 * format that fulfilment is judged with. Rows alternate between two background colours by
 * position.
 */
package pl.fenvidor.pm.android.tmobiz.planysprzedazowe.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.planysprzedazowe.PlanSprzedazowy;
import pl.fenvidor.pm.android.tmobiz.utils.Formatowanie;
import pl.fenvidor.pm.base.android.baza.BazaInterface;

/**
 * Adapter do wyświetlania listy planów sprzedażowych
 * 
 */
public class PlanySprzedazoweListAdapter extends BaseAdapter {

	/**
	 * Obiekt list adaptora
	 */
	private final List<PlanSprzedazowy> planySpr;
	/**
	 * Kontekst
	 */
	private final Context context;
	/**
	 * Obiekt z metodami formatującymi (daty,liczby)
	 */
	private final Formatowanie formatowanie;

	/**
	 * Naprzemienne kolory wierszy listy.
	 */
	private final int[] colory = new int[] { R.color.lista_jasny,
			R.color.lista_ciemny };

	/**
	 * konstuktor adaptora listy pozycji planow sprzedazowych
	 * 
	 * @param context
	 *            - obiekt kontekstu
	 * @param planSpr
	 *            - obiekt pozycji plnów sprzedazowych
	 */
	public PlanySprzedazoweListAdapter(Context context,
			List<PlanSprzedazowy> planSpr, BazaInterface baza) {
		super();

		this.context = context;
		this.planySpr = planSpr;
		// Built once per adapter, so getView does not create a formatter for each row it draws.
		this.formatowanie = new Formatowanie(this.context);
	}

	@Override
	public int getCount() {
		return planySpr.size();
	}

	@Override
	public Object getItem(int position) {
		return planySpr.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the plan's kod, so a row's id follows its plan rather than its position in the
		// list.
		return planySpr.get(position).getKod();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		// A recycled row is reused as is and only a null one is inflated. Every status, text and
		// colour field is set again below, so a reused row keeps nothing from the plan it showed
		// before.
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.plan_sprzedazowy_pozycja, null);
		}
		PlanSprzedazowy plan = planySpr.get(position);

		final TextView textStan = (TextView) v
				.findViewById(R.id.plan_przedazowy_pozycja_TextViewStan);

		// The order of these checks decides the status. A future plan is shown blue even if it
		// would also count as fulfilled, and fulfilment is only tested for plans that are neither
		// future nor historical.
		if (plan.isPrzyszly()) {
			((LinearLayout) v
					.findViewById(R.id.plan_przedazowy_pozycja_LinearLayoutKolor))
					.setBackgroundColor((context.getResources()
							.getColor(pl.fenvidor.pm.base.android.R.color.jasnoNiebieski)));

			textStan.setText(context.getResources().getString(
					R.string.plany_spr_pozycja_przysly));
			textStan.setTextColor(context.getResources().getColor(
					pl.fenvidor.pm.base.android.R.color.jasnoNiebieski));

		} else if (plan.isHistoryczny()) {
			((LinearLayout) v
					.findViewById(R.id.plan_przedazowy_pozycja_LinearLayoutKolor))
					.setBackgroundColor((context.getResources()
							.getColor(pl.fenvidor.pm.base.android.R.color.szary)));

			textStan.setText(context.getResources().getString(
					R.string.plany_spr_pozycja_historyczny));
			textStan.setTextColor(context.getResources().getColor(
					pl.fenvidor.pm.base.android.R.color.szary));

		} else if (plan.isWykonany(formatowanie.getFormatCeny())) {
			((LinearLayout) v
					.findViewById(R.id.plan_przedazowy_pozycja_LinearLayoutKolor))
					.setBackgroundColor((context.getResources()
							.getColor(pl.fenvidor.pm.base.android.R.color.zielony)));

			// A fulfilled plan gets a plain "+ |" marker in green instead of a text resource.
			textStan.setText("+ |");
			textStan.setTextColor(context.getResources().getColor(
					pl.fenvidor.pm.base.android.R.color.zielony));
		} else {
			((LinearLayout) v
					.findViewById(R.id.plan_przedazowy_pozycja_LinearLayoutKolor))
					.setBackgroundColor((context.getResources()
							.getColor(R.color.czerwony)));

			// Every plan that fails all three checks falls through to here and is marked "- |" in
			// red.
			textStan.setText("- |");
			textStan.setTextColor(context.getResources().getColor(
					R.color.czerwony));
		}

		((TextView) v
				.findViewById(R.id.plan_przedazowy_pozycja_TextViewNazwa))
				.setText(plan.getNazwa());
		((TextView) v
				.findViewById(R.id.plan_przedazowy_pozycja_TextViewDataOd))
				.setText(formatowanie.dateToStr(plan.getData_start()));
		((TextView) v
				.findViewById(R.id.plan_przedazowy_pozycja_TextViewDataDo))
				.setText(formatowanie.dateToStr(plan.getData_stop()));

		// The colour index is the position modulo 2, so position 0 is light, 1 is dark, 2 is light
		// again, and so on.
		v.setBackgroundResource(colory[position % colory.length]);

		return v;
	}
}
