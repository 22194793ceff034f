/*
 * Tests the currency symbol lookup. Each test starts the application, takes its database and
 * builds a WalutyDAO over it, then checks the symbol returned for a currency abbreviation. The
 * tests expect an abbreviation with a leading underscore to map to a symbol, one without it to
 * come back unchanged, and null or empty input to fall back to the default symbol.
 */
package pl.fenvidor.pm.android.tmobiz.waluty;

import android.content.ContentResolver;
import android.test.ApplicationTestCase;

import pl.fenvidor.pm.android.tmobiz.ApplicationMobiz;
import pl.fenvidor.pm.android.tmobiz.utils.WalutyDAO;
import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.baza.BazaInterface;

public class WalutyTest extends ApplicationTestCase<ApplicationMobiz> {

	final static String TAG = "WalutyTest";
	BazaInterface bazaDanych;
	WalutyDAO walutyDAO;
	ContentResolver contentResolver;

	protected WalutyTest(Class<ApplicationMobiz> applicationClass) {
		super(applicationClass);
	}

	/**
	 * The test runner uses this no-argument constructor, which names ApplicationMobiz as the
	 * application under test.
	 */
	public WalutyTest() {
		this(ApplicationMobiz.class);
	}

	@Override
	public void setUp() {
		// The application must be created first, because getApplication supplies both the database
		// and the context given to WalutyDAO.
		createApplication();
		contentResolver = getContext().getContentResolver();
		bazaDanych = ((PmApplicationInterface) getApplication()).getBaza();
		walutyDAO = new WalutyDAO(bazaDanych, getApplication()
				.getApplicationContext());
	}

	public void testWalutaEuro() {
		assertEquals("testWalutaEuro", getWalutaSymbolFromSkrot("_EUR"), "€");

	}

	public void testWalutaZloty() {
		assertEquals("testWalutaEuro", getWalutaSymbolFromSkrot("_ZL"), "zł");
	}

	public void testWalutaFuntBrytyjski() {
		assertEquals("testWalutaEuro", getWalutaSymbolFromSkrot("_GBP"), "£");

	}

	/**
	 * Without the leading underscore the abbreviation is expected back unchanged, so "GBP" yields
	 * "GBP".
	 */
	public void testWalutaFuntNiepoprawnie() {
		assertEquals("testWalutaEuro", getWalutaSymbolFromSkrot("GBP"), "GBP");

	}

	public void testWalutaPusta() {
		assertEquals("testWalutaEuro", getWalutaSymbolFromSkrot(""),
				walutyDAO.getDomyslnySymbolWaluty());

	}

	public void testWalutaNull() {
		assertEquals("testWalutaEuro", getWalutaSymbolFromSkrot(null),
				walutyDAO.getDomyslnySymbolWaluty());

	}

	/**
	 * Zwraca symbol waluty, jaki metoda
	 * {@link WalutyDAO#getWalutaSymbolBySkrot(String)} podaje dla
	 * przekazanego skrótu waluty.
	 * 
	 * @param skrotWaluty
	 *            - skrót waluty
	 * @return - symbol waluty
	 */
	private String getWalutaSymbolFromSkrot(String skrotWaluty) {
		return walutyDAO.getWalutaSymbolBySkrot(skrotWaluty);
	}

	/**
	 * The default is expected to be "zł", which the empty and null cases then also get.
	 */
	public void testDomyslnySymbolWaluty() {
		assertEquals("testWalutaEuro", walutyDAO.getDomyslnySymbolWaluty(), "zł");

	}

	/**
	 * @see junit.framework.TestCase#tearDown()
	 */
	@Override
	public void tearDown() {

	}

}
