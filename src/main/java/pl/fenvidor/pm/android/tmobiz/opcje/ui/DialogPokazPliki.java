package pl.fenvidor.pm.android.tmobiz.opcje.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Comparator;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.ui.InitialCheckActivity;
import pl.fenvidor.pm.base.android.PmAbstractApplication;
import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.backup.BazaBackup;

/**
 * Lists .db backups in external storage and copies the chosen one over the application database;
 * hosted by InitialCheckActivity, it hands the chosen one to InitialCheckActivity.recovery.
 */
public class DialogPokazPliki extends DialogFragment {

	public static final String TAG = "DialogPokazPliki";
	private String[]           mFileList;
	private String             mChosenFile;
	// Przykladowa sciezka /anyplace
	private String sciezkaBackup;
	private File             mPath = new File("mnt/sdcard/");	
	private static final String FTYPE = ".db";

	/**
	 * The folder is the external storage root plus the optional sciezkaBackup subfolder. The
	 * filter matches ".db" anywhere in the name, so "x.db.old" is listed too.
	 */
	private void loadFileList() { 
		mPath = new File(Environment.getExternalStorageDirectory()
				+ (sciezkaBackup != null ? File.separator + sciezkaBackup : ""));

		if(mPath.exists()) {
			FilenameFilter filter = new FilenameFilter() {			
				public boolean accept(File dir, String filename) {
					return filename.contains(FTYPE);
				} 
			};

			// list() can return null on an I/O error; onCreateDialog handles that case.
			mFileList = mPath.list(filter);
			// sortowanie - spowoduje, że najnowsze pliki (z datą w opisie pliiku) będą na początku listy
			if (mFileList != null) {
				// Reverse string order, so "b" comes before "a".
				Arrays.sort(mFileList,new RevStrComp());
			}
		}
		else {
			mFileList= new String[0];
		}
	} 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments must be set before showing; a null Bundle throws here.
		sciezkaBackup = this.getArguments().getString("sciezkaBackup");
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		Dialog dialog = null;
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), android.R.style.Theme_Dialog));
		loadFileList();

		builder.setTitle(R.string.opcje_zaawansowane_przywracanie_kopii_bazy);
		// An empty folder still reaches setItems and shows only the title.
		if(mFileList == null) {

			dialog = builder.create();
			return dialog;
		}

		builder.setItems(mFileList, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {					
				mChosenFile = mFileList[which];
				Log.d(TAG,mChosenFile);
				// The flag is set before the copy. At start-up InitialCheckActivity restores the
				// copy and goes on to the home screen. Otherwise the database and field-work state
				// are updated and the activity finishes whether or not the copy succeeded.
				PmAbstractApplication.zaczytajDane = true;
				File plikKopii = new File(Environment.getExternalStorageDirectory() + (sciezkaBackup != null ? File.separator + sciezkaBackup: "") + File.separator + mChosenFile);
				if (getActivity() instanceof InitialCheckActivity) {
					((InitialCheckActivity) getActivity()).recovery(plikKopii);
					return;
				}
				skopiujBaze(plikKopii);
				((PmApplicationInterface)getActivity().getApplication()).updateBaza();
				((PmApplicationInterface)getActivity().getApplication()).updatePracaWTerenie();
				getActivity().finish();
			}
		});

		dialog = builder.show();

		return dialog;
	}

	class RevStrComp implements Comparator<String>
	{
		public int compare(String str_a, String str_b)
		{
			return str_b.compareTo(str_a);
		} 
	}

	public void skopiujBaze(File plikDoPrzywroczenia) {
		// Overwrites "pm_infinite_mobiz.db" in the app database folder. The result is reported
		// only by a toast.
		if(BazaBackup.kopiujPlik(plikDoPrzywroczenia, getActivity().getDatabasePath("pm_infinite_mobiz.db"))) {
			Toast.makeText(getActivity(), R.string.opcje_zaawansowane_baza_skopiowana, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getActivity(), R.string.opcje_zaawansowane_baza_nieskopiowana, Toast.LENGTH_SHORT).show();
		}
	}
}
