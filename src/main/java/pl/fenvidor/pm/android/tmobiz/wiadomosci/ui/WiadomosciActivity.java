/*
 * Hosts the message module. It chooses a one- or two-pane layout and restores the filter, work
 * mode, selected recipient codes, draft message and list position from saved state, falling back
 * to defaults for each missing key. Its show methods swap the list, details, recipient-choice and
 * advanced-filter fragments into the left or right container. Drafts from the fragments are
 * written through WiadomosciDAO as a message row, after which the old recipients and attachments
 * are deleted and the current ones inserted. It also handles sync callbacks and builds the tile
 * notification from the unread count.
 */
package pl.fenvidor.pm.android.tmobiz.wiadomosci.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.wiadomosci.AdresatWiadomosci;
import pl.fenvidor.pm.android.tmobiz.wiadomosci.FiltrWiadomosci;
import pl.fenvidor.pm.android.tmobiz.wiadomosci.NowaWiadomosc;
import pl.fenvidor.pm.android.tmobiz.wiadomosci.OdbiorcaWiadomosci;
import pl.fenvidor.pm.android.tmobiz.wiadomosci.PRIORYTET_WIADOMOSCI;
import pl.fenvidor.pm.android.tmobiz.wiadomosci.STATUS_WIADOMOSCI;
import pl.fenvidor.pm.android.tmobiz.wiadomosci.Wiadomosc;
import pl.fenvidor.pm.android.tmobiz.wiadomosci.WiadomosciDAO;
import pl.fenvidor.pm.android.tmobiz.wiadomosci.WybranoOdbiorcowListener;
import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.moduly.Powiadomienie;
import pl.fenvidor.pm.base.android.moduly.powiadomienia.PowiadomieniaKafelkiInterface;
import pl.fenvidor.pm.base.android.synchronizacja.SYNCH_STATUS;
import pl.fenvidor.pm.base.android.synchronizacja.ui.DialogPodsumowanieSynchronizacji;
import pl.fenvidor.pm.base.android.synchronizacja.ui.DialogSynchronizacja;
import pl.fenvidor.pm.base.android.synchronizacja.ui.OpisSynchronizacjiPozycja;
import pl.fenvidor.pm.base.android.synchronizacja.ui.SynchronizacjaInterface;
import pl.fenvidor.pm.base.android.synchronizacja.zalaczniki.ZalacznikWiadomosci;
import pl.fenvidor.pm.base.android.ui.utils.Kalendarz;

/** Główna klasa modułu wiadomości */
public class WiadomosciActivity extends FragmentActivity implements
		Serializable, WybranoOdbiorcowListener, SynchronizacjaInterface,
		PowiadomieniaKafelkiInterface {

	private static final long serialVersionUID = 7318753829232890910L;
	private static final String TAG = "WiadomosciActivity";

	private BazaInterface baza;
	private WiadomosciDAO wiadomosciDao;
	/**
	 * Package-visible list, read and written only through its accessors here and never put into
	 * the saved state, so it is empty (null) after a restore.
	 */
	List<Wiadomosc> wiadomosciWszystkie;
	private FiltrWiadomosci filtrWiadomosci;
	/**
	 * Current work mode; restored from state or BRAK on a fresh start, and changed only through
	 * setTrybPracy.
	 */
	private TRYB_PRACY trybPracy;
	/**
	 * Recipient codes used by pobierzOdbiorcow(); restored from state or an empty list, so callers
	 * never get null after onCreate.
	 */
	private List<Integer> kodyZaznaczonychOdbiorcow;
	/**
	 * Draft being composed; onWybranoWieluListener writes the chosen recipients into it and it
	 * survives recreation under kluczNowaWiadomosc.
	 */
	private NowaWiadomosc nowaWiadomsc;
	/**
	 * List index to return to after editing; saved as an int and 0 when nothing was saved.
	 */
	private int pozycjaListy;

	/**
	 * Fixed in onCreate from the layout; when true, details, recipient choice and filter go to the
	 * right container while the list stays on the left.
	 */
	private boolean mamyDwaPaneleWidoku;

	/** Klucz zapisywania tworzonej wiadomoœci */
	public final static String kluczNowaWiadomosc = "kluczNowaWiad";

	/** Tag fragmentu z list¹ wiadomoœci */
	private static final String WIADOMOSCI_TAG = "wiadomosciTag";
	/** Tag fragmentu z szczegó³ami wiadomoœci */
	private static final String SZCZEGOLY_WIADOMOSCI_TAG = "szczegolyTag";
	/** Tag fragmentu z wyborem odbiorcy(ów) */
	private static final String WYBOR_ODBIORCY_TAG = "odborcyTag";
	/** Tag fragmentu z szczegó³owym filtrem */
	private static final String FILTR_ZAAWANSOWANY_TAG = "filtrZaawansowanyTag";
	/** Tag aktualnie aktywnego fragmentu */
	private String aktywnyFragmentTag = "";

	private static final String aktywnyFragmentTagKlucz = "aktywnyFragmentTagKlucz";
	/** Klucz przekazywania filtra wiadomoœci */
	private static final String kluczFiltr = "kluczFiltr";
	/** Klucz przekazywania aktualnego trybu pracy fragmentu */
	private static final String kluczTrybPracy = "trybPracy";
	/** Klucz przekazywania listy zaznaczonych kodów odbiorców */
	private static final String kluczKodyZaznaczonychOdbiorcow = "kluczKodyZaznaczonychOdbiorcow";
	/** Klucz zapisywania indeksu listy do powrotu po edycji. */
	private static final String kluczPozycjaListy = "kluczPozycjaListy";


	/**
	 * Work mode kept with the activity state; BRAK is the default set in onCreate when none was
	 * saved.
	 */
	public enum TRYB_PRACY {
		/** Lista */
		BRAK, /** Odczyt */
		ODCZYT, /** Edycja */
		EDYCJA, /** Nowa */
		NOWA, /** Odpowiadanie na wiadomoœæ */
		ODPOWIEDZ;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wiadomosci);

		// The layout may lack the right panel or hide it, so two panes count only when the view
		// exists and is VISIBLE.
		View prawyPanel = findViewById(R.id.wiadomosci_prawa);
		setMamyDwaPaneleWidoku((prawyPanel != null)
				&& (prawyPanel.getVisibility() == View.VISIBLE));

		baza = ((PmApplicationInterface) getApplication()).getBaza();
		wiadomosciDao = new WiadomosciDAO(baza);

		// Each restored value is read only if its key is present, because onSaveInstanceState
		// skips null draft and null code list.
		if ((savedInstanceState != null)
				&& (savedInstanceState.containsKey(kluczFiltr))) {

			// przywróæ filtr
			filtrWiadomosci = (FiltrWiadomosci) savedInstanceState
					.getSerializable(kluczFiltr);
		} else {
			// zainicjalizuj nowy obiekt filtrów
			filtrWiadomosci = new FiltrWiadomosci();
			// domyœlnie ustaw datê wysy³ania nie starsz¹ ni¿ 30 dni
			Date dataDo = Kalendarz.koniecDzisiejszegoDnia();
			// Default window: dataDo is the end of today and dataOd is 30 days before it, so a
			// fresh start lists messages from the last 30 days.
			Date dataOd = Kalendarz.dataWstecz(dataDo, 30);
			filtrWiadomosci.setDataOd(dataOd);
			filtrWiadomosci.setDataDo(dataDo);
			setFiltrWiadomosci(filtrWiadomosci);
		}

		if ((savedInstanceState != null)
				&& (savedInstanceState.containsKey(kluczTrybPracy))) {
			trybPracy = (TRYB_PRACY) savedInstanceState
					.getSerializable(kluczTrybPracy);
		} else {
			trybPracy = TRYB_PRACY.BRAK;

		}

		if ((savedInstanceState != null)
				&& (savedInstanceState
						.containsKey(kluczKodyZaznaczonychOdbiorcow))) {
			// Unchecked cast matching the list stored with putSerializable in onSaveInstanceState.
			kodyZaznaczonychOdbiorcow = (List<Integer>) savedInstanceState
					.getSerializable(kluczKodyZaznaczonychOdbiorcow);
		} else {
			kodyZaznaczonychOdbiorcow = new ArrayList<Integer>();
		}

		if ((savedInstanceState != null)
				&& (savedInstanceState.containsKey(aktywnyFragmentTagKlucz))) {
			aktywnyFragmentTag = savedInstanceState
					.getString(aktywnyFragmentTagKlucz);
		}

		if ((savedInstanceState != null)
				&& (savedInstanceState.containsKey(kluczNowaWiadomosc))) {
			nowaWiadomsc = (NowaWiadomosc) savedInstanceState
					.getSerializable(kluczNowaWiadomosc);
		} else {
			// Empty draft with every reference null and both flags false, so getNowaWiadomsc never
			// returns null on a fresh start.
			nowaWiadomsc = new NowaWiadomosc(null, null, null, false, false,
					null, null);
		}

		if ((savedInstanceState != null)
				&& (savedInstanceState.containsKey(kluczPozycjaListy))) {
			pozycjaListy = savedInstanceState
					.getInt(kluczPozycjaListy);
		} else {
			pozycjaListy = 0;
		}

		// The list is shown only on a fresh start; after recreation the tag holds the last shown
		// fragment and the fragment manager keeps the restored fragments.
		if (null == aktywnyFragmentTag || aktywnyFragmentTag.equals("")) {
			pokazWiadomosci();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keys here must match those read in onCreate; draft and codes are written only when
		// non-null, and onCreate then uses defaults.
		outState.putString(aktywnyFragmentTagKlucz, aktywnyFragmentTag);
		outState.putSerializable(kluczFiltr, filtrWiadomosci);
		outState.putSerializable(kluczTrybPracy, trybPracy);
		outState.putInt(kluczPozycjaListy, pozycjaListy);
		if (nowaWiadomsc != null) {
			outState.putSerializable(kluczNowaWiadomosc, nowaWiadomsc);
		}
		if (kodyZaznaczonychOdbiorcow != null) {
			outState.putSerializable(kluczKodyZaznaczonychOdbiorcow,
					(Serializable) kodyZaznaczonychOdbiorcow);
		}
	}

	@Override
	public void onBackPressed() {
		// Only the left container is checked: in two-pane mode the details sit on the right, so
		// the left holds the list and back leaves the activity.
		Fragment tmpFragment = getSupportFragmentManager().findFragmentById(
				R.id.wiadomosci_lewa);
		// Jeœli wyœwietlony fragment z szczegó³ami wiadomoœci lub filtrem to
		// usuwam go
		if (tmpFragment instanceof WiadomosciSzczegolyFragment
				|| tmpFragment instanceof WiadomosciFiltrFragment) {
			// The details or filter fragment is removed and the list is put back in the left
			// container in its own transaction.
			getSupportFragmentManager().beginTransaction().remove(tmpFragment)
					.commit();
			// ustaw fragment wiadomoœci
			ustawFragmentWiadomosci(R.id.wiadomosci_lewa);
		} else {// jeœli wyœwietlony fragment z list¹ wiadomoœci to wychodzimy
			super.onBackPressed();
		}
	}

	/** Wczytaj fragment z list¹ wiadomoœci do wskazanego kontenera */
	private void ustawFragmentWiadomosci(int idKontenera) {
		WiadomosciFragment wiadomosciFrag = new WiadomosciFragment();
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.replace(idKontenera, wiadomosciFrag, WIADOMOSCI_TAG);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		// commitAllowingStateLoss lets the list be shown even after state was saved, as when
		// odswiezeniePoSynchronizacji calls pokazWiadomosci.
		ft.commitAllowingStateLoss();
	}

	/** Wczytaj fragment z list¹ wiadomoœci */
	public void pokazWiadomosci() {
		// The tag is set before the transaction so that a later save records the list as active.
		aktywnyFragmentTag = WIADOMOSCI_TAG;
		ustawFragmentWiadomosci(R.id.wiadomosci_lewa);
	}

	/** Wczytaj fragment ze szczegó³ami wiadomoœci do wskazanego kontenera */
	private void ustawFragmentSzczegolyWiadomosci(Wiadomosc wiadomosc,
			int idKontenera) {
		WiadomosciSzczegolyFragment szczegolyWiadFragment = new WiadomosciSzczegolyFragment();

		Bundle args = new Bundle();
		// The message may be null, as onWybranoWieluListener passes, so the details fragment gets
		// no message under this key.
		args.putSerializable("szczegolyWiadomosci", wiadomosc);
		szczegolyWiadFragment.setArguments(args);

		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.replace(idKontenera, szczegolyWiadFragment, SZCZEGOLY_WIADOMOSCI_TAG);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		// Unlike the other three fragments this uses commit(), which throws IllegalStateException
		// if called after the activity saved its state.
		ft.commit();
	}

	/** Wczytaj fragment ze szczegó³ami wiadomoœci */
	public void pokazSzczegolyWiadomosci(Wiadomosc w) {
		// The tag is set the same way in one- and two-pane mode; only the target container
		// differs.
		aktywnyFragmentTag = SZCZEGOLY_WIADOMOSCI_TAG;
		if (mamyDwaPaneleWidoku) {
			ustawFragmentSzczegolyWiadomosci(w, R.id.wiadomosci_prawa);
		} else {
			ustawFragmentSzczegolyWiadomosci(w, R.id.wiadomosci_lewa);
		}
	}

	/** Wczytaj fragment z list¹ odbiorców do wskazanego kontenera */
	private void ustawFragmentWyborOdbiorcow(int idKontenera) {
		WyborOdbiorcyFragment wiadomosciFrag = new WyborOdbiorcyFragment();
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		// Reuses the fragment variable name from the list method but creates a
		// WyborOdbiorcyFragment tagged WYBOR_ODBIORCY_TAG.
		ft.replace(idKontenera, wiadomosciFrag, WYBOR_ODBIORCY_TAG);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.commitAllowingStateLoss();
	}

	public void pokazWyborOdbiorcow() {
		aktywnyFragmentTag = WYBOR_ODBIORCY_TAG;
		if (mamyDwaPaneleWidoku) {
			ustawFragmentWyborOdbiorcow(R.id.wiadomosci_prawa);
		} else {
			ustawFragmentWyborOdbiorcow(R.id.wiadomosci_lewa);
		}
	}

	/** Wczytaj fragment z szczegó³owym filtrem do wskazanego kontenera */
	private void ustawFragmentFiltrZaawansowany(int idKontenera,
			FiltrWiadomosci filtr) {
		WiadomosciFiltrFragment filtrFrag = new WiadomosciFiltrFragment();

		Bundle args = new Bundle();
		// Passes the activity's current filter object under "filtrWiadomosci"; the same object is
		// saved in onSaveInstanceState.
		args.putSerializable("filtrWiadomosci", filtr);
		filtrFrag.setArguments(args);

		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.replace(idKontenera, filtrFrag, FILTR_ZAAWANSOWANY_TAG);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.commitAllowingStateLoss();
	}

	public void pokazFiltrZaawansowany() {
		aktywnyFragmentTag = FILTR_ZAAWANSOWANY_TAG;
		if (mamyDwaPaneleWidoku) {
			ustawFragmentFiltrZaawansowany(R.id.wiadomosci_prawa, filtrWiadomosci);
		} else {
			ustawFragmentFiltrZaawansowany(R.id.wiadomosci_lewa, filtrWiadomosci);
		}
	}

	/** Oznacza wiadomoœæ jako przeczytan¹ */
	public void ustawJakoPrzeczytana(Wiadomosc wiadomosc) {
		// Marks the message read through the DAO; no fragment is refreshed here.
		wiadomosciDao.oznaczJakoPrzeczytana(wiadomosc);
	}

	/**
	 * Zwraca liste kodów odbiorców wiadomoœci
	 * 
	 * @param w
	 *            - wiadomoœæ
	 * @return lista kodów
	 */
	public List<Integer> getKodyOdbiorcowWiadomosci(Wiadomosc w) {
		// Codes come out in the order of the message's recipient list; duplicates are kept and a
		// message without recipients gives an empty list.
		List<Integer> result = new ArrayList<Integer>();
		for (OdbiorcaWiadomosci ow : w.getListaOdbiorcow()) {
			result.add(ow.getOdbiorcaKod());
		}

		return result;
	}
	
	/**
	 * Zwraca nazwy odbiorców wiadomoœci
	 * 
	 * @param listaKodow
	 *            - lista kodów odbiorców
	 * @return lista AdresatWiadomosci
	 */
	private List<AdresatWiadomosci> pobierzOdbiorcow(List<Integer> listaKodow) {
			// Resolves each code to an AdresatWiadomosci through the DAO.
			return wiadomosciDao.getAdresaciWiadomosciOKodach(listaKodow);
	}

	
	/**
	 * Zwraca listê kontrahentów na podstawie listy kodów kontrahentów
	 * 
	 * @return lista kontrahentów
	 */
	public List<AdresatWiadomosci> pobierzOdbiorcow() {
		// Uses the codes restored or set on this activity, so the result follows
		// setKodyZaznaczonychOdbiorcow.
		return pobierzOdbiorcow(kodyZaznaczonychOdbiorcow);
	}

	/** Oznacza wiadomoœæ do wys³ania */
	public void zapiszWiadomoscDoWyslania(NowaWiadomosc nowaWiad) {
		
		// wyslij=true stores status DO_WYSLANIA and passes true to the DAO's add-or-overwrite
		// call.
		dodajNadpiszWiadomosc(nowaWiad, true);
	}
	
	/** Oznacza wiadomoœæ jako roboczÄ…*/
	public void zapiszWiadomoscJakoRobocza(NowaWiadomosc nowaWiad) {

		// wyslij=false stores status ROBOCZA, so the same row can later be saved again for
		// sending.
		dodajNadpiszWiadomosc(nowaWiad, false);
	}
	
	/**
	 * Builds the message from the draft with the current date, status from wyslij, WYSOKI or
	 * NORMALNY priority and WIERSZ_DO_SYNCHRONIZACJI, then writes it before its children.
	 */
	private void dodajNadpiszWiadomosc(NowaWiadomosc nowaWiad, boolean wyslij) {
		// dodaj wiadomosc
		Wiadomosc wiadomosc = new Wiadomosc(nowaWiad.getIdWiadomosci(), null,
				new Date(), "0", "", nowaWiad.getTemat(),
				nowaWiad.getTresc(), 
				wyslij ? STATUS_WIADOMOSCI.DO_WYSLANIA.getKodStatusu()
						: STATUS_WIADOMOSCI.ROBOCZA.getKodStatusu(), 
				nowaWiad.isWysokiPriorytet() ? PRIORYTET_WIADOMOSCI.WYSOKI
						.getKodPriorytetu() : PRIORYTET_WIADOMOSCI.NORMALNY
						.getKodPriorytetu(),
				nowaWiad.isWiadomoscSms(), 
				nowaWiad.getIdWiadOdpowiedz(), SYNCH_STATUS.WIERSZ_DO_SYNCHRONIZACJI.getKod(),
				null, null, null, null, 0, null);

		// The returned id, not the draft's, links recipients and attachments, so a new message
		// gets the id assigned on insert.
		int idWiadomosci = wiadomosciDao.dodajLubNadpiszWiadomosc(wiadomosc, wyslij);

		// Old recipients are deleted first so saving a draft again replaces its list instead of
		// adding to it; a null list leaves the message without recipients.
		wiadomosciDao.usunStarychOdbiorcowWiadomosci(idWiadomosci);
		if (nowaWiad.getListaAdresatow() != null) {
			for (AdresatWiadomosci adresat : nowaWiad.getListaAdresatow()) {
				OdbiorcaWiadomosci odbWiad = new OdbiorcaWiadomosci(null,
						adresat.getId(), idWiadomosci, adresat.getNazwa(),
						false,false,null);
				// Each recipient is added both to the in-memory message and to the database as
				// unread and not deleted, with no own id yet.
				wiadomosc.getListaOdbiorcow().add(odbWiad);
				wiadomosciDao.dodajOdbiorceWiadomosci(odbWiad);
			}
		}

		// Attachments follow the same delete-then-insert rule as recipients.
		wiadomosciDao.usunStareZalaczniki(idWiadomosci);
		if (nowaWiad.getListaZalacznikow() != null) {
			for (String sciezka : nowaWiad.getListaZalacznikow()) {

				// The size is read from the copy kept in "attachments" (a reopened draft lists bare
				// names). File.length() returns 0 for a missing copy, stored with size 0.
				File file = new File(getDir("attachments", MODE_PRIVATE), new File(sciezka).getName());
				// The record keeps the path as given plus the bare file name and the size of the
				// copy.
				ZalacznikWiadomosci zalWiad = new ZalacznikWiadomosci(null,
						 idWiadomosci, sciezka, file.getName(), file.length());
				wiadomosc.getListaZalacznikow().add(sciezka);
				wiadomosciDao.dodajZalacznikWiadomosci(zalWiad);
			}
		}

	}
	/**
	 * Shows the summary only if some item's level is at or before poziom in Poziom's declaration
	 * order.
	 */
	@Override
	public boolean showDialogPodsumowanieSynchronizacji(
			List<OpisSynchronizacjiPozycja> podsumowanie, OpisSynchronizacjiPozycja.Poziom poziom) {
		Log.d("dialogSynchronizacja", "showDialogPodsumowanie");
		boolean pokazPodsumowanie = false;
		// An empty summary gives false and shows nothing.
		if (podsumowanie.size() > 0) {
			for (OpisSynchronizacjiPozycja pozycja : podsumowanie) {
				// Example: with poziom the second constant, an item at the first gives compareTo <
				// 0 and triggers the dialog, while items only at the third never do.
				if (pozycja.getPoziom().compareTo(poziom) <= 0)
					pokazPodsumowanie = true;
			}

		}
		if (pokazPodsumowanie) {
			// A running sync dialog under "dialogSynchronizacja" is finished and dismissed before
			// the summary replaces it.
			DialogSynchronizacja dialogSynchronizacja = (DialogSynchronizacja) getSupportFragmentManager()
					.findFragmentByTag("dialogSynchronizacja");
			if (dialogSynchronizacja != null) {
				dialogSynchronizacja.zakonczSynchronizacje();
				dialogSynchronizacja.dismiss();
			}
			DialogPodsumowanieSynchronizacji dialogPodsumowanie = new DialogPodsumowanieSynchronizacji(
					podsumowanie, poziom);
			dialogPodsumowanie.show(getSupportFragmentManager(),
					"DIALOG_PODSUMOWANIE_SYNCHRONIZACJI");
			// true tells the caller the summary was shown.
			return true;
		}
		return false;
	}

	@Override
	public void onPositiveClickDialogPodsumowanie() {
		DialogPodsumowanieSynchronizacji dialogPodsumowanie = (DialogPodsumowanieSynchronizacji) getSupportFragmentManager()
				.findFragmentByTag("DIALOG_PODSUMOWANIE_SYNCHRONIZACJI");
		// The lookup tag must match the one used in show above; the result is used without a null
		// check.
		dialogPodsumowanie.dismiss();
	}

	@Override
	public void odswiezeniePoSynchronizacji() {
		// Refresh rebuilds the list fragment in the left container and resets the active tag to
		// the list.
		pokazWiadomosci();
	}

	public boolean isMamyDwaPaneleWidoku() {
		return mamyDwaPaneleWidoku;
	}

	public void setMamyDwaPaneleWidoku(boolean mamyDwaPaneleWidoku) {
		this.mamyDwaPaneleWidoku = mamyDwaPaneleWidoku;
	}

	public List<Wiadomosc> getWiadomosciWszystkie() {
		return wiadomosciWszystkie;
	}

	public void setWiadomosciWszystkie(List<Wiadomosc> wiadomosciWszystkie) {
		this.wiadomosciWszystkie = wiadomosciWszystkie;
	}

	public void setFiltrWiadomosci(FiltrWiadomosci filtrWiadomosci) {
		this.filtrWiadomosci = filtrWiadomosci;
	}
	
	public FiltrWiadomosci getFiltrWiadomosci() {
		return filtrWiadomosci;
	}

	public void setTrybPracy(TRYB_PRACY trybPracy) {
		this.trybPracy = trybPracy;
	}

	public TRYB_PRACY getTrybPracy() {
		return trybPracy;
	}
	
	public NowaWiadomosc getNowaWiadomsc() {
		return nowaWiadomsc;
	}

	public void setNowaWiadomsc(NowaWiadomosc nowaWiadomsc) {
		this.nowaWiadomsc = nowaWiadomsc;
	}
	@Override
	public void onWybranoWieluListener(List<AdresatWiadomosci> odbiorcy) {
		// pokaz ponownie ekran inny ni¿ wybór odbiorcy
		WiadomosciActivity.this.pokazSzczegolyWiadomosci(null);
		// przypisanie odbiorców na pozycje odbiorcy w wysy³anej wiadomoœci
		nowaWiadomsc.setListaAdresatow(odbiorcy);
	}

	@Override
	public List<Integer> getKodyZaznaczonychOdbiorcow() {
		return kodyZaznaczonychOdbiorcow;
	}

	public void setKodyZaznaczonychOdbiorcow(
			List<Integer> kodyZaznaczonychOdbiorcow) {
		this.kodyZaznaczonychOdbiorcow = kodyZaznaczonychOdbiorcow;
	}

	/**
	 * Uses the database passed in, not the activity's field, so it does not depend on onCreate
	 * having run.
	 */
	@Override
	public Powiadomienie getPowiadomienie(BazaInterface baza, Context context) {
		Powiadomienie res = new Powiadomienie(null, null);
		try {
			WiadomosciDAO dao = new WiadomosciDAO(baza);
			// Any unread message sets the alert icon; with zero the notification keeps its null
			// fields.
			int nieprzeczytanych = dao.getLiczbaNieprzeczytanychWiadomosci();
			Log.d("powiadomienia","wiadomosci nieprzeczytanych: " + nieprzeczytanych);
			if(nieprzeczytanych > 0){
				res.setIkonaResId(pl.fenvidor.pm.base.android.R.drawable.alert_wiadomosci);
			}
		} catch (BazaSqlException e) {
			Log.e(TAG, "getPowiadomienia, " + e.getMessage(), e);
		}
		return res;
	}

	public int getPozycjaListy() {
		return pozycjaListy;
	}

	/**
	 * Any int is stored as given; the value is saved and restored with the activity state.
	 */
	public void setPozycjaListy(int pozycja) {
		pozycjaListy = pozycja;
	}
}
