/*
 * Supplies ViewPager pages for a list of client messages, each page showing a subject and either
 * HTML text or an image loaded from a file. instantiateItem inflates one page per position, adds
 * it to the pager and returns the view itself as the page key. destroyItem and isViewFromObject
 * rely on that key. getTitle gives the page indicator each message's subject. No pager state is
 * saved or restored.
 */
package pl.fenvidor.pm.android.tmobiz.trasowki.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.utils.ViewPagerIndicator;
import pl.fenvidor.pm.android.tmobiz.wiadomosci_do_kh.WiadomoscKh;

/**
 * Adapter stron z wiadomościami do KH
 */
public class WiadomosciKhPagerAdapter extends PagerAdapter implements ViewPagerIndicator.PageInfoProvider {
	private final String TAG = "PrzegladaczWiadomosci";
	TrasowkiActivity trasowkiActivity;
	ArrayList<WiadomoscKh> wiadomosciKh;

	public WiadomosciKhPagerAdapter(TrasowkiActivity activity, ArrayList<WiadomoscKh> wiadomosciKh) {
		this.trasowkiActivity = activity;

		this.wiadomosciKh = wiadomosciKh;
	}

	@Override
	public int getCount() {
		// The page count follows the list given to the constructor, so changes to that list must
		// go with notifyDataSetChanged.
		return wiadomosciKh.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {

		Log.d(TAG, "instantiateItem() position: " + position);

		WiadomoscKh wiadomoscKh = wiadomosciKh.get(position);
		String typZawartosci = wiadomoscKh.getTypZawartosci();

		LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.wiadomosc_kh, null);
		TextView temat = (TextView) view.findViewById(R.id.trasowki_dialog_wiadomosc_kh_temat);
		temat.setText(wiadomoscKh.getTemat());
		ImageView trescZObrazkiem = (ImageView) view.findViewById(R.id.trasowki_dialog_wiadomosc_kh_obrazek);
		WebView tresc = (WebView) view.findViewById(R.id.trasowki_dialog_wiadomosc_kh_tresc);

		// When the content type equals "1", the body is rendered as HTML in the WebView with
		// caching off. Any other value hides the WebView and loads an image file named by the
		// message's kod.
		if ("1".equals(typZawartosci)) {
			tresc.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			tresc.loadDataWithBaseURL("", wiadomoscKh.getTrescWyswietlana(), "text/html", "UTF-8", "");
			tresc.setVisibility(View.VISIBLE);
			trescZObrazkiem.setVisibility(View.GONE);
		} else {
			tresc.setVisibility(View.GONE);
			trescZObrazkiem.setVisibility(View.VISIBLE);
			// The file ZawartWiadKlientaSynchronizacja downloaded into the same Context.getDir
			// directory: <data dir>/app_obrazkiKH/<kod>.
			final String sciezka = trasowkiActivity.getDir("obrazkiKH", Context.MODE_PRIVATE) + File.separator
					+ wiadomoscKh.getKod();
			Bitmap obrazek;
			InputStream in = null;
			// Only FileNotFoundException is caught. If the file is absent, the image view stays
			// visible with no bitmap. The stream is closed in finally whether or not decoding ran.
			try {
				in = new FileInputStream(sciezka);
				obrazek = BitmapFactory.decodeStream(in);
				trescZObrazkiem.setImageBitmap(obrazek);
			} catch (FileNotFoundException e) {
				e.printStackTrace();

			} finally {
				if (in != null)
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
		}

		((ViewPager) container).addView(view, 0);
		return view;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This compares by identity, which works because instantiateItem returns the view it
		// added.
		return view == ((View) object);
	}

	@Override
	public Parcelable saveState() {
		// Returning null means the pager keeps no adapter state across restoration.
		return null;
	}

	@Override
	public void finishUpdate(View container) {

	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

	}

	@Override
	public void startUpdate(View container) {

	}

	@Override
	public String getTitle(int pos) {
		return wiadomosciKh.get(pos).getTemat();
	}
}
