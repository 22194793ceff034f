package pl.fenvidor.pm.android.tmobiz.trasowki.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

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
		Activity dom = BiuroTestowe.uruchomEkran(
				nastepna(Robolectric.buildActivity(InitialCheckActivity.class).setup().get()), 1);
		BiuroTestowe.dotknij(BiuroTestowe.kafelek(dom, "Trasówki"));
		return BiuroTestowe.uruchomEkran(nastepna(dom), 1);
	}

	/** Nastepna aktywnosc uruchomiona przez ekran (intencje bez komponentu, np. instalacja aktualizacji, pomija). */
	static Intent nastepna(Activity a) {
		Intent i;
		while ((i = Shadows.shadowOf(a).getNextStartedActivity()) != null && i.getComponent() == null) {
		}
		assertNotNull("nic nie uruchomiono", i);
		return i;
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
		return BiuroTestowe.wierszListy(lista, idTekstu, tekst);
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
		BiuroTestowe.odpowiedz(DialogInterface.BUTTON_POSITIVE);
	}

	static String komunikat() {
		return BiuroTestowe.komunikat();
	}

	/** Lokalizacja urzadzenia wylaczona (GPS i siec). */
	static void wylaczLokalizacje() {
		Shadows.shadowOf(menedzerLokalizacji()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		Shadows.shadowOf(menedzerLokalizacji()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
	}

	/** Pozycja z GPS, tak jak poda ja usluga lokalizacji urzadzenia. */
	static void pozycja(double szerokosc, double dlugosc) {
		BiuroTestowe.pozycja(szerokosc, dlugosc);
	}

	private static LocationManager menedzerLokalizacji() {
		return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	/** Wiersze zapytania, kazdy jako tekst kolumn rozdzielonych "|" (null jako "null"). */
	static List<String> wiersze(String sql, String... parametry) throws Exception {
		return BiuroTestowe.wiersze(sql, parametry);
	}

	/** Pierwszy wiersz zapytania (albo null). */
	static String wiersz(String sql, String... parametry) throws Exception {
		return BiuroTestowe.wiersz(sql, parametry);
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
		return BiuroTestowe.tekst(widok, id);
	}
}
