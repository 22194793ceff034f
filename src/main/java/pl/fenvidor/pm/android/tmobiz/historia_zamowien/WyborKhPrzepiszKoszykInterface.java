package pl.fenvidor.pm.android.tmobiz.historia_zamowien;

/**
 * Interfejs pozwala na wyswietlenie formatki przepisz koszyk do wybrania klienta, do którego nalezy 
 * przepisac zamowienie z historii sprzedazy.
 */
public interface WyborKhPrzepiszKoszykInterface {
  
  /**
   * Wyswietla formatke przepisz koszyk do wybrania klienta, do którego nalezy 
   * przepisac zamowienie z historii sprzedazy.
   */
  void pokazWyborKhPrzepiszKoszyk();
}
