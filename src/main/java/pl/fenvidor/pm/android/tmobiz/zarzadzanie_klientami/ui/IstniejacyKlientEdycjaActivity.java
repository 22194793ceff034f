package pl.fenvidor.pm.android.tmobiz.zarzadzanie_klientami.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.MobizApplicationInterface;
import pl.fenvidor.pm.android.tmobiz.architektformy.Form;
import pl.fenvidor.pm.android.tmobiz.klienci.Klient;
import pl.fenvidor.pm.android.tmobiz.klienci.KlientAdm;
import pl.fenvidor.pm.android.tmobiz.trasowki.ui.TrasowkiActivity;
import pl.fenvidor.pm.android.tmobiz.utils.ViewPagerFormActivity;
import pl.fenvidor.pm.android.tmobiz.zarzadzanie_klientami.FormOkhDAO;
import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.trasowki.Czynnosc;
import pl.fenvidor.pm.base.android.trasowki.CzynnosciDAO;
import pl.fenvidor.pm.base.android.trasowki.CzynnosciTypyKody;
import pl.fenvidor.pm.base.android.trasowki.Trasowka;
import pl.fenvidor.pm.base.android.utils.Komunikaty;

/**
 * Umożliwa edytowanie danych istniejącego klienta
 * 
 */
public class IstniejacyKlientEdycjaActivity extends
		ViewPagerFormActivity {

	private static final String TAG = "IstniejacyKlientEdycjaActivity";
	
	/**
	 * Prefix przedrostek form do formularza Karta klienta
	 */
	public static final String PREFIX_FORM_KLIENCI = "KLIENT_";
	
	/**
	 * Prefix przedrostek form do formularza OKh
	 */
	public static final String PREFIX_FORM_OKH = "OKH_";

	/**
	 * Edytowany klinet
	 */
	Klient edytowanyKlient;
	
	/**
	 * Czynnosc do ktorej przypisany jest klient edytowany klient.
	 */
	private Czynnosc czynnosc;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void zapiszZmianyZrodlaDanychWBazieDoWyslania() {
		//zapis karty klienta
		BazaInterface b = ((PmApplicationInterface) getApplication())
				.getBaza();
		KlientAdm dao= new KlientAdm(b);
		try {
			dao.zapiszZmianyKlientaDoWyslania(edytowanyKlient);
		} catch (BazaSqlException e) {
			Log.e(TAG, e.getMessage(), e);
			Komunikaty.blad(getBaseContext(),
					"Wystapil blad przy zapisie klienta. "
							+ e.getMessage());
		}
		//zapis formularza OKH
		FormOkhDAO formOkhDAO = new FormOkhDAO(b);
		// This runs even if the client save failed. Each failure is only logged and shown to the
		// user, so one part can be stored without the other.
		try {
			formOkhDAO.zapiszOdpowiedziDoWyslania(form, edytowanyKlient.getKod());
		} catch (BazaSqlException e) {
			Log.e(TAG, e.getMessage(), e);
			Komunikaty.blad(getBaseContext(),
					"Wystapil blad przy zapisie odpowiedzi. "
							+ e.getMessage());
		}
		
	}

	@Override
	protected void zapiszZmianyZrodlaDanychWBazieRobocze() {
		//zapis karty klienta
		BazaInterface b = ((PmApplicationInterface) getApplication())
				.getBaza();
		KlientAdm dao= new KlientAdm(b);
		try {
			dao.zapiszZmianyKlientaRobocze(edytowanyKlient);
		} catch (BazaSqlException e) {
			Log.e(TAG, e.getMessage(), e);
			Komunikaty.blad(getBaseContext(),
					"Wystapil blad przy zapisie klienta. "
							+ e.getMessage());
		}
		//zapis formularza OKH
		FormOkhDAO formOkhDAO = new FormOkhDAO(b);
		// As above, a failed client save does not stop the OKH answers from being saved.
		try {
			formOkhDAO.zapiszOdpowiedziRobocze(form, edytowanyKlient.getKod());
		} catch (BazaSqlException e) {
			Log.e(TAG, e.getMessage(), e);
			Komunikaty.blad(getBaseContext(),
					"Wystapil blad przy zapisie odpowiedzi. "
							+ e.getMessage());
		}
	}

	@Override
	protected void zapiszDoWyslania() {
		// When the question dialog is shown, saving is deferred to its buttons. Otherwise the base
		// save runs at once. A null czynnosc means the matching action is looked up in today's
		// visit.
		if (!zaznaczWykonanieCzynnosciAkcjiDoWyslania(czynnosc, CzynnosciTypyKody.AKCJA_KARTA_KLIENTA)) {
			super.zapiszDoWyslania();
		}
	}
	
	@Override
	protected void zapiszRobocze() {
		// Same rule as zapiszDoWyslania, but the save is a working copy rather than one queued for
		// sending.
		if (!zaznaczWykonanieCzynnosciAkcjiRobocze(czynnosc, CzynnosciTypyKody.AKCJA_KARTA_KLIENTA)) {
			super.zapiszRobocze();
		}
	}
	
	/**
	 * Sprawdza, czy aktualny klient wykonuje czynność przekazaną w parametrze
	 * <em>czynnoscZtraosowki</em>. Jeśli tak, to zaznacza ją jako wykonaną.
	 * W przeciwnym razie pyta użytkownika, czy ma dodać 
	 * udział w akcji. Jeśli użytkownik się zgodzi, wtedy dodaje czynność do listy czynności
	 * w wizycie; po odpowiedzi formularz jest zapisywany do wysłania.
	 * Rekomendowane wywołanie metody to 
	 * zaznaczWykonanieCzynnosciAkcjiDoWyslania(null, typCzynnosci)
	 * 
	 * @param czynnoscZtrasowki
	 *            obiekt czynnosci z trasowki
	 * @param typCzynnosci
	 *            kod akcji
	 * @return true jeśli zapytano użytkownika (zapis nastąpi po odpowiedzi), false jesli nie.
	 */
	public boolean zaznaczWykonanieCzynnosciAkcjiDoWyslania(
			Czynnosc czynnoscZtrasowki,	int typCzynnosci) {
		return zaznaczWykonanieCzynnosciAkcji(czynnoscZtrasowki,
				typCzynnosci, true);
	}

	/**
	 * Sprawdza, czy aktualny klient wykonuje czynność przekazaną w parametrze
	 * <em>czynnoscZtraosowki</em>. Jeśli tak, to zaznacza ją jako wykonaną.
	 * W przeciwnym razie pyta użytkownika, czy ma dodać 
	 * udział w akcji. Jeśli użytkownik się zgodzi, wtedy dodaje czynność do listy czynności
	 * w wizycie; po odpowiedzi formularz jest zapisywany roboczo.
	 * Rekomendowane wywołanie metody to 
	 * zaznaczWykonanieCzynnosciAkcjiRobocze(null, typCzynnosci)
	 * 
	 * @param czynnoscZtrasowki
	 *            obiekt czynnosci z trasowki
	 * @param typCzynnosci
	 *            kod akcji
	 * @return true jeśli zapytano użytkownika (zapis nastąpi po odpowiedzi), false jesli nie.
	 */
	public boolean zaznaczWykonanieCzynnosciAkcjiRobocze(
			Czynnosc czynnoscZtrasowki, int typCzynnosci) {
		return zaznaczWykonanieCzynnosciAkcji(czynnoscZtrasowki,
				typCzynnosci, false);
	}
	
	private boolean zaznaczWykonanieCzynnosciAkcji(
			Czynnosc czynnoscZtrasowki, final int kodAkcji,
			final boolean doWyslania) {
		// This stays false unless the question dialog is shown. The caller then runs the base save
		// itself.
		boolean res = false;
		BazaInterface baza = ((PmApplicationInterface) getApplication())
				.getBaza();
		final Trasowka wizytaAktualna = ((MobizApplicationInterface) getApplication())
				.getWizytaAktualna();
		// With no current visit, nothing is marked and false is returned, so the form is simply
		// saved.
		if (wizytaAktualna != null) {
			final CzynnosciDAO tDao = new CzynnosciDAO(this, baza);
			if (czynnoscZtrasowki == null) {
				czynnoscZtrasowki = tDao.jestAkcjaWWizycieNaDzis(baza,
						wizytaAktualna, kodAkcji);
			}
			// The visit has no action of this code yet, so the user is asked whether to add one.
			if (czynnoscZtrasowki == null) {
				res = true;
				Komunikaty.potwierdzenie(this,
						this.getResources()
								.getString(R.string.dialog_dodac_czynnosc_karta_klienta, wizytaAktualna.getKlientSkrot()),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// zarejestruj nowy udział w akcji, czyli dodaj
								// nową czynność
								try {
									// A null result is not marked. A BazaSqlException here is
									// only logged; the form is saved either way.
									Czynnosc nowaCzynnosc = tDao.dodajNowaCzynnoscAkcjiDoZadania(wizytaAktualna,
											kodAkcji);
									if (nowaCzynnosc != null) {
										tDao.zaznaczCzynnoscJakoWykonana(nowaCzynnosc);
									}
								} catch (BazaSqlException e) {
									Log.e(TAG, e.getMessage(), e);
								}
								if (doWyslania) {
									// The Super variants are used because calling the
									// overridden methods would run this check again and ask a
									// second time.
									zapiszDoWyslaniaSuper();
								} else {
									zapiszRoboczeSuper();
								}
							}
						}, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// nie chce, zeby udzial w akcji byl
								// zarejestrowany, czyli zapisz tylko formularz
								if (doWyslania) {
									zapiszDoWyslaniaSuper();
								} else {
									zapiszRoboczeSuper();
								}
							}
						});
			} else {
				// The existing action is marked done without asking, and the caller saves at once.
				tDao.zaznaczCzynnoscJakoWykonana(czynnoscZtrasowki);
			}
		}
		return res;
	}

	/**
	 * Wywolanie metody zapiszRobocze z klasy bazowej. Potrzebne w klasach
	 * anonimowych, gdzie uzycie zapiszRobocze wywolaloby metode nadpisana
	 * w IstniejacyKlientEdycjaActivity.
	 */
	protected void zapiszRoboczeSuper() {
		super.zapiszRobocze();
	}

	/**
	 * Wywolanie metody zapiszDoWyslania z klasy bazowej. Potrzebne w klasach
	 * anonimowych, gdzie uzycie zapiszDoWyslania wywolaloby metode nadpisana
	 * w IstniejacyKlientEdycjaActivity.
	 */
	protected void zapiszDoWyslaniaSuper() {
		super.zapiszDoWyslania();
	}

	@Override
	protected void nadpiszZrodloDanychZFormularza() {
		//zaciaganie danych z formularza do obiektu KLient
		edytowanyKlient.setSkrot(form.valueAsString(PREFIX_FORM_KLIENCI + Klient.skrotDBColumn));
		edytowanyKlient.setParamF( (String) form.valueAsWynikOpcji(PREFIX_FORM_KLIENCI+ Klient.paramFDBColumn).getOpcjeKod());
		edytowanyKlient.setTelefony(form.valueAsString(PREFIX_FORM_KLIENCI +Klient.telefonyDBColumn));
		edytowanyKlient.setAdresMiasto(form.valueAsString(PREFIX_FORM_KLIENCI+ Klient.adresMiastoDBColumn));
		edytowanyKlient.setAdresKod(form.valueAsString(PREFIX_FORM_KLIENCI+ Klient.adresKodDBColumn));
		edytowanyKlient.setAdresUlica(form.valueAsString(PREFIX_FORM_KLIENCI+ Klient.adresUlicaDBColumn));
		edytowanyKlient.setEmail(form.valueAsString(PREFIX_FORM_KLIENCI+ Klient.emailDBColumn));
	}

	@Override
	protected Form initForm() {
		//pobranie formularza OKh
		FormOkhDAO dao = new FormOkhDAO( ((PmApplicationInterface) getApplication())
				.getBaza());
		Form form;
		try {
			// The client data is the first page and the OKH pages are appended after it. On a
			// database error the form is null.
			Form fOkh = dao.getFormularzOKh(edytowanyKlient);
			//pobranie pierwszej czesci formularza z danymi klienta
			Form fPierwszaZakladka = FormularzIstniejacegoKlienta.getFormIstniejacyKlient(edytowanyKlient, ((PmApplicationInterface) getApplication()).getBaza(), PREFIX_FORM_KLIENCI);
			//dostawienie formularza OKh do pierwszej czesci formularza z danymi klienta
			form = fPierwszaZakladka.appendFormPages(fOkh);
			
		} catch (BazaSqlException e) {
			Log.e(TAG, e.getMessage(), e);
			form = null;
		}

		return form;
	}

	@Override
	protected void pobierzDane() {
		// The extras must be present. The client is read from them unconditionally.
		edytowanyKlient = (Klient) getIntent().getExtras().getSerializable(
				"zarzadzanieKlientamiEdytowanyKlient");
		// czynnosc is optional. It is set only when the screen was opened for an action, and it
		// drives the return to TrasowkiActivity.
		if (getIntent().getExtras().getSerializable("czynnosc") != null) {
			czynnosc = (Czynnosc) getIntent().getExtras()
					.getSerializable("czynnosc");
		}
	}
	
	@Override
	protected void zakonczResultOk() {
		super.zakonczResultOk();
		//powrot do ekranu trasowek
		if (czynnosc!=null) {
			Intent intent =new Intent(this, TrasowkiActivity.class);
			startActivity(intent);
		}
	}
	
	@Override
	protected void zakonczResultCancelled() {
		super.zakonczResultCancelled();
		//powrot do ekranu trasowek
		if (czynnosc!=null) {
			Intent intent =new Intent(this, TrasowkiActivity.class);
			startActivity(intent);		}
	}
	
	@Override
	public void onBackPressed() {
		//powrot do ekranu trasowek
		if (czynnosc!=null) {
			// This activity is closed and the route screen is opened in its place, instead of the
			// default back navigation.
			finish();
			Intent intent =new Intent(this, TrasowkiActivity.class);
			startActivity(intent);
		} else {
			super.onBackPressed();
		}
	}
	
}
