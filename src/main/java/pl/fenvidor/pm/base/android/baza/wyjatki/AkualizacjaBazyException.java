/*
 * Reports a failed schema upgrade, carrying the underlying IO or SQL error as its cause.
 */
package pl.fenvidor.pm.base.android.baza.wyjatki;

public class AkualizacjaBazyException extends Exception {
    private static final long serialVersionUID = -5429406374911766191L;

    public AkualizacjaBazyException(String s) {
        super(s);
    }

    public AkualizacjaBazyException(String s, Throwable przyczyna) {
        super(s, przyczyna);
    }

}
