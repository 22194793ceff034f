package pl.fenvidor.pm.android.tmobiz.trasowki.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.android.internal.view.menu.MenuItemImpl;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.ui.InitialCheckActivity;
import pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.Komunikat;

/**
 * Wspolne kroki testow trasowek: ekran glowny po synchronizacji z biurem testowym, kafelek "Trasówki", wiersze
 * zadan na liscie, odpowiedzi w dialogach, pozycja podana przez usluge lokalizacji i odczyt bazy aplikacji.
 */
final class Trasa {

	private Trasa() {
	}

	/** Uruchamia aplikacje tak jak launcher, dotyka kafelka "Trasówki" i zwraca otwarty ekran trasowek. */
	static TrasowkiActivity otworzZDomu() throws Exception {
		Activity dom = uruchom(nastepna(Robolectric.buildActivity(InitialCheckActivity.class).setup().get()));
		ViewGroup pulpit = (ViewGroup) dom.findViewById(R.id.f_moduly_DashboardLayoutModuly);
		for (int i = 0; i < pulpit.getChildCount(); i++) {
			View kafelek = pulpit.getChildAt(i);
			if ("Trasówki".equals(tekst(kafelek, R.id.f_moduly_poz_TextViewModulNazwa))) {
				long t = SystemClock.uptimeMillis();
				kafelek.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
				kafelek.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
				idle();
				return (TrasowkiActivity) uruchom(nastepna(dom));
			}
		}
		throw new AssertionError("brak kafelka Trasówki");
	}

	/** Nastepna aktywnosc uruchomiona przez ekran (intencje bez komponentu, np. instalacja aktualizacji, pomija). */
	static Intent nastepna(Activity a) {
		Intent i;
		while ((i = Shadows.shadowOf(a).getNextStartedActivity()) != null && i.getComponent() == null) {
		}
		assertNotNull("nic nie uruchomiono", i);
		return i;
	}

	/** Uruchamia aktywnosc z intencji, tak jak system. */
	static Activity uruchom(Intent intent) throws Exception {
		Activity a = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		idle();
		return a;
	}

	static void idle() {
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	static ListView lista(Activity a) {
		return (ListView) a.findViewById(R.id.trasowki_ListViewZadania);
	}

	/** Wiersz listy zadan ze skrotem klienta (albo "ZADANIE PRZEDSTAWICIELA"). */
	static View wiersz(Activity a, String skrot) {
		return wiersz(lista(a), R.id.trasowki_pozycja_skrot, skrot);
	}

	/** Wiersz listy, ktorego tekst o podanym id zaczyna sie od podanego (lista rozlozona na wysokim ekranie). */
	static View wiersz(ListView lista, int idTekstu, String tekst) {
		lista.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
		lista.layout(0, 0, 480, 8000);
		for (int i = 0; i < lista.getChildCount(); i++) {
			View w = lista.getChildAt(i);
			if (tekst(w, idTekstu).startsWith(tekst)) {
				return w;
			}
		}
		throw new AssertionError("brak wiersza " + tekst);
	}

	/** Rozwija zadanie (dotkniecie gornej czesci wiersza) i zwraca widok jego czynnosci o podanej nazwie. */
	static View czynnosc(Activity a, String skrot, String nazwa) {
		View w = wiersz(a, skrot);
		if (w.findViewById(R.id.trasowki_pozycja_dol).getVisibility() != View.VISIBLE) {
			w.findViewById(R.id.trasowki_pozycja_gora).performClick();
			w = wiersz(a, skrot);
		}
		ViewGroup czynnosci = (ViewGroup) w.findViewById(R.id.trasowki_pozycja_lista_czynnosci);
		for (int i = 0; i < czynnosci.getChildCount(); i++) {
			if (nazwa.equals(tekst(czynnosci.getChildAt(i), R.id.trasowki_czynnosci_pozycja_nazwa))) {
				return czynnosci.getChildAt(i);
			}
		}
		throw new AssertionError("brak czynnosci " + nazwa + " w " + skrot);
	}

	/** Menu kontekstowe widoku (jak po przytrzymaniu palca): zbudowane przez jego sluchacza. */
	static ContextMenuBuilder menu(View v) {
		ContextMenuBuilder menu = new ContextMenuBuilder(v.getContext());
		v.createContextMenu(menu);
		return menu;
	}

	/** Wybiera pozycje menu kontekstowego widoku (widoczna i wlaczona). */
	static void menu(View v, int idPozycji) {
		MenuItem pozycja = menu(v).findItem(idPozycji);
		assertTrue(pozycja.getTitle() + " niedostepna", pozycja.isVisible() && pozycja.isEnabled());
		((MenuItemImpl) pozycja).invoke();
		idle();
	}

	/** Odpowiada na ostatni dialog pytania (Tak/OK) i wykonuje to, co odlozyl. */
	static void tak() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("brak dialogu", d);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	static String komunikat() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null ? null : Shadows.shadowOf(d).getMessage().toString();
	}

	/** Lokalizacja urzadzenia wylaczona (GPS i siec). */
	static void wylaczLokalizacje() {
		Shadows.shadowOf(menedzerLokalizacji()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		Shadows.shadowOf(menedzerLokalizacji()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
	}

	/** Pozycja z GPS, tak jak poda ja usluga lokalizacji urzadzenia. */
	static void pozycja(double szerokosc, double dlugosc) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(szerokosc);
		l.setLongitude(dlugosc);
		l.setTime(System.currentTimeMillis());
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		l.setAccuracy(5);
		Shadows.shadowOf(menedzerLokalizacji()).simulateLocation(l);
		idle();
	}

	private static LocationManager menedzerLokalizacji() {
		return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	/** Wiersze zapytania, kazdy jako tekst kolumn rozdzielonych "|" (null jako "null"). */
	static List<String> wiersze(String sql, String... parametry) throws Exception {
		List<String> wynik = new ArrayList<String>();
		Cursor c = BiuroTestowe.baza().rawQuery(sql, parametry);
		try {
			while (c.moveToNext()) {
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < c.getColumnCount(); i++) {
					sb.append(i > 0 ? "|" : "").append(c.getString(i));
				}
				wynik.add(sb.toString());
			}
		} finally {
			c.close();
		}
		return wynik;
	}

	/** Pierwszy wiersz zapytania (albo null). */
	static String wiersz(String sql, String... parametry) throws Exception {
		List<String> w = wiersze(sql, parametry);
		return w.isEmpty() ? null : w.get(0);
	}

	/**
	 * Przycisk synchronizacji ekranu: DialogSynchronizacja uruchamia ServiceSynchronizacja z klasami trasowek; ta
	 * synchronizacja jest wykonana z biurem testowym, a potem dialog odswieza ekran.
	 */
	static String synchronizuj(Activity a) throws Exception {
		a.findViewById(R.id.szukacz_ImageButtonSynchronizacja).performClick();
		idle();
		String klasy = Shadows.shadowOf(a).getNextStartedService().getStringExtra("klasa_synchronizacji");
		BiuroTestowe.synchronizuj(klasy);
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		return klasy;
	}

	/** Wartosci podanych pol naglowka komunikatu odebranego przez biuro, rozdzielone "|". */
	static String naglowek(Komunikat k, String... pola) {
		StringBuilder sb = new StringBuilder();
		for (String pole : pola) {
			sb.append(sb.length() > 0 ? "|" : "").append(k.getDanaNaglByNazwa(pole).getWartosc());
		}
		return sb.toString();
	}

	/** Wiersze ciala komunikatu: wartosci podanych kolumn rozdzielone "|". */
	static List<String> cialo(Komunikat k, String... kolumny) {
		List<String> wynik = new ArrayList<String>();
		for (int w = 0; w < k.getCialo().getIloscWierszy(); w++) {
			StringBuilder sb = new StringBuilder();
			for (String kolumna : kolumny) {
				for (int i = 0; i < k.getCialo().getIloscKolumn(); i++) {
					if (k.getCialo().getKolumna(i).getNazwa().equalsIgnoreCase(kolumna)) {
						sb.append(sb.length() > 0 ? "|" : "").append(k.getCialo().getWiersz(w).get(i));
					}
				}
			}
			wynik.add(sb.toString());
		}
		return wynik;
	}

	static String tekst(Object widok, int id) {
		View v = widok instanceof Activity ? ((Activity) widok).findViewById(id) : ((View) widok).findViewById(id);
		return ((TextView) v).getText().toString();
	}
}
