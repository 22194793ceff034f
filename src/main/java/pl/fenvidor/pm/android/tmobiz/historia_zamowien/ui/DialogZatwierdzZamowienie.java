/*
 * Lets the user approve or reject an order awaiting confirmation, taken from the arguments under
 * "zamowienieDoZatwierdzenia". onCreate builds the three DAOs on the application database.
 * onCreateView fills the delivery-date and rejection-reason spinners and wires the radio buttons
 * so that only the spinner for the chosen option is enabled. OK writes the decision into the order
 * and saves it. Unless saving failed, it then has HistZamActivity refresh its list and closes;
 * Cancel only closes.
 */
package pl.fenvidor.pm.android.tmobiz.historia_zamowien.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.utils.Formatowanie;
import pl.fenvidor.pm.android.tmobiz.zamowienia.DefinicjeDAO;
import pl.fenvidor.pm.android.tmobiz.zamowienia.OkienkaCzasoweDAO;
import pl.fenvidor.pm.android.tmobiz.zamowienia.Zamowienie;
import pl.fenvidor.pm.android.tmobiz.zamowienia.ZamowienieDAO;
import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.ui.utils.Kalendarz;
import pl.fenvidor.pm.base.android.utils.DBUtils;

public class DialogZatwierdzZamowienie extends DialogFragment{

	View widok;

	RadioButton radioZatwierdz;
	RadioButton radioOdrzuc;

	Spinner nowyTerminSpinner;
	Spinner komentarzSpinner;

	String[] listaPowodow;
	List<String> listaTerminow;

	OkienkaCzasoweDAO okienkaCzasoweDao;
	DefinicjeDAO definicjeDao;
	ZamowienieDAO zamowienieDao;

	private Zamowienie zamowienie;

	/**
	 * Set by zatwierdzLubOdrzucZamowienie and read by the OK handler right after the call; it is
	 * reset to false before each save, so an earlier failure does not block a retry.
	 */
	private boolean bladZapisu;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		widok = inflater.inflate(R.layout.hist_zam_zatwierdzanie_zamowien_dialog, null);

		radioZatwierdz = (RadioButton) widok.findViewById(R.id.hist_zam_zatwierdzanie_zamowien_radio_zatwierdz);
		radioOdrzuc    = (RadioButton) widok.findViewById(R.id.hist_zam_zatwierdzanie_zamowien_radio_odrzuc);

		nowyTerminSpinner = (Spinner) widok.findViewById(R.id.hist_zam_zatwierdzanie_zamowien_spinner_Termin);
		komentarzSpinner  = (Spinner) widok.findViewById(R.id.hist_zam_zatwierdzanie_zamowien_spinner_Komentarz);

		// pobieranie i ustawienie list na spinerach
		pobierzDaneDoSpinerow();

		// Approve is checked before the listener is attached at the lines below, so the listener
		// does not run for it and the reason spinner is disabled by hand here.
		radioZatwierdz.setChecked(true);
		komentarzSpinner.setEnabled(false);

		((Button) widok.findViewById(R.id.hist_zam_zatwierdzanie_zamowien_ButtonAnuluj)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		((Button) widok.findViewById(R.id.hist_zam_zatwierdzanie_zamowien_ButtonOk)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				zatwierdzLubOdrzucZamowienie(zamowienie);
				// After a failed save the dialog stays open; the order object has already been
				// changed by zatwierdzLubOdrzucZamowienie.
				if (bladZapisu)
					return;
				((HistZamActivity)getActivity()).pokazZamowienia();
				dismiss();
			}
		});


		CompoundButton.OnCheckedChangeListener myOptionOnClickListener = new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged( CompoundButton buttonView, boolean isChecked) {
				// Disabling both spinners and then enabling by checked state gives the same result
				// whichever radio button fired the change.
				komentarzSpinner.setEnabled(false);
				nowyTerminSpinner.setEnabled(false);

				if (radioOdrzuc.isChecked())
					komentarzSpinner.setEnabled(true);
				if (radioZatwierdz.isChecked())
					nowyTerminSpinner.setEnabled(true);

			}
		};

		radioOdrzuc   .setOnCheckedChangeListener(myOptionOnClickListener);
		radioZatwierdz.setOnCheckedChangeListener(myOptionOnClickListener);


		getDialog().setTitle(R.string.hist_zam_zatwierdzanie_zamowien_tytul);

		return widok;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate runs before onCreateView, so the order and the DAOs are ready when
		// pobierzDaneDoSpinerow uses them.
		this.zamowienie = (Zamowienie) getArguments().getSerializable("zamowienieDoZatwierdzenia");

		okienkaCzasoweDao = new OkienkaCzasoweDAO(getActivity(), ((PmApplicationInterface)getActivity().getApplication()).getBaza());
		definicjeDao      = new DefinicjeDAO     (getActivity(), ((PmApplicationInterface)getActivity().getApplication()).getBaza());
		zamowienieDao     = new ZamowienieDAO    (getActivity(), ((PmApplicationInterface)getActivity().getApplication()).getBaza());

		setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Dialog);
	}

	private void pobierzDaneDoSpinerow() {
		try {
			listaPowodow = definicjeDao.getPowodyOdrzuceniaZam();
			listaTerminow = okienkaCzasoweDao.getTerminyDostawZamowieniaDoPotwierdzenia(zamowienie);
			// With no delivery windows the spinner offers the next seven days. If BazaSqlException
			// is thrown, a list still missing is replaced with an empty one or the next seven days.
			if(listaTerminow.size() == 0)
				listaTerminow = getKolejneSiedemDni();
		} catch (BazaSqlException e) {
			e.printStackTrace();
			if (listaPowodow == null)
				listaPowodow = new String[0];
			if (listaTerminow == null)
				listaTerminow = getKolejneSiedemDni();
		}

		// adapter listy powodów odrzucenia
		ArrayAdapter<String> adapterPowodow = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, listaPowodow);
		adapterPowodow.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		komentarzSpinner.setAdapter(adapterPowodow);

		// adapter listy terminów dostawy
		ArrayAdapter<String> adapterTerminow = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, listaTerminow);
		adapterTerminow.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		nowyTerminSpinner.setAdapter(adapterTerminow);

	}

	/**
	 * Advances the date before adding it, so today is left out: starting on day N the list holds
	 * days N+1 to N+7, each formatted with dateBDToStr.
	 */
	private List<String> getKolejneSiedemDni() {

		List<String> res = new ArrayList<String>();

		Formatowanie f = new Formatowanie(getActivity());

		Date d = Calendar.getInstance().getTime();
		for (int i=0;i<7;i++){
			d = Kalendarz.nastepnyDzien(d);
			res.add(f.dateBDToStr(d));
		}

		return res;

	}

	/**
	 * Mutates the passed order. Approving sets only the status and delivery date, and rejecting
	 * sets only the status and comment. A database error is printed and shown, and the caller
	 * then keeps the dialog open.
	 */
	private void zatwierdzLubOdrzucZamowienie(Zamowienie zamowienie) {
		if (radioZatwierdz.isChecked()) {
			zamowienie.setZatw_nowy_status("0101");
			// The selected spinner text is parsed back with DBUtils.strToDateDB, so every entry in
			// listaTerminow must be in a format that method accepts.
			zamowienie.setZatw_termin_realizacji(DBUtils.strToDateDB((String) nowyTerminSpinner.getSelectedItem()));
		} else {
			zamowienie.setZatw_nowy_status("0104");
			zamowienie.setZatw_komentarz((String) komentarzSpinner.getSelectedItem());
		}
		try {
			bladZapisu = false;
			zamowienieDao.zatwierdzZamowienie(zamowienie);
		} catch (BazaSqlException e) {
			bladZapisu = true;
			e.printStackTrace();
			Toast.makeText(getActivity(), "Nie udało się zapisać zamówienia", Toast.LENGTH_LONG).show();
		}
	}
}
