/*
 * Shows the messages passed in the fragment arguments as pages of a ViewPager, with a
 * ViewPagerIndicator for paging and a high-priority banner. The pager reports page changes to this
 * dialog. The dialog forwards them to the indicator, marks the shown message as read through
 * WiadomosciDAO and sets the banner for that message. Clicks on the indicator arrows move the
 * pager, which again reports the new page to the dialog. Screen rotation is disabled from onCreate
 * to onDestroy, and setup waits for onActivityCreated, when the inflated view and the
 * application's database are available.
 */
package pl.fenvidor.pm.android.tmobiz.wiadomosci.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.utils.ViewPagerIndicator;
import pl.fenvidor.pm.android.tmobiz.wiadomosci.Wiadomosc;
import pl.fenvidor.pm.android.tmobiz.wiadomosci.WiadomosciDAO;
import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.utils.Dim;
import pl.fenvidor.pm.base.android.utils.Komunikaty;

public class DialogWiadomosciPh extends DialogFragment implements ViewPager.OnPageChangeListener {
	
	private final String TAG = "DialogWiadomoscPh";

	/**
	 * Messages shown one per page; code below indexes this list by pager position, so it must hold
	 * at least one element.
	 */
	private ArrayList<Wiadomosc> wiadomosciPh;
	WiadomosciPhPagerAdapter wiadomosciPhPagerAdapter;
	ViewPager wiadomosciPhViewPager;
	ViewPagerIndicator wiadomosciPhIndicator;
	LinearLayout wysokiPriorytet;
	BazaInterface baza;
	WiadomosciDAO wiadomosciDao;
	
	/*
	 *  Metody cyklu życia fragmentu
	 */

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Dim.disableRotation(getActivity());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with disableRotation in onCreate, so rotation is turned off only while this
		// fragment exists.
		Dim.enableRotation(getActivity());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_wiadomosc_ph, null);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		baza = ((PmApplicationInterface) getActivity().getApplication()).getBaza();
		// The DAO must exist before the manual onPageSelected(0) below, which marks the first
		// message read through it.
		wiadomosciDao = new WiadomosciDAO(baza);
		
		// The caller must store an ArrayList of Wiadomosc under this key; the cast is unchecked,
		// so a wrong element type fails only when an element is read.
		@SuppressWarnings("unchecked")
		ArrayList<Wiadomosc> wiadomoscDlaPhPopup = (ArrayList<Wiadomosc>) getArguments().getSerializable("wiadomosciDlaPhPopup");
		
		
		this.wiadomosciPh = wiadomoscDlaPhPopup;

		wiadomosciPhPagerAdapter = new WiadomosciPhPagerAdapter(wiadomosciPh);
		

		wiadomosciPhViewPager = (ViewPager) getView().findViewById(R.id.dialog_wiadomosc_ph_ViewPager);
		wiadomosciPhViewPager.setAdapter(wiadomosciPhPagerAdapter);
		wiadomosciPhIndicator = (ViewPagerIndicator) getView().findViewById(R.id.dialog_wiadomosc_ph_ViewPagerIndicator);
		
		// This dialog is the listener, so every page change reaches both the indicator and the
		// read-marking in onPageSelected.
		wiadomosciPhViewPager.setOnPageChangeListener(this);
		wiadomosciPhIndicator.init(0, wiadomosciPhPagerAdapter.getCount(), wiadomosciPhPagerAdapter);
		
		Drawable previousArrow = getResources().getDrawable(R.drawable.indicator_white_prev_arrow);
		Drawable nextArrow = getResources().getDrawable(R.drawable.indicator_white_next_arrow);
		// Focused text colour given as red, green and blue components, here white.
		wiadomosciPhIndicator.setFocusedTextColor(new int[] {255, 255, 255});
		wiadomosciPhIndicator.setArrows(previousArrow, nextArrow);
		wiadomosciPhIndicator.setOnClickListener(new OnIndicatorClickListener());
		wiadomosciPhIndicator.setBackgroundDrawable(getResources()
				.getDrawable(pl.fenvidor.pm.base.android.R.drawable.szukacz_background_granat));
		
		
		Button zamknijButton = (Button) getView().findViewById(R.id.dialog_wiadomosc_ph_Zamknij);
		zamknijButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		wysokiPriorytet = (LinearLayout) getView().findViewById(R.id.dialog_wiadomosc_ph_WysokiPriorytet);
		// Reads element 0, so an empty argument list throws IndexOutOfBoundsException here.
		wysokiPriorytet.setVisibility((this.wiadomosciPh.get(0).isPriorytetowa()) ? View.VISIBLE : View.GONE);
		// ViewPager does not report its initial page as a selection, so this call marks the first
		// message read and sets the banner for it.
		onPageSelected(0);
		
		getDialog().setTitle(R.string.wiadomosci_ph);
	}
	
	/*
	 *  Dialog implementuje interfejs ViewPager.OnPageChangeListener służący do reagowania na
	 *  przerzucanie stron w ViewPagerze; zdarzenia są przekazywane do indykatora.
	 */
	
	// przerzutowywanie strony
	@Override
	public void onPageScrollStateChanged(int state) {
		this.wiadomosciPhIndicator.onPageScrollStateChanged(state);
	}

	// przerzutowywanie strony
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		this.wiadomosciPhIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels); 
	}

	// ustawienie konkretnej strony
	@Override
	public void onPageSelected(int newPosition) {
		Log.d(TAG, "selected Page: " + newPosition);
		this.wiadomosciPhIndicator.onPageSelected(newPosition);
		
		// Runs on every selection, so returning to a page marks that message again.
		zaznaczWiadomoscPopupJakoOdczytana(wiadomosciPh.get(newPosition));
		wysokiPriorytet.setVisibility((this.wiadomosciPh.get(newPosition).isPriorytetowa()) ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * Marks the message read only when its recipient list is non-null and non-empty; a database
	 * error is logged and shown to the user, and the page change still completes.
	 */
	private void zaznaczWiadomoscPopupJakoOdczytana(Wiadomosc wiadomoc) {
		try {
			if (wiadomoc.getListaOdbiorcow() != null
					&& wiadomoc.getListaOdbiorcow().size() > 0) {
				wiadomosciDao.oznaczJakoPrzeczytanaPopup(wiadomoc);
			}
		} catch (BazaSqlException ex) {
			Log.e(TAG, "zaznaczWiadomoscJakoPrzeczytanaPopup, " + ex.getMessage(), ex);
			Komunikaty.blad(getActivity(), R.string.wiadomosci_blad_oznacz_przeczytana_popup);		
		}
	}
	
	// Obsługa kliknięć w indykator
	class OnIndicatorClickListener implements ViewPagerIndicator.OnClickListener {

		@Override
		public void onCurrentClicked(View currentIndicator) {
		}
			
		@Override
		public void onNextClicked(View nextIndicator) {
			// Clamped to the last page: with 3 pages and current position 2, min(2, 3) keeps
			// position 2.
			wiadomosciPhViewPager.setCurrentItem(Math.min(wiadomosciPhPagerAdapter.getCount() - 1,
					wiadomosciPhIndicator.getCurrentPosition() + 1));
		}

		@Override
		public void onPreviousClicked(View previousIndicator) {
			// Clamped to the first page: from position 0, max(0, -1) stays at 0.
			wiadomosciPhViewPager.setCurrentItem(Math.max(0, wiadomosciPhIndicator.getCurrentPosition() - 1));
		}
	}
	
}
