/*
 * Shows the transfer entries kept by PrzekazaniaActivity, together with controls that start a sync
 * or a new transfer. onCreateView inflates the layout, and onActivityCreated then takes the
 * activity's entry list and database, binds them to the list adapter and wires the buttons. Each
 * button calls back into the activity. The fragment keeps no data of its own, so a changed list in
 * the activity only appears when the activity places a new instance.
 */
package pl.fenvidor.pm.android.tmobiz.przekazania.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.przekazania.PrzekazanieKH;
import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.ui.utils.SzukaczKonfiguracja;

public class PrzekazaniaFragment extends Fragment {
    private static final String TAG = "PrzekazaniaFragment";

    ListView listaViewPrzekazan;
    PrzekazaniaActivity przekazaniaActivity;
    List<WyborPrzekazaniaPozycja> przekazania;
    private PozycjePrzekazanListAdapter pozycjePrzekazanListAdapter;
    private BazaInterface baza;


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The host must be a PrzekazaniaActivity, or this cast throws.
        przekazaniaActivity = (PrzekazaniaActivity) getActivity();
        baza = ((PmApplicationInterface) getActivity().getApplication()).getBaza();
        // This is the activity's own list object, which is null if the database read failed there.
        przekazania = przekazaniaActivity.getPozycjePrzekazania();

        View v = getView();

        listaViewPrzekazan = (ListView) v.findViewById(R.id.przekazania_ListViewPrzekazania);
        pozycjePrzekazanListAdapter = new PozycjePrzekazanListAdapter(przekazania, getActivity(), baza, przekazaniaActivity);
        listaViewPrzekazan.setAdapter(pozycjePrzekazanListAdapter);


        ViewGroup szukaczWidok = (ViewGroup) v.findViewById(pl.fenvidor.pm.base.android.R.id.szukacz_LinearLayout);
        SzukaczKonfiguracja szukaczKonfiguracja = new SzukaczKonfiguracja(szukaczWidok);

        // Only the home and sync controls of the search bar are switched on.
        szukaczKonfiguracja.konfigurujSzukacz(SzukaczKonfiguracja.WIDOKI_SZUKACZA.HOME, SzukaczKonfiguracja.WIDOKI_SZUKACZA.SYNCHRONIZUJ);

        szukaczWidok.findViewById(R.id.szukacz_ImageButtonHome).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // Home closes the whole activity, not just this screen.
                        getActivity().finish();
                }
        });
        
        ImageButton butSynchro = (ImageButton) szukaczWidok.findViewById(R.id.szukacz_ImageButtonSynchronizacja);
        butSynchro.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                ( (PrzekazaniaActivity) getActivity()).pokazSynchronizacjePrzekazan();        
                        }
               
        });
        
        
        Button nowePrzekazanie = (Button) v.findViewById(R.id.przekazania_ButtonNowePrzekazanie);

        nowePrzekazanie.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                        // Starts from a blank transfer and no ticked clients, so nothing from an
                        // earlier add screen is carried over.
                        przekazaniaActivity.setPrzekazanieKh(new PrzekazanieKH(null, null, null, null));
                        przekazaniaActivity.setKodyZaznaczonychKlientow(new ArrayList<Integer>());
                        przekazaniaActivity.pokazDodajNowePrzekazanie();

                }
        });
                
        Log.d("TrasowkiActivity", "onActivityCreated koniec");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                    Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");

        // Inflated without a parent, so the root does not get its layout parameters from the
        // container; the fragment manager attaches the view itself.
        View v = inflater.inflate(R.layout.f_przekazania, null);
        return v;
    }
}
