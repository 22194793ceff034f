/*
 * Shows the offer screen: a fragment activity whose content comes entirely from the oferta layout.
 */
package pl.fenvidor.pm.android.tmobiz.zamowienia.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.io.Serializable;

import pl.fenvidor.pm.android.fmobiz.R;

public class OfertaActivity extends FragmentActivity implements Serializable {
	private static final long serialVersionUID = 6983301840717889740L;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		this.setContentView(R.layout.oferta);
	}

}
