/*
 * Acts as the home screen. Each time it resumes, it refreshes the application's database handle,
 * loads application data when static flags or the load state require it, and shows the first user
 * identifier and the app version. It also pops up pending messages and rebuilds field-work and
 * visit state from today's started route task. Back leads through a confirmation to
 * zamknijAplikacje. If field work is active, that path asks again and then either ends the task
 * and field work directly or, when the GPS module is active, opens GpsDialogFragment.
 * GpsDialogFragment answers through OnDialogDone, which saves the position before finishing. The
 * DAOs are created once in onCreate over the database handle obtained at that point.
 */
package pl.fenvidor.pm.android.tmobiz.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.MobizApplicationInterface;
import pl.fenvidor.pm.android.tmobiz.ModulyFirmyDAO;
import pl.fenvidor.pm.android.tmobiz.opcje.ui.OpcjeActivity;
import pl.fenvidor.pm.android.tmobiz.trasowki.ui.GpsDialogFragment;
import pl.fenvidor.pm.android.tmobiz.trasowki.ui.TrasowkiActivity;
import pl.fenvidor.pm.android.tmobiz.trasowki.ui.TrasowkiInterfejsy;
import pl.fenvidor.pm.android.tmobiz.wiadomosci.Wiadomosc;
import pl.fenvidor.pm.android.tmobiz.wiadomosci.WiadomosciDAO;
import pl.fenvidor.pm.android.tmobiz.wiadomosci.ui.DialogWiadomosciPh;
import pl.fenvidor.pm.base.android.PmAbstractApplication;
import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.konfiguracja.KonfiguracjaDAO;
import pl.fenvidor.pm.base.android.trasowki.Czynnosc;
import pl.fenvidor.pm.base.android.trasowki.CzynnosciDAO;
import pl.fenvidor.pm.base.android.trasowki.SYNCH_TYP;
import pl.fenvidor.pm.base.android.trasowki.Trasowka;
import pl.fenvidor.pm.base.android.trasowki.TrasowkiDAO;
import pl.fenvidor.pm.base.android.trasowki.TrasowkiOperacje;
import pl.fenvidor.pm.base.android.ui.AbstractBaseActivity;
import pl.fenvidor.pm.base.android.utils.Komunikaty;

public class MobizActivity extends AbstractBaseActivity implements TrasowkiInterfejsy.GpsDialogDoneListener {

	private static final String TAG = "MobizActivity";
	/**
	 * Refetched from the application on every onResume. While it is null the options menu stays
	 * empty and zamknijAplikacje does nothing.
	 */
	private BazaInterface baza;
	/**
	 * These DAOs are built in onCreate only, so they keep the handle from creation even after
	 * onResume replaces baza.
	 */
	ModulyFirmyDAO modulyFimryDAO = null;
	TrasowkiDAO trasowkiDAO = null;
	KonfiguracjaDAO konfiguracjaDAO = null;
	private ProgressDialog pd;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate, poczatek");
		Log.d("TAG", "getSaZaczytywaneDane: "+((MobizApplicationInterface)getApplication()).getSaZaczytaneDane()+"    zaczytajDane: "+PmAbstractApplication.zaczytajDane);
		// kod startowy
		super.onCreate(savedInstanceState);
		this.baza = ((PmApplicationInterface) getApplication()).getBaza();
		modulyFimryDAO = new ModulyFirmyDAO(baza);
		trasowkiDAO = new TrasowkiDAO(this, baza);
		konfiguracjaDAO = new KonfiguracjaDAO(baza);
		setContentView(R.layout.a_main);
		
		getActivityHelper().setupActionBar(null, 0);
		
		Log.d(TAG, "onCreate, koniec");
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		
		getActivityHelper().setupHomeActivity();
	}
	
	@Override
	protected void onResume() {
		Log.d(TAG, "onResume, poczatek");
		Log.d(TAG, "getSaZaczytywaneDane:"
				+ ((MobizApplicationInterface) getApplication())
						.getSaZaczytaneDane()
				+ ", pierwszeUruchomienie:"
				+ PmAbstractApplication.pierwszeUruchomienie
				+ ", zaczytajDane:" + PmAbstractApplication.zaczytajDane);
		
		super.onResume();
		
		baza = ((PmApplicationInterface) getApplication()).getBaza();
		
		// When no database is available, an error is shown and the rest of onResume is skipped,
		// including the reset of pierwszeUruchomienie.
		if (baza == null) {
			Komunikaty.blad(this, R.string.blad_akt_bazy);
			return;
		}else{
			//zaczytuj dane aplikacyjne przy pierwszym uruchomieniu, gdy ustawiono zmienna zaczytajDane lub gdy dane nie zostaly jeszcze zaczytane
			if (((!((MobizApplicationInterface) getApplication()).getSaZaczytaneDane())&&(!PmAbstractApplication.pierwszeUruchomienie))||(PmAbstractApplication.zaczytajDane)||(PmAbstractApplication.pierwszeUruchomienie)) {
				// Taken together, the condition holds whenever data is not loaded yet or either
				// static flag is set. The flag is cleared before loading, so the next resume
				// reloads only if something sets it again.
				PmAbstractApplication.zaczytajDane = false;
				zaczytywanieDanychAplikacyjnych();
			}
		}
		
		// Cleared after the check, so only the first resume after process start counts as the
		// first launch.
		PmAbstractApplication.pierwszeUruchomienie = false;
		
		Cursor cursor = null;
		try {
			// Only the first row is read. An empty users table leaves the label as an empty
			// string.
			cursor = baza.rawQuery("SELECT identyfikator FROM uzytkownicy LIMIT 1", null);
			String str = "";
			// jeśli wynik nie jest pusty
			if (cursor.moveToFirst()) {
				str = cursor.getString(0);
				((TextView) findViewById(R.id.a_main_fragmentTextViewUzytkownik)).setText(str);
			} else {
				((TextView) findViewById(R.id.a_main_fragmentTextViewUzytkownik)).setText(str);
			}
			// The messages query receives the application's new-launch flag, which is then cleared
			// so that later resumes pass false.
			pokazWiadomosciPopupDlaPh(new WiadomosciDAO(baza).getWiadomosciPopupDlaPh(((PmApplicationInterface) getApplication()).isNoweUruchomienie()));
			((PmApplicationInterface) getApplication()).setNoweUruchomienie(false);
		} catch (BazaSqlException e) {
			// A database error skips the messages popup and the flag reset, and the finally block
			// still closes the cursor.
			e.printStackTrace();
		}
		finally{
			if(cursor!= null && !cursor.isClosed()){
				cursor.close();
			}
		}

		String pkg = getPackageName();
		String versionName = "";
		// pobierz informacje o aplikacji
		try {
			// If the package lookup fails, the version label stays empty.
			versionName = getPackageManager().getPackageInfo(pkg, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		// ustaw numer wersji
		((TextView) findViewById(R.id.a_main_fragmentTextViewWersja)).setText(versionName);

		Log.d(TAG, "onResume, koniec");
		
		// A local DAO built on the base context shadows the trasowkiDAO field for the rest of this
		// method.
		TrasowkiDAO trasowkiDAO = new TrasowkiDAO(this.getBaseContext(), baza);
		boolean trwaPracaWterenie = trasowkiDAO.trwaPracaWTerenie();
		Trasowka t = trasowkiDAO.getDzisiejszaRozpoczetaTrasowka();
		
		// If a task was started today, field work is started and the visit is restored with all
		// its activities loaded. Otherwise any current visit is stopped, and field work is resumed
		// only if the database or the application says it is running.
		if (t != null) {
			((MobizApplicationInterface) this.getApplication())
					.startPracyWTerenie();
			
			t.setCzynnosci(CzynnosciDAO.getCzynnosciZBazyWszystkie(baza,
					t, false));
			((MobizApplicationInterface) this.getApplication())
					.startWizyty(t);
		} else {
			((MobizApplicationInterface) getApplication())
					.stopAktualnejWizyty();
			if (trwaPracaWterenie || ((MobizApplicationInterface) this
					.getApplication()).isPracaWTerenie())
				((MobizApplicationInterface) this.getApplication())
						.startPracyWTerenie();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

			// The menu is inflated only when a database was available at the time the menu was
			// created.
			if (baza != null) {
				getMenuInflater().inflate(R.menu.a_main_menu, menu);
			}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;

		if (item.getItemId() == R.id.a_main_menu_uzytkownik) {
			Intent intent = new Intent(this, OpcjeActivity.class);
			startActivity(intent);
			handled = true;
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	@Override
	public void onBackPressed() {
		// Back does not finish directly. It goes through onKoniec's confirmation.
		onKoniec();
	}

	/**
	 * Metoda inicjacji wyświetlania danych aplikacyjnych.
	 * Wyświetlana jest kontrolka z komunikatem o ładowaniu, którą
	 * chwile później zamieniamy na widok modułów.
	 */
	private void zaczytywanieDanychAplikacyjnych() {
		// The loading text replaces the module list until the runnable posted below runs about one
		// second later.
		Log.d(TAG, "zaczytywanieDanychAplikacyjnych");
		// elementy interfejsu które będą wyświetlane i ukrywane
		View layoutLadowanie = findViewById(R.id.a_main_LinearLayoutLadowanie);
		View fragmentModuly = findViewById(R.id.a_main_fragmentModuly);
		layoutLadowanie.setVisibility(View.VISIBLE);
		fragmentModuly.setVisibility(View.GONE);

		// runnable uruchamiający się po delayu
		Runnable zaczytywanie = new Runnable() {

			// Runs on the main thread through a Handler created there, so zaczytajDane blocks the
			// UI while it runs.
			@Override
			public void run() {
				// załadowanie danych aplikacyjnych
				boolean init = ((MobizApplicationInterface) getApplication())
						.zaczytajDane();
				// jeśli coś się popsuło
				if (!init) {
					// komunikat o błędach
					Komunikaty.blad(MobizActivity.this,
							R.string.a_main_init_dane_bledy);
				}
				// ukrywamy teksty, pokazujemy moduły
				findViewById(R.id.a_main_LinearLayoutLadowanie).setVisibility(
						View.GONE);
				// The module list is shown again whether or not loading succeeded.
				findViewById(R.id.a_main_fragmentModuly).setVisibility(
						View.VISIBLE);
			}
		};

		// handler
		Handler handler = new Handler();
		// opóźnienie wykonania o sekundę
		handler.postDelayed(zaczytywanie, 1000);
	}

	/**
	 * inner class for asynctask zaczytujący dane aplikacyjne
	 */
	private class DaneAplikacyjneWczytywanie extends
			AsyncTask<String, String, Boolean> {

		@Override
		protected Boolean doInBackground(String... urls) {
			boolean init = ((MobizApplicationInterface) getApplication())
					.zaczytajDane();
			return init;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// wyświetl listy modułów
			findViewById(R.id.a_main_fragmentModuly).setVisibility(
					View.VISIBLE);
			// ukryj info o zaczytywaniu danych aplikacyjnych
			findViewById(R.id.a_main_LinearLayoutLadowanie).setVisibility(
					View.GONE);
			// zamknij dialog wyświetlający info o zaczytywaniu danych
			// aplikacyjnych
			pd.dismiss();

			// jeśli coś się popsuło
			if (!result) {
				// komunikat o błędach
				Komunikaty.blad(MobizActivity.this,
						R.string.a_main_init_dane_bledy);
			}
		}
	}

	/**
	 * Wyświetla w dialogu wiadomości przeznaczone dla użytkownika.
	 * 
	 * @param wiadomosci
	 */
	public void pokazWiadomosciPopupDlaPh(List<Wiadomosc> wiadomosci) {
		// A null or empty list shows no dialog.
		if (wiadomosci != null && wiadomosci.size() > 0) {
			DialogFragment dialogWiadomosci = new DialogWiadomosciPh();
			Bundle args = new Bundle();
			// The cast requires the List from WiadomosciDAO to be Serializable, otherwise it
			// throws ClassCastException.
			args.putSerializable("wiadomosciDlaPhPopup",
					(Serializable) wiadomosci);
			dialogWiadomosci.setArguments(args);
			dialogWiadomosci.show(getSupportFragmentManager(),
					DIALOG_WIADOMOSCI_POPUP_TAG);
		}
	}

	private static final String DIALOG_WIADOMOSCI_POPUP_TAG = "dialogWiadomosciPopup";

	public void zamknijAplikacje() {
		// Without a database the request is ignored and the activity stays open.
		if (baza != null) {
			// Field work counts as active if either the database or the application flag reports
			// it.
			boolean tmpPw = trasowkiDAO
					.trwaPracaWTerenie()
					|| ((MobizApplicationInterface) getApplication())
							.isPracaWTerenie();
			final PmApplicationInterface aplikacjaInterfejs = (PmApplicationInterface) getApplication();
			if (tmpPw) {
				final Trasowka rozpoczetaTrasowka = trasowkiDAO
						.getDzisiejszaRozpoczetaTrasowka();
				// With a task started today, confirming ends the visit. With GPS, the work
				// continues in OnDialogDone. Without GPS, the task is stopped, field work is
				// ended, the next start is marked as a new launch and the activity finishes.
				if (rozpoczetaTrasowka != null) {
					rozpoczetaTrasowka.setCzynnosci(CzynnosciDAO
							.getCzynnosciZBazyWszystkie(baza,
									rozpoczetaTrasowka, false));
					Komunikaty.potwierdzenieTakNie(
							this,
							"Wyjście z aplikacji spowoduje zakończenie aktualnej wizyty, kontynuować?",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									if (isModulGps()) {
										showDialogGps(rozpoczetaTrasowka, false);
									} else {
										zaznaczStopZadania(rozpoczetaTrasowka);
										zaznaczKoniecPracyWTerenie();
										aplikacjaInterfejs
												.setNoweUruchomienie(true);
										setResult(RESULT_OK);
										MobizActivity.this.finish();
									}
								}
							}, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							});
				} else {
					// Without a started task, only field work is ended, either through the GPS
					// dialog with a null task or directly.
					Komunikaty
							.potwierdzenieTakNie(
									this,
									"Wyjście z aplikacji spowoduje zakończenie pracy w terenie, kontynuować?",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											if (isModulGps()) {
												showDialogGps(null, false);
											} else {
												zaznaczKoniecPracyWTerenie();
												aplikacjaInterfejs
														.setNoweUruchomienie(true);
												setResult(RESULT_OK);
												MobizActivity.this.finish();
											}
										}
									}, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									});
				}
			} else {
				// zakończ aplikację
				Log.d(TAG, "pracaWTerennie jest false");
				// Nothing is running, so the activity finishes immediately with the new-launch
				// flag set.
				aplikacjaInterfejs.setNoweUruchomienie(true);
				setResult(RESULT_OK);
				MobizActivity.this.finish();
			}
		}
	}

	@Override
	public void OnDialogDone(Czynnosc czynnoscGps, boolean start, Trasowka t,
			double dlugosc, double szerokosc) {

		// The mode is computed before field work is stopped below, because getTrybPracy returns
		// BRAK once the application no longer reports field work.
		int kodTrybu = getTrybPracy(t).getKodTrybu();
		PmApplicationInterface aplikacjaInterfejs = (PmApplicationInterface) getApplication();

		if (t == null) {
			Log.d(TAG, "onDialogDone, t == null");
			// zapisz pozycje zakonczenia pracy w terenie
			trasowkiDAO.zapiszPozycjeDoBazy(kodTrybu, start, dlugosc, szerokosc);
			
			// With no task, only the field-work end position is saved before finishing.
			zaznaczKoniecPracyWTerenie();
			aplikacjaInterfejs.setNoweUruchomienie(true);
			setResult(RESULT_OK);
			MobizActivity.this.finish();
		} else {
			Log.d(TAG, "onDialogDone, t != null");
			//ustaw pozycję zakonczenia zadania
			trasowkiDAO.zapiszPozycjeZadaniaDoBazy(kodTrybu, t, start, dlugosc, szerokosc);
			//ustaw pozycje zakonczenia pracy w terenie
			trasowkiDAO.zapiszPozycjeDoBazy(1, start, dlugosc, szerokosc);
			// Positions are saved first, then the task is stopped, then field work is ended, and
			// finally the activity closes.
			zaznaczStopZadania(t);
			zaznaczKoniecPracyWTerenie();
			aplikacjaInterfejs.setNoweUruchomienie(true);
			setResult(RESULT_OK);
			MobizActivity.this.finish();
		}
	}

	/**
	 * The start flag is stored as a boxed Serializable. If the wait setting is missing, the
	 * default "120" is written and then read back. A stored value that is not numeric makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	public void showDialogGps(Trasowka trasowka, boolean start) {
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		GpsDialogFragment newFragment = new GpsDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("trasowka", trasowka);
		bundle.putSerializable("start", start);

		String czasOczekiwaniaKonf = konfiguracjaDAO
				.getParametr("gps_czas_oczekiwania");
		if (czasOczekiwaniaKonf == null) {
			konfiguracjaDAO.setParametr("gps_czas_oczekiwania", String.valueOf(120));
		}
		
		int czasOczekiwania = Integer.parseInt(konfiguracjaDAO.getParametr("gps_czas_oczekiwania"));
		
		bundle.putInt("czasOczekiwania", czasOczekiwania);
		newFragment.setArguments(bundle);
		newFragment.show(ft, "gpsDialogFragment");
	}

	// kończymy zadanie z trasówki, ustawiamy czas zakończenia i stan wykonania
	public void zaznaczStopZadania(Trasowka t) {
		// The stop time is the current time. The modified task is saved with UPDATE_STATUSU_WYK
		// and marked for synchronization, and then the application's current visit is stopped.
		TrasowkiOperacje.zaznaczStopZadania(t, new Date());
		boolean wyslijDoSynchronizacji = true;
		trasowkiDAO.zapiszZmodyfikowaneZadanie(t,
				SYNCH_TYP.UPDATE_STATUSU_WYK, wyslijDoSynchronizacji);
		((MobizApplicationInterface) getApplication()).stopAktualnejWizyty();

	}

	// ustaw stan pracy w terenie na false
	public void zaznaczKoniecPracyWTerenie() {
		((MobizApplicationInterface) getApplication()).stopPracyWTerenie();
	}

	/**
	 * Resolves the work mode as follows: BRAK when there is no field work; PRACA_W_TERENIE when
	 * there is field work but t is null. Otherwise the task type decides: TELEFON gives TELEFON,
	 * PRACA_KH gives PRACA_KH, ZADANIE_PH gives WIZYTA, and any other type gives PRACA_W_TERENIE.
	 */
	private TrasowkiActivity.TRYB_PRACY getTrybPracy(Trasowka t) {
		boolean pracaWTerenie = ((MobizApplicationInterface) this
				.getApplication()).isPracaWTerenie();
		return pracaWTerenie ? t != null ? t.getTypZadania().equals(
				Trasowka.TYP_ZADANIA.TELEFON) ? TrasowkiActivity.TRYB_PRACY.TELEFON
				: t.getTypZadania().equals(Trasowka.TYP_ZADANIA.PRACA_KH) ? TrasowkiActivity.TRYB_PRACY.PRACA_KH
						: t.getTypZadania().equals(Trasowka.TYP_ZADANIA.ZADANIE_PH) ? TrasowkiActivity.TRYB_PRACY.WIZYTA
								: TrasowkiActivity.TRYB_PRACY.PRACA_W_TERENIE
				: TrasowkiActivity.TRYB_PRACY.PRACA_W_TERENIE
				: TrasowkiActivity.TRYB_PRACY.BRAK;

	}

	private boolean isModulGps() {
		// True when the company module with code 45 is active. zamknijAplikacje uses this to
		// decide whether closing goes through the GPS dialog.
		return modulyFimryDAO.isModulFirmyAktywny(45);
	}

	/**
	 * Zachowanie używane w przypadku gdy użytkownik chce
	 * zamknąć aplikację. Dodano dialog do potwierdzenia operacji
	 * 
	 */
	public void onKoniec() {
		// Yes calls zamknijAplikacje, which may ask a second question. No leaves the activity as
		// it is.
		Log.d(TAG, "onKoniec()");
		// zapytaj użytkownika czy chce wyjść
		Komunikaty.potwierdzenieTakNie(MobizActivity.this,
				"Czy chcesz zamknąć aplikację?", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						zamknijAplikacje();
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
	}
}
