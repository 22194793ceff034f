package pl.fenvidor.pm.android.tmobiz.wiadomosci.ui;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.utils.Formatowanie;
import pl.fenvidor.pm.android.tmobiz.utils.GfxUtils;
import pl.fenvidor.pm.android.tmobiz.wiadomosci.NowaWiadomosc;
import pl.fenvidor.pm.android.tmobiz.wiadomosci.OdbiorcaWiadomosci;
import pl.fenvidor.pm.android.tmobiz.wiadomosci.PRIORYTET_WIADOMOSCI;
import pl.fenvidor.pm.android.tmobiz.wiadomosci.STATUS_WIADOMOSCI;
import pl.fenvidor.pm.android.tmobiz.wiadomosci.WIADOMOSC_SYNCH_TYP;
import pl.fenvidor.pm.android.tmobiz.wiadomosci.Wiadomosc;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.synchronizacja.SYNCH_STATUS;

/**
 * Rows for the message list. The caller's list is held without copying, so changes to it show
 * after notifyDataSetChanged.
 */
public class WiadomosciListAdapter extends BaseAdapter {

	private final List<Wiadomosc> wiadomosci;

	private final Context context;

	private final WiadomosciActivity wiadomosciActivity;

	private final int ROZMIAR_IKONA_STATUS_DIP = 20;
	
	private final int[] colory  = new int[] { R.color.lista_jasny, R.color.lista_ciemny };
	
	private final GfxUtils gfxUtils;

	private final Formatowanie formatowanie;
	
	public WiadomosciListAdapter(Context context, List<Wiadomosc> wiadomosci,
			BazaInterface baza, WiadomosciActivity wiadomosciActivity) {
		this.context = context;
		
		this.gfxUtils = new GfxUtils(context);
		this.wiadomosci = wiadomosci;
		this.wiadomosciActivity = wiadomosciActivity;
		this.formatowanie = new Formatowanie(wiadomosciActivity);
	}

	@Override
	public int getCount() {
		return wiadomosci.size();
	}

	@Override
	public Object getItem(int position) {
		return wiadomosci.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Rows are recycled through convertView, so text colour, visibility and background are set in
	 * both branches on every call. Otherwise a reused row would keep the previous message's look.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater inflater = (LayoutInflater) wiadomosciActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.wiadomosc_pozycja, null);
		}

		Wiadomosc wiadomosc = wiadomosci.get(position);

		View status = v.findViewById(R.id.wiadomosc_imageViewStatus);

		UstawIkoneDoStatusuWiadomosci((ImageView)status, wiadomosc);

		TextView tematText = (TextView) v
				.findViewById(R.id.wiadomosc_pozycja_TextViewTemat);
		tematText.setText(wiadomosc.getTemat());
		// ustawia kolor czerwony jezeli wiadomosc jest priorytetowa
		if (wiadomosc.isPriorytetowa()) {
			tematText.setTextColor(wiadomosciActivity.getResources().getColor(
					R.color.czerwony));
		} else {
			tematText.setTextColor(wiadomosciActivity.getResources().getColor(
					R.color.bialy));
		}
		
		ustawIkoneStatusuSynch(wiadomosc, v.findViewById(R.id.wiadomosc_pozycja_synch_status));
		
		// Unread received messages get a bold subject. The subject is HTML-escaped first so its
		// own text is not read as markup. String.valueOf turns a null subject into "null".
		if (wiadomosc.getStatus().equals(STATUS_WIADOMOSCI.ODEBRANA)
				&& !wiadomosc.isOdczytana()) {
			tematText.setText(Html.fromHtml("<b>"
					+ TextUtils.htmlEncode(String.valueOf(wiadomosc.getTemat())) + "</b>"));
		} else {
			tematText.setText(wiadomosc.getTemat());
		}

		TextView odbNadTextLabel = (TextView) v
				.findViewById(R.id.wiadomosci_pozycja_OdbNadLabel);
		TextView nadOdbText = (TextView) v
				.findViewById(R.id.wiadomosci_pozycja_TextViewOdbNad);

		if (wiadomosc.getStatus().equals(STATUS_WIADOMOSCI.ODEBRANA)) {
			odbNadTextLabel.setText(wiadomosciActivity.getResources().getString(
							R.string.wiadomosci_nadawca));
			nadOdbText.setText(wiadomosc.getNadawcaNazwa());
		} else {
			odbNadTextLabel.setText(wiadomosciActivity.getResources().getString(
							R.string.wiadomosci_odbiorcy));
			nadOdbText.setText(wiadomosc.getStringZNazwOdbiorcow());
		}

		((TextView) v.findViewById(R.id.wiadomosc_pozycja_TextViewData))
				.setText(wiadomosc.getData() != null ? formatowanie.czasToStr(wiadomosc.getData()) : "");

		LinearLayout zalacznikiPanel = (LinearLayout) v
				.findViewById(R.id.wiadomosci_pozycja_ZalacznikiPanel);

		if (wiadomosc.getZalacznikiIle() > 0) {
			zalacznikiPanel.setVisibility(View.VISIBLE);

			TextView zalacznikiNazwy = (TextView) v
					.findViewById(R.id.wiadomosci_pozycja_TextZalaczniki);
			zalacznikiNazwy.setText(wiadomosc.getZalacznikiNazwy());
		} else {
			zalacznikiPanel.setVisibility(View.GONE);
		}
		
		// Alternates the two row colours: positions 0, 2 and 4 get lista_jasny, while 1 and 3 get
		// lista_ciemny.
		v.setBackgroundResource(colory[ position%colory.length ]);

		return v;
	}

	/**
	 * Chooses the detail mode by status. Received, sent and queued messages open read-only. A
	 * received message is also marked read when its first recipient entry is unread. Any other
	 * status opens in edit mode, with a draft built from the message.
	 */
	public void onClickWiadomosc(int position) {
		Wiadomosc wiadomosc = (Wiadomosc) getItem(position);
		if (wiadomosc.getStatus().equals(STATUS_WIADOMOSCI.ODEBRANA)) {
			wiadomosciActivity
					.setTrybPracy(WiadomosciActivity.TRYB_PRACY.ODCZYT);
			if (wiadomosc.getListaOdbiorcow().size() > 0
					&& !((OdbiorcaWiadomosci) wiadomosc.getListaOdbiorcow().get(0)).isPrzeczytana()) {
				wiadomosciActivity.ustawJakoPrzeczytana(wiadomosc);
			}
		} else if (wiadomosc.getStatus().equals(STATUS_WIADOMOSCI.DO_WYSLANIA)
				|| wiadomosc.getStatus().equals(STATUS_WIADOMOSCI.WYSLANA)) {
			wiadomosciActivity
					.setTrybPracy(WiadomosciActivity.TRYB_PRACY.ODCZYT);
		} else {
			wiadomosciActivity
					.setKodyZaznaczonychOdbiorcow(wiadomosciActivity
							.getKodyOdbiorcowWiadomosci(wiadomosc));
			wiadomosciActivity
					.setNowaWiadomsc(new NowaWiadomosc(wiadomosc.getId(),
							wiadomosc.getTemat(), wiadomosc.getTresc(),
							wiadomosc.getPriorytet().equals(
									PRIORYTET_WIADOMOSCI.WYSOKI), wiadomosc
									.isWiadomoscSms(), null, wiadomosciActivity
									.pobierzOdbiorcow()));
			wiadomosciActivity.setTrybPracy(WiadomosciActivity.TRYB_PRACY.EDYCJA);
		}
		wiadomosciActivity.pokazSzczegolyWiadomosci(wiadomosc);

	}
	
	/**
	 * The pending icon needs both a pending sync status and the INSERT_WSZYSTKICH_POL type. The
	 * error icon shows for any type. In all other cases the view is hidden.
	 */
	private void ustawIkoneStatusuSynch(Wiadomosc w, View v) {
		if (SYNCH_STATUS.WIERSZ_DO_SYNCHRONIZACJI.getKod().equals(w.getSynchStatus()) && 
					WIADOMOSC_SYNCH_TYP.INSERT_WSZYSTKICH_POL.equals(w.getSynchTyp())) {
				v.setBackgroundResource(R.drawable.status_do_synchro);
				v.setVisibility(View.VISIBLE);
		} else if (SYNCH_STATUS.WIERSZ_BLEDNIE_ZSYNCHRONIZOWANY.getKod().equals(w.getSynchStatus())) {
			v.setBackgroundResource(R.drawable.status_minus);
			v.setVisibility(View.VISIBLE);
		} else {
			v.setVisibility(View.GONE);
		}
	}

	/**
	 * Metoda ta dobiera właściwa ikonę dla danego statusu wiadomości
	 * 
	 * @param status
	 *            widok ikony statusu
	 * @param w
	 *            wiadomość
	 */
	void UstawIkoneDoStatusuWiadomosci(ImageView status, Wiadomosc w) {

		// Wybranie ikony dla danego statusu
		switch (w.getStatus()) {
		case ODEBRANA:
			if (w.isPriorytetowa()) {
				if (w.isOdczytana()) {
					status.setBackgroundResource(R.drawable.wiadomosc_priorytet_odczytana);
				} else {
					status.setBackgroundResource(R.drawable.wiadomosc_priorytet_odebrana);
				}
			} else {
				if (w.isOdczytana()) {
					status.setBackgroundResource(R.drawable.wiadomosc_odczytana);
				} else {
					status.setBackgroundResource(R.drawable.wiadomosc_odebrana);
				}
			}
			break;
		case WYSLANA:
			status.setBackgroundResource(R.drawable.wiadomosc_wyslana);
			break;
		case ROBOCZA:
			status.setBackgroundResource(R.drawable.wiadomosc_robocza);
			break;
		case DO_WYSLANIA:
			status.setBackgroundResource(R.drawable.wiadomosc_do_wyslania);
			break;
		default:
			break;
		}
		
		// Sizing runs after the switch, for every status including the default branch.
		gfxUtils.ustawRozmiar(status,ROZMIAR_IKONA_STATUS_DIP);
	}

}
