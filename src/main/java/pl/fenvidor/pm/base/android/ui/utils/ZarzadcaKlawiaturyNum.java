package pl.fenvidor.pm.base.android.ui.utils;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import pl.fenvidor.pm.base.android.R;

/**
 * klasa zarzadzajaca klawiatura numeryczna
 */
public class ZarzadcaKlawiaturyNum {

	// stale
	private final int MAX_LICZBA_ZNAKOW= 10;
	/**
	 * These must match the key codes in the keyboard XML. 0 to 9 insert that digit, 10 deletes, 11
	 * inserts a dot, 12 a plus, and 14 submits.
	 */
	private final static int KOD_MIN_LICZBA = 0;
	private final static int KOD_MAX_LICZBA = 9;
	private final static int KOD_KROPKA = 11;
	private static final char SEPARATOR_DZIESIETNY = '.';
	private static final char ZNAK_PLUS = '+';
	private final static int KOD_COFNIJ = 10;
	private final static int KOD_PLUS = 12;
	private static final int KOD_ENTER = 14;

	/**
	 * Konstruktor
	 * 
	 * @param context kontekst aplikacji
	 */
	public ZarzadcaKlawiaturyNum(Context context, View v,KlawiaturaListenerInterface klawiaturaListener, int idKlawiaturyXML){
		// The inner keyboard is both layout and listener and passes released keys back here. The
		// KeyboardView must exist in v under that id.
		Klawiatura klawiatura=new Klawiatura(context,idKlawiaturyXML,this);
		this.klawiaturaListenerInterface=klawiaturaListener;
		KeyboardView klawiaturaWidok = (KeyboardView)  v.findViewById(R.id.o_klawiatura_num_KeyboardView);
		klawiaturaWidok.setKeyboard(klawiatura);
		klawiaturaWidok.setOnKeyListener(klawiatura);
		klawiaturaWidok.setOnKeyboardActionListener(klawiatura);
		
		this.context = context;
	}

	private EditText editTextAktualne=null;
	private KlawiaturaListenerInterface klawiaturaListenerInterface;
	private Context context;
	
	/**
	 * Funkcja ustawia na ktory edit text oddzialuje
	 * 
	 * @param editText
	 */
	public void zarzadzajPolemTekstowym(EditText editText){
		editTextAktualne=editText;
	}

	
	/**
	 * Interfejs do obslugi onclickListener klawiatury
	 * 
	 */
	public interface OnClickListener{
		void onClick();
	}

	private  OnClickListener onClickEnterListener;
	
	/**
	 * Metoda ustawiajaca wlasny listener dla przycisku enter
	 * 
	 * @param onClickEnterListener - wlasny listener
	 */
	public void setOnClickEnterListener(OnClickListener onClickEnterListener) {
		this.onClickEnterListener = onClickEnterListener;
	}

	
	/**
	 * Funkcja jest wywolywana na zdarzenie nacisniecia przycisku
	 * 
	 * @param kodZnaku - kod wcisnietego znaku
	 */
	private void wcisnietoPrzycisk(int kodZnaku){
		// Keys do nothing until zarzadzajPolemTekstowym has set a field. Codes not handled below
		// are ignored.
		if(editTextAktualne!=null){
			editTextAktualne.setBackgroundResource(R.drawable.edit_txt);
			int zaznaczeniePocz=editTextAktualne.getSelectionStart();
			int zaznaczenieKoniec=editTextAktualne.getSelectionEnd();
			int dlugoscEdita=context.getResources().getInteger(R.integer.klawiatura_edit_text_dlugosc);
			// When the selection spans as many characters as the configured length, the text is
			// cleared before any key other than Enter is applied.
			if(zaznaczenieKoniec-zaznaczeniePocz==dlugoscEdita && kodZnaku!=KOD_ENTER){
				editTextAktualne.setText("");
			}
			if((kodZnaku<=KOD_MAX_LICZBA && kodZnaku>=KOD_MIN_LICZBA) || kodZnaku==KOD_KROPKA || kodZnaku==KOD_PLUS){
				obsluzWcisnieciePrzyciskuNumerycznegoLubKropkiLubPlusa(kodZnaku);
			}
			else if(kodZnaku==KOD_COFNIJ ){
				obsluzWcisnieciePrzyciskuCofnij();
			}
			else if(kodZnaku==KOD_ENTER){
				// Enter passes the whole text to the listener and leaves the field unchanged.
				if(klawiaturaListenerInterface!=null){
					klawiaturaListenerInterface.onSubmit(editTextAktualne.getText().toString());
				}
			}
		}
	}
	
	/**
	 * Funkcja obsluguje przypadek gdy wcisnieto przycisk numeryczny lub kropki lub plusa
	 * 
	 * @param kodZnaku - kod znaku
	 */
	private void obsluzWcisnieciePrzyciskuNumerycznegoLubKropkiLubPlusa(int kodZnaku){
		// A second dot is rejected. No key is inserted once the text already holds 10 characters,
		// even over a selection.
		boolean warunekWstawPrzRazemZjednaKropka=!(kodZnaku==KOD_KROPKA && editTextAktualne.getText().toString().indexOf(SEPARATOR_DZIESIETNY)>=0);
		// czy liczba znakow nie jest za duza
		boolean warunekWstawPrzRazemZjednaMaxLicznbaZnakow=editTextAktualne.getText().toString().length()<MAX_LICZBA_ZNAKOW;
		if(warunekWstawPrzRazemZjednaKropka && warunekWstawPrzRazemZjednaMaxLicznbaZnakow){
			String nowaWartosc="";
			int zaznaczeniePocz=editTextAktualne.getSelectionStart();
			int zaznaczenieKoniec=editTextAktualne.getSelectionEnd();
			String poprzedniaWartosc=editTextAktualne.getText().toString();
			// The key replaces the selection or goes in at the cursor. Example: 12.5 with "2."
			// selected (1 to 3) plus key 9 gives 1 + 9 + 5 = 195, with the cursor at 2. A digit
			// code is appended as its decimal text.
			if(zaznaczeniePocz>0){
				// nowa wartosc to poczatek stringa do pierwszego zaznaczonego znaku 
				nowaWartosc=poprzedniaWartosc.substring(0, zaznaczeniePocz);
			}
			// jesli wcisnieto kropke
			if(kodZnaku==KOD_KROPKA){
				// to wstaw do wartosci znak kropki
				nowaWartosc+=SEPARATOR_DZIESIETNY;
			}else if(kodZnaku==KOD_PLUS){
				// to wstaw to wartosci znak plus 
				nowaWartosc+=ZNAK_PLUS;
			}
			else {
				// inaczej wstaw numer kodu
				nowaWartosc+=kodZnaku;
			}
			
			if(poprzedniaWartosc.length()>0){
				// dolacz reszte stringa od konca zaznaczenia
				nowaWartosc+=poprzedniaWartosc.substring(zaznaczenieKoniec, poprzedniaWartosc.length());
			}
			editTextAktualne.setText( nowaWartosc);
			editTextAktualne.setSelection(zaznaczeniePocz+1);
		}
	}
	
	/**
	 * Metoda obslugi przycisku cofnij
	 */
	private void obsluzWcisnieciePrzyciskuCofnij(){
		String nowaWartosc;
		String staraWartosc=editTextAktualne.getText().toString();
		int zaznaczeniePocz=editTextAktualne.getSelectionStart();
		int zaznaczenieKoniec=editTextAktualne.getSelectionEnd();
		// jesli dlugosc stringa jest wieksza niz 0 i nic nie jest zaznaczone
		if(staraWartosc.length()>0 && zaznaczenieKoniec==zaznaczeniePocz){
			nowaWartosc="";
			if(zaznaczeniePocz>0){
				// nowa wartosc to poczatek stringa bez znaku przed kursorem
				nowaWartosc=staraWartosc.substring(0, zaznaczeniePocz-1);
			}
			if(zaznaczeniePocz<staraWartosc.length()){
				nowaWartosc+=staraWartosc.substring(zaznaczeniePocz, staraWartosc.length());
			}
			
			editTextAktualne.setText( nowaWartosc);
			if(zaznaczeniePocz>0){
				zaznaczeniePocz-=1;
			}
			if(zaznaczeniePocz>nowaWartosc.length()){
				zaznaczeniePocz=nowaWartosc.length();
			}
			editTextAktualne.setSelection(zaznaczeniePocz);	
		}
		else if(staraWartosc.length()>0){
			nowaWartosc=staraWartosc.substring(0, zaznaczeniePocz);
			nowaWartosc+=staraWartosc.substring(zaznaczenieKoniec, staraWartosc.length());
			
			if(zaznaczeniePocz>nowaWartosc.length()){
				zaznaczeniePocz=nowaWartosc.length();
			}
			editTextAktualne.setText( nowaWartosc);
			editTextAktualne.setSelection(zaznaczeniePocz);	
		}
	}

	private static class Klawiatura extends Keyboard implements View.OnKeyListener, KeyboardView.OnKeyboardActionListener{
		
		/**
		 * Konstruktor
		 * 
		 * @param context
		 * @param xmlLayoutResId identyfikator layoutu w xml
		 * @param zarzadca
		 */
		public Klawiatura(Context context, int xmlLayoutResId, ZarzadcaKlawiaturyNum zarzadca){
			super(context, xmlLayoutResId);
			this.zarzadca=zarzadca;
		}
		
		
		private final ZarzadcaKlawiaturyNum zarzadca;
		private final static int aktualnyStanBrak=-1;
		private int kodZnakuWcisnietego=aktualnyStanBrak;
		// do listenera
		@Override
		public void onKey(int primaryCode, int[] keyCodes) {
			
		}
		// do listenera
		@Override
		public void onText(CharSequence text) {
			
		}
		// do listenera
		@Override
		public void swipeDown() {
		}
		// do listenera
		@Override
		public void swipeLeft() {
		}
		// do listenera
		@Override
		public void swipeRight() {
		}
		// do listenera
		@Override
		public void swipeUp() {
		}
		// do listenera
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Returning false leaves key events to normal view handling.
			return false;
		}
		// po nacisnieciu podnoszenie klawisza
		@Override
		public void onRelease(int primaryCode) {
			// jesli jest to przycisk ten sam co przy wcisnieciu
			if(primaryCode ==kodZnakuWcisnietego ){
				// A key counts only if it is released with the same code it was pressed with, so
				// sliding onto another key enters nothing.
				zarzadca.wcisnietoPrzycisk(primaryCode);
			}
		}
		// wcisniecie klawisza
		@Override
		public void onPress(int primaryCode) {
			kodZnakuWcisnietego=primaryCode;

		}

	}
}
