package pl.fenvidor.pm.android.tmobiz.utils;

import android.content.Context;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Klasa pomocnicza do operacji graficznych
 */
public class GfxUtils {
	// ZMIENNE
	/**kontekst aplikacji**/
	Context context;
	
	// KONSTRUKTOR
	public GfxUtils(Context context) {
		super();
		this.context = context;
	}
	
	// METODY
	/**
	 * Metoda ustawia podanemu obrazkowi rozmiar w dip np. 24dip (1dip = 1px na telefonie o rodz.ekranu MDPI)
	 * 
	 * @param imageView
	 *            - widok z obrazkiem
	 * @param rozmiarDip
	 *            - rozmiar docelowy obrazka
	 */
	public void ustawRozmiar(ImageView imageView, int rozmiarDip) {
		// przekształcenie rozmiaru w dips na rozmiar w pikselach (zależny od gęstości ekranu)
		int rozmiarPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rozmiarDip, context
				.getResources().getDisplayMetrics());

		// The ImageView must sit in a LinearLayout, and it becomes square. Example: 24 dip at
		// density 2.0 gives 48 px, and the int cast truncates any fraction.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(rozmiarPx, rozmiarPx);
		imageView.setLayoutParams(lp);
	}

}
