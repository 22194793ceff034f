/*
 * Form control that shows one check box beside its label, with a hidden error text and an optional
 * one-pixel separator below. render builds this view tree once and caches it in view, and later
 * calls detach and return the same tree, so the checked state survives re-rendering. getValue,
 * clearValue, emptyValue and populateValue find the check box through mainTag, which render sets,
 * so they must run only after render.
 */
package pl.fenvidor.pm.android.tmobiz.architektformy.controls;

import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import pl.fenvidor.pm.android.tmobiz.architektformy.ArchitektUtils;
import pl.fenvidor.pm.android.tmobiz.architektformy.KontrolkaAbstract;
import pl.fenvidor.pm.android.tmobiz.architektformy.ValidatorInterface;
import pl.fenvidor.pm.base.android.R;

public class CheckBoxControl extends KontrolkaAbstract {

	/**
	 * Whether the black one-pixel separator under the control is shown. It defaults to true, but
	 * each of the three constructors overwrites it.
	 */
	private boolean liniaSeparatorWidoczna = true;
	
	/**
	 * The boolean initialValue is boxed into a Boolean, and render casts it back when setting the
	 * check state.
	 */
	public CheckBoxControl(Object id, String label, boolean initialValue,
			ValidatorInterface validator, boolean liniaSeparatorWidoczna) {
		super(id, label, initialValue, validator);
		this.liniaSeparatorWidoczna = liniaSeparatorWidoczna;
	}
	
	public CheckBoxControl(Object id, String label, boolean initialValue,
			ValidatorInterface validator, boolean readOnly, boolean liniaSeparatorWidoczna) {
		super(id, label, initialValue, validator, readOnly);
		this.liniaSeparatorWidoczna = liniaSeparatorWidoczna;
	}

	public CheckBoxControl(Object id, String label, boolean initialValue,
			boolean liniaSeparatorWidoczna) {
		super(id, label, initialValue);
		this.liniaSeparatorWidoczna = liniaSeparatorWidoczna;
	}

	@Override
	public android.view.View render(String formid,Context context, boolean debug)
	{
		// On a repeat render the cached tree is removed from its old parent first, because Android
		// throws if a view that already has a parent is added to another one.
		if(view!=null)
		{
			if(view.getParent()!=null) ((ViewGroup)view.getParent()).removeView(view);
			return view;
		}
		else
		{	
			// /////////////////////////////////////////////////////////////////////
			// Ustawienia wygl¹du i obiekty layoutêw
			
			// layout g³ówny
			LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(	LinearLayout.LayoutParams.FILL_PARENT,
																			LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout layoutGlowny = new LinearLayout(context);
			layoutGlowny.setLayoutParams(par);
			layoutGlowny.setOrientation(LinearLayout.VERTICAL);
			
			// layout górny
			LinearLayout.LayoutParams par1 = new LinearLayout.LayoutParams(	LinearLayout.LayoutParams.FILL_PARENT,
																			LinearLayout.LayoutParams.WRAP_CONTENT);
			par1.gravity = Gravity.LEFT;
			LinearLayout layoutGora = new LinearLayout(context);
			layoutGora.setLayoutParams(par1);
			layoutGora.setOrientation(LinearLayout.HORIZONTAL);
			
			// ///////////////////////////////////////////////////////////////////
			// checkbox
			LinearLayout.LayoutParams par2 = new LinearLayout.LayoutParams(	LinearLayout.LayoutParams.WRAP_CONTENT,
																			LinearLayout.LayoutParams.WRAP_CONTENT);
			CheckBox checkBox = new CheckBox(context);
			checkBox.setEnabled(!readOnly);
			checkBox.setLayoutParams(par2);
			checkBox.setId(ArchitektUtils.getNastepneAndroidId());
			checkBox.setText("");
			checkBox.setButtonDrawable(R.drawable.btn_bg_checkbox);
			// mainTag is the form id, an underscore and the control id; form "f1" and id 7 give
			// "f1_7". The value methods use it to find this check box again.
			mainTag = formid+"_"+this.getId();
			checkBox.setTag(mainTag);
			if(initialValue!=null) checkBox.setChecked((Boolean)this.initialValue);
						 
			layoutGora.addView(checkBox);

			// ///////////////////////////////////////////////////////////////////
			// label
			TextView label = new TextView(context);
			label.setTag(formid+"_"+this.getId()+"_label");
			// In debug mode the label is prefixed with the control id and a slash, for example
			// "7/Agree".
			label.setText((debug?this.getId()+"/":"")+this.label);

			if(this.validator!=null)
			{
				// A required validator appends a red asterisk through HTML. The label text is
				// re-read, so any debug prefix is kept.
				if(validator.isRequired()) label.setText(Html.fromHtml(label.getText() + " <font color='red'>*</font>" ));
			}

			layoutGora.addView(label);

			// /////////////////////////////////////////////////////////////////////
			// layout dolny
			LinearLayout.LayoutParams par3 = new LinearLayout.LayoutParams(	LinearLayout.LayoutParams.FILL_PARENT,
																			LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout layoutDol = new LinearLayout(context);
			layoutDol.setLayoutParams(par3);
			layoutDol.setOrientation(LinearLayout.HORIZONTAL);

			// ///////////////////////////////////////////////////////////////////
			// tekst b³êdu
			TextView errorDesc = new TextView(context);
			// errorTag uses the same pattern with an "_error" suffix, so this initially hidden
			// text can be found by tag and shown.
			errorTag = formid+"_"+this.getId()+"_error";
			errorDesc.setId(ArchitektUtils.getNastepneAndroidId());
			errorDesc.setTag(errorTag);
			errorDesc.setTextColor(context.getResources().getColor(R.color.czerwony_ciemny));
			errorDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.czcionkaBardzoMala));
			errorDesc.setVisibility(View.GONE);
			
			layoutDol.addView(errorDesc);
			
			// //////////////////////////////////////////////////////////////////
			// linia separator
			LinearLayout.LayoutParams par4 = new LinearLayout.LayoutParams(	LinearLayout.LayoutParams.FILL_PARENT,
																			1);
			
			LinearLayout layoutLinia = new LinearLayout(context);
			layoutLinia.setLayoutParams(par4);
			layoutLinia.setBackgroundColor(context.getResources().getColor(R.color.czarny));
			// The separator is always built but shown only when liniaSeparatorWidoczna is true.
			// GONE also takes no layout space.
			layoutLinia.setVisibility(this.liniaSeparatorWidoczna?View.VISIBLE:View.GONE);

			// ///////////////////////////////////////////////////////////////////
			// dodanie komponentów do layoutu g³ównego
			layoutGlowny.addView(layoutGora);
			layoutGlowny.addView(layoutDol);
			layoutGlowny.addView(layoutLinia);

			this.view = layoutGlowny;
			return view;
		}
	}

	@Override
	public Object getValue() 
	{
			// Reads the live check state and returns it as a Boolean. view is null before render,
			// so calling this earlier throws NullPointerException.
			return ((CheckBox)view.findViewWithTag(mainTag)).isChecked();
	}

	@Override
	public boolean isSingleChoiceManyOptions() 
	{
		return false;
	}

	@Override
	public void clearValue() 
	{
		// Read-only controls keep their value when cleared.
		if(!readOnly)
		((CheckBox)view.findViewWithTag(mainTag)).setChecked(false);
	}

	@Override
	public boolean emptyValue() 
	{
		// An unchecked box counts as empty and a checked one as filled.
		return (!((CheckBox)view.findViewWithTag(mainTag)).isChecked());
	}

	/**
	 * Fills the control by ticking the box, without the readOnly check that clearValue makes.
	 */
	@Override
	public void populateValue() 
	{
		((CheckBox)view.findViewWithTag(mainTag)).setChecked(true);
	}

}
