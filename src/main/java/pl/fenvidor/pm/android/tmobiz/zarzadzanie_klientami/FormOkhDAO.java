/*
 * Builds a multi-page client questionnaire from attribute definitions stored in the local
 * database, and writes the answers back either as rows marked for sync or as drafts. Reading goes
 * from attribute types (one page each, in kolejnosc order) to their attributes, then to each
 * attribute's options and the client's stored answers. Those options and answers decide which kind
 * of control is built and what it starts with. Saving walks every page's controls, including
 * container children, parses each control's tag back into attribute and option codes, and updates
 * or inserts rows in odb_atr_odp. The database handle is the only shared state: all SQL goes
 * through it, and each cursor is closed in a finally block.
 */
package pl.fenvidor.pm.android.tmobiz.zarzadzanie_klientami;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import pl.fenvidor.pm.android.tmobiz.architektformy.Form;
import pl.fenvidor.pm.android.tmobiz.architektformy.KontrolkaInterface;
import pl.fenvidor.pm.android.tmobiz.architektformy.ValidatorInterface;
import pl.fenvidor.pm.android.tmobiz.architektformy.controls.CheckBoxControl;
import pl.fenvidor.pm.android.tmobiz.architektformy.controls.ContainerControl;
import pl.fenvidor.pm.android.tmobiz.architektformy.controls.ControlUtils;
import pl.fenvidor.pm.android.tmobiz.architektformy.controls.Option;
import pl.fenvidor.pm.android.tmobiz.architektformy.controls.OptionList;
import pl.fenvidor.pm.android.tmobiz.architektformy.controls.RadioControl;
import pl.fenvidor.pm.android.tmobiz.architektformy.controls.SeparatorControl;
import pl.fenvidor.pm.android.tmobiz.architektformy.controls.TextCheckBoxControl;
import pl.fenvidor.pm.android.tmobiz.architektformy.controls.TextControl;
import pl.fenvidor.pm.android.tmobiz.architektformy.controls.TextNumberControl;
import pl.fenvidor.pm.android.tmobiz.architektformy.controls.WynikOpcji;
import pl.fenvidor.pm.android.tmobiz.architektformy.validators.ContainerValidator;
import pl.fenvidor.pm.android.tmobiz.architektformy.validators.RequiredValidator;
import pl.fenvidor.pm.android.tmobiz.architektformy.validators.TextDoubleValidator;
import pl.fenvidor.pm.android.tmobiz.architektformy.validators.TextNumberValidator;
import pl.fenvidor.pm.android.tmobiz.architektformy.validators.TextValidator;
import pl.fenvidor.pm.android.tmobiz.klienci.Klient;
import pl.fenvidor.pm.base.android.baza.BazaInterface;
import pl.fenvidor.pm.base.android.baza.wyjatki.BazaSqlException;
import pl.fenvidor.pm.base.android.synchronizacja.SYNCH_STATUS;
import pl.fenvidor.pm.base.android.trasowki.SYNCH_TYP;

public class FormOkhDAO implements Serializable {
	private static final long serialVersionUID = -8139443598416914557L;
	private static final String TAG = "FormOkhDAO";
	/**
	 * Option code used when a control's tag has no option segment and its value is not a
	 * WynikOpcji, so free-text attribute answers are stored, and later matched on update, with
	 * option code -1.
	 */
	private static final Integer DOMYSLNY_KOD_OPCJI = -1;


	/**
	 * Every query and write in this DAO goes through this handle; the class keeps no other state
	 * between calls.
	 */
	private BazaInterface baza;

	
	public FormOkhDAO(BazaInterface baza) {
		this.baza = baza;
	}
	
    /**
     * Page indexes start at 0 and follow the order returned by getOdbAtrTypy, so the first type by
     * kolejnosc becomes page 0, and a type with no attributes still gets an empty page. Each
     * attribute costs an options query and an answer query, plus one answer query per option when
     * several answers are allowed.
     */
    public Form getFormularzOKh(Klient edytowanyKlient) throws BazaSqlException{
    	Form form = new Form("form_o_kh");
    	int pageNumber = 0;
    	for (OdbAtrTypy t: getOdbAtrTypy()) {
    		form.addPage(pageNumber, t.getNazwa());
    		for (OdpAtr a: getOdpAtr(t)) {
    			for(KontrolkaInterface k: getControlByAtr(a, edytowanyKlient)) {
    				form.addControl(pageNumber, k);
    			}
    		}
    		pageNumber++;
    	}
    	
    	return form;
    }
    
    /**
     * 
     * @return lista kontrolek {@link KontrolkaInterface} utworzonych dla atrybutu
     * @throws BazaSqlException 
     */
    public List<KontrolkaInterface> getControlByAtr(OdpAtr odpAtr, Klient edytowanyKlient) throws BazaSqlException {
		List<KontrolkaInterface> res =  new ArrayList<KontrolkaInterface>();
    	// The same id is the prefix of child ids: each option control gets atrId, an underscore
    	// and the option code.
    	String atrId = "OKH" + "_" + odpAtr.getKod();
    	// First stored answer for this attribute and client, for any option, or null; getOdp
    	// already hides rows whose synch_typ is D.
    	OdbAtrOdp initialValueAtr = getOdpAtr(odpAtr, edytowanyKlient);
    	// Only LICZBA, NATURALNA and NUMER make a numeric field, so TELEFON takes the TextControl
    	// branch with TextValidator even though getValidatorForOdpAtr maps it to
    	// TextNumberValidator. Because the flag needs a non-null type, the numeric branch never
    	// passes null to the switch.
    	boolean poleLiczbowe = false;
    	if(odpAtr != null && odpAtr.getTypOdpowiedzi() != null 
			&& (odpAtr.getTypOdpowiedzi().equals(OdpAtrTypOdpowiedzi.LICZBA)
				|| odpAtr.getTypOdpowiedzi().equals(OdpAtrTypOdpowiedzi.NATURALNA)
				|| odpAtr.getTypOdpowiedzi().equals(OdpAtrTypOdpowiedzi.NUMER))){
    		poleLiczbowe = true;
    		
    	}
    	
    	// Options decide the layout: with options the attribute becomes checkboxes or a radio
    	// group, and without them a text field or an empty container.
    	List<OdbAtrOpcje> opcje = getOdbAtrOpcje(odpAtr);
    	if(opcje.size() > 0){
    		// Several answers allowed: a container with one child per option; only the container's
    		// validator carries the attribute's required flag, and the children are never
    		// required.
    		if (odpAtr.isDopWieleOdp()) {
    			ContainerControl containerControl = new ContainerControl(atrId, odpAtr.getNazwa(), new ContainerValidator(odpAtr.isWymagany()));
    			int aktualnyInd = 0;
    			for (OdbAtrOpcje o : opcje) {
    				aktualnyInd ++;
    				OdbAtrOdp initialValueAtrOp = getOdpOp(o, edytowanyKlient);
    				// Free-text option: prefilled with the stored text and validated by the answer
    				// type when one is set, otherwise only by a non-required RequiredValidator.
    				if (o.isDopSwobodnaOdp()) {
    					containerControl.addControl(new TextCheckBoxControl(atrId + "_" + o.getKod(), o.getTresc(), initialValueAtrOp != null ? initialValueAtrOp.getDowolnyTekst() : null, odpAtr.getTypOdpowiedzi() != null ? getValidatorForOdpAtr(odpAtr.getTypOdpowiedzi(), false) : new RequiredValidator(false), !odpAtr.isMoznaEdytowac(), false));
						}
    				else {
						// Plain option: checked exactly when an answer row exists for this client
						// and option.
						containerControl.addControl(new CheckBoxControl(atrId + "_" + o.getKod(), o.getTresc(), initialValueAtrOp != null, new RequiredValidator(false), !odpAtr.isMoznaEdytowac(), false));
					}
    			}
    	    	res.add(containerControl);
    		}
	    	else {
	    		
    	    	// Single answer: one radio group over all options, preselected with the stored
    	    	// answer's WynikOpcji, or with nothing when there is no answer.
    	    	res.add(new RadioControl(atrId, odpAtr.getNazwa(), initialValueAtr != null ?initialValueAtr.getWynikOpcji() : null, getByOdbAtrOpcjeList(opcje), new RequiredValidator(odpAtr.isWymagany()), ControlUtils.POLOZENIE_NAGLOWKA.PION, !odpAtr.isMoznaEdytowac()));
    					
			}
		}
    	else {
			
	    	if(odpAtr.isDopSwobodnaOdp()){
	    		
	    		if(poleLiczbowe) {
					res.add(new TextNumberControl(atrId, odpAtr.getNazwa(), initialValueAtr != null ? initialValueAtr.getDowolnyTekst() : null, getValidatorForOdpAtr(odpAtr.getTypOdpowiedzi(), odpAtr.isWymagany()), !odpAtr.isMoznaEdytowac(), ControlUtils.ROZMIAR_EDITA.DUZY, ControlUtils.POLOZENIE_NAGLOWKA.PION));
				}
	    		else {
					res.add(new TextControl(atrId, odpAtr.getNazwa(), initialValueAtr != null ? initialValueAtr.getDowolnyTekst() : null, new TextValidator(odpAtr.isWymagany()), !odpAtr.isMoznaEdytowac(), ControlUtils.ROZMIAR_EDITA.DUZY, ControlUtils.POLOZENIE_NAGLOWKA.PION));
				}
				
	    	}
	    	else {
	    		// Neither options nor free text: an empty container that only shows the attribute
	    		// name under its required rule.
	    		res.add(new ContainerControl(atrId, odpAtr.getNazwa(), new ContainerValidator(odpAtr.isWymagany())));
	    		
	    	}
			
		}
    	
    	return res;
    }
        
    /**
     * LICZBA gets double parsing; NATURALNA, TELEFON and NUMER get integer parsing; TEKST, DATA
     * and EMAIL get plain text; any other value gets RequiredValidator. A null typ would throw in
     * the switch, so callers check it first.
     */
    private ValidatorInterface getValidatorForOdpAtr(OdpAtrTypOdpowiedzi typ, boolean wymagany) {
    	ValidatorInterface result;
    	switch (typ) {
    	case TEKST:
    		result = new TextValidator(wymagany);
    		break;
    	case DATA:
    		result = new TextValidator(wymagany);
    		break;
    	case EMAIL:
    		result = new TextValidator(wymagany);
    		break;
    	case LICZBA:
    		result = new TextDoubleValidator(wymagany);
    		break;
    	case NATURALNA:
    		result = new TextNumberValidator(wymagany);
    		break;
    	case TELEFON:
    		result = new TextNumberValidator(wymagany);
    		break;
    	case NUMER:
    		result = new TextNumberValidator(wymagany);
    		break;
    	default:
    		result = new RequiredValidator(wymagany);
    		break;
    		
    	}
    	return result;
	}

	/**
	 * Keeps the options in query order (odb_atr_kod, then kod) and passes each option's
	 * free-answer flag on to its radio option.
	 */
	private OptionList getByOdbAtrOpcjeList(List<OdbAtrOpcje> opcje) {
		OptionList op = new OptionList();
		for (OdbAtrOpcje o : opcje) {
			op.addOption(new Option(o.getKod(), o.getTresc(), o.isDopSwobodnaOdp()));
		}
		return op;
	}

	/**
     * 
     * @param typ - typ w/g ktorego ma nastapic wybranie, may be null
     * @return
     * @throws BazaSqlException 
     */
    public List<OdpAtr> getOdpAtr(OdbAtrTypy typ) throws BazaSqlException{
    	List<OdpAtr> res =  new ArrayList<OdpAtr>();
    	// With a null type every attribute is returned, ordered by type and then kolejnosc; with a
    	// type, only that type's attributes in kolejnosc order.
    	String sql = "select kod , nazwa, dostawcy_kod_plat,  wymagany, dop_wiele_odp, dop_swobodna_odp,  odb_atr_typy_kod, typ_odpowiedzi,  rodzaj, przypominanie, mozna_edytowac,  kolejnosc, odb_atr_kod_nad, odb_atr_opcje_kod,  typ_atrybutu, skala_waznosci"
				+ " from odb_atr"
				+ " where 1=1 "
				+ (typ != null ?" and odb_atr_typy_kod =" + typ.getKod() : "")
				+ " order by odb_atr_typy_kod, kolejnosc"
				;

		Cursor c = null;
		try {
			c = baza.rawQuery(sql, null);
			Log.d(TAG, "cursor size: " + c.getCount());
			if (c.moveToFirst()) {
				do {
					// Nullable integer columns are read through isNull so a missing value becomes
					// null instead of 0.
					res.add(new OdpAtr(c.getInt(0), c.getString(1), c.getInt(2), c.getString(3), 
							c.getString(4), c.getString(5), c.isNull(6) ? null : c.getInt(6), c.getString(7), c.getString(8), c.getInt(9), 
							c.getString(10), c.isNull(11) ? null : c.getInt(11), c.isNull(12) ? null : c.getInt(12), 
							c.isNull(13) ? null : c.getInt(13), c.isNull(14) ? null : c.getInt(14), c.isNull(15) ? null : c.getInt(15)));
				} while (c.moveToNext());
			}

		} 
		finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}

		}
    	return res;
    }
    
    /**
     * 
     * @param odpAtr - atrybut, dla ktorego wybierane sa opcje, nie moze byc null
     * @return
     * @throws BazaSqlException 
     */
    public List<OdbAtrOpcje> getOdbAtrOpcje(OdpAtr odpAtr) throws BazaSqlException{
    	List<OdbAtrOpcje> res =  new ArrayList<OdbAtrOpcje>();
    	String sql = "select kod ,odb_atr_kod ,tresc ,dop_swobodna_odp"
				+ " from odb_atr_opcje"
				+ " where 1=1 "
				+ (odpAtr != null ? " and odb_atr_kod=" + odpAtr.getKod() : "")
				+ " order by odb_atr_kod, kod "
				;

		Cursor c = null;
		try {
			c = baza.rawQuery(sql, null);
			if (c.moveToFirst()) {
				do {
					res.add(new OdbAtrOpcje(c.getInt(0), c.getInt(1), 
							c.getString(2), c.getString(3)));
				} while (c.moveToNext());
			}

		} 
		finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}

		}
    	return res;
    }
    
    /**
     * 
     * @param atr - atrybut, dla ktorego pobiera sie odpowiedzi, nie moze byc <strong>null</strong>
     * @param edytowanyKlient - klient, dla ktorego pobiera sie odpowiedzi, nie moze byc <strong>null</strong>
     * @return
     * @throws BazaSqlException 
     */
    public OdbAtrOdp getOdpAtr(OdpAtr atr, Klient edytowanyKlient) throws BazaSqlException{
    	// The query has no ORDER BY, so when several rows match the attribute, the row that comes
    	// first depends on the database.
    	List<OdbAtrOdp> res =  getOdp(false, edytowanyKlient.getKod() , atr.getKod(), null);
    	return res.size() > 0 ? res.get(0) : null;
    }
    
    /**
     * 
     * @param atrOp - opcja atrybutu, dla ktorej pobiera sie odpowiedzi, nie moze byc <strong>null</strong>
     * @param edytowanyKlient - klient, dla ktorego pobiera sie odpowiedzi, nie moze byc <strong>null</strong>
     * @return
     * @throws BazaSqlException 
     */
    public OdbAtrOdp getOdpOp(OdbAtrOpcje atrOp, Klient edytowanyKlient) throws BazaSqlException{
    	// Matches on client, the option's own attribute code and the option code, which finds the
    	// row behind one checkbox.
    	List<OdbAtrOdp> res = getOdp(false, edytowanyKlient.getKod(), atrOp.getOdbAtrKod(), atrOp.getKod());
    	return res.size() > 0 ? res.get(0) : null;
    }
    
    public List<OdbAtrOdp> getOdpDoSynchronizacji() throws BazaSqlException {
    	// Takes rows of every client whose synch_status is '*' or '-', including rows marked for
    	// deletion, because the synch_typ filter only applies to reads for the form.
    	List<OdbAtrOdp> res = getOdp(true, null, null, null);
    	return res;
    }
    /**
     * 
     * @param tylkoDoSynchronizacji - parametr informujacy czy brac tylko odpowiedzi o statusie niesynchronizowanym
     * @param odbiorcyKod - jesli jest &lt;null&gt; pobiera wiersze dla wszystkich odbiorcow
     * @param odbAtrKod - jesli jest &lt;null&gt; pobiera wiersze dla wszystkich atrybutow
     * @param odbAtrOpcjeKod - jesli jest &lt;null&gt; pobiera wiersze dla wszystkich opcji
     * @return
     * @throws BazaSqlException 
     */
	private List<OdbAtrOdp> getOdp(boolean tylkoDoSynchronizacji,
			Integer odbiorcyKod, Integer odbAtrKod, Integer odbAtrOpcjeKod) throws BazaSqlException {
		List<OdbAtrOdp> res =  new ArrayList<OdbAtrOdp>();
    	// Each null argument drops its filter. Reads for the form hide rows with synch_typ D,
    	// while the sync read ignores synch_typ.
    	String sql = "select id, odbiorcy_kod, odb_atr_kod, odb_atr_opcje_kod, dowolny_tekst, synch_status, synch_typ"
			+ " from odb_atr_odp "
			+ " where 1=1 "
			+ (odbiorcyKod != null ? " and odbiorcy_kod=" + odbiorcyKod : "")
			+ (odbAtrKod != null ? " and odb_atr_kod=" + odbAtrKod : "")
			+ (odbAtrOpcjeKod != null ? " and odb_atr_opcje_kod=" + odbAtrOpcjeKod : "")
			+ (tylkoDoSynchronizacji ? " and synch_status in('*','-') " : " and (synch_typ is null or synch_typ not in('D')) ")
			;

		Cursor c = null;
		try {
			c = baza.rawQuery(sql, null);
			Log.d(TAG, "cursor size: " + c.getCount());
			if (c.moveToFirst()) {
				do {

					res.add(new OdbAtrOdp(c.getInt(0), c.getInt(1), c.getInt(2), c.getInt(3), 
							c.getString(4), c.getString(5), c.getString(6)));
				} while (c.moveToNext());
			}

		} 
		finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}

		}
    	return res;
	}


    public List<OdbAtrTypy> getOdbAtrTypy() throws BazaSqlException{
    	List<OdbAtrTypy> res =  new ArrayList<OdbAtrTypy>();
    	// All attribute types in kolejnosc order; this order fixes the page numbers in
    	// getFormularzOKh.
    	String sql = "select kod, nazwa, kolejnosc, opis"
				+ " from odb_atr_typy"
				+ " order by kolejnosc";

		Cursor c = null;
		try {
			c = baza.rawQuery(sql, null);
			Log.d(TAG, "cursor size: " + c.getCount());
			if (c.moveToFirst()) {
				do {

					res.add(new OdbAtrTypy(c.getInt(0), c.getString(1), c.getInt(2),c.getString(3)));
				} while (c.moveToNext());
			}

		} 
		finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}

		}
    	return res;
    }	
    
    /**
     * Metoda zapisuje odpowiedzi formularza do wyslania; odpowiedzi zapisywane sa
     * jako wiersze do synchronizacji.
     * @param form
     * @param kodOdbiorcy
     * @throws BazaSqlException 
     */
    public void zapiszOdpowiedziDoWyslania(Form form, Integer kodOdbiorcy) throws BazaSqlException{
    	zapiszOdpowiedzi(form, kodOdbiorcy, true);
    }
    
    /**
     * Metoda zapisuje odpowiedzi formularza z oznaczeniem, ze nie beda 
     * wysyłane/synchronizowane (pusty status synchronizacji i typ synchronizacji brak).
     * Odpowiedzi mozna odczytac i zapisac ponownie.
     * @param form
     * @param kodOdbiorcy
     * @throws BazaSqlException 
     */
    public void zapiszOdpowiedziRobocze(Form form, Integer kodOdbiorcy) throws BazaSqlException{
    	zapiszOdpowiedzi(form, kodOdbiorcy, false);
    }
    
    /**
     * Metoda zapisuje odpowiedzi formularza z oznaczeniem takim jak w przypadku 
     * zapisywania wysyłanych lub zapisywania roboczych.
     * @param form
     * @param kodOdbiorcy
     * @throws BazaSqlException 
     */
    private void zapiszOdpowiedzi(Form form, Integer kodOdbiorcy, boolean doWyslania) throws BazaSqlException{
    	for(int i = 0; i < form.getPagesCount(); i++){
    		Collection<KontrolkaInterface> kontrolkiZeStrony = form.getControlsWithContainerChildren(i);
    		for(KontrolkaInterface k: kontrolkiZeStrony ){
    			// Containers are skipped because their children are returned in the same
    			// collection and carry the answers themselves.
    			if(!(k instanceof ContainerControl)){
    				zapiszOdpowiedzZKontrolki(k, kodOdbiorcy, doWyslania);
    			}
    		}
    	}
    }
    
    private void zapiszOdpowiedzZKontrolki(KontrolkaInterface k, Integer kodOdbiorcy, boolean doWyslania) throws BazaSqlException{
    	String kontrolkaTag = (String) k.getMainTag();
    	// Only controls whose tag contains OKH_ are saved, and separators are skipped even when
    	// their tag matches.
    	if(kontrolkaTag.contains("OKH_") && !(k instanceof SeparatorControl)){
    		
    		OdbAtrOdp odp = getOdpFromTagAndValue(kontrolkaTag, k.getValue(), kodOdbiorcy);
    		// Radio groups: every stored answer of the attribute is first marked for deletion,
    		// then the chosen option, if there is one, is upserted. The update inside the upsert
    		// revives that option's row when it already exists, so only the other options stay
    		// marked for deletion.
    		if(k.isSingleChoiceManyOptions()){
    			updateOdpowiedziDoUsuniecia( kodOdbiorcy,  odp.getOdbAtrKod(), doWyslania);
    			if(!k.emptyValue()){
    				odp.setSynchStatus(doWyslania ? SYNCH_STATUS.WIERSZ_DO_SYNCHRONIZACJI.getKod() : SYNCH_STATUS.PUSTY.getKod());
    				odp.setSynchTyp(doWyslania ? SYNCH_TYP.INSERT_WSZYSTKICH_POL.getKod() : SYNCH_TYP.BRAK.getKod());
    				updateOrInsertOdpowiedz(odp);
    			}
    		}
    		else if(k.emptyValue()){
				odp.setSynchStatus(doWyslania ? SYNCH_STATUS.WIERSZ_DO_SYNCHRONIZACJI.getKod() : SYNCH_STATUS.PUSTY.getKod());
				odp.setSynchTyp(SYNCH_TYP.DELETE.getKod());
				updateOdpowiedz(odp);
			}else{
				// Filled control: a to-sync status with the full-insert type when sending, or an
				// empty status with BRAK for a draft, then update or insert.
				odp.setSynchStatus(doWyslania ? SYNCH_STATUS.WIERSZ_DO_SYNCHRONIZACJI.getKod() : SYNCH_STATUS.PUSTY.getKod());
				odp.setSynchTyp(doWyslania ? SYNCH_TYP.INSERT_WSZYSTKICH_POL.getKod() : SYNCH_TYP.BRAK.getKod());
				updateOrInsertOdpowiedz(odp);
    		
			}
    	}
    }
    
    private void updateOdpowiedziDoUsuniecia(Integer kodOdbiorcy, Integer odbAtrKod, boolean doWyslania) throws BazaSqlException{
    	// Runs before the chosen radio option is saved; the status depends on doWyslania, while
    	// the type is always DELETE.
    	ContentValues cv = new ContentValues();
		cv.put("synch_typ", SYNCH_TYP.DELETE.getKod());
		cv.put("synch_status", doWyslania ? SYNCH_STATUS.WIERSZ_DO_SYNCHRONIZACJI.getKod() : SYNCH_STATUS.PUSTY.getKod());
		// This marks rows for sending only when doWyslania is set, and it covers every option of
		// the attribute.
		baza.update("odb_atr_odp", cv, "odbiorcy_kod = ? and odb_atr_kod = ?", new String[] {"" + kodOdbiorcy, "" + odbAtrKod} );

    }
    
    private OdbAtrOdp getOdpFromTagAndValue(String tag, Object value, Integer kodOdbiorcy){
    	// The third underscore-separated segment of the tag is read as the attribute code, and a
    	// fourth, when present, as the option code; a segment that is not a number throws
    	// NumberFormatException.
    	String[] podzielonyTag = tag.split("_");
    	Integer odbAtrKod = Integer.valueOf(podzielonyTag[2]);
    	WynikOpcji wynikOpcji = new WynikOpcji(DOMYSLNY_KOD_OPCJI, null);
    	if(podzielonyTag.length > 3){
    		wynikOpcji.setOpcjeKod(Integer.valueOf(podzielonyTag[3]));
    	}
    	
    	// A Boolean from a checkbox adds nothing, so the option code comes from the tag alone; a
    	// WynikOpcji from a radio group replaces the tag-derived option entirely; a String becomes
    	// the free text; any other type throws.
    	if(value != null && !(value instanceof Boolean)){
        	if(value instanceof WynikOpcji){
        		wynikOpcji = (WynikOpcji) value;
        	}else if( value instanceof String){
        		wynikOpcji.setDowolnyTekst((String) value);
        	}else {
        		throw new IllegalStateException("Nie obslugiwana klasa: " + value.getClass().toString() + "    value: " + value);
        	}
    	}
    	
    	// The id stays null: insertOdpowiedz assigns its own, and updateOdpowiedz matches without
    	// it.
    	Integer id = null;
    	OdbAtrOdp odp = new OdbAtrOdp(id, kodOdbiorcy, 
    			odbAtrKod, (Integer) wynikOpcji.getOpcjeKod(), wynikOpcji.getDowolnyTekst());
    	return odp;
    	
    }
    
    /**
     * 
     * @param odp - odp do aktualizacji
     * @return liczba zaktualizowanych wierszy
     * @throws BazaSqlException 
     */
    private int updateOdpowiedz(OdbAtrOdp odp) throws BazaSqlException {
    	// Rows are matched on client, attribute and option code rather than on id, and the
    	// returned count tells updateOrInsertOdpowiedz whether an insert is still needed.
    	ContentValues cv = new ContentValues();
    	putIntOrNull(cv, odp.getOdbiorcyKod(), "odbiorcy_kod");
    	putIntOrNull(cv, odp.getOdbAtrKod(), "odb_atr_kod");
    	putIntOrNull(cv, odp.getOdbAtrOpcjeKod(), "odb_atr_opcje_kod");
		cv.put("dowolny_tekst", odp.getDowolnyTekst());
		cv.put("synch_typ", odp.getSynchTyp());
		cv.put("synch_status", odp.getSynchStatus());
		int w = baza.update("odb_atr_odp", 	cv, " odbiorcy_kod = ? and odb_atr_kod = ? and odb_atr_opcje_kod = ? ", 
				new String[]{"" + odp.getOdbiorcyKod(),"" + odp.getOdbAtrKod(), "" + odp.getOdbAtrOpcjeKod()});
		return w;
    }
    
    /**
     * 
     * @param odp - odp do wstawienia
     * @throws BazaSqlException 
     */
    private long insertOdpowiedz(OdbAtrOdp odp) throws BazaSqlException {
    	ContentValues cv = new ContentValues();
    	// The id comes from kolejneId right before the insert.
    	cv.put("id", kolejneId());
    	putIntOrNull(cv, odp.getOdbiorcyKod(), "odbiorcy_kod");
    	putIntOrNull(cv, odp.getOdbAtrKod(), "odb_atr_kod");
    	putIntOrNull(cv, odp.getOdbAtrOpcjeKod(), "odb_atr_opcje_kod");
		cv.put("dowolny_tekst", odp.getDowolnyTekst());
		cv.put("synch_typ", odp.getSynchTyp());
		cv.put("synch_status", odp.getSynchStatus());
		return baza.insert("odb_atr_odp", null, cv);
    }
    
    private void updateOrInsertOdpowiedz(OdbAtrOdp odp) throws BazaSqlException{
    	int w = updateOdpowiedz(odp);
    	// Inserts only when no row matched the three codes, so saving the same answer again
    	// rewrites one row.
    	if(w <= 0){
    		insertOdpowiedz(odp);
    	}
    }
    
    /**
     * Returns one more than the largest stored id, so a maximum of 41 gives 42; an empty table
     * makes max return NULL, and the result is then 0.
     */
    private int kolejneId() throws BazaSqlException{

		Cursor c = null;
		int wynik = 0;
		try {
			c = baza.rawQuery(" select max(id) from odb_atr_odp ", null);
			if (c.moveToFirst() && !c.isNull(0)) {
				wynik = c.getInt(0) + 1;
			}
		}

		catch (BazaSqlException be) {
			// Logged and rethrown so the caller still sees the failure, while the finally block
			// still closes the cursor.
			Log.e(TAG, "kolejnyIdOdpowiedzi", be);
			throw be;
		}
		finally {

			if (c != null && !c.isClosed()) {
				c.close();
			}
		}

		return wynik;
    
    }
    
    /**
     * Always includes the column, as SQL NULL for a null code, so an update overwrites the old
     * value instead of leaving it in place.
     */
    private void putIntOrNull(ContentValues cv, Integer value, String columnName){
		if(value == null){
			cv.putNull(columnName);
		}else{
			cv.put(columnName, value);
		}
	}
    

	
}
