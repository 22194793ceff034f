/*
 * Declares a serializable contract that supplies a file's full name.
 */
package pl.fenvidor.pm.android.tmobiz.utils;

import java.io.Serializable;

public interface SciezkaPlikuInterface extends Serializable {

	String getPelnaNazwaPliku();

}
