package pl.fenvidor.pm.base.android.synchronizacja;

/**
 * Statusy synchronizacyjne rekordów
 */
public enum SYNCH_STATUS {
    /**
     * Codes are kept in records. byKod maps "" to PUSTY, and null or unknown codes give null.
     */
    PUSTY(""),
    WIERSZ_DO_SYNCHRONIZACJI("*"),
    WIERSZ_POPRAWNIE_ZSYNCHRONIZOWANY("+"),
    WIERSZ_BLEDNIE_ZSYNCHRONIZOWANY("-");

    private String kod;

    /**
     * @param kod
     * @return status o podanym kodzie lub null
     */
    public static SYNCH_STATUS byKod(String kod) {
        for (SYNCH_STATUS s : SYNCH_STATUS.values()) {
            if (s.kod.equals(kod)) {
                return s;
            }
        }
        return null;
    }

    SYNCH_STATUS(String kod) {
        this.kod = kod;
    }

    /**
     * @return kod statusu
     */
    @Override
    public String toString() {
        return kod;
    }

    public String getKod() {
        return kod;
    }

}
