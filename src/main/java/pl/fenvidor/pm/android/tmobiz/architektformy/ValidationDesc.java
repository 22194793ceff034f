/*
 * Validation result pairing a severity level with a label and a description. The constructor is
 * private, so instances come only from the error and warn factories, and each factory fixes the
 * level.
 */
package pl.fenvidor.pm.android.tmobiz.architektformy;

public class ValidationDesc {

	public static enum LEVEL {ERROR, WARN};
	
	private LEVEL level;
	private String label;
	private String desc;
	
	private ValidationDesc(LEVEL level, String label, String desc)
	{
		this.level = level;
		this.label = label;
		this.desc = desc;
	}
	public static ValidationDesc error(String label, String desc)
	{
		return new ValidationDesc(LEVEL.ERROR, label, desc);
	}
	public static ValidationDesc warn(String label, String desc)
	{
		return new ValidationDesc(LEVEL.WARN, label, desc);
	}
	
	public LEVEL getLevel() {
		return level;
	}
	public String getDesc() {
		return desc;
	}
	public String getLabel() {
		return label;
	}
	
	
	
}
