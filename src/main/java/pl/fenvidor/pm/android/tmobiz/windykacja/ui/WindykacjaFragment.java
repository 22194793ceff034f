/*
 * Fragment that lists one client's payment documents. It loads them through PlatnosciDAO, sorts
 * them, attaches collected repayments, shows selected and overall totals, and hands navigation to
 * the hosting WindykacjaActivity. All screen state lives in a WindykacjaStan taken from the
 * activity and written back to it on save, with document selection kept as a map from document id
 * to Boolean. ustawDokumenty reads views through getView(), so it needs onCreateView to have run;
 * onActivityCreated calls it, and so does the route-client button to reload.
 */
package pl.fenvidor.pm.android.tmobiz.windykacja.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.klienci.KlientAdm;
import pl.fenvidor.pm.android.tmobiz.utils.Formatowanie;
import pl.fenvidor.pm.android.tmobiz.windykacja.FiltrDokumentu;
import pl.fenvidor.pm.android.tmobiz.windykacja.KomparatoryPlatnosci;
import pl.fenvidor.pm.android.tmobiz.windykacja.Platnosc;
import pl.fenvidor.pm.android.tmobiz.windykacja.PlatnosciDAO;
import pl.fenvidor.pm.android.tmobiz.windykacja.PobranaSplataPlatnosci;
import pl.fenvidor.pm.android.tmobiz.windykacja.SorterPlatnosciKolejnosc;
import pl.fenvidor.pm.android.tmobiz.windykacja.SorterPlatnosciTyp;
import pl.fenvidor.pm.android.tmobiz.windykacja.WindykacjaStan;
import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.klienci.KlientInterface;

public class WindykacjaFragment extends Fragment implements Serializable,
		DaneWindykacjiInterface {

	private static final String TAG = "WindykacjaFragment";

	private static final long serialVersionUID = -3638541444687725861L;
	/**
	 * List behind the adapter, sorted in place by sortujPlatnosci, so the on-screen order follows
	 * this list's order.
	 */
	List<Platnosc> platnosci;
	private View view;
	private Context ctx;
	private Formatowanie formatowanie;
	private KlientAdm klientAdm;
	private BazaInterface baza;
	private FiltrDokumentu filtrDokumentu;
	private WindykacjaStan windykacjaStan;
	/**
	 * The hosting activity, cast in onActivityCreated; that activity must implement
	 * StanWindykacjiInterface or the cast throws ClassCastException.
	 */
	StanWindykacjiInterface stanWindykacjiInterfejs;

	/**
	 * Collected repayments from the DAO; uzupelnijPlatnoscSplatami reorders this list by document
	 * id.
	 */
	private List<PobranaSplataPlatnosci> splaty;

	private KlientInterface klient;

	/**
	 * These five totals are recomputed from scratch by obliczoneWartosci. The split button's click
	 * handler also reads sumaZaznaczonych as the starting amount.
	 */
	private double bilans;
	private double sumaZaznaczonych;
	private double doZaplatyZaznaczonych;
	private double sumaZaznaczonychPlatnosci;
	private double sumaZaznaczonychZwrotow;
	private PlatnosciDAO platnosciDAO;

	/**
	 * A filter passed here does not survive onActivityCreated, which replaces filtrDokumentu with
	 * the "filtrDokumentu" argument.
	 */
	public WindykacjaFragment(FiltrDokumentu filtr) {
		filtrDokumentu = filtr;
	}

	public WindykacjaFragment() {
	}

	public enum TYP_PODZIALU_KOREKT {
		DodajDoKwoty, OdejmnijOdKwoty
	}

	public enum TYP_PODZIALU_FAKTUR {
		NajstarszaDataWystawienia, NajstarszyTerminPlatnosci, NajmniejszeKwotowo, NajwiekszeKwotowo, Zaznaczone
	}

	/**
	 * windykacjaStan is only set in onActivityCreated, so the null check skips the write-back if
	 * saving happens before that.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (windykacjaStan != null)
			stanWindykacjiInterfejs.setStanWindykacji(windykacjaStan);
		super.onSaveInstanceState(outState);

	}

	/**
	 * getArguments() must be non-null, because it is dereferenced directly. A null
	 * "filtrDokumentu" value is replaced by a new FiltrDokumentu, but only when the database is
	 * available.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ctx = getActivity().getApplicationContext();
		baza = ((PmApplicationInterface) getActivity().getApplication())
				.getBaza();
		formatowanie = new Formatowanie(ctx);
		filtrDokumentu = (FiltrDokumentu) getArguments().getSerializable(
				"filtrDokumentu");
		stanWindykacjiInterfejs = (StanWindykacjiInterface) getActivity();
		windykacjaStan = stanWindykacjiInterfejs.getStanWindykacji();

		if (baza != null) {
			if (filtrDokumentu == null)
				filtrDokumentu = new FiltrDokumentu();
			platnosciDAO = new PlatnosciDAO(getActivity(), baza);
			klientAdm = new KlientAdm(baza);
		}
		ustawDokumenty();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is kept in a field because this class overrides getView() to return it, and
		// ustawDokumenty finds every widget through it.
		view = inflater.inflate(R.layout.windykacja_platnosci, container, false);
		return view;

	}

	// both lists are sorted by document id, so repayments are assigned in a single pass
	private void uzupelnijPlatnoscSplatami() {
		// Both sorts must order by the same String.compareTo key that the loop tests. Sorting a
		// copy leaves the on-screen order of platnosci untouched while the same Platnosc objects
		// receive the repayments.
		Collections.sort(splaty, new PobranaSplataComp());
		List<Platnosc> tmp = new ArrayList<Platnosc>(platnosci);
		Collections.sort(tmp, new PlatnoscComp());
		int poprzedniIndeksCzynnosci = 0;
		for (Platnosc plat : tmp) {
			// Clearing first keeps a repeated ustawDokumenty call from adding the same repayments
			// twice.
			plat.wyczyscPobraneSplaty();
			String kodSzukany = plat.getIdDok();
			ListIterator<PobranaSplataPlatnosci> it = splaty
					.listIterator(poprzedniIndeksCzynnosci);
			boolean znalezionoKod = false;
			while (it.hasNext()) {
				poprzedniIndeksCzynnosci += 1;
				PobranaSplataPlatnosci psp = it.next();
				if (psp.getIdDok().equals(kodSzukany))
					znalezionoKod = true;
				else if (psp.getIdDok().compareTo(kodSzukany) > 0) {
					// The greater repayment is not used here, so stepping back leaves it as the
					// first entry the next payment will look at.
					poprzedniIndeksCzynnosci -= 1;
					break;
				}
				if (znalezionoKod)
					plat.dodajPobranaSplate(psp);
			}
		}

	}

	/**
	 * Unboxing the map value throws if a shown document has no entry. The loop scans every payment
	 * rather than stopping at the first selected one.
	 */
	private boolean saZaznaczoneDokumenty() {
		boolean wynik = false;
		for (Platnosc p : platnosci) {
			if (windykacjaStan.getZaznaczonePlat().get(p.getIdDok()))
				wynik = true;
		}
		return wynik;
	}

	public BazaInterface getBaza() {
		return baza;
	}

	public void setBaza(BazaInterface baza) {
		this.baza = baza;
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	public Context getCtx() {
		return ctx;
	}

	public void setCtx(Context ctx) {
		this.ctx = ctx;
	}

	public void setFiltrDokumentu(FiltrDokumentu filtrDokumentu) {
		this.filtrDokumentu = filtrDokumentu;
	}

	public FiltrDokumentu getFiltrDokumentu() {
		return filtrDokumentu;
	}

	public void setSplaty(List<PobranaSplataPlatnosci> splaty) {
		this.splaty = splaty;
	}

	public List<PobranaSplataPlatnosci> getSplaty() {
		return splaty;
	}

	/**
	 * Adds getLokRozliczenie over all documents into bilans; the selected subtotals count only
	 * documents marked true. A selected positive value goes to payments, and a zero or negative
	 * one to returns. Example: selected 100 and -30 plus unselected 50 give 70 selected, 100
	 * payments, -30 returns and a balance of 120. layoutInfo must contain all five TextViews.
	 */
	public void obliczoneWartosci(List<Platnosc> listaPlatnosci,
			WindykacjaStan stanWindykacji, ViewGroup layoutInfo) {
		sumaZaznaczonych = 0;
		sumaZaznaczonychPlatnosci = 0;
		sumaZaznaczonychZwrotow = 0;
		bilans = 0;
		doZaplatyZaznaczonych = 0;
		for (Platnosc p : listaPlatnosci) {
			double doSumy = p.getLokRozliczenie();
			if (stanWindykacji.getZaznaczonePlat().get(p.getIdDok())) {
				sumaZaznaczonych += doSumy;
				if (doSumy > 0)
					sumaZaznaczonychPlatnosci += doSumy;
				else
					sumaZaznaczonychZwrotow += doSumy;
				doZaplatyZaznaczonych += p.getDoZaplaty();
			}
			bilans += doSumy;
		}

		TextView bilansZaz = (TextView) layoutInfo
				.findViewById(R.id.windykacja_platnosci_Bilans_zaz);
		bilansZaz.setText(formatowanie.doubleToKwotaStr(sumaZaznaczonych));
		TextView zaplZaz = (TextView) layoutInfo
				.findViewById(R.id.windykacja_platnosci_Zapl_zaz);
		zaplZaz.setText(formatowanie.doubleToKwotaStr(sumaZaznaczonychPlatnosci));
		TextView wyplZaz = (TextView) layoutInfo
				.findViewById(R.id.windykacja_platnosci_Wypl_zaz);
		wyplZaz.setText(formatowanie.doubleToKwotaStr(sumaZaznaczonychZwrotow));
		((TextView) layoutInfo.findViewById(R.id.windykacja_platnosci_Bilans))
				.setText(formatowanie.doubleToKwotaStr(bilans));
		TextView sumaZazn = (TextView) layoutInfo
				.findViewById(R.id.windykacja_platnosci_do_zaplaty_zazn);
		sumaZazn.setText(formatowanie.doubleToKwotaStr(doZaplatyZaznaczonych));

	}

	public void ustawDokumenty() {
		splaty = new ArrayList<PobranaSplataPlatnosci>();
		try {
			klient = windykacjaStan.getKlient();
			platnosci = platnosciDAO.getPlatnosciKlienta(klient, filtrDokumentu,
					windykacjaStan.isDanePlatnika());
		} catch (BazaSqlException e) {
			Log.e(TAG, "ustawDokumenty", e);
			Toast.makeText(ctx, "Błąd odczytu płatności klienta z bazy danych",
					Toast.LENGTH_LONG).show();
			platnosci = new ArrayList<Platnosc>();
		}
		sortujPlatnosci(windykacjaStan.getSorterPlatnosciTyp(),
				windykacjaStan.getSorterPlatnosciKolejnosc());
		// An empty map is filled with false for each loaded id. Otherwise the existing selections
		// stay, unless the state asks for a reset.
		if (windykacjaStan.getZaznaczonePlat().size() == 0)
			for (Platnosc plat : platnosci)
				windykacjaStan.getZaznaczonePlat().put(plat.getIdDok(), false);
		// The reset flag is cleared after one use, so the next reload keeps the selections made
		// since.
		if (windykacjaStan.isCzyWyczyscicZaznaczone()) {
			for (Platnosc plat : platnosci)
				windykacjaStan.getZaznaczonePlat().put(plat.getIdDok(), false);
			windykacjaStan.setCzyWyczyscicZaznaczone(false);
		}
		splaty = platnosciDAO.getPobraneSplaty();
		this.uzupelnijPlatnoscSplatami();
		((Button) getView().findViewById(
				R.id.windykacja_platnosci_pobierz_splate_button))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// With a selection, the split uses the selected documents and starts from
						// their summed settlement. Otherwise it goes by oldest due date and starts
						// at 0. Corrections are always added to the amount.
						if (saZaznaczoneDokumenty())
							windykacjaStan
									.setPodzialFaktur(TYP_PODZIALU_FAKTUR.Zaznaczone);
						else
							windykacjaStan
									.setPodzialFaktur(TYP_PODZIALU_FAKTUR.NajstarszyTerminPlatnosci);
						windykacjaStan
								.setPodzialKorekt(TYP_PODZIALU_KOREKT.DodajDoKwoty);
						windykacjaStan.setKwota(saZaznaczoneDokumenty() ? sumaZaznaczonych
								: 0);
						((WindykacjaActivity) getActivity())
								.pokazRodzajPodzialu(platnosci);
					}
				});

		Button klientBtn = (Button) getView().findViewById(
				R.id.windykacja_platnosci_klient);
		klientBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((WindykacjaActivity) getActivity()).pokazDaneKlienta();

			}
		});

		Button platnikBtn = (Button) getView().findViewById(
				R.id.windykacja_platnosci_platnik);
		// Switching to payer view is offered only when the screen is not already showing payer
		// data and the client is not itself a payer.
		platnikBtn.setEnabled(!windykacjaStan.isDanePlatnika()
				&& !klient.jestPlatnikiem());
		platnikBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				windykacjaStan.ustawStanDlaPlatnika();
				((WindykacjaActivity) getActivity()).pokazDokumnety();

			}
		});
		Button spaltyBtn = (Button) getView().findViewById(
				R.id.windykacja_platnosci_listaSplat);
		spaltyBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((WindykacjaActivity) getActivity()).przejdzDoSplatKlientow();

			}
		});

		ImageButton wyborKlientaBtn = (ImageButton) getView().findViewById(
				R.id.windykacja_platnosci_ImageButtonWyborKlienta);
		wyborKlientaBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((WindykacjaActivity) getActivity()).pokazKlienciSzukacz();

			}
		});

		ImageButton ustawKlientaZTrasowkiBtn = (ImageButton) getView()
				.findViewById(R.id.windykacja_platnosci_ImageButtonKlientZTrasowki);
		ustawKlientaZTrasowkiBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reloads only when the route client has a different code. The reload rebuilds the
				// adapter and re-attaches every listener.
				if (!windykacjaStan.getKlient().isKlientOTymSamymKodzie(
						windykacjaStan.getKlientZTrasowki())) {
					windykacjaStan.ustawKlientaZTrasowki();

					ustawDokumenty();
				}

			}
		});

		// Hidden when the current client equals the route client by equals(), which is a different
		// check from the code comparison in the click handler.
		ustawKlientaZTrasowkiBtn
				.setVisibility(windykacjaStan.getKlient().equals(
						windykacjaStan.getKlientZTrasowki()) ? View.GONE
						: View.VISIBLE);

		final ViewGroup layoutInformacyjny = (ViewGroup) getView()
				.findViewById(R.id.windykacja_platnosci_informacje);

		TextView klSkrotTextView = (TextView) getView().findViewById(
				R.id.windykacja_platnosci_klient_TextView);

		// In payer mode the label shows the payer's short name found by payer code. If no client
		// record matches that code, it shows the payer name stored on the client and disables the
		// client button.
		if (windykacjaStan.isDanePlatnika()) {
			KlientInterface platnik = klientAdm.getKlientOkodzie(klient
					.getKodPlatnika());
			if (platnik != null) {
				klSkrotTextView.setText(platnik.getSkrot());
				klientBtn.setEnabled(true);
			} else {
				klSkrotTextView.setText(klient.getNazwaPlatnika());
				klientBtn.setEnabled(false);
			}
		} else {

			klSkrotTextView.setText(klient.getSkrot());
			klientBtn.setEnabled(true);
		}
		// The adapter shares this fragment's list and state, so sorting and selection changes act
		// on the same objects it displays.
		PlatnosciListAdapter adapter = new PlatnosciListAdapter(ctx,
				windykacjaStan, platnosci, baza, layoutInformacyjny, this);
		ListView lista = (ListView) getView().findViewById(
				R.id.windykacja_platnosci_ListViewDokumenty);
		lista.setAdapter(adapter);
		lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				pokazSzczegolyDokumentu((Platnosc) parent
						.getItemAtPosition(position));

			}
		});
		// Totals are computed once the adapter is set. The split button is then disabled in client
		// preview mode.
		obliczoneWartosci(platnosci, windykacjaStan, layoutInformacyjny);
		getView().findViewById(R.id.windykacja_platnosci_pobierz_splate_button)
				.setEnabled(!windykacjaStan.isTrybPodgladKlienta());

	}

	/**
	 * Shows one document's settlement in the three selected-total fields. A negative value goes
	 * only to the payout field; otherwise it fills balance and payment and zeroes payout. Example:
	 * -20 shows 0, 0, -20.
	 */
	private void wyswietlInfoPlatnosci(Platnosc platnosc) {
		double lokalneRozliczenie = platnosc.getLokRozliczenie();
		if (lokalneRozliczenie < 0) {

			TextView bilansZaz = (TextView) view
					.findViewById(R.id.windykacja_platnosci_Bilans_zaz);
			bilansZaz.setText(formatowanie.doubleToKwotaStr(0));
			TextView zaplZaz = (TextView) view
					.findViewById(R.id.windykacja_platnosci_Zapl_zaz);
			zaplZaz.setText(formatowanie.doubleToKwotaStr(0));
			TextView wyplZaz = (TextView) view
					.findViewById(R.id.windykacja_platnosci_Wypl_zaz);
			wyplZaz.setText(formatowanie.doubleToKwotaStr(lokalneRozliczenie));
		} else {
			TextView bilansZaz = (TextView) view
					.findViewById(R.id.windykacja_platnosci_Bilans_zaz);
			bilansZaz.setText(formatowanie
					.doubleToKwotaStr(lokalneRozliczenie));
			TextView zaplZaz = (TextView) view
					.findViewById(R.id.windykacja_platnosci_Zapl_zaz);
			zaplZaz.setText(formatowanie.doubleToKwotaStr(lokalneRozliczenie));
			TextView wyplZaz = (TextView) view
					.findViewById(R.id.windykacja_platnosci_Wypl_zaz);
			wyplZaz.setText(formatowanie.doubleToKwotaStr(0));
		}
	}

	public void pokazSzczegolyDokumentu(Platnosc platnosc) {
		((WindykacjaActivity) getActivity()).pokazSzczegolyDok(platnosc);

	}

	/**
	 * The choice is stored in the state first, so a later reload re-applies it. Descending is the
	 * ascending sort reversed, so equal elements also swap order. A type not listed in the switch
	 * leaves the order as is, but MALEJACO still reverses it.
	 */
	public void sortujPlatnosci(SorterPlatnosciTyp typ,
			SorterPlatnosciKolejnosc kolejnosc) {
		windykacjaStan.setSorterPlatnosciTyp(typ);
		windykacjaStan.setSorterPlatnosciKolejnosc(kolejnosc);
		KomparatoryPlatnosci komparatoryPlatnosci = new KomparatoryPlatnosci();
		switch (typ) {
		case TERMIN:
			Collections.sort(platnosci,
					komparatoryPlatnosci.new PorownajPlatnoscPoTerminiePlat());
			break;
		case DOKUMENT:
			Collections.sort(platnosci,
					komparatoryPlatnosci.new PorownajPlatnoscPoDokumencie());
			break;
		case KWOTA:
			Collections.sort(platnosci,
					komparatoryPlatnosci.new PorownajPlatnoscPoKwocie());
			break;
		case KWOTA_DO_ZAP:
			Collections.sort(platnosci,
					komparatoryPlatnosci.new PorownajPlatnoscPoKwocieDoZaplaty());
			break;
		case KWOTA_SPLATY:
			Collections.sort(platnosci,
					komparatoryPlatnosci.new PorownajPlatnoscPoKwocieSplaty());
			break;
		case DATA_WYS:
			Collections
					.sort(platnosci,
							komparatoryPlatnosci.new PorownajPlatnoscPoDacieWystawienia());
			break;

		default:
			break;
		}
		if (kolejnosc == SorterPlatnosciKolejnosc.MALEJACO)
			Collections.reverse(platnosci);
	}

	/**
	 * Compares document ids as strings, matching PobranaSplataComp so the merge in
	 * uzupelnijPlatnoscSplatami sees both lists in one order.
	 */
	class PlatnoscComp implements Comparator<Platnosc> {

		@Override
		public int compare(Platnosc o1, Platnosc o2) {

			return o1.getIdDok().compareTo(o2.getIdDok());
		}

	}

	class PobranaSplataComp implements Comparator<PobranaSplataPlatnosci> {

		@Override
		public int compare(PobranaSplataPlatnosci o1, PobranaSplataPlatnosci o2) {

			return o1.getIdDok().compareTo(o2.getIdDok());
		}

	}

}
