package pl.fenvidor.pm.android.tmobiz.historia_zamowien.ui;

import pl.fenvidor.pm.android.tmobiz.oferta.PozycjaOfertyInterface;

/**
 * Interfejs do komunikacji z activity
 */
public interface DaneTowFramentActivityInterface{
  /**
   * Pokazuje szczegoly towaru
   * @param towar towar do pokazania
   */
  public void pokazSzczegolyTowaru(
      PozycjaOfertyInterface towar);
}
