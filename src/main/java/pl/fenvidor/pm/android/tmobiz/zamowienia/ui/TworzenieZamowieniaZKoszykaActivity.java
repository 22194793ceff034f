/*
 * Shows a client's basket for one supplier as a list of draft orders, lets the user edit them, and
 * saves them as orders, optionally marked for sending. onCreate reads the client, supplier, route
 * activity and edit flags from the intent extras. It then builds the drafts through the strategy
 * from FabrykaStrategii, fills each with delivery windows, names and default transport and payment
 * methods, and passes them to the list adapter. Both save buttons run zapiszZamowienia through
 * Czekacz, but only once the user has edited a draft or confirmed a dialog. After saving, the
 * orders are linked to the current visit's order activity, a minimal backup is made, and a
 * DialogPotwZam is shown; the ZamowieniePotwierdzInterface methods then finish the screen with
 * result codes 10 to 14.
 */
package pl.fenvidor.pm.android.tmobiz.zamowienia.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.MobizApplicationInterface;
import pl.fenvidor.pm.android.tmobiz.dostawcy.Dostawca;
import pl.fenvidor.pm.android.tmobiz.oferta.OfertaAdm;
import pl.fenvidor.pm.android.tmobiz.strategie.FabrykaStrategii;
import pl.fenvidor.pm.android.tmobiz.strategie.StrategiaTworzeniaZamowienZKoszyka;
import pl.fenvidor.pm.android.tmobiz.utils.Formatowanie;
import pl.fenvidor.pm.android.tmobiz.zamowienia.DefinicjeDAO;
import pl.fenvidor.pm.android.tmobiz.zamowienia.KoszykDAO;
import pl.fenvidor.pm.android.tmobiz.zamowienia.KoszykHistoriaDAO;
import pl.fenvidor.pm.android.tmobiz.zamowienia.MinimaLogistyczneDAO;
import pl.fenvidor.pm.android.tmobiz.zamowienia.OkienkaCzasoweDAO;
import pl.fenvidor.pm.android.tmobiz.zamowienia.OkienkoCzasowe;
import pl.fenvidor.pm.android.tmobiz.zamowienia.ZamowienieDAO;
import pl.fenvidor.pm.android.tmobiz.zamowienia.ZamowienieMinLogInfo;
import pl.fenvidor.pm.android.tmobiz.zamowienia.ZamowienieWEdycji;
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

public class TworzenieZamowieniaZKoszykaActivity extends FragmentActivity
		implements Serializable, ZamowieniePotwierdzInterface {
	private static final long serialVersionUID = 7914750788960270253L;
	private static final String TAG = "TworzenieZamowieniaZKoszykaActivity";

	/**
	 * Holds the drafts shown on the list; the save loop reads them by index, and onActivityResult
	 * swaps in an edited one.
	 */
	TworzenieZamowieniaListObjectAdapter<ZamowienieWEdycji> zamowieniaListAdapter;
	Button buttonZapisz = null;
	Button buttonZapiszDoWys = null;

	/** Czy były edytowane zamówienia */
	boolean kliknietoEdycje = false;

	/** Czy zostało zapisane zamówienie */
	boolean zapisanoZamowienie = false;
	/**
	 * Key under which zapisanoZamowienie survives recreation of the activity, so a basket that was
	 * already saved cannot be saved a second time after, for example, a rotation.
	 */
	private final String ZAPISANO_ZAMOWIENIE = "zapisanoZamowienie";
	private BazaInterface baza;
	private ZamowienieDAO zamowienieDao;
	private KlientInterface klient;
	private Dostawca dostawca;
	private boolean przekroczonoLimitKredytowy;
	/**
	 * Read together with edycjaZamowienia: it is the existing order that the newly saved orders
	 * replace. It is 0 when the extra is absent.
	 */
	private long idEdytownegoZamowienia;
	private boolean edycjaZamowienia;
	private MinimaLogistyczneDAO minimaLogistyczneDAO;
	private KoszykHistoriaDAO koszykHistoriaDAO;
	private Czynnosc czynnoscZTrasowki;
	private OfertaAdm ofertaAdm;
	private Formatowanie formatowanie;
	private String symbolWaluty;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restored before anything else so that the guard in zapiszZamowienia still blocks a
		// repeat save after recreation.
		if (savedInstanceState != null) {
			zapisanoZamowienie = savedInstanceState
					.getBoolean(ZAPISANO_ZAMOWIENIE);
		}

		// pobranie interfejsu do bazy danych z kontekstu aplikacji
		baza = ((PmApplicationInterface) this.getApplication()).getBaza();

		// Without a database only the error layout is set and no fields or buttons are
		// initialised, so no save path can run.
		if (baza == null) {
			// należy wyświetlić ekran z komunikatem o błędzie
			// w trakcie tworzenia bazy danych
			setContentView(R.layout.blad_bazy);
		} else {
			// The intent must carry extras with a client and a supplier; inicjujKontrolki and
			// getZamowieniaZKoszyka dereference both without null checks.
			klient = (KlientInterface) this.getIntent().getExtras()
					.getSerializable("klient");
			dostawca = (Dostawca) this.getIntent().getExtras()
					.getSerializable("dostawca");
			czynnoscZTrasowki = (Czynnosc) this.getIntent().getExtras()
					.getSerializable("czynnosc");
			// limit kredytowy przekroczony?
			przekroczonoLimitKredytowy = this.getIntent().getExtras()
					.getBoolean("przekroczonoLimitKred");
			idEdytownegoZamowienia = this.getIntent().getLongExtra(
					"idEdytowanegoZamowienia", 0);
			edycjaZamowienia = this.getIntent().getBooleanExtra(
					"edycjaZamowienia", false);
			symbolWaluty = this.getIntent().getExtras()
					.getString("walutaSymbol");
			ofertaAdm = new OfertaAdm(this, baza);
			minimaLogistyczneDAO = new MinimaLogistyczneDAO(this, baza);
			zamowienieDao = new ZamowienieDAO(this, baza);
			koszykHistoriaDAO = new KoszykHistoriaDAO(this, baza);
			formatowanie = new Formatowanie(this);

			// The order matters here: getZamowieniaZKoszyka uses klient, dostawca and
			// zamowienieDao, which are assigned above, and the views looked up afterwards exist
			// only after setContentView.
			zamowieniaListAdapter = new TworzenieZamowieniaListObjectAdapter<ZamowienieWEdycji>(
					this, getZamowieniaZKoszyka(), symbolWaluty);
			setContentView(R.layout.lista_zamowien_z_koszyka);
			inicjujKontrolki();
			ustawWidok();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stores the flag so that onCreate can restore it.
		outState.putBoolean(ZAPISANO_ZAMOWIENIE, zapisanoZamowienie);
		super.onSaveInstanceState(outState);
	}

	public boolean onSearchRequested() {
		// nie mozna uruchamiac zadnej wyszukiwarki w tym oknie
		return false;
	}

	@Override
	public void onBackPressed() {
		// Leaving asks for confirmation only once something was edited or a save was confirmed.
		// The positive callback calls super.onBackPressed directly, because calling this override
		// again would reopen the same prompt.
		if (kliknietoEdycje) {
			Komunikaty.potwierdzenie(this,
					getResources().getString(R.string.zam_nie_zapisano_zamowien),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							TworzenieZamowieniaZKoszykaActivity.super
									.onBackPressed();
						}
					});
		} else {
			super.onBackPressed();
		}
	}

	private void inicjujKontrolki() {
		buttonZapisz = (Button) findViewById(R.id.lista_zamowien_z_koszykaButtonZapisz);
		// A save runs only when kliknietoEdycje is true. Otherwise the user confirms first, and
		// doPositiveClickZapisz sets the flag and clicks this button again, so the second click
		// takes the save branch with doSynchronizacji false.
		buttonZapisz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (kliknietoEdycje) {
					Runnable r = new Runnable() {
						@Override
						public void run() {
							zapiszZamowienia(false);
						}
					};
					Czekacz.wykonaj(TworzenieZamowieniaZKoszykaActivity.this, r);
				} else {
					DialogFragment dialogFragment = new TworzenieZamowieniaZKoszykaDialogPotwierdzenie();
					dialogFragment.show(getSupportFragmentManager(),
							"TworzenieZamowieniaZKoszykaActivity");
				}
			}
		});
		buttonZapiszDoWys = (Button) findViewById(R.id.lista_zamowien_z_koszykaButtonZapiszDoWys);
		// Same pattern as the first button, but the save marks the orders for sending. The
		// confirmation's positive action goes through doPositiveClickZapiszDoWys.
		buttonZapiszDoWys.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (kliknietoEdycje) {
					Runnable r = new Runnable() {
						@Override
						public void run() {
							zapiszZamowienia(true);
						}
					};
					Czekacz.wykonaj(TworzenieZamowieniaZKoszykaActivity.this, r);
				} else {
					Komunikaty.potwierdzenie(TworzenieZamowieniaZKoszykaActivity.this,
							TworzenieZamowieniaZKoszykaActivity.this.getResources().getString(R.string.zam_podz_potw),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									TworzenieZamowieniaZKoszykaActivity.this.doPositiveClickZapiszDoWys();
								}
							});
				}
			}
		});

		TextView zablok = (TextView) findViewById(R.id.lista_zamowien_z_koszyka_warn_klient_zablokowany);
		// The blocked-client warning follows the client's flag. The credit-limit warning follows
		// the extra passed by the caller.
		zablok.setVisibility(klient.isZablokowany() ? View.VISIBLE : View.GONE);

		TextView warnLimKred = (TextView) findViewById(R.id.lista_zamowien_z_koszyka_warn_przekroczono_limit);
		warnLimKred.setVisibility(!przekroczonoLimitKredytowy ? View.GONE
				: View.VISIBLE);

		wyswietlKomunikatOMinimumLogistycznym(klient, dostawca);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 2 is the edit of a selected draft. The flag is set even when the edit is
		// cancelled, so afterwards saving needs no confirmation and leaving asks for one.
		if (requestCode == 2) { // edycja zaznaczonego zamówienia
			kliknietoEdycje = true;
			if (resultCode == Activity.RESULT_OK) {
				// Extras are read only on RESULT_OK; the adapter replaces the matching draft with
				// the edited copy.
				zamowieniaListAdapter.uaktualnijEdytowaneZamowienie((ZamowienieWEdycji) data
						.getExtras().getSerializable("zam_w_edycji"));
			}
		}
	}

	/**
	 * Ustawia wyswietlane elementy
	 */
	private void ustawWidok() {
		ListView lv = (ListView) findViewById(R.id.lista_zamowien_z_koszykaListViewPozycje);
		lv.setAdapter(zamowieniaListAdapter);
	}

	/**
	 * Tworzy zamówienia z pozycji koszyka do prezentacji na liście
	 *
	 * @return lista zamówień w edycji
	 */
	private List<ZamowienieWEdycji> getZamowieniaZKoszyka() {

		KoszykDAO koszykDAO = new KoszykDAO(getBaseContext(), baza);
		OkienkaCzasoweDAO okienkaCzasoweDAO = new OkienkaCzasoweDAO(
				getBaseContext(), baza);
		DefinicjeDAO definicjeDAO = new DefinicjeDAO(getBaseContext(), baza);
		StrategiaTworzeniaZamowienZKoszyka tworcaZamowien = FabrykaStrategii
				.getStrategiaTworzeniaZamowienZKoszyka();

		List<ZamowienieWEdycji> zamowieniaZKoszyka;
		try {
			// The strategy groups the basket positions for this client and supplier into draft
			// orders. The loop below completes each draft with data the strategy does not set.
			zamowieniaZKoszyka = tworcaZamowien.getZamowieniaZKoszyka(klient,
					dostawca, koszykDAO.getPozycjeKoszyka(klient, dostawca));

			for (ZamowienieWEdycji zam : zamowieniaZKoszyka) {
				List<OkienkoCzasowe> terminy = okienkaCzasoweDAO
						.getOkienkaCzasoweDlaZamWEdycji(klient, dostawca, zam);
				zam.setDostepneTerminyDostawy(terminy);
				zam.setAsortymentNazwa(zamowienieDao.getAsortymentNazwa(zam
						.getAsortyment()));
				zam.setOddzialNazwa(zamowienieDao.getOddzialNazwa(zam
						.getOddzial()));
				String spTransDomyslnyKod = klient.getSposobTransportu();
				// When the client has no default transport method, the first name returned by
				// getSposTransNazwy is used and mapped back to its code.
				if ((spTransDomyslnyKod == null)
						|| spTransDomyslnyKod.equals("")) {
					// sposob transportu domyslny nie ustawiony
					spTransDomyslnyKod = definicjeDAO.getSposTransKod(definicjeDAO
							.getSposTransNazwy()[0]);
				}
				zam.setSp_dost(spTransDomyslnyKod);
				zam.setSp_dost_nazwa(definicjeDAO.getSposTransNazwa(spTransDomyslnyKod));
				// The payment method is the first name matching the client's payment method and
				// day count. Its code is then looked up by the start of that name.
				String nazwaDomyslnegoSposPlat = definicjeDAO.getSposPlatNazwy(
						klient.getSposobPlatnosci(),
						klient.getSposobPlatnosciDni())[0];
				zam.setSp_plat_nazwa(nazwaDomyslnegoSposPlat);
				zam.setSp_plat(definicjeDAO.getSposPlatKodWgPoczatkuNazwy(nazwaDomyslnegoSposPlat));
			}

		} catch (BazaSqlException e) {
			Log.e(TAG, e.getMessage(), e);
			zamowieniaZKoszyka = new ArrayList<ZamowienieWEdycji>();
		}
		return zamowieniaZKoszyka;
	}

	/**
	 * Działanie przycisku "Tak" przy zapisywaniu - wykonywane, jezeli nie
	 * bylo zadnych zmian w zamowieniach
	 */
	public void doPositiveClickZapisz() {
		kliknietoEdycje = true;
		buttonZapisz.performClick();
	}

	/**
	 * Działanie przycisku "Tak" przy dzieleniu zamowien - wykonywane, jezeli
	 * nie bylo zadnych zmian w zamowieniach
	 */
	private void doPositiveClickZapiszDoWys() {
		kliknietoEdycje = true;
		buttonZapiszDoWys.performClick();
	}

	/**
	 * Przejście do ekranu oferty (wciśnięto przycisk "Oferta")
	 */
	public void przejdzDoOferty() {
		this.setResult(10);
		finish();
	}

	/**
	 * Przejście do ekranu z historią zamówień (wciśnięto przycisk "Historia")
	 */
	public void przejdzDoHistZam() {
		this.setResult(11);
		finish();
	}

	/** Wysłanie zamówienia */
	public void wyslijNatychmiast() {
		this.setResult(12);
		finish();
	}

	/** Przechodzi do szczegółów klienta (wciśnięto przycisk "Klient") */
	public void przejdzDoKlienta() {
		this.setResult(13);
		finish();
	}

	/** Powrót do trasówki */
	public void przejdzDoTrasowki() {
		this.setResult(14);
		finish();
	}

	/**
	 * Zapisuje zamówienia z listy i oznacza czynności wizyty jako wykonane
	 *
	 * @param doSynchronizacji
	 *            - czy zamówienie ma być wysłane
	 */
	private void zapiszZamowienia(boolean doSynchronizacji) {
		// Once a save has succeeded, every later attempt only shows a toast and writes nothing.
		if (!zapisanoZamowienie) {

			ZamowienieDAO zamowienieAdm = new ZamowienieDAO(this, baza);

			List<Integer> listaIdZamowien = new ArrayList<Integer>();
			int idNowegoZamowienia;
			// All orders saved in this run share one basket number, the current one plus one; for
			// example, a current number of 41 saves them all under 42.
			long nrKoszyka = koszykHistoriaDAO.getAktualnyNrKoszyka() + 1;

			try {
				for (int i = 0; i < zamowieniaListAdapter.getCount(); i++) {
					// The returned long id is narrowed to int, and these ids are what the later
					// visit and activity linking uses.
					idNowegoZamowienia = (int) zamowienieAdm
							.zapiszZamowienie(zamowieniaListAdapter.getItem(i),
									doSynchronizacji, nrKoszyka);

					listaIdZamowien.add(idNowegoZamowienia);

					// In edit mode each new order is linked to the edited one, and only after the
					// whole loop is the original deleted, so one edited order may be replaced by
					// several new ones.
					if (edycjaZamowienia) {
						zamowienieAdm.uaktualnijZamowienieWEdycji(
								idNowegoZamowienia, idEdytownegoZamowienia);
					}
				}

				if (edycjaZamowienia) {
					zamowienieAdm.usunZamowienie(idEdytownegoZamowienia);
				}

			} catch (BazaSqlException e) {
				// The user is told and may save again: the flag stays unset, and nothing is
				// linked to the visit or confirmed.
				Log.e(TAG, e.getMessage(), e);
				Komunikaty.blad(this, R.string.zam_nag_blad_zapis);
				return;
			}
			// Set right after the orders are in the database and before the visit linking. Errors
			// during linking are only logged, so they do not reopen the save.
			zapisanoZamowienie = true;
			// zapisane zamówienia trzeba powiązać z wizytą i czynnością
			Trasowka wizytaAktualna = ((MobizApplicationInterface) getApplication()).getWizytaAktualna();
			// Linking to the visit happens only for new orders while a visit is active. Any other
			// case goes straight to the backup and the confirmation dialog.
			if ((wizytaAktualna != null) && !edycjaZamowienia) { // tylko dla nowych zamówień

				CzynnosciDAO tDao = new CzynnosciDAO(this, baza);

				// The activity passed from the route is marked done with the current time, and its
				// status is stored for synchronisation before the orders receive its codes.
				if (czynnoscZTrasowki != null) { // zamówienie pochodzi z czynności trasówki
					TrasowkiOperacje.zaznaczStatusCzynnoscWykonana(czynnoscZTrasowki, new Date());
					tDao.zapiszZmodyfikowanaCzynnosc(czynnoscZTrasowki, SYNCH_TYP.UPDATE_STATUSU_WYK);

					uzupelnijZamowieniaKodamiWizytICzynnosci(listaIdZamowien, czynnoscZTrasowki);

					// A promotion also completes the visit's order activity, starting it at the
					// promotion's last start time. If the visit has no such activity, a new one is
					// created.
					if (czynnoscZTrasowki.toPromocja()) {
						// dla promocji wykonana zostaje też czynność zamówienia
						Czynnosc zamowienie = CzynnosciDAO.czynnoscZTrasowkiWgKoduAkcji(
								baza, wizytaAktualna, CzynnosciTypyKody.AKCJA_ZAMOWIENIE);

						if (zamowienie != null) {
							uzupelnijZamowieniaKodamiWizytICzynnosci(
									listaIdZamowien, zamowienie);

							TrasowkiOperacje.zaznaczStartCzynnosci(zamowienie,
									czynnoscZTrasowki.getDataWykStartLast());

							TrasowkiOperacje.zaznaczStatusCzynnoscWykonana(
									zamowienie, new Date());
							tDao.zapiszZmodyfikowanaCzynnosc(zamowienie,
									SYNCH_TYP.UPDATE_STATUSU_WYK);
						} else {
							dodajNowaCznnoscZamowienie(wizytaAktualna, tDao,
									listaIdZamowien, doSynchronizacji);
						}
					}

					// Each branch that finishes the save makes the minimal backup first and then
					// opens the confirmation dialog; this pairing appears in every path.
					BazaBackup.zrobKopieMinimalna((PmAbstractApplication) this.getApplication());

					otworzDialogPotwierdzenia(doSynchronizacji);
				} else {
					// Without a route activity, the visit's own order activity is looked up by its
					// action code.
					Czynnosc zamowienie = CzynnosciDAO
							.czynnoscZTrasowkiWgKoduAkcji(baza,
									wizytaAktualna, CzynnosciTypyKody.AKCJA_ZAMOWIENIE);
					if (zamowienie != null) {
						uzupelnijZamowieniaKodamiWizytICzynnosci(listaIdZamowien, zamowienie);
						// An order activity that is already done only receives the order links;
						// its start and completion times are left as they are.
						if (!zamowienie.isWykonana()) {
							TrasowkiOperacje.zaznaczStartCzynnosci(zamowienie,
									wizytaAktualna.getDataWykStart());

							TrasowkiOperacje.zaznaczStatusCzynnoscWykonana(
									zamowienie,
									new Date());
							tDao.zapiszZmodyfikowanaCzynnosc(zamowienie,
									SYNCH_TYP.UPDATE_STATUSU_WYK);

							BazaBackup
									.zrobKopieMinimalna((PmAbstractApplication) this
											.getApplication());

							otworzDialogPotwierdzenia(doSynchronizacji);
						} else {
							BazaBackup
									.zrobKopieMinimalna((PmAbstractApplication) this
											.getApplication());

							otworzDialogPotwierdzenia(doSynchronizacji);
						}
					} else {
						// With no order activity in the visit, the user decides whether to add
						// one. Both answers end with the backup and the confirmation dialog, and
						// only "yes" creates and links the activity.
						Komunikaty.potwierdzenieTakNie(
								this,
								getResources().getString(
										R.string.dialog_dodac_czynnosc_zamowienie,
										wizytaAktualna.getKlientSkrot()),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										// dodanie nowej czynności zamówienia
										dodajNowaCznnoscZamowienie(
												wizytaAktualna, tDao,
												listaIdZamowien,
												doSynchronizacji);

										BazaBackup
												.zrobKopieMinimalna((PmAbstractApplication) TworzenieZamowieniaZKoszykaActivity.this
														.getApplication());

										otworzDialogPotwierdzenia(doSynchronizacji);
									}
								}, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										// bez dodawania czynności
										BazaBackup
												.zrobKopieMinimalna((PmAbstractApplication) TworzenieZamowieniaZKoszykaActivity.this
														.getApplication());

										otworzDialogPotwierdzenia(doSynchronizacji);
									}
								});
					}
				}
			} else {
				BazaBackup.zrobKopieMinimalna((PmAbstractApplication) this
						.getApplication());

				otworzDialogPotwierdzenia(doSynchronizacji);
			}

		} else {
			// The save runs on the Czekacz worker thread, so the toast is shown on the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(TworzenieZamowieniaZKoszykaActivity.this,
							R.string.naglowek_zam_toast_brak_zamowienia, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * Dodaje do wizyty nową czynność zamówienia i oznacza ją jako wykonaną
	 *
	 * @param wizytaAktualna
	 * @param tDao
	 * @param listaIdZamowien
	 * @param doSynchronizacji
	 */
	private void dodajNowaCznnoscZamowienie(
			Trasowka wizytaAktualna, CzynnosciDAO tDao,
			List<Integer> listaIdZamowien, boolean doSynchronizacji) {
		// The activity type code is looked up by the order action code before the new activity is
		// built for the current visit.
		int kodAkcji = CzynnosciTypyKody.AKCJA_ZAMOWIENIE;
		int czynnoscTyp = CzynnosciTypyDAO.getCzynnoscTypWgKodyAkcji(baza,
				kodAkcji).getKod();

		Czynnosc nowaCzynnosc = new Czynnosc(null, null,
				wizytaAktualna.getKod(), null, czynnoscTyp, kodAkcji, "PH",
				null, null, null, 1, null, null, false, "N", null, "zamówienie",
				null, null, null, "*", null, null, "I", null);

		// If the insert fails it is only logged, and the orders are not linked to the activity.
		try {
			tDao.dodajNowaCzynnosc(nowaCzynnosc);
			// Adding the activity to the visit object keeps its in-memory list in step with the
			// database row that was just inserted.
			wizytaAktualna.getCzynnosci().add(nowaCzynnosc);
		} catch (BazaSqlException e) {
			Log.e(TAG, e.getMessage(), e);
			return;
		}

		uzupelnijZamowieniaKodamiWizytICzynnosci(listaIdZamowien, nowaCzynnosc);

		// The start time is taken from the route activity when the screen was opened from one, and
		// otherwise from the visit.
		TrasowkiOperacje.zaznaczStartCzynnosci(nowaCzynnosc, czynnoscZTrasowki != null
				? czynnoscZTrasowki.getDataWykStart() : wizytaAktualna.getDataWykStart());
		TrasowkiOperacje.zaznaczStatusCzynnoscWykonana(nowaCzynnosc, new Date());
		tDao.zapiszZmodyfikowanaCzynnosc(nowaCzynnosc, SYNCH_TYP.UPDATE_STATUSU_WYK);
	}

	/** Otwiera dialog potwierdzenia zapisu zamówienia
	 * @param doSynchronizacji
	 */
	private void otworzDialogPotwierdzenia(boolean doSynchronizacji) {
		// DialogPotwZam receives whether the orders are meant for sending and whether the order
		// came from the route; the latter is copied from the intent extra, which defaults to
		// false.
		Bundle argumenty = new Bundle();
		DialogFragment dialogFragment = new DialogPotwZam();
		argumenty.putSerializable("czyZamowienieJestDoWyslania",
				doSynchronizacji);

		argumenty.putBoolean("zamowienieZTrasowki",
				this.getIntent().getBooleanExtra("zamowienieZTrasowki", false));

		dialogFragment.setArguments(argumenty);
		dialogFragment.show(getSupportFragmentManager(),
				"TworzenieZamowieniaZKoszykaActivity");
	}

	/** Uzupełnia zapisane zamówienia kodami wizyty i czynności
	 * @param listaIDZamowien
	 * @param cz
	 */
	private void uzupelnijZamowieniaKodamiWizytICzynnosci(List<Integer> listaIDZamowien, Czynnosc cz) {
		// Each order is updated separately, so a failure is logged and the loop goes on; the other
		// orders still receive the codes.
		for (Integer idZamowienia : listaIDZamowien) {
			try {
				zamowienieDao.uzupelnijKodyWizytyICzynnosci(cz, idZamowienia);
			} catch (BazaSqlException e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}
	}

	/**
	 * Wyświetla komunikat o minimum logistycznym
	 */
	private void wyswietlKomunikatOMinimumLogistycznym(KlientInterface klient,
			Dostawca dostawca) {
		// A branch is listed when its logistic minimum exceeds the value of the nearest delivery
		// plus unsent orders; for example, a minimum of 500 against 200 plus 250 gives 450, so a
		// warning is shown.
		List<ZamowienieMinLogInfo> infoOMinimach = minimaLogistyczneDAO
				.getInfoMinLog(klient, dostawca);
		boolean wyswietlicOstrzezenie = false;
		String nazwyOddzialow = "";
		for (ZamowienieMinLogInfo informacja : infoOMinimach) {
			if (informacja.getWartoscMinimum() > informacja
					.getWartoscNajblDst()
					+ informacja.getWartoscZamowienNiewyslanych()) {
				wyswietlicOstrzezenie = true;
				nazwyOddzialow = nazwyOddzialow + informacja.getNazwaOddzialu()
						+ ", ";
			}
		}
		// Removes the trailing ", " left by the loop, turning "A, B, " into "A, B". An empty
		// string is left as it is.
		if (!nazwyOddzialow.equals("")) {
			nazwyOddzialow = nazwyOddzialow.substring(0,
					nazwyOddzialow.length() - 2);
		}
		TextView warnMin = (TextView) findViewById(R.id.lista_zamowien_z_koszyka_warn_minimum);
		warnMin.setVisibility(wyswietlicOstrzezenie ? View.VISIBLE : View.GONE);
		// The text is filled even when the warning stays hidden, in which case the branch list is
		// empty.
		warnMin.setText(String.format(getResources().getString(
				R.string.zam_warn_minima), nazwyOddzialow));
	}
}
