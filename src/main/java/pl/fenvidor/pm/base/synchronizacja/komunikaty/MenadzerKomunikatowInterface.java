package pl.fenvidor.pm.base.synchronizacja.komunikaty;

import java.io.Serializable;

import pl.fenvidor.pm.base.synchronizacja.komunikaty.wyjatki.MenadzerKomunikatowException;

/**
 * Chooses the processor for a given message; lookup errors come out as
 * MenadzerKomunikatowException.
 */
public interface MenadzerKomunikatowInterface extends Serializable {

    /**
     * Metoda zwraca przetwarzacz, który obsługuje dany komunikat
     * @param komunikat
     * @throws pl.fenvidor.pm.base.synchronizacja.komunikaty.wyjatki.MenadzerKomunikatowException
     */
    public PrzetwarzaczKomunikatuInterface przetwrzacz(Komunikat komunikat) throws MenadzerKomunikatowException;

}
