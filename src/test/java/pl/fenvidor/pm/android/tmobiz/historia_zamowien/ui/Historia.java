package pl.fenvidor.pm.android.tmobiz.historia_zamowien.ui;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.zamowienia.Zamowienie;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe;

/**
 * Wspólne kroki testów historii zamówień na danych biura testowego: ekran startowy i kafelek "Historia zamówień",
 * wiersze listy (dotknięcie, przytrzymanie), dialog akcji, robocze zamówienie urządzenia.
 */
final class Historia {

	private Historia() {
	}

	/**
	 * Ekran startowy po synchronizacji; dotyka kafelka historii i odpowiada na pytanie o zamówienia obce czekające na
	 * zatwierdzenie ("Tak" pokazuje tylko je).
	 */
	static HistZamActivity otworz(boolean pokazObce) throws Exception {
		return otworz(BiuroTestowe.ekranStartowy(), pokazObce);
	}

	static HistZamActivity otworz(Activity dom, boolean pokazObce) throws Exception {
		HistZamActivity h = BiuroTestowe.otworzKafelek(dom, "Historia zamówień");
		BiuroTestowe.odpowiedz(pokazObce ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE);
		return h;
	}

	static ListView lista(Activity a) {
		return (ListView) a.findViewById(R.id.f_hist_zamowien_ListViewZam);
	}

	/** Pozycja wiersza zamówienia klienta o podanym skrócie. */
	static int wiersz(ListView l, String skrotKlienta) {
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			if (skrotKlienta.equals(((Zamowienie) l.getAdapter().getItem(i)).getKlientSkrot())) {
				return i;
			}
		}
		throw new AssertionError("brak zamówienia " + skrotKlienta);
	}

	/** Dotyka zamówienia na liście i uruchamia, jak system, otwarte szczegóły. */
	static HistZamPozActivity szczegoly(HistZamActivity h, String skrotKlienta) throws Exception {
		ListView l = lista(h);
		shadowOf(l).performItemClick(wiersz(l, skrotKlienta));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		return BiuroTestowe.uruchomEkran(shadowOf(h).getNextStartedActivityForResult().intent, 2);
	}

	/** Przytrzymuje palec na wierszu zamówienia, aż lista uzna to za długie naciśnięcie; zwraca widok dialogu akcji. */
	static View przytrzymaj(HistZamActivity h, String skrotKlienta) {
		ListView l = lista(h);
		View w = l.getChildAt(wiersz(l, skrotKlienta) - l.getFirstVisiblePosition());
		float x = w.getLeft() + w.getWidth() / 2f;
		float y = w.getTop() + w.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		l.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		l.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		return akcje(h);
	}

	/** Widok otwartego dialogu akcji zamówienia. */
	static View akcje(FragmentActivity a) {
		a.getSupportFragmentManager().executePendingTransactions();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("dialogAkcjeHistZam");
		assertNotNull("brak dialogu akcji", d);
		return d.getView();
	}

	/** Kliknięcie przycisku i wykonanie tego, co odłożył na później. */
	static void kliknij(View widok, int id) {
		widok.findViewById(id).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	/**
	 * Robocze (niewysłane) zamówienie urządzenia dla Smakosza, zapisane tak jak zapis zamówienia z koszyka: nagłówek,
	 * pozycja i koszyk historyczny; zwraca jego id.
	 */
	static long szkic() throws Exception {
		BazaInterface baza = BiuroTestowe.baza();
		baza.execSQL("insert into zamowienia (klient_kod, klient_skrot, klient_nazwa, dostawca_kod, dostawca_nazwa,"
				+ " wartosc_netto, wartosc_brutto, czas_wystawienia, data_realizacji, status, do_wyslania, kod_podzialu,"
				+ " tryb_realizacji, sp_plat, sp_dost) values (1002, 'Smakosz', 'Delikatesy Smakosz Sp. j.', 1,"
				+ " 'Hurtownia Spożywcza Centrum', 42, 51.68, datetime('now', 'localtime'), date('now', '+2 days'),"
				+ " 'nie_wys', 0, 1, 1, 'P', 'D')");
		long id = BiuroTestowe.ile("select max(_id) from zamowienia");
		baza.execSQL("insert into zamowienia_pozycje (zamowienia_id, indeks, ile_opk_zb, ilosc_zam, cena_netto,"
				+ " cena_brutto, boni, proc_vat, asortyment_kod, oddzial_kod, jm) values (" + id
				+ ", '10001', 12, 4, 10.5, 12.92, 0, 23, 1, 1, 'szt')");
		baza.execSQL("insert into koszyk_historia (zamowienia_kod, nr_koszyka, ilosc_zam, indeks, ile_opk_zb,"
				+ " kod_podzialu, tryb_realizacji, oddzial_real, alg_log, jednostka_miary, oferta_kod, klient_kod) values ("
				+ id + ", 1, 4, '10001', 12, 1, 1, 1, 1, 'jm', 1, 1002)");
		return id;
	}

	/** Pozycje koszyka klienta jako "indeks x ilość", w kolejności indeksów. */
	static String koszyk(int kodKlienta) throws Exception {
		StringBuilder sb = new StringBuilder();
		Cursor c = BiuroTestowe.baza().rawQuery(
				"select indeks, ilosc_zam from koszyk where klient_kod = ? order by indeks", new String[] { "" + kodKlienta });
		while (c.moveToNext()) {
			sb.append(sb.length() > 0 ? ", " : "").append(c.getString(0)).append(" x ").append(c.getInt(1));
		}
		c.close();
		return sb.toString();
	}

	/** Kolor paska statusu wiersza listy zamówień. */
	static int kolorStatusu(View wiersz) {
		return ((ColorDrawable) wiersz.findViewById(R.id.hist_zamowien_pozycja_LinearLayout1).getBackground()).getColor();
	}

	static int kolor(int id) {
		return RuntimeEnvironment.getApplication().getResources().getColor(id);
	}
}
