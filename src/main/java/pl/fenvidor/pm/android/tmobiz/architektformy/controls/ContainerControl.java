/*
 * Form control that groups child controls under a heading label. In one vertical layout it stacks
 * the label, its own error text, each child's rendered view in list order and a separator line.
 * Like the other controls, it builds the tree once and reuses the cached view on later renders.
 * Its value is the child list itself, and clearing and send-time validation are passed down to
 * every child.
 */
package pl.fenvidor.pm.android.tmobiz.architektformy.controls;

import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pl.fenvidor.pm.android.tmobiz.architektformy.ArchitektUtils;
import pl.fenvidor.pm.android.tmobiz.architektformy.KontrolkaAbstract;
import pl.fenvidor.pm.android.tmobiz.architektformy.KontrolkaInterface;
import pl.fenvidor.pm.android.tmobiz.architektformy.ValidateException;
import pl.fenvidor.pm.android.tmobiz.architektformy.ValidatorInterface;
import pl.fenvidor.pm.base.android.R;

public class ContainerControl extends KontrolkaAbstract {

	/**
	 * Child controls in render order. The second constructor can replace this list, even with
	 * null. clearValue, emptyValue and addControl check for null, but render and validateAsSent
	 * iterate the list directly, so it must be non-null before they run.
	 */
	List<KontrolkaInterface> kontrolki = new ArrayList<KontrolkaInterface>();
	
	public ContainerControl(Object id, String label, ValidatorInterface validator) {
		// No initial value is passed, since a container holds no value of its own.
		super(id, label, null, validator);
	}
	
	public ContainerControl(Object id, String label, ValidatorInterface validator, List<KontrolkaInterface> kontrolki) {
		super(id, label, null, validator);
		// The given list is stored as the same reference, so controls added later through
		// addControl also appear in the caller's list.
		this.kontrolki = kontrolki;
	}
	
	@Override
	public android.view.View render(String formid,Context context, boolean debug)
	{
		if(view==null)
		{
			// /////////////////////////////////////////////////////////////////////
			// Ustawienia wygl¹du i obiekty layoutêw
			
			// layout g³ówny
			LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(	LinearLayout.LayoutParams.FILL_PARENT,
																			LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout layoutGlowny = new LinearLayout(context);
			layoutGlowny.setLayoutParams(par);
			layoutGlowny.setOrientation(LinearLayout.VERTICAL);
			
			// ///////////////////////////////////////////////////////////////////
			// label
			LinearLayout.LayoutParams par1 = new LinearLayout.LayoutParams(	LinearLayout.LayoutParams.WRAP_CONTENT,
																			LinearLayout.LayoutParams.WRAP_CONTENT);
			TextView label = new TextView(context);
			label.setLayoutParams(par1);
			label.setText((debug?this.getId()+"/":"")+this.label);
			if(this.validator!=null)
			{
				if(validator.isRequired()) label.setText(Html.fromHtml(label.getText() + " <font color='red'>*</font>" ));
			}
			    
			// Here the label, not an input, carries mainTag, for example "f1_box" for form "f1"
			// and id "box".
			mainTag = formid+"_"+this.getId();
			label.setTag(mainTag);

			layoutGlowny.addView(label);

			// ///////////////////////////////////////////////////////////////////
			// tekst b³êdu
			TextView errorDesc = new TextView(context);
			errorTag = formid+"_"+this.getId()+"_error";
			errorDesc.setId(ArchitektUtils.getNastepneAndroidId());
			errorDesc.setTag(errorTag);
			errorDesc.setTextColor(context.getResources().getColor(R.color.czerwony_ciemny));
			errorDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.czcionkaBardzoMala));													
			errorDesc.setVisibility(View.GONE);
			
			// The error text sits under the label and above the children. The children render with
			// the same form id, so their tags read formid_childId.
			layoutGlowny.addView(errorDesc);
			
			// ///////////////////////////////////////////////////////////////////
			// renderuj kontrolki wew¹trz kontenera
			for(KontrolkaInterface k : kontrolki)
				layoutGlowny.addView(k.render(formid, context, debug));

			// //////////////////////////////////////////////////////////////////
			// linia separator
			LinearLayout.LayoutParams par4 = new LinearLayout.LayoutParams(	LinearLayout.LayoutParams.FILL_PARENT,
																			1);
			
			LinearLayout layoutLinia = new LinearLayout(context);
			layoutLinia.setLayoutParams(par4);
			layoutLinia.setBackgroundColor(context.getResources().getColor(R.color.czarny));

			layoutGlowny.addView(layoutLinia);

			this.view = layoutGlowny;
			return view;
		}
		else
		{
			// Repeat renders detach the cached tree from its old parent and return it, so the
			// children are not rendered again.
			if(view.getParent()!=null) ((ViewGroup)view.getParent()).removeView(view);
			return view;
		}
		
		
	}

	@Override
	/**
	 * Zwraca obiekt typu List<KontrolkaInterface>
	 */
	public Object getValue() 
	{
		// Returns the live list rather than a copy, so callers can reach each child and its value.
		return kontrolki;
	}

	@Override
	public boolean isSingleChoiceManyOptions() 
	{
		return false;
	}

	@Override
	public void clearValue() 
	{
		if(kontrolki!=null)
		{
			for(KontrolkaInterface k : kontrolki)
				k.clearValue();
		}
	}

	@Override
	public boolean emptyValue() 
	{
		// A container with children is non-empty even if every child is empty. Only a null or
		// empty list counts as empty.
		if(kontrolki==null)
			return true;
		else 
			return (kontrolki.size()==0);
	}

	@Override
	public void populateValue() {}
	
	public List<KontrolkaInterface> getKontrolki() {
		return kontrolki;
	}
	
    @Override
    public void validateAsSent() throws ValidateException
    {
        // The inherited check runs first, and if it throws, no child is checked. Otherwise the
        // children are checked in order, and the first failure stops the rest.
        super.validateAsSent();
        for(KontrolkaInterface k : kontrolki)
        	k.validateAsSent();
    }
    
    /**
     * Dodaj kontrolkê do kontenera
     * @param k
     */
    public void addControl(KontrolkaInterface k)
    {
    	// Recreates the list if the constructor set it to null.
    	if(kontrolki==null) kontrolki = new ArrayList<KontrolkaInterface>();
    	kontrolki.add(k);
    }

}
