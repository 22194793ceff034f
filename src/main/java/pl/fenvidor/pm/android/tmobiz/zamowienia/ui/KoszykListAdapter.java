/*
 * Shows an order's basket as one scrolling list with three sections: assortments, producer
 * summaries and basket items, each introduced by a header row. Every list position is mapped to a
 * row type by getTypPozycji, and to an index within that section's list by getRealPos. getItem,
 * getViewIdByPos and getView all rely on that mapping, so the three lists must not change size
 * without the list being refreshed. getView reuses a recycled row only when its tag matches the
 * needed type, then fills it from the item and alternates the background by the in-section index.
 */
package pl.fenvidor.pm.android.tmobiz.zamowienia.ui;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.utils.Formatowanie;
import pl.fenvidor.pm.android.tmobiz.zamowienia.KoszykPozycja;
import pl.fenvidor.pm.android.tmobiz.zamowienia.ProducenciPodsumowanie;
import pl.fenvidor.pm.android.tmobiz.zamowienia.ZamowienieWEdycji;

public class KoszykListAdapter extends BaseAdapter {

	/**
	 * Row-type codes, stored as the tag of each inflated row so getView can tell whether a
	 * recycled row fits the current position.
	 */
	private static final int POZYCJA_NAGLOWEK = 1;
	private static final int POZYCJA_ASORTYMENT = 2;
	private static final int POZYCJA_PRODUCENT = 3;
	private static final int POZYCJA_PRODUKT = 4;

	/**
	 * Two alternating row backgrounds, picked with the in-section index modulo the array length.
	 */
	private final int[] colory = { R.color.lista_jasny, R.color.lista_ciemny };

	Context context;
	String walutaSymbol;

	List<ProducenciPodsumowanie.ProducentPozycja> producenci;
	List<KoszykPozycja> koszyk;
	List<ZamowienieWEdycji> asortymenty;

	Formatowanie formater;

	public KoszykListAdapter(Context context,
			List<ZamowienieWEdycji> asortymenty,
			List<ProducenciPodsumowanie.ProducentPozycja> producenci, List<KoszykPozycja> koszyk,
			String walutaSymb) {

		this.producenci = producenci;
		this.koszyk = koszyk;
		this.asortymenty = asortymenty;
		this.context = context;

		this.formater = new Formatowanie(context);

		this.walutaSymbol = walutaSymb;
	}

	/**
	 * Example: 2 assortments, 1 producer and 3 basket items give 9 rows, laid out as header, 2
	 * assortments, header, 1 producer, header, 3 items.
	 */
	@Override
	public int getCount() {
		// three extra rows for the section headers
		return 3 + asortymenty.size() + producenci.size() + koszyk.size();
	}

	/**
	 * Turns a list position into an index within its section by removing the rows above that
	 * section. With 2 assortments and 1 producer, position 4 maps to producer 4 - 2 - 2 = 0, and
	 * position 6 maps to item 6 - 2 - 1 - 3 = 0.
	 */
	public int getRealPos(int pos) {
		int realPos = 0;
		switch (getTypPozycji(pos)) {

		case POZYCJA_ASORTYMENT:
			realPos = pos - 1;
			break;

		case POZYCJA_PRODUCENT:
			realPos = pos - asortymenty.size() - 2;
			break;

		case POZYCJA_PRODUKT:
			realPos = pos - asortymenty.size() - producenci.size() - 3;
			break;

		case POZYCJA_NAGLOWEK:
		default:
			realPos = pos - asortymenty.size() - producenci.size() - 3;
			break;
		}
		return realPos;
	}

	@Override
	public Object getItem(int pos) {
		Object obj = null;
		switch (getTypPozycji(pos)) {

		case POZYCJA_ASORTYMENT:
			obj = asortymenty.get(getRealPos(pos));
			break;

		case POZYCJA_PRODUCENT:
			obj = producenci.get(getRealPos(pos));
			break;

		case POZYCJA_PRODUKT:
			obj = koszyk.get(getRealPos(pos));
			break;

		case POZYCJA_NAGLOWEK:
		default:
			obj = koszyk.get(getRealPos(pos));
			break;
		}
		return obj;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		View vi = convertView;
		// A row is inflated when there is nothing to recycle, and its type is saved as the tag for
		// the check in the next branch.
		if (vi == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			vi = inflater.inflate(getViewIdByPos(position), null);
			vi.setTag(getTypPozycji(position));
		} else if ((Integer) vi.getTag() != getTypPozycji(position)) {
			// recycled view was inflated for a different row type
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vi = inflater.inflate(getViewIdByPos(position), null);
			vi.setTag(getTypPozycji(position));
		}

		switch (getTypPozycji(position)) {

		case POZYCJA_NAGLOWEK:
			((TextView) vi
					.findViewById(R.id.zamowienie_tab_koszyk_nalowek_pozycjaTextViewTytul))
					.setText(naglowekPosNaTytul(position));
			break;

		case POZYCJA_ASORTYMENT:
			((TextView) vi
					.findViewById(R.id.zamowienie_tab_koszyk_asortyment_pozycjaTextViewAsortyment))
					.setText(((ZamowienieWEdycji) getItem(position))
							.getAsortymentNazwa());

			((TextView) vi
					.findViewById(R.id.zamowienie_tab_koszyk_asortyment_pozycjaTextViewOddzial))
					.setText(((ZamowienieWEdycji) getItem(position))
							.getOddzialNazwa());

			((TextView) vi
					.findViewById(R.id.zamowienie_tab_koszyk_asortyment_pozycjaTextViewIlosc))
					.setText(""
							+ ((ZamowienieWEdycji) getItem(position))
									.getPozycjeKoszyka().size());

			((TextView) vi
					.findViewById(R.id.zamowienie_tab_koszyk_asortyment_pozycjaTextViewWartosc))
					.setText(formater
							.doubleToKwotaStr(((ZamowienieWEdycji) getItem(position))
									.getWartoscZamowieniaNetto().doubleValue()));
			// Uses the in-section index rather than the list position, so each section starts with
			// the first colour whatever headers come before it.
			vi.setBackgroundResource(colory[getRealPos(position)
					% colory.length]);
			break;

		case POZYCJA_PRODUCENT:

			((TextView) vi
					.findViewById(R.id.zamowienie_tab_koszyk_producenci_pozycjaTextViewNazwa))
					.setText(((ProducenciPodsumowanie.ProducentPozycja) getItem(position))
							.getProducent_nazwa());

			((TextView) vi
					.findViewById(R.id.zamowienie_tab_koszyk_producenci_pozycjaTextViewIlosc))
					.setText(((ProducenciPodsumowanie.ProducentPozycja) getItem(position)).getIlosc());

			((TextView) vi
					.findViewById(R.id.zamowienie_tab_koszyk_producenci_pozycjaTextViewWartosc))
					.setText(formater
							.doubleToKwotaStr(((ProducenciPodsumowanie.ProducentPozycja) getItem(position))
									.getSuma_wartosc().doubleValue()));

			vi.setBackgroundResource(colory[getRealPos(position)
					% colory.length]);
			break;

		case POZYCJA_PRODUKT:
			KoszykPozycja pozycja = (KoszykPozycja) getItem(position);
			((TextView) vi
					.findViewById(R.id.zamowienie_koszyk_pozycja_TextViewNazwa))
					.setText(Html.fromHtml(pozycja.getNazwaTowaru() + " (<B>"
							+ pozycja.getIndeks() + "</B>)"));

			// A basket item with no offer entry hides the quantity, price and value fields and
			// shows the not-in-offer text instead.
			if (pozycja.getPozycjaOferty() == null) {
				setBrakOferty(vi, true);
			} else {

				((TextView) vi
						.findViewById(R.id.zamowienie_koszyk_pozycja_TextViewIlosc))
						.setText(Formatowanie.intJesliCalkDouble(pozycja
								.getIloscZam()));

				((TextView) vi
						.findViewById(R.id.zamowienie_koszyk_pozycja_TextViewJednostka)).setText(pozycja
						.getPozycjaOfertJm());

				((TextView) vi
						.findViewById(R.id.zamowienie_koszyk_pozycja_TextViewWartosc)).setText(formater
						.doubleToKwotaStr(pozycja.getPozycjaOfertyWartoscNetto().doubleValue()));

				((TextView) vi
						.findViewById(R.id.zamowienie_koszyk_pozycja_TextViewCena)).setText(formater
						.doubleToKwotaStr(pozycja.getPozycjaOfertyCenaNetto().doubleValue()));
				((TextView) vi.findViewById(R.id.waluta_symb_cena))
						.setText(walutaSymbol);
				// Visibility has to be restored here as well, because a recycled row may still be
				// in the not-in-offer state.
				setBrakOferty(vi, false);
			}

			vi.setBackgroundResource(colory[getRealPos(position)
					% colory.length]);
			break;
		}

		return vi;
	}

	/**
	 * Header rows are checked first, at positions 0, A+1 and A+P+2, where A is the assortment
	 * count and P the producer count. Assortments fill 1..A, producers fill A+2..A+P+1, and every
	 * later position is a basket item.
	 */
	private int getTypPozycji(int position) {
		return position == 0
				|| position == asortymenty.size() + 1
				|| position == asortymenty.size() + producenci.size() + 2 ? POZYCJA_NAGLOWEK
				: position < asortymenty.size() + 1 ? POZYCJA_ASORTYMENT
						: position >= asortymenty.size() + 1
								&& position < producenci.size()
										+ asortymenty.size() + 2 ? POZYCJA_PRODUCENT
								: POZYCJA_PRODUKT;
	}

	/**
	 * Returns the section title for the three header positions, and an empty string for any other
	 * position.
	 */
	private String naglowekPosNaTytul(int pos) {
		String tmp = "";
		tmp = (pos == 0 ? context.getResources().getString(
				R.string.zam_kosz_nag_asortymenty)
				: pos == asortymenty.size() + 1 ? context.getResources()
						.getString(R.string.zam_kosz_nag_producenci) : pos == asortymenty
						.size() + producenci.size() + 2 ? context
						.getResources().getString(R.string.zam_kosz_nag_produkty)
						: "");
		return tmp;
	}

	/**
	 * Basket items fall through the switch and keep the default item layout.
	 */
	private int getViewIdByPos(int position) {
		int res = R.layout.zamowienie_tab_koszyk_pozycja;
		switch (getTypPozycji(position)) {
		case POZYCJA_NAGLOWEK:
			res = R.layout.zamowienie_tab_koszyk_naglowek_pozycja;
			break;
		case POZYCJA_ASORTYMENT:
			res = R.layout.zamowienie_tab_koszyk_asortyment_pozycja;
			break;
		case POZYCJA_PRODUCENT:
			res = R.layout.zamowienie_tab_koszyk_producenci_pozycja;
			break;
		}
		return res;
	}

	/**
	 * Switches a basket row between the not-in-offer text and the block with quantity, price and
	 * value. Both directions set every view explicitly, so the result does not depend on how the
	 * row was left.
	 */
	private void setBrakOferty(View v, boolean is) {
		if (is) {
			v.findViewById(R.id.zamowienie_koszyk_pozycja_LinearLayoutCenaIlosc)
					.setVisibility(View.GONE);

			v.findViewById(
					R.id.zamowienie_koszyk_pozycja_TextViewWartosc)
					.setVisibility(View.GONE);

			v.findViewById(
					R.id.zamowienie_koszyk_pozycja_TextViewBrakWOfercie)
					.setVisibility(View.VISIBLE);
		} else {
			v.findViewById(
					R.id.zamowienie_koszyk_pozycja_TextViewBrakWOfercie)
					.setVisibility(View.GONE);

			v.findViewById(R.id.zamowienie_koszyk_pozycja_LinearLayoutCenaIlosc)
					.setVisibility(View.VISIBLE);

			v.findViewById(
					R.id.zamowienie_koszyk_pozycja_TextViewWartosc)
					.setVisibility(View.VISIBLE);
		}
	}
}
