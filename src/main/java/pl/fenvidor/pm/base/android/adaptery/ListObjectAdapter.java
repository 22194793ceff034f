package pl.fenvidor.pm.base.android.adaptery;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import pl.fenvidor.pm.base.android.ui.utils.SeekerSlownik;
import pl.fenvidor.pm.base.android.ui.utils.SeekerSlownikInterface;

/**
 * Adapter pozwala wstawić listę obiektów do obiektu listy.
 * 
 * @param <T>
 *            - typ obiektów, których listę chcemy wyświetlić
 */
public class ListObjectAdapter<T> extends ArrayAdapter<T> implements
		Serializable, SectionIndexer {
	private static final String TAG = "ListObjectAdapter";
	/** Identyfikator klasy wykorzystywany przy serializacji */
	private static final long serialVersionUID = -881031657894388304L;
	/** Identyfikator layout'u widoku używanego przy rysowaniu */
	private final int resource;
	/** Identyfikatory zasobów, które mają wyświetlać wartości z objects */
	private final int zasobyId[];
	/** Nazwy metod z klasy T, które pobiorą wartości do zasobów */
	private final String metody[];
	/** Obiekt zawierający mapę liter do pozycji na liście */
	private SeekerSlownikInterface slownik = new SeekerSlownik();

	/**
	 * Tworzy adapter pozwalający wyświetlić obiekty na liście.
	 * 
	 * @param resource
	 *            - Identyfikator layout'u widoku używanego przy rysowaniu
	 * @param objects
	 *            — obiekty umieszczone na liście, w kolejności od góry do
	 *            dołu
	 * @param zasobyId
	 *            - Identyfikatory zasobów, które mają wyświetlać wartości z
	 *            'objects'
	 * @param metody
	 *            - Nazwy metod z klasy 'T', które pobiorą wartości do zasobów
	 */
	public ListObjectAdapter(Context context, int resource, List<T> objects,
			int[] zasobyId, String[] metody) {
		// zasobyId and metody are parallel arrays. metody needs at least as many entries as
		// zasobyId; otherwise ArrayIndexOutOfBoundsException is thrown, and it is not caught
		// below.
		super(context, resource, objects);
		this.resource = resource;
		this.zasobyId = zasobyId;
		this.metody = metody;
	}

	/**
	 * Ustawia słownik z którego adapter ma korzystać, żeby np.
	 * <code>getPositionForSection()</code> działał poprawnie.
	 */
	public void setSlownik(SeekerSlownikInterface slow) {
		// Section lookups go to this object, so it has to describe the same items, in the same
		// order, as the adapter's list.
		this.slownik = slow;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// A new view is inflated only when there is none to reuse. A reused view gets every listed
		// field overwritten below.
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(resource, null);
		}

		T pozycja = getItem(position);

		for (int i = 0; i < zasobyId.length; i++) {
			try {
				// A missing id or a view that is not a TextView throws NullPointerException or
				// ClassCastException; neither is caught here.
				TextView text = (TextView) v.findViewById(zasobyId[i]);
				// getMethod finds only public methods, inherited ones included, that take no
				// arguments. Concatenating with "" makes a null result show as the text "null".
				text.setText(""
						+ pozycja.getClass().getMethod(metody[i])
								.invoke(pozycja));

			} catch (IllegalArgumentException e) {
				// A failing field is only logged and keeps its previous text, which in a reused
				// view is the value from another row.
				Log.e(TAG, "getView", e);

			} catch (SecurityException e) {
				Log.e(TAG, "getView", e);

			} catch (IllegalAccessException e) {
				Log.e(TAG, "getView", e);

			} catch (InvocationTargetException e) {
				Log.e(TAG, "getView", e);

			} catch (NoSuchMethodException e) {
				Log.e(TAG, "getView", e);

			}
		}

		return v;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		return slownik.getPositionForSection(sectionIndex);
	}

	@Override
	public int getSectionForPosition(int pos) {
		return slownik.getSectionForPosition(pos);
	}

	@Override
	public Object[] getSections() {
		return slownik.getSekcje();
	}
}
