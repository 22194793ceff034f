package pl.fenvidor.pm.base.android.synchronizacja.ui;

import java.util.List;

/**
 * Interfejs służący do prawidłowej komunikacji między fragmentami
 * 
 */
public interface SynchronizacjaInterface {
	/**
	 * Wyświetla podsumowanie ostatniej synchronizacji
	 * @param podsumowanie Lista obiektów z komentarzami zawierającymi treść podsumowania
	 */
	boolean showDialogPodsumowanieSynchronizacji(List<OpisSynchronizacjiPozycja> podsumowanie, OpisSynchronizacjiPozycja.Poziom poziom);
	/**
	 * Wywoływane po kliknięciu "zamknij" w dialogu podsumowującym synchronizację.
	 */
	void onPositiveClickDialogPodsumowanie();
	/**
	 * Wywoływane po synchronizacji w celu odświeżenia stanu danch pobranych z bazy/serwera
	 */
	void odswiezeniePoSynchronizacji();
}
