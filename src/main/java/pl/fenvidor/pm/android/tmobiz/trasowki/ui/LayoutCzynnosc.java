package pl.fenvidor.pm.android.tmobiz.trasowki.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Widok czynności zadania na liście trasówek (korzeń layoutu trasowki_czynnosci_pozycja).
 * Pamięta kod typu czynności i kod zadania, do których należy.
 */
public class LayoutCzynnosc extends LinearLayout {

	private Integer ppCzynTypyKod;
	private Integer ppZadaniaKod;

	public LayoutCzynnosc(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPpCzynTypyKod(Integer ppCzynTypyKod) {
		this.ppCzynTypyKod = ppCzynTypyKod;
	}

	public void setPpZadaniaKod(Integer ppZadaniaKod) {
		this.ppZadaniaKod = ppZadaniaKod;
	}

}
