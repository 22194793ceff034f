/*
 * Survey kinds; FiltrAnkiet stores one beside its search text.
 */
package pl.fenvidor.pm.android.tmobiz.ankiety;

public enum TYP_ANKIETY {
	ZWYKLA, TOWAROWA;
}
