package pl.fenvidor.pm.android.tmobiz.ui;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import pl.fenvidor.pm.android.fmobiz.R;

/**
 * Klasa bazowa dla Activity z zakładkami (TabHost o id android:id/tabhost w layoucie
 * aktywności).
 * 
 * Zakładki nie mają własnej treści: podklasa w onTabChanged podmienia fragmenty
 * w ramkach swojego layoutu.
 */
public abstract class TradisTabManagerActivity extends FragmentActivity implements TabHost.OnTabChangeListener {

	protected TabHost mTabHost;

	/**
	 * Przygotowuje TabHost layoutu ustawionego w setContentView. Aktywność staje się słuchaczem
	 * zmiany zakładek, więc już dodanie pierwszej zakładki w setupTab wywołuje onTabChanged.
	 */
	protected void initTabs() {
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup();
		mTabHost.setOnTabChangedListener(this);
	}

	/**
	 * Dodaje zakładkę na końcu paska zakładek.
	 * 
	 * @param tag tag zakładki - ten sam obiekt String dostaje onTabChanged
	 * @param etykieta tekst zakładki
	 * @param ikonaResId ikona zakładki
	 */
	protected void setupTab(String tag, String etykieta, int ikonaResId) {
		// Inflated without a parent: TabWidget then gives every tab an equal share of the width.
		View widokZakladki = LayoutInflater.from(this).inflate(R.layout.tabs_bg, null);
		((ImageView) widokZakladki.findViewById(R.id.tabsIcon)).setImageResource(ikonaResId);
		((TextView) widokZakladki.findViewById(R.id.tabsText)).setText(etykieta);

		TabHost.TabSpec zakladka = mTabHost.newTabSpec(tag).setIndicator(widokZakladki)
				.setContent(new PustaTresc());
		mTabHost.addTab(zakladka);
	}

	/**
	 * @return liczba dodanych zakładek; widoki zakładek mają indeksy w kolejności wywołań setupTab
	 */
	protected int getIloscTabow() {
		return mTabHost.getTabWidget().getTabCount();
	}

	public TabHost getTabHost() {
		return mTabHost;
	}

	/**
	 * Treść zakładki: pusty widok w tabcontent, zawartość pokazują fragmenty w ramkach.
	 */
	private class PustaTresc implements TabHost.TabContentFactory {

		@Override
		public View createTabContent(String tag) {
			return new View(TradisTabManagerActivity.this);
		}
	}

}
