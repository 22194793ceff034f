package pl.fenvidor.pm.base.synchronizacja.komunikaty.parser.wyjatki;

/**
 * Format wiadomości jest niezgodny z tym, czego oczekuje parser.
 * 
 * 
 */
public class ParserZlyFormatException extends ParserException {
	private static final long serialVersionUID = -1769768152424684484L;

	/**
	 * Konstruktor
	 * 
	 * @param komunikat
	 *            opis błędu
	 */
	public ParserZlyFormatException(final String komunikat) {
		// A subclass of ParserException, so a catch of ParserException also catches this; it takes
		// no cause.
		super(komunikat);
	}
}
