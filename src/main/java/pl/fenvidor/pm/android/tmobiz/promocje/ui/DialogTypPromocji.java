/*
 * Shows a dialog for picking the promotion type filter on a ZamowienieActivity. onCreateView
 * inflates the layout and sets the title, then onActivityCreated binds the five buttons. Each
 * button follows the same three steps: it writes one TYP_PROMOCJI value into the activity's
 * FiltrPromocji, asks the activity to redisplay the client's promotions, and closes the dialog.
 * The host activity must be a ZamowienieActivity, because it is cast to that type.
 */
package pl.fenvidor.pm.android.tmobiz.promocje.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.promocje.FiltrPromocji;
import pl.fenvidor.pm.android.tmobiz.promocje.TYP_PROMOCJI;
import pl.fenvidor.pm.android.tmobiz.zamowienia.ui.ZamowienieActivity;

public class DialogTypPromocji extends DialogFragment {

	/**
	 * Assigned in onActivityCreated, so it is null until then; the click listeners read it.
	 */
	ZamowienieActivity zamowienieActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View widok = inflater.inflate(R.layout.promocje_dialog_typ_filtru, null);
		getDialog().setTitle(R.string.prom_typ_filtru);
		return widok;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The style is set in onCreate, which runs before the dialog is built in the fragment
		// lifecycle.
		setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Dialog);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Throws ClassCastException if the fragment is attached to any other activity type.
		zamowienieActivity = (ZamowienieActivity) getActivity();

		// This is the activity's own filter instance, not a copy, so the listeners change the
		// filter state that pokazPromocjeKlienta reads.
		final FiltrPromocji filtrPromocji = zamowienieActivity.getFiltrPromocji();

		Button cenowaBtn = (Button) getView().findViewById(R.id.prom_typ_cenowa);
		Button rabatowaBtn = (Button) getView().findViewById(R.id.prom_typ_rabatowa);
		Button gazetkowaBtn = (Button) getView().findViewById(R.id.prom_typ_gazetkowa);
		Button pakietowaBtn = (Button) getView().findViewById(R.id.prom_typ_pakietowa);
		Button dowolnaBtn = (Button) getView().findViewById(R.id.prom_typ_dowolna);

		// Order matters: the type is set before the refresh so the redisplayed list uses it, and
		// dismiss comes last.
		cenowaBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				filtrPromocji.setTypPromocji(TYP_PROMOCJI.CENOWE);
				zamowienieActivity.pokazPromocjeKlienta();
				dismiss();
			}
		});

		rabatowaBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				filtrPromocji.setTypPromocji(TYP_PROMOCJI.RABATOWE);
				zamowienieActivity.pokazPromocjeKlienta();
				dismiss();
			}
		});

		gazetkowaBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				filtrPromocji.setTypPromocji(TYP_PROMOCJI.GAZETKOWA);
				zamowienieActivity.pokazPromocjeKlienta();
				dismiss();
			}
		});

		pakietowaBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				filtrPromocji.setTypPromocji(TYP_PROMOCJI.PAKIETY);
				zamowienieActivity.pokazPromocjeKlienta();
				dismiss();
			}
		});

		dowolnaBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				filtrPromocji.setTypPromocji(TYP_PROMOCJI.DOWOLNE);
				zamowienieActivity.pokazPromocjeKlienta();
				dismiss();
			}
		});
	}
}
