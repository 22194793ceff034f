/*
 * Hands out sequential view ids from a shared static counter that FormBuilder.render resets to
 * zero.
 */
package pl.fenvidor.pm.android.tmobiz.architektformy;

public class ArchitektUtils {
	static private int androidId = 0;

	public static int getNastepneAndroidId() {
		return androidId++;
	}

	public static void wyzerujAndroidId() {
		androidId = 0;
	}
}
