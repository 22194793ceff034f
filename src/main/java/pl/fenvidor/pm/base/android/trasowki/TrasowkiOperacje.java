package pl.fenvidor.pm.base.android.trasowki;

import android.util.Log;

import java.util.Date;

import pl.fenvidor.pm.base.android.synchronizacja.SYNCH_STATUS;
import pl.fenvidor.pm.base.android.ui.utils.Kalendarz;

/**
 * 
 * Klasa z metodami statycznymi operującymi na Trasówce.
 * 
 * 
 */
public class TrasowkiOperacje {


	/**
	 * Metoda zaznaczająca status, czas startu wykonywania oraz czas ostatniego startu wykonywania zadania.<br>
	 * Uwaga!<br>
	 * - Metoda nie zapisuje zmian w bazie danych.<br>
	 * - Metoda nie sprawdza czy zadanie było zablokowane.<br>
	 * 
	 * @param zadanie - aktualnie wykonywane zadanie
	 * @param dataStart - czas rozpoczęcia wykonywania zadania
	 * 
	 */
	public static void zaznaczStartZadania(Trasowka zadanie, Date dataStart, String gpsDl, String gpsSzer){
		// dataWykStart is set only on the first start and kept on resumes. dataWykStartLast moves
		// on every start, so the next stop counts only the latest segment. The GPS arguments are
		// not stored.
		if(zadanie!=null){
			if(zadanie.getDataWykStart()==null){
				zadanie.setDataWykStart(dataStart);
			}
			zadanie.setDataWykStartLast(dataStart);

			zadanie.setStatusWyk(STATUS_ZADANIA.W_TRAKCIE_WYKONANIA);		
		}
	}
	
	/**
	 * Metoda zaznaczająca status, czas zakończenia wykonywania oraz czas wykonania zadania.<br>
	 * Przy założeniu, że metoda TrasowkiOperacje.zaznaczStartZadania() została wywołana najpierw<br>
	 * Uwaga!<br>
	 * - Metoda nie zapisuje zmian w bazie danych.<br>
	 * - Metoda nie sprawdza czy zadanie było zablokowane.<br>
	 * 
	 * @param zadanie - aktualnie wykonywane zadanie
	 * @param dataStop - czas zakończenia wykonywania zadania
	 */
	public static void zaznaczStopZadania(Trasowka zadanie, Date dataStop){
		if(zadanie!=null){
			zadanie.setDataWykStop(dataStop);

			Integer czasWykonania = zadanie.getCzasWykonania();
			if(czasWykonania==null){
				czasWykonania=0;
			}
			// The duration accumulates across start/stop pairs from dataWykStartLast to dataStop.
			// For example, a stored 300 plus a 120 segment gives 420. A null stored value starts
			// from 0.
			czasWykonania+=Kalendarz.roznicaMiedzyDatamiSek(zadanie.getDataWykStartLast(), dataStop);
			zadanie.setCzasWykonania(czasWykonania);

			// The task becomes WYKONANE only when no activity is still open. Otherwise it drops to
			// NIEOKRESLONY, not back to W_TRAKCIE_WYKONANIA.
			if(TrasowkiOperacje.wykonanoWszystkieCzynnosciZadania(zadanie)){
				zadanie.setStatusWyk(STATUS_ZADANIA.WYKONANE);
			}else{
				zadanie.setStatusWyk(STATUS_ZADANIA.NIEOKRESLONY);
			}
		}
	}

	/**
	 * Metoda pozwalająca na całkowite zablokowanie zadania oraz wszystkich jego czynności.<br>
	 * Jeśli czynność nie była modyfikowana, to zostaje uznana za pominiętą<br>
	 * W innym przypadku zostawia dotychczasowy status<br>
	 * Uwaga!<br>
	 * - Metoda nie zapisuje zmian w bazie danych.<br>
	 * 
	 * @param zadanie - aktualnie wykonywane zadanie
	 */
	public static void zablokujZadanie(Trasowka zadanie){
		// An already blocked task is left untouched, so repeated calls do not move its dates. A
		// NIEDOTYCZY task keeps its activities unchanged.
		if(zadanie!=null && !zadanie.isZablokowane()){			
			if(!zadanie.isNieDotyczy() && zadanie.getCzynnosci()!=null){
				for(Czynnosc cz:zadanie.getCzynnosci()){
					// Activities never modified are first set to POMINIETE, which also stamps
					// their dates and zeroes their time. zablokujCzynnosc then keeps a WYKONANE or
					// NIEDOTYCZY status and turns everything else into POMINIETE.
					if(!cz.bylaModyfikacja()){
						TrasowkiOperacje.ustawStatusCzynnoscPominieta(cz);
					}
					TrasowkiOperacje.zablokujCzynnosc(cz);			
				}
			}
			zadanie.setZablokowane(true);

			if(zadanie.getDataWykStart()==null){
				zadanie.setDataWykStart(new Date());
			}
			zadanie.setDataWykStop(new Date());

			// Only an undetermined complete status is turned into WYKONANE. POMINIETE, NIEDOTYCZY
			// and the others are kept.
			if(STATUS_ZADANIA.NIEOKRESLONY.equals(zadanie.getStatusKompletny())){
				zadanie.setStatusWyk(STATUS_ZADANIA.WYKONANE);
			}
		}
	}

	/**
	 * Metoda ustawiajaca status zadania na POMINIETE.<br>
	 * Zadanie zostanie ustawione na Pominiete w kazdym przypadku.<br>
	 * Zadanie zostaje rowniez oznaczone do synchronizacji.
	 * 
	 * @param zadanie
	 */
	public static void ustawStatusZadaniePominiete(Trasowka zadanie){
		if(zadanie!=null){
			// Of the task status setters here, only this one marks the row for synchronization.
			zadanie.setSynchStatus(SYNCH_STATUS.WIERSZ_DO_SYNCHRONIZACJI.getKod());
			zadanie.setStatusWyk(STATUS_ZADANIA.POMINIETE);
			zadanie.setDataWykStart(new Date());
			zadanie.setDataWykStop(new Date());

			if (zadanie.getCzynnosci()!= null) {
				for(Czynnosc c: zadanie.getCzynnosci()){
					// NIEDOTYCZY activities keep their status. All others, including performed
					// ones, are overwritten to POMINIETE.
					if(!c.isNieDotyczy()){
						TrasowkiOperacje.ustawStatusCzynnoscPominieta(c);
					}
				}				
			}
		}
	}	


	/**
	 * Metoda ustawiajaca status zadania na NIE_DOTYCZY.<br>
	 * Zadanie zostanie ustawione na NIE_DOTYCZY w kazdym przypadku.
	 * 
	 * @param zadanie
	 */
	public static void ustawStatusZadanieNieDotyczy(Trasowka zadanie){
		if(zadanie != null) {
			zadanie.setStatusWyk(STATUS_ZADANIA.NIEDOTYCZY);
			zadanie.setDataWykStart(new Date());
			zadanie.setDataWykStop(new Date());
			// Any accumulated time is discarded. The activities are not changed.
			zadanie.setCzasWykonania(0);

			zadanie.setDataNPlanNWyk(new Date());
		}
	}
	
	/**
	 * Metoda ustawiająca status zadania na Wykonane
	 * 
	 * @param t - zadanie, więc trasowka
	 */
	public static void zaznaczStatusZadanieWykonane(Trasowka t ) {
		// No null check here, so a null task throws NullPointerException.
		t.setStatusWyk(STATUS_ZADANIA.WYKONANE);
	}

	/**
	 * Metoda zapisująca komentarz do zadania.<br>
	 * Uwaga!<br>
	 * - Metoda nie zapisuje zmian w bazie danych.<br>
	 * - Metoda nie sprawdza czy zadanie było zablokowane.<br>
	 * 
	 * @param zadanie - zadanie
	 * @param komentarz - komentarz do zapisania
	 */
	public static void zapiszKomentarzZadania(Trasowka zadanie, String komentarz){
		if(zadanie!=null){
			zadanie.setKomentarz(komentarz);
		}
	}

	/**
	 * Metoda zaznaczająca czas rozpoczęcia wykonywania czynności.<br>
	 * Uwaga!<br>
	 * - Metoda nie zapisuje zmian w bazie danych.<br>
	 * - Metoda nie sprawdza czy czynnosć była zablokowane.<br>
	 * 
	 * @param czynnosc - aktualnie wykonywana czynnosć
	 * @param dataStart - data rozpoczęcia wykonywania czynności
	 */
	public static void zaznaczStartCzynnosci(Czynnosc czynnosc, Date dataStart){
		if(czynnosc!=null){
			if(czynnosc.getDataWykStart()==null){
				czynnosc.setDataWykStart(dataStart);
			}
			czynnosc.setDataWykStartLast(dataStart);
		}	
	}

	/**
	 * Metoda zaznaczająca status wykonana, czas zakończenia wykonywania oraz czas wykonania czynności.<br>
	 * Uwaga!<br>
	 * - Metoda nie zapisuje zmian w bazie danych.<br>
	 * - Metoda nie sprawdza czy czynność była zablokowana.<br>
	 * 
	 * @param czynnosc - aktualnie wykonywana czynność
	 * @param dataStop - czas zakończenia wykonywania czynności
	 */
	public static void zaznaczStatusCzynnoscWykonana(Czynnosc czynnosc, Date dataStop){
		if(czynnosc!=null){
			czynnosc.setDataWykStop(dataStop);

			Integer czasWykonania = czynnosc.getCzasWykonania();
			if(czasWykonania==null){
				czasWykonania=0;
			}
			// Same accumulation as for the task: the stored time plus the segment from
			// dataWykStartLast to dataStop.
			czasWykonania+=Kalendarz.roznicaMiedzyDatamiSek(czynnosc.getDataWykStartLast(), dataStop);
			czynnosc.setCzasWykonania(czasWykonania);

			czynnosc.setStatusWyk(STATUS_ZADANIA.WYKONANE);
		}	
	}

	/**
	 * Metoda ustawiajaca status czynnosci na POMINIETE.<br>
	 * Uwaga!<br>
	 * - Metoda nie zapisuje zmian w bazie danych.<br>
	 * - Metoda nie sprawdza czy czynnosc był zablokowane.<br>
	 * 
	 * @param czynnosc - czynnosć do zmiany statusu
	 */
	public static void ustawStatusCzynnoscPominieta(Czynnosc czynnosc){
		if(czynnosc!=null){
			czynnosc.setStatusWyk(STATUS_ZADANIA.POMINIETE);
			czynnosc.setDataWykStart(new Date());
			czynnosc.setDataWykStop(new Date());
			czynnosc.setCzasWykonania(0);

			// Of the activity setters, only this one also stamps dataNPlanNWyk.
			czynnosc.setDataNPlanNWyk(new Date());
		}
	}

	/**
	 * Metoda ustawiajaca status czynnosci na NIE_DOTYCZY.<br>
	 * Uwaga!<br>
	 * - Metoda nie zapisuje zmian w bazie danych.<br>
	 * - Metoda nie sprawdza czy czynnosc był zablokowane.<br>
	 * 
	 * @param czynnosc - czynnosć do zmiany statusu
	 */
	public static void ustawStatusCzynnoscNieDotyczy(Czynnosc czynnosc){
		if(czynnosc!=null){
			czynnosc.setStatusWyk(STATUS_ZADANIA.NIEDOTYCZY);
			czynnosc.setDataWykStart(new Date());
			czynnosc.setDataWykStop(new Date());
			czynnosc.setCzasWykonania(0);
		}
	}

	/**
	 * Metoda ustawiajaca status czynnosci na WYKONANE.<br>
	 * Uwaga!<br>
	 * - Metoda nie zapisuje zmian w bazie danych.<br>
	 * - Metoda nie sprawdza czy czynnosc był zablokowane.<br>
	 * 
	 * @param czynnosc - czynnosć do zmiany statusu
	 */
	public static void ustawStatusCzynnoscWykonana(Czynnosc czynnosc){
		if(czynnosc!=null){
			czynnosc.setStatusWyk(STATUS_ZADANIA.WYKONANE);
			czynnosc.setDataWykStart(new Date());
			czynnosc.setDataWykStop(new Date());
			// Unlike zaznaczStatusCzynnoscWykonana, this resets the accumulated time to 0 and
			// overwrites both dates with the current time.
			czynnosc.setCzasWykonania(0);
		}
	}

	/**
	 * Metoda pozwalająca na całkowite zablokowanie czynności.<br>
	 * Jeśli czynnosć jest wykonana lub nie dotyczy to status nie jest zmieniany, <br>
	 * - w przeciwnym wypadku czynność uznaje sie za pominiętą<br>
	 * Uwaga!<br>
	 * - Metoda nie zapisuje zmian w bazie danych.<br>
	 * 
	 * @param czynnosc - czynność do zablokowania
	 */
	public static void zablokujCzynnosc(Czynnosc czynnosc){
		if(czynnosc!=null){
			czynnosc.setZablokowana(true);

			// The order of checks decides the result: a performed activity stays WYKONANE even if
			// isNieDotyczy would also hold.
			if(czynnosc.isWykonana()){
				czynnosc.setStatusWyk(STATUS_ZADANIA.WYKONANE);
			}else if(czynnosc.isNieDotyczy()){
				czynnosc.setStatusWyk(STATUS_ZADANIA.NIEDOTYCZY);
			} else{
				czynnosc.setStatusWyk(STATUS_ZADANIA.POMINIETE);
			}
		}
	}

	/**
	 * Metoda zapisująca komentarz do czynnosci.<br>
	 * Uwaga!<br>
	 * - Metoda nie zapisuje zmian w bazie danych.<br>
	 * - Metoda nie sprawdza czy czynnosc było zablokowane.<br>
	 * 
	 * @param czynnosc - czynność
	 * @param komentarz - komentarz do zapisania
	 */
	public static void zapiszKomentarzCzynnosci(Czynnosc czynnosc, String komentarz){
		if(czynnosc!=null){
			czynnosc.setKomentarz(komentarz);
		}
	}

	/**
	 * Metoda sprawdzająca, czy wszystkie czynności danego zadania są wykonane
	 * 
	 * 
	 * @param t
	 * @return true - jak wykonane <br>
	 * 		   false - gdy nie wykonane
	 */
	public static boolean wykonanoWszystkieCzynnosciZadania(Trasowka t){
		
		STATUS_ZADANIA tmpStatus;
		
		// A null or empty list gives true, so zaznaczStopZadania marks a task without activities
		// as WYKONANE. WYKONANE, POMINIETE and NIEDOTYCZY all count as finished.
		if (t.getCzynnosci() != null){

			for(Czynnosc c: t.getCzynnosci()){
				Log.d("statusCzynnosci", "statusCzynnosci: " + c.getStatusKompletny());
				
				tmpStatus = c.getStatusKompletny();
				if (tmpStatus.equals(STATUS_ZADANIA.NIEOKRESLONY)
						|| tmpStatus.equals(STATUS_ZADANIA.W_TRAKCIE_WYKONANIA)
						|| tmpStatus.equals(STATUS_ZADANIA.NOWE)
						|| tmpStatus.equals(STATUS_ZADANIA.BLEDNY_STATUS)) {
					return false;
				}
				
			}
		}
		
		// brak listy czynnosci lub brak czynnosci niezakonczonej
		return true;
	}
}
