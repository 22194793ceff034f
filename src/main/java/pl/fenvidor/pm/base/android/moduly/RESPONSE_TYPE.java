package pl.fenvidor.pm.base.android.moduly;

/**
 * Typy responsów.
 * 
 * Plik komunikatów - zwykły moduł.
 * 
 * Plik binarny - moduł dla pobierania i wysyłania danych w postaci binarnej.
 * 
 */
public enum RESPONSE_TYPE {
	/**
	 * ModulAkcjiSynchronizowanychAbstract returns PLIK_KOMUNIKATOW by default.
	 */
	PLIK_KOMUNIKATOW, PLIK_BINARNY;
}
