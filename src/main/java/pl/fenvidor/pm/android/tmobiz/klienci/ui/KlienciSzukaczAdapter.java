/*
 * Feeds a list view of clients, showing each row's identifiers, address and offer dates,
 * colour-coded by offer status. It holds the full list and a route subset, and switches
 * refKlienciUzywani between them; count, item, row and section lookups all read that reference. In
 * multi-select mode, each row's checkbox adds or removes the client's code in the caller-supplied
 * list, which is changed in place. Section labels are the first letter of each shown client's
 * skrot, one per row, rebuilt whenever the shown list changes.
 */
package pl.fenvidor.pm.android.tmobiz.klienci.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.klienci.Klient;
import pl.fenvidor.pm.base.android.klienci.KlientInterface;

public class KlienciSzukaczAdapter extends BaseAdapter implements
		Serializable, SectionIndexer {
	private static final long serialVersionUID = -4950752330712720897L;
	Context context;
	boolean saSzczegoly = false;
	List<KlientInterface> klienci = null;	
	List<KlientInterface> klienciTrasowka = null;
	
	/**
	 * Points at either klienci or klienciTrasowka rather than a copy, so while the full list is
	 * active it reflects the caller's list.
	 */
	List<KlientInterface> refKlienciUzywani = null;
	/**
	 * Alternating row backgrounds, chosen by position modulo the array length.
	 */
	private final int[] colory = { R.color.lista_jasny, R.color.lista_ciemny };
	/**
	 * One section label per shown row, in row order.
	 */
	List<String> slownik = new ArrayList<String>();
	
	List<Integer> kodyZaznaczonychKlientow;
	boolean wielokrotnyWybor;

	
	public KlienciSzukaczAdapter(Context ctx, List<KlientInterface> klienci,
			 List<Integer> kodyZaznaczonychKlientow,boolean wielokrotnyWybor) {
		this.context = ctx;
		this.klienci = klienci;
		this.refKlienciUzywani = klienci;
		this.klienciTrasowka = new ArrayList<KlientInterface>();
		for (KlientInterface klient : klienci) {
			// The route subset keeps clients flagged isWTrasowce, excluding the catch-all client.
			// It is built once here, so clients added to the list later never reach it.
			if(!klient.isKlientOTymSamymKodzie(Klient.getKlientDowolny()) && klient.isWTrasowce())
				klienciTrasowka.add(klient);
		}
		
		this.kodyZaznaczonychKlientow = kodyZaznaczonychKlientow;
		this.wielokrotnyWybor = wielokrotnyWybor;
		// Must run after refKlienciUzywani is set, because uaktualnijSlownik reads it.
		uaktualnijSlownik();
	}

	public int getCount() {
		return refKlienciUzywani.size();
	}

	public Object getItem(int pos) {
		return refKlienciUzywani.get(pos);
	}

	/**
	 * Positions serve as IDs, so the same client gets a different ID after the filter switches.
	 */
	public long getItemId(int pos) {
		return pos;
	}

	public void setSzczegolyVisible(boolean is) {
		this.saSzczegoly = is;
		notifyDataSetChanged();
	}

	public void setFiltrTrasowka(boolean is) {
		if (is) {
			refKlienciUzywani = klienciTrasowka;
		} else {
			refKlienciUzywani = klienci;
		}
		// Sections are rebuilt before notifying, so the index matches the newly shown list.
		uaktualnijSlownik();
		notifyDataSetChanged();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Every item must be a Klient; any other KlientInterface implementation makes this cast
		// throw.
		final Klient klient = (Klient) getItem(position);

		View view = convertView;
		// Recycled rows come back with a previous row's state, which is why every colour and
		// visibility below is set again on each call.
		if (view == null) {

			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.klienci_szukacz_pozycja, null);
		}

		TextView tv = (TextView) view.findViewById(R.id.klienci_szukacz_pozycja_TextViewKhSkrot);
		tv.setText(klient.getSkrot());

		tv = (TextView) view.findViewById(R.id.klienci_szukacz_pozycja_TextViewKhNip);
		tv.setText(klient.getNip());

		tv = (TextView) view.findViewById(R.id.klienci_szukacz_pozycja_TextViewKhAdresKod);
		tv.setText(klient.getAdresKod());

		tv = (TextView) view.findViewById(R.id.klienci_szukacz_pozycja_TextViewKhAdresMiasto);
		tv.setText(klient.getAdresMiasto());

		tv = (TextView) view.findViewById(R.id.klienci_szukacz_pozycja_TextViewKhAdresUlica);
		tv.setText(klient.getAdresUlica());

		tv = (TextView) view.findViewById(R.id.klienci_szukacz_pozycja_TextViewKhKodWFirmie);
		tv.setText(klient.getKodKlientaWFirmie());

		tv = (TextView) view.findViewById(R.id.klienci_szukacz_pozycja_TextViewDataOfertyUrzadzenie);
		tv.setText(klient.getDataOfertyLokalnejStr());

		tv = (TextView) view.findViewById(R.id.klienci_szukacz_pozycja_TextViewDataOfertySerwer);
		tv.setText(klient.getDataOfertySerwerStr());

		boolean jestKlientDowolny = klient.isKlientOTymSamymKodzie(Klient.getKlientDowolny());
		
		Resources res = context.getResources();
		int kolorStatusuKlienta = res.getColor(R.color.klient_bez_cennika);

		// A local offer date reading brak means no price list. Otherwise the colour depends on
		// isOfertaLokalnaAktualna: a dated but stale offer gets klient_z_cennikiem_nieaktualnym.
		if (klient.getDataOfertyLokalnejStr().equals("brak")) {
			kolorStatusuKlienta = res.getColor(R.color.klient_bez_cennika);
		} else if (klient.isOfertaLokalnaAktualna()) {
			kolorStatusuKlienta = res.getColor(R.color.klient_z_cennikiem_aktualnym);
		} else {
			kolorStatusuKlienta = res.getColor(R.color.klient_z_cennikiem_nieaktualnym);
		}

		view.findViewById(R.id.klienci_szukacz_pozycja_LinearLayoutKolor)
				.setBackgroundColor(kolorStatusuKlienta);
		tv = (TextView) view.findViewById(R.id.klienci_szukacz_pozycja_TextViewKhSkrot);
		tv.setTextColor(kolorStatusuKlienta);

		if (!klient.isOfertaSerwerAktualna()) {
			tv = (TextView) view.findViewById(R.id.klienci_szukacz_pozycja_TextViewDataOfertySerwer);
			tv.setTextColor(Color.RED);
		} else {

			tv = (TextView) view.findViewById(R.id.klienci_szukacz_pozycja_TextViewDataOfertySerwer);
			tv.setTextColor(Color.BLACK);
		}

		// Details stay hidden for the catch-all client even when details are switched on.
		if (saSzczegoly && !jestKlientDowolny) {
			view.findViewById(R.id.klienci_szukacz_pozycja_LinearLayoutSzczegoly).setVisibility(View.VISIBLE);
		} else {
			view.findViewById(R.id.klienci_szukacz_pozycja_LinearLayoutSzczegoly).setVisibility(View.GONE);
		}

		if (klient.isObcy()) {
			view.findViewById(R.id.klienci_szukacz_pozycja_ImageViewObcy).setVisibility(View.VISIBLE);
		} else {
			view.findViewById(R.id.klienci_szukacz_pozycja_ImageViewObcy).setVisibility(View.GONE);
		}
		
		
		final CheckBox checkBoxKlienci = (CheckBox) view.findViewById(R.id.klienci_szukacz_pozycja_checkbox);
		checkBoxKlienci.setVisibility(wielokrotnyWybor && !jestKlientDowolny ? View.VISIBLE : View.GONE);
		
		if (wielokrotnyWybor && !jestKlientDowolny) {
			// The ticked state comes from the shared code list rather than the recycled view, so a
			// scrolled-in row shows the right mark.
			checkBoxKlienci.setChecked(kodyZaznaczonychKlientow.contains(klient.getKod().intValue()));
			checkBoxKlienci.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (checkBoxKlienci.isChecked()) {
						// Checks for the code first, so each code appears in the list at most
						// once.
						if (!kodyZaznaczonychKlientow.contains(klient.getKod().intValue())) {
							kodyZaznaczonychKlientow.add(Integer.valueOf(klient.getKod().intValue()));
							Log.d("wielokrotnyWybor", "SIZE: " + kodyZaznaczonychKlientow.size() + "zaznaczam: " + klient.getSkrot() + ", " + klient.getKod().intValue());							
						}
					} else {
						// usuwanie po wartosci, nie po indeksie
						kodyZaznaczonychKlientow.remove(Integer.valueOf(klient.getKod().intValue()));
						Log.d("wielokrotnyWybor", "SIZE: " + kodyZaznaczonychKlientow.size() + "odznaczam: " + klient.getSkrot() + ", " + klient.getKod().intValue());
					}
				}
			});
		}

		// For example, position 3 gives index 3 % 2 = 1, which is lista_ciemny; even positions get
		// lista_jasny.
		view.setBackgroundResource(colory[position % colory.length]);

		return view;
	}

	/**
	 * Sections map one to one onto positions, because slownik holds one entry per row: section 5
	 * is row 5.
	 */
	@Override
	public int getPositionForSection(int section) {
		return section;
	}

	@Override
	public int getSectionForPosition(int position) {
		return position;
	}

	@Override
	public Object[] getSections() {
		return slownik.toArray();
	}
	
	/**
	 * Each shown skrot must be non-empty, since charAt(0) throws otherwise. For example, skrot
	 * "Abc" yields section "A". Repeated letters are kept, one per row.
	 */
	public void uaktualnijSlownik() {
		slownik.clear();
		for (KlientInterface elem : refKlienciUzywani) {
			slownik.add(elem.getSkrot().charAt(0) + "");	
		}		
	}
}
