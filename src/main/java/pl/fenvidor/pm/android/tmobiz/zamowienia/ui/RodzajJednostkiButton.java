/*
 * Button that cycles between the basic unit and the collective-package unit. In the basic state it
 * shows the text given to setJednostkaPods; otherwise it shows the unit's resource name.
 */
package pl.fenvidor.pm.android.tmobiz.zamowienia.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import pl.fenvidor.pm.android.tmobiz.strategie.JednostkiMiary;

public class RodzajJednostkiButton extends Button {

	private String jednostkaPods = "";

	private final JednostkiMiary[] stanyStr = {
			JednostkiMiary.PODSTAWOWA,
			JednostkiMiary.OPK_ZB};

	private JednostkiMiary akt = stanyStr[0];

	public RodzajJednostkiButton(Context context) {
		super(context);

		setText(stanyStr[0].getResName());
	}

	public RodzajJednostkiButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		if (JednostkiMiary.PODSTAWOWA.equals(akt))
			setText(jednostkaPods);
	}

	/**
	 * Advances to the next unit and wraps at the end: from OPK_ZB, the last at index 1, it returns
	 * to PODSTAWOWA. It then refreshes the label.
	 */
	public void ustawKolejnyStan() {

		for (int i = 0; i < stanyStr.length; i++)

			if (akt.equals(stanyStr[i])) {

				if (i < stanyStr.length - 1)
					akt = stanyStr[i + 1];
				else
					akt = stanyStr[0];

				updateLabel();
				break;
			}

	}

	public JednostkiMiary getAkt() {
		return akt;
	}

	public String getJednostkaPods() {
		return jednostkaPods;
	}

	/**
	 * Only stores the text; call updateLabel to show it while the basic unit is active.
	 */
	public void setJednostkaPods(String jednostkaPods) {
		this.jednostkaPods = jednostkaPods;
	}

	public void updateLabel() {
		if (JednostkiMiary.PODSTAWOWA.equals(akt))
			setText(jednostkaPods);
		else
			setText(akt.getResName());
	}
}
