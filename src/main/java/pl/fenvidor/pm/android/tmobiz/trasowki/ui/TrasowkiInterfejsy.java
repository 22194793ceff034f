package pl.fenvidor.pm.android.tmobiz.trasowki.ui;

import pl.fenvidor.pm.base.android.trasowki.Czynnosc;
import pl.fenvidor.pm.base.android.trasowki.Trasowka;

/**
 * Listenery wybrane na potrzeby modułu
 */

public class TrasowkiInterfejsy {
	
	/**
	 * Listener wywolywany gdy dialog zostanie zamkniety
	 */
	public interface GpsDialogDoneListener {

		/**
		 * metoda wywolywana przy rozpoczeciu lub zakonczeniu wizyty
		 * 
		 * @param czynnosc
		 * @param start
		 * @param trasowka
		 * @param dlugosc
		 * @param szerokosc
		 */
		public void OnDialogDone(Czynnosc czynnosc, boolean start, Trasowka trasowka, double dlugosc, double szerokosc);
	}

}
