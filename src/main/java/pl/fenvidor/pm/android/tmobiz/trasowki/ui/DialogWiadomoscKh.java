/*
 * Pages through the WiadomoscKh messages passed as an argument, one per page, with an indicator, a
 * high-priority banner and three buttons. Read marks the current message as read through the
 * hosting TrasowkiActivity. Confirm launches PodpisActivity and, on RESULT_OK, sends the signature
 * file as Base64 through the activity and marks the message confirmed. Every handler takes the
 * current message from the indicator's position, which onPageSelected keeps matched to the pager.
 * ustawDostepnoscPrzyciskow sets the buttons again from the message status after each page change
 * or status change.
 */
package pl.fenvidor.pm.android.tmobiz.trasowki.ui;

import android.app.Activity;
import android.content.Intent;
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
import pl.fenvidor.pm.android.tmobiz.podpis.ui.PodpisActivity;
import pl.fenvidor.pm.android.tmobiz.utils.ViewPagerIndicator;
import pl.fenvidor.pm.android.tmobiz.wiadomosci.WiadomosciPodpisySciezkaPliku;
import pl.fenvidor.pm.android.tmobiz.wiadomosci_do_kh.STATUS_WIADOMOSCI_KH;
import pl.fenvidor.pm.android.tmobiz.wiadomosci_do_kh.WiadomoscKh;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.utils.Komunikaty;
import pl.fenvidor.pm.base.android.utils.ZalacznikWBase64;

/**
 * Acts as the pager's page-change listener so that scroll and selection events can be forwarded to
 * the indicator.
 */
public class DialogWiadomoscKh extends DialogFragment implements ViewPager.OnPageChangeListener {
	
	private final String TAG = "DialogWiadomoscKh";

	TrasowkiActivity trasowkiActivity;

	WiadomosciKhPagerAdapter wiadomosciKhPagerAdapter;
	ViewPager wiadomosciKhViewPager;
	ViewPagerIndicator wiadomosciKhIndicator;
	/**
	 * The same list instance is handed to the pager adapter; status changes below are made on
	 * these objects.
	 */
	private ArrayList<WiadomoscKh> wiadomosciKh;
	LinearLayout wysokiPriorytet;
	Button odczytajBtn;
	Button potwierdzBtn;
	Button zamknijBtn;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only inflates the layout; the wiring is done in onActivityCreated, where getView and the
		// activity are both available.
		return inflater.inflate(
				R.layout.trasowki_dialog_wiadomosc_kh, null);
	}
	
	
	@Override
	public void onActivityCreated(Bundle bundle) {
		
		super.onActivityCreated(bundle);
		
		trasowkiActivity = (TrasowkiActivity) getActivity();
		
		// The list must hold at least one message, because index 0 is read further down to set the
		// first page's banner and buttons.
		wiadomosciKh = (ArrayList<WiadomoscKh>) getArguments().getSerializable("wiadomosciKh");
		
		wiadomosciKhPagerAdapter = new WiadomosciKhPagerAdapter((TrasowkiActivity) getActivity(), wiadomosciKh);

		wiadomosciKhViewPager = (ViewPager) getView().findViewById(R.id.trasowki_dialog_wiadomosc_kh_ViewPager);
		
		wiadomosciKhViewPager.setAdapter(wiadomosciKhPagerAdapter);
		wiadomosciKhViewPager.setCurrentItem(0);
		
		wiadomosciKhIndicator = (ViewPagerIndicator) getView().findViewById(R.id.trasowki_dialog_wiadomosc_kh_ViewPagerIndicator);
		wiadomosciKhViewPager.setOnPageChangeListener(this);
		// The indicator starts at position 0, matching the pager's first item set just above.
		wiadomosciKhIndicator.init(0, wiadomosciKhPagerAdapter.getCount(), wiadomosciKhPagerAdapter);

		Drawable prev = getResources().getDrawable(R.drawable.indicator_white_prev_arrow);
		Drawable next = getResources().getDrawable(R.drawable.indicator_white_next_arrow);
		// The focused text colour is given as red, green and blue components.
		wiadomosciKhIndicator.setFocusedTextColor(new int[]{255, 255, 255});
		wiadomosciKhIndicator.setArrows(prev, next);
		wiadomosciKhIndicator.setOnClickListener(new OnIndicatorClickListener());
		wiadomosciKhIndicator.setBackgroundDrawable(getResources().getDrawable(pl.fenvidor.pm.base.android.R.drawable.szukacz_background_granat));

		// procedura odczytu wiadomosci
		odczytajBtn = (Button) getView().findViewById(R.id.trasowki_dialog_wiadomosc_kh_ButtonOdczytaj);
		odczytajBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WiadomoscKh w = wiadomosciKh.get(wiadomosciKhIndicator.getCurrentPosition());
				try {
					// If the database update fails, an error is shown and the handler returns
					// before the local status changes, leaving the buttons as they were.
					trasowkiActivity.zaznaczOdczytWiadomosci(w);
				} catch (BazaSqlException e) {
					Komunikaty.blad(getActivity(), R.string.wiadomosci_blad_oznacz_przeczytana_popup);
					return;
				}
				// The in-memory status is updated to match the database, and the buttons are set
				// again from it.
				w.setStatus(STATUS_WIADOMOSCI_KH.ODCZYTANA);
				ustawDostepnoscPrzyciskow(w);
			}
		});

		// potwierdzenie odczytu
		potwierdzBtn = (Button) getView().findViewById(R.id.trasowki_dialog_wiadomosc_kh_ButtonPotwierdz);
		potwierdzBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WiadomoscKh w = wiadomosciKh.get(wiadomosciKhIndicator.getCurrentPosition());
					Intent iPodpis = new Intent(getActivity(),
							PodpisActivity.class);
					// The client code is parsed with Integer.valueOf, so a non-numeric value
					// throws NumberFormatException before the activity starts.
					iPodpis.putExtra("filtr", new WiadomosciPodpisySciezkaPliku(Integer.valueOf(w.getKlientKod()), w.getKod()));
					// Request code 0 is what onActivityResult matches to finish the confirmation.
					startActivityForResult(iPodpis, 0);
			}
		});
	
		
		zamknijBtn = (Button) getView().findViewById(R.id.trasowki_dialog_wiadomosc_kh_ButtonZamknij);
		zamknijBtn.setOnClickListener(new View.OnClickListener() {
		      @Override
		      public void onClick(View v) {
		        dismiss();
		      }

		      
		    });
		
		wysokiPriorytet = (LinearLayout) getView().findViewById(R.id.trasowki_dialog_wiadomosc_kh_WysokiPriorytet);
		// The first page is set up here because onPageSelected does not fire for the item shown at
		// start.
		wysokiPriorytet.setVisibility(wiadomosciKh.get(0).isWysokiPriorytet() ? View.VISIBLE : View.GONE);
		ustawDostepnoscPrzyciskow(wiadomosciKh.get(0));
		
		getDialog().setTitle(R.string.wiadomosci_kh);

	}
	
	class OnIndicatorClickListener implements
	ViewPagerIndicator.OnClickListener {

		public void onPreviousClicked(View v) {
			// Clamped at zero, so pressing previous on the first page stays on page 0.
			wiadomosciKhViewPager
					.setCurrentItem(Math.max(0,
							wiadomosciKhIndicator.getCurrentPosition() - 1));
		}

		public void onNextClicked(View v) {
			// Clamped to the last page; with 3 messages at position 2, min(2, 3) keeps it on 2.
			wiadomosciKhViewPager.setCurrentItem(Math.min(
					wiadomosciKhPagerAdapter.getCount() - 1,
					wiadomosciKhIndicator.getCurrentPosition() + 1));
		}

		public void onCurrentClicked(View v) {
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Scroll state and offsets are forwarded so that the indicator animates along with the
		// pager.
		wiadomosciKhIndicator.onPageScrollStateChanged(state);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		wiadomosciKhIndicator.onPageScrolled(position, positionOffset,
				positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		Log.d(TAG, "selected Page: " + position);
		wiadomosciKhIndicator.onPageSelected(position);
		// The buttons and the banner follow the newly selected message.
		ustawDostepnoscPrzyciskow(wiadomosciKh.get(position));
		wysokiPriorytet.setVisibility(wiadomosciKh.get(position).isWysokiPriorytet() ? View.VISIBLE : View.GONE);
	}

	private void ustawDostepnoscPrzyciskow(WiadomoscKh w) {
		// Unread enables Read, and Confirm when confirmation is required. Read disables Read and
		// leaves Confirm as required. Read-and-confirmed disables both. Any other status leaves
		// the buttons unchanged.
		if (w.getStatus().equals(STATUS_WIADOMOSCI_KH.NIEODCZYTANA)) {
			odczytajBtn.setEnabled(true);
			potwierdzBtn.setEnabled(w.isWymaganePotwierdzenie() ? true : false);
		} else if (w.getStatus().equals(STATUS_WIADOMOSCI_KH.ODCZYTANA)){
			odczytajBtn.setEnabled(false);
			potwierdzBtn.setEnabled(w.isWymaganePotwierdzenie() ? true : false);
		} else if (w.getStatus().equals(STATUS_WIADOMOSCI_KH.ODCZYTANA_I_POTWIERDZONA)) {
			odczytajBtn.setEnabled(false);
			potwierdzBtn.setEnabled(false);			
		}
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the Confirm button starts request 0; the message is taken from the page shown when
		// the result arrives.
		if (requestCode == 0) {
			if (resultCode == Activity.RESULT_OK) {
				WiadomoscKh w = wiadomosciKh.get(wiadomosciKhIndicator.getCurrentPosition());
				try {
					// The signature path comes back in the sciezkaPodpisu extra and is read and
					// encoded as Base64 before being stored.
					trasowkiActivity.zaznaczPotwierdzenieOdczytuWiadomosci((WiadomoscKh)w, ZalacznikWBase64.getPlikWBase64NaPodstawieSciezki(data.getExtras().getString("sciezkaPodpisu")));
				} catch (BazaSqlException e) {
					Komunikaty.blad(getActivity(), R.string.wiadomosci_blad_oznacz_przeczytana_popup);
					return;
				}
				// Once confirmed, the message has both buttons disabled through
				// ustawDostepnoscPrzyciskow.
				w.setStatus(STATUS_WIADOMOSCI_KH.ODCZYTANA_I_POTWIERDZONA);
				ustawDostepnoscPrzyciskow(w);
			}
	    }
	}
	 
}
