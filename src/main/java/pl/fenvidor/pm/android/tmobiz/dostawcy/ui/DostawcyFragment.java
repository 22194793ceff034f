/*
 * Shows a list of suppliers for the client passed in the fragment's arguments and hands the
 * supplier the user taps back to the hosting activity. onAttach requires the activity to implement
 * OnWybranoDostawceListener. onCreateView takes the database from the application and picks the
 * list layout or an error layout. After the activity is created, inicjujKontrolki reads the
 * client, ustawDane loads that client's suppliers through DostawcaAdm into a ListObjectAdapter,
 * and item clicks go to the listener.
 */
package pl.fenvidor.pm.android.tmobiz.dostawcy.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.dostawcy.Dostawca;
import pl.fenvidor.pm.android.tmobiz.dostawcy.DostawcaAdm;
import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.adaptery.ListObjectAdapter;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.klienci.KlientInterface;
import pl.fenvidor.pm.base.android.utils.Komunikaty;

public class DostawcyFragment extends Fragment implements Serializable{
  /** tag logow */
  private static final String TAG = "DostawcyActivity"; // NON-NLS-1
  private static final long serialVersionUID = 8716724859576003707L;
  /**
   * Read from the application in onCreateView; when it is null, the error layout is inflated
   * instead of the supplier list.
   */
  private BazaInterface baza;
  private KlientInterface klient;
  /**
   * Set in onAttach; it receives each supplier the user picks from the list.
   */
  private OnWybranoDostawceListener mListener;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    final View widok;
    // pobranie interface aplikacji
    baza=((PmApplicationInterface) getActivity().getApplication()).getBaza();

    if (baza == null) {
      widok = inflater.inflate(R.layout.blad_bazy, container, false);
    } else {
      widok = inflater.inflate(R.layout.f_dostawcy_kh, container, false);
    }
    return widok;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    inicjujKontrolki();
  }

  /**
   * Interfejs do komunikacji z activity.
   *
   */
  public interface OnWybranoDostawceListener{
    void onWybranoDostawceListener(Dostawca dostawca);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    try {
      // If the activity does not implement the interface, the cast fails and is rethrown with a
      // message naming the activity, so the fragment cannot attach to such an activity.
      mListener=(OnWybranoDostawceListener) activity;

    } catch (ClassCastException e) {
      throw new ClassCastException(activity.toString()
        + " musi implementowac OnWybranoDostawceListener"); // NON-NLS
    }
  }

  private void inicjujKontrolki() {
    ListView listView = (ListView)getActivity().findViewById(R.id.dostawcy_kh_ListViewDostawcy);
    // When the activity holds no such list, this returns before the arguments are read or any data
    // is loaded.
    if (listView == null) {
      return;
    }
    // The client is handed in the arguments under "klient", as on the other client screens.
    klient = (KlientInterface) getArguments().getSerializable("klient");
    // This must run after klient is set, because ustawDane passes klient to getDostawcyKlienta.
    ustawDane();
    
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position,
          long id) {
        // The item at the tapped position is the Dostawca from the list given to the adapter.
        Dostawca dst = (Dostawca) listView.getItemAtPosition(position);
        mListener.onWybranoDostawceListener(dst);
      }});
  }

  /**
   * Uzupelnia liste danymi.
   */
  private void ustawDane() {
    // tworzenie adaptera listy z danymi
    List<Dostawca> dostawcy = null;
    try {
      DostawcaAdm ad = new DostawcaAdm(baza);
      dostawcy = ad.getDostawcyKlienta(klient);
      
    } catch (final BazaSqlException e) {
      // On a database error an empty list replaces the result, so the adapter is still set and the
      // list shows no rows, and an error message is shown.
      Log.e(TAG, "ustawDane", e); // NON-NLS

      // nastapil blad podczas pobierania danych z bazy
      // utworzenie nowej zawierajacej 0 obiektow
      dostawcy = new ArrayList<Dostawca>();

      // wyswietlenie komunikatu
      Komunikaty.blad(getActivity(), R.string.dost_pob_blad);
    }
    // pobranie listy do wyswietlenia danych
    final ListView lista = (ListView) getActivity().findViewById(R.id.dostawcy_kh_ListViewDostawcy);
    // ustawienie danych w liscie
    // utworzenie mapowania
    final int[] komponentyWidoku = { R.id.dostawcy_kh_pozycja_TextViewDstNazwa };
    // This array is paired by index with komponentyWidoku, so the result of getNazwa fills the
    // name text view in each row.
    final String[] etykietyGetterow = { "getNazwa" }; // NON-NLS
    // utworzenie adaptera
    final ListObjectAdapter adapter = new ListObjectAdapter(getActivity(),
        R.layout.dostawcy_kh_pozycja, dostawcy,
        komponentyWidoku, etykietyGetterow);
    // ustawienie adaptera w liscie
    lista.setAdapter(adapter);
  }

}
