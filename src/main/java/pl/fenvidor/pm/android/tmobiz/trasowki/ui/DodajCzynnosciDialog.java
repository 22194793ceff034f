package pl.fenvidor.pm.android.tmobiz.trasowki.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.base.android.synchronizacja.SYNCH_STATUS;
import pl.fenvidor.pm.base.android.trasowki.CzynnoscTyp;
import pl.fenvidor.pm.base.android.trasowki.StalaCzynnosc;
import pl.fenvidor.pm.base.android.trasowki.Trasowka;

/**
 * Wybor czynnosci dodawanych do zadania. Argumenty: "trasowkaEdytowaneZadanie" (Trasowka) i
 * "szybkieDodawanie" (boolean). Lista zawiera typy czynnosci dostepne dla zadania
 * (TrasowkiActivity.getDostepneCzynnosciDlaZadania); dla zadania u klienta ikona przy typie
 * ustawia, czy czynnosc jest stala dla tego klienta. Po OK:
 * <ul>
 * <li>szybkie dodawanie (z listy zadan) - czynnosci sa dolaczane i zadanie od razu zapisywane,</li>
 * <li>nowe, jeszcze niezapisane zadanie (z DodajZadanieFragment) - czynnosci sa dolaczane, zadanie
 * zapisywane i pokazywana jest lista zadan,</li>
 * <li>edycja zadania (z WybraneCzynnosciDoZadaniaFragment) - czynnosci sa tylko dolaczane do
 * edytowanego zadania; zapis nastepuje przyciskiem "Zapisz" tego ekranu.</li>
 * </ul>
 * The host must be TrasowkiActivity, or the cast throws.
 */
public class DodajCzynnosciDialog extends DialogFragment {

	private TrasowkiActivity trasowkiActivity;

	private Trasowka edytowaneZadanie;

	private boolean szybkieDodawanie;

	private List<CzynnoscTyp> dostepneCzynnosci;

	/** kody typow czynnosci zaznaczonych do dodania */
	private List<Integer> kodyZaznaczonych;

	/** zmiany stalosci czynnosci dla klienta zadania, wg kodu typu czynnosci */
	private Map<Integer, StalaCzynnosc> zmienioneStaleCzynnosci;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		trasowkiActivity = (TrasowkiActivity) getActivity();

		edytowaneZadanie = (Trasowka) getArguments().getSerializable("trasowkaEdytowaneZadanie");
		szybkieDodawanie = getArguments().getBoolean("szybkieDodawanie");

		dostepneCzynnosci = trasowkiActivity.getDostepneCzynnosciDlaZadania(edytowaneZadanie);

		// A task not yet saved (a new one from DodajZadanieFragment) starts with its fixed
		// activities ticked, as tasks added for many clients get them automatically. An existing
		// task already has them.
		if (edytowaneZadanie.isZapisanaWBazie()) {
			kodyZaznaczonych = new ArrayList<Integer>();
		} else {
			kodyZaznaczonych = trasowkiActivity.getStaleCzynnosciDoZadania(edytowaneZadanie);
		}

		zmienioneStaleCzynnosci = new LinkedHashMap<Integer, StalaCzynnosc>();

		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.f_trasowki_dodaj_czynnosci, null);

		ListView lista = (ListView) view.findViewById(R.id.trasowki_dodaj_czyn_list);
		lista.setAdapter(new CzynnosciTypyListAdapter());

		Dialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), android.R.style.Theme_Dialog))
				.setTitle(R.string.trasowki_dodaj_nowa_czynnosc)
				.setView(view)
				.setNegativeButton(R.string.anuluj, null)
				.setPositiveButton(pl.fenvidor.pm.base.android.R.string.ok, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dodajWybraneCzynnosci();
					}
				}).create();
		return dialog;
	}

	private void dodajWybraneCzynnosci() {
		if (zmienioneStaleCzynnosci.size() > 0) {
			trasowkiActivity.uaktualnijStaleCzynnosciKH(new ArrayList<StalaCzynnosc>(zmienioneStaleCzynnosci.values()));
		}

		// Activities are added in the order of the list, not in the order they were ticked.
		List<Integer> kodyCzynnosciDoDodania = new ArrayList<Integer>();
		for (CzynnoscTyp czynTyp : dostepneCzynnosci) {
			if (kodyZaznaczonych.contains(czynTyp.getKod())) {
				kodyCzynnosciDoDodania.add(czynTyp.getKod());
			}
		}

		trasowkiActivity.dolaczCzynnosciDoZadania(edytowaneZadanie, kodyCzynnosciDoDodania);

		if (szybkieDodawanie) {
			trasowkiActivity.dodajNadpiszZadanie(edytowaneZadanie);
			trasowkiActivity.odswiezWidokTrasowek();
		} else if (!edytowaneZadanie.isZapisanaWBazie()) {
			trasowkiActivity.dodajNadpiszZadanie(edytowaneZadanie);
			trasowkiActivity.pobierzTrasowkiCzynnosciDane();
			trasowkiActivity.pokazTrasowki();
		} else {
			// The edit screen holds the same task object; its adapter lists activities by order
			// numbers, so they are renumbered before the redraw.
			Fragment f = getFragmentManager().findFragmentById(
					trasowkiActivity.isMamyDwaPaneleWidoku() ? R.id.trasowki_prawa : R.id.trasowki_lewa);
			if (f instanceof WybraneCzynnosciDoZadaniaFragment) {
				((WybraneCzynnosciDoZadaniaFragment) f).getWybraneCzynnosciAdapter().odswiezKolejnoscCzynnosci();
			}
			trasowkiActivity.odswiezWidokWybraneCzynnosci();
		}
	}

	/**
	 * Stalosc czynnosci dla klienta zadania: zmieniona w tym dialogu, zapisana dla klienta, a gdy
	 * jej brak - stalosc typu czynnosci.
	 */
	private boolean isStalaDlaKlienta(CzynnoscTyp czynTyp) {
		if (zmienioneStaleCzynnosci.containsKey(czynTyp.getKod())) {
			return zmienioneStaleCzynnosci.get(czynTyp.getKod()).isStala();
		}
		for (StalaCzynnosc stalaCzyn : trasowkiActivity.getStaleCzynnosci()) {
			if (czynTyp.getKod().equals(stalaCzyn.getPpCzynTypyKod())
					&& edytowaneZadanie.getOdbiorcyKod().equals(stalaCzyn.getOdbiorcyKod())) {
				return stalaCzyn.isStala();
			}
		}
		return czynTyp.isStala();
	}

	/**
	 * Wiersze listy typow czynnosci: zaznaczenie do dodania, informacja o czynnosci wielokrotnej i
	 * przelacznik stalosci (tylko dla zadania u klienta).
	 */
	private class CzynnosciTypyListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dostepneCzynnosci.size();
		}

		@Override
		public Object getItem(int position) {
			return dostepneCzynnosci.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = vi.inflate(R.layout.trasowki_dodaj_czynnosci_pozycja, null);
			}

			final CzynnoscTyp czynTyp = dostepneCzynnosci.get(position);

			CheckBox zaznaczCheckBox = (CheckBox) view.findViewById(R.id.trasowki_dodaj_czyn_poz_checkbox);
			// The listener is cleared first, because a recycled row would otherwise report the
			// state set below as a click.
			zaznaczCheckBox.setOnCheckedChangeListener(null);
			zaznaczCheckBox.setText(czynTyp.getNazwa());
			zaznaczCheckBox.setChecked(kodyZaznaczonych.contains(czynTyp.getKod()));
			zaznaczCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						kodyZaznaczonych.add(czynTyp.getKod());
					} else {
						kodyZaznaczonych.remove(czynTyp.getKod());
					}
				}
			});

			view.findViewById(R.id.trasowki_dodaj_czyn_poz_wielokrotna_text).setVisibility(
					czynTyp.isMoznaWieleDzialan() ? View.VISIBLE : View.GONE);

			final ImageButton stalaBtn = (ImageButton) view.findViewById(R.id.trasowki_dodaj_czyn_poz_stala_btn);
			// Only a task with a client (work at a client, phone call) has per-client fixed
			// activities.
			if (edytowaneZadanie.getOdbiorcyKod() == null) {
				stalaBtn.setVisibility(View.GONE);
			} else {
				stalaBtn.setVisibility(View.VISIBLE);
				stalaBtn.setImageResource(isStalaDlaKlienta(czynTyp) ? R.drawable.trasowki_czynnosc_stala
						: R.drawable.trasowki_czynnosc_niestala);
				stalaBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						boolean stala = !isStalaDlaKlienta(czynTyp);
						zmienioneStaleCzynnosci.put(czynTyp.getKod(), new StalaCzynnosc(czynTyp.getKod(),
								edytowaneZadanie.getOdbiorcyKod(), Boolean.valueOf(stala),
								SYNCH_STATUS.WIERSZ_DO_SYNCHRONIZACJI.getKod(), null, null));
						stalaBtn.setImageResource(stala ? R.drawable.trasowki_czynnosc_stala
								: R.drawable.trasowki_czynnosc_niestala);
					}
				});
			}

			return view;
		}
	}

}
