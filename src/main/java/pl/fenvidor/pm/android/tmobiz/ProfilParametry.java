package pl.fenvidor.pm.android.tmobiz;

/**
 * Parametry dla profilu
 *
 *
 */
public final class ProfilParametry {
	
	/**
	 * Adres synchronizacji domyślnie ustawiany
	 */
	public static final String ADRES_SYNCHRO = "http://synch.example/offline_synch.jsp";
}
