package pl.fenvidor.pm.android.tmobiz.strategie.tradis;

import java.math.BigDecimal;

import pl.fenvidor.pm.android.tmobiz.strategie.StrategiaZmianyIlosci;
import pl.fenvidor.pm.android.tmobiz.strategie.WynikZmianyIlosci;

/**
 * Strategia zmiany ilosci dla Tradis
 */
public class StrategiaZmianyIlosciTradis implements StrategiaZmianyIlosci {
    /**
     * The quotient is compared at this many decimal places. A remainder finer than that counts as
     * an exact multiple and is then truncated.
     */
    private final int skala = 5;
    private final double milionIlosc = 1000000;
    private final double maksIlosc = 100;
    private final double minIlosc = 0;

    /**
     * Rounds nowaIlosc up to a whole multiple of iloscJmPaczka, e.g. 157 with 20 becomes 160.
     * iloscJmPaczka must be non-zero, or the BigDecimal division throws ArithmeticException.
     */
    @Override
    public WynikZmianyIlosci getWynikZmianyIlosci(BigDecimal nowaIlosc, BigDecimal iloscJmPaczka, BigDecimal iloscJm) {
        String komunikat;
        BigDecimal nowaIloscTmp = nowaIlosc;
        /*
          informacja czy zmieniona ilość jest błędna (walidacja po przeliczeniu)
         */
        boolean blednaIlosc;
        /*
        czy ilość przekroczyła 1000000? Jeśli tak, to ograniczyć tę ilość.
         */
        boolean blednaIloscMilion;
        /*
        informacja czy ilość została zaokrąglona do wielokrotności
         */
        boolean zaokraglono = false;

        /*
        jeśli podzielona nowaIlosc przez iloscJMPaczka jest równa tej samej operacji wykonanej
         z ograniczoną liczbą miejsc po przecinku, to ilość podana jest wielokrotnością i nie wymaga
         przeliczenia
         */
        if (nowaIloscTmp.divideToIntegralValue(iloscJmPaczka).compareTo(nowaIloscTmp.divide(iloscJmPaczka,
                skala, BigDecimal.ROUND_DOWN)) != 0) {
            /*
            jeśli wynik jest inny to liczba była niepełna, dodajemy do nowej ilości wartość iloscJmPaczka
            */
            nowaIloscTmp = nowaIloscTmp.add(iloscJmPaczka);
            // Adding one package and then truncating below gives a ceiling: 157 + 20 = 177,
            // truncated to 160.
            zaokraglono = true;
        }

        // jesli wyliczona wartość nowaIloscTmp nie jest wielokrotnością iloscJMPaczka, to nowaIlosc
        // podzielona przez iloscJmPaczka i zaokrąglona w dół do liczby całkowitej i pomnożona przez
        // iloscJMPaczka daje watość najbliższą podanej
        nowaIloscTmp = nowaIloscTmp.divideToIntegralValue(iloscJmPaczka).multiply(iloscJmPaczka);

        /*
        jesli nowaIlosc po przeliczeniu na JM przekracza 100, a poprzednia ilość <= 100,
          lub nowa ilosc < 0, to ilosc jest błędna
        */

        if ((nowaIloscTmp.doubleValue() > maksIlosc && iloscJm.doubleValue() <= maksIlosc) ||
                nowaIloscTmp.doubleValue() < minIlosc) {
            blednaIlosc = true;
        } else {
            blednaIlosc = false;
        }

        // This check runs after rounding, so exactly 1000000 passes while 1000005 (rounded to
        // 1000020) does not.
        if (nowaIloscTmp.doubleValue() > milionIlosc) {
            blednaIloscMilion = true;
        } else {
            blednaIloscMilion = false;
        }

        komunikat = "";
        if (blednaIlosc) {
            komunikat = "Bledna ilosc";
            if ((nowaIloscTmp.doubleValue() < minIlosc)) {
                nowaIloscTmp = new BigDecimal(String.valueOf(minIlosc));  // uniemożliwienie dodanie ilości ujemnych
            }

        }

        // This runs after blednaIlosc was set, so that flag reflects the value before capping.
        if (blednaIloscMilion) {
            // Caps to the most whole packages within one million: 1000000 / 2.8 gives 357142
            // packages, which is 999997.6.
            int liczbaPaczek = new BigDecimal(String.valueOf(milionIlosc)).divideToIntegralValue(iloscJmPaczka).intValue();
            nowaIloscTmp = iloscJmPaczka.multiply(BigDecimal.valueOf(liczbaPaczek));

        }

        return new WynikZmianyIlosci(blednaIloscMilion, blednaIlosc, nowaIloscTmp, komunikat, zaokraglono);
    }
}
