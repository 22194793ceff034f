/*
 * Holds the serializable state of the collection screen: which payments are selected (a map from a
 * string key to a Boolean flag), how a paid amount is split across corrections and invoices, the
 * summed amount, the sort type and order, and two client references. The no-argument constructor
 * and the reset methods restore the same defaults: corrections added to the amount, oldest due
 * date first, amount zero and nothing selected. klient is the client currently shown, while
 * klientZTrasowki is the client to return to. ustawPodgladKlienta changes only klient and switches
 * preview mode on, and ustawKlientaZTrasowki copies klientZTrasowki back into klient.
 */
package pl.fenvidor.pm.android.tmobiz.windykacja;

import java.io.Serializable;
import java.util.HashMap;

import pl.fenvidor.pm.android.tmobiz.windykacja.ui.WindykacjaFragment.TYP_PODZIALU_FAKTUR;
import pl.fenvidor.pm.android.tmobiz.windykacja.ui.WindykacjaFragment.TYP_PODZIALU_KOREKT;
import pl.fenvidor.pm.base.android.klienci.KlientInterface;
import pl.fenvidor.pm.base.android.trasowki.Czynnosc;

/**
 * Przechowuje stan (wybranych) platnosci
 * 
 * 
 */
public class WindykacjaStan implements Serializable
{
	/** Unikalne ID serializacji */
	private static final long serialVersionUID = 1L;

	/** Zaznaczone platnosci */
	private HashMap<String, Boolean> zaznaczonePlat;
	/** Sposob podzialu kwoty na korekty */
	private TYP_PODZIALU_KOREKT podzialKorekt;
	/** Sposob podzialu kwoty na faktury */
	private TYP_PODZIALU_FAKTUR podzialFaktur;
	/** Suma kwot platnosci */
	private double kwota;
	/**
	 * Czy wyczyscic wczesniejsze zaznaczenia
	 */
	private boolean czyWyczyscicZaznaczone;
	/**
	 * Czynnosc z trasowki powiazana z fragmentem windykacji
	 */
	private Czynnosc czynnoscZTrasowki;

	/** Czy wyswietlane dane platnika */
	private boolean danePlatnika;

	/** Typ sortowania platnosci */
	private SorterPlatnosciTyp sorterPlatnosciTyp;
	/** kolejnosc sortowania platnosci */
	private SorterPlatnosciKolejnosc sorterPlatnosciKolejnosc;
	/** Ostatnio odwiedzany klient (niekoniecznie zaznaczony na trasowce) */
	private KlientInterface klient;

	/**
	 * Czy fragment jest w trybie podgladu klienta
	 */
	private boolean trybPodgladKlienta;

	/**
	 * Ostatnio odwiedzany klient z trasowki
	 */
	private KlientInterface klientZTrasowki;

	/**
	 * Konstruktor.
	 * 
	 * @param zaznaczonePlat
	 * @param podzialKorekt
	 * @param podzialFaktur
	 * @param kwota
	 * @param klient
	 * @param czyWyczyscicZaznaczone
	 */
	public WindykacjaStan(final HashMap<String, Boolean> zaznaczonePlat, final TYP_PODZIALU_KOREKT podzialKorekt,
			final TYP_PODZIALU_FAKTUR podzialFaktur, final double kwota, final KlientInterface klient,
			final boolean czyWyczyscicZaznaczone)
	{
		this.zaznaczonePlat = zaznaczonePlat;
		this.podzialKorekt = podzialKorekt;
		this.podzialFaktur = podzialFaktur;
		this.kwota = kwota;
		this.klient = klient;
		this.czyWyczyscicZaznaczone = czyWyczyscicZaznaczone;
		this.trybPodgladKlienta = false;

		// The route client starts equal to the given client, so a later ustawKlientaZTrasowki
		// restores this same client.
		this.klientZTrasowki = klient;
	}

	/**
	 * Konstruktor - ustawia wartosci domyslne
	 */
	public WindykacjaStan()
	{
		// The map is created here because ustawStanDlaPlatnika and ustawStanDomyslny call clear()
		// on it rather than creating a new one.
		this.zaznaczonePlat = new HashMap<String, Boolean>();
		this.podzialKorekt = TYP_PODZIALU_KOREKT.DodajDoKwoty;
		this.podzialFaktur = TYP_PODZIALU_FAKTUR.NajstarszyTerminPlatnosci;
		this.kwota = 0;
		this.czyWyczyscicZaznaczone = false;
		this.czynnoscZTrasowki = null;
		this.danePlatnika = false;
		// This constructor leaves klient and klientZTrasowki null, so calling
		// ustawKlientaZTrasowki before ustawKlienta or setKlientZTrasowki sets klient to null.
		this.sorterPlatnosciTyp = SorterPlatnosciTyp.TERMIN;
		this.sorterPlatnosciKolejnosc = SorterPlatnosciKolejnosc.ROSNACO;
		this.trybPodgladKlienta = false;
	};

	/**
	 * Ustawia wartosci domyslne przy wyswietlaniu danych platnika
	 */
	public void ustawStanDlaPlatnika()
	{
		// clear() empties the existing map in place, so any code holding the reference from
		// getZaznaczonePlat sees it emptied too; if a null map was stored through
		// setZaznaczonePlat, this line throws NullPointerException.
		this.zaznaczonePlat.clear();
		this.podzialKorekt = TYP_PODZIALU_KOREKT.DodajDoKwoty;
		this.podzialFaktur = TYP_PODZIALU_FAKTUR.NajstarszyTerminPlatnosci;
		this.kwota = 0;
		this.czyWyczyscicZaznaczone = false;
		// Unlike the other resets, the sort settings, preview mode and both clients are left as
		// they were; only danePlatnika is switched on.
		this.danePlatnika = true;
	}

	/**
	 * Ustawia wartosci domyslne
	 */
	public void ustawStanDomyslny()
	{
		// The sort settings and both clients are kept, so the screen returns to the default view
		// without losing the chosen sorting or client.
		this.zaznaczonePlat.clear();
		this.podzialKorekt = TYP_PODZIALU_KOREKT.DodajDoKwoty;
		this.podzialFaktur = TYP_PODZIALU_FAKTUR.NajstarszyTerminPlatnosci;
		this.kwota = 0;
		this.czyWyczyscicZaznaczone = false;
		this.danePlatnika = false;
		this.trybPodgladKlienta = false;
	}

	/**
	 * Ustawia wartosci domyslne oraz nie zaznaczone wartosci, tylko podglad klienta
	 * 
	 * @param klient
	 */
	public void ustawPodgladKlienta(final KlientInterface klient)
	{
		// A new map is stored here instead of calling clear(), so a map obtained earlier through
		// getZaznaczonePlat keeps its entries and is no longer tied to this state.
		this.zaznaczonePlat = new HashMap<String, Boolean>();
		this.podzialKorekt = TYP_PODZIALU_KOREKT.DodajDoKwoty;
		this.podzialFaktur = TYP_PODZIALU_FAKTUR.NajstarszyTerminPlatnosci;
		this.kwota = 0;
		this.czyWyczyscicZaznaczone = false;
		this.danePlatnika = false;

		// Sortowanie
		this.sorterPlatnosciTyp = SorterPlatnosciTyp.TERMIN;
		this.sorterPlatnosciKolejnosc = SorterPlatnosciKolejnosc.ROSNACO;

		// Only klient changes, and klientZTrasowki is kept, so ustawKlientaZTrasowki can later
		// leave the preview and return to the route client.
		this.klient = klient;

		this.trybPodgladKlienta = true;
	}

	/**
	 * Ustawia stan dla klienta z trasowki
	 */
	public void ustawKlientaZTrasowki()
	{
		this.zaznaczonePlat = new HashMap<String, Boolean>();
		this.podzialKorekt = TYP_PODZIALU_KOREKT.DodajDoKwoty;
		this.podzialFaktur = TYP_PODZIALU_FAKTUR.NajstarszyTerminPlatnosci;
		this.kwota = 0;
		this.czyWyczyscicZaznaczone = false;
		this.danePlatnika = false;

		// Sortowanie
		this.sorterPlatnosciTyp = SorterPlatnosciTyp.TERMIN;
		this.sorterPlatnosciKolejnosc = SorterPlatnosciKolejnosc.ROSNACO;

		// Brings back the client saved as the route client and leaves preview mode, undoing
		// ustawPodgladKlienta.
		this.klient = klientZTrasowki;
		this.trybPodgladKlienta = false;
	}

	public HashMap<String, Boolean> getZaznaczonePlat()
	{
		return zaznaczonePlat;
	}

	public void setZaznaczonePlat(HashMap<String, Boolean> zaznaczonePlat)
	{
		// The map is stored as given, so later changes made by the caller to that map also change
		// the selection held here.
		this.zaznaczonePlat = zaznaczonePlat;
	}

	public void setPodzialKorekt(TYP_PODZIALU_KOREKT podzialKorekt)
	{
		this.podzialKorekt = podzialKorekt;
	}

	public TYP_PODZIALU_KOREKT getPodzialKorekt()
	{
		return podzialKorekt;
	}

	public void setPodzialFaktur(TYP_PODZIALU_FAKTUR podzialFaktur)
	{
		this.podzialFaktur = podzialFaktur;
	}

	public TYP_PODZIALU_FAKTUR getPodzialFaktur()
	{
		return podzialFaktur;
	}

	public void setKwota(double kwota)
	{
		this.kwota = kwota;
	}

	public double getKwota()
	{
		return kwota;
	}

	public KlientInterface getKlient()
	{
		return klient;
	}

	public void setKlient(KlientInterface klient)
	{
		// Changes only the current client; klientZTrasowki stays, so ustawKlientaZTrasowki still
		// returns to the earlier route client.
		this.klient = klient;
	}

	public void setCzyWyczyscicZaznaczone(boolean czyWyczyscicZaznaczone)
	{
		this.czyWyczyscicZaznaczone = czyWyczyscicZaznaczone;
	}

	public boolean isCzyWyczyscicZaznaczone()
	{
		return czyWyczyscicZaznaczone;
	}

	public void setCzynnoscZTrasowki(Czynnosc czynnoscZTrasowki)
	{
		this.czynnoscZTrasowki = czynnoscZTrasowki;
	}

	public Czynnosc getCzynnoscZTrasowki()
	{
		return czynnoscZTrasowki;
	}

	public void setDanePlatnika(boolean danePlatnika)
	{
		this.danePlatnika = danePlatnika;
	}

	public boolean isDanePlatnika()
	{
		return danePlatnika;
	}

	public void setSorterPlatnosciTyp(SorterPlatnosciTyp sorterPlatnosciTyp)
	{
		this.sorterPlatnosciTyp = sorterPlatnosciTyp;
	}

	public void setSorterPlatnosciKolejnosc(SorterPlatnosciKolejnosc sorterPlatnosciKolejnosc)
	{
		this.sorterPlatnosciKolejnosc = sorterPlatnosciKolejnosc;
	}

	public SorterPlatnosciTyp getSorterPlatnosciTyp()
	{
		return sorterPlatnosciTyp;
	}

	public SorterPlatnosciKolejnosc getSorterPlatnosciKolejnosc()
	{
		return sorterPlatnosciKolejnosc;
	}

	public boolean isTrybPodgladKlienta()
	{
		return trybPodgladKlienta;
	}

	public KlientInterface getKlientZTrasowki()
	{
		return klientZTrasowki;
	}

	public void setKlientZTrasowki(KlientInterface klientZTrasowki)
	{
		this.klientZTrasowki = klientZTrasowki;
	}

	/**
	 * Ustawia klienta biezacego oraz klienta z trasowki
	 */
	public void ustawKlienta(KlientInterface klient)
	{
		// Setting both fields means a later ustawKlientaZTrasowki returns to this client rather
		// than to an older one.
		this.klient = klient;
		this.klientZTrasowki = klient;
	}
}
