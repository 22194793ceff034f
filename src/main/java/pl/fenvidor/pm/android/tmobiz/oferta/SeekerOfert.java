/*
 * Sorts the offer list held by an OfertaListAdapter by name, net price, index number or quantity,
 * ascending or descending. It also fills the inherited slownik with labels mapped to list
 * positions, so the seeker list can jump to them. Callers set the attribute and order first, then
 * call ustawSeeker; with no attribute set, that call only hides the seeker list. After a sort, the
 * list goes back to the adapter through ustawOferte and the seeker list selects element 0.
 */
package pl.fenvidor.pm.android.tmobiz.oferta;

import android.util.Log;

import java.util.Collections;
import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.zamowienia.ui.OfertaListAdapter;
import pl.fenvidor.pm.base.android.ui.utils.BaseSeeker;
import pl.fenvidor.pm.base.android.ui.utils.ListViewSeeker;
import pl.fenvidor.pm.base.android.ui.utils.SeekerSlownikInterface;

public class SeekerOfert extends BaseSeeker {

	private final String TAG = "SeekerOfert";
	private static final long serialVersionUID = 2016360229873755236L;
	/**
	 * Null until set; while it is null, ustawSeeker neither sorts nor builds labels.
	 */
	private SorterOfertEnum atrybutSortowania;
	/**
	 * Must not be null when ustawSeeker sorts, because it is compared with equals; the constructor
	 * starts it at ascending.
	 */
	private SorterOfertKolejnoscEnum kolejnoscSortowania;
	private OfertaListAdapter ofertaListAdapter;

	public SeekerOfert(final OfertaListAdapter ola, final SeekerSlownikInterface slow,
			final ListViewSeeker seek) {
		super(slow, seek);
		this.ofertaListAdapter = ola;
		ofertaListAdapter.setSlownik(slow);
		this.kolejnoscSortowania = SorterOfertKolejnoscEnum.ROSNACO;
	}

	public SorterOfertEnum getAtrybutSortowania() {
		return atrybutSortowania;
	}

	/**
	 * A new value takes effect only at the next ustawSeeker call; nothing is sorted again here.
	 */
	public void setAtrybutSortowania(final SorterOfertEnum kolejnosc) {
		this.atrybutSortowania = kolejnosc;
	}

	public SorterOfertKolejnoscEnum getKolejnoscSortowania() {
		return kolejnoscSortowania;
	}

	public void setKolejnoscSortowania(final SorterOfertKolejnoscEnum kolejnosc) {
		this.kolejnoscSortowania = kolejnosc;
	}

	
	private void ustawPozycjaViewId(){
		ofertaListAdapter.setPozycjaViewId(R.layout.zamowienie_pozycja_cont_nazwa);
	}
	
	/**
	 * With przeprowadzSortowanie false, nothing is sorted and the dictionary is not reset, so
	 * earlier labels stay; the list is still pushed to the adapter and element 0 is selected.
	 */
	public void ustawSeeker(final boolean przeprowadzSortowanie) {
		List<PozycjaOfertyInterface> oferta = ofertaListAdapter.getOferta();
		ustawPozycjaViewId();
		
		if (atrybutSortowania != null) {
			if (atrybutSortowania.equals(SorterOfertEnum.NAZWA)) {
				Log.d(TAG, "sortowanie nazwa");
				if (przeprowadzSortowanie) {
					slownik.resetuj();
					if (kolejnoscSortowania.equals(SorterOfertKolejnoscEnum.ROSNACO)) {
						Log.d(TAG, "sortowanie nawzwa rosnoco");
						Collections.sort(oferta, new PozycjaNazwaComparator());
					} else {
						Collections.sort(oferta,
								new PozycjaNazwaMalejacoComparator());
					}
					Integer pos = 0;
					// Every entry adds a label made of the first character of its name at its own
					// position, so each name must be non-empty; sorted "Adam", "Ala", "Bob" give
					// "A"@0, "A"@1, "B"@2.
					for (PozycjaOfertyInterface pozycjaOfertyInterface : oferta) {
						Integer pos1 = pos + 1;
						slownik.dodajPozycje(
								String.valueOf(pozycjaOfertyInterface
										.getNazwa().charAt(0)), pos);
						pos = pos1;
					}
				}
				seekerList.setRozmiarInfo(250);
			}else if (atrybutSortowania.equals(SorterOfertEnum.CENA)) {
				Log.d(TAG, "sortowanie cena");
				if (przeprowadzSortowanie) {
					slownik.resetuj();
					if (kolejnoscSortowania.equals(SorterOfertKolejnoscEnum.ROSNACO)) {
						Collections.sort(oferta, new PozycjaCenaComparator());
						
						// Ascending price: "0.0" always points at position 0. Each entry sets the
						// next threshold to its rounded price plus 1. Example: prices 0.5, 1.2, 1.9,
						// 5.0 round up to 1, 2, 2, 5, giving "1.0"@0, "2.0"@1 and "5.0"@3.
						Integer pos = 0;
						Double nastepnaCena = 1.0;
						Double krok = 1.0;
						slownik.dodajPozycje("0.0", pos);
						for (PozycjaOfertyInterface pozycjaOfertyInterface : oferta) {
							if (Math.ceil(pozycjaOfertyInterface
									.getCenaNetto()) >= nastepnaCena) {
								slownik.dodajPozycje(
										String.valueOf(Math
												.ceil(pozycjaOfertyInterface
														.getCenaNetto())), pos);
								nastepnaCena = Math.ceil(pozycjaOfertyInterface
										.getCenaNetto()) + krok;
							}

							pos = pos + 1;
						}
					} else {
						Collections.sort(oferta,
								new PozycjaCenaMalejacoComparator());

						
						// The first, highest price always gets a label. The threshold then drops
						// to that raw price minus 1, and a later price is labelled when its
						// rounded-up value is at or below it. Example: 5.0, 4.5, 3.2, 0.4 give
						// "5.0"@0, "4.0"@2 and "1.0"@3.
						Integer pos = 0;
						Double nastepnaCena = 1.0;
						Double krok = 1.0;
						boolean first = true;
						for (PozycjaOfertyInterface pozycjaOfertyInterface : oferta) {
							if (Math.ceil(pozycjaOfertyInterface
									.getCenaNetto()) <= nastepnaCena || first) {
								slownik.dodajPozycje(
										String.valueOf(Math
												.ceil(pozycjaOfertyInterface
														.getCenaNetto())), pos);
								nastepnaCena = pozycjaOfertyInterface.getCenaNetto()
										- krok;
								first = false;
							}
							// After the loop, pos equals the list size, so the closing "0.0" label
							// points one past the last entry (4 in the example).
							pos = pos + 1;
						}
						// pozycja 0
						slownik.dodajPozycje("0.0", pos);

					}

				}
				seekerList.setRozmiarInfo(75);
			}  else if (atrybutSortowania.equals(SorterOfertEnum.INDEKS)) {
				Log.d(TAG, "sortowanie indeks");
				if (przeprowadzSortowanie) {
					slownik.resetuj();
					if (kolejnoscSortowania
							.equals(SorterOfertKolejnoscEnum.ROSNACO)) {
						Collections.sort(oferta, new PozycjaIndeksComparator());
						// Labels are indexes rounded down to hundreds, and each entry sets the next
						// threshold to its label plus 100. Example: 5, 150, 420 give "0"@0, "100"@1 and "400"@2.
						Integer pos = 0;
						Integer nastepnyIndeks = 0;
						Integer krok = 100;
						for (PozycjaOfertyInterface pozycjaOfertyInterface : oferta) {
							if (pozycjaOfertyInterface.getIndeksInt() >= nastepnyIndeks) {
								slownik.dodajPozycje(
										String.valueOf((pozycjaOfertyInterface
												.getIndeksInt() / krok)
												* krok), pos);
								nastepnyIndeks = ((pozycjaOfertyInterface
										.getIndeksInt() / krok) * krok) + krok;
							}
							pos = pos + 1;
						}
					} else {
						Collections.sort(oferta,
								new PozycjaIndeksMalejacoComparator());
						Integer pos = 0;
						Integer nastepnyIndeks = 0;
						Integer krok = 100;
						// The first, highest index always gets a label at its hundred. The
						// threshold then drops to that hundred minus 100, and a later index is
						// labelled when it is at or below it. Example: 450, 420, 290, 90 give
						// "400"@0, "200"@2 and "0"@3.
						boolean first = true;
						for (PozycjaOfertyInterface pozycjaOfertyInterface : oferta) {
							if (pozycjaOfertyInterface.getIndeksInt() <= nastepnyIndeks
									|| first) {
								nastepnyIndeks = ((pozycjaOfertyInterface
										.getIndeksInt() / krok) * krok);
								slownik.dodajPozycje(
										nastepnyIndeks.toString(), pos);
								nastepnyIndeks = nastepnyIndeks - krok;
								first = false;
							}
							pos = pos + 1;
						}
					}
				}
				seekerList.setRozmiarInfo(75);
			} else if (atrybutSortowania.equals(SorterOfertEnum.ILOSC)) {
				Log.d(TAG, "sortowanie ilosc");

				// Quantity sorting adds no labels after the reset and does not call
				// setRozmiarInfo.
				if (przeprowadzSortowanie) {

					slownik.resetuj();

					
					if (kolejnoscSortowania
							.equals(SorterOfertKolejnoscEnum.ROSNACO)) {
						Log.d(TAG, "ilosc rosnoco");
						Collections
								.sort(oferta, new PozycjaIloscComparator());
					} else {
						Log.d(TAG, "ilosc malejoco");
						Collections.sort(oferta,
								new PozycjaIloscMalejacoComparator());
					}

				}

			}
			// Runs after any branch, including an attribute that matches none of them: the
			// dictionary goes to the seeker list, the list is hidden, and the adapter gets the
			// offers in their current order.
			seekerList.setSlownik(slownik);
			seekerList.setUkryty(true);
			ofertaListAdapter.ustawOferte(oferta);
			seekerList.setWybranyElement(0);

		} else {
			seekerList.setUkryty(true);
		}

	}

	/**
	 * @return the ofertaListAdapter
	 */
	public OfertaListAdapter getOfertaListAdapter() {
		return ofertaListAdapter;
	}

	/**
	 * @param ofertaListAdapter
	 *            the ofertaListAdapter to set
	 */
	public void setOfertaListAdapter(OfertaListAdapter ofertaListAdapter) {
		// Only swaps the reference; ustawSeeker reads and refills whichever adapter is held when
		// it runs, and unlike the constructor this does not pass the dictionary to the new
		// adapter.
		this.ofertaListAdapter = ofertaListAdapter;
	}

}
