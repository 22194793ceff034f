/*
 * An Android screen for editing an order's header: delivery date, transport method, payment method
 * and comment. onCreate reads the client, supplier, order and flags from the launching Intent,
 * builds the DAO and formatting helpers, then calls inicjujKontrolki to wire the buttons and
 * ustawWidok to fill labels and spinners from the order. The save button runs zapiszZmiany, which
 * writes the selections back into the same order object and returns it under "zam_w_edycji" with
 * RESULT_OK. Cancel and any failure close the screen without result data. ustawWidok depends on
 * zamowienie, formatowanie and definicje, so it must run after onCreate has assigned them.
 */
package pl.fenvidor.pm.android.tmobiz.zamowienia.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.dostawcy.Dostawca;
import pl.fenvidor.pm.android.tmobiz.oferta.OfertaAdm;
import pl.fenvidor.pm.android.tmobiz.utils.Formatowanie;
import pl.fenvidor.pm.android.tmobiz.zamowienia.DefinicjeDAO;
import pl.fenvidor.pm.android.tmobiz.zamowienia.MinimaLogistyczneDAO;
import pl.fenvidor.pm.android.tmobiz.zamowienia.OkienkoCzasowe;
import pl.fenvidor.pm.android.tmobiz.zamowienia.ZamowienieWEdycji;
import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.klienci.KlientInterface;
import pl.fenvidor.pm.base.android.trasowki.Czynnosc;

/**
 * Widok do edycji nagłówka zamówienia, można: zmienić datę dostawy, zmienić
 * sposób transportu, zmienić formę płatności oraz dodać komentarz.
 * Zatwierdzić zmiany lub anulować. Po zatwierdzeniu zamówienie jest
 * aktualizowane i zwracane do nadrzędnej aktywności.
 */
public class NaglowekZamowieniaActivity extends FragmentActivity implements
		Serializable {

	private static final String TAG = "NaglowekZamowieniaActivity";

	private static final long serialVersionUID = 7914750788960270253L;
	protected BazaInterface baza;
	protected KlientInterface klient;
	protected Dostawca dostawca;
	protected ZamowienieWEdycji zamowienie;
	protected OfertaAdm ofertaAdm;
	protected MinimaLogistyczneDAO minimaLogistyczneDAO;
	protected Formatowanie formatowanie;
	protected boolean przekroczonoLimitKredytowy;
	protected DefinicjeDAO definicje;
	protected Czynnosc czynnoscZTrasowki;
	protected long idEdytownegoZamowienia;
	protected boolean edycjaZamowienia;
	private String walutaSymbol;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The symbol is shown next to both totals; if the extra is missing, getStringExtra yields
		// null.
		walutaSymbol = getIntent().getStringExtra("walutaSymbol");
		baza = ((PmApplicationInterface) getApplication()).getBaza();
		// Without a database only the error layout is shown, and every helper, control setup and
		// view fill below is skipped.
		if (baza == null) {
			setContentView(R.layout.blad_bazy);
		} else {
			// pobierz parametry wywolania
			klient = (KlientInterface) getIntent().getExtras().getSerializable(
					"klient");
			dostawca = (Dostawca) getIntent().getExtras().getSerializable(
					"dostawca");
			zamowienie = (ZamowienieWEdycji) getIntent().getExtras()
					.getSerializable("zam_w_edycji");
			// getBoolean returns false when the extra is absent.
			przekroczonoLimitKredytowy = getIntent().getExtras().getBoolean(
					"przekroczonoLimitKred");
			ofertaAdm = new OfertaAdm(this, baza);
			minimaLogistyczneDAO = new MinimaLogistyczneDAO(this, baza);
			formatowanie = new Formatowanie(this);
			definicje = new DefinicjeDAO(this, baza);
			czynnoscZTrasowki = ((Czynnosc) getIntent().getExtras()
					.getSerializable("czynnosc"));
			// Defaults to 0 when the caller passes no id, and edycjaZamowienia defaults to false.
			idEdytownegoZamowienia = getIntent().getLongExtra(
					"idEdytowanegoZamowienia", 0);
			edycjaZamowienia = getIntent().getBooleanExtra("edycjaZamowienia",
					false);

			// The layout must be set before the two calls below, because both look up controls
			// with findViewById.
			setContentView(R.layout.naglowek_zamowienia);

			// inicjuj kontrolki
			inicjujKontrolki();

			// ustaw widok wg parametrow zamowienia
			ustawWidok();

		}
	}

	@Override
	public boolean onSearchRequested() {
		// Returning false disables the search action on this screen.
		return false;
	}

	/**
	 * Inicjuje zdarzenia na przyciskach
	 */
	protected void inicjujKontrolki() {
		// ukryj przycisk "zapisz do wysylki"
		((Button) findViewById(R.id.naglowek_zamowienia_buttonZapiszDoWys))
				.setVisibility(View.GONE);
		((Button) findViewById(R.id.naglowek_zamowienia_buttonZapisz))
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						zapiszZmiany();
					}
				});
		((Button) findViewById(R.id.naglowek_zamowienia_buttonAnuluj))
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// No setResult happens here, so the caller receives Android's default
						// RESULT_CANCELED and the order is not returned.
						finish();
					}
				});
	}

	/**
	 * Ustawia widok, parametry nagłówka
	 */
	protected void ustawWidok() {
		((TextView) findViewById(R.id.naglowek_zamowienia_TextViewKlient))
				.setText(klient.getSkrot());
		((TextView) findViewById(R.id.naglowek_zamowienia_TextViewDostawca))
				.setText(dostawca.getNazwa());
		// oddzialy
		if (zamowienie.getOddzial() == 0) {
			// brak oddzialu, ukryj wiersz
			((View) findViewById(R.id.naglowek_zamowienia_RowOddzial))
					.setVisibility(View.GONE);
		} else {
			// pokaz wiersz
			((View) findViewById(R.id.naglowek_zamowienia_RowOddzial))
					.setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.naglowek_zamowienia_TextViewOddzial))
					.setText(zamowienie.getOddzialNazwa());
		}

		((TextView) findViewById(R.id.naglowek_zamowienia_TextViewAsortyment))
				.setText(zamowienie.getAsortymentNazwa());
		((TextView) findViewById(R.id.naglowek_zamowienia_TextViewWartNetto))
				.setText("netto "
						+ formatowanie.doubleToKwotaStr(zamowienie
								.getWartoscZamowieniaNetto().doubleValue()));
		((TextView) findViewById(R.id.naglowek_zamowienia_TextViewWartBrutto))
				.setText("brutto "
						+ formatowanie.doubleToKwotaStr(zamowienie
								.getWartoscZamowieniaBrutto().doubleValue()));

		((TextView) findViewById(R.id.waluta_symb_wart_netto))
				.setText(walutaSymbol);

		((TextView) findViewById(R.id.waluta_symb_wart_brutto))
				.setText(walutaSymbol);
		// terminy dostawy
		List<String> terminyDostawy = new ArrayList<String>();
		// Counts only the entries actually added, so it matches the spinner positions even when
		// past windows are skipped.
		int iterator = 0;
		// Stays 0, the first entry, when the order's current delivery date matches no offered
		// window.
		int wybranaData = 0;
		Iterator<OkienkoCzasowe> it = zamowienie.getDostepneTerminyDostawy()
				.iterator();
		while (it.hasNext()) {
			OkienkoCzasowe oc = (OkienkoCzasowe) it.next();
			Date dataGr = oc.getDataKrytyczna();
			Date dataDost = oc.getDataDostawy();
			// A window is offered only while its critical date is still later than the current
			// moment.
			if (dataGr.after(new Date())) {
				String dataStr;
				// Either way the label is the formatted delivery date, a space, and the weekday
				// name for getDay, where 0 is Sunday.
				if (formatowanie.dateToStr(dataGr).equals(
						formatowanie.dateToStr(new Date())))
					dataStr = formatowanie.dateToStr(dataDost)
							+ " "
							+ formatowanie
									.nrNaDzienTygodnia(dataDost.getDay());
				else
					dataStr = formatowanie.dateToStr(dataDost)
							+ " "
							+ formatowanie
									.nrNaDzienTygodnia(dataDost.getDay());
				// Matching uses the formatted text, so two dates count as equal whenever they
				// format identically.
				if (formatowanie.dateToStr(dataDost).equals(
						formatowanie.dateToStr(zamowienie.getTerminDostawy()))) {
					wybranaData = iterator;
				}
				terminyDostawy.add(dataStr);
				iterator++;
			} else {
				Log.d("NaglowekZamowieniaActivity", "wczesniejsza");
			}
		}
		// If no window is left, two fallback dates are offered: now plus 86400000 ms (24 h) and
		// now plus 48 h. These labels carry no weekday name.
		if (terminyDostawy.size() == 0) {
			// no tak w razie czego; gdyby przeliczenie okienek czasowych
			// zawiodlo.
			// teraz + 24 h
			terminyDostawy.add(formatowanie.dateToStr(new Date(new Date()
					.getTime() + (long) 86400000)));
			// teraz + 48h
			terminyDostawy.add(formatowanie.dateToStr(new Date(new Date()
					.getTime() + (long) 86400000 * 2)));
		}
		Spinner spinerTerminDost = (Spinner) findViewById(R.id.naglowek_zamowienia_SpinnerTermDostawy);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, terminyDostawy);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinerTerminDost.setAdapter(adapter);
		// Preselects the order's current date, or the first entry when none matched.
		spinerTerminDost.setSelection(wybranaData);

		String[] transport = null;
		try {
			// A database error is only printed here; the null result then falls through to the
			// built-in names below.
			transport = definicje.getSposTransNazwy();
		} catch (BazaSqlException e) {
			e.printStackTrace();
		}
		// An error or an empty definition list both fall back to two fixed transport names.
		if (transport == null || transport.length == 0) {
			transport = new String[2];
			transport[0] = "w\u0142asny";
			transport[1] = "dystrybutora";
		}
		Spinner spinnerTransport = (Spinner) findViewById(R.id.naglowek_zamowienia_SpinnerTransport);
		ArrayAdapter<String> adapterT = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, transport);
		adapterT.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerTransport.setAdapter(adapterT);
		// The position is found from the order's stored transport name, not from a stored index.
		spinnerTransport.setSelection(((ArrayAdapter) spinnerTransport
				.getAdapter()).getPosition(zamowienie.getSp_dost_nazwa()));

		String[] sposplat = null;
		try {
			// The payment options depend on the client's payment method and day count taken from
			// the order.
			sposplat = definicje.getSposPlatNazwy(zamowienie.getKlient()
					.getSposobPlatnosci(), zamowienie.getKlient()
					.getSposobPlatnosciDni());
		} catch (BazaSqlException e1) {
			e1.printStackTrace();
			// Unlike transport there is no fallback list: the screen closes with RESULT_CANCELED,
			// and return stops it before the spinner and comment are filled.
			setResult(Activity.RESULT_CANCELED);
			finish();
			return;
		}
		Spinner spinnerSposPlat = (Spinner) findViewById(R.id.naglowek_zamowienia_SpinnerSposPlat);
		ArrayAdapter<String> adapterS = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, sposplat);
		adapterS.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerSposPlat.setAdapter(adapterS);
		spinnerSposPlat.setSelection(((ArrayAdapter) spinnerSposPlat
				.getAdapter()).getPosition(zamowienie.getSp_plat_nazwa()));

		((EditText) findViewById(R.id.naglowek_zamowienia_EditTextKomentarz))
				.setText(zamowienie.getKomentarz());

	}

	/**
	 * Uaktualnia parametry zamowienia i zamyka widok.
	 */
	private void zapiszZmiany() {
		try {
			// The selected spinner label is parsed back into a date; a ParseException jumps to the
			// outer catch, which cancels.
			zamowienie
					.setTerminDostawy(formatowanie
							.strToDate((String) ((Spinner) findViewById(R.id.naglowek_zamowienia_SpinnerTermDostawy))
									.getSelectedItem()));
			zamowienie
					.setKomentarz(((EditText) findViewById(R.id.naglowek_zamowienia_EditTextKomentarz))
							.getText().toString());
			// Both spinner selections are logged under the "zamowienia" tag before they are
			// resolved.
			Log
					.d(
							"zamowienia",
							(String) ((Spinner) findViewById(R.id.naglowek_zamowienia_SpinnerTransport))
									.getSelectedItem());
			Log
					.d(
							"zamowienia",
							(String) ((Spinner) findViewById(R.id.naglowek_zamowienia_SpinnerSposPlat))
									.getSelectedItem());
			try {
				// poniewaz jest dynamiczne generowanie wartosci na tymi
				// spinnerach to bardziej bezpiecznym sposobem bedzie pobranie
				// nazwy wybranej a nie kolejnosc... na wypadek gdyby sie cos
				// zmienilo
				String sposDostNazwa = (String) ((Spinner) findViewById(R.id.naglowek_zamowienia_SpinnerTransport))
						.getSelectedItem();
				// The transport code is looked up from the selected name, so it stays right even
				// if the list order changes.
				zamowienie.setSp_dost(definicje.getSposTransKod(sposDostNazwa));
				zamowienie.setSp_dost_nazwa(sposDostNazwa);
				String sposPlatNazwa = (String) ((Spinner) findViewById(R.id.naglowek_zamowienia_SpinnerSposPlat))
						.getSelectedItem();
				// The payment code is found by matching the beginning of the selected name rather
				// than the whole name.
				zamowienie.setSp_plat(definicje
						.getSposPlatKodWgPoczatkuNazwy(sposPlatNazwa));
				zamowienie.setSp_plat_nazwa(sposPlatNazwa);
			} catch (BazaSqlException e) {
				e.printStackTrace();
				// The date and comment were already written into the order, but no result data is
				// set here, so the caller does not get the changed order back.
				setResult(Activity.RESULT_CANCELED);
				finish();
				return;
			}
			Intent data = new Intent();
			// The same order object, now carrying the new date, comment, codes and names, goes
			// back to the caller under the key it came in with.
			data.putExtra("zam_w_edycji", zamowienie);
			setResult(Activity.RESULT_OK, data);

			finish();
		} catch (ParseException e) {
			e.printStackTrace();
			// A date that cannot be parsed closes the screen as cancelled, without result data.
			setResult(Activity.RESULT_CANCELED);
			finish();
		}
	}
}
