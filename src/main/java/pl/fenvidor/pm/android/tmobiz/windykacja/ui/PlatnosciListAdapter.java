/*
 * List adapter that draws each payment document as a row with dates, amounts, an optional KP
 * section and a selection checkbox. Selection is kept in the shared WindykacjaStan map, keyed by
 * document id. A checkbox click flips that entry, asks the DaneWindykacjiInterface callback to
 * recompute totals into the info panel, and redraws the list. Background and text colours follow
 * the selection and overdue state, and setSzczegolyVisible switches the detail sections for all
 * rows at once.
 */
package pl.fenvidor.pm.android.tmobiz.windykacja.ui;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.utils.Formatowanie;
import pl.fenvidor.pm.android.tmobiz.windykacja.Platnosc;
import pl.fenvidor.pm.android.tmobiz.windykacja.WindykacjaStan;
import pl.fenvidor.pm.base.android.baza.BazaInterface;

public class PlatnosciListAdapter extends BaseAdapter {

	private final String TAG = "PlatnosciListAdapter";
	private final Context context;
	/**
	 * Held by reference; getCount, getItem and getView read it directly, so the list must not
	 * change without notifyDataSetChanged.
	 */
	private final List<Platnosc> platnosci;
	/**
	 * Its zaznaczonePlat map must have an entry for every displayed document id. getView unboxes
	 * the stored Boolean, so a missing id throws a NullPointerException.
	 */
	private WindykacjaStan windykacjaStan;
	private final Formatowanie formatowanie;
	private ViewGroup layoutInfo;
	private final DaneWindykacjiInterface daneWindykacjiInterface;
	/**
	 * When true, the detail section and both amount-dependent sections are shown for every row,
	 * whatever the amounts.
	 */
	boolean saSzczegoly = false;
	/**
	 * Stripe colours chosen by position % 2: even rows get lista_jasny, odd rows lista_ciemny, so
	 * row 3 uses index 1.
	 */
	private final int[] colory = new int[] { R.color.lista_jasny,
			R.color.lista_ciemny };

	public PlatnosciListAdapter(Context context,
			WindykacjaStan stanWindykacji, List<Platnosc> platnosci,
			BazaInterface baza, ViewGroup info,
			DaneWindykacjiInterface daneWindykacjiInterface) {
		super();
		this.context = context;
		this.platnosci = platnosci;
		this.windykacjaStan = stanWindykacji;
		this.formatowanie = new Formatowanie(this.context);
		this.layoutInfo = info;
		this.daneWindykacjiInterface = daneWindykacjiInterface;
	}

	/**
	 * Marks every payment as unselected by mapping each document id to false. Payments that share
	 * an id collapse into one map entry.
	 */
	private void odswiezMape() {
		windykacjaStan.getZaznaczonePlat().clear();
		for (Platnosc plat : platnosci) {
			windykacjaStan.getZaznaczonePlat().put(plat.getIdDok(), false);
		}
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return platnosci.size();
	}

	@Override
	public Object getItem(int position) {
		return platnosci.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so rows cannot be told apart by item id.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;
		// Recycled rows keep the state of the previous payment, so every text, colour, visibility
		// and listener below is set on each call, including the GONE branches.
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.windykacja_platnosc, null);
		}
		final Platnosc platnosc = platnosci.get(position);
		double pozostaloDoZaplaty = 0.0d;
		// The locally settled amount is what fills the LokRoz field.
		pozostaloDoZaplaty = platnosc.getLokRozliczenie();
		Log.d(TAG, "do zaplaty " + platnosc.getDoZaplaty());
		Log.d(TAG, "suma pobranych splat " + platnosc.getSumaPobranychSplat());
		final TextView test = new TextView(context);
		final int domyslnyKolorTextView = test.getTextColors()
				.getDefaultColor();
		// Unboxing the map value throws if this document id was never put in the map.
		final boolean zaznaczonyDokument = windykacjaStan.getZaznaczonePlat()
				.get(platnosc.getIdDok());
		final CheckBox zaznaczony = (CheckBox) v
				.findViewById(R.id.windykacja_platnosc_CheckBoxZaznaczony);
		zaznaczony.setChecked(zaznaczonyDokument);
		zaznaczony.setVisibility(LinearLayout.VISIBLE);
		// Background priority: selected rows are yellow, then overdue rows are light blue, then
		// the stripe colour. Overdue means a due date exists and the days-to-pay count is
		// negative; for example, -3 days with a date gives blue.
		if (zaznaczonyDokument) {
			v.setBackgroundResource(pl.fenvidor.pm.base.android.R.color.podswietlenieZolte);
		} else if (platnosc.getDniDoSplaty() < 0
				&& platnosc.getTerminPlat() != null) {
			v.setBackgroundResource(pl.fenvidor.pm.base.android.R.color.jasnoNiebieski);
		} else {
			v.setBackgroundResource(colory[position % colory.length]);
		}
		((TextView) v.findViewById(R.id.windykacja_platnosc_TextViewTermin))
				.setText(platnosc.getTerminPlat() != null ? formatowanie
						.dateToStr(platnosc.getTerminPlat()) : "");
		((TextView) v.findViewById(R.id.windykacja_platnosc_TextViewPozostalo))
				.setText(platnosc.getTerminPlat() != null ? String
						.valueOf(platnosc.getDniDoSplaty()) : "");

		((TextView) v
				.findViewById(R.id.windykacja_platnosc_TextViewNazwaDokumentu))
				.setText(platnosc.getDokumnet());

		((TextView) v.findViewById(R.id.windykacja_platnosc_TextViewKwota))
				.setText(formatowanie.doubleToKwotaStr(platnosc.getKwota()));
		((TextView) v.findViewById(R.id.windykacja_platnosc_TextViewDoZaplaty))
				.setText(formatowanie.doubleToKwotaStr(platnosc
						.getDoZaplaty()));
		((TextView) v.findViewById(R.id.windykacja_platnosc_TextViewSplata))
				.setText(formatowanie.doubleToKwotaStr(platnosc
						.getKwotaSplaty()));
		((TextView) v.findViewById(R.id.windykacja_platnosc_TextViewLokRoz))
				.setText(formatowanie.doubleToKwotaStr(pozostaloDoZaplaty));
		((TextView) v
				.findViewById(R.id.windykacja_platnosc_TextViewWystawienie))
				.setText(formatowanie.dateToStr(platnosc.getDataWyst()));
		((TextView) v.findViewById(R.id.windykacja_platnosc_TextViewIdDok))
				.setText(platnosc.getIdDok());
		LinearLayout layoutKp = (LinearLayout) v
				.findViewById(R.id.windykacja_platnosc_LayoutKp);
		// The KP line appears only when the payment has collected splits; its text is the label, a
		// space and the local KP string.
		if (platnosc.isSaPobraneSplaty()) {
			layoutKp.setVisibility(LinearLayout.VISIBLE);
			((TextView) v.findViewById(R.id.windykacja_platnosc_TextViewKp))
					.setText(new StringBuilder(context.getResources().getString(
							R.string.windykacja_platnosc_Lok_KP))
							.append(" ")
							.append(platnosc
									.getLokalneKpString()).toString());
		} else {
			layoutKp.setVisibility(LinearLayout.GONE);
		}

		// The listener is replaced on every bind so that it captures this row's platnosc, even
		// when the view is recycled.
		zaznaczony.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The new value comes from the shared map rather than from the checkbox, so the
				// map stays the single source of truth.
				boolean z = !windykacjaStan.getZaznaczonePlat().get(
						platnosc.getIdDok());
				windykacjaStan.getZaznaczonePlat().put(platnosc.getIdDok(), z);
				// Totals are recomputed before the redraw, so the info panel and the row colours
				// update in the same click.
				daneWindykacjiInterface.obliczoneWartosci(platnosci,
						windykacjaStan, layoutInfo);
				PlatnosciListAdapter.this.notifyDataSetChanged();
			}
		});
		((LinearLayout) v
				.findViewById(R.id.windykacja_platnosc_MartwePole))
				.setOnClickListener(new View.OnClickListener() {

					// Giving this area a listener makes it clickable, so taps on it are handled
					// here and do nothing.
					@Override
					public void onClick(View v) {
						// nic tu nie robimy
					}
				});

		// Visibility and fonts are applied last, after all values are set, and they depend on the
		// current saSzczegoly and selection.
		ustawWidocznosciKontrolek(v, platnosc);
		ustawKolorCzcionek(v, zaznaczonyDokument);

		return v;
	}

	private void ustawWidocznosciKontrolek(View v, Platnosc platnosc) {
		// sprawdzamy warunki widocznosci i zgodnie z nimi ustawiamy
		// widocznosc kontrolek
		// przy szczegolach ponizsze pola powinny byc widoczne
		LinearLayout szczegolyLayout = (LinearLayout) v
				.findViewById(R.id.windykacja_platnosc_LinearLayoutSzczegoly);
		// The detail section follows only the adapter-wide flag.
		if (saSzczegoly) {
			szczegolyLayout.setVisibility(View.VISIBLE);
		} else {
			szczegolyLayout.setVisibility(View.GONE);
		}

		// pole jest widoczne o ile kwota splaty nie jest zerowa
		LinearLayout platnoscNiezerowaLayout = (LinearLayout) v
				.findViewById(R.id.windykacja_platnosc_LinearLayoutNiezerowaSplata);
		// The comparison is exact: a split amount of 0.0 hides the section when details are off,
		// while 12.50 shows it.
		platnoscNiezerowaLayout
				.setVisibility(saSzczegoly
						|| platnosc.getKwotaSplaty() != 0 ? View.VISIBLE
						: View.GONE);

		// pole lokalnego rozliczenia jest widoczne o ile suma pobranych
		// splat jest niezerowa
		LinearLayout lokalneRozliczenieLayout = (LinearLayout) v
				.findViewById(R.id.windykacja_platnosc_LinearLayoutLokalneRozliczenie);
		// With details off, the section appears only for a non-zero sum of collected splits,
		// compared exactly against 0.
		lokalneRozliczenieLayout
				.setVisibility(saSzczegoly
						|| platnosc.getSumaPobranychSplat() != 0 ? View.VISIBLE
						: View.GONE);
	}

	/**
	 * Selected rows use dark grey text on the yellow background. Other rows use the default colour
	 * taken from a fresh TextView's colour list. Both value fields and labels are set.
	 */
	private void ustawKolorCzcionek(View v, boolean zaznaczonyDokument) {
		final TextView test = new TextView(context);
		final int domyslnyKolorTextView = test.getTextColors()
				.getDefaultColor();
		final int kolorCzcionkiZaznaczenie = context.getResources().getColor(
				R.color.ciemno_szary);
		((TextView) v.findViewById(R.id.windykacja_platnosc_TextViewTermin))
				.setTextColor(zaznaczonyDokument ? kolorCzcionkiZaznaczenie
						: domyslnyKolorTextView);
		((TextView) v.findViewById(R.id.windykacja_platnosc_TextViewPozostalo))
				.setTextColor(zaznaczonyDokument ? kolorCzcionkiZaznaczenie
						: domyslnyKolorTextView);
		((TextView) v
				.findViewById(R.id.windykacja_platnosc_TextViewNazwaDokumentu))
				.setTextColor(zaznaczonyDokument ? kolorCzcionkiZaznaczenie
						: domyslnyKolorTextView);
		((TextView) v.findViewById(R.id.windykacja_platnosc_TextViewKwota))
				.setTextColor(zaznaczonyDokument ? kolorCzcionkiZaznaczenie
						: domyslnyKolorTextView);
		((TextView) v.findViewById(R.id.windykacja_platnosc_TextViewDoZaplaty))
				.setTextColor(zaznaczonyDokument ? kolorCzcionkiZaznaczenie
						: domyslnyKolorTextView);
		((TextView) v.findViewById(R.id.windykacja_platnosc_TextViewSplata))
				.setTextColor(zaznaczonyDokument ? kolorCzcionkiZaznaczenie
						: domyslnyKolorTextView);
		((TextView) v
				.findViewById(R.id.windykacja_platnosc_TextViewWystawienie))
				.setTextColor(zaznaczonyDokument ? kolorCzcionkiZaznaczenie
						: domyslnyKolorTextView);
		((TextView) v.findViewById(R.id.windykacja_platnosc_TextViewIdDok))
				.setTextColor(zaznaczonyDokument ? kolorCzcionkiZaznaczenie
						: domyslnyKolorTextView);
		((TextView) v.findViewById(R.id.windykacja_platnosc_TextViewPobrKwota))
				.setTextColor(zaznaczonyDokument ? kolorCzcionkiZaznaczenie
						: domyslnyKolorTextView);

		((TextView) v.findViewById(R.id.windykacja_platnosc_TextViewTerminLabel))
				.setTextColor(zaznaczonyDokument ? kolorCzcionkiZaznaczenie
						: domyslnyKolorTextView);
		((TextView) v
				.findViewById(R.id.windykacja_platnosc_TextViewPozostaloLabel))
				.setTextColor(zaznaczonyDokument ? kolorCzcionkiZaznaczenie
						: domyslnyKolorTextView);
		((TextView) v
				.findViewById(R.id.windykacja_platnosc_TextViewNazwaDokumentuLabel))
				.setTextColor(zaznaczonyDokument ? kolorCzcionkiZaznaczenie
						: domyslnyKolorTextView);
		((TextView) v
				.findViewById(R.id.windykacja_platnosc_TextViewKwotaLabel))
				.setTextColor(zaznaczonyDokument ? kolorCzcionkiZaznaczenie
						: domyslnyKolorTextView);
		((TextView) v
				.findViewById(R.id.windykacja_platnosc_TextViewDoZaplatyLabel))
				.setTextColor(zaznaczonyDokument ? kolorCzcionkiZaznaczenie
						: domyslnyKolorTextView);
		((TextView) v
				.findViewById(R.id.windykacja_platnosc_TextViewSplataLabel))
				.setTextColor(zaznaczonyDokument ? kolorCzcionkiZaznaczenie
						: domyslnyKolorTextView);
		((TextView) v
				.findViewById(R.id.windykacja_platnosc_TextViewPobrKwotaLabel))
				.setTextColor(zaznaczonyDokument ? kolorCzcionkiZaznaczenie
						: domyslnyKolorTextView);
		((TextView) v
				.findViewById(R.id.windykacja_platnosc_TextViewLokRozLabel))
				.setTextColor(zaznaczonyDokument ? kolorCzcionkiZaznaczenie
						: domyslnyKolorTextView);
		((TextView) v
				.findViewById(R.id.windykacja_platnosc_TextViewWystawienieLabel))
				.setTextColor(zaznaczonyDokument ? kolorCzcionkiZaznaczenie
						: domyslnyKolorTextView);
		((TextView) v.findViewById(R.id.windykacja_platnosc_TextViewIdDokLabel))
				.setTextColor(zaznaczonyDokument ? kolorCzcionkiZaznaczenie
						: domyslnyKolorTextView);

		// Nie zmieniamy koloru wartosci KP.
	}

	/**
	 * The flag applies to every row, so the whole list is redrawn.
	 */
	public void setSzczegolyVisible(boolean is) {
		this.saSzczegoly = is;
		notifyDataSetChanged();
	}
}
