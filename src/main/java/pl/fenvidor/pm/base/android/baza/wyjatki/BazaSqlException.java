/*
 * Wraps an SQL failure from a database call, keeping the cause.
 */
package pl.fenvidor.pm.base.android.baza.wyjatki;

public class BazaSqlException extends Exception {
    private static final long serialVersionUID = 3791243832661253274L;

    public BazaSqlException(String s, Throwable przyczyna) {
        super(s, przyczyna);
    }

}
