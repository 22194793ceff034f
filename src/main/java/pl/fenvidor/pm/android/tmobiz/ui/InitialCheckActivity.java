/*
 * Acts as a startup gate that checks whether the app's SQLite database opens before the main
 * screen is shown. If the database opens, it goes straight to MobizActivity and finishes itself.
 * If not, it shows a DialogPokazPliki file dialog for the "mobiz_backup" location, and recovery()
 * starts a RecoveryTask that copies a backup file over the database file. RecoveryTask shows a
 * blocking dialog, copies on a background thread, reports the result in a toast and then opens the
 * main screen. The recoveryTask field is shared state that onSaveInstanceState, onCreate and
 * onDestroy use to carry a running copy across activity recreation.
 */
package pl.fenvidor.pm.android.tmobiz.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.opcje.ui.DialogPokazPliki;

public class InitialCheckActivity extends FragmentActivity {

	private final String TAG = InitialCheckActivity.class.getSimpleName();
	
	/**
	 * Set by recovery() or by a restart in onCreate. It is not cleared when the task finishes, so
	 * a saved state written afterwards still records a running restore.
	 */
	RecoveryTask recoveryTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		/**
		 * jesli RecoveryTask jeszcze pracuje, startujmy go
		 */
		if (savedInstanceState != null) {
			// A restore interrupted by recreation is started again from scratch with the same
			// source and target files, because onDestroy cancelled the old task.
			if (savedInstanceState.containsKey("recoveryTaskRunning")) {
				boolean recoveryTaskRunning = savedInstanceState
						.getBoolean("recoveryTaskRunning");
				if (recoveryTaskRunning) {
					File bazaSrc = (File) savedInstanceState.getSerializable("bazaSrc");
					File bazaDst = (File) savedInstanceState.getSerializable("bazaDst");
					recoveryTask = new RecoveryTask(this, bazaSrc, bazaDst);
					// doInBackground ignores its parameters, so an empty array is passed.
					recoveryTask.execute(new String[] {});
					// Returning here skips the database check and the backup dialog while the
					// restarted copy runs.
					return;
				}
			}
		}

		/**
		 * Sprawdz, czy baza jest uszkodzona
		 */
		if (isGoodkDatabase()) {
				Log.d(TAG, "onCreate() wychodzi na to, ze baza jest dobra");
				startMainActivity();
			} else {
				Log.d(TAG, "onCreate() wychodzi na to, ze baza jest popsuta ");
				// The relative backup location is passed under the key "sciezkaBackup", and
				// DialogPokazPliki decides how to resolve it.
				String sciezkaBackup = "mobiz_backup";
				Bundle bundle = new Bundle();
				bundle.putString("sciezkaBackup", sciezkaBackup);
				DialogFragment dialogFragment = new DialogPokazPliki();
				dialogFragment.setArguments(bundle);
				dialogFragment.show(getSupportFragmentManager(),
						"dialog_pliki");
			}
		}

	/**
	 * Reports false only when opening throws android.database.SQLException, for example when the
	 * file is corrupt. openOrCreateDatabase creates a missing file, so a missing database counts
	 * as good.
	 */
	boolean isGoodkDatabase() {
		boolean good = false;
		try {
			SQLiteDatabase db = openOrCreateDatabase(
					"pm_infinite_mobiz.db", Context.MODE_PRIVATE, null);
			// Only opening is being tested, so the handle is closed at once.
			db.close();
			good = true;
		} catch (SQLException e) {
			Log.d(TAG, e.getMessage(), e);
		}
		return good;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Storing both files lets the recreated activity rerun the copy, cancelled in onDestroy,
		// rather than lose it.
		if (recoveryTask != null) {
			outState.putBoolean("recoveryTaskRunning", true);
			outState.putSerializable("bazaSrc", recoveryTask.bazaSrc);
			outState.putSerializable("bazaDst", recoveryTask.bazaDst);
		} else {
			outState.putBoolean("recoveryTaskRunning", false);
		}
		
		super.onSaveInstanceState(outState);
	};

	@Override
	protected void onDestroy() {
		if (recoveryTask != null) {
			// The dialog belongs to this activity's window, so it is dismissed before the activity
			// goes away.
			if (recoveryTask.dialog != null && recoveryTask.dialog.isShowing()) {
				recoveryTask.dialog.dismiss();
			}
			// A cancelled AsyncTask delivers onCancelled instead of onPostExecute, so the old task
			// neither shows a toast nor opens the main screen.
			recoveryTask.cancel(true);
		}
		super.onDestroy();
	}

	void startMainActivity() {
		Intent intent = new Intent(this, MobizActivity.class);
		startActivity(intent);
		// Finishing removes the gate from the back stack, so Back on the main screen does not
		// return here.
		finish();
	}

	/**
	 * zadanie przywracajace baze danych z kopii zapasowej
	 */
	private class RecoveryTask extends AsyncTask<String, Integer, Boolean> {

		Context context = null;
		/**
		 * Read by onDestroy to dismiss the progress dialog when the activity is destroyed
		 * mid-copy.
		 */
		Dialog dialog = null;
		/**
		 * bazaSrc and bazaDst are read by onSaveInstanceState so that a recreated activity can
		 * restart the same copy.
		 */
		File bazaSrc = null;
		File bazaDst = null;

		public RecoveryTask(Context context, File bazaSrc, File bazaDst) {
			this.context = context;
			this.bazaSrc = bazaSrc;
			this.bazaDst = bazaDst;
		}

		@Override
		protected void onPreExecute() {

			// dialog startowy
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(R.string.app_name);
			builder.setMessage("Trwa przywracanie kopii zapasowej...");
			// Non-cancelable, so Back cannot hide the dialog while the file is being overwritten.
			builder.setCancelable(false);
			dialog = builder.create();
			dialog.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// Any IOException during copy yields false. The destination may already be partly
			// written by then.
			boolean skopiowano = true;

			try {
				copy(bazaSrc, bazaDst);
			} catch (FileNotFoundException exc) {
				exc.printStackTrace();
				skopiowano = false;
			} catch (IOException exc) {
				exc.printStackTrace();
				skopiowano = false;
			}

			return (skopiowano);
		}

		@Override
		protected void onPostExecute(Boolean recovered) {
			// ukryj dialog startowy
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			
			if (recovered) {
				Toast.makeText(context, "Baza danych przywrócona pomyślnie",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context,
						"Błąd podczas przywracania kopii zapasowej",
						Toast.LENGTH_SHORT).show();
			}
			
			// Guards navigation in case the task was cancelled after the background work
			// completed.
			if(!isCancelled()) {
				startMainActivity();
			}
		}
	}

	/**
	 * The target is resolved with getDatabasePath on the same name that isGoodkDatabase opens, so
	 * the copy replaces exactly the file that failed to open.
	 */
	public void recovery(File kopiaZapasowa) {
		Log.d(TAG, "recovery()");
		recoveryTask = new RecoveryTask(this, kopiaZapasowa,
				getDatabasePath("pm_infinite_mobiz.db"));
		recoveryTask.execute(new String[] {});

	}

	/**
	 * Streams src into dst in 1024-byte chunks, and FileOutputStream truncates dst first. For
	 * example, a 2500-byte backup is written as 1024, 1024 and 452 bytes, then read returns -1 and
	 * the loop ends. The nested finally blocks close out before in, and in is still closed if dst
	 * cannot be opened.
	 */
	private void copy(File src, File dst) throws IOException {
		InputStream in = new FileInputStream(src);
		try {
			OutputStream out = new FileOutputStream(dst);
			try {
				byte[] buf = new byte[1024];
				int len;
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}
}
