/*
 * Form control for choosing one option from an OptionList as radio buttons, where an option may
 * add a free-text box right after its button. render builds and caches one tree: a label row and
 * the radio group, side by side or stacked, then a hidden error text and a separator. Both the
 * initial value and the returned value are WynikOpcji objects holding the chosen key and any free
 * text. A click listener enables only the text box whose tag equals the tapped button's key, and
 * getValue reads text only from that box.
 */
package pl.fenvidor.pm.android.tmobiz.architektformy.controls;

import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import pl.fenvidor.pm.android.tmobiz.architektformy.ArchitektUtils;
import pl.fenvidor.pm.android.tmobiz.architektformy.KontrolkaAbstract;
import pl.fenvidor.pm.android.tmobiz.architektformy.ValidatorInterface;
import pl.fenvidor.pm.base.android.R;

public class RadioControl extends KontrolkaAbstract {

	// kolekcja opcji kontrolki
	private OptionList values;
	// polozenie naglowka wzgledem listy opcji
	private ControlUtils.POLOZENIE_NAGLOWKA polozenieNaglowka;
	
	
	public RadioControl(Object id, String label, Object initialValue, OptionList values) {
		// The short form has no validator, places the label beside the options and is editable.
		this(id,label,initialValue,values,null,ControlUtils.POLOZENIE_NAGLOWKA.POZIOM, false);
	}
	
	public RadioControl(Object id, String label, Object initialValue,
			OptionList values, ValidatorInterface validator, ControlUtils.POLOZENIE_NAGLOWKA polozenieNaglowka, boolean readOnly) {
		super(id, label, initialValue, validator, readOnly);
		this.values = values;
		this.polozenieNaglowka = polozenieNaglowka;
	}
	
	@Override
	public View render(String formid,Context context, boolean debug)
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
			
			// layout górny
			LinearLayout.LayoutParams par1 = new LinearLayout.LayoutParams(	LinearLayout.LayoutParams.FILL_PARENT,
																			LinearLayout.LayoutParams.WRAP_CONTENT);
			par1.gravity = Gravity.LEFT;
			// PION stacks the label above the radio group. Any other value, null included, puts
			// them side by side.
			int orientation = polozenieNaglowka == ControlUtils.POLOZENIE_NAGLOWKA.PION ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL;
			
			LinearLayout layoutGora = new LinearLayout(context);
			layoutGora.setLayoutParams(par1);
			layoutGora.setOrientation(orientation);
			
			// ///////////////////////////////////////////////////////////////////
			// label
			LinearLayout.LayoutParams par2 = new LinearLayout.LayoutParams(		LinearLayout.LayoutParams.WRAP_CONTENT,
																				LinearLayout.LayoutParams.WRAP_CONTENT);
			par2.gravity = Gravity.LEFT;
			par2.weight = 1;
			LinearLayout layoutLabel = new LinearLayout(context);
			layoutLabel.setLayoutParams(par2);
			layoutLabel.setOrientation(LinearLayout.HORIZONTAL);
			
			TextView label = new TextView(context);
			label.setTag(formid+"_"+this.getId()+"_label");
			label.setText((debug?this.getId()+"/":"")+this.label);

			layoutLabel.addView(label);
			
			if(this.validator!=null)
				if(validator.isRequired()) label.setText(Html.fromHtml(label.getText() + " <font color='red'>*</font>" ));
			
			// A zero-size spacer with weight 1 fills the rest of the label row, which keeps the
			// label at its left edge.
			LinearLayout.LayoutParams par3 = new LinearLayout.LayoutParams(0, 0);
			par3.weight = 1;
				
			// rozciagniety, niewidoczny tekst wypelniajacy szerokosc
			TextView odstep = new TextView(context);
			odstep.setLayoutParams(par3);
			odstep.setVisibility(View.INVISIBLE);

			layoutLabel.addView(odstep);
			
			layoutGora.addView(layoutLabel);
			
			// ///////////////////////////////////////////////////////////////////
			// radiogroup
			LinearLayout.LayoutParams par4 = new LinearLayout.LayoutParams(		LinearLayout.LayoutParams.WRAP_CONTENT,
																				LinearLayout.LayoutParams.WRAP_CONTENT);
			
			RadioGroup radioGroup = new RadioGroup(context);
			// Disabling a group does not disable its children, so each button is disabled
			// separately below.
			radioGroup.setEnabled(!readOnly);
			radioGroup.setLayoutParams(par4);
			mainTag = formid+"_"+this.getId();
			radioGroup.setTag(mainTag);
			
			// dodaj guziki opcji
			for(Option o : values.getOptionsList())
			{
				RadioButton rb = new RadioButton(context);
				rb.setEnabled(!readOnly);
				rb.setId(ArchitektUtils.getNastepneAndroidId());
				// Each button is tagged with its option key, which getValue returns and the
				// listener uses to find the matching text box.
				rb.setTag(o.getKey());
				rb.setText(o.getLabel());
				
				boolean jestWartoscPoczatkowa = false;
				
				// initialValue must be a WynikOpcji here, or the cast throws. An option starts
				// checked only when its key equals the initial option code, so code "B" checks
				// only option "B".
				if(initialValue!=null && ((WynikOpcji)initialValue).getOpcjeKod()!=null)
					if(((WynikOpcji)initialValue).getOpcjeKod().equals(o.getKey()))
						jestWartoscPoczatkowa = true;

				if(jestWartoscPoczatkowa)
					rb.setChecked(true);
				else rb.setChecked(false);
				
				radioGroup.addView(rb);
				
				// ustaw listenera
				setRadioButtonListener(rb);
				
				// dodaj dodatkowa swobodn¹ odpowiedŸ
				if(o.isDopSwobodnaOdp())
				{
					LinearLayout.LayoutParams par5 = new LinearLayout.LayoutParams(		LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
				
					// The free-text box carries the option's key as its tag, so it is found by
					// matching the checked button's tag.
					EditText t = new EditText(context);
					t.setLayoutParams(par5);
					t.setTag(o.getKey());
					t.setId(ArchitektUtils.getNastepneAndroidId());
				
					
					// Only the initially chosen option's box shows the saved text and can be
					// edited, unless the control is read-only. The other boxes start disabled and
					// unfocusable until their button is tapped.
					if(jestWartoscPoczatkowa)
					{
						t.setText(((WynikOpcji)initialValue).getDowolnyTekst());
						t.setEnabled(!readOnly);
						t.setFocusableInTouchMode(!readOnly);
						t.setFocusable(!readOnly);
					}
					else
					{
						t.setEnabled(false);
						t.setFocusableInTouchMode(false);
						t.setFocusable(false);
					}
					
					// The EditText goes into the RadioGroup itself, so the group's children mix
					// buttons and text boxes. That is why the methods below test each child's
					// type.
					radioGroup.addView(t);
					
				}
			}
			
			layoutGora.addView(radioGroup);
	
			// /////////////////////////////////////////////////////////////////////
			// layout dolny
			LinearLayout.LayoutParams par5 = new LinearLayout.LayoutParams(	LinearLayout.LayoutParams.FILL_PARENT,
																			LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout layoutDol = new LinearLayout(context);
			layoutDol.setLayoutParams(par5);
			layoutDol.setOrientation(LinearLayout.HORIZONTAL);
			
			// ///////////////////////////////////////////////////////////////////
			// tekst b³êdu
			TextView errorDesc = new TextView(context);
			errorTag = formid+"_"+this.getId()+"_error";
			errorDesc.setId(ArchitektUtils.getNastepneAndroidId());
			errorDesc.setTag(errorTag);
			errorDesc.setTextColor(context.getResources().getColor(R.color.czerwony_ciemny));
			errorDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.czcionkaBardzoMala));													
			errorDesc.setVisibility(View.GONE);
			
			layoutDol.addView(errorDesc);

			// //////////////////////////////////////////////////////////////////
			// linia separator
			LinearLayout.LayoutParams par6 = new LinearLayout.LayoutParams(	LinearLayout.LayoutParams.FILL_PARENT,
																			1);
			
			LinearLayout layoutLinia = new LinearLayout(context);
			layoutLinia.setLayoutParams(par6);
			layoutLinia.setBackgroundColor(context.getResources().getColor(R.color.czarny));

			// ///////////////////////////////////////////////////////////////////
			// dodanie komponentów do layoutu g³ównego
			layoutGlowny.addView(layoutGora);
			layoutGlowny.addView(layoutDol);
			layoutGlowny.addView(layoutLinia);

			this.view = layoutGlowny;
			return view;
		}
		else
		{
			// Later renders detach and return the cached tree, which keeps the user's choice and
			// text.
			if(view.getParent()!=null) ((ViewGroup)view.getParent()).removeView(view);
			return view;
		}
	}

	@Override
	public Object getValue() 
	{
		RadioGroup vr = (RadioGroup) this.view.findViewWithTag(mainTag);
		
		// Starts from an empty WynikOpcji, which is returned unchanged when no button is checked.
		WynikOpcji res = WynikOpcji.getEmptyWynikOpcji();
		
		Object tag = null;
		
		for(int i=0; i< vr.getChildCount(); i++)
		{
			// If more than one button reads as checked, the last one's key wins, since each match
			// overwrites the code.
			if(vr.getChildAt(i) instanceof RadioButton && ((RadioButton)vr.getChildAt(i)).isChecked() )
			{
				tag = ((RadioButton)vr.getChildAt(i)).getTag();
				res.setOpcjeKod(tag);
			}
			else if( vr.getChildAt(i) instanceof EditText )
			{
			}
		}
			
		// Text is copied only from the checked option's box. With option B checked and text typed
		// in A's box, only key B is returned. A checked option without a box leaves the text as
		// the empty result has it.
		if(tag!=null)
		{
			// tekst swobodnej odpowiedzi tylko dla zaznaczonej opcji
			for(int i=0; i< vr.getChildCount(); i++)
				if(vr.getChildAt(i) instanceof EditText && vr.getChildAt(i).getTag().equals(tag))
					res.setDowolnyTekst(((EditText)vr.getChildAt(i)).getText().toString());

		}

		return res;
	}

	private void setRadioButtonListener(RadioButton rb)
	{
		// A click listener is used instead of the group's change listener, so only user taps
		// toggle the text boxes. setChecked calls from clearValue and populateValue leave the
		// boxes' enabled state unchanged.
		rb.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) 
			{
				if(!readOnly)
				{
					boolean checked = ((RadioButton) v).isChecked();
					
					Object radioTag = v.getTag();
					// The parent is cast to RadioGroup because render adds each button directly to
					// the group.
					RadioGroup rg = ((RadioGroup)(v).getParent());
					
					if(checked)
					{
						for(int i=0; i<rg.getChildCount(); i++)
						{
							View child = rg.getChildAt(i);
							if(child instanceof EditText)
							{
								// Enables the box that matches the tapped button and disables
								// every other box, so after a tap at most one free-text box can be
								// edited.
								if(child.getTag().equals(radioTag))
								{
									child.setEnabled(true);
									child.setFocusableInTouchMode(true);
									child.setFocusable(true);
								}
								else
								{
									child.setEnabled(false);
									child.setFocusableInTouchMode(false);
									child.setFocusable(false);
								}
							}
						}
					}
				}
			}
		});		
	}

	@Override
	public boolean isSingleChoiceManyOptions() 
	{
		return true;
	}

	@Override
	public void clearValue() 
	{
		if(!readOnly)
		{
			RadioGroup vr = (RadioGroup) this.view.findViewWithTag(mainTag);
			if(!readOnly)
			{
				// Unchecks each button and empties each text box. clearCheck then resets the
				// group's own remembered selection.
				for(int i=0; i< vr.getChildCount(); i++)
				{
					if(vr.getChildAt(i) instanceof RadioButton)
						((RadioButton)vr.getChildAt(i)).setChecked(false);
					else if(vr.getChildAt(i) instanceof EditText)
						((EditText)vr.getChildAt(i)).setText("");
				}
				vr.clearCheck();
			}
		}
		
	}

	/**
	 * Checks the first child, which is always a button because render adds each button before its
	 * text box. With an empty option list, getChildAt returns null and the call throws. This
	 * ignores readOnly.
	 */
	@Override
	public void populateValue() 
	{
		((RadioButton)((RadioGroup) this.view.findViewWithTag(mainTag)).getChildAt(0)).setChecked(true);
	}

	@Override
	public boolean emptyValue() 
	{
		// Emptiness is decided by WynikOpcji.isEmpty on the current value, so this also needs a
		// prior render.
		return WynikOpcji.isEmpty((WynikOpcji)this.getValue());
	}


}
