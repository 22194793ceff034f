/*
 * Checks the Tradis save strategy in both directions: getWynikStr turns a position's ordered
 * quantity into text for its unit mode, and getWynikBigDec parses typed text, which
 * JednostkiUtils.zmianaIlosciEdit then turns into a WynikZmianyIlosci. Each test builds a position
 * through one helper, with fixed package, layer and pallet sizes and a unit mode, and compares the
 * resulting string. The expected strings list pallets, layers, packages and a remainder, and drop
 * the leading parts for smaller units: with 20 per package, 100 per layer and 400 per pallet, 1260
 * shown by pallet is 3+0+3+0. Round-trip tests write the parsed result back with setIloscZamowiona
 * before formatting, and their asserts run only when parsing returns non-null.
 */
package pl.fenvidor.pm.android.tmobiz.strategie.tradis;

import android.content.ContentResolver;
import android.test.AndroidTestCase;
import android.util.Log;

import java.math.BigDecimal;

import pl.fenvidor.pm.android.tmobiz.oferta.PozycjaOferty;
import pl.fenvidor.pm.android.tmobiz.oferta.PozycjaOfertyInterface;
import pl.fenvidor.pm.android.tmobiz.strategie.JednostkiMiary;
import pl.fenvidor.pm.android.tmobiz.strategie.WynikZmianyIlosci;
import pl.fenvidor.pm.android.tmobiz.strategie.utils.JednostkiUtils;

public class StrategiaZapisuWynikuTradisTest extends AndroidTestCase {

    static final String TAG = "StrategiaWyswietlaniaWynikuTradisTest";

    ContentResolver contentResolver;

    /**
     * Testowana strategia Tradis
     */
    private final StrategiaZapisuWynikuTradis strategiaZapisuWynikuTradis = new StrategiaZapisuWynikuTradis();

    /**
     * Builds the test position, varying only these eight arguments; every other constructor
     * argument is fixed. The sizes used are consistent with each other: 5 packages of 20 make a
     * layer of 100, and 20 packages make a pallet of 400.
     */
    private PozycjaOfertyInterface getPozycjeOfertyTestowe(
            double iloscJmOpk, double iloscZamowiona, double iloscJmPaczka, double iloscJmWarstwa,
            double iloscJmPaleta, double iloscOpkWarstwa, double iloscOpkPaleta, JednostkiMiary jednostkaMiary) {
        // The package size is passed before iloscJmOpk here, the reverse of the helper's parameter
        // order. Every test passes equal values for the two, so the order does not affect any
        // expectation.
        PozycjaOfertyInterface p = new PozycjaOferty(1L, "101010", iloscJmPaczka,
                iloscJmOpk, "jm", 0.0, 0.0, 0.0, 0.0, 0.0, null, 0, 0, 0, 0, 0.0, "0", "0",
                "12", "nazwa", iloscJmWarstwa, iloscJmPaleta, iloscOpkWarstwa, iloscOpkPaleta,
                "123", "producent", "grupa", "podgrupa", "asortymentOpis",
                "oddzialRealizujacyOpis", iloscZamowiona, 0L, jednostkaMiary, "");
        return p;
    }

    /**
     * Only the content resolver is prepared here; each test builds its own position.
     */
    @Override
    public void setUp() {
        contentResolver = getContext().getContentResolver();

    }

    /**
     * 22 ordered with 22 per package, shown by package: one package and nothing left, so 1+0.
     */
    public void testZapisuWyniku0() {
        PozycjaOfertyInterface p = this.getPozycjeOfertyTestowe(22, 22, 22, 154, 616, 7, 28, JednostkiMiary.OPK_ZB);
        String wynik = strategiaZapisuWynikuTradis.getWynikStr(p);
        assertEquals("test1","1+0",wynik);
    }

    /**
     * The basic unit prints the ordered amount as one plain number.
     */
    public void testZapisuWyniku00() {
        PozycjaOfertyInterface p = this.getPozycjeOfertyTestowe(22, 22, 22, 154, 616, 7, 28, JednostkiMiary.PODSTAWOWA);
        String wynik = strategiaZapisuWynikuTradis.getWynikStr(p);
        assertEquals("test1","22",wynik);
    }

    /**
     * By layer: 22 is below one layer of 154, so zero layers, one package and a zero remainder.
     */
    public void testZapisuWyniku000() {
        PozycjaOfertyInterface p = this.getPozycjeOfertyTestowe(22, 22, 22, 154, 616, 7, 28, JednostkiMiary.WARSTWA);
        String wynik = strategiaZapisuWynikuTradis.getWynikStr(p);
        assertEquals("test1","0+1+0",wynik);
    }
    /**
     * By pallet: 22 is below both the 616 pallet and the 154 layer, so only the package part is 1.
     */
    public void testZapisuWyniku0000() {
        PozycjaOfertyInterface p = this.getPozycjeOfertyTestowe(22, 22, 22, 154, 616, 7, 28, JednostkiMiary.PALETA);
        String wynik = strategiaZapisuWynikuTradis.getWynikStr(p);
        assertEquals("test1","0+0+1+0",wynik);
    }

    /**
     * 120 / 20 gives 6 packages with no remainder.
     */
    public void testZapisuWyniku1() {
        PozycjaOfertyInterface p = this.getPozycjeOfertyTestowe(20, 120, 20, 100, 400, 5, 20, JednostkiMiary.OPK_ZB);
        String wynik = strategiaZapisuWynikuTradis.getWynikStr(p);
        assertEquals("test1","6+0",wynik);
    }

    /**
     * 120 by pallet: no pallet of 400, one layer of 100, and the 20 left is one package.
     */
    public void testZapisuWyniku2() {
        PozycjaOfertyInterface p = this.getPozycjeOfertyTestowe(20, 120, 20, 100, 400, 5, 20, JednostkiMiary.PALETA);
        String wynik = strategiaZapisuWynikuTradis.getWynikStr(p);
        assertEquals("test1","0+1+1+0",wynik);
    }

    /**
     * 120 by layer: one layer of 100 and one package of 20.
     */
    public void testZapisuWyniku3() {
        PozycjaOfertyInterface p = this.getPozycjeOfertyTestowe(20, 120, 20, 100, 400, 5, 20, JednostkiMiary.WARSTWA);
        String wynik = strategiaZapisuWynikuTradis.getWynikStr(p);
        assertEquals("test1","1+1+0",wynik);
    }

    public void testZapisuWyniku4() {
        PozycjaOfertyInterface p = this.getPozycjeOfertyTestowe(20, 120, 20, 100, 400, 5, 20, JednostkiMiary.PODSTAWOWA);
        String wynik = strategiaZapisuWynikuTradis.getWynikStr(p);
        assertEquals("test1","120",wynik);
    }

    /**
     * 1260 = 3 × 400 + 60, and 60 is no layer plus 3 packages of 20.
     */
    public void testZapisuWyniku5() {
        PozycjaOfertyInterface p = this.getPozycjeOfertyTestowe(20, 1260, 20, 100, 400, 5, 20, JednostkiMiary.PALETA);
        String wynik = strategiaZapisuWynikuTradis.getWynikStr(p);
        assertEquals("test1","3+0+3+0",wynik);
    }

    /**
     * 1240 = 12 layers of 100 + 40, and 40 is 2 packages.
     */
    public void testZapisuWyniku6() {
        PozycjaOfertyInterface p = this.getPozycjeOfertyTestowe(20, 1240, 20, 100, 400, 5, 20, JednostkiMiary.WARSTWA);
        String wynik = strategiaZapisuWynikuTradis.getWynikStr(p);
        assertEquals("test1","12+2+0",wynik);
    }

    /**
     * 1220 / 20 gives 61 packages.
     */
    public void testZapisuWyniku7() {
        PozycjaOfertyInterface p = this.getPozycjeOfertyTestowe(20, 1220, 20, 100, 400, 5, 20, JednostkiMiary.OPK_ZB);
        String wynik = strategiaZapisuWynikuTradis.getWynikStr(p);
        assertEquals("test1","61+0",wynik);
    }

    /**
     * A bare 5 in package mode is expected to end up as five packages (100 units). That is already
     * a multiple of 20, so neither flag is set.
     */
    public void testZapisuWyniku8() {
        PozycjaOfertyInterface p = this.getPozycjeOfertyTestowe(20, 120, 20, 100, 400, 5, 20, JednostkiMiary.OPK_ZB);
        BigDecimal nowaIlosc = strategiaZapisuWynikuTradis.getWynikBigDec("5", p);
        if (nowaIlosc !=null) {
            WynikZmianyIlosci w = JednostkiUtils.zmianaIlosciEdit(p, nowaIlosc);
            p.setIloscZamowiona(w.getWynik().doubleValue());
            String wynik = strategiaZapisuWynikuTradis.getWynikStr(p);
            assertEquals("test1","5+0",wynik);
            assertEquals("test1",false,w.isBlednaIlosc());
            assertEquals("test1",false,w.isZaokraglono());
        }

    }

    /**
     * 1+0+0+5 reads as one pallet plus 5 units, 405. Rounding up to the next multiple of 20 gives
     * 420, which is one pallet and one package, so zaokraglono is true.
     */
    public void testZapisuWyniku9() {
        PozycjaOfertyInterface p = this.getPozycjeOfertyTestowe(20, 120, 20, 100, 400, 5, 20, JednostkiMiary.PALETA);
        BigDecimal nowaIlosc = strategiaZapisuWynikuTradis.getWynikBigDec("1+0+0+5", p);
        if (nowaIlosc !=null) {
            WynikZmianyIlosci w = JednostkiUtils.zmianaIlosciEdit(p, nowaIlosc);
            p.setIloscZamowiona(w.getWynik().doubleValue());
            String wynik = strategiaZapisuWynikuTradis.getWynikStr(p);
            assertEquals("test1","1+0+1+0",wynik);
            assertEquals("test1",false,w.isBlednaIlosc());
            assertEquals("test1",true,w.isZaokraglono());
        }

    }

    /**
     * 10000 layers plus 5 units is 1000005, rounded up to 1000020, which passes one million. It is
     * cut back to whole packages, 50000 × 20 = 1000000. The result shows as 10000+0+0 with the
     * rounding and million flags set, while blednaIlosc stays false.
     */
    public void testZapisuWyniku10() {
        PozycjaOfertyInterface p = this.getPozycjeOfertyTestowe(20, 120, 20, 100, 400, 5, 20, JednostkiMiary.WARSTWA);
        BigDecimal nowaIlosc = strategiaZapisuWynikuTradis.getWynikBigDec("10000+0+5", p);
        if (nowaIlosc !=null) {
            WynikZmianyIlosci w = JednostkiUtils.zmianaIlosciEdit(p, nowaIlosc);
            p.setIloscZamowiona(w.getWynik().doubleValue());
            String wynik = strategiaZapisuWynikuTradis.getWynikStr(p);
            assertEquals("test1","10000+0+0",wynik);
            assertEquals("test1",false,w.isBlednaIlosc());
            assertEquals("test1",true,w.isZaokraglono());
            assertEquals("test1",true,w.isBlednaIloscMilion());
        }

    }

    /**
     * A decimal sum in the basic unit is expected to leave the stored 120 as it was, with no
     * flags.
     */
    public void testZapisuWyniku11() {
        PozycjaOfertyInterface p = this.getPozycjeOfertyTestowe(20, 120, 20, 100, 400, 5, 20, JednostkiMiary.PODSTAWOWA);
        BigDecimal nowaIlosc = strategiaZapisuWynikuTradis.getWynikBigDec("55.3+24.6", p);
        if (nowaIlosc !=null) {
            WynikZmianyIlosci w = JednostkiUtils.zmianaIlosciEdit(p, nowaIlosc);
            p.setIloscZamowiona(w.getWynik().doubleValue());
            String wynik = strategiaZapisuWynikuTradis.getWynikStr(p);
            assertEquals("test1","120",wynik);
            assertEquals("test1",false,w.isBlednaIlosc());
            assertEquals("test1",false,w.isZaokraglono());
        }

    }

    /**
     * A number ending in a dot must leave the 1260 order and all flags untouched.
     */
    public void testZapisuWyniku12() {
        PozycjaOfertyInterface p = this.getPozycjeOfertyTestowe(20, 1260, 20, 100, 400, 5, 20, JednostkiMiary.PALETA);
        BigDecimal nowaIlosc = strategiaZapisuWynikuTradis.getWynikBigDec("5.", p);
        if (nowaIlosc !=null) {
            WynikZmianyIlosci w = JednostkiUtils.zmianaIlosciEdit(p, nowaIlosc);
            p.setIloscZamowiona(w.getWynik().doubleValue());
            String wynik = strategiaZapisuWynikuTradis.getWynikStr(p);
            assertEquals("test1","3+0+3+0",wynik);
            assertEquals("test1",false,w.isBlednaIlosc());
            assertEquals("test1",false,w.isZaokraglono());
        }

    }

    /**
     * A trailing plus sign must also leave the stored 1240 unchanged.
     */
    public void testZapisuWyniku13() {
        PozycjaOfertyInterface p = this.getPozycjeOfertyTestowe(20, 1240, 20, 100, 400, 5, 20, JednostkiMiary.WARSTWA);
        BigDecimal nowaIlosc = strategiaZapisuWynikuTradis.getWynikBigDec("5+", p);
        if (nowaIlosc !=null) {
            WynikZmianyIlosci w = JednostkiUtils.zmianaIlosciEdit(p, nowaIlosc);
            p.setIloscZamowiona(w.getWynik().doubleValue());
            String wynik = strategiaZapisuWynikuTradis.getWynikStr(p);
            assertEquals("test1","12+2+0",wynik);
            assertEquals("test1",false,w.isBlednaIlosc());
            assertEquals("test1",false,w.isZaokraglono());
        }

    }

    /**
     * 5 layers + 0 packages + 157 units = 657, rounded up to 660. That is 6 layers of 100 plus 3
     * packages of 20, so zaokraglono is true.
     */
    public void testZapisuWyniku14() {
        PozycjaOfertyInterface p = this.getPozycjeOfertyTestowe(20, 1240, 20, 100, 400, 5, 20, JednostkiMiary.WARSTWA);
        BigDecimal nowaIlosc = strategiaZapisuWynikuTradis.getWynikBigDec("5+0+157", p);
        if (nowaIlosc !=null) {
            WynikZmianyIlosci w = JednostkiUtils.zmianaIlosciEdit(p, nowaIlosc);
            p.setIloscZamowiona(w.getWynik().doubleValue());
            String wynik = strategiaZapisuWynikuTradis.getWynikStr(p);
            System.out.println("wynikStr: "+wynik);
            assertEquals("test1","6+3+0",wynik);
            assertEquals("test1",false,w.isBlednaIlosc());
            assertEquals("test1",true,w.isZaokraglono());
        }

    }
    /**
     * Empty text by layer ends as zero in every part, with no flags.
     */
    public void testZapisuWyniku15() {
        PozycjaOfertyInterface p = this.getPozycjeOfertyTestowe(20, 1240, 20, 100, 400, 5, 20, JednostkiMiary.WARSTWA);
        BigDecimal nowaIlosc = strategiaZapisuWynikuTradis.getWynikBigDec("", p);
        if (nowaIlosc !=null) {
            WynikZmianyIlosci w = JednostkiUtils.zmianaIlosciEdit(p, nowaIlosc);
            p.setIloscZamowiona(w.getWynik().doubleValue());
            String wynik = strategiaZapisuWynikuTradis.getWynikStr(p);
            System.out.println("wynikStr: "+wynik);
            assertEquals("test1","0+0+0",wynik);
            assertEquals("test1",false,w.isBlednaIlosc());
            assertEquals("test1",false,w.isZaokraglono());
        }

    }

    /**
     * Empty text in the basic unit ends as a single 0.
     */
    public void testZapisuWyniku16() {
        PozycjaOfertyInterface p = this.getPozycjeOfertyTestowe(20, 1240, 20, 100, 400, 5, 20, JednostkiMiary.PODSTAWOWA);
        BigDecimal nowaIlosc = strategiaZapisuWynikuTradis.getWynikBigDec("", p);
        if (nowaIlosc !=null) {
            WynikZmianyIlosci w = JednostkiUtils.zmianaIlosciEdit(p, nowaIlosc);
            p.setIloscZamowiona(w.getWynik().doubleValue());
            String wynik = strategiaZapisuWynikuTradis.getWynikStr(p);
            System.out.println("wynikStr: "+wynik);
            assertEquals("test1","0",wynik);
            assertEquals("test1",false,w.isBlednaIlosc());
            assertEquals("test1",false,w.isZaokraglono());
        }

    }
    /**
     * With a 2.8 package, typing exactly one package keeps 2.8 with no rounding, and the text
     * prints without trailing zeros.
     */
    public void testZapisuWyniku17() {
        PozycjaOfertyInterface p = this.getPozycjeOfertyTestowe(2.8, 2.8, 2.8, 50.4, 252.0, 18.0, 90.0, JednostkiMiary.PODSTAWOWA);
        BigDecimal nowaIlosc = strategiaZapisuWynikuTradis.getWynikBigDec("2.8", p);
        if (nowaIlosc !=null) {
            Log.d("System.out.println", "nowaIlosc: " + nowaIlosc.toString());
            WynikZmianyIlosci w = JednostkiUtils.zmianaIlosciEdit(p, nowaIlosc);
            Log.d("System.out.println", "wynikZmianyIlosc: " + w.getWynik().toString());
            p.setIloscZamowiona(w.getWynik().doubleValue());
            String wynik = strategiaZapisuWynikuTradis.getWynikStr(p);
            Log.d("System.out.println", "wynikStr: " + wynik);
            assertEquals("test1", "2.8", wynik);
            assertEquals("test1", false, w.isBlednaIlosc());
            assertEquals("test1", false, w.isZaokraglono());
        }

    }

    /**
     * 10080 / 2.8 = 3600 whole packages, so no rounding. The stored 28 is under 100 and the new
     * amount is far above it, and blednaIlosc is expected true while the amount itself is kept.
     */
    public void testZapisuWyniku18() {
        PozycjaOfertyInterface p = this.getPozycjeOfertyTestowe(2.8, 28.0, 2.8, 50.4, 252.0, 18.0, 90.0, JednostkiMiary.PODSTAWOWA);
        BigDecimal nowaIlosc = strategiaZapisuWynikuTradis.getWynikBigDec("10080", p);
        if (nowaIlosc !=null) {
            Log.d("System.out.println", "nowaIlosc: " + nowaIlosc.toString());
            WynikZmianyIlosci w = JednostkiUtils.zmianaIlosciEdit(p, nowaIlosc);
            Log.d("System.out.println", "wynikZmianyIlosc: " + w.getWynik().toString());
            p.setIloscZamowiona(w.getWynik().doubleValue());
            String wynik = strategiaZapisuWynikuTradis.getWynikStr(p);
            Log.d("System.out.println", "wynikStr: " + wynik);
            assertEquals("test1", "10080", wynik);
            assertEquals("test1", true, w.isBlednaIlosc());
            assertEquals("test1", false, w.isZaokraglono());

        }

    }

    /**
     * 9800 / 2.8 = 3500 whole packages: the same case as above, flagged but unchanged.
     */
    public void testZapisuWyniku19() {
        PozycjaOfertyInterface p = this.getPozycjeOfertyTestowe(2.8, 28.0, 2.8, 50.4, 252.0, 18.0, 90.0, JednostkiMiary.PODSTAWOWA);
        BigDecimal nowaIlosc = strategiaZapisuWynikuTradis.getWynikBigDec("9800", p);
        if (nowaIlosc !=null) {
            Log.d("System.out.println", "nowaIlosc: " + nowaIlosc.toString());
            WynikZmianyIlosci w = JednostkiUtils.zmianaIlosciEdit(p, nowaIlosc);
            Log.d("System.out.println", "wynikZmianyIlosc: " + w.getWynik().toString());
            p.setIloscZamowiona(w.getWynik().doubleValue());
            String wynik = strategiaZapisuWynikuTradis.getWynikStr(p);
            Log.d("System.out.println", "wynikStr: " + wynik);
            assertEquals("test1", "9800", wynik);
            assertEquals("test1", true, w.isBlednaIlosc());
            assertEquals("test1", false, w.isZaokraglono());

        }

    }
    /**
     * Text that is not a number must leave the stored 28 as it was and raise no flags.
     */
    public void testZapisuWyniku20() {
        PozycjaOfertyInterface p = this.getPozycjeOfertyTestowe(2.8, 28.0, 2.8, 50.4, 252.0, 18.0, 90.0, JednostkiMiary.PODSTAWOWA);
        BigDecimal nowaIlosc = strategiaZapisuWynikuTradis.getWynikBigDec("bezsensowny tekst", p);
        if (nowaIlosc !=null) {
            Log.d("System.out.println", "nowaIlosc: " + nowaIlosc.toString());
            WynikZmianyIlosci w = JednostkiUtils.zmianaIlosciEdit(p, nowaIlosc);
            Log.d("System.out.println", "wynikZmianyIlosc: " + w.getWynik().toString());
            p.setIloscZamowiona(w.getWynik().doubleValue());
            String wynik = strategiaZapisuWynikuTradis.getWynikStr(p);
            Log.d("System.out.println", "wynikStr: " + wynik);
            assertEquals("test1", "28", wynik);
            assertEquals("test1", false, w.isBlednaIlosc());
            assertEquals("test1", false, w.isZaokraglono());

        }

    }

    /**
     * 1000100 / 2.8 is not whole, so it is rounded up to a full package. It then passes one
     * million and is capped at floor(1000000 / 2.8) = 357142 packages, and 357142 × 2.8 =
     * 999997.6.
     */
    public void testZapisuWyniku21() {
        PozycjaOfertyInterface p = this.getPozycjeOfertyTestowe(2.8, 28.0, 2.8, 50.4, 252.0, 18.0, 90.0, JednostkiMiary.PODSTAWOWA);
        BigDecimal nowaIlosc = strategiaZapisuWynikuTradis.getWynikBigDec("1000100", p);
        if (nowaIlosc !=null) {
            Log.d("System.out.println", "nowaIlosc: " + nowaIlosc.toString());
            WynikZmianyIlosci w = JednostkiUtils.zmianaIlosciEdit(p, nowaIlosc);
            Log.d("System.out.println", "wynikZmianyIlosc: " + w.getWynik().toString());
            p.setIloscZamowiona(w.getWynik().doubleValue());
            String wynik = strategiaZapisuWynikuTradis.getWynikStr(p);
            Log.d("System.out.println", "wynikStr: " + wynik);
            assertEquals("test1", "999997.6", wynik);
            assertEquals("test1", true, w.isBlednaIlosc());
            assertEquals("test1", true, w.isZaokraglono());
            assertEquals("test1", true, w.isBlednaIloscMilion());
        }

    }

    /**
     * In package mode, 2000000 is expected to be taken as packages, a whole count, so there is no
     * rounding. In units it passes one million, so the cap leaves 357142 packages, shown as
     * 357142+0.
     */
    public void testZapisuWyniku22() {
        PozycjaOfertyInterface p = this.getPozycjeOfertyTestowe(2.8, 28.0, 2.8, 50.4, 252.0, 18.0, 90.0, JednostkiMiary.OPK_ZB);
        BigDecimal nowaIlosc = strategiaZapisuWynikuTradis.getWynikBigDec("2000000", p);
        if (nowaIlosc !=null) {
            Log.d("System.out.println", "nowaIlosc: " + nowaIlosc.toString());
            WynikZmianyIlosci w = JednostkiUtils.zmianaIlosciEdit(p, nowaIlosc);
            Log.d("System.out.println", "wynikZmianyIlosc: " + w.getWynik().toString());
            p.setIloscZamowiona(w.getWynik().doubleValue());
            String wynik = strategiaZapisuWynikuTradis.getWynikStr(p);
            Log.d("System.out.println", "wynikStr: " + wynik);
            assertEquals("test1", "357142+0", wynik);
            assertEquals("test1", true, w.isBlednaIlosc());
            assertEquals("test1", false, w.isZaokraglono());
            assertEquals("test1", true, w.isBlednaIloscMilion());
        }

    }


    /**
     * Left empty: every test builds its own position through the helper, so nothing needs
     * releasing.
     */
    @Override
    public void tearDown() {

    }

}
