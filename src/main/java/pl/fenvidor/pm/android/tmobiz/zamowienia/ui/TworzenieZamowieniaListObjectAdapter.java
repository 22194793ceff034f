/*
 * Adapter for a list of orders being edited; every item is cast to ZamowienieWEdycji, so the list
 * must hold that type. The superclass fills five text views through named getter methods, and
 * getView adds the delivery term, net and gross values with the currency symbol, hides the branch
 * row when there is no branch, and alternates row colours. Tapping a row's edit icon remembers its
 * position and opens NaglowekZamowieniaActivity for a result; when the edited order comes back,
 * uaktualnijEdytowaneZamowienie copies its header fields into that same item and refreshes the
 * list.
 */
package pl.fenvidor.pm.android.tmobiz.zamowienia.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.utils.Formatowanie;
import pl.fenvidor.pm.android.tmobiz.zamowienia.ZamowienieWEdycji;
import pl.fenvidor.pm.base.android.adaptery.ListObjectAdapter;

public class TworzenieZamowieniaListObjectAdapter<T> extends ListObjectAdapter<T> {
	private static final long serialVersionUID = -5171792152835436111L;
	/**
	 * Row colours by position modulo 2: rows 0, 2, 4 get lista_jasny and rows 1, 3 get
	 * lista_ciemny.
	 */
	private final int[] colory = new int[] { R.color.lista_jasny,
			R.color.lista_ciemny };
	/**
	 * Position of the item whose edit icon was last tapped; before any tap it points to the first
	 * item.
	 */
	private int edytowanaPozycja = 0;
	private final Formatowanie formater;
	private String walutaSymbol;
	Context ctx = null;

	public TworzenieZamowieniaListObjectAdapter(final Context context,
			final List<T> objects, final String walutaSymbol) {
		// View ids and getter names pair up by index: the first id shows getKomentarz, the last
		// shows getSp_dost_nazwa.
		super(context, R.layout.lista_zamowien_z_koszyka_pozycja, objects,
				new int[] { R.id.lista_zamowien_z_koszyka_pozycjaTextViewKomentarz,
						pl.fenvidor.pm.base.android.R.id.lista_zamowien_z_koszyka_pozycjaTextViewAsortymentNazwa,
						R.id.lista_zamowien_z_koszyka_pozycjaTextViewOddzialNazwa,
						R.id.lista_zamowien_z_koszyka_pozycjaTextViewSposPlat,
						R.id.lista_zamowien_z_koszyka_pozycjaTextViewTransport },
				new String[] { "getKomentarz", "getAsortymentNazwa",
						"getOddzialNazwa", "getSp_plat_nazwa",
						"getSp_dost_nazwa" });
		formater = new Formatowanie(context);
		this.walutaSymbol = walutaSymbol;
	}

	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {
		View v = super.getView(position, convertView, parent);
		// An oddzial of 0 hides the branch row; both branches set visibility because a recycled
		// view may still carry the previous row's state.
		if (((ZamowienieWEdycji) getItem(position)).getOddzial() == 0) {
			v.findViewById(R.id.RowOddzial).setVisibility(View.GONE);
		} else {
			v.findViewById(R.id.RowOddzial).setVisibility(View.VISIBLE);
		}
		((TextView) v.findViewById(
				R.id.lista_zamowien_z_koszyka_pozycjaTextViewTermin))
				.setText(formater
						.dateToStr(((ZamowienieWEdycji) getItem(position))
								.getTerminDostawy()));
		// The BigDecimal amounts are converted to double before formatting with the currency
		// symbol.
		BigDecimal val = ((ZamowienieWEdycji) getItem(position))
				.getWartoscZamowieniaNetto();
		((TextView) v
				.findViewById(R.id.lista_zamowien_z_koszyka_pozycjaTextViewWartosc))
				.setText(formater.doubleToKwotaStrZWaluta(val.doubleValue(),
						walutaSymbol));
		BigDecimal valBrutto = ((ZamowienieWEdycji) getItem(position))
				.getWartoscZamowieniaBrutto();
		((TextView) v
				.findViewById(R.id.lista_zamowien_z_koszyka_pozycjaTextViewWartoscBrutto))
				.setText(formater.doubleToKwotaStrZWaluta(valBrutto.doubleValue(),
						walutaSymbol));
		v.setBackgroundColor(getContext().getResources().getColor(
				colory[position % colory.length]));
		ImageView obrazekEdytuj = (ImageView) v
				.findViewById(R.id.lista_zamowien_z_koszyka_edycja_obrazek);
		obrazekEdytuj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// The position captured when this row was bound is stored so the later update
				// targets the same item.
				edytowanaPozycja = position;
				Intent intent = new Intent(getContext(),
						NaglowekZamowieniaActivity.class);
				intent.putExtra("walutaSymbol", walutaSymbol);
				intent.putExtra("klient",
						((ZamowienieWEdycji) getItem(position)).getKlient());
				intent.putExtra("dostawca",
						((ZamowienieWEdycji) getItem(position)).getDostawca());
				// The context must be an Activity; the result comes back to its onActivityResult
				// with request code 2.
				intent.putExtra("zam_w_edycji",
						((ZamowienieWEdycji) getItem(position)));
				((Activity) getContext()).startActivityForResult(intent, 2);
			}
		});
		return v;
	}

	/**
	 * Copies only the delivery term, the delivery and payment methods with their names, and the
	 * comment into the remembered item; values, client and branch stay unchanged, and
	 * notifyDataSetChanged redraws the rows.
	 */
	public void uaktualnijEdytowaneZamowienie(final ZamowienieWEdycji zam) {
		((ZamowienieWEdycji) getItem(edytowanaPozycja))
				.setTerminDostawy(zam.getTerminDostawy());
		((ZamowienieWEdycji) getItem(edytowanaPozycja)).setSp_dost(zam
				.getSp_dost());
		((ZamowienieWEdycji) getItem(edytowanaPozycja)).setSp_dost_nazwa(zam
				.getSp_dost_nazwa());
		((ZamowienieWEdycji) getItem(edytowanaPozycja)).setSp_plat(zam
				.getSp_plat());
		((ZamowienieWEdycji) getItem(edytowanaPozycja)).setSp_plat_nazwa(zam
				.getSp_plat_nazwa());
		((ZamowienieWEdycji) getItem(edytowanaPozycja)).setKomentarz(zam
				.getKomentarz());
		notifyDataSetChanged();
	}
}
