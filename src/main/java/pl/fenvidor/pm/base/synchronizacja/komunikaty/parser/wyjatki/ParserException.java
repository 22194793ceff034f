package pl.fenvidor.pm.base.synchronizacja.komunikaty.parser.wyjatki;

/**
 * Wyjątek sygnalizujący błędy parsowania wiadomości.
 * 
 * 
 */
public class ParserException extends Exception {
	/**
	 * Fixed so serialized instances stay readable after the class changes; altering it breaks
	 * deserialization of previously written data.
	 */
	private static final long serialVersionUID = -616571145954759828L;

	/**
	 * Konstruktor wyjątku parsera
	 * 
	 * @param komunikat
	 *            opis wyjątku
	 */
	public ParserException(final String komunikat) {
		super(komunikat);
	}

	/**
	 * Konstruktor wyjątku parsera
	 * 
	 * @param komunikat
	 *            opis wyjątku
	 * @param przyczyna
	 *            powód zgłoszenia wyjątku
	 */
	public ParserException(final String komunikat, final Throwable przyczyna) {
		// Keeps the underlying error, so getCause() and the stack trace show what failed during
		// parsing.
		super(komunikat, przyczyna);
	}
}
