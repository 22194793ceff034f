/*
 * Adapter that turns an order's positions into list rows. Each row shows name, index, ordered
 * quantity with unit, net value and net price with the currency symbol. When the order is
 * realized, a row also shows the realized quantity, in red with the shortage when some is missing
 * and in dark green otherwise. Diagnostic text appears when present. Rows alternate between two
 * background colors, and one position chosen through setPodswietlonaPoz gets the highlight color
 * instead.
 */
package pl.fenvidor.pm.android.tmobiz.historia_zamowien.ui;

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
import pl.fenvidor.pm.android.tmobiz.zamowienia.Zamowienie;
import pl.fenvidor.pm.android.tmobiz.zamowienia.ZamowieniePozycja;

public class HistZamPozListAdapter extends BaseAdapter {
	@SuppressWarnings("unused")
	private static final String TAG = "HistZamPozListAdapter";
	/**
	 * Order the positions belong to; its realized flag decides whether each row shows the
	 * realization section.
	 */
	private final Zamowienie zamowienie;
	/** lista pozycji do wyswietlenia */
	private final List<ZamowieniePozycja> pozycje;
	/** {@link Context} */
	private final Context context;
	/** {@link Formatowanie} */
	private final Formatowanie formatowanie;
	/** numer podswietlonego elementu (kolor rozny od pozostalych elementow) */
	private int podswietlonaPoz = -1;
	/** tablica z 2 kolorami dla wyswietlania co drugiego innym kolorem */
	private final int[] colory = new int[] { R.color.lista_jasny,
			R.color.lista_ciemny };
	/** zasob koloru podswietlonego wiersza */
	private final int kolorPodswietleniaRes;
	/**
	 * Currency symbol appended to the value and net price of every row.
	 */
	private String walutaSymbol;

	/**
	 * Konstruktor adaptera
	 * 
	 * @param {@link Context}
	 * @param pozycje
	 *            - lista pozycji do wyswietlenia
	 */
	public HistZamPozListAdapter(Context context, Zamowienie zamowienie,
			List<ZamowieniePozycja> pozycje, String walutaSymbol) {
		super();
		this.kolorPodswietleniaRes = pl.fenvidor.pm.base.android.R.color.podswietlenieWiersza;
		this.context = context;
		this.zamowienie = zamowienie;
		this.pozycje = pozycje;
		this.formatowanie = new Formatowanie(this.context);
		this.walutaSymbol = walutaSymbol;
	}

	/** {@inheritDoc} */
	@Override
	public int getCount() {
		return this.pozycje.size();
	}

	/** {@inheritDoc} */
	@Override
	public Object getItem(int i) {
		return this.pozycje.get(i);
	}

	/** {@inheritDoc} */
	@Override
	public long getItemId(int i) {
		// Returns the position's own id rather than its index in the list.
		return this.pozycje.get(i).getId();
	}

	/** {@inheritDoc} */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// jezeli convertView jest rowne null (pierwsze tworzenie widoku) to
		// zainflatuj layout hist_zamowienie_pozycja_zamowienia.xml
		View v = convertView;
		// A recycled row still holds a previous position's texts, colors and visibility, so every
		// branch below sets each of them again.
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.hist_zamowienie_pozycja_zamowienia, null);
		}
		// pobrane pozycji zamowienia na danej pozycji
		final ZamowieniePozycja zp = this.pozycje.get(position);
		((TextView) v
				.findViewById(R.id.hist_zamowienia_lista_pozycjaTextViewNazwa))
				.setText(zp.getNazwa());
		((TextView) v
				.findViewById(R.id.hist_zamowienia_lista_pozycjaTextViewIndeks))
				.setText(zp.getIndeks());
		// Quantity text joins the formatted amount and unit with a space. The row value that
		// follows is net price times ordered quantity, so 2.5 at quantity 4 gives 10.0 before
		// formatting with the symbol.
		final String iloscZamStr = formatowanie.doubleToIloscStr(zp
				.getIloscZam()) + " " + zp.getJm();
		((TextView) v
				.findViewById(R.id.hist_zamowienia_lista_pozycjaTextViewIleSztuk))
				.setText(iloscZamStr);
		((TextView) v
				.findViewById(R.id.hist_zamowienia_lista_pozycjaTextViewWartosc))
				.setText(formatowanie.doubleToKwotaStrZWaluta((zp
						.getCenaNetto().doubleValue() * zp.getIloscZam()),
						walutaSymbol));
		((TextView) v
				.findViewById(R.id.hist_zamowienia_lista_pozycjaTextViewCenaNetto))
				.setText(formatowanie.doubleToKwotaStrZWaluta(zp.getCenaNetto()
						.doubleValue(), walutaSymbol));
		final LinearLayout realLayout = (LinearLayout) v
				.findViewById(R.id.hist_zamowienia_lista_pozycjaLinearZreal);
		// In this branch getIloscZrealizowana must be non-null, since doubleValue is called on it.
		if (zamowienie.isZrealizowane()) {
			realLayout.setVisibility(View.VISIBLE);
			final String zrealizowano = formatowanie.doubleToIloscStr(zp
					.getIloscZrealizowana().doubleValue())
					+ " "
					+ zp.getJm();
			final TextView realizacja = (TextView) v
					.findViewById(R.id.hist_zamowienia_lista_pozycjaTextViewZreal);
			realizacja.setText(zrealizowano);
			final TextView realizacjaLabel = (TextView) v
					.findViewById(R.id.hist_zamowienia_lista_pozycjaTextZreal);
			final LinearLayout brakiLayout = (LinearLayout) v
					.findViewById(R.id.hist_zamowienia_lista_pozycjaLinearBraki);
			// A null shortage counts as none. A positive one turns label and value red and shows
			// the shortage row; otherwise both turn dark green and the shortage row is hidden.
			if (zp.getBrakiRealizacji() != null
					&& zp.getBrakiRealizacji() > 0) {
				realizacjaLabel.setTextColor(context.getResources().getColor(
						R.color.czerwony));
				realizacja.setTextColor(context.getResources().getColor(
						R.color.czerwony));
				final String iloscBrakow = formatowanie
						.doubleToIloscStr(zp.getBrakiRealizacji()
								.doubleValue())
						+ " " + zp.getJm();
				brakiLayout.setVisibility(View.VISIBLE);
				final TextView braki = (TextView) v
						.findViewById(R.id.hist_zamowienia_lista_pozycjaTextViewBraki);
				braki.setText(iloscBrakow);
			} else {
				realizacjaLabel.setTextColor(context.getResources().getColor(
						pl.fenvidor.pm.base.android.R.color.zielony_ciemny));
				realizacja.setTextColor(context.getResources().getColor(
						pl.fenvidor.pm.base.android.R.color.zielony_ciemny));
				brakiLayout.setVisibility(View.GONE);
			}
		} else {
			realLayout.setVisibility(View.GONE);
		}

		final TextView infoDiagn = (TextView) v
				.findViewById(R.id.hist_zamowienia_lista_pozycjaTextViewDiagInfo);
		// Diagnostic text shows only when non-null and non-empty; otherwise the view is hidden so
		// a recycled row loses old text.
		if (zp.getDiagn_info() != null && !"".equals(zp.getDiagn_info())) {
			infoDiagn.setVisibility(View.VISIBLE);
			infoDiagn.setText(zp.getDiagn_info());
		} else {
			infoDiagn.setVisibility(View.GONE);
		}

		// jezeli element ma byc podswietlony na inny kolor
		if (podswietlonaPoz == position) {
			v.setBackgroundResource(pl.fenvidor.pm.base.android.R.color.podswietlenieWiersza);
		} else {
			// jezeli nie ma byc podswietlony to wyswietl jeden z dostepnych
			// kolorów
			// wybor tego ktory :
			final int colorPos = position % colory.length;
			// Rows alternate by parity: positions 0, 2, 4 get lista_jasny and 1, 3, 5 get
			// lista_ciemny. The highlighted position skips this.
			v.setBackgroundResource(colory[colorPos]);
		}
		return v;
	}

	/**
	 * ustawia element jako podswietlony (inne dla niego tło)
	 * 
	 * @param pos
	 *            - pozycja elementu w adapterze
	 */
	public void setPodswietlonaPoz(int pos) {
		// notifyDataSetChanged makes the list redraw, so the previously highlighted row gets its
		// alternating color back and the new one is highlighted. A value no position equals, such
		// as -1, highlights nothing.
		this.podswietlonaPoz = pos;
		this.notifyDataSetChanged();
	}

	/**
	 * usuwa podswietlenie elementu
	 */
	public void usunPodswietlenie() {
		// -1 matches no position, so after the redraw every row uses its alternating color.
		this.setPodswietlonaPoz(-1);
	}

}
