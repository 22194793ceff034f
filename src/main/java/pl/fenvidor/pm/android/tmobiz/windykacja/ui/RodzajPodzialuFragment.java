/*
 * Lets the user enter the amount to collect and choose how it is spread over the payments passed
 * in the "listaPlatnosci" argument: by issue date, due date, smallest or largest amount, or only
 * the ticked ones, and whether credit notes add to or subtract from the amount. onCreateView takes
 * the shared WindykacjaStan from the host activity, and the radio buttons write the chosen modes
 * straight into it. Tapping the amount field asks the activity for a numeric keypad, whose result
 * returns through onSubmit. OK runs wybierzSplaty, which also sets kwotaDoPobrania and kwotaSplat,
 * and then shows a message or passes the splits to WindykacjaActivity.
 */
package pl.fenvidor.pm.android.tmobiz.windykacja.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.utils.Formatowanie;
import pl.fenvidor.pm.android.tmobiz.utils.WalutyDAO;
import pl.fenvidor.pm.android.tmobiz.windykacja.KomparatoryPlatnosci;
import pl.fenvidor.pm.android.tmobiz.windykacja.Platnosc;
import pl.fenvidor.pm.android.tmobiz.windykacja.PobranaSplataPlatnosci;
import pl.fenvidor.pm.android.tmobiz.windykacja.WindykacjaStan;
import pl.fenvidor.pm.android.tmobiz.windykacja.ui.WindykacjaFragment.TYP_PODZIALU_FAKTUR;
import pl.fenvidor.pm.android.tmobiz.windykacja.ui.WindykacjaFragment.TYP_PODZIALU_KOREKT;
import pl.fenvidor.pm.android.tmobiz.zamowienia.ui.WyswietlKlawiatureInterface;
import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.synchronizacja.SYNCH_STATUS;
import pl.fenvidor.pm.base.android.ui.utils.KlawiaturaListenerInterface;
import pl.fenvidor.pm.base.android.utils.Komunikaty;

/**
 * Ekran rodzaju dzielenia kwoty na rozliczane faktury
 */
public class RodzajPodzialuFragment extends Fragment implements Serializable,
		KlawiaturaListenerInterface {

	private static final long serialVersionUID = 1L;

	private Context ctx;
	private View view;
	private Formatowanie formatowanie;
	private EditText kwotaTekst;
	/**
	 * Amount the user wants to collect; seeded from the state, replaced by onSubmit and written
	 * back to the state on OK.
	 */
	private double kwotaDoSplacenia;
	/**
	 * wybierzSplaty sorts and filters a copy, so the order of this list is never changed here.
	 */
	List<Platnosc> platnosci;
	private WalutyDAO walutyDAO;

	/** Kontrolki radiobuttonów */
	private RadioButton rbDataWyst;
	private RadioButton rbDataPlat;
	private RadioButton rbKwotaDuza;
	private RadioButton rbKwotaMala;
	private RadioButton rbZaznaczone;

	private RadioButton rbPowieksz;
	private RadioButton rbPomniejsz;
	private WindykacjaStan windykacjaStan;
	StanWindykacjiInterface stanWindykacjiInterfejs;

	/** interfejs do obsługi klawiatury numerycznej */
	private WyswietlKlawiatureInterface wyswietlKlawiatureInterface;
	/**
	 * Net amount to collect, credits included, recomputed by every wybierzSplaty call; it can be
	 * negative when credit notes outweigh the debts taken.
	 */
	double kwotaDoPobrania;
	/**
	 * Sum of the positive amounts applied to invoices only; credit notes never add to it.
	 */
	double kwotaSplat;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.splata_rodzaj_podzialu, null);
		ctx = getActivity().getApplicationContext();
		final PmApplicationInterface aplikacja = (PmApplicationInterface) getActivity()
				.getApplication();

		walutyDAO = new WalutyDAO(aplikacja.getBaza(), getActivity());
		formatowanie = new Formatowanie(ctx);
		// These casts require the host activity to implement both interfaces, otherwise a
		// ClassCastException is thrown here.
		stanWindykacjiInterfejs = (StanWindykacjiInterface) getActivity();
		wyswietlKlawiatureInterface = (WyswietlKlawiatureInterface) getActivity();

		// The same object is edited by the radio listeners and onSubmit and handed back to the
		// activity in onSaveInstanceState.
		windykacjaStan = stanWindykacjiInterfejs.getStanWindykacji();
		kwotaDoSplacenia = windykacjaStan.getKwota();
		platnosci = (List<Platnosc>) getArguments().getSerializable(
				"listaPlatnosci");

		// Must run after the state, amount and payments are loaded, because inicjujWidok reads
		// them.
		ustawKontrolki();

		return view;
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);

		// Skipped when the view was never created and the field is still null.
		if (windykacjaStan != null) {
			stanWindykacjiInterfejs.setStanWindykacji(windykacjaStan);
		}

	}

	/**
	 * Ustawienie eventów dla kontrolek
	 */
	private void ustawKontrolki() {
		kwotaTekst = (EditText) view
				.findViewById(R.id.windykacja_splata_rodzaj_podzialu_KwotaEdit);

		// Shared by the five invoice options; it ignores its arguments and re-reads every button,
		// so the state matches whichever is checked, and nothing is written while none is checked.
		final OnCheckedChangeListener fakturyOptionOnClickListener = new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(final CompoundButton buttonView,
					final boolean isChecked) {
				if (rbDataWyst.isChecked()) {
					windykacjaStan
							.setPodzialFaktur(TYP_PODZIALU_FAKTUR.NajstarszaDataWystawienia);
				}

				if (rbDataPlat.isChecked()) {
					windykacjaStan
							.setPodzialFaktur(TYP_PODZIALU_FAKTUR.NajstarszyTerminPlatnosci);
				}

				if (rbKwotaMala.isChecked()) {
					windykacjaStan
							.setPodzialFaktur(TYP_PODZIALU_FAKTUR.NajmniejszeKwotowo);
				}

				if (rbKwotaDuza.isChecked()) {
					windykacjaStan
							.setPodzialFaktur(TYP_PODZIALU_FAKTUR.NajwiekszeKwotowo);
				}

				if (rbZaznaczone.isChecked()) {
					windykacjaStan
							.setPodzialFaktur(TYP_PODZIALU_FAKTUR.Zaznaczone);
				}
			}
		};
		rbDataWyst = (RadioButton) view
				.findViewById(R.id.windykacja_splata_rodzaj_podzialu_data_wystawienia_radio);
		rbDataWyst.setOnCheckedChangeListener(fakturyOptionOnClickListener);
		rbDataPlat = (RadioButton) view
				.findViewById(R.id.windykacja_splata_rodzaj_podzialu_data_platnosci_radio);
		rbDataPlat.setOnCheckedChangeListener(fakturyOptionOnClickListener);
		rbKwotaMala = (RadioButton) view
				.findViewById(R.id.windykacja_splata_rodzaj_podzialu_kwota_mala_radio);
		rbKwotaMala.setOnCheckedChangeListener(fakturyOptionOnClickListener);
		rbKwotaDuza = (RadioButton) view
				.findViewById(R.id.windykacja_splata_rodzaj_podzialu_kwota_duza_radio);
		rbKwotaDuza.setOnCheckedChangeListener(fakturyOptionOnClickListener);
		rbZaznaczone = (RadioButton) view
				.findViewById(R.id.windykacja_splata_rodzaj_podzialu_zaznaczone_radio);
		rbZaznaczone.setOnCheckedChangeListener(fakturyOptionOnClickListener);

		// Same pattern for the two credit-note options.
		final OnCheckedChangeListener korektyOptionOnClickListener = new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(final CompoundButton buttonView,
					final boolean isChecked) {
				if (rbPowieksz.isChecked()) {
					windykacjaStan
							.setPodzialKorekt(TYP_PODZIALU_KOREKT.DodajDoKwoty);
				}

				if (rbPomniejsz.isChecked()) {
					windykacjaStan
							.setPodzialKorekt(TYP_PODZIALU_KOREKT.OdejmnijOdKwoty);
				}
			}
		};

		rbPowieksz = (RadioButton) view
				.findViewById(R.id.windykacja_splata_rodzaj_podzialu_powieksz_radio);
		rbPowieksz.setOnCheckedChangeListener(korektyOptionOnClickListener);
		rbPomniejsz = (RadioButton) view
				.findViewById(R.id.windykacja_splata_rodzaj_podzialu_pomniejsz_radio);
		rbPomniejsz.setOnCheckedChangeListener(korektyOptionOnClickListener);

		// --- event dla edita = wyświetlenie klawiatury numerycznej
		kwotaTekst.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				// Whitespace is removed and a comma becomes a dot, so formatted text such as "1
				// 234,50" reaches the keypad as "1234.50".
				String tekstZEdita = kwotaTekst.getText().toString();
				tekstZEdita = tekstZEdita.replaceAll("\\s", "");
				tekstZEdita = tekstZEdita.replace(",", ".");

				// The value typed on the keypad comes back through onSubmit.
				wyswietlKlawiatureInterface.wyswietlKlawiature(
						tekstZEdita,
						"Kwota do pobrania",
						"",
						" " + getWalutaZKonfiguracji(),
						pl.fenvidor.pm.base.android.R.xml.klawiatura_num_rozklad_windykacja);

			}
		});

		((Button) view
				.findViewById(R.id.windykacja_splata_rodzaj_podzialu_OK))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(final View v) {

						// Stored first because wybierzSplaty reads the amount from the state, not
						// from the field.
						windykacjaStan.setKwota(kwotaDoSplacenia);

						// Computed before the checks because kwotaDoPobrania is only set inside
						// wybierzSplaty.
						final List<PobranaSplataPlatnosci> splaty = wybierzSplaty(
								windykacjaStan.getZaznaczonePlat(), platnosci);

						// The dialog button does nothing, so the user stays on this screen to
						// change the amount or options.
						if (kwotaDoPobrania < 0) {
							Komunikaty
									.informacja(
											getActivity(),
											getResources()
													.getString(
															R.string.windykacja_splata_rodzaj_podzialu_komunikat_ujemna_splata),
											new android.content.DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														final DialogInterface dialog,
														final int which) {
												}
											});
						}

						else if (splaty.size() == 0) {
							// Reached when no payment got any share, e.g. the amount is zero, so
							// the loop never runs, or nothing is ticked in the Zaznaczone mode.
							Komunikaty
									.informacja(
											getActivity(),
											getResources()
													.getString(
															R.string.windykacja_splata_rodzaj_podzialu_komunikat_brak_dokumentow),
											new android.content.DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														final DialogInterface dialog,
														final int which) {
												}
											});
						}

						else {
							((WindykacjaActivity) getActivity())
									.ustawFragmentPodzialSplat(kwotaSplat,
											kwotaDoPobrania, splaty, platnosci);

						}
					}
				});

		((Button) view
				.findViewById(R.id.windykacja_splata_rodzaj_podzialu_Anuluj))
				.setOnClickListener(new View.OnClickListener() {

					// Amount and options already written into the shared state by the listeners
					// and onSubmit are not undone.
					@Override
					public void onClick(final View v) {
						((WindykacjaActivity) getActivity())
								.pokazDokumnety();
					}
				});

		// Runs after the listeners are attached, so checking the saved option fires them and
		// writes the same value back into the state.
		inicjujWidok();
	}

	/**
	 * Metoda wypełnia kontrolki odpowiednimi wartościami, używana przy
	 * pierwszym ładowaniu ekranu
	 */
	private void inicjujWidok() {
		kwotaTekst
				.setText(formatowanie.doubleToKwotaStr(kwotaDoSplacenia));

		// With no saved mode, every invoice option stays unchecked.
		if (windykacjaStan.getPodzialFaktur() != null) {

			switch (windykacjaStan.getPodzialFaktur()) {
			case NajstarszaDataWystawienia:
				rbDataWyst.setChecked(true);
				break;
			case NajstarszyTerminPlatnosci:
				rbDataPlat.setChecked(true);
				break;
			case NajmniejszeKwotowo:
				rbKwotaMala.setChecked(true);
				break;
			case NajwiekszeKwotowo:
				rbKwotaDuza.setChecked(true);
				break;
			case Zaznaczone:
				rbZaznaczone.setChecked(true);
				break;

			default:
				break;
			}
		}

		// Any saved value other than DodajDoKwoty checks the subtract option.
		if (windykacjaStan.getPodzialKorekt() != null) {
			if (windykacjaStan.getPodzialKorekt().equals(
					TYP_PODZIALU_KOREKT.DodajDoKwoty)) {
				rbPowieksz.setChecked(true);
			}

			else {
				rbPomniejsz.setChecked(true);
			}
		}

	}

	/**
	 * Tworzymy platnosci do splaty, dzielac kwote wedlug wybranego rodzaju
	 * podzialu
	 */
	private List<PobranaSplataPlatnosci> wybierzSplaty(
			final HashMap<String, Boolean> zaznaczonePlat,
			final List<Platnosc> listaPlatnosci) {
		final List<PobranaSplataPlatnosci> listaSplat = new ArrayList<PobranaSplataPlatnosci>();
		// Copy so sorting and filtering leave the caller's list untouched; with no invoice mode
		// set, the argument order is kept.
		List<Platnosc> tmp = new ArrayList<Platnosc>(listaPlatnosci);
		// sortuemy

		if (windykacjaStan.getPodzialFaktur() == (
				TYP_PODZIALU_FAKTUR.NajstarszaDataWystawienia)) {
			Collections.sort(tmp, new KomparatoryPlatnosci().new PorownajPlatnoscPoDacieWystawienia());
		}

		else if (windykacjaStan.getPodzialFaktur() == (
				TYP_PODZIALU_FAKTUR.NajstarszyTerminPlatnosci)) {
			Collections.sort(tmp, new KomparatoryPlatnosci().new PorownajPlatnoscPoTerminiePlat());
		}

		else if (windykacjaStan.getPodzialFaktur() == (
				TYP_PODZIALU_FAKTUR.NajmniejszeKwotowo)) {
			Collections.sort(tmp, new KomparatoryPlatnosci().new PorownajPlatnoscPoKwocieDoZaplaty());
		}

		else if (windykacjaStan.getPodzialFaktur() == (
				TYP_PODZIALU_FAKTUR.NajwiekszeKwotowo)) {
			Collections.sort(tmp, new KomparatoryPlatnosci().new PorownajPlatnoscPoKwocieDoZaplaty());
			// Reversing the ascending order puts the largest amounts first.
			Collections.reverse(tmp);
			
		}

		else if (windykacjaStan.getPodzialFaktur() == (
				TYP_PODZIALU_FAKTUR.Zaznaczone)) {
			
			// Keeps only payments whose id maps to true; every id must be a key in the map, since
			// get returns null for an absent key and unboxing it throws.
			List<Platnosc> listaZaznaczonych = new ArrayList<Platnosc>();
			for (final Platnosc plat : tmp) {
				if (zaznaczonePlat.get(plat.getIdDok())) {
					listaZaznaczonych.add(plat);
				}
			}
			
			tmp = new ArrayList<Platnosc>(listaZaznaczonych);
			Collections.sort(tmp, new KomparatoryPlatnosci().new PorownajPlatnoscPoRozliczniu());
		
		}

		// Read from the state, which the OK handler has just set equal to kwotaDoSplacenia.
		double kwota = windykacjaStan.getKwota();
		 kwotaDoPobrania = 0;
		 kwotaSplat = 0;

		final int ilosc = tmp.size();
		int pozycja = 0;
		// The loop ends as soon as the amount is used up, so payments after that point, credit
		// notes included, are left out of the result.
		while (kwota > 0 && pozycja < ilosc) {
			final Platnosc plat = tmp.get(pozycja);

			// Positive means an outstanding debt, negative a credit or overpayment; zero entries
			// are skipped without an entry.
			final double kwotaDoZaplaty = plat.getLokRozliczenie();
			if (kwotaDoZaplaty > 0) {

				// The whole outstanding amount fits, so the entry pays it fully and its remaining
				// balance is zero.
				if (kwotaDoZaplaty <= kwota) {
					listaSplat.add(new PobranaSplataPlatnosci(plat.getIdDok(),
							plat.getDostawcyKodPlat(), plat.getDokumnet(),
							kwotaDoZaplaty,
							windykacjaStan.isDanePlatnika() ? plat
									.getOdbiorcyKodPlat() : plat
									.getOdbiorcyKod(), plat.getPlatKOdWew(),
							plat.getKwotaSplaty(), plat.getKwota(), plat
									.getTerminPlat(),
							plat.getDataWyst(),
							SYNCH_STATUS.WIERSZ_DO_SYNCHRONIZACJI.getKod(),
							plat.getDoZaplaty(),
							plat.getLokRozliczenie() - kwotaDoZaplaty, plat
									.getDniDoSplaty(), ""));
					kwotaDoPobrania += kwotaDoZaplaty;
					kwotaSplat += kwotaDoZaplaty;
					kwota -= kwotaDoZaplaty;

				} else {
					// Partial payment of what is left; e.g. outstanding 300 with 120 left gives an
					// entry of 120 and a remaining balance of 180, and the amount is then set to
					// zero, which ends the loop.
					listaSplat.add(new PobranaSplataPlatnosci(plat.getIdDok(),
							plat.getDostawcyKodPlat(), plat.getDokumnet(),
							kwota, windykacjaStan.isDanePlatnika() ? plat
									.getOdbiorcyKodPlat() : plat
									.getOdbiorcyKod(), plat.getPlatKOdWew(),
							plat.getKwotaSplaty(), plat.getKwota(), plat
									.getTerminPlat(),
							plat.getDataWyst(),
							SYNCH_STATUS.WIERSZ_DO_SYNCHRONIZACJI.getKod(),
							plat.getDoZaplaty(),
							plat.getLokRozliczenie() - kwota, plat
									.getDniDoSplaty(), ""));
					kwotaDoPobrania += kwota;
					kwotaSplat += kwota;

					// zaplacono czesciowo - korygujemy kwotę
					kwota = 0.0d;
				}
			}
			// nadplata
			else if (kwotaDoZaplaty < 0) {

				// jesli opcja dodać nadpłatę
				if (windykacjaStan.getPodzialKorekt() == (
						TYP_PODZIALU_KOREKT.DodajDoKwoty)) {
					// DodajDoKwoty: the credit raises the amount available to later debts but
					// lowers the net collected; e.g. 100 with a credit of -50 becomes 150 to
					// spread, and a later 200 debt gets 150, leaving kwotaDoPobrania 100 and
					// kwotaSplat 150.
					listaSplat.add(new PobranaSplataPlatnosci(plat.getIdDok(),
							plat.getDostawcyKodPlat(), plat.getDokumnet(),
							kwotaDoZaplaty,
							windykacjaStan.isDanePlatnika() ? plat
									.getOdbiorcyKodPlat() : plat
									.getOdbiorcyKod(), plat.getPlatKOdWew(),
							plat.getKwotaSplaty(), plat.getKwota(), plat
									.getTerminPlat(),
							plat.getDataWyst(),
							SYNCH_STATUS.WIERSZ_DO_SYNCHRONIZACJI.getKod(),
							plat.getDoZaplaty(),
							plat.getLokRozliczenie() - kwotaDoZaplaty, plat
									.getDniDoSplaty(), ""));

					kwota = kwota + (-1 * kwotaDoZaplaty);
					kwotaDoPobrania += kwotaDoZaplaty;
				}

				else {
					// Other option: the credit is listed but the spreadable amount stays the same,
					// so it only lowers the net; e.g. 100 with a credit of -50 and a 200 debt
					// gives 100 to the debt and kwotaDoPobrania 50.
					listaSplat.add(new PobranaSplataPlatnosci(plat.getIdDok(),
							plat.getDostawcyKodPlat(), plat.getDokumnet(),
							kwotaDoZaplaty,
							windykacjaStan.isDanePlatnika() ? plat
									.getOdbiorcyKodPlat() : plat
									.getOdbiorcyKod(), plat.getPlatKOdWew(),
							plat.getKwotaSplaty(), plat.getKwota(), plat
									.getTerminPlat(),
							plat.getDataWyst(),
							SYNCH_STATUS.WIERSZ_DO_SYNCHRONIZACJI.getKod(),
							plat.getDoZaplaty(),
							plat.getLokRozliczenie() - kwotaDoZaplaty, plat
									.getDniDoSplaty(), ""));
					kwotaDoPobrania += kwotaDoZaplaty;
				}

			}

			pozycja++;
		}
		return listaSplat;
	}

	@Override
	public void onSubmit(final String nowyTekst) {
		// Empty input counts as zero; unparsable text shows a toast and returns, leaving the
		// amount unchanged and the keypad open.
		double nowaWartoscDoZrealZmod = 0;

		if (!nowyTekst.equals("")) {
			try {
				nowaWartoscDoZrealZmod = Double.valueOf(nowyTekst);
			} catch (final NumberFormatException e) {
				Toast.makeText(ctx, R.string.zam_toast_zly_format,
						Toast.LENGTH_SHORT).show();
				return;
			}
		} else {
			nowaWartoscDoZrealZmod = 0;
		}

		// Field and state are updated together so the OK handler and the saved state agree.
		kwotaDoSplacenia = nowaWartoscDoZrealZmod;
		windykacjaStan.setKwota(kwotaDoSplacenia);

		final String tekst = formatowanie
				.doubleToKwotaStr(nowaWartoscDoZrealZmod);
		kwotaTekst.setText(tekst);
		// The keypad is closed only after a valid value has been applied.
		wyswietlKlawiatureInterface.zamknijKlawiature();

	}
	
	/**
	 * @return symbol waluty zapisany w konfiguracji
	 */
	private String getWalutaZKonfiguracji() {
			// The symbol is appended to the keypad label after a space.
			return walutyDAO.getWalutaSymbolZKonfiguracji();
	}
}
