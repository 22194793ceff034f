package pl.fenvidor.pm.base.android.utils;

import java.io.UnsupportedEncodingException;

/**
 * Kodowanie do postaci Base64 (standardowy alfabet, dopełnienie znakami '=',
 * bez podziału na linie)
 */
public class Base64 {

	/** alfabet Base64 */
	private static final char[] ALFABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
			.toCharArray();

	private Base64() {
	}

	/**
	 * Koduje tekst do postaci Base64
	 * 
	 * @param tekst
	 *            tekst do zakodowania (bajty w UTF-8)
	 * @return zakodowany tekst
	 */
	public static String encodeString(final String tekst) {
		final byte[] bajty;
		try {
			bajty = tekst.getBytes("UTF-8");
		} catch (final UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return new String(encode(bajty));
	}

	/**
	 * Koduje całą tablicę bajtów do postaci Base64
	 * 
	 * @param dane
	 *            bajty do zakodowania
	 * @return znaki Base64
	 */
	public static char[] encode(final byte[] dane) {
		return encode(dane, dane.length);
	}

	/**
	 * Koduje początkowe bajty tablicy do postaci Base64
	 * 
	 * @param dane
	 *            bajty do zakodowania
	 * @param dlugosc
	 *            liczba bajtów od początku tablicy, które mają zostać
	 *            zakodowane
	 * @return znaki Base64
	 */
	public static char[] encode(final byte[] dane, final int dlugosc) {
		// Every started group of 3 bytes gives 4 characters; a short last group is padded with '='.
		final char[] wynik = new char[(dlugosc + 2) / 3 * 4];
		int we = 0;
		int wy = 0;
		while (we < dlugosc) {
			final int b0 = dane[we++] & 0xff;
			final int b1 = we < dlugosc ? dane[we++] & 0xff : -1;
			final int b2 = we < dlugosc ? dane[we++] & 0xff : -1;

			wynik[wy++] = ALFABET[b0 >>> 2];
			wynik[wy++] = ALFABET[((b0 & 0x03) << 4) | (b1 < 0 ? 0 : b1 >>> 4)];
			wynik[wy++] = b1 < 0 ? '=' : ALFABET[((b1 & 0x0f) << 2) | (b2 < 0 ? 0 : b2 >>> 6)];
			wynik[wy++] = b2 < 0 ? '=' : ALFABET[b2 & 0x3f];
		}
		return wynik;
	}
}
