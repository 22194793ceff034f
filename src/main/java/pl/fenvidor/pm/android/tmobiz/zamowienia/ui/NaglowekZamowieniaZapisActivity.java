/*
 * Saves an order header and ties the saved order to the current route visit. Both save buttons
 * first copy the form values into the inherited zamowienie, then run zapiszZamowienie on a Czekacz
 * worker. That method writes the order with the next basket number and replaces the edited order
 * if there is one. It then marks or creates the visit's order activity, makes a minimal backup and
 * opens the DialogPotwZam confirmation. The confirmation calls back one of the five result
 * methods, which return an intent carrying idZamowienia. The zapisanoZamowienie flag, kept across
 * recreation, lets the order be saved only once per screen.
 */
package pl.fenvidor.pm.android.tmobiz.zamowienia.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.MobizApplicationInterface;
import pl.fenvidor.pm.android.tmobiz.dostawcy.Dostawca;
import pl.fenvidor.pm.android.tmobiz.zamowienia.KoszykHistoriaDAO;
import pl.fenvidor.pm.android.tmobiz.zamowienia.ZamowienieDAO;
import pl.fenvidor.pm.android.tmobiz.zamowienia.ZamowienieMinLogInfo;
import pl.fenvidor.pm.base.android.PmAbstractApplication;
import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.backup.BazaBackup;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.klienci.KlientInterface;
import pl.fenvidor.pm.base.android.trasowki.Czynnosc;
import pl.fenvidor.pm.base.android.trasowki.CzynnosciDAO;
import pl.fenvidor.pm.base.android.trasowki.CzynnosciTypyDAO;
import pl.fenvidor.pm.base.android.trasowki.CzynnosciTypyKody;
import pl.fenvidor.pm.base.android.trasowki.SYNCH_TYP;
import pl.fenvidor.pm.base.android.trasowki.Trasowka;
import pl.fenvidor.pm.base.android.trasowki.TrasowkiOperacje;
import pl.fenvidor.pm.base.android.utils.Czekacz;
import pl.fenvidor.pm.base.android.utils.Komunikaty;

public class NaglowekZamowieniaZapisActivity extends NaglowekZamowieniaActivity
		implements ZamowieniePotwierdzInterface {

	private static final String TAG = "NaglowekZamowieniaZapisActivity";
	private static final long serialVersionUID = -6461658409286329154L;
	@SuppressWarnings("unused")
	boolean jestDialog = false;
	private static final String ZAPISANO_ZAMOWIENIE = "zapisanoZamowienie";

	/**
	 * Becomes true right after the first successful write; any later save attempt only shows a
	 * toast instead of writing a duplicate order.
	 */
	boolean zapisanoZamowienie = false;

	private BazaInterface baza;

	private KoszykHistoriaDAO koszykHistoriaDAO;

	public static final String DIALOG_ZAPISANO_ZAMOWIENIE_TAG = "dialogZapisanoZamowienie";

	/** Wynik dla ekranu zamówienia: id zapisanego zamówienia. */
	private final Intent wynik = new Intent();



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Restoring the flag keeps a recreated screen, for example after rotation, from saving the
		// same order again.
		if (savedInstanceState != null)
			zapisanoZamowienie = savedInstanceState
					.getBoolean(ZAPISANO_ZAMOWIENIE);

		baza = ((PmApplicationInterface) this.getApplication()).getBaza();

		// Without a database the error layout replaces the screen and koszykHistoriaDAO stays
		// null, so the save path must not be reached in that state.
		if (baza == null) {
			setContentView(R.layout.blad_bazy);
		} else {
			koszykHistoriaDAO = new KoszykHistoriaDAO(this, baza);
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBoolean(ZAPISANO_ZAMOWIENIE, zapisanoZamowienie);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Writes the order and then updates route activities. doSynchronizacji is passed to the DAO as
	 * the send flag and forwarded to the confirmation dialog. A BazaSqlException from any of these
	 * steps is logged and reported with the save-error message.
	 */
	private void zapiszZamowienie(boolean doSynchronizacji) {

		try {

			if (!zapisanoZamowienie) {

				ZamowienieDAO zamowienieAdm = new ZamowienieDAO(this, baza);

				// The new order gets the basket number after the latest stored one; for example, a
				// current number 7 gives 8.
				long nrKoszyka = koszykHistoriaDAO.getAktualnyNrKoszyka() + 1;

				int idZamowienia = (int) zamowienieAdm.zapiszZamowienie(
						zamowienie, doSynchronizacji, nrKoszyka);
				// Set right after the save, so a failure in the steps below does not allow the
				// order to be saved again.
				zapisanoZamowienie = true;

				// In edit mode the new row takes over the edited order's place and the old order
				// is deleted, so an edit is a save-as-new followed by removal. Route activities
				// are then left unchanged.
				if (edycjaZamowienia) {
					zamowienieAdm.uaktualnijZamowienieWEdycji(idZamowienia,
							idEdytownegoZamowienia);
					zamowienieAdm.usunZamowienie(idEdytownegoZamowienia);
				}
				wynik.putExtra("idZamowienia", idZamowienia);

				MobizApplicationInterface appInter = (MobizApplicationInterface) getApplication();

				Trasowka wizytaAktualna = appInter.getWizytaAktualna();

				// Activities are updated only when a visit is in progress and this is a new order
				// rather than an edit; otherwise only the backup and the confirmation follow.
				if (wizytaAktualna != null && !edycjaZamowienia) {

					CzynnosciDAO tDao = new CzynnosciDAO(this, baza);

					// The order was started from a specific route activity, so that activity is
					// marked done now, saved with the status-update sync type and linked to the
					// order.
					if (czynnoscZTrasowki != null) {

						TrasowkiOperacje.zaznaczStatusCzynnoscWykonana(
								czynnoscZTrasowki, new Date());

						tDao.zapiszZmodyfikowanaCzynnosc(czynnoscZTrasowki,
								SYNCH_TYP.UPDATE_STATUSU_WYK);

						zamowienieAdm.uzupelnijKodyWizytyICzynnosci(
								czynnoscZTrasowki, idZamowienia);

						// For a promotion activity, the visit's separate order activity is also
						// completed, with its start time taken from the promotion's last start. If
						// the visit has no such activity, a new one is created.
						if (czynnoscZTrasowki.toPromocja()) {

							Czynnosc zamowienieCzynnosc = CzynnosciDAO
									.czynnoscZTrasowkiWgKoduAkcji(
											baza,
											wizytaAktualna,
											CzynnosciTypyKody.AKCJA_ZAMOWIENIE);

							if (zamowienieCzynnosc != null) {

								zamowienieAdm.uzupelnijKodyWizytyICzynnosci(
										zamowienieCzynnosc, idZamowienia);

								TrasowkiOperacje.zaznaczStartCzynnosci(
										zamowienieCzynnosc,
										czynnoscZTrasowki.getDataWykStartLast());

								TrasowkiOperacje
										.zaznaczStatusCzynnoscWykonana(
												zamowienieCzynnosc, new Date());

								tDao.zapiszZmodyfikowanaCzynnosc(
										zamowienieCzynnosc,
										SYNCH_TYP.UPDATE_STATUSU_WYK);
							} else
								dodajNowaCzynnoscZamowienie(wizytaAktualna,
										tDao, zamowienieAdm, idZamowienia,
										doSynchronizacji);

						}

						// The backup is taken after all activity writes and before the dialog
						// opens.
						BazaBackup
								.zrobKopieMinimalna((PmAbstractApplication) getApplication());

						otworzDialogPotwierdzenia(doSynchronizacji);

					} else {

						// Without a source activity, the visit's order activity is looked up by
						// action code and linked to the order. It is marked as started at the
						// visit start and as done only if it is not done already.
						Czynnosc zamowienie = CzynnosciDAO
								.czynnoscZTrasowkiWgKoduAkcji(
										baza,
										wizytaAktualna,
										CzynnosciTypyKody.AKCJA_ZAMOWIENIE);

						if (zamowienie != null) {

							zamowienieAdm.uzupelnijKodyWizytyICzynnosci(
									zamowienie, idZamowienia);

							if (!zamowienie.isWykonana()) {

								TrasowkiOperacje.zaznaczStartCzynnosci(
										zamowienie,
										wizytaAktualna.getDataWykStart());

								TrasowkiOperacje
										.zaznaczStatusCzynnoscWykonana(
												zamowienie, new Date());
								tDao.zapiszZmodyfikowanaCzynnosc(zamowienie,
										SYNCH_TYP.UPDATE_STATUSU_WYK);

								BazaBackup
										.zrobKopieMinimalna((PmAbstractApplication) getApplication());
								otworzDialogPotwierdzenia(doSynchronizacji);

							} else {
								BazaBackup
										.zrobKopieMinimalna((PmAbstractApplication) getApplication());
								otworzDialogPotwierdzenia(doSynchronizacji);
							}

						} else {

							// The visit has no order activity, so the user is asked whether to add
							// one for this client. Both answers end with a backup and the
							// confirmation dialog; only the first listener creates the activity.
							Komunikaty
									.potwierdzenieTakNie(
											this,
											getResources()
													.getString(
															R.string.dialog_dodac_czynnosc_zamowienie,
															wizytaAktualna
																	.getKlientSkrot()),
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													dodajNowaCzynnoscZamowienie(
															wizytaAktualna,
															tDao,
															zamowienieAdm,
															idZamowienia,
															doSynchronizacji);

													BazaBackup
															.zrobKopieMinimalna((PmAbstractApplication) getApplication());

													otworzDialogPotwierdzenia(doSynchronizacji);
												}
											}, new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													BazaBackup
															.zrobKopieMinimalna((PmAbstractApplication) getApplication());

													otworzDialogPotwierdzenia(doSynchronizacji);
												}
											});
						}
					}

				} else {
					BazaBackup
							.zrobKopieMinimalna((PmAbstractApplication) getApplication());
					otworzDialogPotwierdzenia(doSynchronizacji);


				}

			} else {
				// The save runs on the Czekacz worker thread, so the toast is shown on the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(NaglowekZamowieniaZapisActivity.this,
								R.string.naglowek_zam_toast_brak_zamowienia, Toast.LENGTH_SHORT).show();
					}
				});
			}

		} catch (BazaSqlException e) {
			Log.e(TAG, "zapiszZamowienie", e);
			Komunikaty.blad(this, R.string.zam_nag_blad_zapis);
		}
	}

	/**
	 * Creates a completed order activity in the current visit and links it to the order. The
	 * activity type code is read for the order action code. The new row is then inserted and also
	 * appended to the visit's in-memory activity list.
	 */
	private void dodajNowaCzynnoscZamowienie(Trasowka wizytaAktualna,
			CzynnosciDAO tDao, ZamowienieDAO zamowienieAdm,
			int idZamowienia, boolean doSynchronizacji) {
		int kodAkcji = CzynnosciTypyKody.AKCJA_ZAMOWIENIE;

		int typCzynnosci = CzynnosciTypyDAO
				.getCzynnoscTypWgKodyAkcji(baza, kodAkcji).getKod();

		Czynnosc nowaCzynnosc = new Czynnosc(null, null,
				wizytaAktualna.getKod(), null, typCzynnosci, kodAkcji, "PH",
				null, null, null, 1, null, null, false, "N", null,
				"zamówienie", null, null, null, "*", null, null, "I", null);

		try {

			tDao.dodajNowaCzynnosc(nowaCzynnosc);

			wizytaAktualna.getCzynnosci().add(nowaCzynnosc);

			zamowienieAdm
					.uzupelnijKodyWizytyICzynnosci(nowaCzynnosc, idZamowienia);

		} catch (BazaSqlException e) {

			Log.e(TAG, e.getMessage(), e);
		}

		// The start time comes from the source route activity when there is one, otherwise from
		// the visit start; completion is stamped with the current time.
		TrasowkiOperacje.zaznaczStartCzynnosci(nowaCzynnosc,
				czynnoscZTrasowki != null ? czynnoscZTrasowki.getDataWykStart()
						: wizytaAktualna.getDataWykStart());

		TrasowkiOperacje.zaznaczStatusCzynnoscWykonana(nowaCzynnosc,
				new Date());

		tDao.zapiszZmodyfikowanaCzynnosc(nowaCzynnosc,
				SYNCH_TYP.UPDATE_STATUSU_WYK);

	}

	/**
	 * Wires the three buttons and sets the warning visibility. The two save buttons differ only in
	 * the send flag passed to zapiszZamowienie: the first passes true, the second false. The
	 * cancel button closes the screen without saving or setting a result.
	 */
	@Override
	protected void inicjujKontrolki() {

		((Button) findViewById(R.id.naglowek_zamowienia_buttonZapiszDoWys))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Reading the form and saving run together inside the Czekacz task, so the
						// field values are copied into zamowienie just before the write.
						Runnable r = new Runnable() {

							@Override
							public void run() {
								ustawPolaZamowienia();
								zapiszZamowienie(true);
							}
						};

						Czekacz.wykonaj(NaglowekZamowieniaZapisActivity.this, r);
					}
				});

		((Button) findViewById(R.id.naglowek_zamowienia_buttonZapisz))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Runnable r = new Runnable() {

							@Override
							public void run() {
								ustawPolaZamowienia();
								zapiszZamowienie(false);
							}
						};

						Czekacz.wykonaj(NaglowekZamowieniaZapisActivity.this, r);
					}
				});

		((Button) findViewById(R.id.naglowek_zamowienia_buttonAnuluj))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

		((TextView) findViewById(R.id.naglowek_zamowienia_warn_klient_zablokowany))
				.setVisibility(klient.isZablokowany() ? View.VISIBLE
						: View.GONE);

		((TextView) findViewById(R.id.naglowek_zamowienia_warn_przekroczono_limit))
				.setVisibility(przekroczonoLimitKredytowy ? View.VISIBLE
						: View.GONE);

		// The warnings come from inherited state: the client's blocked flag, the credit-limit flag
		// and the logistic-minimum check below.
		wyswietlKomunikatOMinimumLogistycznym(klient, dostawca);
	}

	/**
	 * Each confirmation callback returns a different result code with the same wynik intent, which
	 * holds idZamowienia once the order is saved, and then closes the screen.
	 */
	@Override
	public void przejdzDoOferty() {
		setResult(10, wynik);
		finish();
	}

	@Override
	public void przejdzDoHistZam() {
		setResult(11, wynik);
		finish();
	}

	@Override
	public void wyslijNatychmiast() {
		setResult(12, wynik);
		finish();
	}

	@Override
	public void przejdzDoKlienta() {
		setResult(13, wynik);
		finish();
	}

	@Override
	public void przejdzDoTrasowki() {
		setResult(14, wynik);
		finish();
	}

	/**
	 * Copies the delivery date, comment, transport code and payment code from the form into
	 * zamowienie. If the date text cannot be parsed, the previous delivery date stays and the
	 * other fields are still set. If a code lookup throws, the remaining code fields are left as
	 * they were.
	 */
	private void ustawPolaZamowienia() {

		try {
			zamowienie.setTerminDostawy(formatowanie
					.strToDate((String) ((Spinner) findViewById(R.id.naglowek_zamowienia_SpinnerTermDostawy))
							.getSelectedItem()));
		} catch (ParseException e) {
			Log.e(TAG, e.getMessage(), e);
		}
		zamowienie
				.setKomentarz(((EditText) findViewById(R.id.naglowek_zamowienia_EditTextKomentarz))
						.getText().toString());
		try {
			zamowienie
					.setSp_dost(definicje
							.getSposTransKod(((String) ((Spinner) findViewById(R.id.naglowek_zamowienia_SpinnerTransport))
									.getSelectedItem())));
			// The payment method is matched by the beginning of the selected spinner text rather
			// than by the full name.
			zamowienie.setSp_plat(definicje
					.getSposPlatKodWgPoczatkuNazwy((String) ((Spinner) findViewById(R.id.naglowek_zamowienia_SpinnerSposPlat))
							.getSelectedItem()));
		} catch (BazaSqlException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Passes the send flag under "czyZamowienieJestDoWyslania" to the DialogPotwZam fragment. It
	 * also forwards the "zamowienieZTrasowki" extra of the launching intent, which is false when
	 * absent.
	 */
	private void otworzDialogPotwierdzenia(boolean doSynchronizacji) {
		Bundle argumenty = new Bundle();
		DialogFragment dialogFragment = new DialogPotwZam();

		argumenty.putSerializable("czyZamowienieJestDoWyslania",
				doSynchronizacji);

		argumenty.putBoolean("zamowienieZTrasowki",
				getIntent().getBooleanExtra("zamowienieZTrasowki", false));

		dialogFragment.setArguments(argumenty);

		dialogFragment.show(getSupportFragmentManager(),
				DIALOG_ZAPISANO_ZAMOWIENIE_TAG);
	}

	/**
	 * Decides the logistic-minimum warning from the first entry returned for the client and
	 * supplier only; an empty list hides the warning.
	 */
	private void wyswietlKomunikatOMinimumLogistycznym(
			KlientInterface klient, Dostawca dostawca) {
		TextView warnMin = (TextView) findViewById(R.id.naglowek_zamowienia_warn_minimum);
		List<ZamowienieMinLogInfo> info = minimaLogistyczneDAO.getInfoMinLog(
				klient, dostawca);

		boolean wyswietlicOstrzezenie = false;

		if (info.size() > 0) {
			ZamowienieMinLogInfo infoMin = info.get(0);
			// The warning shows when the minimum exceeds the nearest delivery value plus unsent
			// orders. For example, a minimum of 500 against 200 + 250 = 450 shows it, while 200 +
			// 300 = 500 does not.
			if (infoMin.getWartoscMinimum() > infoMin.getWartoscNajblDst()
					+ infoMin.getWartoscZamowienNiewyslanych()) {
				wyswietlicOstrzezenie = true;
			} else {
				wyswietlicOstrzezenie = false;
			}
			// The branch name is filled into the text even when the warning stays hidden.
			warnMin.setText(String.format(
					getResources().getString(R.string.zam_warn_minima),
					infoMin.getNazwaOddzialu()));
		}

		warnMin.setVisibility(wyswietlicOstrzezenie ? View.VISIBLE : View.GONE);
	}

}
