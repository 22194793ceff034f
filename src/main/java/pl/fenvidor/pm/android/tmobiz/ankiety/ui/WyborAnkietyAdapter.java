/*
 * Adapts a list of WyborAnkietyPozycja items to a ListView, filling one ankiety_wybor_pozycja row
 * per item with the client name, the survey name and code, the status, the fill date and an icon.
 * The icon is chosen from the survey type and status. The constructor stores the list and
 * precomputes one flag per position: the client name block is shown only where the client name
 * differs from the previous item's. getView reads these flags by position, so they match the list
 * only as it was at construction time.
 */
package pl.fenvidor.pm.android.tmobiz.ankiety.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.Serializable;
import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.ankiety.AnkietaStan;
import pl.fenvidor.pm.android.tmobiz.ankiety.STATUS_ANKIETY;
import pl.fenvidor.pm.android.tmobiz.utils.Formatowanie;
import pl.fenvidor.pm.android.tmobiz.utils.GfxUtils;
import pl.fenvidor.pm.base.android.synchronizacja.SYNCH_STATUS;

/**
 * Klasa w oparciu o, którą tworzona jest lista możliwych do wypełnienia ankiet
 */
public class WyborAnkietyAdapter extends BaseAdapter implements Serializable {

	private static final long serialVersionUID = -2805829777652140517L;

	@SuppressWarnings("unused")
	private static final String TAG = "WyborAnkietyAdapter";

	private List<WyborAnkietyPozycja> ankietyStan;
	private Context context;

	/**
	 * One flag per list position, filled by inicjujNazwaAnkietyWidoczna; it stays null when the
	 * list is null or empty.
	 */
	private boolean[] nazwaKlientaWidoczna;
	private final GfxUtils gfxUtils;
	private Formatowanie formatowanie;
	/**
	 * Size in dip passed to gfxUtils.ustawRozmiar for every survey icon.
	 */
	private final int ROZMIAR_IKONA_ANKIETA_DIP = 20;

	public WyborAnkietyAdapter(List<WyborAnkietyPozycja> ankietyStan,
			Context context) {
		super();
		this.ankietyStan = ankietyStan;
		this.context = context;
		this.gfxUtils = new GfxUtils(this.context);
		this.formatowanie = new Formatowanie(context);
		// This must run after ankietyStan is assigned, because the flags are sized and indexed
		// from that list.
		inicjujNazwaAnkietyWidoczna();
	}

	/**
	 * Walks the list once and marks an item visible when its client name differs from the one
	 * before it. ostatniaNazwa starts empty, so the first item is marked whenever its name is
	 * non-empty. A null client name makes the equals call throw.
	 */
	private void inicjujNazwaAnkietyWidoczna() {
		if (ankietyStan != null && ankietyStan.size() > 0) {
			String ostatniaNazwa = "";
			String aktualnaNazwa = "";
			nazwaKlientaWidoczna = new boolean[ankietyStan.size()];
			for (int i = 0; i < ankietyStan.size(); i++) {
				aktualnaNazwa = ankietyStan.get(i).getNazwaKlienta();
				// Example: names A, A, B, A give true, false, true, true. Only a change from the
				// previous row counts, not whether the name appeared earlier.
				nazwaKlientaWidoczna[i] = !(aktualnaNazwa
						.equals(ostatniaNazwa));
				ostatniaNazwa = aktualnaNazwa;
			}
		}
	}

	@Override
	public int getCount() {
		return ankietyStan.size();
	}

	@Override
	public Object getItem(int position) {
		return ankietyStan.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the ID, so IDs follow list order and are not tied to a
		// survey or client code.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;
		// Rows handed back by the ListView are reused, so inflation happens only when there is no
		// view to recycle.
		if (v == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.ankiety_wybor_pozycja, null);
		}

		// pobierz komponenty do zmienienia
		View layoutNazwa = v
				.findViewById(R.id.ankiety_wybor_poz_layout_nazwa);
		TextView nazwaOdbiorcyTextView = (TextView) v
				.findViewById(R.id.ankiety_wybor_poz_nazwa_odbiorcy);
		TextView nazwaAnkietyTextView = (TextView) v
				.findViewById(R.id.ankiety_wybor_poz_nazwa_ankiety);
		TextView stanTextView = (TextView) v
				.findViewById(R.id.ankiety_wybor_poz_stan);
		TextView dataWypelnieniaTextView = (TextView) v
				.findViewById(R.id.ankiety_wybor_poz_data_wypelnienia);
		ImageView ankietaImageView = (ImageView) v
				.findViewById(R.id.ankiety_wybor_poz_ikona_ankiety);

		// pobierz pozycję ankiety
		WyborAnkietyPozycja ankietaStan = (WyborAnkietyPozycja) getItem(position);

		// The icon depends only on type and status; see ustawIkoneAnkiety.
		ustawIkoneAnkiety(ankietaImageView, ankietaStan);

		// ustawienie kodu i nazwy klienta, któremu przypisana była ankieta
		nazwaOdbiorcyTextView.setText(getTekstNazwaOdbiorcy(ankietaStan));

		// Nazwa i kod ankiety
		nazwaAnkietyTextView.setText(ankietaStan.getNazwaAnkiety() + " ("
				+ ankietaStan.getKodAnkiety() + ")");

		// Stan ankiety
		stanTextView.setText(ankietaStan.getStatus() == null ? "" : ankietaStan
				.getStatus().toString());

		// Data wypełnienia ankiety
		dataWypelnieniaTextView.setText(formatowanie.dateToStr(ankietaStan
				.getDataWypelnienia()));

		// Visibility is set in both directions on every call, because a recycled row still carries
		// the state of the position it showed before.
		layoutNazwa.setVisibility(nazwaKlientaWidoczna[position] ? View.VISIBLE
				: View.GONE);

		return v;
	}

	/**
	 * Returns the client name with its code in parentheses appended, unless the item is marked
	 * dlaPh. Example: name "Sklep", code 15 and dlaPh false give "Sklep (15)". A null item gives
	 * an empty string.
	 */
	private String getTekstNazwaOdbiorcy(WyborAnkietyPozycja ankietaStan) {
		String res = "";
		if (ankietaStan != null) {
			res = ankietaStan.getNazwaKlienta();
			if (!ankietaStan.isDlaPh()) {
				res += " (" + ankietaStan.getKodKlienta() + ")";
			}
		}
		return res;
	}

	/**
	 * Ustawia ikone ankiety na widoku, rodzaj i stan ankiety określa wybraną
	 * ikonę
	 * 
	 * @param ikona
	 *            - obiekt w którym ma być ustawiona ikona ankiety
	 * @param ankietaStan
	 *            - zwykła lub towarowa i jej stan
	 */
	private void ustawIkoneAnkiety(ImageView ikona,
			WyborAnkietyPozycja ankietaStan) {
		// For a type other than ZWYKLA or TOWAROWA, neither branch sets a background, but the size
		// is still applied below.
		if (WyborAnkietyPozycja.TYP.ZWYKLA.equals(ankietaStan.getTyp())) {
			if (STATUS_ANKIETY.SAVED.equals(ankietaStan.getStatus())) {
				ikona.setBackgroundResource(R.drawable.ankieta_zwykla_saved);
			} else if (STATUS_ANKIETY.SEND.equals(ankietaStan.getStatus())) {
				ikona.setBackgroundResource(R.drawable.ankieta_zwykla_send);
			} else {
				ikona.setBackgroundResource(R.drawable.ankieta_zwykla_brak);
			}
		} else if (WyborAnkietyPozycja.TYP.TOWAROWA.equals(ankietaStan.getTyp())) {
			if (STATUS_ANKIETY.SAVED.equals(ankietaStan.getStatus())) {
				ikona.setBackgroundResource(R.drawable.ankieta_towarowa_saved);
			} else if (STATUS_ANKIETY.SEND.equals(ankietaStan.getStatus())) {
				ikona.setBackgroundResource(R.drawable.ankieta_towarowa_send);
			} else {
				ikona.setBackgroundResource(R.drawable.ankieta_towarowa_brak);
			}
		}
		// Runs for every type, so the icon view is always resized to ROZMIAR_IKONA_ANKIETA_DIP.
		gfxUtils.ustawRozmiar(ikona, ROZMIAR_IKONA_ANKIETA_DIP);
	}

	/**
	 * Funkcja odpowiada za ustawienie ikony przy ankiecie informującej o jej
	 * stanie synchronizacji
	 * 
	 * @param ankietaStan
	 *            - obiekt ankiety, na podstawie, którego pobierany jest status
	 *            synchronizacji
	 * @param v
	 *            - widok do którego ma być ustawione pole, z obrazkiem
	 */
	private void ustawIkoneStatusuSynch(AnkietaStan ankietaStan, View v) {
		// Compares the row's synch status with the codes of two SYNCH_STATUS values; any other
		// value, including null, hides the view.
		if (SYNCH_STATUS.WIERSZ_DO_SYNCHRONIZACJI.getKod().equals(
				ankietaStan.getSynchStatus())) {
			v.setBackgroundResource(R.drawable.status_do_synchro);
			v.setVisibility(View.VISIBLE);
		} else {
			if (SYNCH_STATUS.WIERSZ_BLEDNIE_ZSYNCHRONIZOWANY.getKod().equals(
					ankietaStan.getSynchStatus())) {
				v.setBackgroundResource(R.drawable.status_minus);
				v.setVisibility(View.VISIBLE);
			} else {
				v.setVisibility(View.GONE);
			}
		}
	}

}
