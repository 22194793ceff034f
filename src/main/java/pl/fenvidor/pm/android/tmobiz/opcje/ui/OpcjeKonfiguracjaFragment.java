/*
 * Settings screen that edits stored options (thumbnail display, thumbnail and backup paths,
 * default unit, default sort order) and unpacks photo zip archives found on external storage into
 * the thumbnail folder. When the view is set up, it reads the options into the widgets and looks
 * for archives; OK writes the widget values back. Unpacking runs on a worker thread. That thread
 * and the UI share the static status, the file counters and the `nadpisz` flag. A handler loop on
 * the UI side repeatedly redraws progress from that state until the status leaves the working or
 * paused states. The activity's overwrite dialog answers through ustawNadpisywanie, which lets the
 * paused worker go on.
 */
package pl.fenvidor.pm.android.tmobiz.opcje.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.strategie.JednostkiMiary;
import pl.fenvidor.pm.android.tmobiz.strategie.SposobySortowania;
import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.konfiguracja.KonfiguracjaDAO;
import pl.fenvidor.pm.base.android.synchronizacja.ui.SynchronizacjaFragment;

public class OpcjeKonfiguracjaFragment extends Fragment {
	
	// maksymalna ilosc plikow do przetworzenia
	public static int iloscPlikowRazem = 0;
	// ilosc przetworzonych, rozpakowanych plikow
	public static int iloscPlikowRozpakowanych = 0;
	// ilosc plikow na sekunde
	int plikowNaSekunde = 0;
	// czas startu wypakowania plikow
	long czasStart = 0;
	/**
	 * Written by the worker thread and by ustawNadpisywanie, and read by the UI refresh loop. It
	 * is volatile so each side sees the other's changes without locking.
	 */
	private static volatile STATUS_WYPAKOWYWANIA statusWypakowywania = STATUS_WYPAKOWYWANIA.PRZED_WYPAKOWANIEM;
	private CheckBox chkboxPokazMin;
	private EditText edSciezkaMin;
	private EditText edSciezkaBackup;
	private BazaInterface baza;
	private KonfiguracjaDAO konfiguracja;
	private static final String TAG = "OpcjeKonfiguracjaFragment";
	private Spinner spinDomyslnaJM;
	private Spinner spinDomyslneSort;
	private Button btnOk;
	private Button btnAnuluj;
	private Button btnRozpakujZdjecia;
	View widok;
	private static final String TAG_ZDJECIA = "Zdjecia";
	
	/** lista ze sciezkami do plikow zip */
	List<File> sciezkiZipowZdjeciami = new ArrayList<File>();

	private enum STATUS_WYPAKOWYWANIA {
		PRZED_WYPAKOWANIEM, WYPAKOWUJE, WYPAKOWYWANIE_WSTRZYMANE, WYPAKOWYWANIE_PRZERWANE, ZAKONCZONE
	}

	/**
	 * Redraws progress from the shared counters. Example: 30 s elapsed, 600 of 1000 entries done
	 * gives 20 per second and (1000-600)/20 = 20 s left, shown as "600/1000, 00 : 20".
	 */
	public void updateUI() {
		final View view = getView();
		if (view != null) {
			final ProgressBar progressBarCalosc = (ProgressBar) view.findViewById(R.id.opcje_konfiguracja_Unzip_ProgressBar);
			final TextView textViewCzas = (TextView) view.findViewById(R.id.opcje_konfiguracja_Text_Czas);

			if (statusWypakowywania == STATUS_WYPAKOWYWANIA.WYPAKOWUJE) {
				int sekundaAktualna = (int) ((System.currentTimeMillis() - czasStart) / 1000);

				// Whole-second integer division: during the first second, and while the rate is
				// under one file per second, this is 0 and the text falls back to "...".
				plikowNaSekunde = sekundaAktualna != 0 ? iloscPlikowRozpakowanych / sekundaAktualna : 0;
				int czasDoKonca = 0;
				if (plikowNaSekunde != 0) {
					czasDoKonca = (iloscPlikowRazem - iloscPlikowRozpakowanych) / plikowNaSekunde;
				}

				progressBarCalosc.setMax(100);
				progressBarCalosc.setProgress(obliczProcentWykonania());

				if (plikowNaSekunde != 0) {
					Calendar c = Calendar.getInstance();
					// The remaining seconds are formatted as if they were a clock time; the hour
					// field is added only from 3600 s upward.
					c.setTimeInMillis(czasDoKonca * 1000);
					SimpleDateFormat sdf;
					if (czasDoKonca >= 3600) {
						sdf = new SimpleDateFormat("HH : mm : ss");
					}
					else {
						sdf = new SimpleDateFormat("mm : ss");
					}
					// czas pozostaly to okres, a nie godzina - bez przesuniecia strefy
					sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
					textViewCzas.setText(String.valueOf(iloscPlikowRozpakowanych) + "/" + iloscPlikowRazem + ", " + sdf.format(c.getTime()));
				}
				else {
					textViewCzas.setText("...");
				}
			}
			else if (statusWypakowywania == STATUS_WYPAKOWYWANIA.ZAKONCZONE) {
				progressBarCalosc.setMax(100);
				progressBarCalosc.setProgress(100);
				Toast.makeText(getActivity(), R.string.opcje_konfiguracja_wypakowywanie_zakonczone, Toast.LENGTH_SHORT).show();
			}
			else if (statusWypakowywania == STATUS_WYPAKOWYWANIA.WYPAKOWYWANIE_PRZERWANE) {
				progressBarCalosc.setMax(100);
				progressBarCalosc.setProgress(0);
				textViewCzas.setText("");
				Toast.makeText(getActivity(), R.string.opcje_konfiguracja_za_malo_miejsca, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/** nie wykonuj blokujacych czynnosci w watku gui */
	private final Handler handler = new Handler();

	/**
	 * Runs on the handler. It keeps rescheduling itself while unpacking or paused for the
	 * overwrite answer, so a paused run still gets refreshed. Any other status ends the loop after
	 * one last updateUI.
	 */
	private final Runnable sendUpdatesToUI = new Runnable() {
		public void run() {
			updateUI();
			switch (statusWypakowywania) {
			case WYPAKOWUJE:
				handler.postDelayed(this, SynchronizacjaFragment.UI_UPDATE_DELAY);
				break;
			case WYPAKOWYWANIE_WSTRZYMANE:
				handler.postDelayed(this, SynchronizacjaFragment.UI_UPDATE_DELAY);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Set just before the worker starts. The worker checks its own interrupt flag through this
	 * field, and wypakowanieStop sets that flag from the UI.
	 */
	volatile Thread runner = null;

	/**
	 * Overwrite answer from the dialog. It starts as true and keeps the last answer for later
	 * archives, and it only matters for entries whose target file already exists.
	 */
	boolean nadpisz = true;

	private OpcjeActivity getMainActivity() {
		return (OpcjeActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		widok = inflater.inflate(R.layout.opcje_konfiguracja, null);
		return widok;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baza = ((PmApplicationInterface) getActivity().getApplication()).getBaza();
		konfiguracja = new KonfiguracjaDAO(baza);
		chkboxPokazMin = (CheckBox) widok.findViewById(R.id.opcje_konfiguracja_CheckBoxPokazMin);
		edSciezkaMin = (EditText) widok.findViewById(R.id.opcje_konfiguracja_EditTextSciezkaMin);
		edSciezkaBackup = (EditText) widok.findViewById(R.id.opcje_konfiguracja_EditTextSciezkaBackup);
		spinDomyslnaJM = (Spinner) widok.findViewById(R.id.opcje_konfiguracja_SpinnerDomyslnaJednostkaMiary);
		spinDomyslneSort = (Spinner) widok.findViewById(R.id.opcje_konfiguracja_SpinnerDomyslneSortowanie);
		btnOk = (Button) widok.findViewById(R.id.przyciski_ok_anuluj_ButtonAkcjaOK);
		btnAnuluj = (Button) widok.findViewById(R.id.przyciski_ok_anuluj_ButtonAkcjaAnuluj);
		btnRozpakujZdjecia = (Button) widok.findViewById(R.id.opcje_konfiguracja_Button_rozpakuj_zdjecia);

		// The unpack button is shown only when at least one matching archive was found. Its label
		// names the first archive and adds the total count when there are more.
		sciezkiZipowZdjeciami = zaladujListeZipow();
		if (sciezkiZipowZdjeciami.size() > 0) {
			btnRozpakujZdjecia.setVisibility(View.VISIBLE);
			btnRozpakujZdjecia.setText(getText(R.string.opcje_konfiguracja_rozpakuj) + " " + sciezkiZipowZdjeciami.get(0).getName()
					+ (sciezkiZipowZdjeciami.size() > 1 ? " ... (razem " + sciezkiZipowZdjeciami.size() + ")" : "") + " "
					+ getText(R.string.opcje_konfiguracja_rozpakuj_do_katalogu_zdjec));
			btnRozpakujZdjecia.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The field is disabled because the worker reads the target path from the
					// stored setting saved at the start of rozpocznijWypakowywanieZdjec. Editing
					// it mid-run would not change the target.
					rozpocznijWypakowywanieZdjec();
					btnRozpakujZdjecia.setEnabled(false);
					edSciezkaMin.setEnabled(false);
				}
			});
		}
		else {
			btnRozpakujZdjecia.setVisibility(View.GONE);
		}

		// domyslna jednostka miary
		List<String> listaJednostekMiar = new ArrayList<String>();
		for (JednostkiMiary j : JednostkiMiary.values()) {
			listaJednostekMiar.add(j.getResName().toUpperCase());
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, listaJednostekMiar);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinDomyslnaJM.setAdapter(adapter);

		// The list holds upper-cased names, so the stored value is upper-cased to match. Saving on
		// OK lower-cases it again.
		int poz = adapter.getPosition(konfiguracja.getParametr("domyslna_jednostka_miary").toUpperCase());
		spinDomyslnaJM.setSelection(poz);

		// domyslny sposób sortowania
		List<String> listaSposobowSortowanie = new ArrayList<String>();

		for (SposobySortowania s : SposobySortowania.values()) {
			listaSposobowSortowanie.add(s.getPelnaNazwa());
		}

		ArrayAdapter<String> adapterSort = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, listaSposobowSortowanie);

		adapterSort.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinDomyslneSort.setAdapter(adapterSort);
		int pozycja;
		// The spinner shows full sort names while the setting stores a code. nazwaByKod and
		// kodByNazwa convert between the two.
		pozycja = adapterSort.getPosition(SposobySortowania.nazwaByKod(konfiguracja.getParametr("domyslny_sposob_sortowania")));

		spinDomyslneSort.setSelection(pozycja);

		setPokazMinChecked(konfiguracja.getBoolParametr("miniaturki_pokazuj"));
		edSciezkaMin.setText(konfiguracja.getParametr("miniaturki_sciezka_sd"));
		edSciezkaBackup.setText(konfiguracja.getParametr("backup_sciezka_sd"));

		chkboxPokazMin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setPokazMinChecked(isChecked);
			}
		});

		btnAnuluj.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Interrupts any running unpack before leaving the screen.
				wypakowanieStop();
				getActivity().onBackPressed();
			}
		});

		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// zapisz konfigurację
				konfiguracja.getBoolParametr("miniaturki_pokazuj");
				boolean pokazujNew = chkboxPokazMin.isChecked();
				konfiguracja.setParametr("miniaturki_pokazuj", pokazujNew ? "1" : "0");
				konfiguracja.setParametr("miniaturki_sciezka_sd", edSciezkaMin.getText().toString());
				konfiguracja.setParametr("backup_sciezka_sd", edSciezkaBackup.getText().toString());
				konfiguracja.setParametr("domyslna_jednostka_miary", spinDomyslnaJM.getSelectedItem().toString().toLowerCase());
				konfiguracja.setParametr("domyslny_sposob_sortowania", SposobySortowania.kodByNazwa(spinDomyslneSort.getSelectedItem()
						.toString()));

				getActivity().onBackPressed();
			}
		});

	}

	/**
	 * Stores the path first because the worker thread reads the target folder from the stored
	 * setting, not from the field.
	 */
	protected void rozpocznijWypakowywanieZdjec() {
		konfiguracja.setParametr("miniaturki_sciezka_sd", edSciezkaMin.getText().toString());

		LinearLayout linearLayout1 = (LinearLayout) widok.findViewById(R.id.opcje_konfiguracja_linearLayout1);
		linearLayout1.setVisibility(View.VISIBLE);
		statusWypakowywania = STATUS_WYPAKOWYWANIA.WYPAKOWUJE;
		// A delay of 0 starts the progress loop right away. It keeps running as long as the status
		// set just above stays active.
		handler.postDelayed(sendUpdatesToUI, 0);
		czasStart = System.currentTimeMillis();
		runner = new Thread(new Runnable() {

			@Override
			public void run() {
				if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				else {
					getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}

				String katalogDocelowy = Environment.getExternalStorageDirectory().getPath() + "/" + konfiguracja.getParametr("miniaturki_sciezka_sd");

				Log.d(TAG, "path: " + Environment.getExternalStorageDirectory().getPath());
				Log.d(TAG, "Absolute path: " + Environment.getExternalStorageDirectory().getAbsolutePath());
				Log.d(TAG, "katalogDocelowy: " + katalogDocelowy);
				Log.d(TAG, "sciezkiZipowZdjeciami: " + sciezkiZipowZdjeciami);

				rozpakujZipy(sciezkiZipowZdjeciami, katalogDocelowy);

				Activity aktywnosc = getActivity();
				if (aktywnosc != null) {
					aktywnosc.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
				}
			}
		});
		runner.start();
	}

	private String extractFileName(String fullPath) {
		int sep = fullPath.lastIndexOf(File.pathSeparator);
		return sep > 0 ? fullPath.substring(sep + 1) : fullPath;
	}

	/**
	 * Creates the target folder and counts the entries of all archives. It aborts with the
	 * interrupted-for-space status when the free space on external storage is below the archives'
	 * total size plus 10%. For example, 200 MB of zips needs at least 220 MB free. An archive that
	 * fails to open is logged and left out of both counts.
	 */
	private void rozpakujZipy(List<File> sciezkiDoZipow, String katalogDocelowy) {
		// katalog docelowy
		File f = new File(katalogDocelowy);
		try {
			f.mkdirs();
		}
		catch (SecurityException e) {
			e.printStackTrace();
		}

		// oblicz ilosc plików w zipach
		iloscPlikowRazem = 0;
		iloscPlikowRozpakowanych = 0;
		plikowNaSekunde = 0;

		long rozmiarPlikow = 0;

		for (int i = 0; i < sciezkiDoZipow.size(); i++) {
			try {
				ZipFile zf = new ZipFile(sciezkiDoZipow.get(i));
				iloscPlikowRazem += zf.size();
				rozmiarPlikow += sciezkiDoZipow.get(i).length();
				zf.close();
			}
			catch (IOException e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}
		// sprawdz wielkosc pamieci sd
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		double sdAvailSize = (double) stat.getAvailableBlocks() * (double) stat.getBlockSize();
		if (sdAvailSize < (rozmiarPlikow + (rozmiarPlikow * 0.1))) {
			statusWypakowywania = STATUS_WYPAKOWYWANIA.WYPAKOWYWANIE_PRZERWANE;
			return;
		}

		// Archives are unpacked in list order. An interrupt is noticed between archives and puts
		// the status back to PRZED_WYPAKOWANIEM, which stops the UI loop without a toast.
		for (int i = 0; i < sciezkiDoZipow.size(); i++) {
			rozpakujZipa(sciezkiDoZipow.get(i), katalogDocelowy);

			if (runner.isInterrupted()) {
				statusWypakowywania = STATUS_WYPAKOWYWANIA.PRZED_WYPAKOWANIEM;
				return;
			}
		}

		statusWypakowywania = STATUS_WYPAKOWYWANIA.ZAKONCZONE;
	}

	/**
	 * Streams one archive entry by entry into the target folder. Each entry counts toward progress
	 * even when it is skipped.
	 */
	private void rozpakujZipa(File sciezkaDoZipa, String katalogDocelowy) {

		FileInputStream fis = null;
		ZipInputStream zis = null;
		try {
			fis = new FileInputStream(sciezkaDoZipa);
			// unzip
			zis = new ZipInputStream(new BufferedInputStream(fis));
			ZipEntry zipEntry;
			boolean pytalo = false;
			while ((zipEntry = zis.getNextEntry()) != null) {
				iloscPlikowRozpakowanych++;
				File plikRozpakowany = new File(katalogDocelowy + "/" + zipEntry.getName());

				// pomin wpisy wychodzace poza katalog docelowy
				if (!plikRozpakowany.getCanonicalPath().startsWith(new File(katalogDocelowy).getCanonicalPath() + File.separator)) {
					continue;
				}

				// pytalo is local to each archive, so the overwrite question is asked at most
				// once per zip, at its first existing file. The answer in nadpisz then applies
				// to that file and the rest.
				if (!pytalo && plikRozpakowany.exists()) {
					statusWypakowywania = STATUS_WYPAKOWYWANIA.WYPAKOWYWANIE_WSTRZYMANE;
					getMainActivity().showDialogCzyNadpisac(plikRozpakowany.getName());
					pytalo = true;
					// wstrzymano - czekaj na decyzje uzytkownika
					synchronized (this) {
						while (statusWypakowywania.equals(STATUS_WYPAKOWYWANIA.WYPAKOWYWANIE_WSTRZYMANE)) {
							try {
								wait(2000);
							}
							catch (InterruptedException e) {
								Log.e(TAG, e.getMessage(), e);
								Thread.currentThread().interrupt();
								break;
							}
						}
					}
				}

				// A file is written when it does not yet exist, or when the answer was to
				// overwrite. An interrupt mid-copy stops the write loop and keeps the bytes
				// already written.
				if (!runner.isInterrupted() && (nadpisz || !plikRozpakowany.exists())) {
					int size;
					byte[] buffer = new byte[8096];

					FileOutputStream fos = new FileOutputStream(katalogDocelowy + "/" + zipEntry.getName());

					BufferedOutputStream bos = new BufferedOutputStream(fos, buffer.length);
					try {
						while ((size = zis.read(buffer, 0, buffer.length)) != -1) {
							if (runner.isInterrupted()) {
								break;
							}
							bos.write(buffer, 0, size);
						}

						bos.flush();
						bos.close();
					}
					finally {
						zamknij(bos);
					}
				}

				if (runner.isInterrupted()) {
					break;
				}

			}
			zis.close();
			fis.close();
			// Only an archive read to the end gets renamed. The new name no longer ends in ".zip",
			// so the search filter skips it next time.
			if (!runner.isInterrupted()) {
				// oznacz zip jako wypakowany
				File zmieniony = new File(sciezkaDoZipa.getPath());
				try {
					zmieniony.renameTo(new File(sciezkaDoZipa.getPath() + "_wypakowany"));
				}
				catch (SecurityException e) {
					e.printStackTrace();
				}
			}
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		finally {
			zamknij(zis);
			zamknij(fis);
		}
	}

	/**
	 * Null-tolerant close that logs failures instead of throwing, so it can run in finally blocks
	 * after an earlier close.
	 */
	private static void zamknij(Closeable c) {
		if (c != null) {
			try {
				c.close();
			}
			catch (IOException e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}
	}

	private void setPokazMinChecked(boolean is) {
		chkboxPokazMin.setChecked(is);
	}

	/**
	 * Share of counted entries, truncated. For example, 250 of 1000 gives 25.
	 */
	private int obliczProcentWykonania() {
		int procent = 0;
		if (iloscPlikowRozpakowanych != 0) {
			procent = (int) (((double) iloscPlikowRozpakowanych / (double) iloscPlikowRazem) * 100);

		}
		return procent;
	}

	public void wypakowanieStop() {
		if (runner != null) {
			runner.interrupt();
		}
	}

	/** nadpisywanie edycja lub brak nadpisywania */
	public void ustawNadpisywanie(boolean czyNadpisac) {
		nadpisz = czyNadpisac;
		statusWypakowywania = STATUS_WYPAKOWYWANIA.WYPAKOWUJE;
	}

	/**
	 * Searches two places: the external storage root and the configured thumbnail folder under it.
	 * The results are combined in that order.
	 */
	private List<File> zaladujListeZipow() {
		List<File> listyZipow = new ArrayList<File>();

		String externalStorage = Environment.getExternalStorageDirectory().getPath();
			
			String katalogMiniaturek = konfiguracja.getParametr("miniaturki_sciezka_sd");
			/** szukaj zdjęć w rootnie karty pamięci */
			listyZipow.addAll(zaladujListeZipow(externalStorage));
			listyZipow.addAll(zaladujListeZipow(externalStorage + "/" + katalogMiniaturek));
		

		return listyZipow;
	}

	private List<File> zaladujListeZipow(String sciezkaSzukania) {
		
		Log.d(TAG_ZDJECIA, "katalog=" + sciezkaSzukania);
		
		List<File> listaZipow = new ArrayList<File>();
		File sciezka = new File(sciezkaSzukania);
		
		if(sciezka.exists()){
			
			FilenameFilter filter = new FilenameFilter() {

				@Override
				public boolean accept(File dir, String filename) {
					// Matches only names with this prefix and the ".zip" suffix, so archives
					// already renamed after unpacking are skipped.
					return filename.startsWith("zdjecia_mobiz") && filename.endsWith(".zip");
				}
			};			
			
			File[] files = sciezka.listFiles(filter);
			
			List<File> l = new ArrayList<File>();
			
			// listFiles gives null when the folder cannot be listed; that case yields an empty
			// result.
			if (files != null){
				l = Arrays.asList(files);
			}
			else{
				Log.d(TAG_ZDJECIA, "katalog null");
			}


			for (File f : l) {
				Log.d(TAG_ZDJECIA, "znaleziono plik " + f.getName());
			}
			Log.d(TAG_ZDJECIA, "znaleziono plikow " + l.size());
			listaZipow.addAll(l);
		}
		else{
			Log.d(TAG_ZDJECIA, "katalog nie istnieje");
		}

		return listaZipow;
	}
}
