package pl.fenvidor.pm.base.android.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;

import java.io.Serializable;

import pl.fenvidor.pm.base.android.R;

/**
 * Komunikaty dla użytkowników
 * 
 */
public final class Komunikaty implements Serializable {
	private static final long serialVersionUID = 24326732513595582L;

	private Komunikaty() {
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
		// The title is always the application name, read from the caller's context.
		final String nazwaAplikacji = context.getString(R.string.app_name);
		// The ContextThemeWrapper gives every dialog the platform dialog theme, whatever the
		// caller's theme. Each call builds and shows a new dialog and returns nothing, so the
		// caller cannot dismiss it from code.
		new AlertDialog.Builder(new ContextThemeWrapper(context,
				android.R.style.Theme_Dialog))
			.setTitle(nazwaAplikacji)
			.setIcon(android.R.drawable.ic_dialog_alert).setMessage(message)
			.setPositiveButton(android.R.string.ok, onClickListenerYES)
			.setNegativeButton(android.R.string.cancel, onClickListenerNO)
			.show();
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
		// This has the same layout as potwierdzenie, but the button labels come from the
		// application's tak and nie strings instead of the platform OK and Cancel.
		final String nazwaAplikacji = context.getString(R.string.app_name);
		new AlertDialog.Builder(new ContextThemeWrapper(context,
				android.R.style.Theme_Dialog))
			.setTitle(nazwaAplikacji)
			.setIcon(android.R.drawable.ic_dialog_alert).setMessage(message)
			.setPositiveButton(R.string.tak, onClickListenerOk)
			.setNegativeButton(R.string.nie, onClickListenerNo)
			.show();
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
		// A null listener makes OK only close the dialog.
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
		new AlertDialog.Builder(new ContextThemeWrapper(context,
				android.R.style.Theme_Dialog))
			.setTitle(nazwaAplikacji)
			.setIcon(android.R.drawable.ic_dialog_info).setMessage(message)
			.setPositiveButton(android.R.string.ok, onClickListener).show();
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
		final AlertDialog.Builder builder = new AlertDialog.Builder(
				new ContextThemeWrapper(context, android.R.style.Theme_Dialog))
				.setTitle(nazwaAplikacji)
				.setIcon(android.R.drawable.ic_dialog_info).setMessage(message)
				.setPositiveButton(android.R.string.ok, onClickListener);
		// With cancelable set to false, the Back key and touches outside do not close the dialog;
		// only OK does.
		builder.setCancelable(false);
		builder.show();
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
	 * This is an error dialog with the alert icon and a single OK button that only closes it.
	 */
	public static void blad(Context context, String message) {
		final String nazwaAplikacji = context.getString(R.string.app_name);
		new AlertDialog.Builder(new ContextThemeWrapper(context,
				android.R.style.Theme_Dialog))
			.setTitle(nazwaAplikacji)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setMessage(message)
			.setPositiveButton(android.R.string.ok, null)
			.show();
	}
	
	/**
	 * Komunikat błędu, przycisk OK
	 * @param context
	 * @param resourceIdMessage
	 *            identyfikator komunikatu do użytkownika
	 */
	public static void blad(Context context, int resourceIdMessage) {
		final String nazwaAplikacji = context.getString(R.string.app_name);
		// The message is resolved from the resource before the dialog is built; otherwise this
		// behaves like blad(Context, String).
		final String s = context.getString(resourceIdMessage);
		new AlertDialog.Builder(new ContextThemeWrapper(context,
				android.R.style.Theme_Dialog))
			.setTitle(nazwaAplikacji)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setMessage(s)
			.setPositiveButton(android.R.string.ok, null)
			.show();
	}	

}
