/*
 * Wraps a list adapter so that rows alternate between two background colours.
 */
package pl.fenvidor.pm.base.android.adaptery;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import pl.fenvidor.pm.base.android.R;

public class ListAdapterPaski extends ListAdapterDecorator {

	/** Kolory rzędów listy */
	private final int[] colory = { R.color.lista_jasny, R.color.lista_ciemny };
	ListAdapter listAdapter;

	public ListAdapterPaski(ListAdapter decoratedList) {
		super(decoratedList);
		listAdapter = decoratedList;
	}

	public ListAdapter getListAdapter() {
		return listAdapter;
	}

	@Override
	public View getView(int pos, View view, ViewGroup group) {
		View v = super.getView(pos, view, group);
		// Position 3 gives 3 % 2 = 1, the dark colour. The colour is set on every call because a
		// recycled view keeps its old row's background.
		v.setBackgroundResource(colory[pos % colory.length]);
		return v;
	}
}
