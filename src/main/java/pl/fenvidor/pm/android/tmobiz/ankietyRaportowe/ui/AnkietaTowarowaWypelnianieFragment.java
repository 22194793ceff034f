/*
 * Lets the user fill in one resource line of a product survey for a client, with both the client
 * code and the line passed in as fragment arguments. It builds a Form from the line and the
 * database, renders page 0 into the frame and registers context menus on the controls. Save
 * validates every page, copies the form values back into the line and stores it through
 * AnkietyTowaroweDAO; only after a successful store does it leave this screen and show the survey
 * fragment. Clear asks for confirmation and empties the whole form, and Cancel behaves like the
 * back key.
 */
package pl.fenvidor.pm.android.tmobiz.ankietyRaportowe.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.Collection;
import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.ankietyRaportowe.AnkietaTowarowaLiniaZasobu;
import pl.fenvidor.pm.android.tmobiz.ankietyRaportowe.AnkietaTowarowaLiniaZasobuKolumna;
import pl.fenvidor.pm.android.tmobiz.ankietyRaportowe.AnkietyTowaroweDAO;
import pl.fenvidor.pm.android.tmobiz.ankietyRaportowe.FormularzZasobuAnkietyTow;
import pl.fenvidor.pm.android.tmobiz.architektformy.Form;
import pl.fenvidor.pm.android.tmobiz.architektformy.FormBuilder;
import pl.fenvidor.pm.android.tmobiz.architektformy.KontrolkaInterface;
import pl.fenvidor.pm.android.tmobiz.architektformy.ValidationDesc;
import pl.fenvidor.pm.android.tmobiz.architektformy.controls.CheckBoxControl;
import pl.fenvidor.pm.android.tmobiz.architektformy.controls.ContainerControl;
import pl.fenvidor.pm.android.tmobiz.architektformy.controls.RadioControl;
import pl.fenvidor.pm.android.tmobiz.architektformy.controls.WynikOpcji;
import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.utils.Komunikaty;

public class AnkietaTowarowaWypelnianieFragment extends Fragment {

	private static final String TAG = "AnkietaTowarowaWypelnianieFragment";

	private Button zapiszBtn;
	private Button anulujBtn;
	private Button wyczyscBtn;
	/**
	 * Tag of the view the context menu was opened on; KontrolkaAbstract.getView tags each
	 * control's view with its id, so this maps back to a control through Form.getControlById.
	 */
	private Object contextMenuTag;
	private Form formZasobuAnkietyTow;
	private AnkietaTowarowaLiniaZasobu liniaZasobu;
	private Integer kodOdbiorcy;
	private AnkietaTowarowaActivity ankietaTowarowaActivity;
	/**
	 * Set by zapiszZasob and read by the save button right after it; stays false after a failed
	 * store so the user remains on the form.
	 */
	private boolean zapisZakonczony;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.f_ankieta_towarowa_wypelnianie,
				null);

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Bundle.getInt yields 0 when the "klient" argument is absent.
		kodOdbiorcy = getArguments().getInt("klient");
		liniaZasobu = (AnkietaTowarowaLiniaZasobu) getArguments()
				.getSerializable("ankietaTowarowaLiniaZasobu");

		// The host activity must be an AnkietaTowarowaActivity, or this cast throws
		// ClassCastException.
		ankietaTowarowaActivity = (AnkietaTowarowaActivity) getActivity();

		zapiszBtn = (Button) getView().findViewById(
				R.id.ankieta_tow_wypelnianie_zapisz);
		anulujBtn = (Button) getView().findViewById(
				R.id.ankieta_tow_wypelnianie_anuluj);
		wyczyscBtn = (Button) getView().findViewById(
				R.id.ankieta_tow_wypelnianie_wyczysc);

		BazaInterface baza = ((PmApplicationInterface) getActivity()
				.getApplication()).getBaza();

		try {
			formZasobuAnkietyTow = FormularzZasobuAnkietyTow
					.getFormZasobAnkietaTow(liniaZasobu, baza);
		} catch (BazaSqlException e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
			Komunikaty.informacja(getActivity(), String.valueOf(e.getMessage()));
			getActivity().getSupportFragmentManager().popBackStack();
			return;
		}
		// Only the top-level controls of page 0 are rendered into the frame. A form whose loading
		// failed above never reaches this point.
		FormBuilder.render(getActivity(),
				getView().findViewById(R.id.ankieta_tow_wypelnianie_frame),
				formZasobuAnkietyTow, 0);
		// Must follow render, because registering a control for the context menu needs the view
		// that render created for it.
		wykonajDodatkoweCzynnosci();

		zapiszBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// pokazujeBledyWalidacji returns true when it has shown errors, so saving happens
				// only for a form with no validation errors.
				if (!pokazujeBledyWalidacji()) {
					zapiszZasob();
					// zapiszZasob handles its own BazaSqlException, so the flag is the only way to
					// learn whether the store succeeded.
					if (zapisZakonczony) {
						getActivity().getSupportFragmentManager().popBackStack();
						ankietaTowarowaActivity.pokazFragmentAnkietaTowarowa();
					}
				}
			}
		});

		wyczyscBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Komunikaty.potwierdzenie(getActivity(),
						getString(R.string.potwierdz_wyczyszczenie_formularza),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Clears every control on every page, including controls nested in
								// containers.
								formZasobuAnkietyTow.clearForm();
							}
						});
			}
		});

		anulujBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});

	}

	/**
	 * Both steps share one try, so an error while looking up an option value also leaves
	 * zapisZakonczony false. liniaZasobu is changed in place even when the store then fails.
	 */
	private void zapiszZasob() {
		BazaInterface baza = ((PmApplicationInterface) getActivity()
				.getApplication()).getBaza();
		AnkietyTowaroweDAO dao = new AnkietyTowaroweDAO(baza);
		try {
			nadpiszLinieZasobuZFormularza(dao);
			dao.zapiszLinieZasobu(liniaZasobu, kodOdbiorcy);
			zapisZakonczony = true;
			Log.d(TAG, "zapiszZasob");
		} catch (BazaSqlException e) {
			zapisZakonczony = false;
			Log.e(TAG, e.getMessage(), e);
			e.printStackTrace();
			Komunikaty.informacja(getActivity(), String.valueOf(e.getMessage()));
		}
	}

	/**
	 * Walks every page and every control, including container children, but skips the containers
	 * themselves; each remaining control is mapped to the line column it edits. A checkbox is
	 * stored as "1" or "0", an empty radio as null, a chosen radio as the value the DAO returns
	 * for its column and option code, and any other control as its String value. For example, a
	 * ticked checkbox writes "1" into its column.
	 */
	private void nadpiszLinieZasobuZFormularza(AnkietyTowaroweDAO dao)
			throws BazaSqlException {
		for (Integer page : formZasobuAnkietyTow.getPages()) {
			for (KontrolkaInterface k : formZasobuAnkietyTow
					.getControlsWithContainerChildren(page)) {
				if (!(k instanceof ContainerControl)) {
					Integer kodKolumny = FormularzZasobuAnkietyTow
							.getKodKolumnyFromKontrolka(k);
					AnkietaTowarowaLiniaZasobuKolumna modyfikowanaKolumna = liniaZasobu
							.getKolumna(kodKolumny);
					if (k instanceof CheckBoxControl) {
						modyfikowanaKolumna.setRealizacjaWartosc((Boolean) k
								.getValue() ? "1" : "0");
					} else if (k instanceof RadioControl) {
						if (k.emptyValue()) {
							modyfikowanaKolumna.setRealizacjaWartosc(null);
						} else {
							Integer kodOpcji = (Integer) ((WynikOpcji) k.getValue())
									.getOpcjeKod();

							modyfikowanaKolumna.setRealizacjaWartosc(dao
									.getWartoscOpcjiByKod(kodKolumny, kodOpcji));
						}
					} else {
						modyfikowanaKolumna
								.setRealizacjaWartosc((String) k.getValue());
					}
				}
			}
		}
		Log.d(TAG, "nadpiszLinieZasobuZFormularza, " + liniaZasobu.toString());
	}

	/**
	 * Validates all pages at the send level, which also shows the error text under each failing
	 * control. When there are errors it shows one dialog with one "label:description" line per
	 * error and returns true; two failing fields give two lines.
	 */
	public boolean pokazujeBledyWalidacji() {
		boolean wynik = true;
		List<ValidationDesc> vv = formZasobuAnkietyTow.validate(getActivity(),
				true);

		for (ValidationDesc val : vv) {
			Log.d(TAG, val.getDesc() + "." + val.getLevel());
		}

		if (vv.size() > 0) {
			StringBuilder b = new StringBuilder();
			for (ValidationDesc val : vv) {
				b.append(val.getLabel() + ":" + val.getDesc() + "\n");
			}
			Komunikaty.informacja(getActivity(), b.toString());
		} else {
			wynik = false;
		}
		return wynik;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		getActivity().getMenuInflater().inflate(R.menu.ankiety_context_menu,
				menu);
		contextMenuTag = v.getTag();
	}

	/**
	 * The clear item empties only an editable control that was found by tag. Returning false lets
	 * the menu event go on to other handlers.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean wynik;
		KontrolkaInterface k = formZasobuAnkietyTow
				.getControlById(contextMenuTag);
		switch (item.getItemId()) {
		case R.id.ankiety_context_menu_wyczysc:
			if (k != null && !k.isReadOnly())
				k.clearValue();
			wynik = false;
			break;
		default:
			wynik = super.onContextItemSelected(item);
			break;
		}
		return wynik;
	}

	/**
	 * Pages are visited by index from 0 up to the number of page titles, so pages are expected to
	 * be numbered from 0. Only top-level controls are considered.
	 */
	protected void wykonajDodatkoweCzynnosci() {
		for (int i = 0; i < formZasobuAnkietyTow.getPagesCount(); i++) {
			Collection<KontrolkaInterface> kontrolkiZeStrony = formZasobuAnkietyTow
					.getControlsWithoutContainerChildren(i);
			for (KontrolkaInterface k : kontrolkiZeStrony) {
				// This skips a control only when it is a container and its emptyValue is true;
				// every other control, container or not, is registered.
				if (k instanceof ContainerControl
						&& (!(k instanceof ContainerControl) || k.emptyValue()))
					continue;
				registerForContextMenu(k.getView());
			}
		}
	}
}
