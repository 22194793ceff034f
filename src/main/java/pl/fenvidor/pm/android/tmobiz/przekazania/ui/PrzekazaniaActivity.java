/*
 * Hosts the transfer screens in one or two panes and keeps the state they share. That state is the
 * list of transfer entries, the transfer being built, the selected client codes, the client being
 * shown and the kind of the last sync. onCreate rebuilds it from the saved Bundle or the database,
 * and onSaveInstanceState writes it back. Fragments read and change it through the public getters,
 * setters and show methods, which use the right container when the layout has a visible right pane
 * and the left one otherwise. Sync dialogs start here, and when a sync ends
 * odswiezeniePoSynchronizacji uses typSynchro to reload either the transfer list or the client
 * data.
 */
package pl.fenvidor.pm.android.tmobiz.przekazania.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.MenuInflater;
import android.view.View;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.klienci.DaneKlientaSynchroInterface;
import pl.fenvidor.pm.android.tmobiz.klienci.ui.DaneKlientaFragment;
import pl.fenvidor.pm.android.tmobiz.klienci.ui.KlienciSzukaczFragment;
import pl.fenvidor.pm.android.tmobiz.klienci.ui.WybranoKlientaListener;
import pl.fenvidor.pm.android.tmobiz.przekazania.PrzekazaniaDAO;
import pl.fenvidor.pm.android.tmobiz.przekazania.PrzekazanieKH;
import pl.fenvidor.pm.android.tmobiz.utils.Formatowanie;
import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.klienci.KlientInterface;
import pl.fenvidor.pm.base.android.synchronizacja.ui.DialogPodsumowanieSynchronizacji;
import pl.fenvidor.pm.base.android.synchronizacja.ui.DialogSynchronizacja;
import pl.fenvidor.pm.base.android.synchronizacja.ui.OpisSynchronizacjiPozycja;
import pl.fenvidor.pm.base.android.synchronizacja.ui.SynchronizacjaInterface;

public class PrzekazaniaActivity extends FragmentActivity implements
                SynchronizacjaInterface, WybranoKlientaListener, DaneKlientaSynchroInterface {

    private static final String TAG = "PrzekazaniaActivity";

    /**
     * Fragment tags; the same values go into aktywnyFragmentTag to record which screen was last
     * shown.
     */
    private static final String PRZEKAZANIA_WYKAZ_TAG = "przekazaniaTag";
    final static String NOWE_PRZEKAZANIE_TAG = "nowePrzekazanie";
    final static String KLIENCI_SZUKACZ_TAG = "klienciSzukacz";
    private final String DANE_KLIENTA_TAG = "daneKlienta" ;

    /**
     * Values of typSynchro that decide what odswiezeniePoSynchronizacji refreshes; any other value
     * only logs a warning.
     */
    private final static int DANE_KLIENTA_SYNCHRO = 1;
    private final static int PRZEKAZANIA_SYNCHRO = 2;

    static final String DIALOG_SYNCHRONIZACJA_TAG = "dialogSynchronizacja";
    /**
     * Tag under which the summary dialog is shown and later looked up again to dismiss it.
     */
    private static final String dialogPodsumowanieSynch = "DIALOG_PODSUMOWANIE_SYNCHRONIZACJI";

    /**
     * True when the layout has a visible right pane; detail screens then go to the right and the
     * list stays on the left.
     */
    private boolean mamyDwaPaneleWidoku;

    /**
     * Bundle keys for the state written in onSaveInstanceState and read back in onCreate.
     */
    private static final String aktywnyFragmentTagKlucz = "aktywnyFragmentTagKlucz";
    private static final String kluczKodyZaznaczonychKlientow = "kluczKodyZaznaczonychKlientow";
    private static final String kluczListaPozycjiPrzekazan = "listaPozycjiPrzekazan";
    private static final String kluczTypSynchro = "kluczTypSynchro";

    /**
     * Public Bundle key for the transfer being built.
     */
    public static final String kluczPrzekazanieKh = "nowePrzekazanie";
    private static final String kluczKlient = null;

    /**
     * Tag of the screen last shown; an empty or null value makes onCreate place the transfer list.
     */
    private String aktywnyFragmentTag = "";
    private BazaInterface baza;
    private PrzekazaniaDAO przekazaniaDAO;

    /**
     * Transfer being assembled on the add screen; onWybranoWieluListener puts the chosen clients
     * into it.
     */
    private PrzekazanieKH przekazanieKh;

    /**
     * Codes of clients ticked in the client search, shared with the fragments through the getter
     * and setter.
     */
    private List<Integer> kodyZaznaczonychKlientow;

    /**
     * Entries shown by PrzekazaniaFragment; the list fragment reads this field when it is created,
     * so a replaced list only shows after a new list fragment is placed.
     */
    private List<WyborPrzekazaniaPozycja> pozycjePrzekazania;

    Formatowanie formatowanie;

    private KlientInterface klient;
    /**
     * Kind of the last started sync, DANE_KLIENTA_SYNCHRO or PRZEKAZANIA_SYNCHRO; it is saved so
     * the refresh after a sync still works after recreation.
     */
    private int typSynchro;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        formatowanie = new Formatowanie(this);

        // The application object must implement PmApplicationInterface; the DAO made here serves
        // every database call of this screen.
        baza = ((PmApplicationInterface) getApplication()).getBaza();
        przekazaniaDAO = new PrzekazaniaDAO(baza);

        // Each piece of state is taken from the saved Bundle when it is there, so a rotation keeps
        // work in progress; otherwise it starts fresh.
        if (savedInstanceState != null
                        && savedInstanceState.containsKey(kluczKodyZaznaczonychKlientow))
        {
            kodyZaznaczonychKlientow = (List<Integer>) savedInstanceState.getSerializable(kluczKodyZaznaczonychKlientow);
        }
        else
        {
            kodyZaznaczonychKlientow = new ArrayList<Integer>();
        }

        if (savedInstanceState != null
                        && savedInstanceState.containsKey(kluczPrzekazanieKh))
        {
            przekazanieKh = (PrzekazanieKH) savedInstanceState.getSerializable(kluczPrzekazanieKh);
        }
        else
        {
            // A fresh transfer has all four constructor values null.
            przekazanieKh = new PrzekazanieKH(null, null, null, null);
        }

        if (savedInstanceState != null && savedInstanceState.containsKey(kluczListaPozycjiPrzekazan))
        {
            pozycjePrzekazania = (List<WyborPrzekazaniaPozycja>) savedInstanceState.getSerializable(kluczListaPozycjiPrzekazan);
        }
        else
        {
            // On a database error the stack trace is printed and pozycjePrzekazania stays null.
            try
            {
                pozycjePrzekazania = przekazaniaDAO.getWyborPrzekazanPozycje();
            }
            catch (BazaSqlException e)
            {

                e.printStackTrace();
            }
        }

        if (savedInstanceState != null && savedInstanceState.containsKey(kluczKlient))
        {
            klient = (KlientInterface) savedInstanceState.getSerializable(kluczKlient);
        }
        else
        {
            klient = null;
        }

        if (savedInstanceState != null && savedInstanceState.containsKey(kluczTypSynchro))
        {
            typSynchro = savedInstanceState.getInt(kluczTypSynchro);
        }
        else
        {
            // Without a saved value the default is a transfer-list sync.
            typSynchro = PRZEKAZANIA_SYNCHRO;
        }

        if (savedInstanceState != null
                        && savedInstanceState.containsKey(aktywnyFragmentTagKlucz))
        {
            aktywnyFragmentTag = savedInstanceState.getString(aktywnyFragmentTagKlucz);
        }

        // The layout must be set before findViewById below can find the right pane.
        setContentView(R.layout.przekazania);

        View prawyPanel = findViewById(R.id.przekazania_prawa);
        // Example: a layout without przekazania_prawa, or with it hidden, gives false, and every
        // screen then uses the left container.
        mamyDwaPaneleWidoku = (prawyPanel != null && prawyPanel.getVisibility() == View.VISIBLE);

        // The list is only placed on a first start; after recreation the fragment manager restores
        // the fragments that were shown.
        if (aktywnyFragmentTag == null || aktywnyFragmentTag.equals(""))
        {
                pokazPrzekazania();
        }
        
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    public
                    void
                    onBackPressed() {
        // Back depends on what sits in the left container. The list closes the activity, and the
        // add screen, which sits there only in one-pane mode, returns to the list. Anything else,
        // such as a client search or client data pushed with addToBackStack, goes to the default
        // handling, which pops the back stack.
        Fragment tmpFragment = getSupportFragmentManager().findFragmentById(
                                        R.id.przekazania_lewa);

        if (tmpFragment instanceof PrzekazaniaFragment)
        {
            finish();
        }
        else if (tmpFragment instanceof DodajNowePrzekazanieFragment)
        {
            pokazPrzekazania();
        }
        else
        {
            super.onBackPressed();
        }
    }

    public void
                    ustawFragmentPrzekazan(int idKontenera) {

        // Replaces the container's content with a new list fragment, which reads
        // pozycjePrzekazania when its activity is created; no back stack entry is added.
        Fragment przekazaniaFrag = new PrzekazaniaFragment();

        Bundle argumenty = new Bundle();
        przekazaniaFrag.setArguments(argumenty);

        FragmentTransaction ft = getSupportFragmentManager()
                                        .beginTransaction();

        ft.replace(idKontenera, przekazaniaFrag, PRZEKAZANIA_WYKAZ_TAG);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // commitAllowingStateLoss lets this run even after the state was saved, but then the
        // change may be missing when the activity is restored.
        ft.commitAllowingStateLoss();
    }


    @Override
    protected
                    void
                    onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // typSynchro and aktywnyFragmentTag are always saved, the other values only when non-null;
        // on reading, a missing key gives a fresh default or null.
        outState.putString(aktywnyFragmentTagKlucz, aktywnyFragmentTag);

        if (pozycjePrzekazania != null)
        {
            // The casts require the stored lists to be Serializable implementations such as
            // ArrayList; otherwise a ClassCastException is thrown here.
            outState.putSerializable(kluczListaPozycjiPrzekazan, (Serializable) pozycjePrzekazania);
        }

        if (kodyZaznaczonychKlientow != null)
        {
            outState.putSerializable(kluczKodyZaznaczonychKlientow, (Serializable) kodyZaznaczonychKlientow);
        }

        if (przekazanieKh != null)
        {
            outState.putSerializable(kluczPrzekazanieKh, przekazanieKh);
        }

        if (klient != null)
        {
            outState.putSerializable(kluczKlient, klient);
        }
        outState.putInt(kluczTypSynchro, typSynchro);
    }

    public void
                    pokazDodajNowePrzekazanie() {
        // The tag is set even when the fragment below is already shown, so the saved state still
        // names this screen.
        aktywnyFragmentTag = PrzekazaniaActivity.NOWE_PRZEKAZANIE_TAG;

        if (mamyDwaPaneleWidoku)
        {
            ustawFragmentDodajNowePrzekazanie(R.id.przekazania_prawa);
        }
        else
        {
            ustawFragmentDodajNowePrzekazanie(R.id.przekazania_lewa);
        }
    }

    public void
                    ustawFragmentDodajNowePrzekazanie(int idKontenera) {
        // If the container already holds an add screen nothing happens, so a half-filled form is
        // kept; no back stack entry is added, and onBackPressed handles the way back to the list.
        Fragment f = getSupportFragmentManager().findFragmentById(idKontenera);
        
        if (!(f instanceof DodajNowePrzekazanieFragment))
        {
            DodajNowePrzekazanieFragment dodajPrzekazanieFrag = new DodajNowePrzekazanieFragment();

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            ft.replace(idKontenera, dodajPrzekazanieFrag, NOWE_PRZEKAZANIE_TAG);

            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            ft.commitAllowingStateLoss();

        }
    }


    public void
                    pokazKlienciSzukacz(boolean wielokrotnyWybor) {
        aktywnyFragmentTag = PrzekazaniaActivity.KLIENCI_SZUKACZ_TAG;

        if (mamyDwaPaneleWidoku)
        {
            ustawFragmentKlienciSzukacz(R.id.przekazania_prawa, wielokrotnyWybor);
        }
        else
        {
            ustawFragmentKlienciSzukacz(R.id.przekazania_lewa, wielokrotnyWybor);
        }
    }


    public void
                    ustawFragmentKlienciSzukacz(int idKontenera, boolean wielokrotnyWybor) {
        // An existing search fragment is kept as it is, even if it was created with a different
        // wielokrotnyWybor.
        Fragment f = getSupportFragmentManager().findFragmentById(idKontenera);

        if (!(f instanceof KlienciSzukaczFragment))
        {
            Fragment klienciSzukaczFrag = new KlienciSzukaczFragment();

            Bundle argumenty = new Bundle();
            // The search fragment reads the multiple-selection flag under this argument key.
            argumenty.putBoolean("wielokrotnyWybor", wielokrotnyWybor);
            klienciSzukaczFrag.setArguments(argumenty);

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            ft.replace(idKontenera, klienciSzukaczFrag, KLIENCI_SZUKACZ_TAG);

            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

            // Only in one-pane mode does the search replace the list, so there a back stack entry
            // lets Back restore the previous screen.
            if (!mamyDwaPaneleWidoku)
            {
                ft.addToBackStack(null);
            }
            ft.commitAllowingStateLoss();

        }
    }
    

    public boolean
                    isMamyDwaPaneleWidoku() {
        return mamyDwaPaneleWidoku;
    }

    public void
                    setMamyDwaPaneleWidoku(boolean mamyDwaPaneleWidoku) {
        this.mamyDwaPaneleWidoku = mamyDwaPaneleWidoku;
    }

    public void
                    pokazPrzekazania()
    {
        // Always uses the left container, whatever the layout.
        ustawFragmentPrzekazan(R.id.przekazania_lewa);
        aktywnyFragmentTag = PRZEKAZANIA_WYKAZ_TAG;
    }


    @Override
    public
                    boolean
                    showDialogPodsumowanieSynchronizacji(
                                    List<OpisSynchronizacjiPozycja> podsumowanie,
                                    OpisSynchronizacjiPozycja.Poziom poziom) {
        Log.d(DIALOG_SYNCHRONIZACJA_TAG, "showDialogPodsumowanie");
        boolean pokazPodsumowanie = false;

        // The summary is shown if at least one entry's level is at or below the given level in
        // Poziom's natural order; an empty list never shows it. Example: with entries at the first
        // and third positions of that order and poziom at the second, the first entry qualifies
        // and the dialog is shown.
        if (podsumowanie.size() > 0)
        {

            for (OpisSynchronizacjiPozycja p : podsumowanie)
            {
                if ((p.getPoziom()).compareTo(poziom) <= 0)
                {
                    pokazPodsumowanie = true;
                }
            }
        }

        if (pokazPodsumowanie)
        {
            // A running sync dialog is finished and dismissed first, so the summary takes its
            // place instead of opening on top of it.
            DialogSynchronizacja f = (DialogSynchronizacja) getSupportFragmentManager().findFragmentByTag(DIALOG_SYNCHRONIZACJA_TAG);
            
            if (f != null)
            {
                f.zakonczSynchronizacje();
                f.dismiss();
            }

            DialogPodsumowanieSynchronizacji d = new DialogPodsumowanieSynchronizacji(podsumowanie, poziom);
            d.show(getSupportFragmentManager(), dialogPodsumowanieSynch );

        }
        
        // Tells the caller whether the summary was shown.
        return pokazPodsumowanie;
    }
    

    @Override
    public
                    void
                    onPositiveClickDialogPodsumowanie() {

        // Finds the summary dialog by the tag it was shown with.
        DialogPodsumowanieSynchronizacji f = (DialogPodsumowanieSynchronizacji) getSupportFragmentManager().findFragmentByTag(dialogPodsumowanieSynch);
        f.dismiss();
    }


    @Override
    public void odswiezeniePoSynchronizacji() {

        // Example: after pokazSynchronizacjePrzekazan typSynchro is 2, so the list is reloaded
        // from the database and a new list fragment shows it; after a client-data sync it is 1 and
        // the screen for the stored client is rebuilt.
        if (typSynchro == PRZEKAZANIA_SYNCHRO)
        {
            pobierzPrzekazania();
            pokazPrzekazania();
        }
        else if (typSynchro == DANE_KLIENTA_SYNCHRO)
        {
            pokazDaneKlienta(klient);
        }
        else
        {
            Log.w(TAG, "odswiezeniePoSynchronizacji, typSynchro poza wartosciami");
        }
    }
    

    /**
     * Gives the fragments access to the activity's menu inflater.
     */
    public MenuInflater pobierzMenuInflater() {
        return getMenuInflater();
    }


    /**
     * Picking a single client has no effect on this screen; only multiple selection is handled.
     */
    @Override
    public void onWybranoKlientaListener(KlientInterface klient, boolean jedenKlient,
                    boolean automatycznePrzejscie) {
        // do nothing

    }


    @Override
    public void onWybranoWieluListener(List<KlientInterface> wybraniKlienci) {
        // The chosen clients are stored on the transfer being built before the add screen opens,
        // so that screen can read them through getPrzekazanieKh.
        przekazanieKh.setListaKlientowDoPrzekazania(wybraniKlienci);

        pokazDodajNowePrzekazanie();
    }

    public LinkedHashMap<String, Integer> 
                    getPrzedstawiciele() {
        // Starts as an empty map, so callers get an empty map rather than null when the query
        // fails.
        LinkedHashMap<String, Integer> przedsatwiciele = new LinkedHashMap<String, Integer>();

        try
        {
            przedsatwiciele = przekazaniaDAO.getPrzedstawiciele();
        }
        catch (BazaSqlException e)
        {
            e.printStackTrace();
        }
        return przedsatwiciele;

    }
    

    public void
                    setPrzekazanieKh(PrzekazanieKH przekazanieKh) {
        this.przekazanieKh = przekazanieKh;
    }

    public PrzekazanieKH
                    getPrzekazanieKh() {
        return przekazanieKh;
    }

    public void
                    zapiszPrzekazanie(PrzekazanieKH przekazanie) {
        // Only saves through the DAO; pozycjePrzekazania is not reloaded, so callers use
        // pobierzPrzekazania to see the change.
        przekazaniaDAO.zapiszPrzekazanie(przekazanie);
    }

    public void
                    usunPrzekazanie(WyborPrzekazaniaPozycja przekazanie) {
        // Removes the transfer together with its clients through the DAO; the in-memory list is
        // left unchanged.
        przekazaniaDAO.usunPrzekazanieZKlientami(przekazanie);
    }

    public List<Integer> 
                    getKodyKlientowZPrzekazania(WyborPrzekazaniaPozycja p) {
        // Collects the client codes in list order and keeps duplicates; an empty client list gives
        // an empty result. The item's client list must not be null, which holds for items built
        // with the full constructor.
        List<Integer> result = new ArrayList<Integer>();
        for (KlientInterface klient : p.getListaKlientow())
        {
            result.add(klient.getKod());
        }

        return result;

    }

    public void
                    pobierzPrzekazania() {

        try
        {
            // Replaces the field with a fresh query, and on a database error the old list stays;
            // callers show the list fragment again afterwards so it picks up the new list.
            pozycjePrzekazania = przekazaniaDAO.getWyborPrzekazanPozycje();
        }
        catch (BazaSqlException e)
        {
            e.printStackTrace();
        }
    }
    

    public void
                    setPozycjePrzekazania(List<WyborPrzekazaniaPozycja> pozycjePrzekazania) {
        this.pozycjePrzekazania = pozycjePrzekazania;
    }


    public List<WyborPrzekazaniaPozycja> getPozycjePrzekazania() {
        return pozycjePrzekazania;
    }


    public void setKodyZaznaczonychKlientow(List<Integer> kodyZaznaczonychKlientow) {
        this.kodyZaznaczonychKlientow = kodyZaznaczonychKlientow;
    }

    @Override
    public List<Integer> 
                    getKodyZaznaczonychKlientow() {
        return kodyZaznaczonychKlientow;
    }


    @Override
    public String getNazwaKlasyDocelowej() {
        // do nothing
        return null;
    }

    public void
                    pokazSynchronizacjePrzekazan()
    {
        // The tag check stops a second sync dialog from opening while one is showing.
        if (getSupportFragmentManager().findFragmentByTag(PrzekazaniaActivity.DIALOG_SYNCHRONIZACJA_TAG) == null)
        {
            // Set before the dialog starts, so that odswiezeniePoSynchronizacji afterwards reloads
            // the transfer list.
            typSynchro = PRZEKAZANIA_SYNCHRO;

            DialogFragment dialogFragment = new DialogSynchronizacja();

            Bundle args = new Bundle();

            // The dialog receives the sync class by its fully qualified name under
            // klasa_synchronizacji.
            args.putString("klasa_synchronizacji", "pl.fenvidor.pm.android.tmobiz.przekazania.PrzekazaniaSynchronizacja");
            dialogFragment.setArguments(args);
            Log.d(DIALOG_SYNCHRONIZACJA_TAG, "pokazSynchronizacje, klasaSynchro: " + dialogFragment.getArguments().getString("klasa_synchronizacji"));
            dialogFragment.show(getSupportFragmentManager(), PrzekazaniaActivity.DIALOG_SYNCHRONIZACJA_TAG);
        }
    }
    

    private
                    void
                    ustawFragmentDaneKlienta(int idKontenera, KlientInterface klient)
    {
        // A new client-data fragment is always placed, with the client under the klient argument;
        // it is added without a tag, so findFragmentByTag cannot find it.
        Fragment daneKlientaFrag = new DaneKlientaFragment();

        Bundle args = new Bundle();
        args.putSerializable("klient", klient);
        daneKlientaFrag.setArguments(args);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(idKontenera, daneKlientaFrag);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

        // As with the search, only one-pane mode adds a back stack entry.
        if (!mamyDwaPaneleWidoku)
        {
            ft.addToBackStack(null);
        }

        // Like the other transactions this allows state loss, so it can run after the state has
        // been saved.
        ft.commitAllowingStateLoss();
    }
    

    public void
                    pokazDaneKlienta(KlientInterface klient)
    {
        // The client is stored so a later client-data sync can rebuild this screen for it.
        if (this.klient == null || this.klient != klient)
        {
            this.klient = klient;
        }

        if (mamyDwaPaneleWidoku)
        {
            ustawFragmentDaneKlienta(R.id.przekazania_prawa, klient);
        }
        else
        {
            ustawFragmentDaneKlienta(R.id.przekazania_lewa, klient);
        }
        
        aktywnyFragmentTag = DANE_KLIENTA_TAG;
    }
    
    
    @Override
    public
                    void
                    pokazSynchronizacjeDaneKlienta()
    {
        if (getSupportFragmentManager()
                                        .findFragmentByTag(
                                                        PrzekazaniaActivity.DIALOG_SYNCHRONIZACJA_TAG) == null)
        {
            // Marks a client-data sync, so the refresh afterwards shows the stored client again;
            // this dialog gets the sync blocks from DaneKlientaFragment instead of a class name.
            typSynchro = DANE_KLIENTA_SYNCHRO;
            List<String> blokiSynchroStr = DaneKlientaFragment.getBlokiSynchroStr();

            DialogFragment dialogFragment = new DialogSynchronizacja();

            Bundle args = new Bundle();
            args.putSerializable("blokiSynchroList", (Serializable) blokiSynchroStr);
            dialogFragment.setArguments(args);
            dialogFragment.show(getSupportFragmentManager(), PrzekazaniaActivity.DIALOG_SYNCHRONIZACJA_TAG);
        }
    }
}
