/*
 * Stand-in for the back-office synchronization server, speaking the protocol of the app's Synchronizacja: block
 * downloads (header EH-MODUL) are answered with a ZIP of windows-1250 table-import text built from the back office
 * in stubs/serwer/biuro.txt, module uploads (header EH-COMMAND) with their <NAME>_RE acknowledgements, and the
 * three binary downloads with the files in stubs/serwer/pliki.
 * Start: java -cp target/test-classes:target/classes serwer.SerwerSynchronizacji <port, 0 = free> [stubs/serwer]
 */
package serwer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import pl.fenvidor.pm.base.synchronizacja.dane.Dana;
import pl.fenvidor.pm.base.synchronizacja.dane.Kolumna;
import pl.fenvidor.pm.base.synchronizacja.dane.StandaryzacjaTekstu;
import pl.fenvidor.pm.base.synchronizacja.dane.TypDanej;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.AktywneKomunikaty;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.Cialo;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.Komunikat;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.Naglowek;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.Stopka;
import pl.fenvidor.pm.base.synchronizacja.komunikaty.parser.Parser;

/**
 * Serwer synchronizacji: jeden adres, rodzaj żądania rozpoznawany po nagłówkach, autoryzacja HTTP Basic
 * login:md5(hasło). Dane biura (bloki, użytkownicy) wczytywane z pliku biuro.txt; to, co przychodzi z urządzeń,
 * trzymane w pamięci (getOdebrane), a przyjęte zamówienia trafiają do bloku HISTZAM.
 */
public class SerwerSynchronizacji {

	private static final Charset CP1250 = Charset.forName("windows-1250");
	private static final Pattern ZNACZNIK = Pattern.compile("\\{([^{}|]+)\\}");

	private final HttpServer http;
	private final File katalog;
	/** login -> hasło */
	private final Map<String, String> hasla = new LinkedHashMap<String, String>();
	/** nazwa bloku -> jego sekcje (|SQL| i |TABELA|) */
	private final Map<String, List<Sekcja>> bloki = new LinkedHashMap<String, List<Sekcja>>();
	/** komunikaty odebrane z urządzeń, wg typu */
	private final Map<String, List<Komunikat>> odebrane = new LinkedHashMap<String, List<Komunikat>>();
	/** załączniki wiadomości od PH: "<ekod>/<nazwa pliku>" -> zawartość */
	private final Map<String, byte[]> odebranePliki = new LinkedHashMap<String, byte[]>();
	/** kody nadane przez serwer, wg klucza lokalnego ("<login>/<rodzaj>/<kod lokalny>") */
	private final Map<String, Integer> nadaneKody = new HashMap<String, Integer>();
	private int nastepnyKod = 900001;

	/** Sekcja bloku: instrukcja SQL albo tabela z wierszami. */
	private static class Sekcja {
		String sql;
		String tabela;
		String[] kolumny;
		int klucz;
		/** D, U, I, J, albo N: wstaw tylko brakujące wiersze (wysyłane jako |SQL| insert ... where not exists) */
		String operacja;
		final List<String[]> wiersze = new ArrayList<String[]>();

		int kolumna(String nazwa) {
			return Arrays.asList(kolumny).indexOf(nazwa);
		}
	}

	private SerwerSynchronizacji(int port, File katalog) throws IOException {
		this.katalog = katalog;
		wczytajBiuro(new File(katalog, "biuro.txt"));
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::obsluz);
		http.start();
	}

	public static void main(String[] args) throws IOException {
		SerwerSynchronizacji serwer = start(args.length > 0 ? Integer.parseInt(args[0]) : 0,
				new File(args.length > 1 ? args[1] : "stubs/serwer"));
		System.out.println("Serwer synchronizacji: http://127.0.0.1:" + serwer.getPort() + "/offline_synch.jsp");
	}

	/** Uruchamia serwer z danymi z stubs/serwer (katalog bieżący = katalog projektu). */
	public static SerwerSynchronizacji start(int port) throws IOException {
		return start(port, new File("stubs/serwer"));
	}

	public static SerwerSynchronizacji start(int port, File katalog) throws IOException {
		return new SerwerSynchronizacji(port, katalog);
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** Komunikaty danego typu odebrane dotąd z urządzeń (np. DROID_ZAM). */
	public synchronized List<Komunikat> getOdebrane(String typ) {
		List<Komunikat> l = odebrane.get(typ);
		return l == null ? new ArrayList<Komunikat>() : new ArrayList<Komunikat>(l);
	}

	// ------------------------------------------------------------------ dane biura

	/**
	 * Plik biura: |UZYTKOWNIK|login|haslo, |BLOK|nazwa, a w bloku linie |SQL|... oraz tabele w formacie
	 * ImporterBlokow bez linii typów: |TABELA|nazwa, kolumny, liczba kolumn klucza, operacja, wiersze ||...,
	 * |KONIEC|. Linie puste i zaczynające się od # są pomijane.
	 */
	private void wczytajBiuro(File plik) throws IOException {
		List<String> linie = Files.readAllLines(plik.toPath(), StandardCharsets.UTF_8);
		List<Sekcja> blok = null;
		for (int i = 0; i < linie.size(); i++) {
			String l = linie.get(i).trim();
			if (l.isEmpty() || l.startsWith("#")) {
				continue;
			}
			if (l.startsWith("|UZYTKOWNIK|")) {
				String[] p = l.substring(12).split("\\|");
				hasla.put(p[0], p[1]);
			} else if (l.startsWith("|BLOK|")) {
				blok = new ArrayList<Sekcja>();
				bloki.put(l.substring(6), blok);
			} else if (l.startsWith("|SQL|")) {
				Sekcja s = new Sekcja();
				s.sql = l.substring(5);
				blok.add(s);
			} else if (l.startsWith("|TABELA|")) {
				Sekcja s = new Sekcja();
				s.tabela = l.substring(8);
				s.kolumny = linie.get(++i).trim().split("\\|", -1);
				s.klucz = Integer.parseInt(linie.get(++i).trim());
				s.operacja = linie.get(++i).trim();
				while (!(l = linie.get(++i).trim()).startsWith("|KONIEC|")) {
					String[] w = l.substring(2).split("\\|", -1);
					if (!l.startsWith("||") || w.length != s.kolumny.length) {
						throw new IOException(plik + ":" + (i + 1) + ": zły wiersz tabeli " + s.tabela);
					}
					s.wiersze.add(w);
				}
				blok.add(s);
			} else {
				throw new IOException(plik + ":" + (i + 1) + ": niedozwolona linia " + l);
			}
		}
	}

	private Sekcja tabela(String blok, String tabela) {
		for (Sekcja s : bloki.get(blok)) {
			if (tabela.equals(s.tabela)) {
				return s;
			}
		}
		throw new IllegalStateException("brak tabeli " + tabela + " w bloku " + blok);
	}

	/**
	 * Pierwszy wiersz tabeli bloku o podanych wartościach kolumn (pary kolumna, wartość), jako mapa
	 * kolumna -> wartość, albo null.
	 */
	private Map<String, String> znajdz(String blok, String tabela, Object... kolumnyWartosci) {
		Sekcja s = tabela(blok, tabela);
		for (String[] w : s.wiersze) {
			boolean zgodny = true;
			for (int i = 0; i < kolumnyWartosci.length; i += 2) {
				zgodny &= w[s.kolumna((String) kolumnyWartosci[i])].equals(String.valueOf(kolumnyWartosci[i + 1]));
			}
			if (zgodny) {
				Map<String, String> m = new HashMap<String, String>();
				for (int i = 0; i < s.kolumny.length; i++) {
					m.put(s.kolumny[i], w[i]);
				}
				return m;
			}
		}
		return null;
	}

	/** Dopisuje wiersz do tabeli bloku; brakujące kolumny zostają puste. */
	private void dopisz(String blok, String tabela, Map<String, Object> wartosci) {
		Sekcja s = tabela(blok, tabela);
		String[] w = new String[s.kolumny.length];
		for (int i = 0; i < w.length; i++) {
			Object v = wartosci.get(s.kolumny[i]);
			w[i] = v == null ? "" : czysc(v.toString());
		}
		s.wiersze.add(w);
	}

	/** Zmienia podane kolumny w wierszu tabeli bloku o kluczu kolumna = wartosc. */
	private void zmien(String blok, String tabela, String kolumna, Object wartosc, Map<String, Object> zmiany) {
		Sekcja s = tabela(blok, tabela);
		int k = s.kolumna(kolumna);
		for (String[] w : s.wiersze) {
			if (w[k].equals(String.valueOf(wartosc))) {
				for (Map.Entry<String, Object> e : zmiany.entrySet()) {
					if (s.kolumna(e.getKey()) >= 0) {
						w[s.kolumna(e.getKey())] = e.getValue() == null ? "" : czysc(e.getValue().toString());
					}
				}
			}
		}
	}

	// ------------------------------------------------------------------ HTTP

	private void obsluz(HttpExchange ex) throws IOException {
		try {
			String login = zalogowany(ex.getRequestHeaders().getFirst("Authorization"));
			byte[] zadanie = ex.getRequestBody().readAllBytes();
			if (login == null) {
				// bez nagłówka WWW-Authenticate: Synchronizacja rozpoznaje 401 po kodzie (moduły) lub tekście wyjątku (bloki)
				ex.sendResponseHeaders(401, -1);
				return;
			}
			String modul = ex.getRequestHeaders().getFirst("EH-MODUL");
			String komenda = ex.getRequestHeaders().getFirst("EH-COMMAND");
			byte[] odp;
			if (modul != null) {
				odp = blok(modul, parametry(ex.getRequestHeaders().getFirst("EH-PARAMS")), login);
			} else if (komenda != null) {
				odp = komenda(komenda, wytnijZip(zadanie), login);
			} else {
				odp = tekst(Arrays.asList(Komunikat.utworzKomunikatBledu("Brak nagłówka EH-MODUL lub EH-COMMAND")))
						.getBytes(StandardCharsets.UTF_8);
			}
			ex.sendResponseHeaders(200, odp.length == 0 ? -1 : odp.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(odp);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	/** Login z nagłówka "Basic base64(login:md5hex(hasło))", gdy hasło się zgadza; inaczej null. */
	private String zalogowany(String autoryzacja) {
		if (autoryzacja == null || !autoryzacja.startsWith("Basic ")) {
			return null;
		}
		try {
			String s = new String(Base64.getDecoder().decode(autoryzacja.substring(6).trim()), StandardCharsets.UTF_8);
			int i = s.indexOf(':');
			String haslo = i < 0 ? null : hasla.get(s.substring(0, i));
			return haslo != null && md5(haslo.getBytes(StandardCharsets.UTF_8)).equalsIgnoreCase(s.substring(i + 1))
					? s.substring(0, i) : null;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/** EH-PARAMS "k:v;k:v;" */
	private static Map<String, String> parametry(String ehParams) {
		Map<String, String> p = new HashMap<String, String>();
		if (ehParams != null) {
			for (String para : ehParams.split(";")) {
				int i = para.indexOf(':');
				if (i > 0) {
					p.put(para.substring(0, i), para.substring(i + 1));
				}
			}
		}
		return p;
	}

	// ------------------------------------------------------------------ pobranie bloku

	/**
	 * ZIP z jednym plikiem tekstowym bloku (windows-1250). Tabele CENNIK i SZABLONY z kolumną oferta_kod
	 * zawierają tylko wiersze oferty z EH-PARAMS (kodOferty).
	 */
	private synchronized byte[] blok(String nazwa, Map<String, String> p, String login) throws IOException {
		List<Sekcja> sekcje = bloki.get(nazwa);
		if (sekcje == null) {
			return new byte[0];
		}
		String oferta = ("CENNIK".equals(nazwa) || "SZABLONY".equals(nazwa)) ? p.get("kodOferty") : null;
		StringBuilder sb = new StringBuilder();
		for (Sekcja s : sekcje) {
			if (s.sql != null) {
				sb.append("|SQL|").append(s.sql).append('\n');
				continue;
			}
			List<String[]> wiersze = new ArrayList<String[]>();
			for (String[] w : s.wiersze) {
				if (oferta == null || s.kolumna("oferta_kod") < 0 || w[s.kolumna("oferta_kod")].equals(oferta)) {
					wiersze.add(w);
				}
			}
			if ("N".equals(s.operacja)) {
				for (String[] w : wiersze) {
					sb.append("|SQL|").append(wstawJesliBrak(s, w)).append('\n');
				}
				continue;
			}
			sb.append("|TABELA|").append(s.tabela).append('\n').append(String.join("|", s.kolumny)).append('\n');
			String[] typy = new String[s.kolumny.length];
			Arrays.fill(typy, "TEXT");
			sb.append(String.join("|", typy)).append('\n').append(s.klucz).append('\n').append(s.operacja).append('\n');
			for (String[] w : wiersze) {
				sb.append("||").append(String.join("|", w)).append('\n');
			}
			sb.append("|KONIEC|\n");
		}
		ByteArrayOutputStream bajty = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bajty)) {
			zip.putNextEntry(new ZipEntry(nazwa.toLowerCase() + ".txt"));
			zip.write(podstaw(sb.toString(), p, login).getBytes(CP1250));
			zip.closeEntry();
		}
		return bajty.toByteArray();
	}

	/** insert into t (kolumny) select wartości where not exists (wiersz o tym samym kluczu) */
	private static String wstawJesliBrak(Sekcja s, String[] w) {
		StringBuilder wartosci = new StringBuilder();
		StringBuilder warunek = new StringBuilder();
		for (int i = 0; i < w.length; i++) {
			wartosci.append(i > 0 ? ", " : "").append(literal(w[i]));
			if (i < s.klucz) {
				warunek.append(i > 0 ? " and " : "").append(s.kolumny[i])
						.append(w[i].isEmpty() ? " is null" : " = " + literal(w[i]));
			}
		}
		return "insert into " + s.tabela + " (" + String.join(", ", s.kolumny) + ") select " + wartosci
				+ " where not exists (select 1 from " + s.tabela + " where " + warunek + ")";
	}

	private static String literal(String v) {
		return v.isEmpty() ? "null" : "'" + v.replace("'", "''") + "'";
	}

	/**
	 * Znaczniki w tekście bloku: {DZIS}, {DZIS+n}, {DZIS-n} (yyyy-MM-dd), {TERAZ} (yyyy-MM-dd HH:mm:ss),
	 * {LOGIN}, parametry EH-PARAMS ({kodKh}, {kodFilii}, {kodOferty}), {CRC32:plik} (CRC32 pierwszych
	 * 1024 bajtów pliku, jak liczy MenadzerAktualizacji) i {ROZMIAR:plik} dla plików z katalogu pliki.
	 */
	private String podstaw(String tekst, Map<String, String> p, String login) throws IOException {
		Matcher m = ZNACZNIK.matcher(tekst);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String z = m.group(1);
			String w;
			if (z.startsWith("DZIS")) {
				Calendar c = Calendar.getInstance();
				c.add(Calendar.DAY_OF_MONTH, z.length() > 4 ? Integer.parseInt(z.substring(4).replace("+", "")) : 0);
				w = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
			} else if (z.equals("TERAZ")) {
				w = teraz();
			} else if (z.equals("LOGIN")) {
				w = login;
			} else if (z.startsWith("CRC32:")) {
				byte[] b = plik(z.substring(6));
				CRC32 crc = new CRC32();
				crc.update(b, 0, Math.min(b.length, 1024));
				w = String.valueOf(crc.getValue());
			} else if (z.startsWith("ROZMIAR:")) {
				w = String.valueOf(plik(z.substring(8)).length);
			} else if (p.containsKey(z)) {
				w = p.get(z);
			} else {
				throw new IOException("nieznany znacznik {" + z + "}");
			}
			m.appendReplacement(sb, Matcher.quoteReplacement(w));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	private byte[] plik(String nazwa) throws IOException {
		return Files.readAllBytes(new File(new File(katalog, "pliki"), nazwa).toPath());
	}

	// ------------------------------------------------------------------ synchronizacja modułu

	/** ZIP z treści multipart/form-data (jedna część, granica *****). */
	private static byte[] wytnijZip(byte[] tresc) {
		String t = new String(tresc, StandardCharsets.ISO_8859_1);
		int poczatek = t.indexOf("\r\n\r\n") + 4;
		int koniec = t.lastIndexOf("\r\n--*****--");
		return Arrays.copyOfRange(tresc, poczatek, koniec < poczatek ? tresc.length : koniec);
	}

	private synchronized byte[] komenda(String komenda, byte[] zip, String login) throws Exception {
		List<Komunikat> komunikaty = new ArrayList<Komunikat>();
		try (ZipInputStream z = new ZipInputStream(new ByteArrayInputStream(zip))) {
			while (z.getNextEntry() != null) {
				komunikaty.addAll(parsuj(new String(z.readAllBytes(), StandardCharsets.UTF_8)));
			}
		}
		List<Komunikat> odpowiedzi = new ArrayList<Komunikat>();
		for (Komunikat k : komunikaty) {
			List<Komunikat> l = odebrane.get(k.getTyp());
			if (l == null) {
				odebrane.put(k.getTyp(), l = new ArrayList<Komunikat>());
			}
			l.add(k);
			switch (k.getTyp()) {
			case "DROID_POBIERZ_ZALACZNIK":
				return plikZalacznika(k);
			case "DROID_POBIERZ_ZAWARTOSC_WIADOMOSCI_KLIENTA":
				return plikWiadomosciKlienta(k);
			case "DROID_POBIERZ_AKTUALIZACJE":
				return plikAktualizacji();
			case "DROID_DANE_URZADZENIA_MOD":
				break;
			default:
				odpowiedzi.add(potwierdzenie(k, login));
			}
		}
		return tekst(odpowiedzi).getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * Komunikat aplikacji czytany Parserem aplikacji: z pierwszej linii zostaje sam typ (Formater dopisuje
	 * |PROGRAM|...), a typy DATE, DATETIME i BLOB_BASE64 czytane są jako TEXT.
	 */
	private static List<Komunikat> parsuj(String tekst) throws Exception {
		String[] linie = tekst.split("\n", -1);
		for (int i = 0; i < linie.length; i++) {
			if (linie[i].startsWith("|KOMUNIKAT|") && linie[i].indexOf('|', 11) > 0) {
				linie[i] = linie[i].substring(0, linie[i].indexOf('|', 11));
			} else if (i > 0 && (linie[i - 1].startsWith("|NAGLOWEK|") || linie[i - 1].startsWith("|CIALO|")
					|| linie[i - 1].startsWith("|STOPKA|"))) {
				linie[i] = linie[i].replaceAll("(?<![A-Z_])(BLOB_BASE64|DATETIME|DATE)(?![A-Z_])", "TEXT");
			}
		}
		AktywneKomunikaty a = new Parser()
				.parsuj(new ByteArrayInputStream(String.join("\n", linie).getBytes(StandardCharsets.UTF_8)));
		List<Komunikat> l = new ArrayList<Komunikat>();
		for (int i = 0; i < a.getIloscKomunikatow(); i++) {
			l.add(a.getKomunikat(i));
		}
		return l;
	}

	/** Odpowiedź <NAZWA>_RE na komunikat modułu, z polami, których wymaga jego klasa synchronizacji. */
	private Komunikat potwierdzenie(Komunikat k, String login) {
		String typ = k.getTyp();
		String re = typ + "_RE";
		String teraz = teraz();
		switch (typ) {
		case "DROID_ZAM":
			return zamowienie(k, login);
		case "DROID_WIADOMOSC_OD_PH": {
			Integer ekod = kod(login + "/wiad/" + wartosc(k, "ID"), (Integer) wartosc(k, "EKOD"));
			for (List<Object> w : wiersze(k)) {
				Object plik = w.get(kolumna(k, "PLIK_KODOWANY"));
				if (plik != null && !"".equals(plik)) {
					odebranePliki.put(ekod + "/" + w.get(kolumna(k, "ORG_PLIK")), Base64.getDecoder().decode((String) plik));
				}
			}
			return kom(re, null, null, "EKOD", ekod, "LOKALNY_KOD", wartosc(k, "ID"), "SYNCH_STATUS", "+",
					"SYNCH_DATA", teraz, "SYNCH_OPIS", "");
		}
		case "DROID_WIADOMOSCI_DO_KH":
			return kom(re, kolumny("WIADOMOSC_KOD:INT", "KLIENT_KOD:INT", "SYNCH_STATUS", "SYNCH_DATA", "SYNCH_OPIS"),
					wierszeOk(k, teraz, "WIADOMOSC_KOD", "KLIENT_KOD"), "SYNCH_DATA", teraz);
		case "DROID_PRZEKAZANIA_MOD":
			return kom(re, kolumny("ID_PRZEKAZANIA:INT", "ODBIORCY_KOD:INT", "SYNCH_STATUS", "SYNCH_DATA", "SYNCH_OPIS"),
					wierszeOk(k, teraz, "ID_PRZEKAZANIA", "ODBIORCY_KOD"), "LOK_ID_PRZEKAZ", wartosc(k, "LOK_ID_PRZEKAZ"),
					"SYNCH_STATUS", "+", "SYNCH_DATA", teraz, "SYNCH_OPIS", "");
		case "DROID_ANKIETY_MOD":
			return kom(re, kolumny("ID:INT", "SYNCH_STATUS", "SYNCH_DATA", "SYNCH_OPIS"), wierszeOk(k, teraz, "ID"),
					"ANKIETY_KOD", wartosc(k, "ANKIETY_KOD"), "ODBIORCY_KOD", wartosc(k, "ODBIORCY_KOD"),
					"SYNCH_STATUS", "+", "SYNCH_DATA", teraz, "SYNCH_OPIS", "");
		case "DROID_ANKIETY_TOWAROWE_MOD":
			return kom(re, kolumny("ID:INT", "SYNCH_STATUS", "SYNCH_DATA", "SYNCH_OPIS"), wierszeOk(k, teraz, "ID"),
					"ID_LOKALNY", wartosc(k, "ID"), "SYNCH_STATUS", "+", "SYNCH_DATA", teraz, "SYNCH_OPIS", "");
		case "DROID_NOWY_KLIENT": {
			Integer kodGlob = kod(login + "/kh/" + wartosc(k, "KOD_LOK"), (Integer) wartosc(k, "KOD_GLOB"));
			if (znajdz("KONTRAHENCI", "klienci", "kod", kodGlob) == null) {
				Map<String, Object> kl = new HashMap<String, Object>();
				kl.put("_id", kodGlob);
				kl.put("kod", kodGlob);
				kl.put("nazwa", wartosc(k, "NAZWA_KH"));
				kl.put("skrot", wartosc(k, "NAZWA_KH"));
				kl.put("nip", wartosc(k, "NIP"));
				kl.put("adres_kod", wartosc(k, "ADRES_KOD"));
				kl.put("adres_miasto", wartosc(k, "ADRES_MIASTO"));
				kl.put("adres_ulica", wartosc(k, "ADRES_ULICA"));
				kl.put("telefony", wartosc(k, "TELEFON"));
				kl.put("email", wartosc(k, "EMAIL"));
				kl.put("kod_platnika", kodGlob);
				kl.put("sp_plat", "D");
				for (String kol : new String[] { "nazwa", "skrot", "adres_miasto", "adres_ulica" }) {
					kl.put(kol + "_st", kl.get(kol) == null ? null : StandaryzacjaTekstu.standaryzuj((String) kl.get(kol)));
				}
				dopisz("KONTRAHENCI", "klienci", kl);
				// nowy klient dostaje ofertę standardową hurtowni
				Map<String, Object> kd = new HashMap<String, Object>();
				kd.put("klient_kod", kodGlob);
				kd.put("dostawca_kod", 1);
				kd.put("oferta_kod", 1);
				kd.put("waluta_skrot", "_ZL");
				dopisz("KONTRAHENCI", "klienci_dostawcy", kd);
			}
			return kom(re, null, null, "KOD_GLOB", kodGlob, "KOD_LOK", wartosc(k, "KOD_LOK"), "SYNCH_STATUS", "+",
					"SYNCH_DATA", teraz, "SYNCH_OPIS", "");
		}
		case "DROID_DANE_KLIENTA":
			for (List<Object> w : wiersze(k)) {
				Map<String, Object> zmiany = new HashMap<String, Object>();
				for (String kol : new String[] { "SKROT", "PARAM_F", "ADRES_ULICA", "ADRES_KOD", "ADRES_MIASTO",
						"TELEFONY", "ODB_RODZAJE_KOD" }) {
					zmiany.put(kol.toLowerCase(), w.get(kolumna(k, kol)));
				}
				zmien("KONTRAHENCI", "klienci", "kod", w.get(kolumna(k, "KOD")), zmiany);
			}
			return kom(re, kolumny("KOD:INT", "SYNCH_STATUS", "SYNCH_OPIS"), wierszeOk(k, null, "KOD"), "SYNCH_DATA", teraz);
		case "DROID_DANE_PH":
			return kom(re, null, null, "LOGIN", login, "SYNCH_STATUS", "+", "SYNCH_DATA", teraz, "SYNCH_OPIS", "");
		case "DROID_TRASOWKI_MOD": {
			Integer kod = (Integer) wartosc(k, "KOD");
			Integer ekod = kod(login + "/zad/" + kod, kod > 0 ? kod : (Integer) wartosc(k, "EKOD"));
			List<List<Object>> w = new ArrayList<List<Object>>();
			for (List<Object> cz : wiersze(k)) {
				Integer kodCz = (Integer) cz.get(kolumna(k, "KOD"));
				w.add(Arrays.<Object>asList(cz.get(kolumna(k, "PP_ZADANIA_KOD")), kod, kodCz,
						kod(login + "/czyn/" + kod + "/" + kodCz, kodCz > 0 ? kodCz : (Integer) cz.get(kolumna(k, "EKOD"))),
						"+", teraz, ""));
			}
			return kom(re, kolumny("PP_ZADANIA_KOD:INT", "KOD_WG_PH:INT", "KOD:INT", "EKOD:INT", "SYNCH_STATUS",
					"SYNCH_DATA", "SYNCH_OPIS"), w, "KOD_WG_PH", kod, "EKOD", ekod, "SYNCH_STATUS", "+",
					"SYNCH_DATA", teraz, "SYNCH_OPIS", "");
		}
		case "DROID_ZAM_STATUSY":
			return kom(re, kolumny("ENR_ZAM:INT", "SYNCH_STATUS", "SYNCH_OPIS"), wierszeOk(k, null, "ENR_ZAM"),
					"SYNCH_DATA", teraz);
		case "DROID_OKH":
		case "DROID_WINDYKACJA_SYNCHRO":
			return kom(re, kolumny("ID:INT", "SYNCH_STATUS", "SYNCH_OPIS"), wierszeOk(k, null, "ID"), "SYNCH_DATA", teraz);
		case "DROID_TRASOWKI_POZ_GPS":
			return kom(re, kolumny("KOD:INT", "SYNCH_STATUS", "SYNCH_OPIS"), wierszeOk(k, null, "KOD"), "SYNCH_DATA", teraz);
		case "DROID_ODB_POZ_GPS":
			return kom(re, kolumny("ODBIORCY_KOD:INT", "SYNCH_STATUS", "SYNCH_OPIS"), wierszeOk(k, null, "ODBIORCY_KOD"),
					"SYNCH_DATA", teraz);
		case "DROID_TRASOWKI_CZYN_STALE":
			return kom(re, kolumny("KH_KOD:INT", "CZYN_TYPY_KOD:INT", "SYNCH_STATUS", "SYNCH_OPIS"),
					wierszeOk(k, null, "KH_KOD", "CZYN_TYPY_KOD"), "SYNCH_DATA", teraz);
		case "DROID_PLANY_SPRZ_MOD":
			return kom(re, kolumny("ODBIORCY_KOD:INT", "SYNCH_STATUS", "SYNCH_OPIS"), wierszeOk(k, null, "ODBIORCY_KOD"),
					"PLANY_SPRZ_KOD", wartosc(k, "PLANY_SPRZ_KOD"), "SYNCH_DATA", teraz);
		case "DROID_PRZEGENERUJ_CENNIK":
			// cennik budowany jest przy pobraniu bloku CENNIK, więc nie ma na co czekać
			return kom(re, null, null, "KOD_KH", wartosc(k, "KOD_KH"), "KOD_FIRMY", wartosc(k, "KOD_FIRMY"),
					"KOD_FILII", wartosc(k, "KOD_FILII"), "CZAS_OCZEKIWANIA", 0, "SYNCH_STATUS", "+", "SYNCH_OPIS", "");
		default:
			return Komunikat.utworzKomunikatBledu("Nieznany komunikat " + typ);
		}
	}

	/**
	 * DROID_ZAM: przyjęte zamówienie dostaje GUID i numer, a jego nagłówek i pozycje trafiają do bloku HISTZAM.
	 * Jedyna reguła odmowy: data realizacji wcześniejsza niż dziś (SYNCH_STATUS '-' z powodem w SYNCH_OPIS).
	 */
	private Komunikat zamowienie(Komunikat k, String login) {
		String id = "DROID_ZAM_" + wartosc(k, "LOK_NR_ZAM");
		String dataReal = (String) wartosc(k, "DATA_REALIZACJI");
		if (dataReal != null && !dataReal.isEmpty() && dataReal.compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) < 0) {
			return kom("DROID_ZAM_RE", null, null, "ID", id, "GUID", "", "HDRKOD", "", "STATUSKOD", "ODRZ",
					"STATUSOPIS", "Odrzucone", "SYNCH_STATUS", "-", "SYNCH_OPIS", "Zamówienie " + wartosc(k, "LOK_NR_ZAM")
							+ " odrzucone: data realizacji " + dataReal + " jest wcześniejsza niż dzisiejsza");
		}
		String klucz = login + "/zam/" + wartosc(k, "LOK_NR_ZAM");
		boolean nowe = !nadaneKody.containsKey(klucz);
		Integer nr = kod(klucz, null);
		String guid = "G-" + nr;
		if (nowe) {
			Map<String, String> kl = znajdz("KONTRAHENCI", "klienci", "kod", wartosc(k, "KLIENT_KOD"));
			Map<String, String> dost = znajdz("KONTRAHENCI", "dostawcy", "kod", wartosc(k, "DOSTAWCA_KOD"));
			Map<String, String> kd = znajdz("KONTRAHENCI", "klienci_dostawcy", "klient_kod", wartosc(k, "KLIENT_KOD"),
					"dostawca_kod", wartosc(k, "DOSTAWCA_KOD"));
			double netto = 0, brutto = 0;
			for (List<Object> w : wiersze(k)) {
				String indeks = (String) w.get(kolumna(k, "INDEKS"));
				double ilosc = (Double) w.get(kolumna(k, "ILE_ZAM"));
				Map<String, String> tow = znajdz("OFERTA", "towary", "indeks", indeks);
				Map<String, String> of = kd == null ? null
						: znajdz("CENNIK", "oferty", "oferta_kod", kd.get("oferta_kod"), "indeks", indeks);
				double cenaNetto = of != null ? Double.parseDouble(of.get("cena_netto")) : 0;
				double cenaBrutto = of != null ? Double.parseDouble(of.get("cena_brutto")) : 0;
				netto += ilosc * cenaNetto;
				brutto += ilosc * cenaBrutto;
				Map<String, Object> poz = new HashMap<String, Object>();
				poz.put("centralny_guid", guid);
				poz.put("centralny_guid_poz", indeks + "_" + (w.get(kolumna(k, "KOD_PROMOCJI")) == null ? "" : w.get(kolumna(k, "KOD_PROMOCJI"))));
				poz.put("indeks", indeks);
				poz.put("nazwa", tow == null ? indeks : tow.get("nazwa"));
				poz.put("ile_opk_zb", w.get(kolumna(k, "ILE_OPK_ZB")));
				poz.put("ilosc_zam", ilosc);
				poz.put("jm", of == null ? null : of.get("jm"));
				poz.put("cena_netto", cenaNetto);
				poz.put("cena_brutto", cenaBrutto);
				poz.put("cena_netto_przed_rabatem", w.get(kolumna(k, "CENA_NETTO_PRZED_RABATEM")));
				poz.put("proc_vat", of == null ? null : of.get("proc_vat"));
				poz.put("kod_promocji", w.get(kolumna(k, "KOD_PROMOCJI")));
				poz.put("kod_rab", w.get(kolumna(k, "KOD_RABATU")));
				poz.put("r_ilosc_zrealizowana", 0);
				dopisz("HISTZAM", "zamowienia_pozycje", poz);
			}
			Map<String, Object> z = new HashMap<String, Object>();
			z.put("centralny_guid", guid);
			z.put("klient_kod", wartosc(k, "KLIENT_KOD"));
			if (kl != null) {
				for (String kol : new String[] { "skrot", "nazwa", "nip", "adres_kod", "adres_miasto", "adres_ulica" }) {
					z.put("klient_" + kol, kl.get(kol));
				}
			}
			z.put("dostawca_kod", wartosc(k, "DOSTAWCA_KOD"));
			z.put("dostawca_nazwa", dost == null ? null : dost.get("nazwa"));
			z.put("wartosc_netto", Math.round(netto * 100) / 100.0);
			z.put("wartosc_brutto", Math.round(brutto * 100) / 100.0);
			z.put("czas_wystawienia", wartosc(k, "LOK_CZAS_WYST"));
			z.put("data_realizacji", dataReal);
			z.put("komentarz", wartosc(k, "KOMENTARZ"));
			z.put("status", "wys");
			z.put("do_wyslania", 0);
			z.put("kod_podzialu", wartosc(k, "ASORTYMENT_KOD"));
			z.put("tryb_realizacji", wartosc(k, "TRYB_REALIZACJI"));
			z.put("sp_plat", wartosc(k, "SPOSOB_PL"));
			z.put("sp_dost", wartosc(k, "TRANSPORT"));
			z.put("czas_wyslania", teraz());
			z.put("centralny_hdrkod", nr);
			z.put("centralny_statuskod", "PRZ");
			z.put("centralny_statusopis", "Przyjęte");
			z.put("r_nr_ezam", nr);
			z.put("r_status", "Przyjęte do realizacji");
			z.put("r_data_realizacji", "1900-01-02 00:00:00");
			z.put("obce", 0);
			dopisz("HISTZAM", "zamowienia", z);
		}
		return kom("DROID_ZAM_RE", null, null, "ID", id, "GUID", guid, "HDRKOD", String.valueOf(nr), "STATUSKOD", "PRZ",
				"STATUSOPIS", "Przyjęte", "SYNCH_STATUS", "+", "SYNCH_OPIS", "");
	}

	/** Kod nadany przez serwer dla klucza lokalnego: zapamiętany, podany (dodatni), albo nowy. */
	private Integer kod(String klucz, Integer podany) {
		Integer kod = nadaneKody.get(klucz);
		if (kod == null) {
			kod = podany != null && podany > 0 ? podany : nastepnyKod++;
			nadaneKody.put(klucz, kod);
		}
		return kod;
	}

	// ------------------------------------------------------------------ pliki

	private byte[] plikZalacznika(Komunikat k) throws IOException {
		Map<String, String> zal = znajdz("KONFIGURACJA", "zalaczniki_wiadomosci", "id", wartosc(k, "ID"));
		return zal == null ? blad("Brak załącznika " + wartosc(k, "ID")) : plik(zal.get("plik"));
	}

	private byte[] plikWiadomosciKlienta(Komunikat k) throws IOException {
		Map<String, String> w = znajdz("TRASOWKI", "wiadomosc_klienta", "kod", wartosc(k, "KOD_WIAD"));
		return w == null || w.get("zawartosc").isEmpty() ? blad("Brak treści wiadomości " + wartosc(k, "KOD_WIAD"))
				: plik(w.get("zawartosc"));
	}

	/** Plik najnowszej wersji z apk_dostepne_aktualizacje (kolumna nazwa). */
	private byte[] plikAktualizacji() throws IOException {
		Sekcja s = tabela("KONFIGURACJA", "apk_dostepne_aktualizacje");
		String[] najnowsza = null;
		for (String[] w : s.wiersze) {
			if (najnowsza == null || Integer.parseInt(w[s.kolumna("wersja_num")]) > Integer.parseInt(najnowsza[s.kolumna("wersja_num")])) {
				najnowsza = w;
			}
		}
		return najnowsza == null ? blad("Brak aktualizacji") : plik(najnowsza[s.kolumna("nazwa")]);
	}

	private static byte[] blad(String opis) {
		return tekst(Arrays.asList(Komunikat.utworzKomunikatBledu(opis))).getBytes(StandardCharsets.UTF_8);
	}

	// ------------------------------------------------------------------ komunikaty

	private static Object wartosc(Komunikat k, String nazwa) {
		Dana d = k.getDanaNaglByNazwa(nazwa);
		return d == null ? null : d.getWartosc();
	}

	private static int kolumna(Komunikat k, String nazwa) {
		for (int i = 0; i < k.getCialo().getIloscKolumn(); i++) {
			if (k.getCialo().getKolumna(i).getNazwa().equalsIgnoreCase(nazwa)) {
				return i;
			}
		}
		throw new IllegalArgumentException("brak kolumny " + nazwa + " w " + k.getTyp());
	}

	private static List<List<Object>> wiersze(Komunikat k) {
		List<List<Object>> l = new ArrayList<List<Object>>();
		for (int i = 0; i < k.getCialo().getIloscWierszy(); i++) {
			l.add(k.getCialo().getWiersz(i));
		}
		return l;
	}

	/** Dla każdego wiersza komunikatu: podane kolumny klucza, "+", [data,] "" (status, data, opis). */
	private static List<List<Object>> wierszeOk(Komunikat k, String data, String... klucz) {
		List<List<Object>> l = new ArrayList<List<Object>>();
		for (List<Object> w : wiersze(k)) {
			List<Object> o = new ArrayList<Object>();
			for (String kol : klucz) {
				o.add(w.get(kolumna(k, kol)));
			}
			o.add("+");
			if (data != null) {
				o.add(data);
			}
			o.add("");
			l.add(o);
		}
		return l;
	}

	/** Kolumny "NAZWA" (TEXT) lub "NAZWA:INT". */
	private static List<Kolumna> kolumny(String... nazwy) {
		List<Kolumna> l = new ArrayList<Kolumna>();
		for (String n : nazwy) {
			l.add(n.endsWith(":INT") ? Kolumna.createInt(n.substring(0, n.length() - 4)) : Kolumna.createText(n));
		}
		return l;
	}

	/** Komunikat z nagłówkiem z par nazwa, wartość (Integer -> INT, reszta -> TEXT) i ciałem. */
	private static Komunikat kom(String typ, List<Kolumna> kolumny, List<List<Object>> wiersze, Object... naglowek) {
		List<Dana> dane = new ArrayList<Dana>();
		for (int i = 0; i < naglowek.length; i += 2) {
			Object v = naglowek[i + 1];
			dane.add(v instanceof Integer ? Dana.createInt((String) naglowek[i], (Integer) v)
					: Dana.createText((String) naglowek[i], v == null ? null : v.toString()));
		}
		return new Komunikat(typ, "", new Naglowek(dane),
				new Cialo(kolumny == null ? new ArrayList<Kolumna>() : kolumny,
						wiersze == null ? new ArrayList<List<Object>>() : wiersze),
				new Stopka(new ArrayList<Dana>()));
	}

	/**
	 * Tekst odpowiedzi w postaci, którą czyta Parser aplikacji: po |KOMUNIKAT| sam typ, nazwy w nawiasach,
	 * trzy linie stopki.
	 */
	static String tekst(List<Komunikat> komunikaty) {
		StringBuilder sb = new StringBuilder();
		for (Komunikat k : komunikaty) {
			List<String> nazwy = new ArrayList<String>(), typy = new ArrayList<String>(), wartosci = new ArrayList<String>();
			for (int i = 0; i < k.getNaglowek().getIloscDanych(); i++) {
				Dana d = k.getNaglowek().getDana(i);
				nazwy.add(d.getNazwa());
				typy.add(d.getTyp().getNazwa());
				wartosci.add(d.getWartosc() == null ? "" : czysc(d.getWartosc().toString()));
			}
			sb.append("|KOMUNIKAT|").append(k.getTyp()).append('\n');
			sb.append("|NAGLOWEK|(").append(String.join("|", nazwy)).append(")\n").append(String.join("|", typy))
					.append('\n').append(String.join("|", wartosci)).append('\n');
			nazwy.clear();
			typy.clear();
			Cialo c = k.getCialo();
			for (int i = 0; i < c.getIloscKolumn(); i++) {
				nazwy.add(c.getKolumna(i).getNazwa());
				typy.add(c.getKolumna(i).getTyp().getNazwa());
			}
			sb.append("|CIALO|(").append(String.join("|", nazwy)).append(")\n").append(String.join("|", typy)).append('\n');
			for (int i = 0; i < c.getIloscWierszy(); i++) {
				wartosci.clear();
				for (Object v : c.getWiersz(i)) {
					wartosci.add(v == null ? "" : czysc(v.toString()));
				}
				sb.append("||").append(String.join("|", wartosci)).append('\n');
			}
			sb.append("|CIALO_KONIEC|\n|STOPKA|()\n\n\n");
		}
		return sb.toString();
	}

	private static String czysc(String s) {
		return s.replace('|', ' ').replace('\n', ' ').replace('\r', ' ');
	}

	private static String teraz() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static String md5(byte[] b) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(b)) {
				sb.append(String.format("%02x", x));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
