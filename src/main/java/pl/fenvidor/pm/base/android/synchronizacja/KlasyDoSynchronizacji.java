package pl.fenvidor.pm.base.android.synchronizacja;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Przechowuje i udostepnia klasy do synchronizacji.
 */
public class KlasyDoSynchronizacji {
    private static final String TAG = "KlasyDoSynchronizacji";
    /**
     * Znak oddzielający klasy synchronizacji w parametrach intent'u
     */
    public final static String SPLIT = "#";
    /**
     * Lista klas do zsynchronizowania
     */
    private List<String> klasy;

    /**
     * Tworzy pustą listę klas do synchronizacji.
     */
    public KlasyDoSynchronizacji() {
        klasy = new ArrayList<String>();
    }

    /**
     * Zwraca true jeśli jest chociaż jedna klasa do synchronizacji
     * 
     * @return
     */
    public boolean jestDowolnaKlasaDoSynchro() {
        if (klasy.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * zwraca true jesli nie ma żadnych zdefiniowanych klas
     * 
     * @return
     */
    public boolean jestPusta() {
        if (klasy.size() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Zwraca true jesli podana klasa jest w liście klas do synchronizacji
     * 
     * @param klasa
     *            - nazwa klasy, która ma być testowana
     * @return
     */
    public boolean zawieraKlaseDoSynchro(final String klasa) {
        boolean ret = false;
        for (String k : klasy) {
            if (klasa.equals(k)) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * Wczytuje listę klas do synchronizacji z intent'u.
     * 
     * @param param
     *            - parametr z intent'u
     */
    public void initFromIntentParam(final String param) {
        Log.d(TAG, "initFromIntentParam param=" + param);
        klasy.clear();
        if (param != null) {
            for (String k : param.split(SPLIT)) {
                if (k != null && !"".equals(k)) {
                    klasy.add(k);
                }
            }
        }
    }

    /**
     * Zwraca listę klas do synchronizacji jako parametr intent'u.
     * 
     * @return
     */
    public String getAsIntentParam() {
        final StringBuilder b = new StringBuilder();
        boolean pierwszy = true;
        for (String k : klasy) {
            if (!pierwszy) {
                b.append(SPLIT);
            } else {
                pierwszy = false;
            }
            b.append(k);
        }
        Log.d(TAG, "getAsIntentParam param=" + b.toString());
        return b.toString();
    }

    /**
     * Zwraca listę klas do synchronizacji.
     * 
     * @return
     */
    public List<String> getKlasySynchroList() {
        return klasy;
    }

    @Override
    public String toString() {
        return "KlasyDoSynchronizacji [klasy=" + Arrays.deepToString(klasy.toArray()) + "]";
    }

}
