package pl.fenvidor.pm.android.tmobiz.historia_zamowien;

import java.io.Serializable;
import java.util.Date;

import pl.fenvidor.pm.base.android.ui.utils.Kalendarz;

/**
 * Klasa opisuje aktualnie ustawiony filtr naglowkow zamowien przez uzytkownika
 */
public class FiltrZamowienia implements Serializable {

  /**
   * Selects orders by origin and approval state. The default is WLASNE.
   */
  public enum FILTR_RODZAJ_ZAMOWIENIA {
    WSZYSTKIE, OBCE, OBCE_ZATWIERDZONE_LUB_ODRZUCONE, OBCE_DO_ZATWIERDZENIA, WLASNE
  };

  private static final long serialVersionUID = 3260861803086101470L;

  public enum TYP_FILTRU {
    DNI_WSTECZ, Z_DNIA, OD_DO
  }

  private Integer kodKlienta;
  private Integer doWyslania;
  private Date odDnia;
  private Date doDnia;
  private String status;
  private String statusRealizacji;
  private Integer kodPodzialu;
  private TYP_FILTRU typ;
  private FILTR_RODZAJ_ZAMOWIENIA filtrRodzajZamowienia;

  public FiltrZamowienia() {
    // A new filter starts with the default values.
    ustawDomyslnyFiltr();
  }

  /**
   * Ustawia domyslny filtr
   */
  public void wyczysc() {
    ustawDomyslnyFiltr();
  }

  /**
   * 
   * @return Czy filtr ma wartość domyślną, czyli nie jest wykorzystywany
   */
  public boolean isWyczyszczony() {
    // This compares against the same defaults that ustawDomyslnyFiltr sets, recomputed now. A
    // filter reset on an earlier day therefore no longer counts as cleared. The result also
    // depends on Kalendarz.koniecDzisiejszegoDnia returning an equal Date on both calls. typ is
    // not checked, so a filter whose only change is typ still counts as cleared.
    final Date dzis = Kalendarz.koniecDzisiejszegoDnia();
    return (kodKlienta == null && doWyslania == null
        && Kalendarz.dataWstecz(dzis, 30).equals(odDnia)
        && dzis.equals(doDnia) && status == null
        && statusRealizacji == null && kodPodzialu == null && filtrRodzajZamowienia == FILTR_RODZAJ_ZAMOWIENIA.WLASNE);
  }

  /**
   * Opisanie filtra
   */
  @Override
  public String toString() {
    String wynik = "__________________________________________________________\n"; //$NON-NLS-1$
    wynik += "typ\t\t   :\t" + typ + "\n"; //$NON-NLS-1$
    wynik += "rodzajZam  :    "+ filtrRodzajZamowienia +"\n"; //$NON-NLS-1$
    wynik += "kod klienta:\t" + kodKlienta + "\n"; //$NON-NLS-1$ //$NON-NLS-2$
    wynik += "do wyslania:\t" + doWyslania + "\n"; //$NON-NLS-1$ //$NON-NLS-2$
    // Null dates print as "null" rather than calling toLocaleString on them.
    wynik += "odDnia     :\t"
        + (odDnia != null ? odDnia.toLocaleString() + "\n" : "null\n"); //$NON-NLS-1$ //$NON-NLS-2$
    wynik += "doDnia     :\t"
        + (doDnia != null ? doDnia.toLocaleString() + "\n" : "null\n"); //$NON-NLS-1$ //$NON-NLS-2$
    wynik += "status     :\t" + status + "\n"; //$NON-NLS-1$ //$NON-NLS-2$
    wynik += "statusReal :\t" + statusRealizacji + "\n"; //$NON-NLS-1$ //$NON-NLS-2$
    wynik += "kodPodzialu:\t" + kodPodzialu + "\n\n"; //$NON-NLS-1$ //$NON-NLS-2$
    wynik += "________________________________________________________________\n"; //$NON-NLS-1$
    return wynik;
  }

  /**
   * Ustawia domyslne wartosci filtra
   */
  public void ustawDomyslnyFiltr() {
    // A null criterion means it is not used, which is what isWyczyszczony expects.
    kodKlienta = null;
    doWyslania = null;
    status = null;
    statusRealizacji = null;
    kodPodzialu = null;
    typ = TYP_FILTRU.DNI_WSTECZ;
    filtrRodzajZamowienia = FILTR_RODZAJ_ZAMOWIENIA.WLASNE;
    doDnia = Kalendarz.koniecDzisiejszegoDnia();
    // This must come after doDnia, because the start date is derived from it: 30 days before the
    // end of today.
    odDnia = Kalendarz.dataWstecz(doDnia, 30);
  }

  /** pobiera kod klienta filtra */
  public Integer getKodKlienta() {
    return kodKlienta;
  }

  /** ustawia kod klienta filtra */
  public void setKod_klienta(final Integer kod_klienta) {
    this.kodKlienta = kod_klienta;
  }

  /** pobiera opcje do wyslania filtra */
  public Integer getDoWyslania() {
    return doWyslania;
  }

  /** ustawia opcje do wyslania filtra */
  public void setDoWyslania(final Integer do_wyslania) {
    this.doWyslania = do_wyslania;
  }

  /** pobiera date od filtra */
  public Date getOdDnia() {
    return odDnia;
  }

  /** ustawia date od filtra */
  public void setOdDnia(final Date odDnia) {
    this.odDnia = odDnia;
  }

  /** pobiera date do filtra */
  public Date getDoDnia() {
    return doDnia;
  }

  /** ustawia date do filtra */
  public void setDoDnia(final Date doDnia) {
    this.doDnia = doDnia;
  }

  /** pobiera status filtra */
  public String getStatus() {
    return status;
  }

  /** ustawia status filtra */
  public void setStatus(final String status) {
    this.status = status;
  }

  /** pobiera kod podzialu filtra */
  public Integer getKodPodzialu() {
    return kodPodzialu;
  }

  /** ustawia kod podzialu filtra */
  public void setKodPodzialu(final Integer kod_podzialu) {
    this.kodPodzialu = kod_podzialu;
  }

  /** pobiera typ filtra */
  public TYP_FILTRU getTyp() {
    return typ;
  }

  /** ustawia typ filtra */
  public void setTyp(final TYP_FILTRU typ) {
    this.typ = typ;
  }

  /** ustawia status realizacji */
  public void setStatusRealizacji(final String statusRealizacji) {
    this.statusRealizacji = statusRealizacji;
  }

  /** pobiera status realizacji */
  public String getStatusRealizacji() {
    return statusRealizacji;
  }
  
  public FILTR_RODZAJ_ZAMOWIENIA getRodzajZamowienia() {
    return filtrRodzajZamowienia;
  }
  
  public void setRodzajZamowienia(final FILTR_RODZAJ_ZAMOWIENIA rodzajZamowienia) {
    filtrRodzajZamowienia = rodzajZamowienia;
  }

}
