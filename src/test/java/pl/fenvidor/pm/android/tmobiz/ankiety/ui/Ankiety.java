package pl.fenvidor.pm.android.tmobiz.ankiety.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import host.Start;
import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.MobizApplicationInterface;
import pl.fenvidor.pm.android.tmobiz.ankiety.TYP_ANKIETY;
import pl.fenvidor.pm.android.tmobiz.klienci.KlientAdm;
import pl.fenvidor.pm.base.android.klienci.KlientInterface;
import pl.fenvidor.pm.base.android.synchronizacja.BiuroTestowe;
import pl.fenvidor.pm.base.android.trasowki.CzynnosciDAO;
import pl.fenvidor.pm.base.android.trasowki.Trasowka;
import pl.fenvidor.pm.base.android.trasowki.TrasowkiDAO;

/**
 * Wspólne kroki testów ankiet na danych biura testowego: ekran startowy i kafelek "Ankiety", wybór klienta i ankiety,
 * dotykanie kontrolek formularza po ich tekstach, zapis, synchronizacja z dialogu i odczyt bazy aplikacji.
 */
public final class Ankiety {

	private Ankiety() {
	}

	/** Ekran startowy, dotknięcie kafelka "Ankiety": ekran ankiet z wyborem klienta. */
	public static AnkietyActivity zKafelka() throws Exception {
		return BiuroTestowe.otworzKafelek(Start.uruchom(), "Ankiety");
	}

	/**
	 * Wizyta z planu trasy rozpoczęta i czynność otwarta tak jak w TrasowkiActivity (przejdzDoAnkietyZwyklej /
	 * przejdzDoAnkietyTowarowej): ekran ankiet z jej extras.
	 */
	public static AnkietyActivity zTrasowki(int kodZadania, int kodAkcji, TYP_ANKIETY typ) throws Exception {
		Trasowka wizyta = TrasowkiDAO.findTrasowkaByKod(BiuroTestowe.baza(), kodZadania);
		((MobizApplicationInterface) RuntimeEnvironment.getApplication()).startWizyty(wizyta);
		KlientInterface klient = wizyta.getOdbiorcyKod() == null ? null
				: new KlientAdm(BiuroTestowe.baza()).getKlientOkodzie(wizyta.getOdbiorcyKod());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnkietyActivity.class)
				.putExtra("kh", klient).putExtra("jedenKlient", true).putExtra("typAnkiety", typ)
				.putExtra("czynnosc", CzynnosciDAO.czynnoscZTrasowkiWgKoduAkcji(BiuroTestowe.baza(), wizyta, kodAkcji));
		AnkietyActivity a = Robolectric.buildActivity(AnkietyActivity.class, intent).setup().get();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		return a;
	}

	/** Dotyka klienta o podanym skrócie na liście wyboru klienta. */
	public static void wybierzKlienta(AnkietyActivity a, String skrot) {
		ListView lista = (ListView) a.findViewById(R.id.klienci_szukacz_ListViewKlienci);
		for (int i = 0; i < lista.getAdapter().getCount(); i++) {
			if (skrot.equals(((KlientInterface) lista.getAdapter().getItem(i)).getSkrot())) {
				shadowOf(lista).performItemClick(i);
				a.getSupportFragmentManager().executePendingTransactions();
				ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
				return;
			}
		}
		throw new AssertionError("brak klienta " + skrot);
	}

	/** Wiersze listy ankiet tak, jak są pokazane: "[nagłówek klienta] nazwa (kod) stan". */
	public static List<String> lista(Activity a) {
		ListView lista = (ListView) a.findViewById(R.id.ankiety_wybor_lista);
		List<String> wiersze = new ArrayList<String>();
		for (int i = 0; i < lista.getAdapter().getCount(); i++) {
			View w = lista.getAdapter().getView(i, null, lista);
			String naglowek = w.findViewById(R.id.ankiety_wybor_poz_layout_nazwa).getVisibility() == View.VISIBLE
					? "[" + tekst(w.findViewById(R.id.ankiety_wybor_poz_nazwa_odbiorcy)) + "] " : "";
			wiersze.add((naglowek + tekst(w.findViewById(R.id.ankiety_wybor_poz_nazwa_ankiety)) + " "
					+ tekst(w.findViewById(R.id.ankiety_wybor_poz_stan))).trim());
		}
		return wiersze;
	}

	/** Wynik zamkniętego ekranu wraca do ekranu, który go otworzył (startActivityForResult). */
	public static void wynik(Activity a, Activity otwarty) {
		shadowOf(a).receiveResult(otwarty.getIntent(), shadowOf(otwarty).getResultCode(),
				shadowOf(otwarty).getResultIntent());
		ShadowLooper.idleMainLooper();
	}

	/** Dotyka ankiety o podanej nazwie (pierwszej od góry) i uruchamia ekran jej wypełniania. */
	public static <T extends Activity> T otworz(Activity a, String nazwa) throws Exception {
		ListView lista = (ListView) a.findViewById(R.id.ankiety_wybor_lista);
		for (int i = 0; i < lista.getAdapter().getCount(); i++) {
			if (((WyborAnkietyPozycja) lista.getAdapter().getItem(i)).getNazwaAnkiety().equals(nazwa)) {
				shadowOf(lista).performItemClick(i);
				return BiuroTestowe.nastepny(a);
			}
		}
		throw new AssertionError("brak ankiety " + nazwa);
	}

	/** Wpisuje tekst w pole wyszukiwania i dotyka lupy. */
	public static void szukaj(Activity a, String tekst) {
		((EditText) a.findViewById(R.id.szukacz_EditTextTekst)).setText(tekst);
		a.findViewById(R.id.szukacz_ImageButtonSzukaj).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Dotyka pola wyboru lub przycisku opcji o podanym tekście. */
	public static void zaznacz(View korzen, String tekst) {
		przycisk(korzen, tekst).performClick();
	}

	/** Pole edycji stojące najbliżej za tekstem, od którego zaczyna się etykieta pytania, kolumny lub opcji. */
	public static EditText pole(View korzen, String tekst) {
		List<View> widoki = widoki(korzen);
		boolean za = false;
		for (View v : widoki) {
			if (za && v instanceof EditText) {
				return (EditText) v;
			}
			za |= v instanceof TextView && !(v instanceof EditText) && tekst(v).startsWith(tekst);
		}
		throw new AssertionError("brak pola za " + tekst);
	}

	/** Przycisk opcji lub pole wyboru o podanym tekście (etykiety pól wyboru stoją obok nich). */
	public static CompoundButton przycisk(View korzen, String tekst) {
		for (View v : widoki(korzen)) {
			if (v instanceof TextView && tekst.equals(tekst(v))) {
				if (v instanceof CompoundButton) {
					return (CompoundButton) v;
				}
				ViewGroup rodzic = (ViewGroup) v.getParent();
				return (CompoundButton) rodzic.getChildAt(rodzic.indexOfChild(v) - 1);
			}
		}
		throw new AssertionError("brak kontrolki " + tekst);
	}

	/** Kontrolka formularza z podaną etykietą: najbliższy nad etykietą widok oznaczony identyfikatorem kontrolki. */
	public static View kontrolka(View korzen, String etykieta) {
		for (View v : widoki(korzen)) {
			if (v instanceof TextView && !(v instanceof EditText) && tekst(v).startsWith(etykieta)) {
				View k = (View) v.getParent();
				while (k.getTag() == null) {
					k = (View) k.getParent();
				}
				return k;
			}
		}
		throw new AssertionError("brak kontrolki " + etykieta);
	}

	/** Przytrzymanie kontrolki otwiera jej menu kontekstowe; dotyka pozycji o podanym tytule. */
	public static void menuKontekstowe(View kontrolka, String pozycja) {
		assertTrue(kontrolka.performLongClick());
		ShadowLooper.idleMainLooper();
		ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			if (pozycja.equals(menu.getAdapter().getItem(i).toString())) {
				shadowOf(menu).performItemClick(i);
				ShadowLooper.idleMainLooper();
				return;
			}
		}
		throw new AssertionError("brak pozycji menu " + pozycja);
	}

	/** Zapisz, potem w dialogu "Do wysłania" albo "Jako robocze". */
	public static void zapisz(WypelnianieAnkietyActivity f, boolean doWyslania) {
		f.findViewById(R.id.zarzadzanie_klientami_nowy_edycja_zapisz).performClick();
		ShadowLooper.idleMainLooper();
		DialogFragment d = (DialogFragment) f.getSupportFragmentManager().findFragmentByTag("viewPagerZapiszDialogTag");
		d.getDialog().findViewById(doWyslania ? R.id.view_pager_dialog_zapisz_do_wyslania
				: R.id.view_pager_dialog_zapisz_robocze).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Przycisk synchronizacji ekranu: dialog uruchamia usługę, która się wykonuje, a dialog ją kończy. */
	public static void synchronizuj(Activity a) throws Exception {
		a.findViewById(R.id.szukacz_ImageButtonSynchronizacja).performClick();
		ShadowLooper.idleMainLooper();
		BiuroTestowe.synchronizacjaZDialogu(3);
	}

	/** Wiersze zapytania do bazy aplikacji, kolumny rozdzielone "|". */
	public static List<String> baza(String sql) throws Exception {
		return BiuroTestowe.wiersze(sql);
	}

	public static String tekst(View v) {
		return ((TextView) v).getText().toString();
	}

	/** Wszystkie widoki drzewa w kolejności, w jakiej stoją na ekranie. */
	private static List<View> widoki(View v) {
		List<View> l = new ArrayList<View>();
		l.add(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				l.addAll(widoki(((ViewGroup) v).getChildAt(i)));
			}
		}
		return l;
	}
}
