package pl.fenvidor.pm.base.android.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.ContextThemeWrapper;

import pl.fenvidor.pm.base.android.R;

/**
 * Komunikaty dla użytkowników, wyświetlane szę w Fragmencie
 * 
 */
public final class KomunikatyFragment {
	/**
	 * This holds the last builder. Each MyAlertDialogFragment gets its own builder when it is
	 * shown, so a later call does not change a dialog that is still waiting to be created.
	 */
	private static AlertDialog.Builder builder;
	/**
	 * Every dialog from this class is added under this one fragment tag.
	 */
	public static final String KOMUNIKATY_DIALOG_FRAGMENT_TAG = "komunikatyDialogFragmentTag";

	private KomunikatyFragment() {
	}

	/**
	 * Komunikat pytający użytkownika o akceptację podjętej akcji kliknięcie
	 * powoduje kod do wykonania z buttona OK
	 * 
	 * @param context
	 *            {@link Context} z którego jest wołany komunikat, nagłówkek
	 *            jest nazwą aplikacji pobraną przez
	 *            <code>context.getString(R.string.app_name)</code>
	 * @param message
	 *            komunikat do użytkownika
	 * @param onClickListenerYES obsłga kliknięcia
	 */
	public static void potwierdzenie(Context context, String message,
			final DialogInterface.OnClickListener onClickListenerYES) {
		// With a null listener the Cancel button only closes the dialog.
		final DialogInterface.OnClickListener onClickListenerNO = null;
		potwierdzenie(context, message, onClickListenerYES,
				onClickListenerNO);
	}

	/**
	 * Komunikat pytający użytkownika o akceptację podjętej akcji, teskty
	 * przycisków OK i Cancel
	 * 
	 * @param context
	 *            {@link Context} z którego jest wołany komunikat, nagłówkek
	 *            jest nazwą aplikacji pobraną przez
	 *            <code>context.getString(R.string.app_name)</code>
	 * @param message
	 *            komunikat do użytkownika
	 * @param onClickListenerYES
	 *            obsłga kliknięcia OK
	 * @param onClickListenerNO
	 *            obsłga kliknięcia Cancel
	 */
	public static void potwierdzenie(Context context, String message,
			final DialogInterface.OnClickListener onClickListenerYES,
			final DialogInterface.OnClickListener onClickListenerNO) {
		final String nazwaAplikacji = context.getString(R.string.app_name);
		builder = new AlertDialog.Builder(new ContextThemeWrapper(context,
				android.R.style.Theme_Dialog))
				.setTitle(nazwaAplikacji)
				.setIcon(android.R.drawable.ic_dialog_alert).setMessage(message)
				.setPositiveButton(android.R.string.ok, onClickListenerYES)
				.setNegativeButton(android.R.string.cancel, onClickListenerNO);
				// The builder is not shown directly. It is handed to a DialogFragment so the
				// fragment manager owns the dialog and can recreate it after a configuration
				// change.
				showDialogFragment(context, builder);
	}

	
	/**
	 * Komunikat pytający użytkownika o akceptację podjętej akcji, tekst na
	 * nagłówku: nazwa aplikacj, teskty przycisków OK <b> R.string.tak </b> i Cancel <b>
	 * R.string.nie </b>
	 * 
	 * @param context
	 *            {@link Context} z którego jest wołany komunikat, nagłówkek
	 *            jest nazwą aplikacji pobraną przez
	 *            <code>context.getString(R.string.app_name)</code>
	 * @param message
	 *            komunikat do użytkownika
	 * @param onClickListenerOk
	 *            obsłga kliknięcia tak
	 * @param onClickListenerNo
	 *            obsłga kliknięcia nie            
	 */
	public static void potwierdzenieTakNie(Context context, String message,
			final DialogInterface.OnClickListener onClickListenerOk,
			final DialogInterface.OnClickListener onClickListenerNo) {
		final String nazwaAplikacji = context.getString(R.string.app_name);
		// The button labels come from the application's tak and nie strings instead of the
		// platform OK and Cancel.
		builder = new AlertDialog.Builder(new ContextThemeWrapper(context,
				android.R.style.Theme_Dialog))
				.setTitle(nazwaAplikacji)
				.setIcon(android.R.drawable.ic_dialog_alert).setMessage(message)
				.setPositiveButton(R.string.tak, onClickListenerOk)
				.setNegativeButton(R.string.nie, onClickListenerNo);
				showDialogFragment(context, builder);
	}
	
	
	/**
	 * Komunikat informujący użytkownika, przycisk OK
	 * 
	 * @param context
	 *            {@link Context} z którego jest wołany komunikat, nagłówkek
	 *            jest nazwą aplikacji pobraną przez
	 *            <code>context.getString(R.string.app_name)</code>
	 * @param message
	 *            komunikat do użytkownika
	 */
	public static void informacja(Context context, String message) {
		informacja(context, message, null);
	}

	/**
	 * Komunikat informujący użytkownika, przycisk OK
	 * 
	 * @param context
	 *            {@link Context} z którego jest wołany komunikat, nagłówkek
	 *            jest nazwą aplikacji pobraną przez
	 *            <code>context.getString(R.string.app_name)</code>
	 * @param resourceIdMessage
	 *            identyfikator komunikatu do użytkownika
	 */
	public static void informacja(Context context, int resourceIdMessage) {
		informacja(context, resourceIdMessage, null);
	}

	/**
	 * Komunikat informujący użytkownika, przycisk OK
	 * 
	 * @param context
	 *            {@link Context} z którego jest wołany komunikat, nagłówkek
	 *            jest nazwą aplikacji pobraną przez
	 *            <code>context.getString(R.string.app_name)</code>
	 * @param message
	 *            komunikat do użytkownika
	 * @param onClickListener
	 *            obsłga kliknięcia
	 */
	public static void informacja(Context context, String message,
			DialogInterface.OnClickListener onClickListener) {
		final String nazwaAplikacji = context.getString(R.string.app_name);
		// The info icon distinguishes informational dialogs from confirmations and errors, which
		// use the alert icon.
		builder = new AlertDialog.Builder(new ContextThemeWrapper(context,
				android.R.style.Theme_Dialog))
				.setTitle(nazwaAplikacji)
				.setIcon(android.R.drawable.ic_dialog_info).setMessage(message)
				.setPositiveButton(android.R.string.ok, onClickListener);
				showDialogFragment(context, builder);
	}

	/**
	 * Komunikat informujący użytkownika, przycisk OK (cancelable = false)
	 * 
	 * @param context
	 *            {@link Context} z którego jest wołany komunikat, nagłówkek
	 *            jest nazwą aplikacji pobraną przez
	 *            <code>context.getString(R.string.app_name)</code>
	 * @param message
	 *            komunikat do użytkownika
	 * @param onClickListener
	 *            obsłga kliknięcia
	 */
	public static void informacjaNonCancelable(Context context, String message,
			DialogInterface.OnClickListener onClickListener) {
		final String nazwaAplikacji = context.getString(R.string.app_name);
		builder = new AlertDialog.Builder(
				new ContextThemeWrapper(context, android.R.style.Theme_Dialog))
				.setTitle(nazwaAplikacji)
				.setIcon(android.R.drawable.ic_dialog_info).setMessage(message)
				.setPositiveButton(android.R.string.ok, onClickListener);
		builder.setCancelable(false);
		showDialogFragment(context, builder);
	}
	
	
	/**
	 * Komunikat informujący użytkownika, przycisk OK
	 * 
	 * @param context
	 *            {@link Context} z którego jest wołany komunikat, nagłówkek
	 *            jest nazwą aplikacji pobraną przez
	 *            <code>context.getString(R.string.app_name)</code>
	 * @param resourceIdMessage
	 *            identyfikator komunikatu do użytkownika
	 * @param onClickListener
	 *            obsłga kliknięcia
	 */
	public static void informacja(Context context, int resourceIdMessage,
			DialogInterface.OnClickListener onClickListener) {
		// The resource id is resolved here through the caller's context, and the String overload
		// does the rest.
		informacja(context, context.getString(resourceIdMessage),
				onClickListener);
	}

	
	/**
	 *	Komunikat błędu, przycisk OK
	 * @param context
	 *            {@link Context} z którego jest wołany komunikat, nagłówkek
	 *            jest nazwą aplikacji pobraną przez
	 *            <code>context.getString(R.string.app_name)</code> 
	 * @param message
	 *            komunikat do użytkownika
	 */
	public static void blad(Context context, String message) {
		final String nazwaAplikacji = context.getString(R.string.app_name);
		// This is an error dialog with the alert icon and a single OK button that only closes it.
		builder = new AlertDialog.Builder(new ContextThemeWrapper(context,
				android.R.style.Theme_Dialog))
				.setTitle(nazwaAplikacji)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, null);
				showDialogFragment(context, builder);
	}
	
	/**
	 *	Komunikat błędu, przycisk OK
	 * @param context
	 *            {@link Context} z którego jest wołany komunikat, nagłówkek
	 *            jest nazwą aplikacji pobraną przez
	 *            <code>context.getString(R.string.app_name)</code> 
	 * @param resourceIdMessage
	 *            identyfikator komunikatu do użytkownika
	 */
	public static void blad(Context context, int resourceIdMessage) {
		final String nazwaAplikacji = context.getString(R.string.app_name);
		final String s = context.getString(resourceIdMessage);
		builder = new AlertDialog.Builder(new ContextThemeWrapper(context,
				android.R.style.Theme_Dialog))
				.setTitle(nazwaAplikacji)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setMessage(s)
				.setPositiveButton(android.R.string.ok, null);
				showDialogFragment(context, builder);
	}	

	
	/**
	 * context must be a FragmentActivity; any other Context fails the cast with
	 * ClassCastException. The show call commits a fragment transaction, so onCreateDialog runs
	 * later, with the builder handed to this fragment.
	 */
	private static void showDialogFragment(Context context, AlertDialog.Builder builder) {
		MyAlertDialogFragment alertDialogFragment = new MyAlertDialogFragment();
		alertDialogFragment.builder = builder;
	    alertDialogFragment.show(((FragmentActivity) context).getSupportFragmentManager(), 
	    		KOMUNIKATY_DIALOG_FRAGMENT_TAG);		
	}
	
	/**
	 * This must stay public static with a no-argument constructor so the fragment manager can
	 * instantiate it again. A recreated fragment has no builder: its texts and listeners belonged
	 * to the old activity, so it closes instead of showing.
	 */
	public static class MyAlertDialogFragment extends DialogFragment {
		private AlertDialog.Builder builder;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			if (builder == null) {
				setShowsDialog(false);
				dismiss();
			}
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Use the Builder class for convenient dialog construction
			return builder.create();
		}
	}	
	
}
