/*
 * Builds and caches an Android form row for numeric input: a label, an EditText, a hidden error
 * message and a 1-pixel black divider, stacked vertically. render creates the tree once and
 * delegates the label-and-field row to getLayoutGora, which picks a side-by-side or stacked
 * arrangement from polozenieNaglowka. The EditText is given a numeric input type that allows a
 * decimal point. It is found later through its tag mainTag ("formid_id"), so the value methods
 * need render to have run first. getValue returns the raw text as a String, not a parsed number.
 */
package pl.fenvidor.pm.android.tmobiz.architektformy.controls;

import android.content.Context;
import android.text.Html;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import pl.fenvidor.pm.android.tmobiz.architektformy.ArchitektUtils;
import pl.fenvidor.pm.android.tmobiz.architektformy.KontrolkaAbstract;
import pl.fenvidor.pm.android.tmobiz.architektformy.ValidatorInterface;
import pl.fenvidor.pm.android.tmobiz.architektformy.controls.ControlUtils.POLOZENIE_NAGLOWKA;
import pl.fenvidor.pm.android.tmobiz.architektformy.controls.ControlUtils.ROZMIAR_EDITA;
import pl.fenvidor.pm.base.android.R;

/**
 * Kontrolka z etykietą i polem edycji liczby
 */
public class TextNumberControl extends KontrolkaAbstract {
    
    /**
     * Rozmiar głównej części edita 
     */
    private ROZMIAR_EDITA  rozmiarEdita;
    
    /**
     * Położenie etykiety realtywnie do edita
     */
    private POLOZENIE_NAGLOWKA polozenieNaglowka;
    
    /**
     * Label beside the field (POZIOM); validator and readOnly come from the three-argument
     * superclass constructor.
     */
    public TextNumberControl(final Object id, final String label, final String initialValue, final ROZMIAR_EDITA rozmiarEdita) {
        super(id, label, initialValue);
        this.rozmiarEdita = rozmiarEdita;
        polozenieNaglowka = POLOZENIE_NAGLOWKA.POZIOM;
    }

    /**
     * Full constructor with every setting passed in, including readOnly, which turns off editing
     * and focus on the numeric field.
     */
    public TextNumberControl(final Object id, final String label, final String initialValue, 
    		final ValidatorInterface validator, final boolean readOnly, final ROZMIAR_EDITA rozmiarEdita, final POLOZENIE_NAGLOWKA polozenieNaglowka) {
        super(id, label, initialValue, validator, readOnly);
        this.rozmiarEdita = rozmiarEdita;
        this.polozenieNaglowka = polozenieNaglowka;
    }

    /**
     * Same as the full constructor minus readOnly, which is left to the four-argument superclass
     * constructor.
     */
    public TextNumberControl(Object id, final String label, final String initialValue, final ValidatorInterface validator,
            final ROZMIAR_EDITA rozmiarEdita, final POLOZENIE_NAGLOWKA polozenieNaglowka) {
        super(id, label, initialValue, validator);
        this.rozmiarEdita = rozmiarEdita;
        this.polozenieNaglowka = polozenieNaglowka;
    }
    
    /**
     * Delegates to the four-argument constructor with a large field (DUZY), the label beside it
     * and no validator.
     */
    public TextNumberControl(final Object id, final String label, final String initialValue) {
        this(id, label, initialValue, ROZMIAR_EDITA.DUZY);
    }
    
    /**
     * Editable (readOnly false), large field, label beside it; a validator whose isRequired is
     * true adds the red asterisk.
     */
    public TextNumberControl(final Object id, final String label, final String initialValue,
            final ValidatorInterface validator) {
        this(id, label, initialValue, validator, false, ROZMIAR_EDITA.DUZY, POLOZENIE_NAGLOWKA.POZIOM);
    }

    @Override
    public View render(String formid, final Context context, final boolean debug) {
        
        // The first render stores the tree in view; every later call reuses it, so typed numbers
        // are kept.
        if (view != null) {
            
            // A view that still has a parent cannot be added to another container on Android, so
            // it is removed from the old one first.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            
            return view;
            
        } else {
            
            // Tworzenie głównego layoutu dla kontrolki
            
            LinearLayout.LayoutParams parametryGlowny = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            LinearLayout layoutGlowny = new LinearLayout(context);
            layoutGlowny.setLayoutParams(parametryGlowny);
            layoutGlowny.setOrientation(LinearLayout.VERTICAL);
            
            // Tworzenie głównej części kontrolki z etykietą i edytem
            // - layoutGora
            
            LinearLayout layoutGora = getLayoutGora(context, formid, debug);            

            // Tworzenie layoutu dla części dolnej
            
            LinearLayout.LayoutParams parametryDol = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            LinearLayout layoutDol = new LinearLayout(context);
            layoutDol.setLayoutParams(parametryDol);
            layoutDol.setOrientation(LinearLayout.HORIZONTAL);
            
            // Dodanie komunikatu do layouta dolnego 
            
            TextView errorDesc = new TextView(context);
            // errorTag is formid, id and "_error" joined with underscores, e.g. "f1_7_error"; a
            // null formid becomes "null" through String.valueOf.
            errorTag = new StringBuilder(String.valueOf(formid)).append("_").append(getId()).append("_error").toString();
            errorDesc.setId(ArchitektUtils.getNastepneAndroidId());
            errorDesc.setTag(errorTag);
            errorDesc.setTextColor(context.getResources().getColor(R.color.czerwony_ciemny));
            errorDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(
                            R.dimen.czcionkaBardzoMala));
            // Hidden with GONE so the message uses no vertical space until it is shown.
            errorDesc.setVisibility(View.GONE);
            layoutDol.addView(errorDesc);

            // Deklaracja linii pod layoutem
            
            LinearLayout.LayoutParams parametryLinia = new LayoutParams(
                    LayoutParams.MATCH_PARENT, 1);
            // The height of 1 in the layout params gives a 1-pixel black line under the whole
            // control.
            LinearLayout layoutLinia = new LinearLayout(context);
            layoutLinia.setLayoutParams(parametryLinia);
            layoutLinia.setBackgroundColor(context.getResources().getColor(R.color.czarny));

            // Podłączenie layoutów do głównego layoutu
            
            layoutGlowny.addView(layoutGora);
            // Added after the top row and before the divider, so the error text appears between
            // them in the vertical layout.
            layoutGlowny.addView(layoutDol);
            layoutGlowny.addView(layoutLinia);

            // Storing the root makes the next render take the cached branch and gives the value
            // methods a tree to search.
            view = layoutGlowny;
            
            return view;
        }
    }

    /**
     * Tworzenie layoutu górnego kontrolki
     * 
     * @param context kontekst
     * @param formid id formularza
     * @param debug czy debug
     * @return layout górny
     */
    private LinearLayout getLayoutGora(final Context context, final String formid, final boolean debug) {
        
        // POZIOM gives a horizontal row built by setupLayoutPoziomy; any other value gives a
        // vertical layout built by setupLayoutPionowy. equals is called on polozenieNaglowka, so
        // null throws NullPointerException.
        LinearLayout.LayoutParams parametryGora = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        LinearLayout layoutGora = new LinearLayout(context);
        layoutGora.setLayoutParams(parametryGora);
        layoutGora.setOrientation(polozenieNaglowka.equals(POLOZENIE_NAGLOWKA.POZIOM) ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        
        if(polozenieNaglowka.equals(POLOZENIE_NAGLOWKA.POZIOM)) {
            setupLayoutPoziomy(layoutGora, context, formid, debug);
        } else {
            setupLayoutPionowy(layoutGora, context, formid, debug);
        }
        
        return layoutGora;
    }

    /**
     * Dodawanie komponentów poziomych do layouta górnego
     * 
     * @param layoutGora layout górny
     * @param context kontekst
     * @param formid id formularza
     * @param debug czy debug
     */
    private void setupLayoutPoziomy(final LinearLayout layoutGora, final Context context, final String formid,
            final boolean debug) {
        
        // Tworzenie layoutu dla etykiety
        
        LinearLayout.LayoutParams parametryEtykiety = new LayoutParams(0,
                LayoutParams.WRAP_CONTENT);
        // Weighted widths: label 0.29, then spacer and field. MALY gives 0.36 and 0.35, a total of
        // 1.0, so the field gets 35% of the width. DUZY gives 0.1 and 0.7, a total of 1.09, so the
        // field gets 0.7/1.09, about 64%.
        parametryEtykiety.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        parametryEtykiety.weight = 0.29f;
        LinearLayout layoutLabel = new LinearLayout(context);
        layoutLabel.setLayoutParams(parametryEtykiety);
        layoutLabel.setOrientation(LinearLayout.HORIZONTAL);
        
        // Tworzenie kontrolki z etykietą i gwiazdką, jesli pole jest obowiązkowe
        
        LinearLayout.LayoutParams parametryLabel = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        parametryLabel.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        parametryLabel.weight = 0.01f;
        TextView label = new TextView(context);
        label.setLayoutParams(parametryLabel);
        // Label tag such as "f1_7_label" for formid "f1" and id 7.
        label.setTag(new StringBuilder(String.valueOf(formid)).append("_")
                .append(getId()).append("_label").toString());
        // With debug on, the id and a slash come first, e.g. "7/Amount".
        label.setText(new StringBuilder(String.valueOf(debug ? getId()
                + "/" : "")).append(this.label).toString());
        layoutLabel.addView(label);
        
        // podłączenie etykiety do layoutu
        
        if (validator != null && validator.isRequired()) {
            // The existing label text and a red asterisk are parsed together by Html.fromHtml, so
            // any markup characters in the label are interpreted as well.
            label.setText(Html.fromHtml(label.getText() + " <font color='red'>*</font>"));
        }
        
        layoutGora.addView(layoutLabel);
        
        // Dodanie odstępu
        
        LinearLayout.LayoutParams parametryPola;

        // A zero-height, invisible spacer only takes up its weighted share of the width; INVISIBLE
        // keeps that space, GONE would drop it.
        parametryPola = new LayoutParams(0, 0);
        if (rozmiarEdita.equals(ROZMIAR_EDITA.MALY)) {
            parametryPola.weight = 0.36f;
        } else {
            parametryPola.weight = 0.1f;
        }
        TextView odstep = new TextView(context);
        odstep.setLayoutParams(parametryPola);
        odstep.setVisibility(View.INVISIBLE);
        layoutGora.addView(odstep);
        
        // Tworzenie layoutu dla pola edycji
        
        parametryPola = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        parametryPola.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        if (rozmiarEdita.equals(ROZMIAR_EDITA.MALY)) {
            parametryPola.weight = 0.35f;
        } else {
            parametryPola.weight = 0.7f;
        }
        EditText edit = new EditText(context);
        edit.setLayoutParams(parametryPola);
        // With readOnly the field is disabled and cannot take focus by key or touch.
        edit.setEnabled(!readOnly);
        edit.setFocusable(!readOnly);
        edit.setFocusableInTouchMode(readOnly ? false : true);
        edit.setId(ArchitektUtils.getNastepneAndroidId());
        // TYPE_CLASS_NUMBER with TYPE_NUMBER_FLAG_DECIMAL asks for numeric input with a decimal
        // point; TYPE_NUMBER_FLAG_SIGNED is not included, so the input is treated as unsigned.
        edit.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // mainTag, e.g. "f1_7", is the key the value methods use to find this field, and it exists
        // only once render has built the tree.
        mainTag = new StringBuilder(String.valueOf(formid)).append("_").append(getId()).toString();
        edit.setTag(mainTag);
        // A null initialValue leaves the field empty; otherwise its toString() is the starting
        // text.
        if (initialValue != null) {
            edit.setText(initialValue.toString());
        }
        
        // dodanie edita do layoutu
        
        layoutGora.addView(edit);
    }
    
    
    
    /**
     * Places the label on its own line, then a row with the numeric field and an invisible spacer.
     * DUZY gives the field weight 1 against 0 for the spacer, so it fills the width. MALY splits
     * 0.5/0.5, so the field takes the left half.
     */
    private void setupLayoutPionowy(final LinearLayout layoutGora, final Context context, final String formid,
            final boolean debug) {
        
        // Tworzenie layoutu dla etykiety
        
        LinearLayout.LayoutParams parametryEtykiety = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        parametryEtykiety.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        LinearLayout layoutLabel = new LinearLayout(context);
        layoutLabel.setLayoutParams(parametryEtykiety);
        layoutLabel.setOrientation(LinearLayout.HORIZONTAL);
        
        // Tworzenie kontrolki z etykietą i gwiazdką, jesli pole jest obowiązkowe
        
        LinearLayout.LayoutParams parametryLabel = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        parametryLabel.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        TextView label = new TextView(context);
        label.setLayoutParams(parametryLabel);
        label.setTag(new StringBuilder(String.valueOf(formid)).append("_")
                .append(getId()).append("_label").toString());
        label.setText(new StringBuilder(String.valueOf(debug ? getId()
                + "/" : "")).append(this.label).toString());
        layoutLabel.addView(label);
        
        // podłączenie etykiety do layoutu
        
        if (validator != null && validator.isRequired()) {
            label.setText(Html.fromHtml(label.getText() + " <font color='red'>*</font>"));
        }
        
        layoutGora.addView(layoutLabel);
        
        // Tworzenie layoutu dla wiersza z edytem, jego odstępami
        
        LinearLayout.LayoutParams parametryEdycjiWiersza;
        // Full parent width, so the field and spacer weights divide the whole row.
        parametryEdycjiWiersza = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        parametryEdycjiWiersza.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        LinearLayout layoutEdit = new LinearLayout(context);
        layoutEdit.setLayoutParams(parametryEdycjiWiersza);
        layoutEdit.setOrientation(LinearLayout.HORIZONTAL);
        
        LinearLayout.LayoutParams parametryPola;
        
        // Tworzenie layoutu dla pola edycji
        
        parametryPola = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        parametryPola.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        if (rozmiarEdita.equals(ROZMIAR_EDITA.MALY)) {
            parametryPola.weight = 0.5f;
        } else {
            parametryPola.weight = 1f;
        }
        EditText edit = new EditText(context);
        edit.setLayoutParams(parametryPola);
        edit.setEnabled(!readOnly);
        edit.setFocusable(!readOnly);
        edit.setFocusableInTouchMode(!readOnly);
        edit.setId(ArchitektUtils.getNastepneAndroidId());
        // Same numeric input type with a decimal point as in the side-by-side arrangement.
        edit.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
        mainTag = new StringBuilder(String.valueOf(formid)).append("_").append(getId()).toString();
        edit.setTag(mainTag);
        if (initialValue != null) {
            edit.setText(initialValue.toString());
        }
        
        // dodanie edita do layoutu "edit - odstęp"

        layoutEdit.addView(edit);
        
        parametryPola = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        if (rozmiarEdita.equals(ROZMIAR_EDITA.MALY)) {
            parametryPola.weight = 0.5f;
        } else {
            parametryPola.weight = 0f;
        }
        TextView odstep = new TextView(context);
        odstep.setLayoutParams(parametryPola);
        odstep.setVisibility(View.INVISIBLE);
        layoutEdit.addView(odstep);
        
        // Podczepienie layout z edytthem
        
        layoutGora.addView(layoutEdit);

    }

    @Override
    public Object getValue() {
        // Returns the field's current text as a String found by mainTag, e.g. "12.5", with no
        // numeric parsing. view is null before render, so an earlier call throws
        // NullPointerException.
        return ((TextView) view.findViewWithTag(mainTag)).getText().toString();
    }

    /**
     * Writes the fixed text "12345" into the field, whatever initialValue is.
     */
    @Override
    public void populateValue() {
        ((TextView) view.findViewWithTag(mainTag)).setText("12345");

    }

    @Override
    public void clearValue() {
        // Only editable fields are emptied; read-only ones keep their value.
        if (!readOnly) {
            ((TextView) view.findViewWithTag(mainTag)).setText("");
        }
    }

    @Override
    public boolean emptyValue() {        
        // True only for an empty string; text such as " " counts as filled. Each getValue call
        // searches the tree again.
        return getValue() == null || "".equals(getValue().toString());
    }

	@Override
	public boolean isSingleChoiceManyOptions() {
		// Returns false; this control holds one numeric field.
		return false;
	}
}
