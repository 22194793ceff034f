package pl.fenvidor.pm.base.synchronizacja.komunikaty.wyjatki;

/**
 * Wyjątek zgłaszany, gdy komunikat nie może zostać przetworzony.
 * 
 * 
 */
public class PrzetwarzaczKomunikatuException extends Exception {

	/**
	 * Fixed so serialized instances stay compatible; changing it makes previously written data
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = -4866023831679334464L;

	/**
	 * Tworzy standardowy wyjątek przetwarzacza komunikatów
	 * 
	 * @param komunikat
	 *            wiadomość wyjątku
	 */
	public PrzetwarzaczKomunikatuException(final String komunikat) {
		super(komunikat);
	}

	/**
	 * Tworzy standardowy wyjątek przetwarzacza komunikatów
	 * 
	 * @param komunikat
	 *            wiadomość wyjątku
	 * @param przyczyna
	 *            oryginalny wyjątek
	 */
	public PrzetwarzaczKomunikatuException(final String komunikat, final Throwable przyczyna) {
		// Checked exception: callers must catch or declare it. The cause is kept for getCause()
		// and the stack trace.
		super(komunikat, przyczyna);
	}

}
