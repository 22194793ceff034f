/*
 * Builds the advanced options screen: onCreateView inflates the layout into widok, and
 * onActivityCreated then wires every button, so that call must come second. The database handle
 * from the application (baza) and a KonfiguracjaDAO over it (konfiguracja) are shared by all
 * handlers. konfiguracja reads and writes the parameters format_zrodla_danych,
 * adres_synchronizacji, backup_sciezka_sd and miniaturki_sciezka_sd. The two destructive actions,
 * deleting the database file and emptying the thumbnail directory, do not run on click. They are
 * stored DialogInterface listeners handed to Komunikaty.potwierdzenie along with a confirmation
 * text. Other buttons make full or minimal backups, open the restore file picker on the host
 * activity, run VACUUM and open PodpisActivity.
 */
package pl.fenvidor.pm.android.tmobiz.opcje.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.podpis.ui.PodpisActivity;
import pl.fenvidor.pm.android.tmobiz.wiadomosci.WiadomosciPodpisySciezkaPliku;
import pl.fenvidor.pm.base.android.PmAbstractApplication;
import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.backup.BazaBackup;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.konfiguracja.KonfiguracjaDAO;
import pl.fenvidor.pm.base.android.utils.Czekacz;
import pl.fenvidor.pm.base.android.utils.Komunikaty;

public class OpcjeZaawansowaneFragment extends Fragment {
	public final static String TAG = "OpcjeZaawansowaneFragment";

	/**
	 * Filled from the application's synchronization address when the screen is built, and read
	 * back only when OK is pressed.
	 */
	private EditText adresSynchEditText;

	/**
	 * Null until onActivityCreated runs. Used by konfiguracja, by the backup buttons through fresh
	 * KonfiguracjaDAO instances, and by the VACUUM task.
	 */
	private BazaInterface baza;
	private Button btnAnuluj;

	private Button btnOk;

	private Button btnUsunKatalogZdjec;

	private KonfiguracjaDAO konfiguracja;

	private Spinner spinZrodloDanych;

	/**
	 * Created in onActivityCreated and run only through the confirmation dialog, so the directory
	 * is touched only after the user agrees.
	 */
	private DialogInterface.OnClickListener usunKatalogListener;
	/**
	 * Root view from onCreateView; every findViewById lookup in onActivityCreated depends on it
	 * being set first.
	 */
	View widok;

	/**
	 * Like usunKatalogListener, this runs only from the confirmation dialog opened by the
	 * clear-database button.
	 */
	private DialogInterface.OnClickListener wyczyscBazeListener;

	/**
	 * Cast of the host activity; a host that is not an OpcjeActivity makes this throw
	 * ClassCastException when the restore button is pressed.
	 */
	private OpcjeActivity getMainActivity() {
		return (OpcjeActivity) this.getActivity();

	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		// The returned view becomes the fragment's getView(), so widok and getView() name the same
		// root later on.
		this.widok = inflater.inflate(R.layout.zaawansowane_opcje_home, null);
		return this.widok;

	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.baza = ((PmApplicationInterface) getActivity().getApplication())
				.getBaza();
		this.konfiguracja = new KonfiguracjaDAO(this.baza);

		// Listener do przycisku
		this.wyczyscBazeListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				// deleteDatabase returns false when nothing was removed; in that case no toast
				// appears, no refresh happens and the activity stays open.
				if (OpcjeZaawansowaneFragment.this.getActivity().deleteDatabase(
						"pm_infinite_mobiz.db")) {
					dialog.dismiss();
					Toast.makeText(
							OpcjeZaawansowaneFragment.this.getActivity(),
							R.string.opcje_zaawansowane_baza_usunieta,
							Toast.LENGTH_SHORT).show();

					((PmApplicationInterface) OpcjeZaawansowaneFragment.this
							.getActivity().getApplication()).updateBaza();
					((PmApplicationInterface) OpcjeZaawansowaneFragment.this
							.getActivity().getApplication())
							.updatePracaWTerenie();
					// The static flag is raised only after the application has rebuilt its
					// database handle and field-work state. finish() then closes the whole options
					// activity, not just this fragment.
					PmAbstractApplication.zaczytajDane = true;

					OpcjeZaawansowaneFragment.this.getActivity().finish();
				}

			}
		};

		Button wyczyscBazeButton = (Button) this.widok
				.findViewById(R.id.opcje_zaawansowane_wyczysc_baze_button);
		wyczyscBazeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				Komunikaty
						.potwierdzenie(
								OpcjeZaawansowaneFragment.this.getActivity(),
								OpcjeZaawansowaneFragment.this
										.getActivity()
										.getString(
												R.string.opcje_zaawansowane_baza_potwierdzenie_usuniecia),
								OpcjeZaawansowaneFragment.this.wyczyscBazeListener);
			}
		});

		Button zrobKopieNaSDButton = (Button) this.widok
				.findViewById(R.id.opcje_zaawansowane_kopia_bazy_na_sd);
		zrobKopieNaSDButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// The backup path is read again on every click, so a changed backup_sciezka_sd
				// takes effect without reopening the screen.
				String sciezkaBackup = new KonfiguracjaDAO(
						OpcjeZaawansowaneFragment.this.baza)
						.getParametr("backup_sciezka_sd");
				BazaBackup backup = new BazaBackup(
						v.getContext(),
						((PmApplicationInterface) OpcjeZaawansowaneFragment.this
								.getActivity().getApplication())
								.getUzytkownik(),
						"pm_infinite_mobiz.db", sciezkaBackup);

				// The boolean from the full copy only picks which toast is shown; nothing else
				// depends on it.
				if (backup.zrobKopiePelnaBazyNaKarte()) {
					Toast.makeText(OpcjeZaawansowaneFragment.this.getActivity(),
							R.string.opcje_zaawansowane_baza_skopiowana_sd,
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(OpcjeZaawansowaneFragment.this.getActivity(),
							R.string.opcje_zaawansowane_baza_nieskopiowana,
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		Button zrobMinimalnaKopieNaSDButton = (Button) this.widok
				.findViewById(R.id.opcje_zaawansowane_kopia_min_bazy_na_sd);
		zrobMinimalnaKopieNaSDButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				String sciezkaBackup = new KonfiguracjaDAO(
						OpcjeZaawansowaneFragment.this.baza)
						.getParametr("backup_sciezka_sd");
				BazaBackup backup = new BazaBackup(
						v.getContext(),
						((PmApplicationInterface) OpcjeZaawansowaneFragment.this
								.getActivity().getApplication())
								.getUzytkownik(),
						"pm_infinite_mobiz.db", sciezkaBackup);

				// Same database name and path as the full copy; only the copy method differs, and
				// both results share the same two messages.
				if (backup.zrobKopieMinimalnaBazyNaKarte()) {
					Toast.makeText(OpcjeZaawansowaneFragment.this.getActivity(),
							R.string.opcje_zaawansowane_baza_skopiowana_sd,
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(OpcjeZaawansowaneFragment.this.getActivity(),
							R.string.opcje_zaawansowane_baza_nieskopiowana,
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		Button przywrocBazeButton = (Button) this.widok
				.findViewById(R.id.opcje_zaawansowane_przywroc_baze);

		przywrocBazeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// pokazujemy dialog do wyboru pliku z backupem
				OpcjeZaawansowaneFragment.this.getMainActivity()
						.showDialogPokazpliki();
			}
		});

		this.adresSynchEditText = (EditText) this.widok
				.findViewById(R.id.opcje_zaawansowane_adresSynchronizacji_EditText);
		// The field starts with the address the application currently holds, not a value read from
		// konfiguracja.
		this.adresSynchEditText
				.setText(((PmApplicationInterface) getActivity()
						.getApplication()).getAdresSynchronizacji());

		// ----------------------- dobieranie zródła danych
		// ----------------------------------

		this.spinZrodloDanych = (Spinner) this.widok
				.findViewById(R.id.zaawansowane_opcje_SpinnerZrodloDanych);

		// lista zrodel danych dostępnych w programie
		List<String> listaZrodelDanych = new ArrayList<String>();
		// The stored parameter is the entry text itself, and the list order sets the spinner
		// position.
		listaZrodelDanych.add("MOBI_TEST");
		listaZrodelDanych.add("MOBI_1_5_7");

		ArrayAdapter<String> adapterZrodlo = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_spinner_item,
				listaZrodelDanych);
		adapterZrodlo
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		this.spinZrodloDanych.setAdapter(adapterZrodlo);

		String formatZrodla = this.konfiguracja
				.getParametr("format_zrodla_danych");
		// Walks the list to find the saved format; "MOBI_1_5_7" selects position 1. With no match
		// or a null parameter, the spinner stays on position 0, and OK would then store
		// "MOBI_TEST".
		int i = 0;
		for (String s : listaZrodelDanych) {
			if (s.equals(formatZrodla)) {
				this.spinZrodloDanych.setSelection(i);
			}

			i++;
		}

		// ----------------------- przycisk OK
		// ----------------------------------

		this.btnOk = (Button) this.widok
				.findViewById(R.id.przyciski_ok_anuluj_ButtonAkcjaOK);
		// OK saves the chosen format unconditionally, then leaves the screen. It saves the address
		// only if the text is non-empty, so an empty field keeps the previous address.
		this.btnOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {

				// zapisywanie wybranego zródła danych
				OpcjeZaawansowaneFragment.this.konfiguracja.setParametr(
						"format_zrodla_danych",
						OpcjeZaawansowaneFragment.this.spinZrodloDanych
								.getSelectedItem().toString());

				OpcjeZaawansowaneFragment.this.getActivity().onBackPressed();

				// wybor adresu synchronizacji
				String adresSynchNew = OpcjeZaawansowaneFragment.this.adresSynchEditText
						.getText().toString();
				// jezeli adres nie pusty
				if (adresSynchNew != null && !("").equals(adresSynchNew)) {
					// ustaw
					OpcjeZaawansowaneFragment.this.konfiguracja.setParametr(
							"adres_synchronizacji",
							adresSynchNew);
				}

			}
		});

		// ----------------------- przycisk Anuluj
		// ----------------------------------
		this.btnAnuluj = (Button) this.widok
				.findViewById(R.id.przyciski_ok_anuluj_ButtonAkcjaAnuluj);
		// Cancel writes nothing, so spinner and address edits are dropped.
		this.btnAnuluj.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {

				OpcjeZaawansowaneFragment.this.getActivity().onBackPressed();

			}
		});

		// USUNIĘCIE KATALOGU ZE ZDJĘCIAMI
		this.btnUsunKatalogZdjec = (Button) this.widok
				.findViewById(R.id.opcje_konfiguracja_Button_usun_zdjecia);

		// Listener do przycisku usuwającego katalog ze zdjęciami
		this.usunKatalogListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int which) {

				// The path is built relative to the external storage root; a parameter value of
				// miniatury gives <root>/miniatury.
				String sciezkaDoKatalogu = Environment
						.getExternalStorageDirectory().getPath()
						+ "/"
						+ OpcjeZaawansowaneFragment.this.konfiguracja
								.getParametr("miniaturki_sciezka_sd");

				if (usunKatalog(sciezkaDoKatalogu)) {
					Toast.makeText(
							OpcjeZaawansowaneFragment.this.getActivity(),
							R.string.opcje_konfiguracja_katalog_usuniety,
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(
							OpcjeZaawansowaneFragment.this.getActivity(),
							R.string.opcje_konfiguracja_katalog_nieusuniety,
							Toast.LENGTH_SHORT).show();
				}
			}
		};

		this.btnUsunKatalogZdjec.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				Komunikaty
						.potwierdzenie(
								OpcjeZaawansowaneFragment.this.getActivity(),
								OpcjeZaawansowaneFragment.this
										.getActivity()
										.getString(
												R.string.opcje_konfiguracja_potwierdzenie_usuniecia_zdjec),
								OpcjeZaawansowaneFragment.this.usunKatalogListener);
			}
		});

		// KOMPAKTOWANIE

		Button kompaktujBazeButton = (Button) getView()
				.findViewById(R.id.opcje_zaawansowane_kompaktuj_baze_button);
		kompaktujBazeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

				// VACUUM rebuilds the database file. The task is passed to Czekacz.wykonaj
				// together with the activity.
				Runnable r = new Runnable() {

					@Override
					public void run() {

						Log.d(TAG, "KOMPAKTOWANIE VACUUM");
						try {
							OpcjeZaawansowaneFragment.this.baza
									.execSQL("vacuum");
						} catch (BazaSqlException e) {
							// A failure is only logged; the user gets no message.
							Log.e(TAG, e.getMessage(), e);
						}

					}
				};

				Czekacz.wykonaj(OpcjeZaawansowaneFragment.this.getActivity(),
						r);

			}
		});

		Button podpisButton = (Button) getView().findViewById(
				R.id.opcje_konfiguracja_Button_podpis);
		podpisButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

				Intent intencjaPodpis = new Intent(
						OpcjeZaawansowaneFragment.this.getActivity(),
						PodpisActivity.class);
				WiadomosciPodpisySciezkaPliku wiadomosc = new WiadomosciPodpisySciezkaPliku(
						5, 10);
				// The message object is sent as the "filtr" extra, so its type must be storable in
				// an Intent.
				intencjaPodpis.putExtra("filtr", wiadomosc);
				startActivity(intencjaPodpis);

			}
		});

	}

	/**
	 * Deletes the files directly inside the directory and then the directory itself. A path that
	 * does not exist counts as success, because sukces starts true.
	 */
	private boolean usunKatalog(final String sciezkaDoKatalogu) {

		boolean sukces = true;

		File katalogDoUsuniecia = new File(sciezkaDoKatalogu);

		if (katalogDoUsuniecia.exists()) {
			// tablica plików w katalogu
			File[] listaPlikow = katalogDoUsuniecia.listFiles();
			// listFiles returns null when the path is not a directory or cannot be read, so an
			// existing plain file at that path gives false.
			if (listaPlikow == null) {
				// nie da się odczytać zawartości katalogu
				return false;
			}
			// usuwanie każdego pliku
			for (File f : listaPlikow) {
				// Stops at the first failure, and files already deleted stay deleted. File.delete
				// also fails on a subdirectory that still has content.
				if (!f.delete()) {
					// jeśli nieudało się usunąć pliku
					sukces = false;
					break;
				}
			}
			// The directory itself is removed only after all its entries are gone, since
			// File.delete cannot remove a non-empty directory.
			if (sukces) {
				// usuwamy katalog
				sukces = katalogDoUsuniecia.delete();
			}

		}

		return sukces;

	}

}
