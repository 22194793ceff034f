/*
 * Collects device facts into one string of "label:value" pairs, each closed by DANE_SEP. These
 * facts are build properties, screen size, CPU, memory and battery data read from /proc and /sys,
 * and the size of a database file. getInfo calls the private helpers in a fixed order. Five of
 * them read through Readinfo, and five turn their own exceptions into "Brak danych". The finished
 * string has newlines and '|' swapped for LINIA_SEP and KRESKA_SEP so it stays on one line.
 * getReadableInfo turns only the pair separator and the pipe marker back.
 */
package pl.fenvidor.pm.base.android.daneUrzadzenia;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import pl.fenvidor.pm.base.android.utils.Dim;

public class DaneUrzadzenia {

	public final static String DANE_SEP = "###";
	public final static String LABEL_SEP = ":";
	public final static String LINIA_SEP = "**";
	/**
	 * getInfo writes this in place of every '|', and getReadableInfo turns it back into '|'.
	 */
	public final static String KRESKA_SEP = "!!";

	private final String TAG = "DaneUrzadzenia";
	private final String PRODUCENT = "PRODUCENT";
	private final String MARKA = "MARKA";
	private final String MODEL = "MODEL";
	private final String SYSTEM = "WERSJA_SYSTEMU";
	private final String BUILD = "BUILD";
	private final String SDK = "SDK";
	private final String ROZDZIELCZOSC = "ROZDZIELCZOSC";
	private final String CPU_NAZWA = "NAZWA_CPU";
	private final String CPU_ARCHITEKTURA = "ARCHITEKTURA_CPU";
	private final String CPU_TAKTOWANIE = "TAKTOWANIE_CPU";

	private final String PAMIEC = "PAMIEC";
	private final String BATERIA = "BATERIA";
	private final String OPERATOR_SIECI = "OPERATOR_SIEC";
	private final String OPERATOR_KARTY = "OPERATOR_KARTY";
	private final String SIM_SERIAL = "SIM_SERIAL";
	private final String ZNACZNIK_TEL = "ZNACZNIK_TELEFONU";
	private final String ROZMIAR_BAZY = "ROZMIAR_BAZY";

	private final String infinitePackageName = "pl.fenvidor.pm.android.tmobiz";
	/**
	 * Absolute path of the database file whose size getRozmiarBazy reports, built from the device
	 * data directory plus fixed package and file names.
	 */
	private final String sciezkaBazyDanych = Environment.getDataDirectory()
			+ File.separator
			+ "data"
			+ File.separator
			+ infinitePackageName
			+ File.separator
			+ "databases"
			+ File.separator + "pm_infinite_mobiz.db";

	private final static String CPU_SERIAL = "SERIAL_CPU";

	private Context context;

	public DaneUrzadzenia(Context context) {
		this.context = context;
	}

	@SuppressWarnings("deprecation")
	public String getInfo() {
		String res = "";
		try {
			String marka = Build.BRAND.trim();
			String archCpu = Build.CPU_ABI.trim();
			String znacznikTel = Build.FINGERPRINT.trim();

			String producent = Build.MANUFACTURER.trim();
			String model = Build.MODEL.trim();

			String build = Build.VERSION.INCREMENTAL.trim();
			String wersjaSys = Build.VERSION.RELEASE.trim();
			String sdk = String.valueOf(Build.VERSION.SDK_INT).trim();
			res += CPU_SERIAL + LABEL_SEP + getCpuSerial() + DANE_SEP;
			res += PRODUCENT + LABEL_SEP + producent + DANE_SEP;
			res += MARKA + LABEL_SEP + marka + DANE_SEP;
			res += MODEL + LABEL_SEP + model + DANE_SEP;
			res += SYSTEM + LABEL_SEP + wersjaSys + DANE_SEP;
			res += BUILD + LABEL_SEP + build + DANE_SEP;
			res += SDK + LABEL_SEP + sdk + DANE_SEP;
			res += ROZDZIELCZOSC + LABEL_SEP + getRozdzielczosc() + DANE_SEP;
			res += CPU_NAZWA + LABEL_SEP + getProcesorNazwa() + DANE_SEP;
			res += CPU_ARCHITEKTURA + LABEL_SEP + archCpu + DANE_SEP;
			res += CPU_TAKTOWANIE + LABEL_SEP + getTaktowanieCpu() + DANE_SEP;
			res += PAMIEC + LABEL_SEP + getPamiec() + DANE_SEP;
			res += BATERIA + LABEL_SEP + getBateria() + DANE_SEP;
			res += ZNACZNIK_TEL + LABEL_SEP + znacznikTel + DANE_SEP;
			res += ROZMIAR_BAZY + LABEL_SEP + getRozmiarBazy() + DANE_SEP;

		} catch (Exception e) {
			res = e.getMessage();
		}
		// The escaping runs once on the whole assembled text, so multi-line values such as the
		// /proc/meminfo content become one line joined by "**".
		return res != null ? res.replace("\n", LINIA_SEP).replace("|",
				KRESKA_SEP) : "";

	}

	public String getReadableInfo() {
		// LINIA_SEP is not reversed, so memory lines stay joined by "**"; "MARKA:abc###" becomes
		// "MARKA:abc" followed by a newline.
		return getInfo().replace(DANE_SEP, "\n").replace(KRESKA_SEP, "|");
	}

	private String getRozmiarBazy() {
		String res;
		try {
			// File.length() returns 0 for a missing file, so the result is "0.00 MB" rather than
			// "Brak danych"; 5242880 bytes gives 5.0 and "5.00 MB".
			double x = new File(sciezkaBazyDanych).length() / (1024.0 * 1024);
			String wynik = doubleToKwotaStr((double) x);
			res = wynik + " MB";
		} catch (Exception e) {
			Log.w(TAG, e.getMessage(), e);
			res = "Brak danych";
		}
		return res;
	}

	private String getRozdzielczosc() {

		return Dim.getDisplayWidth(context) + " x "
				+ Dim.getDisplayHeight(context);
	}

	private String getBateria() {

		// No fallback here: an unreadable file yields an empty string, because Readinfo swallows
		// the IOException.
		String res = Readinfo("/sys/class/power_supply/battery/capacity");
		return res;
	}

	private String getPamiec() {
		String res;
		try {
			String memoryInfo = Readinfo("/proc/meminfo");
			res = memoryInfo;
		} catch (Exception e) {
			Log.w(TAG, e.getMessage(), e);
			res = "Brak danych";
		}
		return res;

	}

	private String getCpuSerial() {
		String res = "";
		try {
			String cpuInfo = Readinfo("/proc/cpuinfo");
			// Takes the first line containing "Serial" and the text after its first colon,
			// trimmed; no such line leaves "", and a line without a colon throws and gives "Brak
			// danych".
			String[] tmp = cpuInfo.split("\n");
			for (int i = 0; i < tmp.length; i++) {
				if (tmp[i].contains("Serial")) {
					res = tmp[i].split(":")[1].trim();
					break;
				}
			}
		} catch (Exception e) {
			Log.w(TAG, e.getMessage(), e);
			res = "Brak danych";
		}
		return res;
	}

	private String getProcesorNazwa() {
		String res = "";
		try {
			String cpuInfo = Readinfo("/proc/cpuinfo");
			String[] tmp = cpuInfo.split("\n");
			for (int i = 0; i < tmp.length; i++) {
				// The match is case-sensitive and uses the same first-colon split as getCpuSerial.
				if (tmp[i].contains("Processor")) {
					res = tmp[i].split(":")[1].trim();
					break;
				}
			}
		} catch (Exception e) {
			Log.w(TAG, e.getMessage(), e);
			res = "Brak danych";
		}
		return res;
	}

	private String getTaktowanieCpu() {
		String res;
		try {
			String hzStr = Readinfo("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
			// Dividing by 1000 turns "1500000" into 1500.0, shown as "1500.0 MHz"; an empty or
			// non-numeric read throws NumberFormatException, which gives "Brak danych".
			Double mhz = Double.valueOf(hzStr) / 1000;
			res = mhz + " MHz";
		} catch (Exception e) {
			Log.w(TAG, e.getMessage(), e);
			res = "Brak danych";
		}
		return res;
	}

	/**
	 * Reads the whole file in 1024-byte chunks, decoding each with the default charset, and
	 * returns the trimmed text. On IOException it logs and returns whatever was read before the
	 * failure, often "".
	 */
	private String Readinfo(String file) {
		String firstLine = "";
		RandomAccessFile reader;
		try {
			reader = new RandomAccessFile(file, "r");

			byte[] b = new byte[1024];

			int przeczytane;
			while ((przeczytane = reader.read(b)) != -1) {
				firstLine += new String(b, 0, przeczytane);
			}
			reader.close();
		} catch (IOException ex) {
			Log.w(TAG, ex.getMessage(), ex);
		}
		return firstLine.trim();

	}

	private String doubleToKwotaStr(double kwota) {
		// Always two decimals with grouping, using default-locale symbols; 1234.5 gives "1,234.50"
		// in an English locale.
		NumberFormat formatKwoty = new DecimalFormat("#,##0.00");
		return formatKwoty.format(kwota);
	}

}
