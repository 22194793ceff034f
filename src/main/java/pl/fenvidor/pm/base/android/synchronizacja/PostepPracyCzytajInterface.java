package pl.fenvidor.pm.base.android.synchronizacja;

import java.io.Serializable;

/**
 * Read-only view of progress, given to code that only displays it.
 */
public interface PostepPracyCzytajInterface extends Serializable {

    /**
     * ilosc do wykonania
     * @return int ilosc
     */
    public int getIloscPracy();

    /**
     * Obecnie realizowana pozycja
     * @return int pozycja
     */
    public int getPozycjaPracy();

    /**
     * Obecny opis postepu
     * @return String opisPostepu
     */
    public String getOpisPostepu();
}
