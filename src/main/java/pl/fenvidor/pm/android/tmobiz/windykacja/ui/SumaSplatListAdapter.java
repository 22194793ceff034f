/*
 * Binds each client's payment total to a row inflated from splaty_pozycja, one row per entry of
 * the list passed to the constructor. For every row getView asks the shared PlatnosciDAO for that
 * client's collected payments between its from and to dates. It then adds one line per payment,
 * showing document number and amount, between the client's short name and the formatted total.
 * Tapping a row looks up the client by code through KlientAdm and passes it to the activity's
 * pokazDaneKlienta, and rows alternate between two background colours.
 */
package pl.fenvidor.pm.android.tmobiz.windykacja.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.klienci.KlientAdm;
import pl.fenvidor.pm.android.tmobiz.utils.Formatowanie;
import pl.fenvidor.pm.android.tmobiz.windykacja.PlatnosciDAO;
import pl.fenvidor.pm.android.tmobiz.windykacja.PobranaSplataPlatnosci;
import pl.fenvidor.pm.android.tmobiz.windykacja.SumaSplatKlienta;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.klienci.KlientInterface;

/**
 * Adapter dla listy sum spłat
 */
public class SumaSplatListAdapter extends BaseAdapter {

	private final Context context;
	private final List<SumaSplatKlienta> splatyKlientow;
	private final String TAG = SumaSplatListAdapter.class.getSimpleName();
	private final Formatowanie formatowanie;
	/**
	 * Kept for the row click handler, which builds a KlientAdm on it each time a row is tapped.
	 */
	private BazaInterface baza;
	SplatyActivity splatyActivity;
	private PlatnosciDAO platnosciDAO;

	public SumaSplatListAdapter(Context context,
			List<SumaSplatKlienta> splatyKlientow, BazaInterface baza,
			SplatyActivity splatyActivity) {
		this.context = context;
		this.splatyKlientow = splatyKlientow;
		this.formatowanie = new Formatowanie(this.context);
		this.splatyActivity = splatyActivity;
		this.baza = baza;
		// Created once from the same database and reused by every getView call.
		this.platnosciDAO = new PlatnosciDAO(context, baza);
	}

	/**
	 * pobranie ilosci elementow listy
	 */
	@Override
	public int getCount() {
		return splatyKlientow.size();
	}

	/**
	 * Pobranie wskazanego elementu
	 */
	@Override
	public Object getItem(int position) {
		// Uses List.get, so a position outside 0..size-1 throws IndexOutOfBoundsException.
		return splatyKlientow.get(position);
	}

	/**
	 * Zwraca 0, bo elementy listy nie sa identyfikowane przez id
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Zwraca widok tworzony dla wiersza listy
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// tworzymy layout
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.splaty_pozycja, null);
		}
		// pobierz klienta
		final SumaSplatKlienta splataKlienta = splatyKlientow.get(position);

		// Queried again on every bind, including when a recycled row scrolls back into view; the
		// row's payment lines are rebuilt from this result.
		final List<PobranaSplataPlatnosci> pobraneSplatyPlatnosci = platnosciDAO
				.pobierzPobraneSplaty(splataKlienta.getOdbiorcyKod(),
						splataKlienta.getDataOd(), splataKlienta.getDataDo());
		// uzupelnij formatke
		((TextView) v.findViewById(R.id.splaty_pozycja_TextViewKhSkrot))
				.setText(splataKlienta.getKlientSkrot());

		// dokumenty
		LinearLayout dokumentyLayout = (LinearLayout) v
				.findViewById(R.id.splaty_pozycja_LinearLayoutDokumenty);
		// wiersz użyty ponownie ma jeszcze dokumenty poprzedniego klienta
		dokumentyLayout.removeAllViews();
		for (PobranaSplataPlatnosci psp : pobraneSplatyPlatnosci) {

			// Linear layout
			LinearLayout dokument = new LinearLayout(v.getContext());
			dokument.setLayoutParams(new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			dokument.setOrientation(LinearLayout.HORIZONTAL);

			// TextView nm
			TextView nrDokumentu = new TextView(v.getContext());
			nrDokumentu.setText(String.valueOf(psp.getDokumnet()));
			// Both cells get zero own width and weight 1, so the line's width is split equally
			// between document number and amount.
			nrDokumentu.setWidth(0);
			nrDokumentu.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
			LayoutParams nrDokLp = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1f);
			nrDokumentu.setLayoutParams(nrDokLp);
			dokument.addView(nrDokumentu);

			// TextView kwota
			TextView kwotaSplaty = new TextView(v.getContext());
			kwotaSplaty.setText(formatowanie.doubleToKwotaStr(psp
					.getPobranaKwota()));
			kwotaSplaty.setWidth(0);
			kwotaSplaty.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
			// Right alignment lines up the amounts of all payment lines in one column.
			kwotaSplaty.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			LayoutParams kwotaLp = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1f);
			kwotaSplaty.setLayoutParams(kwotaLp);
			dokument.addView(kwotaSplaty);

			dokumentyLayout.addView(dokument);
		}

		((TextView) v.findViewById(R.id.splaty_pozycja_TextViewKwota))
				.setText(formatowanie.doubleToKwotaStr(splataKlienta.getKwota()));

		TextView textSynchOpis = (TextView) v
				.findViewById(R.id.splaty_pozycja_TextViewSynchOpis);
		// A null or empty description hides the view with GONE so it takes no space; VISIBLE is
		// set explicitly because a recycled row may have been hidden for an earlier client.
		if (splataKlienta.getSynchOpis() == null
				|| splataKlienta.getSynchOpis().equals("")) {
			textSynchOpis.setVisibility(View.GONE);
		} else {
			textSynchOpis.setVisibility(View.VISIBLE);
			textSynchOpis.setText(splataKlienta.getSynchOpis());
		}

		// A new listener is set on every bind so a recycled row opens the client captured for its
		// current position, not the one it showed before.
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KlientAdm klAdm = new KlientAdm(baza);
				KlientInterface klient = klAdm
						.getKlientOkodzie(splataKlienta.getOdbiorcyKod());
				splatyActivity.pokazDaneKlienta(klient);
			}
		});
		
		int[] colory = {R.color.lista_jasny,
				R.color.lista_ciemny};
		// Position modulo 2 picks the colour: position 4 gives lista_jasny, position 5 gives
		// lista_ciemny.
		v.setBackgroundResource(colory[position % colory.length]);
		return v;
	}
}
