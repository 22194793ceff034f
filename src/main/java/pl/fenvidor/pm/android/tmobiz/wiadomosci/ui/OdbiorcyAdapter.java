/*
 * Fills a list of message recipients, one row each with the recipient's name and a checkbox, in
 * alternating row colours. Checkbox clicks add or remove the recipient's id in the list of
 * selected ids given to the constructor. That list is changed in place, so its holder sees the
 * current selection. Rows take their check state from the same list, so it stays the only record
 * of what is checked.
 */
package pl.fenvidor.pm.android.tmobiz.wiadomosci.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.io.Serializable;
import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.wiadomosci.AdresatWiadomosci;

public class OdbiorcyAdapter extends BaseAdapter implements Serializable {
	
	private static final long serialVersionUID = -4950752330712720897L;
	List<AdresatWiadomosci> odbiorcy = null;
	Context context;
	List<Integer> kodyZaznaczonychOdbiorcow;
	boolean wielokrotnyWybor;
	/**
	 * Row backgrounds follow position parity: row 0 uses lista_jasny, row 1 lista_ciemny, and row
	 * 2 lista_jasny again.
	 */
	private final int[] colory = new int[] {
			R.color.lista_jasny, R.color.lista_ciemny };
	
	// Konstruktor
	public OdbiorcyAdapter( Context c, List<AdresatWiadomosci> odbiorcy, List<Integer> kodyZaznaczonychKlientow) {
		this.context = c;
		this.odbiorcy = odbiorcy;
		this.kodyZaznaczonychOdbiorcow = kodyZaznaczonychKlientow;
		
	}
	// Licznik elementów
	@Override
	public int getCount() {
		return odbiorcy.size();
	}
	// Pobieranie odbiorcy
	@Override
	public Object getItem(int pos) {
		return odbiorcy.get( pos );
	}

	@Override
	public long getItemId(int pos) {
		// The position doubles as the id, so ids are not stable if the recipient list changes.
		return pos;
	}
	// Wyświetlanie danych w widoku
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final AdresatWiadomosci odbiorca = (AdresatWiadomosci) getItem(position);
		View view = convertView;
		// A recycled row is reused when one is passed in, so every field below is reset for the
		// current recipient.
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(
					R.layout.wiadomosci_odbiorca_pozycja, null);
		}
		
			//ustawienie nazwy odbiorcy
			TextView nazwaOdbiorca = (TextView) view.findViewById(R.id.wiadomosci_odbiorca_pozycja_TextViewNazwa);
			nazwaOdbiorca.setText(odbiorca.getNazwa());
			
			final CheckBox checkBoxOdb = (CheckBox) view.findViewById(R.id.wiadomosci_odbiorca_pozycja_checkbox);
			// Set from the selection list on each bind, since a recycled row keeps the check state
			// of the recipient it showed before.
			checkBoxOdb.setChecked(kodyZaznaczonychOdbiorcow.contains(odbiorca.getId()));
				
			// A new listener on each bind captures this row's recipient and replaces the one left
			// by an earlier recipient.
			checkBoxOdb.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View view) {
					if (checkBoxOdb.isChecked()) {
						// This guard keeps an id from being stored twice.
						if (!kodyZaznaczonychOdbiorcow.contains(odbiorca.getId())) {
							kodyZaznaczonychOdbiorcow.add(odbiorca.getId());
							}
						} else {
							// Boxing selects remove(Object), so the id is removed as a value and
							// not used as an index.
							kodyZaznaczonychOdbiorcow.remove(Integer.valueOf(odbiorca.getId()));
							}
				}
						
           });
			// Zmiana koloru wiersza
			view.setBackgroundResource(
					colory[ position % colory.length ] );
		// Zwracanie widoku
		return view;
	}

}
