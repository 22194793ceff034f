/*
 * Binds a list of collected payment splits to rows of the windykacja_platnosc layout in an Android
 * list. getView reuses or inflates a row, fills its amounts and dates through one shared
 * Formatowanie instance, then picks the row background and which sections show. One saSzczegoly
 * flag covers every row at once. setSzczegolyVisible changes that flag and calls
 * notifyDataSetChanged, so the list rebinds its rows with the new visibility.
 */
package pl.fenvidor.pm.android.tmobiz.windykacja.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.utils.Formatowanie;
import pl.fenvidor.pm.android.tmobiz.windykacja.PobranaSplataPlatnosci;

/**
 * 
 * Adapter listy płatności
 * 
 */

public class PodzialSplatListAdapter extends BaseAdapter {

	private final Context context;
	private final List<PobranaSplataPlatnosci> listaSplat;
	private final Formatowanie formatowanie;

	/**
	 * Shared by all rows; it is package-private, so a direct write from the same package changes
	 * it without triggering a redraw, unlike setSzczegolyVisible.
	 */
	boolean saSzczegoly = false;

	/**
	 * Alternating row colours picked by position % 2: row 0 light, row 1 dark, row 2 light again.
	 */
	private final int[] colory = { R.color.lista_jasny, R.color.lista_ciemny };

	public PodzialSplatListAdapter(final Context context,
			final List<PobranaSplataPlatnosci> splaty) {
		super();
		this.context = context;
		// The caller's list is kept by reference, so later changes to it show up only after the
		// adapter is notified.
		listaSplat = splaty;
		formatowanie = new Formatowanie(this.context);
	}

	@Override
	public int getCount() {
		return listaSplat.size();
	}

	@Override
	public Object getItem(final int position) {
		return listaSplat.get(position);
	}

	@Override
	public long getItemId(final int position) {
		// Every item reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		View v = convertView;
		final PobranaSplataPlatnosci splata;

		// A recycled row keeps its earlier text and visibility, which is why every field and
		// section below is set on each call; skipping one would leak a previous item's values.
		if (v == null) {
			final LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.windykacja_platnosc, null);
		}

		splata = listaSplat.get(position);

		((LinearLayout) v
				.findViewById(R.id.windykacja_platnosc_LinearLayoutPobranaKwota))
				.setVisibility(View.VISIBLE);
		((LinearLayout) v
				.findViewById(R.id.windykacja_platnosc_LewyLayout))
				.setVisibility(View.GONE);

		((TextView) v.findViewById(R.id.windykacja_platnosc_TextViewPobrKwota))
				.setText(formatowanie.doubleToKwotaStr(
						splata.getPobranaKwota()));

		// termin płatności
		if (splata.getTerminPlat() != null) {
			((TextView) v.findViewById(R.id.windykacja_platnosc_TextViewTermin))
					.setText(formatowanie
									.dateToStr(splata.getTerminPlat()));
			((TextView) v
					.findViewById(R.id.windykacja_platnosc_TextViewPozostalo))
					.setText(String.valueOf(splata.getPozostaloDni()));
		} else {
			((TextView) v.findViewById(R.id.windykacja_platnosc_TextViewTermin))
					.setText("");
			((TextView) v
					.findViewById(R.id.windykacja_platnosc_TextViewPozostalo))
					.setText("");
		}

		((TextView) v.findViewById(R.id.windykacja_platnosc_TextViewNazwaDokumentu))
				.setText(splata.getDokumnet());

		((TextView) v.findViewById(R.id.windykacja_platnosc_TextViewKwota))
				.setText(formatowanie.doubleToKwotaStr(splata
						.getKwota()));

		((TextView) v.findViewById(R.id.windykacja_platnosc_TextViewDoZaplaty))
				.setText(formatowanie.doubleToKwotaStr(
						splata.getDoZaplaty()));
		((TextView) v.findViewById(R.id.windykacja_platnosc_TextViewSplata))
				.setText(formatowanie.doubleToKwotaStr(
						splata.getKwotaSplaty()));

		((TextView) v.findViewById(R.id.windykacja_platnosc_TextViewLokRoz))
				.setText(formatowanie.doubleToKwotaStr(
						splata.getLokalneRozliczenie()));

		((TextView) v
				.findViewById(R.id.windykacja_platnosc_TextViewWystawienie))
				.setText(formatowanie.dateToStr(splata
						.getDataWyst()));

		((TextView) v.findViewById(R.id.windykacja_platnosc_TextViewIdDok))
				.setText(splata.getIdDok());

		// A positive local settlement overrides the alternating colour with the amber background,
		// whatever the row's parity.
		if (splata.getLokalneRozliczenie() > 0.0) {
			v.setBackgroundResource(pl.fenvidor.pm.base.android.R.color.bursztyn);
		} else {
			// Zmiana koloru tła wiersza pozycji co druga pozycję
			v.setBackgroundResource(colory[position % colory.length]);
		}
		
		// Widoczność layoutu ze szczegłami
		final LinearLayout szczegolyLayout = (LinearLayout)v.findViewById(R.id.windykacja_platnosc_LinearLayoutSzczegoly);
		// Applied on every bind so recycled rows follow the current flag.
		if(saSzczegoly) {
			szczegolyLayout.setVisibility(View.VISIBLE);
		} else {
			szczegolyLayout.setVisibility(View.GONE);
		}
		
		// jeśli nie ma szczegółów i zerowa spłata, nie ma się co pokazywać
		final LinearLayout platnoscNiezerowaLayout = (LinearLayout)v.findViewById(R.id.windykacja_platnosc_LinearLayoutNiezerowaSplata);
		// With details hidden and a repayment of exactly 0.0 the section is GONE; a repayment of
		// 12.50, or details shown, keeps it VISIBLE. The test is exact equality with 0.0.
		platnoscNiezerowaLayout.setVisibility(((!saSzczegoly) && (splata.getKwotaSplaty() == 0.0d)) ? View.GONE : View.VISIBLE);
		
		// to samo dla rozliczenia lokalnego
		final LinearLayout lokalneRozliczenieLayout = (LinearLayout)v.findViewById(R.id.windykacja_platnosc_LinearLayoutLokalneRozliczenie);
		// Same rule, keyed on the local settlement amount instead of the repayment.
		lokalneRozliczenieLayout.setVisibility(((!saSzczegoly) && (splata.getLokalneRozliczenie() == 0.0d)) ? View.GONE : View.VISIBLE);

		return v;
	}

	/**
	 * Zmiana widoczności szczegółów
	 */
	public void setSzczegolyVisible(boolean is) {
		saSzczegoly = is;
		// Without this call the rows already on screen would keep their old section visibility
		// until they were rebound.
		notifyDataSetChanged();
	}

}
