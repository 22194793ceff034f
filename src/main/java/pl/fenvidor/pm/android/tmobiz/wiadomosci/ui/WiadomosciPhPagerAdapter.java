/*
 * Supplies a ViewPager with one page per message from the list given to the constructor, each
 * showing the message subject as text and its body as HTML in a WebView. instantiateItem builds a
 * page, adds it to the pager and returns the view itself as the page key. isViewFromObject
 * therefore compares by identity, and destroyItem removes that same view. getTitle gives the page
 * indicator the subject of the message at a position.
 */
package pl.fenvidor.pm.android.tmobiz.wiadomosci.ui;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.ArrayList;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.utils.ViewPagerIndicator;
import pl.fenvidor.pm.android.tmobiz.wiadomosci.Wiadomosc;

/**
 * Adapter komponentu ViewPager z podglądem wiadomości dla każdego odbiorcy.
 * 
 */
public class WiadomosciPhPagerAdapter extends PagerAdapter implements ViewPagerIndicator.PageInfoProvider {

	private final String TAG = "WiadomosciPhPagerAdapter";
	/**
	 * Stored as passed in, not copied; getCount, instantiateItem and getTitle all index into it,
	 * so positions must stay below its size.
	 */
	ArrayList<Wiadomosc> wiadomosciPh;

	public WiadomosciPhPagerAdapter(ArrayList<Wiadomosc> wiadomosciPh) {
		this.wiadomosciPh = wiadomosciPh;
	}

	@Override
	public int getCount() {
		return wiadomosciPh.size();
	}

	/**
	 * Tworzy nowy widok.
	 * 
	 * @param collection
	 * @param position
	 * @return
	 */
	@Override
	public Object instantiateItem(View collection, int position) {
		Log.d(TAG, "instantiateItem() position: " + position);
		Wiadomosc wiadomoscPh = wiadomosciPh.get(position);
		LayoutInflater inflater = (LayoutInflater) collection.getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so the page is not attached yet; it is added to the pager
		// explicitly further down.
		View view = inflater.inflate(R.layout.wiadomosc_ph, null);
		TextView temat = (TextView) view.findViewById(R.id.dialog_wiadomosc_ph_temat);
		temat.setText(wiadomoscPh.getTemat());
		WebView tresc = (WebView) view.findViewById(R.id.dialog_wiadomosc_ph_tresc);
		// Disables cache use for this WebView's loads.
		tresc.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// The message body is rendered as HTML from the string, decoded as UTF-8.
		tresc.loadDataWithBaseURL("", wiadomoscPh.getTresc(), "text/html", "UTF-8", "");
		((ViewPager) collection).addView(view, 0);
		// The returned view is the key the pager later passes to isViewFromObject and destroyItem.
		return view;
	}

	/**
	 * Usuwa widok.
	 * 
	 * @param collection
	 * @param position
	 * @param view
	 */
	@Override
	public void destroyItem(View collection, int position, Object view) {
		((ViewPager) collection).removeView((View) view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == ((View) object);
	}

	@Override
	public void finishUpdate(View view) {
	}

	@Override
	public void restoreState(Parcelable p, ClassLoader c) {
	}

	@Override
	public Parcelable saveState() {
		// The pager gets no saved adapter state, and restoreState ignores whatever it is given.
		return null;
	}

	@Override
	public void startUpdate(View view) {
	}

	@Override
	public String getTitle(int pos) {
		// Same indexing as getCount, so pos must be a valid message position.
		return wiadomosciPh.get(pos).getTemat();
	}
}
