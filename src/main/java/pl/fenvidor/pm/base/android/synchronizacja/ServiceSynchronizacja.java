/*
 * Runs a synchronization queue on a background worker thread inside an Android service that can be
 * both started and bound. onStartCommand reads the intent extras, builds the queue through
 * KolejkaTworzenieUtils and starts the worker; rozpocznijSynchronizacje starts it with a queue
 * supplied by the caller instead. The worker walks the queue task by task and dispatches on each
 * task's type. Meanwhile a Runnable posted to a handler copies the queue's percent progress into a
 * static field every two seconds. Status, progress and the final summary live in static fields, so
 * callers can read them after the service has stopped. Clearing runner through stopThread ends
 * both the task loop and the pause wait.
 */
package pl.fenvidor.pm.base.android.synchronizacja;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.R;
import pl.fenvidor.pm.base.android.klienci.KlientInterface;
import pl.fenvidor.pm.base.android.moduly.ModulAkcjiSynchronizowanychInterface;
import pl.fenvidor.pm.base.android.moduly.WynikPrzetworzeniaModulu;
import pl.fenvidor.pm.base.android.synchronizacja.ui.OpisSynchronizacjiPozycja;
import pl.fenvidor.pm.base.android.synchronizacja.wyjatki.SynchronizacjaException;
import pl.fenvidor.pm.base.android.uzytkownik.UzytkownikInterface;

public class ServiceSynchronizacja extends Service {
    /**
     * Tag używany do logowania komunikatów.
     */
    private static final String TAG = "ServiceSynchronizacja";

    /**
     * In this class the worker sets TRWA_SYNCHRONIZACJA when the loop starts. It turns
     * BEDZIE_WSTRZYMANA into WSTRZYMANA once the current task is done. It sets ZAKONCZONA in its
     * finally block and BLAD_SYNCHRONIZACJI on a SynchronizacjaException. The field is public
     * static, so other code can also write it, for example to request a pause.
     */
    public enum STATUS_WYKONANIA {
        PRZED_STARTEM, TRWA_SYNCHRONIZACJA, SYNCHRONIZACJA_PRZERWANA, BEDZIE_WSTRZYMANA, WSTRZYMANA, BLAD_SYNCHRONIZACJI, ZAKONCZONA
    }

    public static final String BROADCAST_ACTION = "pl.fenvidor.pm.szkielet.android.synchronizacja";
    // okres komunikacji z UI
    private static final int updateMilis = 2 * 1000;

    /**
     * Domyslna klasa wywolujaca synchronizacje modulow(moga byc dodatkowe moduly wymienione w parametrze)
     */
    public KlasyDoSynchronizacji klasySynch = new KlasyDoSynchronizacji();
    /**
     * Taken from the "klient" extra and passed to every queue build, including the rebuilds done
     * for ODSWIEZENIE_LISTY_ZADAN tasks.
     */
    public KlientInterface klientDoOdswiezCennika = null;

    /**
     * These static fields outlive the service instance. onCreate resets progress and this flag,
     * but not statusSynchronizacji or the summary list.
     */
    private static boolean pobranoPodsumowanie = false;
    private static int postepSynchronizacji = 0;
    public static STATUS_WYKONANIA statusSynchronizacji = STATUS_WYKONANIA.PRZED_STARTEM;

    // podsumowanie ostatniej synchronizacji
    private static List<OpisSynchronizacjiPozycja> podsumowanieSynchronizacji;
    /**
     * Holds the message of the first group failure. If no group failed, it gets the resource-based
     * message built in the outer catch. getPodsumowanie shows it only when the status is
     * BLAD_SYNCHRONIZACJI.
     */
    private String opisBleduSynchronizacji;
    /**
     * lista zadan do wykonania
     */
    private KolejkaSynchronizacji kolejkaDoSynchronizacji = new KolejkaSynchronizacji();
    /**
     * The error from building the queue at the last start command; the worker reports it.
     */
    private SynchronizacjaException bladKolejki;

    /**
     * Volatile because the worker reads it in its loop conditions while stopThread clears it from
     * another thread. Null means no worker is running or a stop was requested.
     */
    private volatile Thread runner;

    private final IBinder binder = new SynchronizacjaBinder();
    private boolean inicjowanieUsunKatalog = true;
    private boolean czekaj = false;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the service. The
     * progress Runnable therefore runs there, not on the worker thread.
     */
    private final Handler handler = new Handler();

    /**
     * Gives bound clients the service object itself, so they can call its public methods directly;
     * this works only within the same process.
     */
    public class SynchronizacjaBinder extends Binder {
        public ServiceSynchronizacja getSynchronizacjaService() {
            return ServiceSynchronizacja.this;
        }
    }

    /**
     * Metoda uruchamiana co określony interwał w trakcie synchronizacji.
     * Metoda służy do aktualizacji informacji o postępie synchronizacji.
     */
    private final Runnable updatePostepSynchronizacji = new Runnable() {
        // Runs on the thread that owns handler and reschedules itself every updateMilis only while
        // the worker thread is running. Once the worker ends, polling stops.
        public void run() {
            if (getKolejkaDoSynchronizacji() != null) {
                synchronized (ServiceSynchronizacja.this) {
                    // Locks the service, the same monitor used by odswiezGrupySynchronizacji, so
                    // progress is not read while new groups are being appended to the queue.
                    postepSynchronizacji = getKolejkaDoSynchronizacji().getProcPostepKolejki();
                }


                // The Runnable reposts itself only while a worker thread is alive. After the
                // worker ends, the final progress value comes from the worker's own finally block.
                if (runner != null && runner.isAlive()) {
                    handler.postDelayed(this, updateMilis);
                }
            }
        }
    };

    /**
     * Dolacza do kolejki aktualne zadania synchronizacji dla podanego identyfikatora odswiezenia.
     *
     * @param odswiezId identyfikator zadania odswiezenia
     * @throws SynchronizacjaException
     */

    private synchronized void odswiezGrupySynchronizacji(String odswiezId) throws SynchronizacjaException {
        KolejkaSynchronizacji kolejkaAkt = KolejkaTworzenieUtils.getKolejkaAktualna(((PmApplicationInterface) getApplication())
                .getBaza(), getBaseContext(), ((PmApplicationInterface) getApplication()).getUzytkownik(), klasySynch,
                klientDoOdswiezCennika, blokiSynchroStr);
        kolejkaDoSynchronizacji.dolacz(kolejkaAkt, odswiezId);
    }

    /**
     * Pozwala na wylaczenie i wlaczenie widocznosci grupy.
     *
     * @param nr
     * @param wlaczone
     */
    public void ustawWidocznoscGrupy(int nr, boolean wlaczone) {
        // Indexes at or above the visible group count are ignored; negative values are passed on
        // unchecked. Disabling a group before the worker reaches it makes the worker mark its
        // tasks finished without running them.
        if (nr < kolejkaDoSynchronizacji.getIloscWyswietlanychGrup()) {
            GrupaSynchronizacji g = kolejkaDoSynchronizacji.getWyswietlanaGrupa(nr);
            g.setWlaczone(wlaczone);
        }
    }

    /**
     * Pobiera grupe o podanym numerze, uwzgledniajac tylko widoczne grupy
     *
     * @param nr
     */
    public synchronized GrupaSynchronizacji getWyswietlanaGrupa(int nr) {
        return kolejkaDoSynchronizacji.getWyswietlanaGrupa(nr);
    }


    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning true asks Android to call onRebind, rather than onBind, when a client binds
        // again later.
        return true;
    }


    /**
     * Comes from the "blokiSynchroList" extra. Like klasySynch and klientDoOdswiezCennika, it
     * keeps its earlier value when a start intent has no extras.
     */
    private ArrayList<String> blokiSynchroStr = null;


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // pobranie danych wejsciowych
        if (intent != null && intent.getExtras() != null) {
            klasySynch.initFromIntentParam(intent.getExtras().getString("klasa_synchronizacji"));
            // The extras are cast unchecked. An extra of the wrong type throws ClassCastException
            // here.
            klientDoOdswiezCennika = (KlientInterface) intent.getExtras().get("klient");
            blokiSynchroStr = (ArrayList<String>) intent.getExtras().get("blokiSynchroList");
        }
        // zainicjuj
        try {
            // If building the queue fails, the worker starts with an empty queue and reports the
            // error as the run's result.
            bladKolejki = null;
            // The worker reads this field on every loop pass. If a start command arrives while a
            // worker is alive, it swaps the queue that worker walks, and startThread starts no
            // second thread.
            kolejkaDoSynchronizacji = KolejkaTworzenieUtils.getKolejkaAktualna(((PmApplicationInterface) getApplication())
                    .getBaza(), getBaseContext(), ((PmApplicationInterface) getApplication()).getUzytkownik(), klasySynch,
                    klientDoOdswiezCennika, blokiSynchroStr);
        } catch (SynchronizacjaException e) {
            Log.e(TAG, e.getMessage(), e);
            bladKolejki = e;
            kolejkaDoSynchronizacji = new KolejkaSynchronizacji();
        }
        startThread();
        // The base implementation also calls the empty onStart below and returns the default
        // sticky start mode. With that mode a restart can deliver a null intent, which the check
        // above handles.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Empty, so the base onStartCommand's call to onStart does nothing.
     */
    @Override
    public void onStart(Intent intent, int startId) {
    }

    @Override
    public void onCreate() {
        postepSynchronizacji = 0;
        pobranoPodsumowanie = false;
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Clears runner and interrupts the worker, then cancels any pending progress poll.
        stopThread();
    }

    /**
     * Watek wykonujacy metode run uruchomiony po starcie serwisu
     */
    class ServiceWorker implements Runnable {

        /**
         * Runs one whole synchronization: it sets up Synchronizacja, walks the queue, releases
         * resources, records the final status, builds the summary and stops the service.
         */
        public void run() {
            String komunikat = "";
            opisBleduSynchronizacji = null;
            // Each worker runs on a new Thread, so prepare is called once per thread; loop is
            // never entered.
            Looper.prepare();
            Synchronizacja synchronizacja = null;

            try {
                try {
                    synchronizacja = new Synchronizacja(getApplication().getApplicationContext(),
                            // baza danych
                            ((PmApplicationInterface) getApplication()).getBaza(),
                            // parametry systemowe
                            ((PmApplicationInterface) getApplication()).getParametryAplikacyjneSynchronizacji(),
                            // adres synchronizacji
                            ((PmApplicationInterface) getApplication()).getAdresSynchronizacji(),
                            // tryb synchronizacji
                            ((PmApplicationInterface) getApplication()).getPragmaAsynchronous());

                    // Initialization runs before the stored queue error is checked. The finally
                    // block therefore releases resources even when the queue could not be built.
                    synchronizacja.inicjuj(inicjowanieUsunKatalog);
                    // Rethrowing the error from onStartCommand sends the run straight to the outer
                    // catch, which marks it BLAD_SYNCHRONIZACJI.
                    if (bladKolejki != null) {
                        throw bladKolejki;
                    }

                    statusSynchronizacji = STATUS_WYKONANIA.TRWA_SYNCHRONIZACJA;
                    // A stop is noticed only between tasks. A running task finishes unless the
                    // interrupt from stopThread cuts it short, for example a pause task's sleep.
                    while (kolejkaDoSynchronizacji.isNastepneZadanieGrupa() && (runner != null)) {
                        int ilosc_wczytanych_linii = 0;
                        // When the status is anything other than TRWA_SYNCHRONIZACJA, no task is
                        // taken and control falls through to the pause handling.
                        if (statusSynchronizacji.equals(STATUS_WYKONANIA.TRWA_SYNCHRONIZACJA)) {
                            ZadanieSynchronizacji z = kolejkaDoSynchronizacji.nastepneZadanieGrupa();
                            // The group is looked up after nastepneZadanieGrupa has advanced the
                            // queue, so the current group number belongs to task z.
                            GrupaSynchronizacji g = kolejkaDoSynchronizacji.getGrupa(kolejkaDoSynchronizacji
                                    .getNrAktualnejGrupy());

                            try {
                                // Tasks in disabled groups are skipped, but they are still marked
                                // finished below, so the queue moves on.
                                if (g.isWlaczone()) {
                                    z.setWykonywane(true);
                                    g.setWykonywane(true);
                                    Log.i(TAG, "start  " + g.getTyp().toString() + " " + z.getIdentBlokuModulu() + " "
                                            + z.getTyp().toString());
                                    long start = System.currentTimeMillis();
                                    if (ZadanieSynchronizacji.TYP.SYNCHRONIZACJA_MODULU.equals(z.getTyp())) {
                                        // Replies are read only when something was sent. Error
                                        // texts in the replies are stored on the group and later
                                        // listed in the summary.
                                        boolean bylyDaneDoWyslania = synchronizacja.wyslijDane(z);
                                        if (bylyDaneDoWyslania) {
                                            List<WynikPrzetworzeniaModulu> wynik = synchronizacja.wczytajOpowiedzi(z, null);
                                            g.addKomunikatyBledowZOdebranychKomunikatow(wynik);
                                        } else {
                                            Log.d(TAG, "Brak komunikatow w module " + z.getIdentBlokuModulu());
                                        }
                                    } else if (ZadanieSynchronizacji.TYP.POBRANIE_BLOKU.equals(z.getTyp())) {
                                        boolean poprawneWykonanie = false;
                                        // Each failed download lowers the task's remaining
                                        // attempts. The exception is rethrown once no retry is
                                        // left. If no attempt is allowed from the start, nothing
                                        // is downloaded and the task still counts as finished.
                                        while (!poprawneWykonanie && z.mozliwePonowneWykonaniePoBledzie()) {
                                            try {
                                                synchronizacja.pobiezDaneDoImportu(z);
                                                poprawneWykonanie = true;
                                            } catch (SynchronizacjaException wyjatekPobrania) {
                                                z.zmniejszIloscWykonan();
                                                if (!z.mozliwePonowneWykonaniePoBledzie())
                                                    throw wyjatekPobrania;
                                                Log.w(TAG, "error " + g.getTyp().toString() + " "
                                                        + wyjatekPobrania.getMessage() + wyjatekPobrania.getMiejsceBledu());
                                            }
                                        }
                                    } else if (ZadanieSynchronizacji.TYP.IMPORT_BLOKU.equals(z.getTyp())) {
                                        ilosc_wczytanych_linii = synchronizacja.importujDane(z);
                                    } else if ((ZadanieSynchronizacji.TYP.ODSWIEZENIE_LISTY_ZADAN.equals(z.getTyp()))) {
                                        // Appends freshly built groups to the queue being walked,
                                        // so later passes of this loop run them.
                                        odswiezGrupySynchronizacji(z.getIdentUniq());
                                    } else if (ZadanieSynchronizacji.TYP.WSTRZYMANIE_NA_CHWILE.equals(z.getTyp())) {
                                        try {
                                            // The CZAS_PRZERWY_SEK parameter is in seconds; for
                                            // example "5" gives a sleep of 5000 ms. A missing or
                                            // non-numeric parameter, or an interrupt, is only
                                            // logged, and the pause ends there.
                                            Thread.sleep(1000 * Long.valueOf(z.getParametryZadania().getParametr("CZAS_PRZERWY_SEK").getWartosc()));
                                        } catch (Exception wyjatekSnu) {
                                            Log.d(TAG, wyjatekSnu.getMessage(), wyjatekSnu);
                                        }
                                    }

                                    long stop = System.currentTimeMillis();
                                    // The rate is lines times 1000 divided by elapsed
                                    // milliseconds (at least 1); for example 5000 lines in 2500 ms
                                    // gives 2000 lines/sec. It is printed only when lines were imported.
                                    Log.i(TAG, "koniec czas " + (stop - start) + " ms. "
                                            + (ilosc_wczytanych_linii > 0 ? ilosc_wczytanych_linii * 1000 / Math.max(1, stop - start)
                                            + " linii/sek " : "") + g.getTyp().toString() + " " + z.getIdentBlokuModulu()
                                            + " " + z.getTyp().toString());
                                }
                                // The group is marked finished once its last task completes.
                                z.setZakonczony(true);
                                z.setWykonywane(false);
                                if (!g.isNastepneZadanie()) {
                                    g.setWykonywane(false);
                                    g.setZakonczony(true);
                                }
                                // Returns to the loop test. A pause requested during a task
                                // therefore takes effect at the next pass, through the status
                                // check above.
                                continue;
                            } catch (SynchronizacjaException wyjatekGrupy) {
                                // A group failure ends the whole run, so remaining groups are not
                                // started. The message stored here wins over the generic one built
                                // in the outer catch.
                                g.setBladGrupy(true);
                                g.setOpisBledu(wyjatekGrupy.getMessage() + wyjatekGrupy.getMiejsceBledu());
                                opisBleduSynchronizacji = "Wystąpił błąd podczas synchronizacji.  "
                                        + wyjatekGrupy.getMessage()
                                        + " "
                                        + wyjatekGrupy.getMiejsceBledu()
                                        + (wyjatekGrupy.getCause() != null ? " " + wyjatekGrupy.getCause().getMessage() : "");

                                throw wyjatekGrupy;
                            }
                        }
                        if (statusSynchronizacji.equals(STATUS_WYKONANIA.BEDZIE_WSTRZYMANA)) {
                            statusSynchronizacji = STATUS_WYKONANIA.WSTRZYMANA;
                        }
                        synchronized (this) {
                            // Waits on the ServiceWorker instance, not on the service, in 2-second
                            // slices. A resume is noticed at the next slice unless someone
                            // notifies this worker object. An interrupt is printed and the wait
                            // loop ends once stopThread has cleared runner.
                            while (statusSynchronizacji.equals(STATUS_WYKONANIA.WSTRZYMANA) && runner != null) {
                                try {
                                    this.wait(2 * 1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } finally {
                    // The object is null only if its constructor threw.
                    if (synchronizacja != null)
                        synchronizacja.zwolnijZasoby();
                    synchronized (this) {
                        // The status stays PRZED_STARTEM only when the run failed before reaching
                        // TRWA_SYNCHRONIZACJA with an exception the outer catch does not handle.
                        if (!statusSynchronizacji.equals(STATUS_WYKONANIA.PRZED_STARTEM)) {
                            statusSynchronizacji = STATUS_WYKONANIA.ZAKONCZONA;
                        }
                    }
                    Log.d("sumaProc", "ServiceSynchronizacja, status: " + statusSynchronizacji.toString());
                }
            } catch (SynchronizacjaException e) {

                Log.e(TAG, "ServiceSynchronizacjaThread.run " + e.getMiejsceBledu(), e);
                // The message is the generic error text, plus the exception's description resource
                // on a new line if it has one, plus the error location in parentheses.
                komunikat = getResources().getString(R.string.synch_exp_bledy);
                if (e.isOpisBledu()) {
                    komunikat += "\n" + getResources().getString(e.getOpisBledu());
                }

                if (e.getMiejsceBledu() != null) {
                    komunikat += " (" + e.getMiejsceBledu() + ")";
                }


                // This runs after the inner finally has set ZAKONCZONA, so on an error the final
                // status is BLAD_SYNCHRONIZACJI, also when the loop never started; then komunikat
                // becomes the error description.
                if (opisBleduSynchronizacji == null) {
                    opisBleduSynchronizacji = komunikat;
                }
                statusSynchronizacji = STATUS_WYKONANIA.BLAD_SYNCHRONIZACJI;

            } finally {
                // Publishes the final progress and summary in the static fields. The status is
                // already ZAKONCZONA or BLAD_SYNCHRONIZACJI here, so the summary reflects it.
                postepSynchronizacji = getKolejkaDoSynchronizacji().getProcPostepKolejki();
                podsumowanieSynchronizacji = getPodsumowanie();

                // runner is not cleared here. It becomes null only when onDestroy, triggered by
                // this stop, calls stopThread.
                stopSelf();
            }

        }

    }

    /**
     * Metoda ustawia kolejke zadan i uruchamia watek synchronizacji.
     */
    public void rozpocznijSynchronizacje(KolejkaSynchronizacji k) {
        // If a worker is still alive, startThread does nothing, and that worker continues on this
        // new queue.
        kolejkaDoSynchronizacji = k;
        bladKolejki = null;
        startThread();
    }

    /**
     * Metoda uruchamia wątki synchronizacji.
     */
    public synchronized void startThread() {
        // The check runs under the service lock, so at most one worker is created per non-null
        // runner.
        if (runner == null) {
            runner = new Thread(new ServiceWorker());
            inicjowanieUsunKatalog = true;
            runner.start();
            handler.postDelayed(updatePostepSynchronizacji, updateMilis);
        }
    }

    /**
     * Metoda zatrzymuje wątki synchronizacji.
     */
    public synchronized void stopThread() {
        if (runner != null) {
            // runner is cleared before the interrupt so the worker's loop and wait conditions
            // already see null when it wakes.
            Thread moribund = runner;
            runner = null;
            moribund.interrupt();
            handler.removeCallbacks(updatePostepSynchronizacji);
        }
    }

    /**
     * Fukcja tworzy komunikaty do podsumowania synchronizacji
     */
    private List<OpisSynchronizacjiPozycja> getPodsumowanie() {
        Log.i(TAG, "getPodsumowanie");
        UzytkownikInterface uzytkownik = ((PmApplicationInterface) getApplication()).getUzytkownik();
        int ileTrasowekZaplanowanych = 0;
        int ilePozostalychZaplanowanych = 0;
        int ileTrasowekPobranych = 0;
        int ilePozostalychPobranych = 0;
        int ileBrakCennikow = 0;
        List<OpisSynchronizacjiPozycja> komunikatyDoWyswietlenia = new ArrayList<OpisSynchronizacjiPozycja>();

        for (GrupaSynchronizacji g : kolejkaDoSynchronizacji.getGrupySynchronizacji()) {
            // The map removes repeated texts within one group only. Texts repeated across groups
            // appear once per group, and HashMap gives no fixed order.
            Map<String, Boolean> m = new HashMap<String, Boolean>();
            for (String s : g.getKomunikatyBledowZOdebranychKomunikatow()) {
                m.put(s, true);
            }
            for (String s : m.keySet()) {
                komunikatyDoWyswietlenia.add(OpisSynchronizacjiPozycja.createError(s));
            }
        }

        for (GrupaSynchronizacji g : kolejkaDoSynchronizacji.getGrupySynchronizacji()) {
            if (g.getTyp().equals(GrupaSynchronizacji.TYP.CENNIK)) {

                // For example, three trasowka groups, two enabled and finished and one disabled,
                // give the count "2/3".
                if (g.isJestTrasowka()) {
                    ileTrasowekZaplanowanych++;
                    if (g.isWlaczone() && g.isZakonczony())
                        ileTrasowekPobranych++;
                    else
                        ileBrakCennikow++;
                } else {
                    ilePozostalychZaplanowanych++;
                    if (g.isWlaczone() && g.isZakonczony()) {
                        ilePozostalychPobranych++;
                    }
                }
            } else if (g.isWlaczone()) {
                // The module task's identifier is parsed as a class list, and each listed module
                // builds its own line from the task's message count.
                for (ZadanieSynchronizacji z : g.getZadaniaSynchronizacji()) {
                    if (ZadanieSynchronizacji.TYP.SYNCHRONIZACJA_MODULU.equals(z.getTyp())) {
                        int iloscKomunikatow = z.getLiczbaKomZas();
                        try {
                            KlasyDoSynchronizacji klSynch = new KlasyDoSynchronizacji();
                            klSynch.initFromIntentParam(z.getIdentBlokuModulu());
                            for (String klasaSychro : klSynch.getKlasySynchroList()) {

                                ModulAkcjiSynchronizowanychInterface modSynch = SynchronizacjaUtils
                                        .getModulAkcjiSynchronizowanychInterfaceByName(klasaSychro);
                                String podsumowanieModulu = modSynch.getPodsumowanieModulu(iloscKomunikatow);
                                Log.d(TAG, "iloscKomunikatow=" + iloscKomunikatow + ",klasaSychro="
                                        + klasaSychro);
                                if (podsumowanieModulu != null && !"".equals(podsumowanieModulu)) {
                                    komunikatyDoWyswietlenia.add(OpisSynchronizacjiPozycja.create(podsumowanieModulu,
                                            "", modSynch.getPoziomPodsumowania(iloscKomunikatow)));
                                }
                            }
                        } catch (SynchronizacjaException ex) {
                            komunikatyDoWyswietlenia.add(OpisSynchronizacjiPozycja.createError(ex.getMessage()));
                        }
                    }
                }
            }
        }

        // Price-list lines are added only when no explicit class list was passed. PH Mobiz users
        // get a separate trasowka line.
        if (uzytkownik.isTypuPhMobiz() && klasySynch.jestPusta()) {
            komunikatyDoWyswietlenia.add(OpisSynchronizacjiPozycja.createInfo("Cenniki z trasówki: ", ""
                    + ileTrasowekPobranych + "/" + ileTrasowekZaplanowanych));
        }
        if (klasySynch.jestPusta()) {
            komunikatyDoWyswietlenia.add(OpisSynchronizacjiPozycja.createInfo(uzytkownik.isTypuPhMobiz() ? "Pozostałe cenniki: "
                            : "Pobrano cenniki",
                    "" + ilePozostalychPobranych + "/" + ilePozostalychZaplanowanych));
        }

        if (statusSynchronizacji.equals(STATUS_WYKONANIA.BLAD_SYNCHRONIZACJI)) {
            komunikatyDoWyswietlenia.add(OpisSynchronizacjiPozycja.createError(opisBleduSynchronizacji));
        }
        // komunikat koncowy - moze byc jeszcze pusta lista

        if (klasySynch.jestPusta() && komunikatyDoWyswietlenia.size() == 0) {
            komunikatyDoWyswietlenia.add(OpisSynchronizacjiPozycja.createInfo("Zakończono synchronizację.", ""));
        }

        Log.i(TAG, "rozmiar listy podsumowujacej synchro: " + komunikatyDoWyswietlenia.size());
        for (OpisSynchronizacjiPozycja pozycja : komunikatyDoWyswietlenia) {
            Log.i(TAG, pozycja.toString());
        }
        return komunikatyDoWyswietlenia;
    }

    /**
     * These delegates read whichever queue is current, and a start command or
     * rozpocznijSynchronizacje can replace it.
     */
    public int getIloscWyswietlanychGrup() {
        return this.kolejkaDoSynchronizacji.getIloscWyswietlanychGrup();
    }

    /**
     * Metoda zwraca liczbę wszystkich grup.
     */
    public int getIloscGrup() {
        return this.kolejkaDoSynchronizacji.getIloscGrup();
    }

    /**
     * Metoda zwraca liczbę wszystkich zadań.
     */
    public int getIloscZadan() {
        return this.kolejkaDoSynchronizacji.getIloscZadan();
    }

    /**
     * Metoda zwraca liczbę porządkowa aktualnej grupy.
     */
    public int getNrAktualnejGrupy() {
        return this.kolejkaDoSynchronizacji.getNrAktualnejGrupy();
    }

    /**
     * Metoda zwraca liczbę porządkowa aktualnego zadania.
     */
    public int getNrAktualnegoZadania() {
        return this.kolejkaDoSynchronizacji.getNrAktualnegoZadania();
    }

    public KolejkaSynchronizacji getKolejkaDoSynchronizacji() {
        return this.kolejkaDoSynchronizacji;
    }

    public void setKolejkaDoSynchronizacji(KolejkaSynchronizacji kolejkaDoSynchronizacji) {
        this.kolejkaDoSynchronizacji = kolejkaDoSynchronizacji;
    }

    public Thread getRunner() {
        return this.runner;
    }

    /**
     * Replacing the reference changes what the worker's loop checks. Setting null stops the loop,
     * but unlike stopThread it neither interrupts the worker nor cancels the poll.
     */
    public void setRunner(Thread runner) {
        this.runner = runner;
    }

    public boolean isCzekaj() {
        return this.czekaj;
    }

    public void setCzekaj(boolean czekaj) {
        this.czekaj = czekaj;
    }

    /**
     * Static, so it can be read without binding. It is updated every two seconds while a worker
     * runs, and once more when the worker ends.
     */
    public static int getPostepSynchronizacji() {
        return postepSynchronizacji;
    }

    /**
     * Marks the summary as fetched. The value is null until a worker in this process has finished.
     */
    public static List<OpisSynchronizacjiPozycja> getPodsumowanieSynchronizacji() {
        pobranoPodsumowanie = true;
        return podsumowanieSynchronizacji;
    }

    /**
     * Reset to false by each new service instance in onCreate.
     */
    public static boolean isPobranoPodsumowanie() {
        return pobranoPodsumowanie;
    }

}
