/*
 * Callback that receives the position of a chosen option; it extends Serializable.
 */
package pl.fenvidor.pm.android.tmobiz.utils;

import java.io.Serializable;

public interface WyborOpcjiInterface extends Serializable{
	
	public void onWybranoOpcje(int pozycja);
}
