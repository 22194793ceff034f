package pl.fenvidor.pm.base.synchronizacja.komunikaty.wyjatki;

/**
 * Wyjątek zgłaszany, gdy komunikat nie może zostać przetworzony przez menadżer
 * komunikatów
 * 
 * 
 */
public class MenadzerKomunikatowException extends Exception {
	/**
	 * Fixed so serialized instances stay compatible; changing it makes previously written data
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = -3512230665345378882L;

	/**
	 * Tworzy wyjątek menadżera komunikatów
	 * 
	 * @param komunikat
	 *            opis powodu zgłoszenia wyjątku
	 */
	public MenadzerKomunikatowException(final String komunikat) {
		super(komunikat);
	}

	/**
	 * Tworzy wyjątek menadżera komunikatów
	 * 
	 * @param komunikat
	 *            opis powodu zgłoszenia wyjątku
	 * @param przyczyna
	 *            oryginalny wyjątek
	 */
	public MenadzerKomunikatowException(final String komunikat, final Throwable przyczyna) {
		// Extends Exception directly, not PrzetwarzaczKomunikatuException, so neither catch
		// handles the other.
		super(komunikat, przyczyna);
	}
}
