/*
 * Turns a list of NowyKlientKH objects into list rows. getView reuses or inflates a row layout,
 * fills its text fields with the client's name, NIP and address, and shows a sync status icon. The
 * same position is used as the index into the list and as the row id.
 */
package pl.fenvidor.pm.android.tmobiz.zarzadzanie_klientami.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.Serializable;
import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.zarzadzanie_klientami.NowyKlientKH;
import pl.fenvidor.pm.base.android.synchronizacja.SYNCH_STATUS;

/**
 * Adapter danych do listy nowych klientow.
 *
 */
public class NowiKlienciAdapter extends BaseAdapter implements Serializable {
	private static final long serialVersionUID = -4800076209668032677L;
	/**
	 * lista nowych klientow
	 */
	private List<NowyKlientKH> nowiKlienci;
	/**
	 * kontekst okna
	 */
	private Context context;
	
	/**
	 * Konstruktor
	 * @param nowiKlienci lista nowych klientow
	 * @param context kontekst okna
	 */
	public NowiKlienciAdapter(List<NowyKlientKH> nowiKlienci, Context context) {
		// The list is stored as passed, not copied; getCount and getItem read it directly, so it
		// must not be null.
		this.nowiKlienci = nowiKlienci;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return nowiKlienci.size();
	}

	@Override
	public Object getItem(int position) {
		return nowiKlienci.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position itself, so an id is only meaningful for the current order of
		// the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A non-null convertView is a row this method built earlier, so it already has the
		// expected child views; a new row is inflated only when none is offered.
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.zarz_klientami_nowy_klient_pozycja, null);
		}
		TextView nipTextView =(TextView) v.findViewById(R.id.zarz_klientami_nowy_klient_poz_nip);
		TextView adresUlicaTextView =(TextView) v.findViewById(R.id.zarz_klientami_nowy_klient_poz_adres_ulica);
		TextView adresMiastoTextView =(TextView) v.findViewById(R.id.zarz_klientami_nowy_klient_poz_adres_miasto);
		TextView adresKodTextView =(TextView) v.findViewById(R.id.zarz_klientami_nowy_klient_poz_adres_kod);
		TextView nazwaTextView =(TextView) v.findViewById(R.id.zarz_klientami_nowy_klient_poz_nazwa);
		
		// Reads the same list that getCount sizes, so position stays within 0 to size minus 1.
		NowyKlientKH aktKlient = (NowyKlientKH) getItem(position);
		
		// The name is shown in upper case, using String.toUpperCase() with the default locale.
		nazwaTextView.setText(aktKlient.getNazwaKH().toUpperCase());
		nipTextView.setText(aktKlient.getNip());
		adresUlicaTextView.setText(aktKlient.getAdresUlica());
		adresMiastoTextView.setText(aktKlient.getAdresMiasto());
		adresKodTextView.setText(aktKlient.getAdresKod());
		// Every call sets the icon's visibility, so a reused row never keeps the icon of the
		// client it showed before.
		ustawIkoneStatusuSynch(aktKlient, v.findViewById(R.id.zarz_klientami_nowy_klient_poz_synch_status));
		
		return v;
	}
	
	/**
	 * Checks the client's status against the codes of two SYNCH_STATUS values; a status matching
	 * neither code hides the icon.
	 */
	private void ustawIkoneStatusuSynch(NowyKlientKH w, View v) {
		if (SYNCH_STATUS.WIERSZ_DO_SYNCHRONIZACJI.getKod().equals(w.getSynchStatus())) {
			v.setBackgroundResource(R.drawable.status_do_synchro);
			v.setVisibility(View.VISIBLE);
		} else if (SYNCH_STATUS.WIERSZ_BLEDNIE_ZSYNCHRONIZOWANY.getKod().equals(w.getSynchStatus())) {
			v.setBackgroundResource(R.drawable.status_minus);
			v.setVisibility(View.VISIBLE);
		} else {
			// GONE rather than INVISIBLE, so the row leaves no space where the icon would be.
			v.setVisibility(View.GONE);
		}
	}

}
