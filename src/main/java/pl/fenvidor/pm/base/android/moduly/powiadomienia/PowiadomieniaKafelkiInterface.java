package pl.fenvidor.pm.base.android.moduly.powiadomienia;

import android.content.Context;

import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.moduly.Powiadomienie;

/**
 * A tile module implements this to supply the notification shown on its tile, built from the
 * database and context it is handed.
 */
public interface PowiadomieniaKafelkiInterface {
	// Tworzy treść do wyświetlenia
	/**
	 * Aby w module wyświetlić wiadomość należy:
	 * zwrócić Powiadomienie: (String tekst, R.drawable.tło, R.animation.animacja);
	 * String tekst - treść komunikatu 
	 * R.drawable.tlo - plik rysunku lub XML !!UWAGA
	 * !!R.anim.animacja - plik animacji ze sciezki: /res/anim/ UWAGA dla animacji w zakresach MENU teoretycznie pusty String !!
	 *  
	 * Całość w getView i ładnie się wyświetla
	 * 
	 * PUSTY String gdy komunikat nie jest uży8wany
	 * */
	Powiadomienie getPowiadomienie(BazaInterface baza, Context kontekst);
}
