/*
 * Pairs a check box with a free-text field whose text counts only while the box is ticked. render
 * builds the view once and caches it: a row with the check box and its label, the text field below
 * it, a hidden error line and an optional one-pixel dividing line. It then calls inicjujKontrolki
 * to set the starting state and a click listener that enables the text field only while the box is
 * checked. getValue returns the typed text when the box is ticked and null otherwise, and
 * emptyValue looks only at the box. The check box and text field are kept in fields, so the value
 * methods need render to have run first.
 */
package pl.fenvidor.pm.android.tmobiz.architektformy.controls;

import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import pl.fenvidor.pm.android.tmobiz.architektformy.ArchitektUtils;
import pl.fenvidor.pm.android.tmobiz.architektformy.KontrolkaAbstract;
import pl.fenvidor.pm.android.tmobiz.architektformy.ValidatorInterface;
import pl.fenvidor.pm.base.android.R;

/**
 * Kontrolka z checkboxem i text box - CKeText
 */
public class TextCheckBoxControl extends KontrolkaAbstract {

    /**
     * Set by the first render and used directly by getValue, emptyValue and the click listener.
     */
    private CheckBox checkBox;
    private EditText editText;

    /**
     * Controls whether the dividing line under the control is shown; when false it is GONE and
     * takes no space.
     */
    private boolean liniaSeparatorWidoczna = true;

    /**
     * @param id
     *            - identyfikator kontrolki
     * @param label
     *            - etykieta kontrolki
     * @param initialValue
     *            - wartość początkowa
     * @param validator
     *            - klasa walidująca
     */
    public TextCheckBoxControl(final Object id, final String label, final String initialValue, final ValidatorInterface validator,
            final boolean liniaSeparatorWidoczna) {
        super(id, label, initialValue, validator);
        this.liniaSeparatorWidoczna = liniaSeparatorWidoczna;
    }

    /**
     * @param id
     *            - identyfikator kontrolki
     * @param label
     *            - etykieta kontrolki
     * @param initialValue
     *            - wartość początkowa
     * @param validator
     *            - klasa walidująca
     * @param readOnly
     *            - czy tylko do odczytu
     */
    public TextCheckBoxControl(final Object id, final String label, final String initialValue, final ValidatorInterface validator,
            final boolean readOnly, final boolean liniaSeparatorWidoczna) {
        super(id, label, initialValue, validator, readOnly);
        this.liniaSeparatorWidoczna = liniaSeparatorWidoczna;
    }

    /**
     * @param id
     *            - identyfikator kontrolki
     * @param label
     *            - etykieta kontrolki
     * @param initialValue
     *            - wartość początkowa
     */
    public TextCheckBoxControl(final Object id, final String label, final String initialValue, final boolean liniaSeparatorWidoczna) {
        // Passes no validator and no readOnly flag to the base class.
        super(id, label, initialValue);
        this.liniaSeparatorWidoczna = liniaSeparatorWidoczna;
    }

    @Override
    public View render(final String formid, final Context context, final boolean debug) {

        // An already built view is reused, detached from its parent first, since an Android View
        // can belong to only one parent.
        if (view != null) {

            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }

        } else {

            LinearLayout.LayoutParams glownyParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            LinearLayout layoutGlowny = new LinearLayout(context);
            layoutGlowny.setLayoutParams(glownyParams);
            layoutGlowny.setOrientation(LinearLayout.VERTICAL);

            // checkbox + label horizontal
            LinearLayout.LayoutParams goraParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            goraParams.gravity = Gravity.LEFT;

            LinearLayout layoutGora = new LinearLayout(context);
            layoutGora.setLayoutParams(goraParams);
            layoutGora.setOrientation(LinearLayout.HORIZONTAL);

            // checkbox

            LinearLayout.LayoutParams checkBoxParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            checkBox = new CheckBox(context);
            // A read-only control disables the check box, so the user cannot change it and taps
            // never reach the click listener.
            checkBox.setEnabled(!readOnly);
            checkBox.setLayoutParams(checkBoxParams);
            checkBox.setId(ArchitektUtils.getNastepneAndroidId());
            // The check box has no text of its own; its caption is the separate TextView added
            // next, so tapping the caption does not toggle the box.
            checkBox.setText("");
            checkBox.setButtonDrawable(R.drawable.btn_bg_checkbox);

            // The main tag marks the check box, e.g. "f1_7" for formid "f1" and id 7; clearValue
            // and populateValue find it by this tag.
            mainTag = formid + "_" + getId();
            checkBox.setTag(mainTag);
            layoutGora.addView(checkBox);

            // label
            TextView label = new TextView(context);
            label.setTag(formid + "_" + getId() + "_label");
            label.setText((debug ? getId() + "/" : "") + this.label);

            layoutGora.addView(label);

            // obowiązkowosc

            if ((validator != null) && (validator.isRequired())) {
                // A required validator appends a red asterisk; the text is parsed as HTML, so any
                // markup in the label is interpreted as well.
                label.setText(Html.fromHtml(label.getText() + " <font color='red'>*</font>"));
            }

            // edit text

            LinearLayout.LayoutParams editTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            // The text field gets no tag or id; it is reached only through the editText field.
            editText = new EditText(context);
            editText.setLayoutParams(editTextParams);

            // linia error
            LinearLayout.LayoutParams dolParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            LinearLayout layoutDol = new LinearLayout(context);
            layoutDol.setLayoutParams(dolParams);
            layoutDol.setOrientation(LinearLayout.HORIZONTAL);

            TextView errorDesc = new TextView(context);

            errorTag = formid + "_" + getId() + "_error";
            errorDesc.setId(ArchitektUtils.getNastepneAndroidId());
            errorDesc.setTag(errorTag);
            errorDesc.setTextColor(context.getResources().getColor(R.color.czerwony_ciemny));
            errorDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.czcionkaBardzoMala));
            errorDesc.setVisibility(View.GONE);

            layoutDol.addView(errorDesc);

            // linia separator

            LinearLayout.LayoutParams liniaParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1);

            LinearLayout layoutLinia = new LinearLayout(context);
            layoutLinia.setLayoutParams(liniaParams);
            layoutLinia.setBackgroundColor(context.getResources().getColor(R.color.czarny));
            // GONE rather than INVISIBLE, so a hidden divider leaves no 1-pixel gap.
            layoutLinia.setVisibility(liniaSeparatorWidoczna ? View.VISIBLE : View.GONE);

            layoutGlowny.addView(layoutGora);
            layoutGlowny.addView(editText);
            layoutGlowny.addView(layoutDol);
            layoutGlowny.addView(layoutLinia);

            // Must run after checkBox and editText exist, because it registers the listener on
            // them and sets their starting state.
            inicjujKontrolki();

            view = layoutGlowny;
        }

        return view;
    }

    @Override
    public Object getValue() {
        // Null when unticked; when ticked, even an empty field returns "" rather than null.
        String value = null;

        if (checkBox.isChecked()) {
            value = editText.getText().toString();
        }

        return value;
    }

    /**
     * Ticks the box found by mainTag; the text field is left as it is.
     */
    @Override
    public void populateValue() {
        ((CheckBox) view.findViewWithTag(mainTag)).setChecked(true);
    }

    @Override
    public void clearValue() {
        // A read-only control keeps both the tick and the text; otherwise both are reset.
        if (!readOnly) {
            ((CheckBox) view.findViewWithTag(mainTag)).setChecked(false);
            editText.setText("");
        }
    }

    /**
     * Called once from render; sets the text field's initial enabled state from initialValue and
     * readOnly, and keeps it tied to the box afterwards.
     */
    private void inicjujKontrolki() {

        // pole tekstowe edytowalne tylko przy zaznaczonym checkboxie
        checkBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The listener runs after the click has toggled the box, so isChecked gives the
                // new state; enabled and both focusable flags follow it, so an unticked field can
                // neither be typed in nor take focus.
                boolean checked = ((CheckBox) v).isChecked();

                editText.setEnabled(checked);
                editText.setFocusable(checked);
                editText.setFocusableInTouchMode(checked);
            }
        });

        if (initialValue != null) {
            checkBox.setChecked(true);
            // The cast holds because every constructor takes initialValue as a String. Any
            // non-null initial value, even an empty string, ticks the box and leaves the field
            // editable, unless the control is read-only.
            editText.setText((String) initialValue);
            editText.setEnabled(!readOnly);
            editText.setFocusable(!readOnly);
            editText.setFocusableInTouchMode(!readOnly);

        } else {
            // With no initial value the box starts unticked and the field is disabled and
            // unfocusable, whatever readOnly is.
            checkBox.setChecked(false);
            editText.setEnabled(false);
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
        }
    }

    @Override
    public boolean emptyValue() {
        // Only the tick matters: a ticked box with an empty field does not count as empty.
        return !checkBox.isChecked();
    }

    @Override
    public boolean isSingleChoiceManyOptions() {
        return false;
    }

}
