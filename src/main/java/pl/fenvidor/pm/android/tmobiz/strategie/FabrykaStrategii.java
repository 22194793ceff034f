/*
 * Hands out the Tradis implementation of each strategy interface. Every getter builds a new
 * instance on each call, so a caller gets its own object, and switching to other implementations
 * means changing these return lines.
 */
package pl.fenvidor.pm.android.tmobiz.strategie;

import pl.fenvidor.pm.android.tmobiz.strategie.tradis.StrategiaDopasowaniaTerminuDoZamWEdycjiTradis;
import pl.fenvidor.pm.android.tmobiz.strategie.tradis.StrategiaTworzeniaZamowienZKoszykaTradis;
import pl.fenvidor.pm.android.tmobiz.strategie.tradis.StrategiaZapisuWynikuTradis;
import pl.fenvidor.pm.android.tmobiz.strategie.tradis.StrategiaZmianyIlosciTradis;
import pl.fenvidor.pm.android.tmobiz.strategie.tradis.StrategiaZmianyJednostkiTradis;

/**
 * Wydaje strategie uzywane w aplikacji (implementacje dla Tradis)
 */
public class FabrykaStrategii {

	public static StrategiaZapisuWyniku getStrategiaZapisuWyniku() {
		return new StrategiaZapisuWynikuTradis();
	}

	/**
	 * JednostkiUtils.zmienIlosc calls this on every quantity change, so each change gets a fresh
	 * strategy object.
	 */
	public static StrategiaZmianyIlosci getStrategiaZmianyIlosci() {
		return new StrategiaZmianyIlosciTradis();
	}

	public static StrategiaZmianyJednostki getStrategiaZmianyJednostki() {
		return new StrategiaZmianyJednostkiTradis();
	}

	public static StrategiaTworzeniaZamowienZKoszyka getStrategiaTworzeniaZamowienZKoszyka() {
		return new StrategiaTworzeniaZamowienZKoszykaTradis();
	}

	public static StrategiaDopasowaniaTerminuDoZamWEdycji getStrategiaDopasowaniaTerminuDoZamWEdycji() {
		return new StrategiaDopasowaniaTerminuDoZamWEdycjiTradis();
	}
}
