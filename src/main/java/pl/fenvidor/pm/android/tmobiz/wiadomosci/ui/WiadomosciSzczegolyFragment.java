/*
 * Shows one message and its attachments in a form whose layout depends on the activity's work
 * mode: read-only for a stored message, editable for a new, edited or reply message. onCreateView
 * binds the widgets and calls wyswietlDaneWiadomosci, which fills the form from the stored
 * Wiadomosc or from the activity's NowaWiadomosc and wires every button. getNowaWiadomosc turns
 * the form back into a NowaWiadomosc for saving as a draft or for sending. Attachments are kept
 * both in listaZalacznikow and as rows of tabelaZalaczniki in the same order, with rowId marking
 * the selected row. Picking or saving a file goes through WybieraczPlikowActivity and comes back
 * in onActivityResult, where added files are copied into the private "attachments" directory,
 * subject to a 1 MiB total and a 10-file limit.
 */
package pl.fenvidor.pm.android.tmobiz.wiadomosci.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.wiadomosci.AdresatWiadomosci;
import pl.fenvidor.pm.android.tmobiz.wiadomosci.NowaWiadomosc;
import pl.fenvidor.pm.android.tmobiz.wiadomosci.PRIORYTET_WIADOMOSCI;
import pl.fenvidor.pm.android.tmobiz.wiadomosci.STATUS_WIADOMOSCI;
import pl.fenvidor.pm.android.tmobiz.wiadomosci.Wiadomosc;
import pl.fenvidor.pm.android.tmobiz.wiadomosci.WiadomosciDAO;
import pl.fenvidor.pm.android.tmobiz.wybieracz_plikow.WybieraczPlikowActivity;
import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.moduly.wyjatki.ModulAkcjiSynchronizowanychException;
import pl.fenvidor.pm.base.android.utils.Dim;
import pl.fenvidor.pm.base.android.utils.Komunikaty;

public class WiadomosciSzczegolyFragment extends Fragment implements
		Serializable {

	private static final long serialVersionUID = 1438106917896469260L;
	private static final String KATALOG_SYNCH_TMP = "tmp_synch";

	private static final String TAG = WiadomosciSzczegolyFragment.class
			.getSimpleName();

	/**
	 * Application context, not the activity; used for getDir("attachments") and for toasts.
	 */
	private Context ctx;
	private BazaInterface baza;
	private WiadomosciDAO wiadomosciDao;
	private Wiadomosc wiadomosc;
	EditText trescText;
	EditText tematText;
	EditText nadawcaOdbiorcyText;
	TextView nadawcaOdbLabel;
	CheckBox priorytetChecBox;
	CheckBox smsChecBox;
	Button zapiszButton;
	Button odpowiedzButton;
	Button usunButton;
	Button zapisDoWyslaniaButton;
	Button dodajZalacznik;
	Button usunZalacznikButton;
	Button zapiszZalacznikButton;

	LinearLayout panelZalaczniki;
	TableLayout tabelaZalaczniki;

	WebView trescWeb;

	/**
	 * Id of the draft being edited and of the message being answered; both come from the
	 * activity's NowaWiadomosc in pokazOknoEdycjiWiadomosci, stay null in read mode and are passed
	 * back unchanged by getNowaWiadomosc.
	 */
	Integer idWiadomosci;
	Integer idWiadOdpowiedz;
	private List<AdresatWiadomosci> listaOdbiorcow;
	/**
	 * Declared as ArrayList so that onSaveInstanceState can store it with putStringArrayList;
	 * index i must match row i of tabelaZalaczniki, because removal uses rowId for both.
	 */
	private ArrayList<String> listaZalacznikow;

	private WiadomosciActivity wiadomosciActivity;
	private View view;

	/** Rozmiar ikony załącznika (24dp) w pikselach */
	private int dip24;

	/** id row-a tabeli załączników */
	private int rowId = -1;

	/** Czy to pierwsze wybieranie załączników */
	private boolean czyPierwszyZalacznik;

	/**
	 * Resolves the database and DAO from the hosting application, then inflates the layout and
	 * hands everything to wyswietlDaneWiadomosci; the host activity must be a WiadomosciActivity
	 * or the cast fails.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		dip24 = Dim.pixelsFromDip(24, this.getActivity());

		setCtx(getActivity().getApplicationContext());
		this.wiadomosciActivity = (WiadomosciActivity) getActivity();
		this.baza = ((PmApplicationInterface) getActivity().getApplication())
				.getBaza();
		this.wiadomosciDao = new WiadomosciDAO(this.baza);

		// The message is read from the arguments only when the field is still empty, so an
		// instance that already holds a message keeps it.
		if (this.wiadomosc == null) {
			this.wiadomosc = (Wiadomosc) getArguments().get(
					"szczegolyWiadomosci");
		}

		view = inflater.inflate(R.layout.f_wiadomosc_szczegoly, container,
				false);

		this.nadawcaOdbLabel = (TextView) this.view
				.findViewById(R.id.wiadomosc_szczegoly_nadawca_odb_label);
		this.nadawcaOdbiorcyText = (EditText) this.view
				.findViewById(R.id.wiadomosc_szczegoly_nadawca_edit);
		this.tematText = (EditText) this.view
				.findViewById(R.id.wiadomosc_szczegoly_temat_text);
		this.trescText = (EditText) this.view
				.findViewById(R.id.wiadomosc_szczegoly_tresc_text);
		this.priorytetChecBox = (CheckBox) this.view
				.findViewById(R.id.wiadomosc_szczegoly_priorytet);
		this.smsChecBox = (CheckBox) this.view
				.findViewById(R.id.wiadomosc_szczegoly_sms);
		this.zapisDoWyslaniaButton = (Button) this.view
				.findViewById(R.id.wiadomosc_szczegoly_zapisz_do_wyslania);
		this.zapiszButton = (Button) this.view
				.findViewById(R.id.wiadomosc_szczegoly_zapisz);
		this.odpowiedzButton = (Button) this.view
				.findViewById(R.id.wiadomosc_szczegoly_odpowiedz);
		this.usunButton = (Button) this.view
				.findViewById(R.id.wiadomosc_szczegoly_usun);

		this.panelZalaczniki = (LinearLayout) this.view
				.findViewById(R.id.wiadomosc_szczegoly_panel_zalaczniki);
		this.dodajZalacznik = (Button) this.view
				.findViewById(R.id.wiadomosc_szczegoly_zalacznik_dodaj);
		this.usunZalacznikButton = (Button) this.view
				.findViewById(R.id.wiadomosc_szczegoly_zalacznik_usun);
		// The save button stays disabled until a row is clicked; the remove button is enabled
		// again by wyswietlDaneWiadomosci, and its click handler does nothing while rowId is -1.
		this.usunZalacznikButton.setEnabled(false);
		this.zapiszZalacznikButton = (Button) this.view
				.findViewById(R.id.wiadomosc_szczegoly_zalacznik_zapisz);
		this.zapiszZalacznikButton.setEnabled(false);

		this.trescWeb = (WebView) this.view
				.findViewById(R.id.wiadomosc_szczegoly_tresc_web);
		this.tabelaZalaczniki = (TableLayout) this.view
				.findViewById(R.id.wiadomosc_tabela_zalaczniki);

		wyswietlDaneWiadomosci(this.wiadomosc);

		return this.view;
	}

	/**
	 * Starts from an editable default (plain-text body, add and remove buttons visible) and then
	 * lets the activity's mode switch change it; the listeners are attached after the switch, so
	 * they are present in every mode even when their buttons are hidden.
	 */
	private void wyswietlDaneWiadomosci(Wiadomosc wiadomosc) {

		this.trescText.setVisibility(View.VISIBLE);
		this.trescWeb.setVisibility(View.GONE);
		this.odpowiedzButton.setVisibility(View.GONE);
		this.zapiszZalacznikButton.setVisibility(View.GONE);

		this.dodajZalacznik.setVisibility(View.VISIBLE);
		this.dodajZalacznik.setEnabled(true);
		this.usunZalacznikButton.setVisibility(View.VISIBLE);
		this.usunZalacznikButton.setEnabled(true);

		switch (this.wiadomosciActivity.getTrybPracy()) {
		// Read mode shows the body as HTML in the WebView instead of the text field, locks every
		// input, and decides between outgoing and received by status.
		case ODCZYT: // sprawdz czy to nowa czy odebrana
			this.trescText.setVisibility(View.GONE);
			this.tematText.setText(wiadomosc.getTemat());
			this.tematText.setEnabled(false);
			this.trescWeb.setVisibility(View.VISIBLE);
			this.trescWeb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			// The body is loaded as UTF-8 HTML with an empty base URL and no cache, so every
			// display renders the stored text afresh.
			this.trescWeb.loadDataWithBaseURL("", wiadomosc.getTresc(),
					"text/html", "UTF-8", "");
			this.trescWeb.setBackgroundColor(getResources().getColor(
					R.color.wiadomosci_tresc));

			this.priorytetChecBox.setChecked(wiadomosc.getPriorytet().equals(
					PRIORYTET_WIADOMOSCI.WYSOKI));
			this.priorytetChecBox.setEnabled(false);
			this.smsChecBox.setChecked(wiadomosc.isWiadomoscSms());
			this.smsChecBox.setEnabled(false);

			this.nadawcaOdbiorcyText.setEnabled(false);
			this.odpowiedzButton.setVisibility(View.VISIBLE);

			// DO_WYSLANIA and WYSLANA are outgoing messages: the field shows the recipients and
			// replying is disabled; any other status is treated as a received message.
			if (wiadomosc.getStatus().equals(STATUS_WIADOMOSCI.DO_WYSLANIA)
					|| wiadomosc.getStatus().equals(STATUS_WIADOMOSCI.WYSLANA)) {
				this.odpowiedzButton.setEnabled(false);

				this.nadawcaOdbiorcyText.setText(wiadomosc
						.getStringZNazwOdbiorcow());

				this.nadawcaOdbLabel.setText(getResources().getString(
						R.string.wiadomosci_odbiorcy));
			} else {
				// to jest odebrana
				this.nadawcaOdbLabel.setText(getResources().getString(
						R.string.wiadomosci_nadawca));
				this.nadawcaOdbiorcyText.setText(wiadomosc.getNadawcaNazwa());

				// A received message with a count of zero hides the whole attachment panel;
				// otherwise the save button is shown so a selected attachment can be stored on the
				// device.
				if (wiadomosc.getZalacznikiIle() == 0) {
					this.panelZalaczniki.setVisibility(View.GONE);
				} else {
					this.zapiszZalacznikButton.setVisibility(View.VISIBLE);
				}
			}

			this.zapisDoWyslaniaButton.setVisibility(View.GONE);
			this.zapiszButton.setVisibility(View.GONE);

			// Dodawanie załączników
			this.dodajZalacznik.setVisibility(View.GONE);
			this.usunZalacznikButton.setVisibility(View.GONE);

			// In read mode the DAO list replaces whatever list the fragment held, and rows are
			// built only if it has entries.
			this.listaZalacznikow = wiadomosciDao
					.getZalacznikiWiadomosci(this.wiadomosc.getId());

			if (this.listaZalacznikow != null && listaZalacznikow.size() > 0) {
				ustawListeZalacznikow();
			}

			break;
		// Edit mode fills the form from the activity's draft, then reloads the attachments from
		// the DAO by the draft id.
		case EDYCJA:
			this.nadawcaOdbLabel.setText(getResources().getString(
					R.string.wiadomosci_odbiorcy));
			pokazOknoEdycjiWiadomosci(this.wiadomosciActivity
					.getNowaWiadomsc());

			this.listaZalacznikow = wiadomosciDao
					.getZalacznikiWiadomosci(this.wiadomosciActivity
							.getNowaWiadomsc().getIdWiadomosci());
			// pokazOknoEdycjiWiadomosci may already have added rows for the draft's own list, so
			// the table is cleared and the selection reset before the DAO list is drawn; otherwise
			// rows would appear twice and rowId could point at a stale row.
			this.tabelaZalaczniki.removeAllViews();
			this.rowId = -1;
			if (this.listaZalacznikow != null && listaZalacznikow.size() > 0) {
				ustawListeZalacznikow();
			}

			// Each editable mode arms the one-time warning shown on the first add-attachment
			// click.
			this.czyPierwszyZalacznik = true;

			break;
		// A new message has nothing stored yet, so the delete button is hidden.
		case NOWA:
			this.nadawcaOdbLabel.setText(getResources().getString(
					R.string.wiadomosci_odbiorcy));

			this.usunButton.setVisibility(View.GONE);

			this.czyPierwszyZalacznik = true;
			pokazOknoEdycjiWiadomosci(this.wiadomosciActivity.getNowaWiadomsc());
			break;
		// A reply has a fixed single recipient, so the recipient field is locked; the draft save
		// button is disabled, leaving sending as the only way to store it.
		case ODPOWIEDZ:
			this.nadawcaOdbLabel.setText(getResources().getString(
					R.string.wiadomosci_odbiorca));
			this.nadawcaOdbiorcyText.setEnabled(false);
			this.usunButton.setVisibility(View.GONE);
			this.zapiszButton.setEnabled(false);
			pokazOknoEdycjiWiadomosci(this.wiadomosciActivity.getNowaWiadomsc());

			this.czyPierwszyZalacznik = true;
			break;
		}

		this.nadawcaOdbiorcyText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) { // klik na polu odbiorców/nadawcy
				// Opens the recipient picker and stores a snapshot of the current form on the
				// activity, which is where pokazOknoEdycjiWiadomosci reads it back from when the
				// form is shown again.
				WiadomosciSzczegolyFragment.this.wiadomosciActivity
						.pokazWyborOdbiorcow();
				WiadomosciSzczegolyFragment.this.wiadomosciActivity
						.setNowaWiadomsc(getNowaWiadomosc());
			}

		});

		this.usunButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletion happens only after the user confirms; the message passed to the DAO is
				// the one given to wyswietlDaneWiadomosci, and the activity then returns to the
				// message list.
				Komunikaty.potwierdzenie(
						WiadomosciSzczegolyFragment.this.wiadomosciActivity,
						WiadomosciSzczegolyFragment.this.wiadomosciActivity
								.getResources().getString(
										R.string.wiadomosci_usunac_wiadomosc_potwierdzenie),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								WiadomosciSzczegolyFragment.this.wiadomosciDao
										.usunWiadomosc(wiadomosc);
								WiadomosciSzczegolyFragment.this.wiadomosciActivity
										.pokazWiadomosci();
							}
						});
			}
		});

		this.odpowiedzButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				List<AdresatWiadomosci> tmp = new ArrayList<AdresatWiadomosci>();
				// The reply recipient is looked up by the original sender's code, giving a
				// one-element list; e.g. subject "Meeting" becomes "Odp: Meeting" and the original
				// id goes into the idWiadOdpowiedz slot.
				tmp.add(wiadomosciDao.getAdresatOKOdzie(wiadomosc
						.getNadawcaKod()));

				WiadomosciSzczegolyFragment.this.wiadomosciActivity
						.setNowaWiadomsc(new NowaWiadomosc(null, "Odp: "
								+ wiadomosc.getTemat(), null, false, false,
								wiadomosc.getId(), tmp, null));
				// The mode is switched to ODPOWIEDZ before the details are shown again, so the new
				// view takes the ODPOWIEDZ branch and fills itself from the NowaWiadomosc just
				// stored.
				WiadomosciSzczegolyFragment.this.wiadomosciActivity
						.setTrybPracy(WiadomosciActivity.TRYB_PRACY.ODPOWIEDZ);
				WiadomosciSzczegolyFragment.this.wiadomosciActivity
						.pokazSzczegolyWiadomosci(null);
			}
		});

		this.zapiszButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				WiadomosciSzczegolyFragment.this.wiadomosciActivity
						.zapiszWiadomoscJakoRobocza(getNowaWiadomosc());
				WiadomosciSzczegolyFragment.this.wiadomosciActivity
						.pokazWiadomosci();
			}
		});

		this.zapisDoWyslaniaButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sending is refused with an info message when the message reports unfilled
				// fields; only a complete message is handed to the activity, which then returns to
				// the list.
				NowaWiadomosc nowaDoWyslania = getNowaWiadomosc();

				if (nowaDoWyslania.saNiewypelnionePola()) {
					Komunikaty
							.informacja(
									WiadomosciSzczegolyFragment.this.wiadomosciActivity,
									getResources()
											.getString(
													R.string.wiadomosci_niewypelnione_pola));
				} else {
					WiadomosciSzczegolyFragment.this.wiadomosciActivity
							.zapiszWiadomoscDoWyslania(nowaDoWyslania);
					WiadomosciSzczegolyFragment.this.wiadomosciActivity
							.pokazWiadomosci();
				}
			}
		});

		this.dodajZalacznik.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first click in an editable view shows a warning dialog and opens the chooser
				// only on OK; the flag is cleared right after the dialog is shown, so later clicks
				// open the chooser directly whether the warning was accepted or cancelled.
				if (WiadomosciSzczegolyFragment.this.czyPierwszyZalacznik) {
					new AlertDialog.Builder(
							WiadomosciSzczegolyFragment.this.wiadomosciActivity)
							.setTitle("Uwaga")
							.setMessage(
									WiadomosciSzczegolyFragment.this.wiadomosciActivity
											.getResources()
											.getString(
													R.string.zalacznik_uwaga_na_gprs))
							.setPositiveButton(
									WiadomosciSzczegolyFragment.this.wiadomosciActivity
											.getResources()
											.getString(
													pl.fenvidor.pm.base.android.R.string.ok),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {

											pokazFileChooser(false);

										}
									})
							.setNegativeButton(
									WiadomosciSzczegolyFragment.this.wiadomosciActivity
											.getResources().getString(
													R.string.anuluj),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
										}
									}).show();

					WiadomosciSzczegolyFragment.this.czyPierwszyZalacznik = false;
				} else {
					pokazFileChooser(false);
				}
			}
		});

		this.usunZalacznikButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (WiadomosciSzczegolyFragment.this.rowId != -1) { // zaznaczono
																	// wiersz
					usunZaznaczonyZalacznik();
				}
			}
		});

		this.zapiszZalacznikButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (WiadomosciSzczegolyFragment.this.rowId != -1) { // zaznaczono
																	// wiersz
					pokazFileChooser(true);
				}
			}
		});
	}

	/**
	 * Builds a new object from the current widget values each time; ids, recipients and
	 * attachments are not read from the widgets but from the fields filled by
	 * pokazOknoEdycjiWiadomosci and the attachment methods, so they are null when that method
	 * never ran.
	 */
	private NowaWiadomosc getNowaWiadomosc() {
		String temat = this.tematText.getText().toString();
		String tresc = this.trescText.getText().toString();
		boolean wysokiPriorytet = this.priorytetChecBox.isChecked();
		boolean wiadomoscSms = this.smsChecBox.isChecked();

		return new NowaWiadomosc(this.idWiadomosci, temat, tresc,
				wysokiPriorytet, wiadomoscSms, this.idWiadOdpowiedz,
				this.listaOdbiorcow, this.listaZalacznikow);
	}

	/**
	 * A null draft leaves the form and fields as they are; otherwise the ids and lists are taken
	 * over by reference and the widgets are filled, with null subject or body shown as empty text.
	 */
	private void pokazOknoEdycjiWiadomosci(NowaWiadomosc nowaWiadomosc) {
		if (nowaWiadomosc != null) {
			this.idWiadomosci = nowaWiadomosc.getIdWiadomosci();
			this.idWiadOdpowiedz = nowaWiadomosc.getIdWiadOdpowiedz();
			this.listaOdbiorcow = nowaWiadomosc.getListaAdresatow();
			this.listaZalacznikow = nowaWiadomosc.getListaZalacznikow();

			this.tematText
					.setText(nowaWiadomosc.getTemat() == null ? "" : nowaWiadomosc
							.getTemat());
			// The stored body is HTML, so it is converted with Html.fromHtml for the plain text
			// field; getNowaWiadomosc later reads it back as plain text.
			this.trescText
					.setText(nowaWiadomosc.getTresc() == null ? "" : Html
							.fromHtml(nowaWiadomosc.getTresc()));

			this.priorytetChecBox.setChecked(nowaWiadomosc.isWysokiPriorytet());
			this.smsChecBox.setChecked(nowaWiadomosc.isWiadomoscSms());

			if (this.listaOdbiorcow != null && listaOdbiorcow.size() > 0) {
				// Names are joined with ", " and the trailing separator is cut: for "Anna" and
				// "Piotr" the loop builds "Anna, Piotr, " and the substring leaves "Anna, Piotr".
				String tekst = "";
				for (AdresatWiadomosci adr : listaOdbiorcow) {
					tekst += adr.getNazwa() + ", ";
				}
				if (!tekst.equals("")) {
					tekst = tekst.substring(0, tekst.length() - 2);
				}
				this.nadawcaOdbiorcyText.setText(tekst);
			} else {
				this.nadawcaOdbiorcyText.setText("");
			}

			// załączniki
			if (this.listaZalacznikow != null && listaZalacznikow.size() > 0) {
				ustawListeZalacznikow();
			}
		}
	}

	public Context getCtx() {
		return ctx;
	}

	public void setCtx(Context ctx) {
		this.ctx = ctx;
	}

	// /////////////////////////////////////////////////////////
	// Załączniki//
	// /////////////////////////////////////////////////////////

	/**
	 * Pokaż wybierak plików. Jeśli czyZapis to false, wybrany plik jest
	 * dodawany do wysłania; jeśli true, zaznaczony załącznik zapisywany jest we
	 * wskazanym katalogu
	 */
	public void pokazFileChooser(boolean czyZapis) {

		// Request code 0 is the only code onActivityResult handles; the czyZapis flag is sent
		// along and read back from the result to tell adding from saving.
		Intent intent = new Intent(getActivity(), WybieraczPlikowActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("czyZapis", czyZapis);
		if (czyZapis) {
			// Column 1 of a row is the name TextView (column 0 is the icon); this path needs a
			// valid rowId, which both save callers check first.
			TextView tw = (TextView) ((TableRow) this.tabelaZalaczniki
					.getChildAt(this.rowId)).getChildAt(1);
			String nazwa = tw.getText().toString();
			bundle.putString("zapisywanyPlik", nazwa);
		}

		intent.putExtras(bundle);
		this.startActivityForResult(intent, 0);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// dodanie wybranego pliku do wysłania albo zapis zaznaczonego
		// załącznika we wskazanym katalogu
		if (requestCode == 0) {
			if (resultCode == Activity.RESULT_OK) {
				// Adding runs three checks in order: total size, then count, then the copy; the
				// path is appended only after all of them pass.
				if (!data.getExtras().getBoolean("czyZapis")) {// do dodawania
																// do
																// wysłania
					if (!sprawdzCzyRozmiarZalacznikowZaDuzy(data.getExtras()
							.getString("sciezka"))) {
						if (!sprawdzCzyLiczbaZalacznikowZaDuza()) {

							Toast.makeText(getCtx(),
									data.getExtras().getString("sciezka"),
									Toast.LENGTH_SHORT).show();
							// The file is copied into "attachments" first. The path is added to
							// the list and table only when the copy succeeds.
							try {
								zapiszZalacznikWKataloguZalacznikow(data
										.getExtras().getString("sciezka"));
								dodajZalacznikDoListy(data.getExtras().getString(
										"sciezka"));
							} catch (ModulAkcjiSynchronizowanychException e) {
								e.printStackTrace();
								Komunikaty
										.informacja(
												WiadomosciSzczegolyFragment.this.wiadomosciActivity,
												getResources()
														.getString(
																R.string.zalacznik_nie_dodano));
							}
						} else {
							Komunikaty
									.informacja(
											WiadomosciSzczegolyFragment.this.wiadomosciActivity,
											getResources()
													.getString(
															R.string.zalacznik_ilosc_zalacznikow)
													+ "\n"
													+ getResources()
															.getString(
																	R.string.zalacznik_maksymalna_ilosc_zalacznikow)
													+ "\n"
													+ getResources()
															.getString(
																	R.string.zalacznik_nie_dodano));
						}
					} else {
						Komunikaty
								.informacja(
										WiadomosciSzczegolyFragment.this.wiadomosciActivity,
										getResources()
												.getString(
														R.string.zalacznik_suma_zalacznikow)
												+ "\n"
												+ getResources()
														.getString(
																R.string.zalacznik_nie_dodano));
					}
				} else {// do zapisywania zaznaczonego załącznika we wskazanym
						// katalogu

					TableRow tr = (TableRow) this.tabelaZalaczniki
							.getChildAt(this.rowId);
					TextView tw = (TextView) tr.getChildAt(1);
					String nazwa = tw.getText().toString();
					String sciezkaPobieranego = this.getCtx().getDir(
							"attachments", Activity.MODE_PRIVATE)
							.getAbsolutePath()
							+ File.separator + nazwa;
					String sciezkaZapisywanego = data.getExtras().getString(
							"sciezka")
							+ File.separator + nazwa;
					InputStream inpStream = null;
					FileOutputStream fos = null;
					try {
						inpStream = new FileInputStream(sciezkaPobieranego);
						fos = new FileOutputStream(sciezkaZapisywanego);
						// Copies in 1024-byte chunks until read returns -1; the last chunk writes
						// only the i bytes actually read.
						byte[] buf = new byte[1024];
						int i = 0;
						while ((i = inpStream.read(buf)) != -1) {
							fos.write(buf, 0, i);
						}
						fos.flush();
						// The "/mnt" prefix is removed from the target directory only in the
						// message text, not in the path used for writing.
						Komunikaty.informacja(
								this.wiadomosciActivity,
								this.wiadomosciActivity
										.getResources()
										.getString(R.string.zalacznik_zapisano)
										+ "\n " + nazwa + "\ndo \n"
										+ data.getExtras().getString("sciezka")
												.replace("/mnt", ""));

					} catch (FileNotFoundException e) {
						e.printStackTrace();
						System.out.println("nie ma takiego pliku do zapisania");
						Komunikaty.informacja(this.wiadomosciActivity,
								"nie mozna zapisac\n " + nazwa);
					} catch (IOException e) {
						e.printStackTrace();
						System.out.println("nie mozna zapisac");
						Komunikaty.informacja(this.wiadomosciActivity,
								"nie mozna zapisac\n " + nazwa);
					} finally {
						try {
							if (inpStream != null) {
								inpStream.close();
							}
							if (fos != null) {
								fos.close();
							}
						} catch (IOException ex) {
							ex.printStackTrace();
						}
					}
				}
			} else {
				Toast.makeText(getCtx(), "anulowano", Toast.LENGTH_LONG).show();
			}
		}

	};

	/**
	 * Dodaj dodany plik do listy załączników
	 * 
	 * @param zalacznik
	 */
	private void dodajZalacznikDoListy(String zalacznik) {
		// The list is created on first use, since it is null when neither the draft nor the DAO
		// supplied one.
		if (this.listaZalacznikow == null) {
			this.listaZalacznikow = new ArrayList<String>();
		}
		this.listaZalacznikow.add(zalacznik);
		// The row shows only the part after the last "/", e.g. "/sdcard/docs/a.pdf" shows "a.pdf",
		// while the list keeps the full path.
		String[] sciezkaParts = zalacznik.split("/");

		String nazwaPliku = sciezkaParts[sciezkaParts.length - 1];

		final TableRow row = new TableRow(this.tabelaZalaczniki.getContext());
		row.setLayoutParams(new TableRow.LayoutParams(
				TableRow.LayoutParams.MATCH_PARENT,
				TableRow.LayoutParams.WRAP_CONTENT));
		row.setPadding(5, 10, 5, 10);

		TextView nazwaZalacznika = new TextView(
				this.tabelaZalaczniki.getContext());
		nazwaZalacznika.setLayoutParams(new TableRow.LayoutParams(
				TableRow.LayoutParams.MATCH_PARENT,
				TableRow.LayoutParams.WRAP_CONTENT));
		nazwaZalacznika.setText(nazwaPliku);

		ImageView ikona = new ImageView(this.tabelaZalaczniki.getContext());
		ikona.setLayoutParams(new TableRow.LayoutParams(this.dip24, this.dip24));
		ikona.setImageResource(R.drawable.zalacznik);

		ikona.setScaleType(ImageView.ScaleType.CENTER_CROP);

		row.addView(ikona);
		row.addView(nazwaZalacznika);
		// Clicking a row clears the previous highlight (colour 0 is transparent), highlights this
		// row, stores its index as rowId and enables removing and saving; rows added here use the
		// light-blue colour, rows built by ustawListeZalacznikow light grey.
		row.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// najpierw resetuje kolor
				if (WiadomosciSzczegolyFragment.this.rowId != -1) {
					WiadomosciSzczegolyFragment.this.tabelaZalaczniki
							.getChildAt(WiadomosciSzczegolyFragment.this.rowId)
							.setBackgroundColor(0);
				}
				row.setBackgroundColor(getResources().getColor(
						pl.fenvidor.pm.base.android.R.color.jasnoNiebieski));
				WiadomosciSzczegolyFragment.this.rowId = WiadomosciSzczegolyFragment.this.tabelaZalaczniki
						.indexOfChild(row);
				WiadomosciSzczegolyFragment.this.usunZalacznikButton
						.setEnabled(true);
				WiadomosciSzczegolyFragment.this.zapiszZalacznikButton
						.setEnabled(true);
			}
		});

		this.tabelaZalaczniki.addView(row);
		this.tabelaZalaczniki.invalidate();

	}

	/**
	 * Usuwa zaznaczony załacznik
	 */
	private void usunZaznaczonyZalacznik() {
		// usuwa z widoku
		TableRow row = (TableRow) this.tabelaZalaczniki
				.getChildAt(this.rowId);
		// The row and the list entry are removed at the same index, which keeps the two in step
		// only while their order matches.
		this.tabelaZalaczniki.removeView(row);
		this.tabelaZalaczniki.invalidate();
		// usuwa z listy
		this.listaZalacznikow.remove(this.rowId);

		// kasuje id
		this.rowId = -1;

	}

	/**
	 * Ustawiamy tabele załączników
	 */
	private void ustawListeZalacznikow() {
		// Builds one row per list entry, each with the same icon, name and selection behaviour as
		// rows from dodajZalacznikDoListy; the table is not cleared first.
		for (String zalacznik : this.listaZalacznikow) {
			String[] sciezkaParts = zalacznik.split("/");
			String nazwaPliku = sciezkaParts[sciezkaParts.length - 1];
			final TableRow row = new TableRow(
					this.tabelaZalaczniki.getContext());
			row.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.MATCH_PARENT,
					TableRow.LayoutParams.WRAP_CONTENT));
			row.setPadding(5, 10, 5, 10);
			TextView nazwaZalacznika = new TextView(
					this.tabelaZalaczniki.getContext());
			nazwaZalacznika.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.MATCH_PARENT,
					TableRow.LayoutParams.WRAP_CONTENT));
			nazwaZalacznika.setText(nazwaPliku);

			ImageView ikona = new ImageView(this.tabelaZalaczniki.getContext());
			ikona.setLayoutParams(new TableRow.LayoutParams(this.dip24,
					this.dip24));
			ikona.setImageResource(R.drawable.zalacznik);
			ikona.setScaleType(ImageView.ScaleType.CENTER_CROP);

			row.addView(ikona);
			row.addView(nazwaZalacznika);
			row.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					// najpierw resetuje kolor
					if (WiadomosciSzczegolyFragment.this.rowId != -1) {
						WiadomosciSzczegolyFragment.this.tabelaZalaczniki
								.getChildAt(
										WiadomosciSzczegolyFragment.this.rowId)
								.setBackgroundColor(0);
					}
					row.setBackgroundColor(Color.LTGRAY);
					WiadomosciSzczegolyFragment.this.rowId = WiadomosciSzczegolyFragment.this.tabelaZalaczniki
							.indexOfChild(row);

					WiadomosciSzczegolyFragment.this.usunZalacznikButton
							.setEnabled(true);
					WiadomosciSzczegolyFragment.this.zapiszZalacznikButton
							.setEnabled(true);
				}
			});
			this.tabelaZalaczniki.addView(row);
			this.tabelaZalaczniki.invalidate();
		}
	}

	/**
	 * Zapisywanie pliku załącznika ze wskazanej ścieszki do katalogu
	 * "attachments"
	 * 
	 * @param sciezka
	 * @throws ModulAkcjiSynchronizowanychException
	 */
	private void zapiszZalacznikWKataloguZalacznikow(String sciezka)
			throws ModulAkcjiSynchronizowanychException {
		// The copy is stored under the source file's own name, so a second file with the same name
		// from another folder overwrites the first copy.
		File plikPoboru = new File(sciezka);
		InputStream inpStream = null;
		FileOutputStream fos = null;
		try {
			inpStream = new FileInputStream(plikPoboru);
			String sciezkaZapisu = this.getCtx()
					.getDir("attachments", Activity.MODE_PRIVATE)
					.getAbsolutePath()
					+ File.separator + plikPoboru.getName();
			File plikZapisu = new File(sciezkaZapisu);
			// createNewFile returns false when the file already exists, so the exists check rather
			// than its result decides whether to write; FileOutputStream then truncates any
			// previous contents.
			plikZapisu.createNewFile();
			if (plikZapisu.exists()) {
				fos = new FileOutputStream(plikZapisu);
				// zapisywanie strumieni
				byte[] buf = new byte[1024];
				int i = 0;
				while ((i = inpStream.read(buf)) != -1) {
					fos.write(buf, 0, i);
				}
				fos.flush();

				// wypisanie zawartości katalogu załączników
				File plikP = plikZapisu.getParentFile();
				String[] pliki = plikP.list();
				for (String plikw : pliki) {
					System.out.println("######## " + plikw);
				}

			} else {
				// Every failure, including a missing source file, is turned into
				// ModulAkcjiSynchronizowanychException so the caller can report that the
				// attachment was not added.
				throw new ModulAkcjiSynchronizowanychException(sciezka
						+ " nie został utworzony.");
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new ModulAkcjiSynchronizowanychException(e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			throw new ModulAkcjiSynchronizowanychException(e.getMessage());
		} finally {
			try {
				if (inpStream != null)
					inpStream.close();
				if (fos != null)
					fos.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Sums the sizes of the copies already in the "attachments" directory, looked up by base name,
	 * plus the size of the new source file; a file that is missing counts as 0 bytes.
	 */
	private boolean sprawdzCzyRozmiarZalacznikowZaDuzy(
			String zalacznikDoDodania) {
		int suma = 0;
		if (this.listaZalacznikow != null && this.listaZalacznikow.size() != 0) {
			for (String zalacznik : this.listaZalacznikow) {
				File plik = new File(getCtx().getDir("attachments", Activity.MODE_PRIVATE), new File(zalacznik).getName());
				suma += plik.length();
			}
		}
		File plikNowego = new File(zalacznikDoDodania);
		// The limit is 1024 * 1024 = 1,048,576 bytes and is reached, not just exceeded: 600,000
		// bytes present plus a 500,000-byte file gives 1,100,000 and is refused.
		if ((suma + plikNowego.length()) >= (1024 * 1024)) {
			return true;
		} else {
			return false;
		}
	}

	private boolean sprawdzCzyLiczbaZalacznikowZaDuza() {
		if (this.listaZalacznikow == null) {
			return false;
		}
		// At 10 entries the count is full, so at most 10 attachments can be held; with 9 present
		// one more is still accepted.
		if (this.listaZalacznikow.size() >= 10) {
			return true;
		} else
			return false;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView has already drawn rows from the message or draft, so the table
		// is cleared before the saved list replaces them; the warning flag is set to false so it
		// is not shown again after recreation.
		if (savedInstanceState != null) {
			this.tabelaZalaczniki.removeAllViews();
			this.listaZalacznikow = savedInstanceState
					.getStringArrayList("listaZalacznikow");
			if (this.listaZalacznikow != null) {
				ustawListeZalacznikow();
			}
			this.czyPierwszyZalacznik = false;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Only the attachment list is stored; when it is null nothing is written, and a restore
		// then leaves the table empty.
		if (this.listaZalacznikow != null) {
			outState.putStringArrayList("listaZalacznikow",
					this.listaZalacznikow);

		}

	}

}
