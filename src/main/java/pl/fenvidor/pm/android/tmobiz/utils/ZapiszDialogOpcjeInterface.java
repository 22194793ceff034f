package pl.fenvidor.pm.android.tmobiz.utils;

/**
 * Interface do komunikacjii z aktywnością, zawierający obsługę zapisu
 * 
 * 
 */
public interface ZapiszDialogOpcjeInterface {

	/**
	 * Called by ViewPagerZapiszDialog and implemented by ViewPagerFormActivity.
	 */
	public void zapiszDoWyslaniaClick();

	public void zapiszRoboczeClick();
}
