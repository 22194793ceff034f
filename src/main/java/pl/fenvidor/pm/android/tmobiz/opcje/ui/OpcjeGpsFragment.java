/*
 * Lets the user view and change the GPS wait time kept in the configuration store.
 * onActivityCreated runs after onCreateView has set widok. It finds the field and buttons, writes
 * the default 120 when the key is missing, then shows the stored value. OK saves the field's text
 * and leaves the screen; cancel only leaves.
 */
package pl.fenvidor.pm.android.tmobiz.opcje.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.konfiguracja.KonfiguracjaDAO;

public class OpcjeGpsFragment extends Fragment {
	View widok;
	/**
	 * Key under which the wait time is stored in KonfiguracjaDAO.
	 */
	public static final String CZAS_OCZEKIWANIA_KONF = "gps_czas_oczekiwania";
	private final static int CZAS_OCZEKIWANIA = 120;
	private EditText edCzasOczekiwania;
	private Button btnOk;
	private Button btnAnuluj;
	private KonfiguracjaDAO konfiguracja;
	private BazaInterface baza;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
			Bundle savedInstanceState) {
		this.widok= inflater.inflate(
				R.layout.opcje_gps, null);
		return this.widok;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		edCzasOczekiwania = (EditText) widok.findViewById(R.id.opcje_gps_EditTextCzasOczekiwania);
		btnOk = (Button) widok.findViewById(R.id.przyciski_ok_anuluj_ButtonAkcjaOK);
		btnAnuluj = (Button) widok.findViewById(R.id.przyciski_ok_anuluj_ButtonAkcjaAnuluj);
		baza = ((PmApplicationInterface) getActivity().getApplication())
				.getBaza();		
		konfiguracja = new KonfiguracjaDAO(baza);
		
		//Jeśli czas oczekiwania nie istnieje w konfiguracji to tworzony jest nowy zdefiniowany domyślny
		String czasOczekiwaniaKonf = konfiguracja.getParametr(CZAS_OCZEKIWANIA_KONF);
		// Only a null result counts as missing, so a value that is already stored is never
		// overwritten here.
		if(czasOczekiwaniaKonf == null){
			konfiguracja.setParametr(CZAS_OCZEKIWANIA_KONF, String.valueOf(CZAS_OCZEKIWANIA));
		}
		
		edCzasOczekiwania.setText(konfiguracja.getParametr(CZAS_OCZEKIWANIA_KONF));
		
		
		btnAnuluj.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();				
			}
		});
		
		btnOk.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The text is stored as typed, with no conversion to a number, and then the screen
				// closes.
				konfiguracja.setParametr(CZAS_OCZEKIWANIA_KONF, edCzasOczekiwania.getText().toString());
				getActivity().onBackPressed();				
			}
		});
	}	
}
