/*
 * Wraps another ListAdapter and forwards every call to it unchanged, so subclasses override only
 * the calls they alter, such as getView, and inherit the rest.
 */
package pl.fenvidor.pm.base.android.adaptery;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Dekorator listy - wszystkie metody po prostu odwołują się do dekorowanej
 * listy, klasy potomne nadpisują interesujące je metody.
 */
public abstract class ListAdapterDecorator implements ListAdapter {

	/** Dekorowana lista */
	protected ListAdapter decoratedList;

	/**
	 * decoratedList must be non-null, since each forwarding method dereferences it without a
	 * check.
	 */
	public ListAdapterDecorator(ListAdapter decoratedList) {
		this.decoratedList = decoratedList;
	}

	@Override
	public int getCount() {
		return decoratedList.getCount();
	}

	@Override
	public Object getItem(int pos) {
		return decoratedList.getItem(pos);
	}

	@Override
	public long getItemId(int id) {
		return decoratedList.getItemId(id);
	}

	/**
	 * Subclasses that inflate different row layouts must override this together with
	 * getViewTypeCount, because ListView recycles views by type and hands a view back only to rows
	 * of the same type.
	 */
	@Override
	public int getItemViewType(int pos) {
		return decoratedList.getItemViewType(pos);
	}

	@Override
	public View getView(int pos, View view, ViewGroup group) {
		return decoratedList.getView(pos, view, group);
	}

	@Override
	public int getViewTypeCount() {
		return decoratedList.getViewTypeCount();
	}

	@Override
	public boolean hasStableIds() {
		return decoratedList.hasStableIds();
	}

	@Override
	public boolean isEmpty() {
		return decoratedList.isEmpty();
	}

	/**
	 * Observers attach to the wrapped adapter, so its change notifications reach the list directly
	 * without passing through the decorator.
	 */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		decoratedList.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		decoratedList.unregisterDataSetObserver(observer);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return decoratedList.areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(int pos) {
		return decoratedList.isEnabled(pos);
	}

}
