package pl.fenvidor.pm.android.tmobiz.ankiety.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.MobizApplicationInterface;
import pl.fenvidor.pm.android.tmobiz.ankiety.AnkietaDef;
import pl.fenvidor.pm.android.tmobiz.ankiety.AnkietyDAO;
import pl.fenvidor.pm.android.tmobiz.ankiety.FiltrAnkiet;
import pl.fenvidor.pm.android.tmobiz.ankiety.FormAnkietyDAO;
import pl.fenvidor.pm.android.tmobiz.ankiety.TYP_ANKIETY;
import pl.fenvidor.pm.android.tmobiz.architektformy.Form;
import pl.fenvidor.pm.android.tmobiz.architektformy.KontrolkaInterface;
import pl.fenvidor.pm.android.tmobiz.architektformy.controls.ContainerControl;
import pl.fenvidor.pm.android.tmobiz.utils.ViewPagerFormActivity;
import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.trasowki.Czynnosc;
import pl.fenvidor.pm.base.android.trasowki.CzynnosciDAO;
import pl.fenvidor.pm.base.android.trasowki.CzynnosciTypyKody;
import pl.fenvidor.pm.base.android.trasowki.Trasowka;
import pl.fenvidor.pm.base.android.utils.Komunikaty;

/**
 * Klasa modelująca formatkę do wypełniania ankiet
 * 
 */
public class WypelnianieAnkietyActivity extends ViewPagerFormActivity {

	private static final String TAG = "WypelnianieAnkietyActivity";

	// Blok danych
	// Stałe wartości przekazane intentem
	/**
	 * Definicja ankiety (bez takiego obiektu nie powinno się wejść na
	 * formatkę).
	 */
	private AnkietaDef ankietaDef;
	/**
	 * Kod odbiorcy, dla którego ankieta jest wypełniana.
	 */
	private Integer ankietaKodOdbiorcy;
	/**
	 * Czynnosc z trasowki wlasciwa dla ankiety. Jesli zostala przekazana,
	 * zostaje zaznaczona jako wykonana po zapisaniu ankiety. Gdy nie zostala
	 * przekazana, obiekt ma wartosc null.
	 */
	private Czynnosc czynnoscZTrasowki;

	private Object contextMenuTag;

	/**
	 * Set when saving for sending fails, so zakonczResultOk leaves the form open.
	 */
	private boolean bladZapisu;

	// Blok metod
	// Obsługa cyklu życia Activity

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The clear button is hidden unless made visible; only this screen turns it on, and its
		// context menu entry clears one control.
		super.onCreate(savedInstanceState);
		findViewById(R.id.zarzadzanie_klientami_nowy_edycja_wyczysc)
				.setVisibility(View.VISIBLE);
	}

	// Obsługa view
	// Metody wymagane przez klasę bazową:
	@Override
	protected Form initForm() {
		// On a database error the form is null. The error is only logged, not reported to the
		// user.
		FormAnkietyDAO dao = new FormAnkietyDAO(
				((PmApplicationInterface) getApplication()).getBaza());
		Form formularzAnkieta;
		try {
			// pobieranie formularza ankiety
			formularzAnkieta = dao.getFormularzAnkieta(ankietaKodOdbiorcy,
					ankietaDef);
		} catch (BazaSqlException e) {
			Log.e(TAG, e.getMessage(), e);
			formularzAnkieta = null;
		}
		return formularzAnkieta;
	}

	@Override
	protected void zapiszZmianyZrodlaDanychWBazieDoWyslania() {
		BazaInterface b = ((PmApplicationInterface) getApplication())
				.getBaza();
		FormAnkietyDAO formAnkietaDAO = new FormAnkietyDAO(b);
		AnkietyDAO ankietyDAO = new AnkietyDAO(b);
		try {
			// Answers are saved before the survey status and before the route activity is marked.
			// If saving the answers throws, none of the later steps run, the error is shown and the
			// form stays open.
			formAnkietaDAO.zapiszOdpowiedziDoWyslania(form, ankietaDef,
					ankietaKodOdbiorcy);
			// aktualizacja statusu ankiety dla odbiorcy
			ankietyDAO.zapiszStanAnkietyDoWyslania(ankietaKodOdbiorcy,
					ankietaDef.getKod());
			Log.d(TAG, "zapiszZmianyZrodlaDanychWBAzie");
			Trasowka wizytaAktualna = ((MobizApplicationInterface) getApplication())
					.getWizytaAktualna();
			// A route activity is touched only while a visit is in progress. Without a current
			// visit, only the answers and the status are stored.
			if (wizytaAktualna != null) {
				zaznaczWykonanieCzynnosci(wizytaAktualna, czynnoscZTrasowki,
						ankietaKodOdbiorcy);
			}
		} catch (BazaSqlException e) {
			Log.e(TAG, e.getMessage(), e);
			bladZapisu = true;
			Komunikaty.blad(this, "Wystapil blad przy zapisie odpowiedzi. " + e.getMessage());
		}
	}

	/**
	 * After a failed save the form is not closed, so the caller sees no save and the answers stay.
	 */
	@Override
	protected void zakonczResultOk() {
		if (!bladZapisu) {
			super.zakonczResultOk();
		}
		bladZapisu = false;
	}

	@Override
	protected void zapiszZmianyZrodlaDanychWBazieRobocze() {
		BazaInterface b = ((PmApplicationInterface) getApplication())
				.getBaza();
		FormAnkietyDAO formAnkietaDAO = new FormAnkietyDAO(b);
		AnkietyDAO ankietyDAO = new AnkietyDAO(b);
		try {
			// This is the same sequence as the send path, except that the answers and status are
			// saved as a draft. The activity can still be marked as done here.
			formAnkietaDAO.zapiszOdpowiedziRobocze(form, ankietaDef,
					ankietaKodOdbiorcy);
			// aktualizacja statusu ankiety dla odbiorcy
			ankietyDAO.zapiszStanAnkietyRobocze(ankietaKodOdbiorcy, ankietaDef
					.getKod());
			Log.d(TAG, "zapiszZmianyZrodlaDanychWBAzie");
			Trasowka wizytaAktualna = ((MobizApplicationInterface) getApplication())
					.getWizytaAktualna();
			if (wizytaAktualna != null) {
				zaznaczWykonanieCzynnosci(wizytaAktualna, czynnoscZTrasowki,
						ankietaKodOdbiorcy);
			}
		} catch (BazaSqlException e) {
			Log.e(TAG, e.getMessage(), e);
			Komunikaty.blad(this, "Wystapil blad przy zapisie odpowiedzi. " + e.getMessage());
		}
	}

	@Override
	protected void nadpiszZrodloDanychZFormularza() {
	}

	@Override
	protected void pobierzDane() {
		// getExtras() must not be null. The "czynnosc" extra may be missing, which leaves
		// czynnoscZTrasowki null.
		ankietaDef = (AnkietaDef) getIntent().getExtras().getSerializable(
				"ankietaDef");
		ankietaKodOdbiorcy = (Integer) getIntent().getExtras().getSerializable(
				"ankietaKodOdbiorcy");
		czynnoscZTrasowki = (Czynnosc) getIntent().getExtras().getSerializable(
				"czynnosc");
	}

	/**
	 * Zaznacza czynnosc ankiety w aktualnej wizycie jako wykonana, o ile nie
	 * ma juz ankiet czekajacych na edycje. Jesli nie przekazano czynnosci z
	 * trasowki, szukana jest akcja AKCJA_ANKIETA w wizycie na dzis; gdy jej
	 * brak, dodawana jest nowa czynnosc tego typu.
	 * 
	 * @param wizytaAktualna
	 * @param czynnoscZtrasowki
	 * @param ankietaKodOdbiorcy
	 */
	private void zaznaczWykonanieCzynnosci(Trasowka wizytaAktualna,
			Czynnosc czynnoscZtrasowki, Integer ankietaKodOdbiorcy) {
		BazaInterface b = ((PmApplicationInterface) getApplication())
				.getBaza();
		CzynnosciDAO tDao = new CzynnosciDAO(this, b);
		if (czynnoscZtrasowki == null) {
			// This is a fallback for when no activity was passed in: reuse an AKCJA_ANKIETA
			// activity already in today's visit.
			czynnoscZtrasowki = tDao.jestAkcjaWWizycieNaDzis(b,
					wizytaAktualna, CzynnosciTypyKody.AKCJA_ANKIETA);
		}
		if (czynnoscZtrasowki == null) {
			try {
				// The new activity is added even when surveys are still pending. In that case it
				// simply stays not done.
				Czynnosc nowaCzynnosc = tDao
						.dodajNowaCzynnoscAkcjiDoZadania(wizytaAktualna,
								CzynnosciTypyKody.AKCJA_ANKIETA);
				if (nowaCzynnosc != null
						&& !saAnkietyNiezapisaneINiewyslane(wizytaAktualna,
								ankietaKodOdbiorcy)) {
					// zaznaczamy czynnosc jako wykonana tylko wtedy gdy
					// wszystkie ankiety sa wypelnione
					tDao.zaznaczCzynnoscJakoWykonana(nowaCzynnosc);
				}
			} catch (BazaSqlException e) {
				Log.e(TAG, e.getMessage(), e);
			}
		} else {
			// zaznaczamy czynnosc jako wykonana tylko wtedy gdy
			// wszystkie ankiety sa wypelnione
			if (!saAnkietyNiezapisaneINiewyslane(wizytaAktualna,
					ankietaKodOdbiorcy)) {
				tDao.zaznaczCzynnoscJakoWykonana(czynnoscZtrasowki);
			}
		}
	}

	/**
	 * Sprawdza, czy dla przekazanej wizyty istnieja ankiety czekajace na
	 * edycje.
	 * @param t
	 *            wizyta ktora chcemy sprawdzic
	 * @return czy istnieja ankiety czekajace na edycje
	 */
	private boolean saAnkietyNiezapisaneINiewyslane(Trasowka t,
			Integer ankietaKodOdbiorcy) {
		List<WyborAnkietyPozycja> listaAnkiet = new ArrayList<WyborAnkietyPozycja>();
		BazaInterface b = ((PmApplicationInterface) getApplication())
				.getBaza();
		AnkietyDAO ankietyDAO = new AnkietyDAO(b);
		// Only surveys of type ZWYKLA are counted as pending.
		FiltrAnkiet filtr = new FiltrAnkiet("",
				TYP_ANKIETY.ZWYKLA);
		try {
			// Only PRACA_KH, TELEFON and ZADANIE_PH visits are checked. For any other task type
			// the list stays empty. The method then reports no pending surveys and the activity
			// gets marked as done. A database error is reported as pending surveys.
			if (t.getTypZadania().equals(Trasowka.TYP_ZADANIA.PRACA_KH)
					|| t.getTypZadania().equals(Trasowka.TYP_ZADANIA.TELEFON)) {
				listaAnkiet = ankietyDAO
						.getWyborAnkietPozycjeCzekajaceNaEdycjeBezPh(
								ankietaKodOdbiorcy, filtr);
			} else if (t.getTypZadania().equals(Trasowka.TYP_ZADANIA.ZADANIE_PH)) {
				// For ZADANIE_PH visits the lookup gets null instead of the recipient code.
				listaAnkiet = ankietyDAO
						.getWyborAnkietPozycjeCzekajaceNaEdycjeTylkoPh(null,
								filtr);
			}
		} catch (BazaSqlException e) {
			e.printStackTrace();
			return true;
		}
		return listaAnkiet.size() == 0 ? false : true;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		this.getMenuInflater().inflate(R.menu.ankiety_context_menu, menu);
		// zapamietujemy tag kontrolki, dla ktorej otwarto menu; jest
		// potrzebny przy obsludze wybranej pozycji menu
		contextMenuTag = v.getTag();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean wykonano_akcje = true;

		// contextMenuTag was set when the menu opened. k is null when no control carries that tag.
		KontrolkaInterface k = form.getControlById(contextMenuTag);

		switch (item.getItemId()) {
		case R.id.ankiety_context_menu_wyczysc:
			// Read-only controls are never cleared. notifyDataSetChanged redraws the pages so the
			// cleared value shows.
			if (k != null && !k.isReadOnly()) {
				k.clearValue();
				notifyDataSetChanged();
			}
			wykonano_akcje = true;
			break;
		default:
			wykonano_akcje = super.onContextItemSelected(item);
			break;
		}
		return wykonano_akcje;

	}

	/**
	 * rejestrujemy context menu dla wszytkich kontrolek
	 */
	@Override
	protected void wykonajDodatkoweCzynnosci() {
		super.wykonajDodatkoweCzynnosci();

		// getControlsWithoutContainerChildren skips controls nested in containers. A container
		// gets the menu only when it holds a value, so an empty container has none.
		for (int i = 0; i < form.getPagesCount(); i++) {
			Collection<KontrolkaInterface> kontrolkiZeStrony = form
					.getControlsWithoutContainerChildren(i);
			for (KontrolkaInterface k : kontrolkiZeStrony) {
				// rejestruj tylko kontrolki, które nie są kontenerami lub same
				// kontenery, ale z ustawioną wartością
				if (!(k instanceof ContainerControl)
						|| (k instanceof ContainerControl && !k.emptyValue())) {
					registerForContextMenu(k.getView());
				}
			}
		}
	}

}
