/*
 * Lets the user pick a target day and copy a list of Trasowka entries from a source day onto it,
 * optionally together with their attached activities. onCreate reads the source date and the list
 * from the fragment arguments and builds the formatter and DAO, so it must run before onCreateView
 * and the listeners, which use them. The picked date and the checkbox flag live in fields and
 * survive recreation through onSaveInstanceState. Each picked date goes through ustawWidok, which
 * enables or disables OK and shows a reason. OK first deletes the target day's entries and then
 * copies the source ones, using the hosting TrasowkiActivity.
 */
package pl.fenvidor.pm.android.tmobiz.trasowki.ui;

import android.app.DatePickerDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Date;
import java.util.List;

import pl.fenvidor.pm.android.tmobiz.utils.Formatowanie;
import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.R;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.trasowki.Trasowka;
import pl.fenvidor.pm.base.android.trasowki.TrasowkiDAO;
import pl.fenvidor.pm.base.android.ui.utils.Kalendarz;

/**
 * Dialog do przepisywania trasówek miedzy dniami
 * 
 */
public class DialogPrzepisaniePlanu extends DialogFragment {
	/**
	 * Entries that OK copies, read from the arguments in onCreate; this field is not written to
	 * the saved state.
	 */
	private List<Trasowka> listaTrasowekDoPrzepisania;
	/**
	 * Source day, shown in the header and compared against the target so that copying onto the
	 * same day is refused.
	 */
	private Date dataPlanuPrzenoszonego;
	/**
	 * Shows the picked date or a red placeholder; tapping it opens the date picker.
	 */
	private EditText dataStr;
	private TextView textinfo;
	private CheckBox checkCzynnosci;
	private Button buttonOk;
	private TrasowkiDAO trasowkiDAO;
	private BazaInterface baza;
	private Formatowanie formatowanie;
	View widok;
	// klucze uzywane w celu zapisywania/przywracania stanu
		private final String kluczPrzenoszenieCzynnosci = "przeniescZCzynnosciami";
		private final String kluczNowaData = "nowaData";
	/**
	 * czy przenoszenie z załączonymi czynnościami
	 */
	private boolean przeniescZCzynnosciami;
	/**
	 * Target day; stays null until the user picks one or it is restored, and while it is null OK
	 * stays disabled.
	 */
	Date nowaData;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated with no parent, so the dialog width is set by hand below instead of
		// coming from the container.
		widok = inflater.inflate(
				pl.fenvidor.pm.android.fmobiz.R.layout.trasowki_dialog_przepisz_plan, null);
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// For example, on a large screen 1280 px wide in landscape the minimum width is
		// 1280*40/100 = 512 px. Portrait uses 60% and other screen sizes use 80%. A large screen
		// in neither orientation gets no minimum.
		LinearLayout l = (LinearLayout) widok.findViewById(pl.fenvidor.pm.android.fmobiz.R.id.trasowki_dialog_przepiszPlan_calosc);
				// Ustawienie minimalnej szerokości LinearLayout zależnie od rozmiaru i orientacji ekranu
				if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
					// rozmiar ekranu - large
					if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
						// orientacja ekranu - landscape
						l.setMinimumWidth(metrics.widthPixels * 40 / 100);
					} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
						// orientacja ekranu - portrait
						l.setMinimumWidth(metrics.widthPixels * 60 / 100);
					}
				} else {
					// inny rozmiar ekranu
					l.setMinimumWidth(metrics.widthPixels * 80 / 100);
				}
		((TextView) widok.findViewById(pl.fenvidor.pm.android.fmobiz.R.id.trasowki_dialog_przepiszPlan_TextNaglowek))
				.setText(getResources().getString(pl.fenvidor.pm.android.fmobiz.R.string.trasowki_dialog_przepisz_plan_przenoszenie_z_dnia,formatowanie.dateToStr(dataPlanuPrzenoszonego)));
		// These views are kept in fields because the listeners and ustawWidok change them later.
		textinfo=(TextView) widok.findViewById(pl.fenvidor.pm.android.fmobiz.R.id.trasowki_dialog_przepiszPlan_TextViewInfo);
		buttonOk=(Button) widok.findViewById(pl.fenvidor.pm.android.fmobiz.R.id.trasowki_dialog_przepiszPlan_ButtonOK);
		dataStr=(EditText) widok.findViewById(pl.fenvidor.pm.android.fmobiz.R.id.trasowki_dialog_przepiszPlan_Data);
		checkCzynnosci=(CheckBox) widok.findViewById(pl.fenvidor.pm.android.fmobiz.R.id.trasowki_dialog_przepiszPlan_CheckBoxZCzynnosciami);
		
		//ustawienie formatki jak jest nowa data
		if (nowaData != null) {
			// A date restored from saved state is shown in black and OK starts enabled; the
			// ustawWidok call below can disable it again.
			dataStr.setText(formatowanie.dateToStr(nowaData));
			dataStr.setTextColor(getResources().getColor(R.color.czarny));
			buttonOk.setEnabled(true);
		} else {
			// With no date yet, the field shows a red prompt and OK cannot be pressed.
			dataStr.setTextColor(getResources().getColor(pl.fenvidor.pm.android.fmobiz.R.color.czerwony));
			dataStr.setText("wybierz");
			buttonOk.setEnabled(false);
		}
		
		dataStr.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The picker opens on the date already chosen, or on tomorrow if none is set.
				wyborDatyDo(nowaData != null ? nowaData : Kalendarz
						.nastepnyDzien(new Date()));
			}
		});
		buttonOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//najpierw usuwam wszystkie plany w wybranym dniu
				
				for (Trasowka trasowka : ((TrasowkiActivity)getActivity()).trasowkiZDnia(nowaData)) {
					// Every entry the activity reports for the target day is deleted along with
					// its activities before anything is copied, so the day ends up holding only
					// the copied entries.
					trasowkiDAO.usunTrasowkeZCzynnosciami(trasowka);
				}
				//a teraz przenosze
				for (Trasowka t : listaTrasowekDoPrzepisania) {
					// Each source entry is copied to the target day, bringing its activities only
					// when the checkbox flag is set.
					trasowkiDAO.przepiszTrasowke(t, nowaData,przeniescZCzynnosciami);

				}
				
				((TrasowkiActivity) getActivity()).zamknijDialogPrzepisaniePlanu();
				((TrasowkiActivity) getActivity()).pobierzTrasowkiCzynnosciDane();
			}
		});
		Button buttonAnuluj=(Button) widok.findViewById(pl.fenvidor.pm.android.fmobiz.R.id.trasowki_dialog_przepiszPlan_ButtonAnuluj);
		buttonAnuluj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				((TrasowkiActivity) getActivity()).zamknijDialogPrzepisaniePlanu();
				
			}
		});
		 // The checkbox starts from the flag, and each click flips the flag instead of reading
		 // isChecked, so the two stay in step only because they start equal.
		 checkCzynnosci.setChecked(przeniescZCzynnosciami);
		 checkCzynnosci.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				przeniescZCzynnosciami=!przeniescZCzynnosciami;
			}
		});
		// Runs after the views are wired so that a restored date is checked again; with no date it
		// changes nothing.
		ustawWidok();
		getDialog().setTitle(pl.fenvidor.pm.android.fmobiz.R.string.trasowki_dialog_przepisz_plan_tytul);
		return widok;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Formatter, database and DAO are built here because onCreateView and the click handlers
		// rely on them.
		formatowanie=new Formatowanie(getActivity());
		baza = ((PmApplicationInterface) getActivity().getApplication()).getBaza();
		trasowkiDAO = new TrasowkiDAO(getActivity(), baza);
		przeniescZCzynnosciami = true;
	    // These argument keys must match the ones the caller used, spelled exactly as they stand;
	    // both values are cast without a check.
	    dataPlanuPrzenoszonego=(Date) getArguments().getSerializable("dataPlanuDoPrzeniesiena");
		listaTrasowekDoPrzepisania = (List<Trasowka>) getArguments().getSerializable("listaTrasowekDoPrzeniesiena");
		setStyle(STYLE_NORMAL, android.R.style.Theme_Dialog);
		// A saved flag takes priority; otherwise copying with activities defaults to on.
		if ((savedInstanceState != null)
				&& (savedInstanceState.containsKey(kluczPrzenoszenieCzynnosci))) {
			
			przeniescZCzynnosciami = (Boolean) savedInstanceState
					.getSerializable(kluczPrzenoszenieCzynnosci);
		} else {
			
			przeniescZCzynnosciami = true;
		}
		// The date is restored only if one was saved, so a dialog closed without a choice comes
		// back empty.
		if ((savedInstanceState != null)
				&& savedInstanceState.containsKey(kluczNowaData)) {
			nowaData = (Date) savedInstanceState.getSerializable(kluczNowaData);
		}
	}
	
	

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The flag is always saved, but the date only once chosen, which matches the containsKey
		// checks in onCreate.
		outState.putSerializable(kluczPrzenoszenieCzynnosci, przeniescZCzynnosciami);
		if (nowaData != null) {
			outState.putSerializable(kluczNowaData, nowaData);
		}
		super.onSaveInstanceState(outState);
	}



	private void wyborDatyDo(Date data){		
		// Date.getYear counts from 1900, so adding 1900 gives the calendar year the picker
		// expects. The month is zero-based on both sides and is passed unchanged.
		DatePickerDialog dial = new DatePickerDialog(getActivity(), mDateSetListener, data.getYear()+1900,  data.getMonth(), data.getDate());
		dial.show();
	}
	
	/**
	 * Checks the target date in order: earlier than tomorrow, same day as the source, has accepted
	 * tasks, or has other tasks. The first check that matches sets the message and the OK state.
	 */
	private void ustawWidok(){
		//warunki aby przenoszenie trasówki odbyło sie
		Date dataJutro=Kalendarz.poczatekDnia(Kalendarz.nastepnyDzien(new Date()));
		if(nowaData!=null){
			if(nowaData.before(dataJutro)){
				//nie mozna przenieśc trasówki wcześniej niż jutro
				textinfo.setVisibility(View.VISIBLE);
				textinfo.setText(getResources().getString(pl.fenvidor.pm.android.fmobiz.R.string.trasowki_dialog_przepisz_plan_data_wczesniejsza));
				buttonOk.setEnabled(false);
				
			}else{
				//data jest ok
				List<Trasowka> trasowkiZDnia=((TrasowkiActivity)getActivity()).trasowkiZDnia(nowaData); //czy są juz jakies trasówki
				// A target on the source's own day is refused even though it passes the tomorrow
				// check.
				if(Kalendarz.tenSamDzien(nowaData, dataPlanuPrzenoszonego)){
					//nie mozna przenieść do tego samego dnia
					textinfo.setVisibility(View.VISIBLE);
					textinfo.setText(getResources().getString(pl.fenvidor.pm.android.fmobiz.R.string.trasowki_dialog_przepisz_plan_ten_sam_dzien));
					buttonOk.setEnabled(false);
					
					
				}else if (trasowkiDAO.saZadaniaZaakceptowaneWDniu(trasowkiZDnia, nowaData)){
					//czy sa zadania zaakceptowane
					textinfo.setVisibility(View.VISIBLE);
					// Accepted tasks on the target day block the copy, since OK would delete them.
					textinfo.setText(getResources().getString(pl.fenvidor.pm.android.fmobiz.R.string.trasowki_dialog_przepisz_plan_sa_zaakceptowane));
					buttonOk.setEnabled(false);
				}  else if (trasowkiDAO.saZadaniaWDniu(trasowkiZDnia,nowaData)){
					//czy sa zadania w danym dniu
					textinfo.setVisibility(View.VISIBLE);
					// Other existing entries only trigger a warning that they will be replaced; OK
					// stays enabled.
					textinfo.setText(getResources().getString(pl.fenvidor.pm.android.fmobiz.R.string.trasowki_dialog_przepisz_plan_zastapic_plan));
					buttonOk.setEnabled(true);
				}
				 else{//można przenieść
					// No conflicts, so the message is hidden and OK is allowed.
					textinfo.setVisibility(View.GONE);
					buttonOk.setEnabled(true);
				}
	
			}
	
			
		}
	}
	private final DatePickerDialog.OnDateSetListener mDateSetListener=new DatePickerDialog.OnDateSetListener() {
		
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// The deprecated constructor takes year minus 1900 and gives local midnight, so the
			// value lines up with the start-of-day comparison in ustawWidok.
			nowaData=new Date(year-1900,monthOfYear, dayOfMonth);
			dataStr.setText(formatowanie.dateToStr(nowaData));
			dataStr.setTextColor(getResources().getColor(R.color.czarny));
			// OK is not enabled here directly; ustawWidok decides whether the new date is
			// acceptable.
			ustawWidok();
		}
	};
}
