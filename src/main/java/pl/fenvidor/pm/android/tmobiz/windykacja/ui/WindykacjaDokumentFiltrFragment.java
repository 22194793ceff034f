/*
 * Lets the user build a document filter from a date mode (last N days, a single day, a from–to
 * range or all), a search text and an AND/OR flag. onCreateView decides between a two-pane tablet
 * layout and a phone by whether the activity's right-hand frame is visible, and takes the current
 * filter from the intent extras on a phone. ustawKontrolki binds the views and listeners, then
 * inicjujFiltr fills the fields from today's date and the existing filter. Radio listeners keep
 * nowyTyp and spojnikAnd in step with the screen, and OK turns the fields into a new
 * FiltrDokumentu, which goes to the activity's list on a tablet or back as an activity result on a
 * phone.
 */
package pl.fenvidor.pm.android.tmobiz.windykacja.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.windykacja.FiltrDokumentu;
import pl.fenvidor.pm.android.tmobiz.windykacja.FiltrDokumentu.TYP_FILTRU_DOK;
import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.baza.BazaInterface;

public class WindykacjaDokumentFiltrFragment extends Fragment implements Serializable
{

	private static final String TAG = "WindykacjaDokumentFiltrFragment";
	private LinearLayout LLOstDni;
	private LinearLayout LLDzien;
	private LinearLayout LLZakres;
	private RadioButton stZOstDni;
	private RadioButton ndZDnia;
	private RadioButton rdZakres;
	private RadioButton rbKazdy;
	private RadioButton rbDowolny;
	private RadioButton rbWszystkie;
	
	private EditText dniText;
	private EditText odText;
	private EditText doText;
	private EditText dzienText;
	private EditText nazwaText;
	
	private View view;
	/**
	 * True for the two-pane layout; whatever the constructors set, onCreateView recomputes it from
	 * the visibility of the right-hand frame.
	 */
	private boolean tablet;
	/**
	 * Kept in step with rbKazdy/rbDowolny by their listener and copied into the new filter when OK
	 * is pressed.
	 */
	private boolean spojnikAnd = false;
	private Context ctx;
	private BazaInterface baza;
	/**
	 * Date mode currently selected: it starts as the filter's type, or WSZYSTKIE when there is
	 * none, and the mode radio listener switches it; the OK handler branches on it.
	 */
	private TYP_FILTRU_DOK nowyTyp;
	private FiltrDokumentu filtrDokumentu;
	

	private static final long serialVersionUID = -279930845186429148L;
	
	/**
	 * Holds which field opened the date picker, one of the three constants below; onDateSet uses
	 * it to decide whether odDnia, doDnia or both change.
	 */
	private int doDaty = 0;
	private static int OD_DNIA_DO_DNIA = 0;
	private static int OD_DNIA = 1;
	private static int DO_DNIA = 2;
	    
    /**
     * Date the picker opens on, with a zero-based month as in Calendar; onDateSet overwrites it,
     * so the next picker opens on the last date chosen.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Bounds of the range, with the start at midnight and the end at 23:59:59 of its day.
     */
    private Date odDnia;
    private Date doDnia;
    
    
    /**
     * Field the open date picker writes its result to; WyborDaty sets it before showing the
     * dialog.
     */
    private TextView cur;
    private boolean otwieracDatePicker;     

    
    /**
	 * Konstruktor dla wersji tabletowej
	 * 
	 * @param filtr
	 *            aktualny obowiązujący filtr
	 */
	public WindykacjaDokumentFiltrFragment(FiltrDokumentu filtr, boolean tablet)
	{
		// On a tablet the filter arrives here; on a phone onCreateView reads it from the intent
		// extras instead.
		this.filtrDokumentu = filtr;
		this.tablet = true;
	}
	
	/**
	 * Phone form: the filter is taken from the intent in onCreateView.
	 */
	public WindykacjaDokumentFiltrFragment()
	{
		this.tablet = false;
	}

	/**
	 * Kontroler dla danego fragmentu. Tutaj następuje przygotowanie danych i
	 * widoku.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.windykacja_dokument_filtr, container, false);
		
		ctx = getActivity().getApplicationContext();
		baza = ((PmApplicationInterface) getActivity().getApplication()).getBaza();
		
		// A right-hand frame that exists and is visible means the two-pane tablet layout.
		View prawyPanel = getActivity().findViewById(R.id.windykacja_frame_right);

		if (prawyPanel != null && prawyPanel.getVisibility() == View.VISIBLE)
		{
			tablet = true;
		}
		else
		{
			tablet = false;
		}
		// Without a database from the application, the inflated layout is returned with no fields
		// filled and no listeners attached.
		if (baza != null)
		{
			// The filter travels under the key "filtr_dokumentu", the same key zwrocFiltr uses to
			// send it back.
			if (!tablet && getActivity().getIntent().getExtras() != null)
			{
				filtrDokumentu = (FiltrDokumentu) getActivity().getIntent().getExtras().getSerializable("filtr_dokumentu");
			}
			if (filtrDokumentu != null)
			{
				this.nowyTyp =  filtrDokumentu.getTyp();  
			}
			else
			{
				this.nowyTyp =  TYP_FILTRU_DOK.WSZYSTKIE;
			}

			ustawKontrolki();

		}
		return view;
	}
	
	/**
	 * Needs onCreateView to have run, since it searches the stored view. It rebinds every control
	 * and listener and refills the fields, so inicjujFiltr runs twice: once inside ustawKontrolki
	 * and once here.
	 */
	public void odswiezFiltr()
	{
		ustawKontrolki();
		inicjujFiltrStandardowo();
			
	}
	
	/**
	 * Sends the current filter back under "filtr_dokumentu" with result code 1 and closes the
	 * activity; the phone paths of OK, Cancel and Default all end here.
	 */
	private void zwrocFiltr(){
		Intent in = new Intent();
		in.putExtra("filtr_dokumentu", filtrDokumentu);
		getActivity().setResult(1, in);
		getActivity().finish();
	}
	
		 
	
	/**
	 * Remembers the target field in cur so onDateSet knows where to write, then opens the dialog
	 * on mYear/mMonth/mDay.
	 */
	private void WyborDaty(TextView wybrany)
	{
		cur = wybrany;
		DatePickerDialog dial = new DatePickerDialog(getActivity(), mDateSetListener, mYear, mMonth, mDay);
		dial.show();
	}
	
	
                                        
    /**
     * Returns 0 for empty or non-numeric text; for example "12" gives 12 and "" or "abc" gives 0.
     */
    private int poprawnaWartosc (String str){
    	int val = 0;
    	try{
    		val = Integer.parseInt(str);
    	}catch (Exception e){
    		
    	}
    	return val;    	
    } 
    
	/**
	 * The Date constructor takes the year minus 1900 and a zero-based month, so odDnia becomes
	 * today at midnight and doDnia today at 23:59:59.
	 */
	private void ustawDzisiaj(){
		Calendar c = Calendar.getInstance(); 
		mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);     
        odDnia = new Date(mYear-1900, mMonth, mDay);
        doDnia = new Date(mYear-1900, mMonth, mDay,23,59,59);
	}
	
	private void inicjujFiltrPoKliknieciuBtnDomyslny(){
		inicjujFiltr(true);
	}
	
	private void inicjujFiltrStandardowo(){
		inicjujFiltr(false);
	}
	
	/**
	 * With filtrDomyslny true (Default button) all four fields are refilled from the filter's
	 * dates. With false, only the field of the filter's own mode is refilled.
	 */
	private void inicjujFiltr(boolean filtrDomyslny){

		// On a phone, when there is no filter, or while the date fields are still empty, every
		// field is first reset to today's defaults.
		// Values from an existing filter are then written over them below.
		if (filtrDokumentu == null || !tablet || dzienText.length() == 0 || odText.length() == 0 || doText.length() == 0){
			// Also resets mYear/mMonth/mDay and odDnia/doDnia to today.
			ustawDzisiaj();
			dzienText.setText(new StringBuilder().append(mYear).append("-")
					.append(String.format("%02d", mMonth+1)).append("-")
					.append(String.format("%02d", mDay)));
			Calendar c = Calendar.getInstance();
			// 30 dni wstecz
			c.setTime(new Date(doDnia.getTime()-2592000000L +(long)1000));
			odText.setText(new StringBuilder().append(c.get(Calendar.YEAR)).append("-")
					.append(String.format("%02d", c.get(Calendar.MONTH)+1)).append("-")
					.append(String.format("%02d", c.get(Calendar.DAY_OF_MONTH))));
			// odDnia keeps that start of the default range.
			odDnia = c.getTime();
			doText.setText(new StringBuilder().append(mYear).append("-")
					.append(String.format("%02d", mMonth+1)).append("-")
					.append(String.format("%02d", mDay)));
			dniText.setText("30");
		}

		otwieracDatePicker = true;

		if (filtrDokumentu != null)
		{
			
			// All three panels are hidden first and only the one matching the filter's type is
			// shown again; WSZYSTKIE leaves them all hidden.
			LLOstDni.setVisibility(LinearLayout.INVISIBLE);
			LLZakres.setVisibility(LinearLayout.INVISIBLE);
			LLDzien.setVisibility(LinearLayout.INVISIBLE);
			
			odDnia =filtrDokumentu.getOdDnia();
			doDnia =filtrDokumentu.getDoDnia();
			if (filtrDomyslny){
					odText.setText(new StringBuilder().append(odDnia.getYear()+1900).append("-")
							.append(String.format("%02d",odDnia.getMonth()+1)).append("-")
							.append(String.format("%02d",odDnia.getDate())));
					doText.setText(new StringBuilder().append(doDnia.getYear()+1900).append("-")
							.append(String.format("%02d",doDnia.getMonth()+1)).append("-")
							.append(String.format("%02d",doDnia.getDate())));
					dzienText.setText(new StringBuilder().append(doDnia.getYear()+1900).append("-")
							.append(String.format("%02d",doDnia.getMonth()+1)).append("-")
							.append(String.format("%02d",doDnia.getDate())));
					// Counts whole days inclusively. From the 2nd at 00:00 to the 31st at 23:59:59
					// is 29 days and 86399 s, which integer division turns into 29, plus 1 gives
					// 30.
					dniText.setText(new StringBuilder().append(1+(doDnia.getTime() - odDnia.getTime())/86400000L).toString());
			}
			// Checking rdZakres also fires the mode listener, which sets nowyTyp and the panel
			// visibility to match.
			if (filtrDokumentu.getTyp().equals(TYP_FILTRU_DOK.OD_DO)){
				LLZakres.setVisibility(LinearLayout.VISIBLE);
				otwieracDatePicker = false;
				rdZakres.setChecked(true);
				if (!filtrDomyslny){
					odText.setText(new StringBuilder().append(odDnia.getYear()+1900).append("-")
							.append(String.format("%02d",odDnia.getMonth()+1)).append("-")
							.append(String.format("%02d",odDnia.getDate())));
					doText.setText(new StringBuilder().append(doDnia.getYear()+1900).append("-")
							.append(String.format("%02d",doDnia.getMonth()+1)).append("-")
							.append(String.format("%02d",doDnia.getDate())));	
				}
					
			}
			if (filtrDokumentu.getTyp().equals(TYP_FILTRU_DOK.Z_DNIA)){
				LLDzien.setVisibility(LinearLayout.VISIBLE);
				otwieracDatePicker = false;
				ndZDnia.setChecked(true);
				if (!filtrDomyslny){
					dzienText.setText(new StringBuilder().append(doDnia.getYear()+1900).append("-")
							.append(String.format("%02d",doDnia.getMonth()+1)).append("-")
							.append(String.format("%02d",doDnia.getDate())));
				}
			}
			if (filtrDokumentu.getTyp().equals(TYP_FILTRU_DOK.DNI_WSTECZ)){
				if (!filtrDomyslny){
					// Same inclusive day count as above, so a filter built as N days back shows N
					// again.
					dniText.setText(new StringBuilder().append(1+(doDnia.getTime() - odDnia.getTime())/86400000L).toString());	
				}
				LLOstDni.setVisibility(LinearLayout.VISIBLE);
				stZOstDni.setChecked(true);
			}
			
			// Checking either button fires dokumentOptionOnClickListener, which copies the choice
			// into spojnikAnd.
			if (filtrDokumentu.isSpojnikAnd()){
				rbKazdy.setChecked(true);
			} else {
				rbDowolny.setChecked(true);
			}
			if (filtrDokumentu.getSzukanyTekst()!=null){
				nazwaText.setText(filtrDokumentu.getSzukanyTekst());
			}
			
	
		}
	}



	/**
	 * Order matters: the text fields and panels are looked up first because the listeners and
	 * inicjujFiltr use them, and the radio buttons must exist before inicjujFiltrStandardowo
	 * checks them. The keyboard starts hidden; the touch listeners below raise it on demand.
	 */
	private void ustawKontrolki()
	{	
		ustawDzisiaj();
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		OnCheckedChangeListener myOptionOnClickListener;
		OnCheckedChangeListener dokumentOptionOnClickListener;
		dzienText = (EditText) view.findViewById(R.id.windykacja_dokument_filtr_ZDnia);
		odText = (EditText) view.findViewById(R.id.windykacja_dokument_filtr_Od);
		doText = (EditText) view.findViewById(R.id.windykacja_dokument_filtr_Do);
		dniText = (EditText) view.findViewById(R.id.windykacja_dokument_filtr_OstDni);
		nazwaText = (EditText) view.findViewById(R.id.windykacja_dokument_filtr_Nazwa);
		LLOstDni = (LinearLayout)view.findViewById(R.id.windykacja_dokument_filtr_linearLayoutOst);
		LLDzien = (LinearLayout)view.findViewById(R.id.windykacja_dokument_filtr_linearLayoutDz);
		LLZakres = (LinearLayout)view.findViewById(R.id.windykacja_dokument_filtr_linearLayoutZa);
			
		// One listener shared by the four mode buttons. A switch fires it for both the button
		// losing the check and the one gaining it, and each call reads all four states, so the
		// panels and nowyTyp end up matching the checked button.
		myOptionOnClickListener = new OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				LLOstDni.setVisibility(LinearLayout.INVISIBLE);
				LLDzien.setVisibility(LinearLayout.INVISIBLE);
				LLZakres.setVisibility(LinearLayout.INVISIBLE);
				if (stZOstDni.isChecked())
				{
					LLOstDni.setVisibility(LinearLayout.VISIBLE);
					nowyTyp = TYP_FILTRU_DOK.DNI_WSTECZ;
				}
				if (ndZDnia.isChecked())
				{
					LLDzien.setVisibility(LinearLayout.VISIBLE);
					nowyTyp = TYP_FILTRU_DOK.Z_DNIA;
				}
				if (rdZakres.isChecked())
				{
					LLZakres.setVisibility(LinearLayout.VISIBLE);
					nowyTyp = TYP_FILTRU_DOK.OD_DO;
				}
				if (rbWszystkie.isChecked())
				{
					nowyTyp = TYP_FILTRU_DOK.WSZYSTKIE;
				}
			}

		};
		
		// Only a checked button changes spojnikAnd, so the call for the button being unchecked
		// leaves it as it is.
		dokumentOptionOnClickListener = new OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if(rbKazdy.isChecked()){
					spojnikAnd = true;
				}
				if (rbDowolny.isChecked())
				{
					spojnikAnd = false;
				}
			}
		};
		
		stZOstDni = (RadioButton) view.findViewById(R.id.windykacja_dokument_filtr_radioOst);
		stZOstDni.setOnCheckedChangeListener(myOptionOnClickListener);
		ndZDnia = (RadioButton) view.findViewById(R.id.windykacja_dokument_filtr_radioDzien);
		ndZDnia.setOnCheckedChangeListener(myOptionOnClickListener);
		rdZakres = (RadioButton) view.findViewById(R.id.windykacja_dokument_filtr_radioZakres);
		rdZakres.setOnCheckedChangeListener(myOptionOnClickListener);
		rbWszystkie = (RadioButton) view.findViewById(R.id.windykacja_dokument_filtr_radioWszystkie);
		rbWszystkie.setOnCheckedChangeListener(myOptionOnClickListener);
		rbKazdy = (RadioButton) view.findViewById(R.id.windykacja_dokument_filtr_radioKazdy);
		rbKazdy.setOnCheckedChangeListener(dokumentOptionOnClickListener);
		rbDowolny = (RadioButton) view.findViewById(R.id.windykacja_dokument_filtr_radioDowolny);
		rbDowolny.setOnCheckedChangeListener(dokumentOptionOnClickListener);
		inicjujFiltrStandardowo();
		
		// Raises the soft keyboard on touch and takes focus by making the field focusable in touch
		// mode just long enough to request it. Returning false leaves the normal touch handling to
		// run as well.
		dniText.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
				v.setFocusableInTouchMode(true);
				v.requestFocusFromTouch();
				v.setFocusableInTouchMode(false);
				return false;
			}
		});
		
		// Same keyboard handling for the search text field.
		nazwaText.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
				v.setFocusableInTouchMode(true);
				v.requestFocusFromTouch();
				v.setFocusableInTouchMode(false);
				return false;
			}
		});

		// The date fields open a picker on click instead of taking typed input. The single-day
		// field sets OD_DNIA_DO_DNIA, so the picked day becomes both start and end.
		dzienText.setOnClickListener(new View.OnClickListener()
		{
			
			public void onClick(View arg0)
			{
				doDaty = OD_DNIA_DO_DNIA;
				WyborDaty(dzienText); 			
			}
		});
		
		
		odText.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				doDaty = OD_DNIA;
				WyborDaty(odText); 			
			}
		});

		doText.setOnClickListener(new View.OnClickListener()
		{
			
			public void onClick(View arg0)
			{
				doDaty = DO_DNIA;
				WyborDaty(doText); 
			}
		});
		
			
		
		ImageButton plus = (ImageButton) view.findViewById(R.id.windykacja_dokument_filtr_Gora);
		plus.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Text that isn't a number counts as 0, so the plus button turns it into 1.
				int val = poprawnaWartosc(dniText.getText().toString());
				val ++;
				dniText.setText(new StringBuilder().append(val).toString());
			}
		});
		
		ImageButton minus = (ImageButton) view.findViewById(R.id.windykacja_dokument_filtr_Dol);
		minus.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				int val = poprawnaWartosc(dniText.getText().toString());
				// A valid count never drops below 1; text that isn't a number becomes 0 and stays
				// 0.
				if (val > 1){
				val --;
				}
				dniText.setText(new StringBuilder().append(val).toString());
			}
		});

		Button ok = (Button) view.findViewById(R.id.windykacja_dokument_filtr_OK);
		ok.setOnClickListener(new View.OnClickListener()
		{
			
			public void onClick(View v)
			{	 					
					// A fresh filter is built each time, replacing the reference held until now.
					filtrDokumentu = new FiltrDokumentu();
					switch (nowyTyp){
					case DNI_WSTECZ:
						Calendar c = Calendar.getInstance();
						Date dzis = new Date(c.get(Calendar.YEAR)-1900, c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH),23,59,59);
						c.setTime(dzis);
						// The subtracted span is N days minus one second. For N = 30, today
						// 23:59:59 minus that gives midnight 29 days earlier, which is 30 calendar
						// days including today; N = 1 gives today's midnight.
						long odjemnik = poprawnaWartosc(dniText.getText().toString())*24L*60L*60L*1000L - 1000L;
						Date dniwstecz = new Date(dzis.getTime()-odjemnik);
						filtrDokumentu.setOdDnia(dniwstecz);
						filtrDokumentu.setDoDnia (dzis);
						
						break;
					case Z_DNIA:
						// Expects the yyyy-MM-dd form the fields are filled with. Other text makes
						// Integer.valueOf throw NumberFormatException, and a missing part throws
						// ArrayIndexOutOfBoundsException.
						String[] dataStr = dzienText.getText().toString().split("-");
						odDnia = new Date(Integer.valueOf(dataStr[0])-1900, Integer.valueOf(dataStr[1])-1, Integer.valueOf(dataStr[2]));
						doDnia = new Date(Integer.valueOf(dataStr[0])-1900, Integer.valueOf(dataStr[1])-1, Integer.valueOf(dataStr[2]),23,59,59);
						filtrDokumentu.setOdDnia(odDnia);
						filtrDokumentu.setDoDnia(doDnia);
						break;
					case WSZYSTKIE:
						// Both bounds are set to the current moment.
						filtrDokumentu.setOdDnia (new Date());
						filtrDokumentu.setDoDnia (new Date());
						break;
					case OD_DO:
						String[] dataStr1 = odText.getText().toString().split("-");
						odDnia = new Date(Integer.valueOf(dataStr1[0])-1900, Integer.valueOf(dataStr1[1])-1, Integer.valueOf(dataStr1[2]));
						String[] dataStr2 = doText.getText().toString().split("-");
						doDnia = new Date(Integer.valueOf(dataStr2[0])-1900, Integer.valueOf(dataStr2[1])-1, Integer.valueOf(dataStr2[2]),23,59,59);
						// A reversed range is turned around. For example, from the 10th to the 5th
						// becomes the 5th at 00:00 to the 10th at 23:59:59; the text fields keep
						// the order the user typed.
						if (odDnia.after(doDnia))
						{
							doDnia.setHours(0);
							doDnia.setMinutes(0);
							doDnia.setSeconds(0);
							odDnia.setHours(23);
							odDnia.setMinutes(59);
							odDnia.setSeconds(59);							
														
								filtrDokumentu.setOdDnia(doDnia);
								filtrDokumentu.setDoDnia(odDnia);
								
							
						}
						else
						{
							filtrDokumentu.setOdDnia(odDnia);
							filtrDokumentu.setDoDnia(doDnia);	
						}
						break;
					default:
						break;
					}
					// Type, search text and flag are set for every mode, including WSZYSTKIE.
					filtrDokumentu.setTyp(nowyTyp);
					filtrDokumentu.setSzukanyTekst(nazwaText.getText().toString());
					filtrDokumentu.setSpojnikAnd(spojnikAnd);
					// On a tablet the host activity must be a WindykacjaActivity; the list is
					// refreshed in place and the activity stays open.
					if (tablet)
					{
						((WindykacjaActivity)getActivity()).odswiezListe(filtrDokumentu);
						((WindykacjaActivity)getActivity()).wyczyscZaznaczenia();
					}
					else
					{
						zwrocFiltr();
					}
			} 
		});

		// On a tablet there is no Cancel, because nothing is applied until OK or Default refreshes
		// the list.
		if (tablet)
		{
			Button anuluj = (Button) view.findViewById(R.id.windykacja_dokument_filtr_Anuluj);
			anuluj.setVisibility(Button.GONE);
		}
		else
		{
			Button anuluj = (Button) view.findViewById(R.id.windykacja_dokument_filtr_Anuluj);
			anuluj.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					// On a phone this sends back the filter still held, which is the one received
					// through the intent (null if none came), so the caller sees it unchanged.
					if (tablet)
					{
						((WindykacjaActivity)getActivity()).odswiezListe(filtrDokumentu);
						((WindykacjaActivity)getActivity()).wyczyscZaznaczenia();
					}
					else
					{
						zwrocFiltr();
					}
					
				}
			});
		}
		Button domyslny = (Button) view.findViewById(R.id.windykacja_dokument_filtr_Domyslny);
		domyslny.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
					// Replaces the filter with a new default one. A tablet refills the fields from
					// it and refreshes the list; a phone returns it at once. Checking rbWszystkie
					// afterwards sets nowyTyp to WSZYSTKIE and hides every date panel.
					filtrDokumentu = new FiltrDokumentu(); 
					if (tablet)
					{
						inicjujFiltrPoKliknieciuBtnDomyslny();
						((WindykacjaActivity)getActivity()).odswiezListe(filtrDokumentu);
						((WindykacjaActivity)getActivity()).wyczyscZaznaczenia();
					}
					else
					{
						zwrocFiltr();
					}
					rbWszystkie.setChecked(true);
				
			}
		});
		
	}

          
    // the callback received when the user "sets" the date in the dialog
    private final DatePickerDialog.OnDateSetListener mDateSetListener =
        new DatePickerDialog.OnDateSetListener() {
            
		// Writes the chosen date to cur as yyyy-MM-dd and keeps it in mYear/mMonth/mDay for the
		// next picker.
		public void onDateSet(DatePicker view, int year, 
                                      int monthOfYear, int dayOfMonth) {
                Calendar d = Calendar.getInstance(); 
                Calendar today = Calendar.getInstance(); 
                today.setTimeInMillis(System.currentTimeMillis());
                d.set(year, monthOfYear, dayOfMonth);
                mYear = year;
                mMonth = monthOfYear;
                mDay = dayOfMonth;
                cur.setText(new StringBuilder().append(mYear).append("-")
    							.append(String.format("%02d", mMonth+1)).append("-")
    							.append(String.format("%02d", mDay)));
                                        
                // A single-day pick updates both bounds: the start at midnight and the end at
                // 23:59:59.
                if (doDaty == OD_DNIA || doDaty == OD_DNIA_DO_DNIA){
                	odDnia = new Date(mYear-1900, mMonth, mDay);
                }
                if (doDaty == DO_DNIA || doDaty == OD_DNIA_DO_DNIA) {
                	doDnia = new Date(mYear-1900, mMonth, mDay,23,59,59);
                }
            }
    };
    
    /**
     * Returns the stored view, which setView may have replaced; ustawKontrolki searches whichever
     * view is stored.
     */
    @Override
    public View getView() {
		return view;
	}


	public void setView(View view) {
		this.view = view;
	}


	public Context getCtx() {
		return ctx;
	}


	public void setCtx(Context ctx) {
		this.ctx = ctx;
	}


	public BazaInterface getBaza() {
		return baza;
	}


	public void setBaza(BazaInterface baza) {
		this.baza = baza;
	}


	/**
	 * After OK or Default this is the newly built filter; before that it is the one passed in or
	 * received through the intent.
	 */
	public FiltrDokumentu getFiltrDokumentu() {
		return filtrDokumentu;
	}


	public void setFiltrDokumentu(FiltrDokumentu filtrDokumentu) {
		this.filtrDokumentu = filtrDokumentu;
	}

}
