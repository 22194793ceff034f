package pl.fenvidor.pm.base.synchronizacja.dane;

/**
 * Standaryzacja tekstu: małe litery, polskie znaki zastąpione łacińskimi
 */
public final class StandaryzacjaTekstu {
	/**
	 * Konstruktor prywatny, aby uniemożliwić tworzenie obiektów tej klasy
	 */
	private StandaryzacjaTekstu() {
	}

	/**
	 * Standaryzuje tekst i zwraca jako wynik
	 */
	public static String standaryzuj(final String tekst) {
		// Null in gives null out, and an empty string gives an empty string.
		if (tekst != null) {
			final StringBuilder sb = new StringBuilder();
			for (int i = 0; i < tekst.length(); i++) {
				// Lowercasing happens first, so capital Polish letters are mapped as well.
				// Example: "Łódź" becomes "lodz". Other accented characters are only lowercased.
				// Output length always equals input length.
				final char znak = Character.toLowerCase(tekst.charAt(i));
				if (znak == '\u0105') {
					sb.append('a');
				} else if (znak == '\u0119') {
					sb.append('e');
				} else if (znak == '\u0144') {
					sb.append('n');
				} else if (znak == '\u00f3') {
					sb.append('o');
				} else if (znak == '\u0107') {
					sb.append('c');
				} else if (znak == '\u015b') {
					sb.append('s');
				} else if (znak == '\u017c') {
					sb.append('z');
				} else if (znak == '\u017a') {
					sb.append('z');
				} else if (znak == '\u0142') {
					sb.append('l');
				} else {
					sb.append(znak);
				}
			}
			return sb.toString();
		}
		return null;
	}
}
