package pl.fenvidor.pm.android.tmobiz.strategie.tradis;

import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.fenvidor.pm.android.tmobiz.strategie.StrategiaDopasowaniaTerminuDoZamWEdycji;
import pl.fenvidor.pm.android.tmobiz.zamowienia.KoszykPozycja;
import pl.fenvidor.pm.android.tmobiz.zamowienia.OkienkoCzasowe;
import pl.fenvidor.pm.android.tmobiz.zamowienia.ZamowienieWEdycji;
import pl.fenvidor.pm.base.android.ui.utils.Kalendarz;

public class StrategiaDopasowaniaTerminuDoZamWEdycjiTradis implements StrategiaDopasowaniaTerminuDoZamWEdycji {

	private static final String TAG  = "StrategiaDopasowaniaTerminuDoZamWEdycjiTradis"; 
	

	/**
	 * Zwraca subzbior przekazanych 'wszystkieTerminy' (dat dostaw) dla 'zamowienie'. Filtruje na podstawie:
	 * 1) kod_podzialu
	 * 2) trybu_realizacji
	 * 3) oddzialu (jesli ustawiony w zamowieniu)
	 * Pomija powtorzone daty dostawy. Gdy zaden termin nie pasuje, zwraca jeden termin na jutro.
	 * 
	 * @param zamowienie
	 * @param wszystkieTerminy
	 * @return lista dopuszczalnych terminow
	 */
	@Override
	public List<OkienkoCzasowe> getDostepneTerminy(ZamowienieWEdycji zamowienie, List<OkienkoCzasowe> wszystkieTerminy) {

		//wszystkie pozycje zamowienia musza miec ten sam kod podzialu i tryb realizacji
		Integer kod_podzialu_wspolny_zamowienia = null;
		Integer tryb_realizacji_wspolny_zamowienia = null;
		// The first position fixes both the split code and the fulfilment mode; every later
		// position must match both, or a RuntimeException ends the call before any window is
		// filtered.
		for(KoszykPozycja z : zamowienie.getPozycjeKoszyka()) {
			if(kod_podzialu_wspolny_zamowienia == null) {
				kod_podzialu_wspolny_zamowienia = z.getKodPodzialu(); 
			}
			else {				
				if(kod_podzialu_wspolny_zamowienia.intValue() != z.getKodPodzialu()) {
					throw new RuntimeException("Zle podzielone zamowienie, rozne kody asortymentu w jednym zamowieniu " +
							kod_podzialu_wspolny_zamowienia + " oraz "  + z.getKodPodzialu());
				}
			}
			if(tryb_realizacji_wspolny_zamowienia == null) {
				tryb_realizacji_wspolny_zamowienia = z.getTrybRealizacji();
			}
			else {				
				if(tryb_realizacji_wspolny_zamowienia.intValue() != z.getTrybRealizacji()) {
					throw new RuntimeException("Zle podzielone zamowienie, rozne tryby realizujace w jednym zamowieniu " +
							tryb_realizacji_wspolny_zamowienia + " oraz "  + z.getTrybRealizacji());
				}
			}
		};
		
		Log.d(TAG,"asort:" + zamowienie.getAsortyment() + ":" +  zamowienie.getAsortymentNazwa() );
		List<OkienkoCzasowe> dopuszczalneTerminy = new ArrayList<OkienkoCzasowe>();
		for(OkienkoCzasowe o : wszystkieTerminy) {

			// A window passes only if its split code and mode equal the order's; an order branch
			// of 0 accepts a window from any branch. A date already taken by an earlier window is
			// skipped, so for repeated dates only the first window in wszystkieTerminy order is
			// kept.
			if(
			//kod podzialu
			o.getKodPodzialu().intValue() == 
					zamowienie.getAsortyment()
			 && 
			//tryb realizacji
			o.getTrybRealizacji().intValue() == 
					zamowienie.getTryb_realizacji()
			 && 
			//oddzial ma miec wartosc 0 gdy dopuszczalne wiele oddzialow w ramach podziału
			(zamowienie.getOddzial() == 0 ||
					//w przeciwnym wypadku ma byc rowny oddzialowi zamowienia
					o.getOddzialReal().intValue() == zamowienie.getOddzial() 
			)
			&&
			!jestDataDostawyNaLiscie(dopuszczalneTerminy, o.getDataDostawy())
			) {
				dopuszczalneTerminy.add(o);
			}
		}
		// The fallback window always has both dates set to one day after now. It takes the split
		// code and mode from the positions checked above, not from zamowienie.getAsortyment().
		if(dopuszczalneTerminy.size()==0) {
			//gdyby okazalo sie, ze nie bedzie zadnego okienka czasowego
			dopuszczalneTerminy.add(new OkienkoCzasowe(Long.valueOf(zamowienie.getDostawca().getKod()),
					Long.valueOf(zamowienie.getKlient().getKod().intValue()),
					Long.valueOf(kod_podzialu_wspolny_zamowienia.intValue()),
					Long.valueOf(tryb_realizacji_wspolny_zamowienia.intValue()),
					Long.valueOf(zamowienie.getOddzial()), null, Kalendarz.dataPrzyszla(new Date(),1 ), 
					Kalendarz.dataPrzyszla(new Date(),1 ), null, null, null, null, null, null) );

		}
		return dopuszczalneTerminy;
	}
	
	/**
	 * Date.equals compares exact milliseconds, so two windows on the same calendar day but with
	 * different times both count as distinct dates.
	 */
	private boolean jestDataDostawyNaLiscie(List<OkienkoCzasowe> lista, Date data) {
		for(OkienkoCzasowe o : lista) {
			if(o.getDataDostawy().equals(data)) { 
				return true;
			}
		}
		return false;
	}
}
