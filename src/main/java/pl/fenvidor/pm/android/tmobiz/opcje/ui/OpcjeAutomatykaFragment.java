/*
 * Edits the automatic synchronization settings and schedules or cancels the matching alarm.
 * onCreateView inflates the layout into widok, and onActivityCreated, which runs after it, finds
 * the widgets there, loads their state from KonfiguracjaDAO and wires the listeners. The spinner
 * position is stored the moment it changes. The two checkbox flags, the computed time and the
 * alarm change only when OK is pressed. Saving works out the next run time from the stored spinner
 * position, shows it with ustawCzasSynch, registers a broadcast to SynchroAlarmReceiver with
 * AlarmManager and leaves the screen.
 */
package pl.fenvidor.pm.android.tmobiz.opcje.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Random;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.synchronizacja.receiver.SynchroAlarmReceiver;
import pl.fenvidor.pm.android.tmobiz.utils.Formatowanie;
import pl.fenvidor.pm.base.android.PmApplicationInterface;
import pl.fenvidor.pm.base.android.konfiguracja.KonfiguracjaDAO;

public class OpcjeAutomatykaFragment extends Fragment {
	private static final String TAG = "OpcjeAutomatykaFragment";
	View widok;
		
    private OpcjeActivity getMainActivity(){
    	return (OpcjeActivity) this.getActivity();
    }
    
    @Override
   	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
   			Bundle savedInstanceState) {
   		// Inflated without a parent; onActivityCreated depends on widok being set here first.
   		this.widok= inflater.inflate(
   				R.layout.f_opcje_automatyka, null);
   		return this.widok;
   	}
    TimePicker dateTime = null;
    CheckBox synchChkb = null;
    CheckBox repeatChkb = null;
    Button zapisz = null;
    Button anuluj = null;
    private static final int DATE_PICK_DIALOG = 1;

    Spinner spinnerCzas = null;
    TextView txtCzas = null;
    Formatowanie formatowanie = null;
    
    /**
     * Reads and writes named settings in the application's database; created in onActivityCreated,
     * so it is null before then.
     */
    KonfiguracjaDAO konfiguracja = null;
    
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		formatowanie = new Formatowanie(getActivity());
		
		this.konfiguracja = new KonfiguracjaDAO(
				((PmApplicationInterface) getActivity().getApplication())
						.getBaza());
		
        this.synchChkb = (CheckBox) widok.findViewById(R.id.f_opcje_automatykaCheckBoxJestAutoSynch);
        this.repeatChkb = (CheckBox) widok.findViewById(R.id.f_opcje_automatykaCheckBoxJestRepeat);
        dateTime = (TimePicker) widok.findViewById(R.id.f_opcje_automatykaTimePickerCzas);
        this.zapisz = (Button) widok.findViewById(R.id.przyciski_ok_anuluj_ButtonAkcjaOK);
        this.anuluj = (Button) widok.findViewById(R.id.przyciski_ok_anuluj_ButtonAkcjaAnuluj);
        this.spinnerCzas = (Spinner) widok.findViewById(R.id.f_opcje_automatykaSpinnerCzas);
        this.txtCzas = (TextView) widok.findViewById(R.id.f_opcje_automatykaTextViewCzas);
        
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                getActivity(), R.array.opcje_automatyka_czas_menu, android.R.layout.simple_spinner_item);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerCzas.setAdapter(adapter);
        
        // Restores the option chosen last time; the save handler later reads this same stored
        // position to pick the hour.
        spinnerCzas.setSelection(konfiguracja.getIntParametr("automatyka_czas_synch_pos"));
        // The time label is visible only if synchronization was enabled when the screen opened;
        // toggling the checkbox does not change this.
        txtCzas.setVisibility(konfiguracja.getBoolParametr("automatyka_jest_synch")?View.VISIBLE:View.GONE);
        spinnerCzas.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				// Stored at once rather than on OK, so pressing cancel keeps a newly picked
				// option.
				konfiguracja.setParametr("automatyka_czas_synch_pos", pos+"");
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
        	
        });
        spinnerCzas.setEnabled(konfiguracja.getBoolParametr("automatyka_jest_synch"));
        synchChkb.setChecked(konfiguracja.getBoolParametr("automatyka_jest_synch"));
        repeatChkb.setChecked(konfiguracja.getBoolParametr("automatyka_jest_repeat"));
        dateTime.setEnabled(synchChkb.isChecked());
        
        dateTime.setIs24HourView(true);   
        
        final Calendar czas = Calendar.getInstance();
        try {
			// If the stored text cannot be parsed, the error is logged and czas keeps the current
			// time, so the picker and label show now.
			czas.setTime(formatowanie.strToCzasDate(konfiguracja.getParametr("automatyka_czas_synch")));
		} catch (ParseException e) {
			Log.e(TAG, e.getMessage(),e);
		}
        // The picker only displays the stored time; the save handler builds the alarm time from
        // the spinner option, not from these fields.
        dateTime.setCurrentHour(czas.get(Calendar.HOUR_OF_DAY));
        dateTime.setCurrentMinute(czas.get(Calendar.MINUTE)); 
        
        ustawCzasSynch(czas);
        
        // Enabling or disabling synchronization toggles the picker, the repeat checkbox and the
        // spinner together; nothing is stored until OK.
        synchChkb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				dateTime.setEnabled(isChecked);
				repeatChkb.setEnabled(isChecked);
				spinnerCzas.setEnabled(isChecked);
			}
		});
        
        this.zapisz.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				konfiguracja.setBoolParametr("automatyka_jest_synch", synchChkb.isChecked());
				konfiguracja.setBoolParametr("automatyka_jest_repeat", repeatChkb.isChecked());
                
				if (synchChkb.isChecked()){
					final Calendar cal = Calendar.getInstance();
	                int hour = 0;
	                int min = 0;
	                // Seeded from the clock; nextInt(60) gives a minute from 0 to 59 for the
	                // fixed-hour options.
	                Random r = new Random(System.currentTimeMillis());
	                int i1 = r.nextInt(60);
	                
	                // set the synchronization time for the chosen option, with a random minute
	                switch (konfiguracja.getIntParametr("automatyka_czas_synch_pos")){
	                case 0:
	                	hour = 3;
		                min = i1;
		                cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), hour, min, 0);
	                	break;
	                case 1:
	                	hour = 4;
		                min = i1;
		                cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), hour, min, 0);
	                	break;
	                case 2:
	                	hour = 5;
		                min = i1;
		                cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), hour, min, 0);
	                	break;
	                // Option 3 means one minute from now with seconds zeroed, e.g. 10:15:40
	                // becomes 10:16:00. A position outside 0 to 3 leaves cal at the current
	                // instant.
	                case 3:
	                	cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), 0);
	                	cal.add(Calendar.MINUTE, 1);
	                	hour = cal.get(Calendar.HOUR_OF_DAY);
		                min = cal.get(Calendar.MINUTE);
		                break;
	                }
	                Calendar cur = Calendar.getInstance();
	                // A fixed hour already past today moves to tomorrow: at 10:00, option 0 with
	                // minute 27 gives 03:27 today, which is before now, so the alarm goes to 03:27
	                // the next day.
	                if (cal.before(cur))
	                	cal.add(Calendar.HOUR_OF_DAY, 24);
	                			
	                konfiguracja.setParametr("automatyka_czas_synch", formatowanie.czasToStr(cal.getTime()));
	                Log.d("czas",cal.getTimeInMillis()+"");
	                Log.d("czas",cal.getTime().toGMTString());
	                
	                Intent intent = new Intent(getActivity(), SynchroAlarmReceiver.class);
	                intent.putExtra("alarm_message", "Synchro start");        		 
	                // The cancel branch builds the same intent with the same request code, so
	                // AlarmManager treats both as one PendingIntent and can cancel this alarm.
	                // Setting an alarm with it replaces any earlier one.
	                PendingIntent sender = PendingIntent.getBroadcast(getActivity(), 192837, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	                
	                ustawCzasSynch(cal);
	                
	                // Get the AlarmManager service
	                AlarmManager am = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
	                // The interval 1000*60*60*24 is 86,400,000 ms, one day; without repeat the
	                // alarm fires once.
	                if (repeatChkb.isChecked())
	                	am.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), 1000*60*60*24, sender);
	                else
	                	am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), sender);

				}
				else {
	                Intent intent = new Intent(getActivity(), SynchroAlarmReceiver.class);
	                intent.putExtra("alarm_message", "Synchro start");        		 
	                PendingIntent sender = PendingIntent.getBroadcast(getActivity(), 192837, intent, PendingIntent.FLAG_UPDATE_CURRENT);

	                // Get the AlarmManager service
	                AlarmManager am = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
		            // Removes any alarm set with the matching PendingIntent; the stored time is
		            // left unchanged.
		            am.cancel(sender);
				}
				getActivity().onBackPressed();
			}
		});

        this.anuluj.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});
        
	}
	
	/**
	 * Formats cal with czasToStr into the label; called with the loaded time on open and with the
	 * new alarm time on save.
	 */
	private void ustawCzasSynch(Calendar cal){
		Formatowanie format = new Formatowanie(getActivity());
		txtCzas.setText(format.czasToStr(cal.getTime()));
		
	}
}
