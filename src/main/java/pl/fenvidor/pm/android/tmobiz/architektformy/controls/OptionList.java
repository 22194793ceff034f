/*
 * Ordered list of options, built by chaining addOption, that maps between list positions and
 * option keys.
 */
package pl.fenvidor.pm.android.tmobiz.architektformy.controls;

import java.util.ArrayList;
import java.util.List;

public class OptionList {

	private List<Option> lista = new ArrayList<Option>();
	
	public OptionList addOption(Option o)
	{
		lista.add(o);
		return this;
	}
	
	public Object getKeyAtPosition(int position)
	{
		return lista.get(position).getKey();
	}
	
	public int getPosition(Object key)
	{
		int pos = 0;
		for(Option o : lista)
		{
			// Keys match by equals, a null key matches an option whose key is null, and the first
			// match wins. For keys A, B, A, searching for A gives 0, and an unknown key gives -1.
			if( (o.getKey()==null && key==null)||(o.getKey()!=null && o.getKey().equals(key)) )
				return pos;
			pos++;
		}
		return -1;
	}

	public List<String> getLabels()
	{
		List<String> labels = new ArrayList<String>();
		for(Option o : lista)
		{
			labels.add(o.getLabel());
		}
		return labels;
	}

	public List<Option> getOptionsList()
	{
		return lista;
	}

	public int rozmiar() {
		return lista.size();
	}

}
