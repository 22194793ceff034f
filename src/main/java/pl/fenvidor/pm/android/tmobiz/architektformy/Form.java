/*
 * Holds a form as numbered pages, each with a title, an error count and a map of top-level
 * controls keyed by control id, all kept in insertion order. Controls nested in containers are
 * flattened on demand for validation, value lookup, clearing and populating, while rendering and
 * context menu registration use only the top-level controls. Validation writes error text into
 * each control's rendered error view and records a per-page error count that getPageInfo shows
 * next to the title. Lookups by id search the pages in order and return the first match.
 */
package pl.fenvidor.pm.android.tmobiz.architektformy;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pl.fenvidor.pm.android.tmobiz.architektformy.controls.ContainerControl;
import pl.fenvidor.pm.android.tmobiz.architektformy.controls.WynikOpcji;

public class Form {
	private static final String TAG = "Form";
	private Map<Integer, String> titles = new LinkedHashMap<Integer, String>();
	private Map<Integer, Integer> errorsCountOnPage = new LinkedHashMap<Integer, Integer>();
	/**
	 * Page number to a map of top-level controls by id; container children are not entries here.
	 */
	private Map<Integer, Map<Object, KontrolkaInterface>> controls = new LinkedHashMap<Integer, Map<Object, KontrolkaInterface>>();
	private String id;
	
	public Form(String id) {
		this.id = id;
		this.titles = titles;
	}
	public void addPage(int i, String pageTitle) {
		titles.put(i, pageTitle);
	}
	/**
	 * Returns false and keeps the existing control when the id is already on that page; the same
	 * id may appear on a different page.
	 */
	public boolean addControl(int pageNumber, KontrolkaInterface control) {
		boolean isPageAdded = true;
		Integer page = pageNumber;
		if (!controls.containsKey(page))
			controls.put(page, new LinkedHashMap<Object,KontrolkaInterface>());
		if (controls.get(page).containsKey(control.getId()))
			isPageAdded = false;
		else
			controls.get(page).put(control.getId(), control);
		return isPageAdded;
	}
	/**
	 * Lists only pages that have controls, in the order they were first added; a page that only
	 * has a title is not included.
	 */
	public Integer[] getPages() {
		return controls.keySet().toArray(new Integer[0]);
	}
	/**
	 * Counts titles, not pages with controls, so it can differ from getPages().length.
	 */
	public int getPagesCount() {
		return titles.size();
	}
	/**
	 * The page must have controls, since its map is read without a null check. Each container is
	 * put before its children, depth first; when an id repeats, the later control replaces the
	 * earlier value but keeps the key's original position.
	 */
	private  Map<Object, KontrolkaInterface> getControlsMapFromPage(int page) {
		Log.d(TAG, "getControls page=" + page);
		Map<Object, KontrolkaInterface> res = new LinkedHashMap<Object, KontrolkaInterface>(); 
		for (KontrolkaInterface k : controls.get(page).values()) {
			putControlFromForm(res, k);
		}
		return res;
	}
	private void putControlFromForm(Map<Object, KontrolkaInterface> res,
			KontrolkaInterface k) {
		res.put(k.getId(), k);
		if (k instanceof ContainerControl) {
			for (KontrolkaInterface childControl : (((ContainerControl)k).getKontrolki())) {
				putControlFromForm(res, childControl);
			}
		}
	}
	public List<ValidationDesc> validate(Context context, boolean doWyslania) {
		List<ValidationDesc> validationDesc = new ArrayList<ValidationDesc>();
		for (Integer page : getPages()) {
			validationDesc.addAll(validatePage(page, context, doWyslania));
		}
		return validationDesc;
	}
	/**
	 * Each control's error view is hidden first and shown again only if this pass fails, so errors
	 * fixed since the last pass disappear. The controls must already be rendered. doWyslania
	 * chooses the send-level check or the draft check.
	 */
	public List<ValidationDesc> validatePage(int page, Context context, boolean doWyslania) {
		Log.d(TAG, "validate controls.size=" + controls.size());
		TextView v_error;
		List<ValidationDesc> validationDesc = new ArrayList<ValidationDesc>();
		for (KontrolkaInterface c : getControlsWithContainerChildren(page)) {
	        v_error = (TextView) c.getView().findViewWithTag(c.getErrorTag());
	        v_error.setVisibility(View.GONE);
	        try {
	        	if (doWyslania)
	        		c.validateAsSent();
	        	else
	        		c.validateAsUnsent();
            } catch (ValidateException v) {
            	v_error.setVisibility(View.VISIBLE);
	        	v_error.setText(v.getDetailMessage(context));
	        	validationDesc.add(ValidationDesc.error(c.getLabel(), v.getDetailMessage(context)));
            }
		}
		// The stored count always uses the send-level check, so in draft mode it can be higher
		// than the number of errors returned.
		setErrorCountOnPage(page);
		Log.d("NowyKlientEdycjaFragment", "validatePage, " + "("+page+")" + "liczbaBledowNaStronie:" + "   " + errorsCountOnPage.get(page));
		return validationDesc;
	}
	private void setErrorCountOnPage(int page) {
		int result = 0;
		
		for (KontrolkaInterface c : getControlsWithContainerChildren(page)) {
			try {
				c.validateAsSent();
			} catch (ValidateException e) {
				result++;
			}
		}
		
		errorsCountOnPage.put(page, result);
	}
	/**
	 * Returns null both when no page holds the id and when the control's value is null.
	 */
	public Object value(Object id) {
		Object value;
		for (Integer page : getPages()) {
			KontrolkaInterface i = getControlsMapFromPage(page).get(id);
			if (i != null) {
				value = i.getValue();
				return value;
			}
		}
		Log.w(TAG, "Id " + id + " not found");
		return null;
	}
	public Object valuePage(int page, Object id) {
		Object value;
		KontrolkaInterface i = getControlsMapFromPage(page).get(id);
		if (i != null) {
			value = i.getValue();
		}else{
			value = null;
			Log.w(TAG, "Id " + id + " not found");
		}
		return value;
		
	}
	public String valueAsString(Object id) {
		String value;
		Object o = value(id);
		if (o != null) {
			value = o.toString();
		}else{
			value = null;
		}
		return value;
	}
	public Boolean valueAsBoolean(Object id) {
		Boolean value;
		Object o = value(id);
		if (o != null) {
			if (!(o instanceof Boolean)) {
				throw new IllegalStateException("Id=" + id + ", not Boolean but " + (o != null ? o.getClass().getName() : "null"));
			}
			value = (Boolean)o;
		}else{
			value = null;
		}
		return value;
	}
	public WynikOpcji valueAsWynikOpcji(Object id){
		WynikOpcji value;
		Object o = value(id);
		if (o != null){
			if (!(o instanceof WynikOpcji))
				throw new IllegalStateException("Id=" + id + ", not Integer but " + (o != null ? o.getClass().getName() : "null"));
			value = (WynikOpcji)o;
		}else{
			value = null;
		}
		return value;
	}
	/**
	 * A missing value or "" gives null, "12" gives 12, and "abc" gives IllegalStateException.
	 */
	public Integer valueAsIntegerFromText(Object id) {
		Integer value;
		
		Object o = value(id);
		if (o != null && o.toString() != null && !o.toString().equals("")) {
			try {
				value = Integer.valueOf(o.toString());
			}catch(NumberFormatException e) {
				throw new IllegalStateException("Id=" + id + ", value: " + o + " can't be converted to Integer");
			}
		}else{
			value = null;
		}
		return value;
	}
	public String getId() {
		return id;
	}
	/**
	 * For a title "Dane" with 2 errors this gives "Dane(2)"; with no recorded errors it gives just
	 * "Dane".
	 */
	public String getPageInfo(int pageNum) {
		int errorsNum = getErrorCountOnPage(pageNum);
		return titles.get(pageNum)+ (errorsNum > 0 ? "("+errorsNum+")" : "");
	}
	public int getErrorCountOnPage(int pageNum) {
		return errorsCountOnPage.get(pageNum) == null ? 0 : errorsCountOnPage.get(pageNum);
	}
	public void populateForm() {
		for (Integer page : getPages()) {
			populatePage(page);
		}
		Log.d(TAG, "populatePage: " + toString());
	}
	public void populatePage(int page) {
		for (KontrolkaInterface c : getControlsWithContainerChildren(page)) {
			c.populateValue();
		}
	}
	/**
	 * Renumbers the other form's pages after this form's highest page: with pages 0 and 1 here,
	 * f's pages 0 and 1 become 2 and 3. The page control maps are the same map objects as in f,
	 * not copies. This form needs at least one page with controls, or reading the last array
	 * element throws.
	 */
	public Form appendFormPages(Form f){
		Integer[] pageIds = getPages();
		Arrays.sort(pageIds);
		int maxPage = pageIds[pageIds.length-1];
		for (Integer i : f.getPages()) {
			addPage(++maxPage, f.titles.get(i));
			controls.put(maxPage, f.controls.get(i));
			errorsCountOnPage.put(maxPage, f.errorsCountOnPage.get(i));
		}
		return this;
	}
	@Override
	public String toString() {
		String res = "FORM to string:\n";
		for (Integer i : getPages()) {
			res += "+STRONA "+i+":\n";
			Collection<KontrolkaInterface> kontrolkiZeStrony = getControlsWithContainerChildren(i);
			for (KontrolkaInterface k: kontrolkiZeStrony) {
				res += "   -kontrolka: "+((KontrolkaAbstract)k).getClass().getSimpleName()+" id: "+k.getId()+", value: "+k.getValue()+"\n";
			}
		}
		return res;
	}
	
	/**
	 * Returns the live values view of the page map, without container children.
	 */
	public Collection<KontrolkaInterface> getControlsWithoutContainerChildren(int page) {
		return controls.get(page).values();
	}
	
	public Collection<KontrolkaInterface> getControlsWithContainerChildren(int page) {
		return getControlsMapFromPage(page).values();
	}
	
	
	public void clearForm(){
		for(Integer page : getPages()){
			clearPage(page);
		}
	}
	private void clearPage(Integer page) {
		for(KontrolkaInterface c : getControlsWithContainerChildren(page)){
			c.clearValue();
		}
		
	}
	
	/**
	 * Searches including container children, so ids of nested controls are found as well.
	 */
	public KontrolkaInterface getControlById(Object id){
		KontrolkaInterface i;
		for (Integer page : getPages()) {
			i = getControlsMapFromPage(page).get(id);
			if (i != null) {
				return i;
			}
		}
		Log.w(TAG, "getControlById, Id " + id + " not found");
		return null;
	}
}
