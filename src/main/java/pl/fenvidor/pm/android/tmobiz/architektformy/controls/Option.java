/*
 * Choice entry that pairs a key with a display label and a flag. In RadioControl the flag adds a
 * free-text box after the option. The two-argument constructor leaves the flag false.
 */
package pl.fenvidor.pm.android.tmobiz.architektformy.controls;

public class Option {

	
	private boolean dopSwobodnaOdp = false;
	private final Object key;
	private final String label;

	public Option(Object key, String label, boolean dopSwobodnaOdp) 
	{
		this.key = key;
		this.label = label;
		this.dopSwobodnaOdp = dopSwobodnaOdp;
	}
	
	public Option(Object key, String label) 
	{
		this(key,label,false);
	}

	public Object getKey() {
		return key;
	}

	public String getLabel() {
		return label;
	}

	public boolean isDopSwobodnaOdp() {
		return dopSwobodnaOdp;
	}
}
