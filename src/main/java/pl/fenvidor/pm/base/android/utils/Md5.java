package pl.fenvidor.pm.base.android.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Skrót MD5 tekstu w postaci szesnastkowej
 */
public class Md5 {

	private Md5() {
	}

	/**
	 * Zamienia bajty na tekst szesnastkowy, dwa znaki (małe litery) na bajt
	 * 
	 * @param dane
	 *            bajty
	 * @return tekst szesnastkowy
	 */
	public static String convertToHex(final byte[] dane) {
		final StringBuilder sb = new StringBuilder(dane.length * 2);
		for (final byte b : dane) {
			sb.append(Character.forDigit((b >>> 4) & 0x0f, 16));
			sb.append(Character.forDigit(b & 0x0f, 16));
		}
		return sb.toString();
	}

	/**
	 * Zwraca skrót MD5 tekstu (bajty w UTF-8) jako 32 znaki szesnastkowe
	 * (małe litery)
	 * 
	 * @param tekst
	 *            tekst
	 * @return skrót MD5
	 */
	public static String MD5(final String tekst) {
		try {
			final MessageDigest md = MessageDigest.getInstance("MD5");
			return convertToHex(md.digest(tekst.getBytes("UTF-8")));
		} catch (final NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (final UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
