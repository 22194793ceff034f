/*
 * Builds the ordered queue of synchronization groups for one sync run, using blocks, modules,
 * users, route plans and client–supplier links read from the local database. The public entry
 * point reloads the logged-in user and hands off to one of four builders: full sync, selected
 * module classes, selected blocks, or a price-list refresh. Each builder puts a configuration
 * group first and then appends its own groups. Two private helpers build the per-client price-list
 * groups and the price regeneration tasks, and both the full and refresh builders use them.
 * Database errors are rethrown as SynchronizacjaException, so callers deal with a single exception
 * type.
 */
package pl.fenvidor.pm.base.android.synchronizacja;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.Date;
import java.util.List;

import pl.fenvidor.pm.base.android.R;
import pl.fenvidor.pm.base.android.aktualizacja.MenadzerAktualizacji;
import pl.fenvidor.pm.base.android.aktualizacja.synch.AktualizacjaSynchronizacja;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.bloki.Blok;
import pl.fenvidor.pm.base.android.bloki.BlokAdm;
import pl.fenvidor.pm.base.android.klienci.KlientInterface;
import pl.fenvidor.pm.base.android.moduly.Modul;
import pl.fenvidor.pm.base.android.moduly.ModulAdm;
import pl.fenvidor.pm.base.android.moduly.ModulAkcjiSynchronizowanychInterface;
import pl.fenvidor.pm.base.android.moduly.wyjatki.ModulAkcjiSynchronizowanychException;
import pl.fenvidor.pm.base.android.synchronizacja.moduly.ZadanieCennikaSynchronizacja;
import pl.fenvidor.pm.base.android.synchronizacja.wyjatki.SynchronizacjaException;
import pl.fenvidor.pm.base.android.synchronizacja.zalaczniki.ZalacznikWiadomosci;
import pl.fenvidor.pm.base.android.synchronizacja.zalaczniki.ZalacznikiDAO;
import pl.fenvidor.pm.base.android.synchronizacja.zalaczniki.ZalacznikiSynchronizacja;
import pl.fenvidor.pm.base.android.synchronizacja.zalaczniki.ZawartWiadKlientaSynchronizacja;
import pl.fenvidor.pm.base.android.trasowki.Trasowka;
import pl.fenvidor.pm.base.android.trasowki.TrasowkiDAO;
import pl.fenvidor.pm.base.android.ui.utils.Kalendarz;
import pl.fenvidor.pm.base.android.utils.DBUtils;
import pl.fenvidor.pm.base.android.utils.Parametr;
import pl.fenvidor.pm.base.android.utils.Wersja;
import pl.fenvidor.pm.base.android.uzytkownik.UzytkownikInterface;
import pl.fenvidor.pm.base.android.uzytkownik.UzytkownikSystemuAdm;
import pl.fenvidor.pm.base.android.wiadomosci_do_kh.WiadomosciKhSynchroDAO;

/**
 * Klasa statyczna tworząca zadania synchronizacji
 */
public class KolejkaTworzenieUtils {
	private static final String TAG = "KolejkaTworzenieUtils";
	// liczba sekund, przerwy oczekiwania, która ma być dodana do kolejki synchronizacji
	// po wysłaniu zadania przegenerowania cenników
	private static final int OCZEKIWANIE_NA_PRZEGENEROWANIE_CENNIKOW_SEKUND=60;

	/**
	 * Metoda statyczna tworząca i zwracająca kolejkę (obiekt typu KolejkaSynchronizacji)
	 * zadań do synchronizacji
	 * 
	 * @param baza
	 *            Obiekt reprezentujący bazę danych
	 * @param context
	 *            Kontekst Activity lub Service z którego wywoływana była
	 *            synchronizacja
	 * @param uzytkownik
	 *            Obiekt reprezentujący zalogowanego użytkownika
	 * @param klasyDoWylacznejSynchronizacji
	 *            Obiekt KlasyDoSynchronizacji zawierający listę klas modułów jakie mają
	 *            być zsynchronizowane. Jeśli null synhronizacja całości.
	 * @param klientDoOdswiezenieCennika
	 *            Klient, którego cennik ma być odświeżony
	 * @param blokiDoSynchro
	 *            Lista blokó do synchronizacji. Jeśli podana synchronizacja tylko tych
	 *            konktrentych bloków.
	 * 
	 * @return KolejkaSynchronizacji Obiekt reprezentujący kolejkę komunikatów do
	 *         wysłania
	 */	
	public static KolejkaSynchronizacji getKolejkaAktualna(BazaInterface baza, Context context,
			UzytkownikInterface uzytkownik, KlasyDoSynchronizacji klasyDoWylacznejSynchronizacji,
			KlientInterface klientDoOdswiezenieCennika,List<String> blokiDoSynchro) throws SynchronizacjaException {
		// User data is reloaded from the database instead of being taken from the uzytkownik
		// argument, which this method never reads. A database error at this point surfaces as
		// SynchronizacjaException before any queue is built.
		UzytkownikInterface uzytkownikAktualneDane = getAktulneDaneUzytkownika(baza);
		// Class selection takes precedence over block selection. When the class set is non-null
		// and non-empty, blokiDoSynchro is ignored. A null or empty class set falls through to the
		// block check and then to full sync.
		if (klasyDoWylacznejSynchronizacji != null && klasyDoWylacznejSynchronizacji.jestDowolnaKlasaDoSynchro()) {
			if((klasyDoWylacznejSynchronizacji.zawieraKlaseDoSynchro("OdswiezenieCennikaKlienta"))){
				// If the set contains the marker OdswiezenieCennikaKlienta, the price refresh
				// queue is built and any other classes in the set are ignored.
				// klientDoOdswiezenieCennika may be null; the price helpers then run without a
				// client filter and apply the full-sync rules.
				return getKolejkaOdswiezeniaCennika(baza, context, uzytkownikAktualneDane, klientDoOdswiezenieCennika);
			} else{
				// tylko wybrane moduły
				return getKolejkaAktualnaKlasaSynchro(baza, context, uzytkownikAktualneDane, klasyDoWylacznejSynchronizacji);
			}
		}else if(blokiDoSynchro!=null && blokiDoSynchro.size()>0){
			// Block mode builds its queue without using the user.
			return getKolejkaAktualnaBloki(baza, context, blokiDoSynchro);
		}else{
			// pełna synchronizacja modułów
			return getKolejkaAktualnaCalosc(baza, context, uzytkownikAktualneDane);
		}
	}
	
	/**
	 * Produces at most two groups: configuration, then one group with download and import tasks
	 * for each requested name that BlokAdm reports as available. Names that don't resolve are
	 * skipped after a log entry and nothing else. If no name resolves, the second group is left
	 * out.
	 */
	private static KolejkaSynchronizacji getKolejkaAktualnaBloki(BazaInterface baza, Context context,List<String> blokiDoSynchro) throws SynchronizacjaException {
		Log.d(TAG, "getKolejkaAktualnaBloki");
		String wersjaProgramu = Wersja.getWersja(context);
		KolejkaSynchronizacji kolejkaDoSynchronizacjiAkt = new KolejkaSynchronizacji();
		try {
			BlokAdm blokDAO = new BlokAdm(baza);

			// Grupa pierwszych elementów: poczatek synchronizacji, konfiguracja
			GrupaSynchronizacji grKonfiguracja = new GrupaSynchronizacji(
					GrupaSynchronizacji.TYP.KONFIGURACJA,
					"Pobranie konfiguracji",
					"",
					true,
					false,
					false);
			
			// ############# KONFIG
			Blok blokKonfiguracja = blokDAO.getDostepnyBlok("KONFIGURACJA");
			// A missing KONFIGURACJA block is only logged, and the configuration group is still
			// queued without tasks.
			if (blokKonfiguracja != null) {
				grKonfiguracja.dodajPobranieBloku(blokKonfiguracja, null, 1,
						getEhParams(blokKonfiguracja, null,
								wersjaProgramu, null, null, null),
						true);
				grKonfiguracja.dodajImportBloku(blokKonfiguracja, null, 4, true);
				// The po_konf task-list refresh is queued after the configuration download and
				// import in the same group.
				grKonfiguracja.dodajOdswiezenieListyZadan("po_konf", 1);
			} else {
				Log.e(TAG, "Brak bloku konfiguracja");
			}

			kolejkaDoSynchronizacjiAkt.dodajGrupe(grKonfiguracja);	
			// The list is checked again here, so a null or empty list gives a queue holding only
			// the configuration group.
			if(blokiDoSynchro!=null && blokiDoSynchro.size()>0){
				Log.d(TAG,blokiDoSynchro.toString());
				// pobierz grupę modułów do synchronizacji
				GrupaSynchronizacji grModulu = new GrupaSynchronizacji(
						GrupaSynchronizacji.TYP.KONFIGURACJA,
						"Synchronizacja bloków",
						"",
						true,
						true,
						false);
				boolean saBloki = false;
				for(String pojedyncztBlokSynchroStr:blokiDoSynchro){
					Log.d(TAG,"pojedyncztBlokSynchro="+pojedyncztBlokSynchroStr);
					Blok blok = blokDAO.getDostepnyBlok(pojedyncztBlokSynchroStr);
					if(blok!=null){
						grModulu.dodajPobranieBloku(blok, null,
								10, getEhParams(blok, null,
										wersjaProgramu, null, null, null), true);
						grModulu.dodajImportBloku(blok, null, 5, true);
						saBloki = true;
					}
				}
				// saBloki records whether at least one name resolved; without this check a group
				// with no tasks would be queued.
				if(saBloki) kolejkaDoSynchronizacjiAkt.dodajGrupe(grModulu);
			}
					
		} catch (BazaSqlException ex) {
			Log.e(TAG, "getKolejkaAktualnaBloki", ex);
			// Any database error while resolving blocks discards the partly built queue.
			throw new SynchronizacjaException("Blad odczytu kolejki synchronizacji",
					R.string.synch_exp_logowanie, "");
		}
		return kolejkaDoSynchronizacjiAkt;
	}

	/**
	 * Full sync. Groups are queued in this order: configuration (with clients, minima,
	 * regeneration tasks and device data), an application update if one exists, module groups, PH
	 * data for PH users, offer data, file downloads, and finally one group per client–supplier
	 * price list. Any BazaSqlException along the way discards the queue.
	 */
	public static KolejkaSynchronizacji getKolejkaAktualnaCalosc(
			BazaInterface baza, Context context,
			UzytkownikInterface uzytkownik) throws SynchronizacjaException {
		Log.d(TAG, "getKolejkaAktualnaCalosc");
		String wersjaProgramu = Wersja.getWersja(context);
		KolejkaSynchronizacji kolejkaDoSynchronizacjiAkt = new KolejkaSynchronizacji();
		try {
			BlokAdm blokDAO = new BlokAdm(baza);
			ModulAdm modulDAO = new ModulAdm(baza);

			// Grupa pierwszych elementów: poczatek synchronizacji, konfiga,
			// kontrahenci - są od razu wysyłane mimo, że mogą być niewybrane w
			// ekranie synchro.
			GrupaSynchronizacji grKonfiguracja = new GrupaSynchronizacji(
					GrupaSynchronizacji.TYP.KONFIGURACJA,
					"Pobranie konfiguracji",
					"",
					true,
					false,
					false);
			// ############# KONFIG
			Blok blokKonfiguracja = blokDAO.getDostepnyBlok("KONFIGURACJA");
			if (blokKonfiguracja != null) {
				grKonfiguracja.dodajPobranieBloku(blokKonfiguracja, null, 1,
						getEhParams(blokKonfiguracja, null,
								wersjaProgramu, null, null, null),
						true);
				grKonfiguracja.dodajImportBloku(blokKonfiguracja, null, 4, true);
				grKonfiguracja.dodajOdswiezenieListyZadan("po_konf", 1);
			} else {
				Log.e(TAG, "Brak bloku konfiguracja");
			}

			// ####### KONTRAHENCI
			Blok blokKontrahenci = blokDAO
					.getDostepnyBlok("KONTRAHENCI");
			// The KONTRAHENCI block is fetched early, inside the configuration group. MINIMA_LOG
			// and the price regeneration tasks are considered only when KONTRAHENCI exists.
			if (blokKontrahenci != null) {
				grKonfiguracja.dodajPobranieBloku(blokKontrahenci, null, 1,
						getEhParams(blokKontrahenci, null,
								wersjaProgramu, null, null, null),
						true);
				grKonfiguracja.dodajImportBloku(blokKontrahenci, null, 4, true);
				// minima PHm
				Blok blokMinima = blokDAO.getDostepnyBlok("MINIMA_LOG");
				if (blokMinima != null) {
					grKonfiguracja.dodajPobranieBloku(blokMinima, null, 1,
							getEhParams(blokMinima, null,
									wersjaProgramu, null, null, null),
							true);
					grKonfiguracja.dodajImportBloku(blokMinima, null, 4, true);
				}
				grKonfiguracja.dodajOdswiezenieListyZadan("po_kh", 1);
				// Regeneration tasks go into the configuration group and their count is ignored
				// here. Unlike the refresh queue, no pauses follow them.
				dodajZadaniaPrzegenerowaniaCennikow(context,baza,uzytkownik,grKonfiguracja, null);
			}

			// ####### DaneUrzadzenia
			grKonfiguracja.dodajSynchronizacjeModulu(
					"pl.fenvidor.pm.base.android.synchronizacja.moduly.DaneUrzadzeniaSynchronizacja",
					2,
					null,
					1);

			kolejkaDoSynchronizacjiAkt.dodajGrupe(grKonfiguracja);

			// ###### APLIKACJA - pobieranie aktualizacji, jeśli istnieje
			MenadzerAktualizacji menAktualizacji = new MenadzerAktualizacji(context, baza);
			// The update group is queued only when MenadzerAktualizacji reports an update. Its
			// module parameters pass -1 for client, company and branch, and getParamsModulu turns
			// each of these into the string -1.
			if(menAktualizacji.istniejeAktualizacja()){
			GrupaSynchronizacji grAktualizacja = new GrupaSynchronizacji(
					GrupaSynchronizacji.TYP.KONFIGURACJA,
					"Aktualizacja aplikacji",
					"",
					true,
					true,
					false);
			grAktualizacja.dodajSynchronizacjeModulu(AktualizacjaSynchronizacja.class.getName(),10, getParamsModulu(-1, -1, -1,wersjaProgramu),-1);
			kolejkaDoSynchronizacjiAkt.dodajGrupe(grAktualizacja);

			}
			// ########## MODUŁY
			for (Modul m : modulDAO.getDostepneModuly(null)) {
				// Modules that are not synchronized are skipped. For every other module, its
				// synchronization classes are spread over one or two groups, split at the order
				// class.
				if (m.isSynchronizowany()) {
					// pobierz listę klas plików wsadowych
					// Rozdzielenie zadań medułów do grupy zamówienia i grup
					KlasyDoSynchronizacji k = m.getKlasySynchronizacji();
				
					// blok historii zamówień
					Blok blokHistZam = null;
					String opisGrupy = m.getNazwa() + " synchronizacja";
					// pobierz grupę modułów do synchronizacji
					GrupaSynchronizacji grModulu = new GrupaSynchronizacji(
							GrupaSynchronizacji.TYP.KONFIGURACJA,
							opisGrupy,
							"",
							true,
							true,
							false);
					// Running total of messages plus resources for the group currently being
					// filled. After the loop it decides whether that last group is queued.
					int liczbaKomZasGrupy = 0;
					for (String klasaSynch : k.getKlasySynchroList()) {
						ModulAkcjiSynchronizowanychInterface modulASI = SynchronizacjaUtils
								.getModulAkcjiSynchronizowanychInterfaceByName(klasaSynch);
						int liczbaKomunikatow;
						int liczbaZasobow;
						try {
							liczbaKomunikatow = modulASI.getLiczbaKomunikatow(baza);
							liczbaZasobow = modulASI.getLiczbaZasobow(baza);
						} catch (ModulAkcjiSynchronizowanychException e) {
							Log.e(TAG,"przygotujKomunikatyDoWyslania",e);
							throw new SynchronizacjaException(("problemy tworzenia pliku do wysłania"),R.string.synch_exp_zip_two,  klasaSynch);
						}
						// A class has work when its messages plus resources exceed zero; for
						// example, 2 messages and 1 resource give 3.
						int liczbaKomZas = liczbaKomunikatow + liczbaZasobow;
						liczbaKomZasGrupy = liczbaKomZasGrupy + liczbaKomZas;
						// A class whose name contains ZamowieniaSynchronizacja closes the current
						// group and opens a new one with an order title, and classes after it join
						// the new group. Example: A has 3, the order class 2, B 0. A's task stays
						// in the group named after the module, which is queued because 5 − 2 = 3 >
						// 0. The new group, titled Wysyłka 2 zamówień, takes the order and B
						// tasks, and its total restarts at 2.
						if(klasaSynch!=null && klasaSynch.contains("ZamowieniaSynchronizacja")){
							if(liczbaKomZas <=0){
								opisGrupy = "Zamówienia synchronizacja";
							}else{
								// A count of exactly 1 uses the form zamówienia; any larger count
								// uses zamówień.
								opisGrupy = "Wysyłka " + liczbaKomZas + (liczbaKomZas==1?" zamówienia":" zamówień");
							}
							// zadania wcześniejszych klas trafiają do kolejki w dotychczasowej grupie
							if (liczbaKomZasGrupy - liczbaKomZas > 0) {
								// The earlier group is queued only if the classes before the order
								// class had work. If their total was zero, their tasks are dropped
								// along with that group.
								kolejkaDoSynchronizacjiAkt.dodajGrupe(grModulu);
							}
							// The total restarts at the order class's own count, so work from
							// earlier classes does not count toward queuing the order group.
							liczbaKomZasGrupy = liczbaKomZas;
							// pobierz grupę zamówień
							blokHistZam = blokDAO.getDostepnyBlok("HISTZAM");
							grModulu = new GrupaSynchronizacji(
									GrupaSynchronizacji.TYP.KONFIGURACJA,
									opisGrupy,
									"",
									true,
									true,
									false);
						}
						// Every class gets a task, even one with zero work, and the last argument
						// carries that class's own count.
						grModulu.dodajSynchronizacjeModulu(klasaSynch,1, null, liczbaKomZas);
					}
					// dodaj komunikaty historii zamówień do zamówień
					if (blokHistZam != null) {
						// HISTZAM download and import are appended to whichever group is current
						// after the loop. When an order class exists, that is the order group.
						grModulu.dodajPobranieBloku(blokHistZam, null, 10,
								getEhParams(blokHistZam, null,
										wersjaProgramu, null, null, null),
								true);
						grModulu.dodajImportBloku(blokHistZam, null, 5, true);
					}
					// jeśli zadnie moduły i bloki zwracają coś do powinno być
					// dodane do kolejki
					if (blokHistZam != null || liczbaKomZasGrupy > 0) {
						kolejkaDoSynchronizacjiAkt.dodajGrupe(grModulu);
					}
				}
			}
			
			
			
			
			// ########### DANE POH
			if (uzytkownik.isTypuPhMobiz()) {
				// Only users for whom isTypuPhMobiz is true get this group, which holds the
				// PLANY_SPR, WINDYKACJA and TRASOWKI blocks. It is queued even when none of the
				// three blocks exists.
				GrupaSynchronizacji grDanychDlaPH = new GrupaSynchronizacji(
						GrupaSynchronizacji.TYP.DANE_PH,
						"Pobranie danych dla PH",
						"",
						true,
						true,
						false);

				// ############# PLANY
				Blok blokPlanySpr = blokDAO.getDostepnyBlok("PLANY_SPR");
				if (blokPlanySpr != null) {
					grDanychDlaPH.dodajPobranieBloku(blokPlanySpr, null, 10,
							getEhParams(blokPlanySpr, null,
									wersjaProgramu, null, null, null),
							true);
					grDanychDlaPH.dodajImportBloku(blokPlanySpr, null, 20, true);
				}

				// ############ WINDYKACJA
				Blok blokWindykacja = blokDAO
						.getDostepnyBlok("WINDYKACJA");
				if (blokWindykacja != null) {
					grDanychDlaPH.dodajPobranieBloku(blokWindykacja, null, 10,
							getEhParams(blokWindykacja, null,
									wersjaProgramu, null, null, null),
							true);
					grDanychDlaPH.dodajImportBloku(blokWindykacja, null, 20,
							true);
				}

				// ############# TRASOWKI
				Blok blokTrasowki = blokDAO
						.getDostepnyBlok("TRASOWKI");
				if (blokTrasowki != null) {
					grDanychDlaPH.dodajPobranieBloku(blokTrasowki, null, 10,
							getEhParams(blokTrasowki, null,
									wersjaProgramu, null, null, null),
							true);
					grDanychDlaPH.dodajImportBloku(blokTrasowki, null, 20,
							true);
				}
				
				kolejkaDoSynchronizacjiAkt.dodajGrupe(grDanychDlaPH);
			}

			// ############# OFERTA -bloki spoza grup cenników
			GrupaSynchronizacji grOferta = new GrupaSynchronizacji(
					GrupaSynchronizacji.TYP.OFERTA,
					"Pobranie danych o produktach",
					"",
					true,
					true,
					false);
			// ############# OFERTA
			Blok blokOferta = blokDAO.getDostepnyBlok("OFERTA");
			// Without an OFERTA block, the whole offer group is skipped, including PROMOCJE and
			// the second KONTRAHENCI pass.
			if (blokOferta != null) {
				grOferta.dodajPobranieBloku(blokOferta, null, 80,
						getEhParams(blokOferta, null,
								wersjaProgramu, null, null, null),
						true);
				grOferta.dodajImportBloku(blokOferta, null, 320, true);

				// ############ PROMOCJE
				Blok blokPromocje = blokDAO
						.getDostepnyBlok("PROMOCJE");
				if (blokPromocje != null) {
					grOferta.dodajPobranieBloku(blokPromocje, null, 80,
							getEhParams(blokPromocje, null,
									wersjaProgramu, null, null, null),
							true);
					grOferta.dodajImportBloku(blokPromocje, null, 320, true);
				}

				// ############ KONTRAHENCI 2
				if (blokKontrahenci != null) {
					// KONTRAHENCI is downloaded and imported a second time, after the offer data,
					// and is followed by the po_kh2 task-list refresh. This reuses the Blok object
					// from the configuration group.
					grOferta.dodajPobranieBloku(blokKontrahenci, null, 1,
							getEhParams(blokKontrahenci, null,
									wersjaProgramu, null, null, null),
							true);
					grOferta.dodajImportBloku(blokKontrahenci, null, 4,
							true);
					grOferta.dodajOdswiezenieListyZadan("po_kh2", 1);
				}

				kolejkaDoSynchronizacjiAkt.dodajGrupe(grOferta);
			}
			// ########## PLIKI
			ZalacznikiDAO zalacznikDao = new ZalacznikiDAO(baza);
			GrupaSynchronizacji grPobraniePlikow = new GrupaSynchronizacji(
					GrupaSynchronizacji.TYP.KONFIGURACJA,
					"Pobranie plikow",
					"",
					true,
					true,
					false);
			
			// Adds one content download task for each client message code returned by
			// WiadomosciKhSynchroDAO. The code is passed as the id_wiad parameter.
			for(Integer kodWiadKlienta:new WiadomosciKhSynchroDAO(baza).getKodyWiadomoscDoPobraniaTresci()){
				//pobierz treść wiadomości klienta
				ParametryZadania params = new ParametryZadania();
				params.add(new Parametr("id_wiad", ""+kodWiadKlienta));
				grPobraniePlikow.dodajSynchronizacjeModulu(ZawartWiadKlientaSynchronizacja.class.getName(), 10, params, -1);
			}
			
			for (ZalacznikWiadomosci zalacznikZListy : zalacznikDao.getZalacznikiDoSynchronizacji()) {
				//pobierz elementy z załącznika
				ParametryZadania params = new ParametryZadania();
				// Each attachment task carries the attachment id, its message id and its stored
				// path as org_nazwa. String concatenation turns a null path into the text null.
				params.add(new Parametr("id", zalacznikZListy.getId()+""));
				params.add(new Parametr("id_wiad", zalacznikZListy.getId_wiadomosci() + ""));
				params.add(new Parametr("org_nazwa", zalacznikZListy.getSciezka()+""));
				grPobraniePlikow.dodajSynchronizacjeModulu(ZalacznikiSynchronizacja.class.getName(), 10, params, -1);
			}
			
			// The file group is queued only when at least one message or attachment task was
			// added.
			if(grPobraniePlikow.getIloscZadan()>0){
				kolejkaDoSynchronizacjiAkt.dodajGrupe(grPobraniePlikow);
			}
			
			// ######### CENNIKI - grupa dla każdego cennika
			Blok blokCennik = blokDAO.getDostepnyBlok("CENNIK");
			// Price-list groups come last and go straight into the queue. A null client means no
			// filter and the full-sync rules for default enablement.
			if (blokCennik != null) {
				dodajZadaniaAktualizacjiCennikow(context, baza, uzytkownik, blokCennik,kolejkaDoSynchronizacjiAkt,wersjaProgramu, null);
			}



			
		} catch (BazaSqlException ex) {
			Log.e(TAG, "getZadaniaSynchronizacji", ex);
			throw new SynchronizacjaException(
					"Blad odczytu kolejki synchronizacji", R.string.synch_exp_logowanie, "");
		}
		return kolejkaDoSynchronizacjiAkt;
	}

	/**
	 * Queues the configuration group and then a separate group for each requested module class.
	 * Unlike the full builder, the order class never shares a group with other classes. No update,
	 * PH, offer, file or price-list groups are produced.
	 */
	public static KolejkaSynchronizacji getKolejkaAktualnaKlasaSynchro(BazaInterface baza,
			Context context, UzytkownikInterface uzytkownik, KlasyDoSynchronizacji klasySynchro)
			throws SynchronizacjaException {
		Log.d(TAG, "getKolejkaAktualnaKlasaSychro");
		String wersjaProgramu = Wersja.getWersja(context);
		KolejkaSynchronizacji kolejkaDoSynchronizacjiAkt = new KolejkaSynchronizacji();
		try {
			BlokAdm blokDAO = new BlokAdm(baza);
			ModulAdm modulDAO = new ModulAdm(baza);

			// ############# KONFIG
			GrupaSynchronizacji grKonfiguracja = new GrupaSynchronizacji(
					GrupaSynchronizacji.TYP.KONFIGURACJA,
					"Pobranie konfiguracji",
					"",
					true,
					false,
					false);

			Blok blokKonfiguracja = blokDAO.getDostepnyBlok("KONFIGURACJA");
			if (blokKonfiguracja != null) {
				grKonfiguracja.dodajPobranieBloku(blokKonfiguracja, null, 1,
						getEhParams(blokKonfiguracja, null,
								wersjaProgramu, null, null, null),
						true);
				grKonfiguracja.dodajImportBloku(blokKonfiguracja, null, 4, true);
				grKonfiguracja.dodajOdswiezenieListyZadan("po_konf", 1);
			} else {
				Log.e(TAG, "Brak bloku konfiguracja");
			}
			
			kolejkaDoSynchronizacjiAkt.dodajGrupe(grKonfiguracja);
			
			new MenadzerAktualizacji(context, baza);
			if(klasySynchro!=null){
				Log.d(TAG,klasySynchro.toString());
				for(String pojedynczaKlasaSynchro:klasySynchro.getKlasySynchroList()){
					Log.d(TAG,"pojedynczaKlasaSynchro="+pojedynczaKlasaSynchro);
					// Each class is resolved to its module on its own. An unknown class, or a
					// module that is not synchronized, is logged as a warning and skipped without
					// failing the queue.
					Modul m = modulDAO.getModulByKlasaSynch(pojedynczaKlasaSynchro);
					if(m!=null){
						if(m.isSynchronizowany()){
								ModulAkcjiSynchronizowanychInterface modulASI = SynchronizacjaUtils.getModulAkcjiSynchronizowanychInterfaceByName(pojedynczaKlasaSynchro);
								int liczbaKomunikatow;
								int liczbaZasobow;
								try {
									liczbaKomunikatow = modulASI.getLiczbaKomunikatow(baza);
									liczbaZasobow = modulASI.getLiczbaZasobow(baza);
								} catch (ModulAkcjiSynchronizowanychException e) {
									Log.e(TAG,"przygotujKomunikatyDoWyslania",e);
									// A failure to count a module's messages or resources aborts
									// the whole queue, and the failing class name goes into the
									// exception.
									throw new SynchronizacjaException(("problemy tworzenia pliku do wysłania"),R.string.synch_exp_zip_two, pojedynczaKlasaSynchro);
								}
								int liczbaKomZas = liczbaKomunikatow + liczbaZasobow;
								// nazwa grupy
								String opisGrupy = m.getNazwa() + " synchronizacja";
								// blok historii zamówień
								Blok blokHistZam = null;
								// Uses the same title rule as the full builder. HISTZAM is
								// attached only to the order class's group.
								if(pojedynczaKlasaSynchro!=null && pojedynczaKlasaSynchro.contains("ZamowieniaSynchronizacja")){
									if(liczbaKomZas <=0){
										opisGrupy = "Zamówienia synchronizacja";
									}else{
										opisGrupy = "Wysyłka " + liczbaKomZas + (liczbaKomZas==1?" zamówienia":" zamówień");
									}
									blokHistZam = blokDAO.getDostepnyBlok("HISTZAM");
								}
								// grupa modułu
								GrupaSynchronizacji grModulu = new GrupaSynchronizacji(
										GrupaSynchronizacji.TYP.KONFIGURACJA,
										opisGrupy,
										"",
										true,
										true,
										false);
								Log.d(TAG,"dodajSynchronizacjeModulu " + pojedynczaKlasaSynchro + " "+liczbaKomZas);
								grModulu.dodajSynchronizacjeModulu(pojedynczaKlasaSynchro,1, null, liczbaKomZas);
								
								// jeśli jest zamówienie dodaj elementy do pobrania zamówienia
								if (blokHistZam != null) {
									grModulu.dodajPobranieBloku(blokHistZam, null, 10,
											getEhParams(blokHistZam, null,
													wersjaProgramu, null, null, null),
											true);
									grModulu.dodajImportBloku(blokHistZam, null, 5, true);
								}
								// przy braku wykonania zadań nie dodawaj niewykonanych elementów
								if(blokHistZam!=null || liczbaKomZas > 0){
									// A class with no work is still queued if it is the order
									// class and HISTZAM exists; otherwise it is left out.
									kolejkaDoSynchronizacjiAkt.dodajGrupe(grModulu);
								}
						}else{
							Log.w(TAG,"Proba synchronizacji modulu niesynchronizowanego "+pojedynczaKlasaSynchro);
						}
					}else{
						Log.w(TAG,"Nie znaleziono modulu aktywnego "+pojedynczaKlasaSynchro);
					}
				}
			}
		} catch (BazaSqlException ex) {
			Log.e(TAG, "getZadaniaSynchronizacji", ex);
			throw new SynchronizacjaException(
					"Blad odczytu kolejki synchronizacji", R.string.synch_exp_logowanie, "");
		}
		return kolejkaDoSynchronizacjiAkt;
	}

	/**
	 * Queues configuration, then a regeneration group with a fixed run of pauses if any
	 * regeneration task was added, then the price-list groups. When klient is non-null, both price
	 * helpers query only that client's rows and apply the single-client rules.
	 */
	public static KolejkaSynchronizacji getKolejkaOdswiezeniaCennika(BazaInterface baza, Context context, UzytkownikInterface uzytkownik,
			KlientInterface klient) throws SynchronizacjaException{
		Log.d(TAG, "getKolejkaOdswiezenieCennika");
		String wersjaProgramu = Wersja.getWersja(context);
		KolejkaSynchronizacji kolejkaDoSynchronizacjiAkt = new KolejkaSynchronizacji();
		try {
			BlokAdm blokDAO = new BlokAdm(baza);
			new ModulAdm(baza);

			// ############# KONFIG
			GrupaSynchronizacji grKonfiguracja = new GrupaSynchronizacji(
					GrupaSynchronizacji.TYP.KONFIGURACJA,
					"Pobranie konfiguracji",
					"",
					true,
					false,
					false);

			Blok blokKonfiguracja = blokDAO.getDostepnyBlok("KONFIGURACJA");
			if (blokKonfiguracja != null) {
				grKonfiguracja.dodajPobranieBloku(blokKonfiguracja, null, 1,
						getEhParams(blokKonfiguracja, null,
								wersjaProgramu, null, null, null),
						true);
				grKonfiguracja.dodajImportBloku(blokKonfiguracja, null, 4, true);
				grKonfiguracja.dodajOdswiezenieListyZadan("po_konf", 1);
			} else {
				Log.e(TAG, "Brak bloku konfiguracja");
			}
			
			kolejkaDoSynchronizacjiAkt.dodajGrupe(grKonfiguracja);
			
			GrupaSynchronizacji grPrzegenerowanieCennika = new GrupaSynchronizacji(
					GrupaSynchronizacji.TYP.KONFIGURACJA,
					"Przegenerowanie cennika",
					"",
					true,
					true,
					false);
			// Regeneration tasks go into their own group here, not into the configuration group as
			// in a full sync.
			int ileZadanPrzegenerownia = dodajZadaniaPrzegenerowaniaCennikow(context, baza, uzytkownik, grPrzegenerowanieCennika,klient);
			Log.d(TAG,"ileZadanPrzegenerownia = "+ileZadanPrzegenerownia);
			// The group is queued only when at least one regeneration task was added.
			// OCZEKIWANIE_NA_PRZEGENEROWANIE_CENNIKOW_SEKUND, currently 60, sets how many pauses
			// are added after those tasks inside the group.
			if (ileZadanPrzegenerownia > 0) {
				// 1 minuta czekania
				for(int i=0;i<OCZEKIWANIE_NA_PRZEGENEROWANIE_CENNIKOW_SEKUND;i++){
					// Each call adds one pause of 1, so the loop adds as many pauses as the
					// constant's value.
					grPrzegenerowanieCennika.dodajPrzerwe(1);
				}
				// ilość sekund przerwy dana stałą
				kolejkaDoSynchronizacjiAkt.dodajGrupe(grPrzegenerowanieCennika);
			}
			
			// dodaj grupę cennikową
			Blok blokCennik = blokDAO.getDostepnyBlok("CENNIK");
			if (blokCennik != null) {
				// Price-list groups are appended after the regeneration group, so in the queue
				// they come after its pauses.
				dodajZadaniaAktualizacjiCennikow(context, baza, uzytkownik, blokCennik,kolejkaDoSynchronizacjiAkt,wersjaProgramu, klient);
			}

		} catch (BazaSqlException ex) {
			Log.e(TAG, "getZadaniaSynchronizacji", ex);
			throw new SynchronizacjaException(
					"Blad odczytu kolejki synchronizacji", R.string.synch_exp_logowanie, "");
		}
		return kolejkaDoSynchronizacjiAkt;
	}
	
	/**
	 * @param kolejkaSynchronizacji
	 * @param wersjaProgramu
	 * @throws BazaSqlException
	 */
	private static void dodajZadaniaAktualizacjiCennikow(Context context, BazaInterface baza,
			UzytkownikInterface uzytkownik, Blok blokCennik,
			KolejkaSynchronizacji kolejkaSynchronizacji, String wersjaProgramu, KlientInterface tylkoDlaTegoKlienta)
			throws BazaSqlException {
		// Reads one row per client–supplier link, sorted by client short name. With a client
		// filter, the client code is bound as its decimal string to the single placeholder.
		String sql = " select "						
				+ " kl.kod, kl.skrot, d.kod, d.nazwa, kd.oferta_kod, kd.oferta_data_oferty, kd.oferta_data_oferty_serwer, kd.synch_data_akt "
				+ " from klienci kl, klienci_dostawcy kd, dostawcy d "
				+ " where kl.kod = kd.klient_kod and d.kod = kd.dostawca_kod "
				+ (tylkoDlaTegoKlienta!=null?" and kl.kod=? ":"")
				+ " order by kl.skrot ";

		
		Cursor c = null;
		try {
			c = baza.rawQuery(
					sql,
					tylkoDlaTegoKlienta!=null?new String[]{String.valueOf(tylkoDlaTegoKlienta.getKod())}:null);
			TrasowkiDAO trasowkiDAO = new TrasowkiDAO(context,baza);
			BlokAdm blokiDAO = new BlokAdm(baza);
			
			Blok blokKh = blokiDAO.getDostepnyBlok("KONTRAHENCI");
			if(blokKh!=null){
				DBUtils.strToTimestampDB(blokKh.getData());			
			}
			int liczbaNieTrasowek = 0;
			int liczbaTrasowek = 0;
			// Group count before any price-list group. The route separator is later inserted at
			// this index, ahead of every price group.
			int indeksSep1 = kolejkaSynchronizacji.getIloscGrup();
			// All route plans are loaded once and reused for every row when checking whether a
			// client is on today's route.
			List<Trasowka> trasowkiWszystkie = TrasowkiDAO.getTrasowkiZBazyZDnia(baza, false, null);
			// An empty result adds no price groups and no separators.
			if (c.moveToFirst()) {
				do {
					int kodKlienta = c.getInt(0);
					String nazwaKlienta = c.getString(1);
					int kodDostawcy = c.getInt(2);
					String nazwaDostawcy = c.getString(3);
					// The offer code read here becomes the kodOferty parameter of both the
					// price-list and template downloads.
					Integer kodOferty = c.getInt(4);
					String opisGrupyGorny = "Cennik "+nazwaKlienta;
					String opisGrupyDolny = nazwaDostawcy;
					Date dataOfertyLokalnej = DBUtils.strToTimestampDB(c.getString(5));
					DBUtils.strToTimestampDB(c.getString(6));
					Date dataOstatniejAktualizacjiOferty = DBUtils.strToTimestampDB(c.getString(7));
					
					boolean domyslnieWlaczone = true;
					boolean jestWTrasowceNaDzis = trasowkiDAO.jestKlientWTrasowceNaDzis(kodKlienta, trasowkiWszystkie);
					// domyślne włączenie ustalane tylko przy pełnej synchronizacji
					if(tylkoDlaTegoKlienta==null){
						if(	(Kalendarz.jestDzisiejszaData(dataOfertyLokalnej)) ||
								(uzytkownik.isTypuPhMobiz() && (!jestWTrasowceNaDzis))
								){
							domyslnieWlaczone = false;
						}else{
							domyslnieWlaczone = true;
						}
					}
					// The (aktualny) suffix appears only when the group is off because the local
					// offer date is today. In single-client mode domyslnieWlaczone stays true, so
					// the suffix never appears there.
					if(!domyslnieWlaczone && Kalendarz.jestDzisiejszaData(dataOfertyLokalnej)){
						opisGrupyDolny +=" (aktualny)";
					}
					// The computed default and the today's-route flag go in as the fourth and
					// sixth constructor arguments.
					GrupaSynchronizacji grCennik = new GrupaSynchronizacji(
							GrupaSynchronizacji.TYP.CENNIK,
							opisGrupyGorny,
							opisGrupyDolny,
							domyslnieWlaczone,
							true,
							jestWTrasowceNaDzis);
					// ############# CENNIK
					String nazwaPlikuTmp = new StringBuilder(String.valueOf(blokCennik.getNazwa())).append("_").append(kodKlienta)
							.append("_").append(kodDostawcy).toString();
					// For a block named N, client 12 and supplier 3, the temporary file name is
					// N_12_3. The supplier code goes to getEhParams as kodFilii. The link's
					// last-update date is passed so that dataAkt uses it instead of the block
					// date.
					grCennik.dodajPobranieBloku(blokCennik, nazwaPlikuTmp, 80, getEhParams(blokCennik, kodKlienta,
							wersjaProgramu, dataOstatniejAktualizacjiOferty, kodOferty, kodDostawcy), true);
					grCennik.dodajImportBloku(blokCennik, nazwaPlikuTmp, 200, true);
					BlokAdm blokDAO = new BlokAdm(baza);
					// SZABLONY is looked up for every row through a fresh BlokAdm. When it exists,
					// its tasks follow the price-list tasks in the same group, under a file name
					// built the same way.
					Blok blokSzablony = blokDAO.getDostepnyBlok("SZABLONY");
					if (blokSzablony != null) {
						nazwaPlikuTmp = new StringBuilder(String.valueOf(blokSzablony.getNazwa())).append("_").append(kodKlienta)
								.append("_").append(kodDostawcy).toString();
						grCennik.dodajPobranieBloku(blokSzablony, nazwaPlikuTmp, 40, getEhParams(blokSzablony,
								kodKlienta, wersjaProgramu, dataOstatniejAktualizacjiOferty, kodOferty, kodDostawcy),
								true);
						grCennik.dodajImportBloku(blokSzablony, nazwaPlikuTmp, 100, true);
					}
					if (jestWTrasowceNaDzis) {
						// dodania na górę listy
						kolejkaSynchronizacji.dodajGrupe(grCennik, kolejkaSynchronizacji.getIloscGrup() - liczbaNieTrasowek);
						liczbaTrasowek++;
					} else {
						// dodanie na koniec
						kolejkaSynchronizacji.dodajGrupe(grCennik);
						liczbaNieTrasowek++;
					}
				} while (c.moveToNext());
				//dodaj seperator cennik z trasowek
				if(uzytkownik.isTypuPhMobiz()){
					//dodaj sepearator trasówek
					GrupaSynchronizacji grSeparator1 = new GrupaSynchronizacji(GrupaSynchronizacji.TYP.SEPARATOR, "separator1", true, "CENNIKI Z TRASÓWKI NA DZIŚ", liczbaTrasowek==0, true);
					// dodaj numerycznie na liście przed grupą cennika
					kolejkaSynchronizacji.dodajGrupe(grSeparator1,indeksSep1);
					GrupaSynchronizacji grSeparator2 = new GrupaSynchronizacji(GrupaSynchronizacji.TYP.SEPARATOR, "separator2", false, "POZOSTAŁE CENNIKI", liczbaNieTrasowek==0, true);
					// Continuing the example: after the first separator there are 9 groups, so the
					// second goes at 9 − 1 = 8, between Z and X.
					kolejkaSynchronizacji.dodajGrupe(grSeparator2,kolejkaSynchronizacji.getIloscGrup() - liczbaNieTrasowek);
				}else{
					//dodaj separator tylko cenników
					GrupaSynchronizacji grSeparator2 = new GrupaSynchronizacji(GrupaSynchronizacji.TYP.SEPARATOR, "separator2", true, "CENNIKI", liczbaNieTrasowek==0, true);
					// Non-PH users get one separator, placed ahead of the non-route groups. Any
					// route groups added for them stay above it.
					kolejkaSynchronizacji.dodajGrupe(grSeparator2,kolejkaSynchronizacji.getIloscGrup() - liczbaNieTrasowek);
				}
			}
		} catch (BazaSqlException e) {
			Log.e(TAG, "getOfertyKlienta", e);
			// The error is rethrown unchanged so that the calling builder turns it into
			// SynchronizacjaException.
			throw e;
		} finally {
			// The cursor is closed on every path, including when a query or route lookup throws.
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
	}


	/**
	 * Dodaje do grupy zadania przegenerowania cenników klientów
	 * 
	 * @param c
	 *            Kontekst
	 * @param baza
	 *            Baza danych
	 * @param uzytkownik
	 *            Zalogowany użytkownik
	 * @param grupaZadanCennikow
	 *            Grupa, do której dodawane są zadania
	 * @param tylkoDlaTegoKlienta
	 *            Jeśli synchro pojedynczego klienta
	 * @return liczba dodanych zadań przegenerowania
	 */
	@SuppressWarnings("deprecation")
	private static int dodajZadaniaPrzegenerowaniaCennikow(Context c, BazaInterface baza, 
			UzytkownikInterface uzytkownik, GrupaSynchronizacji grupaZadanCennikow, KlientInterface tylkoDlaTegoKlienta) throws BazaSqlException {
		// Same join as the price-list query, but it reads company and branch codes plus both offer
		// dates. The client filter is bound in the same way.
		String sql = " select "						
				+ " kl.kod, d.kod_firmy, d.kod_filii, "
				+ " kd.oferta_data_oferty, kd.oferta_data_oferty_serwer "
				+ " from klienci kl, klienci_dostawcy kd, dostawcy d "
				+ " where kl.kod = kd.klient_kod and d.kod = kd.dostawca_kod "
				+ (tylkoDlaTegoKlienta!=null?" and kl.kod = ? ":"")
				+ " order by kl.skrot ";
		Cursor curDostawcy = null;
		int ileWyslanoZadaniaPrzegenerowania = 0;
		try {
			curDostawcy = baza.rawQuery(
					sql,
					tylkoDlaTegoKlienta!=null?new String[]{String.valueOf(tylkoDlaTegoKlienta.getKod())}:null);
			// iterowanie po kolejnych powiązaniach klient - dostawca
			TrasowkiDAO trasowkiDAO = new TrasowkiDAO(c, baza);
			boolean wyslacZadanie;
			//		dodaj elementy przegenerowania cennika dla kontrahenta
			List<Trasowka> trasowkiWszystkie = TrasowkiDAO.getTrasowkiZBazyZDnia(baza, false, null);
			if (curDostawcy.moveToFirst()) {
				do {
					// Data oferty u klienta
					Date dataOfertyLokalna = DBUtils.strToTimestampDB(curDostawcy.getString(3));
					// adata oferty na serwerze
					Date dataOfertySerwer = DBUtils.strToTimestampDB(curDostawcy.getString(4));
					//jeśli jest pełna synchronizacja wszystkich właczonych + cennika
					if (tylkoDlaTegoKlienta==null) {
						// jeśli to nie jest trasówka lub w trasówce i PH
						if (	(!Kalendarz.jestDzisiejszaData(dataOfertySerwer))
								&& (!uzytkownik.isTypuPhMobiz() || trasowkiDAO.jestKlientWTrasowceNaDzis(curDostawcy.getInt(0), trasowkiWszystkie))
								){
							// Full mode sends a task when the server offer date is not today and
							// the user is either not a PH user or has the client on today's route.
							// This uses the server date, whereas default enablement in the other
							// helper uses the local date.
							wyslacZadanie = true;
						}else{
							wyslacZadanie = false;
						}
					}else {
						//jeśli jest pojedyncza synchronizacja cennika dla dnia
						if (Kalendarz.jestDzisiejszaData(dataOfertySerwer)) {
							// jeśli data oferty jest dzisiejsza to ignoruj
							// przegenerowanie
							wyslacZadanie = false;
						}else {
							// Single-client mode ignores route plans: a task is sent whenever the
							// server offer date is not today.
							wyslacZadanie = true;
						}
					}
					if(wyslacZadanie){
						// Each task receives the client code, the supplier's company and branch
						// codes, and an empty program version.
						grupaZadanCennikow.dodajSynchronizacjeModulu(ZadanieCennikaSynchronizacja.class.getName(), 20, 
								getParamsModulu(curDostawcy.getInt(0), curDostawcy.getInt(1), curDostawcy.getInt(2),null), -1);
						ileWyslanoZadaniaPrzegenerowania++;
					}
				} while (curDostawcy.moveToNext());
			}
		} catch (BazaSqlException e) {
			Log.e(TAG, "getOfertyKlienta", e);
			throw e;
		} finally {
			if (curDostawcy != null && !curDostawcy.isClosed()) {
				curDostawcy.close();
			}
		}
		// Only the refresh builder uses this count, to decide whether the regeneration group and
		// its pauses are queued.
		return ileWyslanoZadaniaPrzegenerowania;
	}

	/**
	 * Metoda statyczna generująca parametry zadania modułu
	 * 
	 * @param kodKh
	 *            Kod kontrahenta
	 * @param wersjaProgramu
	 *            Aktualna wersja programu
	 * @return Gotowa lista paramerów
	 */
	private static ParametryZadania getEhParams(Blok blok,Integer kodKh,
			String wersjaProgramu,
			Date dataAktZaleznaOdKoduKh,
			Integer kodOferty, Integer kodFilii) {
		// kodFirmy is always 1. A null branch or client becomes 0, a null offer code becomes an
		// empty string, and the version is passed as given.
		ParametryZadania p = new ParametryZadania();
		p.add(new Parametr("kodFirmy", "1"));
			p.add(new Parametr("kodFilii", kodFilii==null?"0":""+kodFilii));
		p.add(new Parametr("kodKh", kodKh==null?"0":""+kodKh));
		p.add(new Parametr("kodOferty", kodOferty==null?"":""+kodOferty));
		p.add(new Parametr("wersjaProg", wersjaProgramu));
		if(dataAktZaleznaOdKoduKh!=null){
			// An explicit date is used when one is supplied; price-list and template tasks pass
			// the link's last-update date.
			p.add(new Parametr("dataAkt", DBUtils.timestampDBToStr(dataAktZaleznaOdKoduKh)));
		}else{
			// With no explicit date, the block's own stored date is used.
			Date dzienPobraniaBloku = DBUtils.strToTimestampDB(blok.getData());
			Date chwileWczesniej = dzienPobraniaBloku;
			// dla rzeczywistych dat cofnięcie o 3 godziny
			if(dzienPobraniaBloku.getYear() > 100){
				// 10800000 ms is 3 × 3600 × 1000, i.e. three hours. Date.getYear counts from 1900,
				// so only dates more than 100 years past 1900 are moved back; earlier values are
				// sent unchanged.
				chwileWczesniej = new Date(dzienPobraniaBloku.getTime() - 10800000L);
			}
				p.add(new Parametr("dataAkt",DBUtils.timestampDBToStr(chwileWczesniej)));
		}
		return p;
	}
	
	
	/**
	 * Metoda statyczna generująca parametry zadania modułu
	 * 
	 * @param kodKh
	 *            Kod kontrahenta
	 * @param wersjaProgramu
	 *            Aktualna wersja programu
	 * @return Gotowa lista paramerów
	 */
	private static ParametryZadania getParamsModulu(Integer kodKh,Integer kodFirmy, Integer kodFilii,String wersjaProgramu) {
		ParametryZadania p = new ParametryZadania();
		// Plain concatenation is used here, so a null company or branch code is sent as the text
		// null. A null client becomes 0, and a null version becomes an empty string.
		p.add(new Parametr("kodFirmy", ""+kodFirmy));
		p.add(new Parametr("kodFilii", ""+kodFilii));
		p.add(new Parametr("kodKh", kodKh==null?"0":""+kodKh));
		p.add(new Parametr("wersjaProg", wersjaProgramu==null?"":wersjaProgramu));
		return p;
	}
	
	
	/**
	 * Metoda pobiera dane zalogowanego użytkownika z bazy danych
	 * 
	 * @param baza
	 *            Baza danych
	 * @return Obiekt reprezentujący zalogowanego użytkownika
	 */
	private static UzytkownikInterface getAktulneDaneUzytkownika(BazaInterface baza)
			throws SynchronizacjaException {
		try {
			UzytkownikSystemuAdm a = new UzytkownikSystemuAdm(baza);
			// Any database error is rethrown as SynchronizacjaException carrying only the original
			// message.
			return a.getUzytkownik();
		} catch (BazaSqlException e) {
			throw new SynchronizacjaException(e.getMessage());
		}
	}
}
