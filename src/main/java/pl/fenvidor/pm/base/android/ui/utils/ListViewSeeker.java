/*
 * Links a SeekBar to a ListView through a SeekerSlownikInterface dictionary, so that dragging the
 * bar jumps the list to the start of a section. The constructor looks up the views in the given
 * Activity and wires the listener at once. The layout must therefore already contain the seeker
 * views, and the dictionary must be non-null. While the bar is touched, the list is hidden and a
 * label shows the key at the bar's progress. On release, the list is shown again and scrolled to
 * that key's position. The views are transient, so only the dictionary and the hidden flag survive
 * serialization.
 */
package pl.fenvidor.pm.base.android.ui.utils;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.Serializable;

import pl.fenvidor.pm.base.android.R;

public class ListViewSeeker implements Serializable {

	private static final String TAG = "ListViewSeeker";
	private static final long serialVersionUID = 457531732114052692L;

	SeekerSlownikInterface slownik;
	final transient ListView lista;
	final transient SeekBar seekBar;
	final transient TextView text;
	final transient LinearLayout seekerLayout;
	final transient LinearLayout seekbarLayout;
	boolean ukryty;

	public ListViewSeeker(final Activity widok, final int listaLayoutId,
			final SeekerSlownikInterface slownik) {

		// Pobieranie zasobow
		seekBar = (SeekBar) widok.findViewById(R.id.seeker_SeekBar);
		lista = (ListView) widok.findViewById(listaLayoutId);
		text = (TextView) widok.findViewById(R.id.seeker_TextView);
		seekerLayout = (LinearLayout) widok
				.findViewById(R.id.seeker_LinearLayoutInfo);
		seekbarLayout = (LinearLayout) widok
				.findViewById(R.id.seeker_LinearLayoutSeekbar);
		
		this.slownik = slownik;

		if (seekBar == null) {
			Log.d(TAG, "sekkBar=null");
		}

		polacz();
	}

	private void polacz() {

		if (seekBar == null) {
			Log.d(TAG, "1sekkBar=null");
		}
		seekBar.setProgress(0); 
		// Progress runs from 0 to rozmiar()-1, one step per key; for example, 26 keys give a max
		// of 25.
		seekBar.setMax(slownik.rozmiar() - 1 ); 
		// Zdarzenia z listy
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			/**
			 * Przewija listę do wybranej pozycji i ukrywa etykietę informacyjną.
			 */
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

				if (slownik != null) { 
					if (seekBar.getProgress() < slownik.rozmiar()) {
						lista.setSelection(slownik.getPozycja(seekBar.getProgress()));
					} else { 
						// Progress past the last key is stepped back by one instead of scrolling
						// the list.
						seekBar.setProgress(seekBar.getProgress() - 1);
					}
				}

				// Runs even without a dictionary, so the list always reappears after a drag.
				lista.setVisibility(ListView.VISIBLE);
				seekerLayout.setVisibility(LinearLayout.GONE);
			}

			/**
			 * Chowa listę.
			 */
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

				lista.setVisibility(ListView.GONE);
				if (slownik != null) { 
					if (seekBar.getProgress() < slownik.rozmiar()) {
						text.setText(slownik.getKeyAtPos(seekBar.getProgress()));
					}
				}

				seekerLayout.setVisibility(LinearLayout.VISIBLE);
			}

			/**
			 * Uaktualnia etykietę.
			 */
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				if (slownik != null) {  
					if (progress < slownik.rozmiar()) {
						Log.d("klientpos",""+progress);
						text.setText(slownik.getKeyAtPos(progress));
					} else { 
						// Changing the progress here re-enters onProgressChanged with the lower
						// value, which then updates the label.
						seekBar.setProgress(seekBar.getProgress() - 1);
					}	
				}
			}
		});
	}

	/**
	 * Metoda uzupelnia informacje o slowniku na podstawie przekazanego argumentu
	 * SeekerSlownikInterface
	 * 
	 * @param slownik
	 */
	public void setSlownik(SeekerSlownikInterface slownik) {

		this.slownik = slownik;
		seekBar.setProgress(0);
		// Max here is rozmiar(), one more than in polacz, so the last step maps to no key and
		// falls into the listeners' step-back branch.
		seekBar.setMax(slownik.rozmiar());
		lista.setFastScrollEnabled(true);
	}

	/**
	 * Metoda pozwala ukryc widok seekbara
	 */
	public void setUkryty(boolean jest) {

		this.ukryty = jest;
		// The bar layout may be absent from the Activity; in that case only the flag is stored.
		if (seekbarLayout != null) {
			if (this.ukryty) {
				seekbarLayout.setVisibility(LinearLayout.GONE);
			} else {
				seekbarLayout.setVisibility(LinearLayout.VISIBLE);
			}
		}
	}

	/**
	 * Metoda ustawia wybrany element listy
	 * 
	 * @param num
	 */
	public void setWybranyElement(int num) {

		this.lista.setSelection(num);
	}

	/**
	 * Metoda ustawia rozmiar etykiety informacyjnej
	 */
	public void setRozmiarInfo(float size) {

		text.setTextSize(size);
	}

}
