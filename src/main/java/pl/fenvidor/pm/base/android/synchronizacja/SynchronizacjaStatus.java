/*
 * Lists the synchronization stages in order, each carrying a number from 1 to 8 that rises with
 * the stage and is read through getKolejnoscPrzyjecia.
 */
package pl.fenvidor.pm.base.android.synchronizacja;

/**
 * Status synchronizacji
 */
public enum SynchronizacjaStatus {
    przed_synchronizacja(1),
    inicjowanie(2),
    wysylanie_danych(3),
    wczytywanie_odpowiedzi(4),
    pobienanie_danych(5),
    import_danych(6),
    import_zakonczony(7),
    po_synchronizacji(8);

    /**
     * Follows the declaration order, so it equals ordinal() plus one.
     */
    private final int kolejnoscPrzyjecia;

    private SynchronizacjaStatus(int kolejnoscPrzyjecia) {
        this.kolejnoscPrzyjecia = kolejnoscPrzyjecia;
    }

    /**
     * Zwraca kolejnosc przyjecia
     *
     * @return
     */
    public int getKolejnoscPrzyjecia() {
        return kolejnoscPrzyjecia;
    }

}
