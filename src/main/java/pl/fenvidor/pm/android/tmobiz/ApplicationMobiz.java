/*
 * Serves as the Android application object that holds state shared by all screens: the database
 * connection, the offer cache, the formatter, the current visit and the field-work and
 * fresh-launch flags. getBaza opens the database lazily, upgrades it when needed and applies a
 * structural fix; on failure the field stays null, so the next call tries again. The
 * synchronization parameters and address come from the stored user and the configuration table.
 * updateBaza drops both the database and the offer cache, so zaczytajDane must be called again
 * before getOfertaCache returns data.
 */
package pl.fenvidor.pm.android.tmobiz;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import pl.fenvidor.pm.android.tmobiz.oferta.OfertaAdm;
import pl.fenvidor.pm.android.tmobiz.oferta.OfertaCache;
import pl.fenvidor.pm.android.tmobiz.ui.MobizActivity;
import pl.fenvidor.pm.android.tmobiz.utils.Formatowanie;
import pl.fenvidor.pm.base.android.PmAbstractApplication;
import pl.fenvidor.pm.base.android.baza.AbstractBaza;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.konfiguracja.KonfiguracjaDAO;
import pl.fenvidor.pm.base.android.synchronizacja.PRAGMA_SYNCH;
import pl.fenvidor.pm.base.android.trasowki.Trasowka;
import pl.fenvidor.pm.base.android.utils.Base64;
import pl.fenvidor.pm.base.android.utils.DBUtils;
import pl.fenvidor.pm.base.android.utils.Md5;
import pl.fenvidor.pm.base.android.utils.Parametr;
import pl.fenvidor.pm.base.android.utils.Wersja;
import pl.fenvidor.pm.base.android.uzytkownik.UzytkownikInterface;
import pl.fenvidor.pm.base.android.uzytkownik.UzytkownikSystemuAdm;

/**
 *
 * Implementacja PmAbstractApplication dla aplikacji mobiz
 *
 */
public class ApplicationMobiz extends PmAbstractApplication implements
		MobizApplicationInterface {

	/** obiekt odpowiedzialny za baze danych */
	private MobizBaza bazaDanych;
	/** obiekt formatowania danych */
	private Formatowanie formatowanie;
	/** Cache z ofertu firmy */
	private OfertaCache ofertaCache;
	/** Flaga określająca czy oferta, cennik jest zaczytana do pamięci. */
	boolean zaczytajDane = false;
	/** Wizyta aktualna */
	private Trasowka wizytaAktualna;
	/** Flaga określająca czy trwa praca w terenie. */
	private boolean pracaWTerenie;
	/** Flaga określająca czy aplikacja została właśnie uruchomiona */
	private boolean noweUruchomienie = true;

	@Override
	public Class<? extends Activity> getAktywnoscStartowa() {
		return MobizActivity.class;
	}

	@Override
	public synchronized void updateBaza() {
		Log.d("OfertaAdm", "updateBaza");
		// Clearing the cache as well makes getSaZaczytaneDane report false until zaczytajDane
		// reloads the offer from the reopened database.
		bazaDanych = null;
		ofertaCache = null;
		getBaza();
	}

	/**
	 * Poprawki struktury na bazie
	 */
	private void poprawkiStrukturyNaBazie() {
		String TAG_FIX = "FIX";
		try {
			// dodanie kolumny nr_koszyka do koszyk_historia, jeśli jej brak
			String sql = "Select count(*) "
					+ "from sqlite_master "
					+ "where type='table' "
					+ "and tbl_name='koszyk_historia' "
					+ "and sql like '%nr_koszyka%' ";
			// Counts tables named koszyk_historia whose stored CREATE text contains nr_koszyka; a
			// result of 0 means the column is missing and must be added.
			int i = (Integer) DBUtils.getRowsAsInt("OfertaAdm", bazaDanych, sql, null)
					.get(0);
			if (i == 0) {
				String sql_fix = "alter table koszyk_historia add column nr_koszyka integer;";
				bazaDanych.execSQL(sql_fix);
				Log.i(TAG_FIX, sql_fix);
			} else {
				Log.d(TAG_FIX, "bez poprawki");
			}
		} catch (Exception e) {
			// Any failure is only logged, so getBaza still returns the opened database even when
			// the fix could not be applied.
			Log.e(TAG_FIX, e.getMessage(), e);
		}
	}

	@Override
	public synchronized BazaInterface getBaza() {
		if (bazaDanych == null) {
			bazaDanych = new MobizBaza(getApplicationContext());
			// When opening fails the field is reset to null, so the next call builds a new
			// MobizBaza and tries again.
			if (!bazaDanych.otworz()) {
				bazaDanych = null;
			} else {
				if (bazaDanych.isAktualizacjaWymagana()) {
					if (!bazaDanych.aktualizujBaze()) {
						bazaDanych = null;
					}
				}
				poprawkiStrukturyNaBazie();
			}
		}
		return bazaDanych;
	}

	@Override
	public synchronized UzytkownikInterface getUzytkownik() {
		// Stays null when the database is unavailable or reading the user throws BazaSqlException.
		UzytkownikInterface result = null;

		BazaInterface baza = getBaza();
		if (baza != null) {
			UzytkownikSystemuAdm uzAdm = new UzytkownikSystemuAdm(baza);
			try {
				result = uzAdm.getUzytkownik();
			} catch (BazaSqlException e) {
				result = null;
			}
		}

		return result;
	}

	/**
	 * Pobieranie parametrów aplikacyjnych synchronizacji
	 */
	@Override
	public List<Parametr> getParametryAplikacyjneSynchronizacji() {
		List<Parametr> result = new ArrayList<Parametr>();
		UzytkownikInterface uzytkownik = getUzytkownik();

		if (uzytkownik != null) {
			// For identifier "u1" this Base64-encodes "u1:" followed by the MD5 of the password,
			// then prefixes "Basic "; with no stored user the list is returned empty.
			String auth = "Basic "
					+ Base64.encodeString(uzytkownik.getIdentyfikator() + ":"
							+ Md5.MD5(uzytkownik.getHaslo()));
			result.add(new Parametr("Authorization", auth));
			result.add(new Parametr("EH-VERSION", Wersja
					.getWersja(this.getBaseContext())));
			result.add(new Parametr("EH-FORMAT",
					new KonfiguracjaDAO(getBaza())
							.getParametr("format_zrodla_danych")));
			result.add(new Parametr("EHO-REQUEST-ID", "EHO-REQUEST-ID"));
		}
		return result;
	}

	@Override
	public String getAdresSynchronizacji() {
		String adresUstawiony = new KonfiguracjaDAO(getBaza())
				.getParametr("adres_synchronizacji");
		// A missing or empty configured address falls back to MobizParametry.ADRES_SYNCHRO.
		if (adresUstawiony == null || "".equals(adresUstawiony)) {
			adresUstawiony = MobizParametry.ADRES_SYNCHRO;
		}
		return adresUstawiony;
	}

	@Override
	public PRAGMA_SYNCH getPragmaAsynchronous() {
		String pragmaSynchronous = new KonfiguracjaDAO(getBaza())
				.getParametr("pragma_synchronous_import_danych");
		PRAGMA_SYNCH result = null;
		// Returns null when the parameter is absent or empty, so callers must handle the
		// no-setting case.
		if (pragmaSynchronous != null && !"".equals(pragmaSynchronous)) {
			result = PRAGMA_SYNCH.byKod(pragmaSynchronous);
		}
		return result;
	}

	@Override
	public synchronized boolean getSaZaczytaneDane() {
		return (ofertaCache != null);
	}

	@Override
	public synchronized boolean zaczytajDane() {
		Log.d("OfertaAdm", "zaczytajDane");
		OfertaAdm ofertaAdm = new OfertaAdm(this, getBaza());
		// The cache is replaced by whatever OfertaAdm builds, possibly null, and the result
		// reports whether loading succeeded.
		ofertaCache = ofertaAdm.getCache();
		return (ofertaCache != null);
	}

	@Override
	public OfertaCache getOfertaCache() {
		return ofertaCache;
	}

	@Override
	public Formatowanie getFormatowanie() {
		// Created once on first use and reused afterwards.
		if (formatowanie == null) {
			formatowanie = new Formatowanie(getBaseContext());
		}
		return formatowanie;
	}

	@Override
	public Trasowka getWizytaAktualna() {
		return wizytaAktualna;
	}

	@Override
	public boolean startWizyty(Trasowka wizyta) {
		boolean result;

		// Only one visit can be active; a second start returns false and keeps the existing visit.
		if (wizytaAktualna != null) {
			result = false;
		} else {
			wizytaAktualna = wizyta;
			result = true;
		}

		return result;
	}

	@Override
	public boolean stopAktualnejWizyty() {
		boolean result = true;
		// Returns false when there was no active visit to end.
		if (wizytaAktualna != null) {
			wizytaAktualna = null;
		} else {
			result = false;
		}

		return result;
	}

	@Override
	public boolean isPracaWTerenie() {
		return pracaWTerenie;
	}

	@Override
	public void stopPracyWTerenie() {
		pracaWTerenie = false;
	}

	@Override
	public void startPracyWTerenie() {
		pracaWTerenie = true;
	}

	@Override
	public void updatePracaWTerenie() {
		// Ends any active visit first, then clears the field-work flag.
		stopAktualnejWizyty();
		stopPracyWTerenie();
	}

	@Override
	public boolean isNoweUruchomienie() {
		return noweUruchomienie;
	}

	@Override
	public void setNoweUruchomienie(boolean uruchomionaAplikacja) {
		this.noweUruchomienie = uruchomionaAplikacja;
	}

	/**
	 * Binds AbstractBaza to this application's database file name and schema version, which drive
	 * the open and upgrade steps in getBaza.
	 */
	private static class MobizBaza extends AbstractBaza {

		private static final long serialVersionUID = -2360699910683437677L;

		public MobizBaza(Context context) {
			super(context, MobizParametry.BAZA_DANYCH_NAZWA,
					MobizParametry.BAZA_DANYCH_WERSJA);
		}
	}
}
