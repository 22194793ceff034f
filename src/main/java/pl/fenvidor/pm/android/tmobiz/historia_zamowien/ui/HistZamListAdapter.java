/*
 * Builds one row of the order history for each order in a fixed list, choosing colours and an icon
 * from the order's state. Rows are recycled: a passed-in view is reused, so each field is set on
 * every path to overwrite the previous row's values. Configuration and realization-state lookups
 * hit the database on each getView call. A BazaSqlException stops filling the row, but the partly
 * filled view is still returned. A click on the icon hands the order to the hosting
 * HistZamActivity.
 */
package pl.fenvidor.pm.android.tmobiz.historia_zamowien.ui;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Date;
import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.utils.Formatowanie;
import pl.fenvidor.pm.android.tmobiz.utils.GfxUtils;
import pl.fenvidor.pm.android.tmobiz.zamowienia.Zamowienie;
import pl.fenvidor.pm.android.tmobiz.zamowienia.ZamowienieStanyRealDAO;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.konfiguracja.KonfiguracjaDAO;

/**
 * Adapter listy zamówień
 */

public class HistZamListAdapter extends BaseAdapter {

	private static final String TAG = "HistZamListAdapter";

	private final Context context;
	private final List<Zamowienie> zamowienia;
	private final Formatowanie formatowanie;
	/**
	 * Cast from the Activity argument, so the adapter can only be built for a HistZamActivity
	 * host.
	 */
	HistZamActivity histZamActivity;
	private KonfiguracjaDAO konfiguracja;
	private final ZamowienieStanyRealDAO zamRealDAO;
	private final GfxUtils gfxUtils;
	String walutaSymbol;

	/**
	 * Icon size in dip, applied to the icon on every row through GfxUtils.ustawRozmiar.
	 */
	private final int ROZMIAR_IKONA_ZAM_OBCE_DIP = 48;

	public HistZamListAdapter(Context context, List<Zamowienie> zamowienia,
			BazaInterface baza, Activity activity, String walutaSymbol) {
		super();
		this.context = context;
		this.gfxUtils = new GfxUtils(this.context);
		this.zamowienia = zamowienia;
		this.formatowanie = new Formatowanie(this.context);
		this.histZamActivity = (HistZamActivity) activity;
		konfiguracja = new KonfiguracjaDAO(baza);
		this.zamRealDAO = new ZamowienieStanyRealDAO(context, baza);
		this.walutaSymbol = walutaSymbol;
	}

	@Override
	public int getCount() {
		return zamowienia.size();
	}

	@Override
	public Object getItem(int indeks) {
		// indeks must lie in 0..size-1, or List.get throws IndexOutOfBoundsException. getItemId
		// below has the same rule.
		return zamowienia.get(indeks);
	}

	@Override
	public long getItemId(int indeks) {
		return zamowienia.get(indeks).getId();
	}

	@Override
	public View getView(int indeks, View widok, ViewGroup rodzic) {
		View v = widok;
		try {
			if (widok == null) {
				LayoutInflater vi = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// A new row is inflated only when there is no recycled view. Inflating with a null
				// parent means the layout parameters of the row root are not taken from the list.
				v = vi.inflate(R.layout.hist_zamowien_pozycja, null);
			}

			final Zamowienie z = zamowienia.get(indeks);

			// odpowiednie ikony dla zamowien obcych
			ImageView zamObImageView = (ImageView) v
					.findViewById(R.id.hist_zamowien_pozycja_ImageViewZamOb);

			gfxUtils.ustawRozmiar(zamObImageView,
					ROZMIAR_IKONA_ZAM_OBCE_DIP);

			// The icon is hidden for orders that are not obce. For obce orders it starts disabled
			// and is enabled only when the order waits for confirmation and the
			// prawo_uzytkownika_zam_pp parameter is true. Without that right, a waiting order
			// falls through to the later checks.
			if (!z.isObce()) {
				zamObImageView.setVisibility(View.GONE);
			} else {
				zamObImageView.setVisibility(View.VISIBLE);
				zamObImageView.setEnabled(false);

				boolean moznaZatwierdzac = konfiguracja
						.getBoolParametr("prawo_uzytkownika_zam_pp");

				if (z.isObceDoPotwierdzenia() && moznaZatwierdzac) {
					zamObImageView
							.setImageResource(R.drawable.hist_zamowien_pozycja_zam_obce_czeka_na_zatwierdzenie);
					zamObImageView.setEnabled(true);
				} else if (z.isObcePotwierdzone()) {
					zamObImageView
							.setImageResource(R.drawable.hist_zamowien_pozycja_zam_obce_zatwierdzone);
				} else if (z.isObceOdrzucone()) {
					zamObImageView
							.setImageResource(R.drawable.hist_zamowien_pozycja_zam_obce_anulowane);
				} else {
					zamObImageView
							.setImageResource(R.drawable.hist_zamowien_pozycja_zam_obce);
				}
			}

			// The listener is set on every row, but a disabled or hidden view does not deliver
			// clicks. So only the enabled icon of a waiting order opens the confirmation dialog.
			zamObImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					histZamActivity.pokazDialogZatwierdzZamowienie(z);
				}
			});

			// Red is kept for any status other than the four checked below. All resource ids
			// chosen are positive, so the later "> 0" checks pass.
			int kolorTlaPozycji = R.color.czerwony;
			int kolorPaskaStatusu = R.color.czerwony;
			int kolorOpisuStatusu = R.color.czerwony;

			if (z.isStatusZamowienia(Zamowienie.STATUS_ZAMOWIENIA.WYSLANE)) {
				// powinny byc szare dla wyslanych
				kolorTlaPozycji = R.color.lista_ciemny;

				// For sent orders the status bar and text colours come from the realization date.
				// Without a date or its colour, the bar is dark and the text white.
				Date dataReal = z.getRealDataRealizacji();
				// The returned value is used as a colour resource id. A value of 0 or less falls
				// back to the defaults.
				int col = dataReal != null ? zamRealDAO.getColorByDataStan(dataReal) : 0;
				if (col > 0) {
					kolorPaskaStatusu = col;
					kolorOpisuStatusu = col;
				} else {
					kolorPaskaStatusu = R.color.lista_ciemny;
					kolorOpisuStatusu = R.color.bialy;
				}
			} else if (z.isStatusZamowienia(Zamowienie.STATUS_ZAMOWIENIA.DO_WYSLANIA)) {
				kolorTlaPozycji = pl.fenvidor.pm.base.android.R.color.granat;
				kolorPaskaStatusu = pl.fenvidor.pm.base.android.R.color.granat;
				kolorOpisuStatusu = R.color.bialy;
			} else if (z.isStatusZamowienia(Zamowienie.STATUS_ZAMOWIENIA.BLAD_WYSLANIA)) {
				kolorTlaPozycji = R.color.zam_status_err;
				kolorPaskaStatusu = R.color.zam_status_err;
				kolorOpisuStatusu = R.color.bialy;
			} else if (z.isStatusZamowienia(Zamowienie.STATUS_ZAMOWIENIA.NIE_WYSYLAJ)) {
				kolorTlaPozycji = R.color.lista_jasny;
				kolorPaskaStatusu = R.color.lista_jasny;
				kolorOpisuStatusu = R.color.bialy;
			}

			// kolor calego boxa
			v.findViewById(R.id.hist_zamowien_pozycja_Layout)
					.setBackgroundColor(
							context.getResources().getColor(kolorTlaPozycji));

			// ustawienie koloru informacji statusie
			if (kolorPaskaStatusu > 0) {
				((LinearLayout) v
						.findViewById(R.id.hist_zamowien_pozycja_LinearLayout1))
						.setBackgroundColor(context.getResources().getColor(
								kolorPaskaStatusu));
			}

			// koloru opisu statusie
			if (kolorOpisuStatusu > 0) {
				((TextView) v
						.findViewById(R.id.hist_zamowien_pozycja_TextViewStatus))
						.setTextColor(context.getResources().getColor(
								kolorOpisuStatusu));
			}

			((TextView) v.findViewById(R.id.hist_zamowien_pozycja_TextViewKhSkrot))
					.setText(z.getKlientSkrot());

			((TextView) v.findViewById(R.id.hist_zamowien_pozycja_TextViewDataWyst))
					.setText(formatowanie.czasToStr(z.getDataWystawienia()));

			((TextView) v
					.findViewById(R.id.hist_zamowien_pozycja_TextViewWartNetto))
					.setText(formatowanie.doubleToKwotaStrZWaluta(
							z.getWartoscNetto(), walutaSymbol));


			TextView status = (TextView) v
					.findViewById(R.id.hist_zamowien_pozycja_TextViewStatus);
			// When rStatusOpis is present, the text becomes "status - rStatus"; otherwise only the
			// status description is shown.
			if (z.getrStatusOpis() != null) {
				status.setText(z.getStatusOpis() + " - " + z.getrStatusOpis());
			} else {
				status.setText(z.getStatusOpis());
			}

			TextView textViewKomentarz = (TextView) v
					.findViewById(R.id.hist_zamowien_pozycja_TextViewKomentarz);
			// Joins the company and the comment. For example, company "A" with no comment gives "A
			// ", which trims to non-blank and is shown. When both are null the result is "", and
			// the view is hidden.
			String komentarzZIntegracja=(z.getObc_firma() == null ? ""
					: z.getObc_firma() + " ")
					+ (z.getKomentarz() == null ? "" : z
							.getKomentarz());
			if (!"".equals(komentarzZIntegracja.trim())) {
				textViewKomentarz
						.setText(komentarzZIntegracja);
				textViewKomentarz.setVisibility(View.VISIBLE);
			} else {
				textViewKomentarz.setText("");
				textViewKomentarz.setVisibility(View.GONE);
			}

			// A distributor comment is shown, with the label prefix, only when it is non-blank.
			// Otherwise the text is reset to the label alone and the view is hidden, so a recycled
			// row shows nothing stale.
			if (z.getKomentarzDyst() != null
					&& !"".equals(z.getKomentarzDyst().trim())) {
				((TextView) v
						.findViewById(R.id.hist_zamowien_pozycja_TextViewKomentarzDyst))
						.setText(context.getResources().getString(
								R.string.hist_zam_komentarz_dyst)
								+ " " + z.getKomentarzDyst());
				((TextView) v
						.findViewById(R.id.hist_zamowien_pozycja_TextViewKomentarzDyst))
						.setVisibility(View.VISIBLE);
			} else {
				((TextView) v
						.findViewById(R.id.hist_zamowien_pozycja_TextViewKomentarzDyst))
						.setText(context.getResources().getString(
								R.string.hist_zam_komentarz_dyst)
								+ " ");
				((TextView) v
						.findViewById(R.id.hist_zamowien_pozycja_TextViewKomentarzDyst))
						.setVisibility(View.GONE);
			}


		} catch (BazaSqlException e) {
			// Only logged, so the row keeps whatever was set before the failing lookup.
			Log.e(TAG, e.getMessage(), e);
		}

		return v;

	}
}
