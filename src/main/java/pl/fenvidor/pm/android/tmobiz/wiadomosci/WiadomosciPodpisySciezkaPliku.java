/*
 * Builds the full path of a message signature PNG on external storage, in the
 * mobiz_pliki/wiadomosci/podpisy directory, named from the message and client codes, e.g. message
 * 12 and client 7 give podpis_12_7.png.
 */
package pl.fenvidor.pm.android.tmobiz.wiadomosci;

import android.os.Environment;
import android.util.Log;

import java.io.File;

import pl.fenvidor.pm.android.tmobiz.utils.SciezkaPlikuInterface;

public class WiadomosciPodpisySciezkaPliku implements SciezkaPlikuInterface {

	private static final String TAG = "WiadomosciPodpisySciezkaPliku";
	
	private static final String ROZSZERZENIE = ".png";
	private static final String KATALOG_PODPISY = "podpisy";
	
	private static final long serialVersionUID = 7998376864180999315L;
	
	private Integer kodKlienta, kodWiadomosci;
	
	public WiadomosciPodpisySciezkaPliku(Integer kodKlienta, Integer kodWiadomosci) {
		this.kodKlienta = kodKlienta;
		this.kodWiadomosci = kodWiadomosci;
	}
	
	@Override
	public String getPelnaNazwaPliku() {
		String res = null;
		
		if (kodKlienta != null && kodWiadomosci != null) {
			final String sciezkaKataloguWiadomosci = Environment.getExternalStorageDirectory() 
					+ File.separator + "mobiz_pliki" 
					+ File.separator + "wiadomosci" 
					+ File.separator + KATALOG_PODPISY;
			// Creates the directory chain on every call, so a caller can write the file right
			// away; the mkdirs result is not checked.
			new File(sciezkaKataloguWiadomosci).mkdirs();
			res = sciezkaKataloguWiadomosci + File.separator + "podpis_" + kodWiadomosci + "_" + kodKlienta + ROZSZERZENIE;
		} else {
			if (kodKlienta == null) {
				Log.e(TAG, "kodKlienta == null");
			}
			if (kodWiadomosci == null) {
				Log.e(TAG, "kodWiadomosci == null");
			}
		}
		
		// Null when either code is missing, after logging which one.
		return res;
	}

}
