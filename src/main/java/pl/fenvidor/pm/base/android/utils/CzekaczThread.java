/*
 * Runs a task on a worker thread, then clears Czekacz's busy flag and messages the handler,
 * whether or not the task throws.
 */
package pl.fenvidor.pm.base.android.utils;

import android.os.Handler;
import android.util.Log;

public class CzekaczThread extends Thread {
	private static final String TAG = "CzekaczThread";
	/**
	 * Wskazuje miejsce, ktore reaguje na komunikat zakończenia zadania
	 */
	private Handler handler;

	public CzekaczThread(Handler handler, Runnable runnable) {
		super(runnable);
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			super.run();
		} catch (Exception ex) {
			Log.e(TAG, "Exception, run;   " + ex.getMessage(), ex);
		} finally {
			// Kept in finally so that a failed task still frees Czekacz and lets the handler
			// dismiss its dialog.
			Czekacz.setOperacjaWTrakcie(false);
			handler.sendEmptyMessage(0);
		}
	}

}
