/*
 * Supplies list rows for transfer items (WyborPrzekazaniaPozycja), showing their dates,
 * representative name, a type icon, a sync-status icon, and a nested list of the item's clients.
 * Rows are reused through convertView, so getView and its helpers reset every view they touch, and
 * attach fresh listeners bound to the current item. Edit and delete icons appear only on own items
 * that are not correctly synchronised. Edit stores a PrzekazanieKH built from the item in the
 * activity and opens the form. Delete asks for confirmation, then removes the item, reloads the
 * list and shows it again.
 */
package pl.fenvidor.pm.android.tmobiz.przekazania.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.przekazania.PrzekazanieKH;
import pl.fenvidor.pm.android.tmobiz.utils.Formatowanie;
import pl.fenvidor.pm.android.tmobiz.utils.GfxUtils;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.klienci.KlientInterface;
import pl.fenvidor.pm.base.android.synchronizacja.SYNCH_STATUS;
import pl.fenvidor.pm.base.android.utils.Komunikaty;

public class PozycjePrzekazanListAdapter extends BaseAdapter implements Serializable {

	private static final long serialVersionUID = 3163502438126286743L;

	/**
	 * The backing list that getCount, getItem and getView index by position.
	 */
	private List<WyborPrzekazaniaPozycja> przekazania;

	private Context context;

	private GfxUtils gfxUtils;

	Formatowanie formatowanie;
	
	private PrzekazaniaActivity przekazaniaActivity;
	
	private final String TAG = "PozycjePrzekazanListAdapter";

	public PozycjePrzekazanListAdapter(List<WyborPrzekazaniaPozycja> przekazania, Context context,
										BazaInterface baza, PrzekazaniaActivity przekazaniaActivity) {
		this.przekazania = przekazania;
		this.context = context;
		this.przekazaniaActivity = przekazaniaActivity;
		formatowanie = new Formatowanie(context);
		gfxUtils = new GfxUtils(this.context);
	}
	
    /**
     * uzupelnia liste klienta przy przekazaniu
     * @param pozycja pozycja do jakiej dodane sa klienci
     * @param listaWidok lista w ktora dodane sa klienci
     */
    private void uzupelnijKlientami(final WyborPrzekazaniaPozycja pozycja, ViewGroup listaWidok) {

		// Clears the clients left from an earlier item, since the container may belong to a reused
		// row.
		listaWidok.removeAllViews();

    	LayoutInflater vi = (LayoutInflater) context
    			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	
    	if (pozycja.getListaKlientow() != null) {

    		View.OnClickListener listener;

    		// kl is final so each row's click listener opens the details of its own client.
    		for (final KlientInterface kl : pozycja.getListaKlientow()) {

        		LinearLayout pozycjaWidok = (LinearLayout) vi
        				.inflate(R.layout.przekazania_klienci_pozycja, null);

        		TextView skrotKlientaTextView = (TextView) pozycjaWidok.findViewById(R.id.przekazania_klienci_pozycja_skrot);
        		TextView nipKlientaTextView = (TextView) pozycjaWidok.findViewById(R.id.przekazania_klienci_pozycja_TextViewKhNip);
        		TextView kodWFirmieKlientaTextView = (TextView) pozycjaWidok.findViewById(R.id.przekazania_klienci_pozycja_TextViewKhKodWFirmie);

        		nipKlientaTextView.setText(kl.getNip());
        		skrotKlientaTextView.setText(kl.getSkrot());
        		kodWFirmieKlientaTextView.setText(kl.getKodKlientaWFirmie());

        		listaWidok.addView(pozycjaWidok);

				// A new listener is made per client because each one captures a different kl.
				listener = new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						przekazaniaActivity.pokazDaneKlienta(kl);

					}
				};

				pozycjaWidok.setOnClickListener(listener);
			}
    	}

    }
    
	@Override
	public int getCount() {
		return przekazania.size();
	}

	@Override
	public Object getItem(int position) {
		return przekazania.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row's position doubles as its id; no separate key is used.
		return position;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		final View v;
		// Inflates a new row only when none is offered for reuse; otherwise the old row is filled
		// again.
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.przekazania_pozycja, null);
		} else {
			v = convertView;
		}

		final WyborPrzekazaniaPozycja przekazanie = przekazania.get(position);

		final ImageView typPrzekazaniaView = (ImageView) v
				.findViewById(R.id.przekazania_pozycja_przedstawiciel_imageView);

		final ImageView edycjaPrzekazaniaView = (ImageView) v
				.findViewById(R.id.przekazania_pozycja_edycja_przekazania_image);

		final ImageView usuwaniePrzekazaniaView = (ImageView) v
				.findViewById(R.id.przekazania_pozycja_usuwanie_przekazania_image);

		final TextView dataOdTextView = (TextView) v
				.findViewById(R.id.przekazania_pozycja_dataOd);

		final TextView dataDoTextView = (TextView) v
				.findViewById(R.id.przekazania_pozycja_dataDo);

		final TextView przedstawicielTextView = (TextView) v
				.findViewById(R.id.przekazania_pozycja_przedsawiciel_nazwa);

		// ustawienie pol z informacjami o przekazaniu

		dataOdTextView.setText(formatowanie.dateToStr(przekazanie.getDataOd()));

		dataDoTextView.setText(formatowanie.dateToStr(przekazanie.getDataDo()));

		przedstawicielTextView.setText(przekazanie.getPrzedstawicielNazwa());

		// The client container is found inside the lower section of the row, then filled by
		// uzupelnijKlientami.
		final ViewGroup listaKlientow = (ViewGroup) ((LinearLayout) v
				.findViewById(R.id.przekazania_pozycja_dol))
				.findViewById(R.id.przekazania_pozycja_lista_klientow);

		// ustawienie pol z informacjami o przekazaniu - end

		// obsluga ikony dla typu przekazania
		ustawIkoneTypPrzekazania(typPrzekazaniaView, przekazanie);

		// obsluga ikony dla statusu synchronizacji
		ustawIkoneStatusuSynch(przekazanie, v.findViewById(R.id.przekazania_pozycja_synch_status));

		// widocznosc przyciskow edycyjnych
		ustawWidocznoscPrzyciskowEdycyjnych(przekazanie,
				edycjaPrzekazaniaView, usuwaniePrzekazaniaView);

		// uzupelnienie klientami
		uzupelnijKlientami(przekazanie, listaKlientow);

		// obsluga przycisku edycji

		edycjaPrzekazaniaView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Records the codes of this item's clients in the activity before the form opens.
				przekazaniaActivity.setKodyZaznaczonychKlientow(przekazaniaActivity.
										getKodyKlientowZPrzekazania(przekazanie));

				// The item's fields are copied into a PrzekazanieKH, the object the form reads its
				// starting state from; the id is wrapped with Integer.valueOf.
				przekazaniaActivity.setPrzekazanieKh(
						new PrzekazanieKH(Integer.valueOf(przekazanie.getIdPrzekazania()), 
											przekazanie.getListaKlientow(),
											przekazanie.getPrzedstawicielId(),
											przekazanie.getDataOd(),
											przekazanie.getDataDo()));

				przekazaniaActivity.pokazDodajNowePrzekazanie();
		}
		});

		// obsluga przycisku edycji - end

			// obsluga przycisku usunięcia
		usuwaniePrzekazaniaView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Deletion runs only from the confirmation dialog's click callback; after
					// removing, the list is fetched again and shown.
					Komunikaty.potwierdzenie(context,
							przekazaniaActivity.getResources().getString(R.string.przekazania_usuwanie),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface inter,
										int clik) {

									przekazaniaActivity
											.usunPrzekazanie(przekazanie);

									przekazaniaActivity
											.pobierzPrzekazania();

									przekazaniaActivity.pokazPrzekazania();
						}
					});
				}
			});

		// obsluga przycisku usunięcia - end

		return v;
	}

	/**
	 * Ustawia obrazek danego typu przekazania
	 * 
	 * @param imageView
	 * @param przekazanie
	 */
	private void ustawIkoneTypPrzekazania(ImageView imageView,
			WyborPrzekazaniaPozycja przekazanie) {
		// Items of type DO_MNIE get the incoming icon and MOJE items get the outgoing one.
		if (przekazanie.getTyp().equals(
				WyborPrzekazaniaPozycja.TYP_PRZEKAZNIA.DO_MNIE)) {
			imageView
					.setBackgroundResource(R.drawable.przekazania_przychodzace);
		} else if (przekazanie.getTyp().equals(
				WyborPrzekazaniaPozycja.TYP_PRZEKAZNIA.MOJE)) {
			imageView.setBackgroundResource(R.drawable.przekazania_wychodzace);
		}

		// Resizes the type icon using the value 20.
		gfxUtils.ustawRozmiar(imageView, 20);
	}

    /**
     * ustawia ikone statusu dla pozycji
     * @param pozycja
     * @param v
     */
    private void ustawIkoneStatusuSynch(WyborPrzekazaniaPozycja pozycja, View v) {
		// Only own (MOJE) items show a status: one icon while waiting for sync, another after a
		// failed sync, and hidden otherwise. Every branch sets visibility, so a reused row never
		// keeps a stale icon.
		if (pozycja.getTyp().equals(WyborPrzekazaniaPozycja.TYP_PRZEKAZNIA.MOJE)) {
			if (SYNCH_STATUS.WIERSZ_DO_SYNCHRONIZACJI.getKod().equals(pozycja.getSynchStatus())) {
				v.setBackgroundResource(R.drawable.status_do_synchro);
				v.setVisibility(View.VISIBLE);
			} else if (SYNCH_STATUS.WIERSZ_BLEDNIE_ZSYNCHRONIZOWANY.getKod().equals(pozycja.getSynchStatus())) {
				v.setBackgroundResource(R.drawable.status_minus);
				v.setVisibility(View.VISIBLE);
			} else {
				v.setVisibility(View.GONE);
			}
		} else {
			v.setVisibility(View.GONE);
		}
	}
    
    /**
     * Ustawia widocznosc przyciskow edycji
     * @param pozycja
     * @param v1
     * @param v2
     */
    private void ustawWidocznoscPrzyciskowEdycyjnych(WyborPrzekazaniaPozycja pozycja,
			View v1, View v2) {
		// Edit and delete are hidden for incoming items and for own items already correctly
		// synchronised; own items in any other state show both.
		if (pozycja.getTyp().equals(WyborPrzekazaniaPozycja.TYP_PRZEKAZNIA.MOJE)) {
			if (SYNCH_STATUS.WIERSZ_POPRAWNIE_ZSYNCHRONIZOWANY.getKod().equals(pozycja.getSynchStatus())) {
				v1.setVisibility(View.GONE);
				v2.setVisibility(View.GONE);
			} else {
				v1.setVisibility(View.VISIBLE);
				v2.setVisibility(View.VISIBLE);
			}
		} else {
			v1.setVisibility(View.GONE);
			v2.setVisibility(View.GONE);
		}
	}
}
