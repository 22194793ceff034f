/*
 * Shows a labelled drop-down whose entries come from an OptionList and returns the chosen option's
 * key. render builds the view tree once and caches it in view: a top row with the label and the
 * Spinner, stacked or side by side depending on polozenieNaglowka, then a hidden error line and a
 * one-pixel dividing line. The Spinner is found again through mainTag, so getValue, emptyValue,
 * clearValue and populateValue must only be called after render has run. Position 0 is treated as
 * the empty choice, and both clearing and populating select it.
 */
package pl.fenvidor.pm.android.tmobiz.architektformy.controls;

import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import pl.fenvidor.pm.android.tmobiz.architektformy.ArchitektUtils;
import pl.fenvidor.pm.android.tmobiz.architektformy.KontrolkaAbstract;
import pl.fenvidor.pm.android.tmobiz.architektformy.ValidatorInterface;
import pl.fenvidor.pm.android.tmobiz.architektformy.controls.ControlUtils.POLOZENIE_NAGLOWKA;
import pl.fenvidor.pm.base.android.R;

/**
 * Kontrolka z roletką - CKeDropDown
 * 
 * dataSource - źródło danych (key,value) z którym zwiazany jest adapter
 */
public class SpinnerControl extends KontrolkaAbstract {

    /**
     * Supplies both the labels shown by the adapter and the keys returned by getValue; both are
     * looked up by the same spinner position.
     */
    private OptionList dataSource;
    /**
     * Read only while render builds the view for the first time; PION stacks the label above the
     * spinner, and any other value puts them side by side.
     */
    private POLOZENIE_NAGLOWKA polozenieNaglowka;

    /**
     * @param id
     *            - identyfikator kontrolki
     * @param label
     *            - etykieta
     * @param initialValue
     *            - wartość początkowa
     * @param dataSource
     *            - lista wartości
     */
    public SpinnerControl(final Object id, final String label, final Object initialValue, final OptionList dataSource) {
        // This short form passes no validator and always puts the label beside the spinner
        // (POZIOM).
        super(id, label, initialValue);
        this.dataSource = dataSource;
        this.polozenieNaglowka = POLOZENIE_NAGLOWKA.POZIOM;
    }

    /**
     * @param id
     *            - identyfikator kontrolki
     * @param label
     *            - etykieta
     * @param initialValue
     *            - wartość początkowa
     * @param dataSource
     *            - lista wartości
     * @param validator
     *            - klasa walidująca
     */
    public SpinnerControl(final Object id, final String label, final Object initialValue, final OptionList dataSource,
            final ValidatorInterface validator, final POLOZENIE_NAGLOWKA polozenieNaglowka) {
        super(id, label, initialValue, validator);
        this.dataSource = dataSource;
        this.polozenieNaglowka = polozenieNaglowka;
    }

    /**
     * @param id
     *            - identyfikator kontrolki
     * @param label
     *            - etykieta
     * @param initialValue
     *            - wartość początkowa
     * @param dataSource
     *            - lista wartości
     * @param validator
     *            - klasa walidująca
     * @param readOnly
     *            - czy tylko do odczytu
     */
    public SpinnerControl(final Object id, final String label, final Object initialValue, final OptionList dataSource,
            final ValidatorInterface validator, final boolean readOnly, final POLOZENIE_NAGLOWKA polozenieNaglowka) {
        super(id, label, initialValue, validator, readOnly);
        this.dataSource = dataSource;
        this.polozenieNaglowka = polozenieNaglowka;
    }

    @Override
    public View render(final String formid, final Context context, final boolean debug) {

        // Reuse a previously built view, detaching it first because an Android View may have only
        // one parent.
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

            // label + spinner, w pionie lub w poziomie

            LinearLayout.LayoutParams goraParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            goraParams.gravity = Gravity.LEFT;

            LinearLayout layoutGora = new LinearLayout(context);
            layoutGora.setLayoutParams(goraParams);
            layoutGora.setOrientation((polozenieNaglowka == POLOZENIE_NAGLOWKA.PION) ? LinearLayout.VERTICAL
                    : LinearLayout.HORIZONTAL);

            // label
            LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            labelParams.gravity = Gravity.LEFT;
            // Weight 1 lets the label block take the row's spare width in horizontal mode, which
            // pushes the wrap-content spinner to the right edge.
            labelParams.weight = 1;

            LinearLayout layoutLabel = new LinearLayout(context);
            layoutLabel.setLayoutParams(labelParams);
            layoutLabel.setOrientation(LinearLayout.HORIZONTAL);

            TextView label = new TextView(context);
            label.setTag(formid + "_" + getId() + "_label");
            label.setText((debug ? getId() + "/" : "") + this.label);

            layoutLabel.addView(label);

            // obowiązkowosc

            if ((validator != null) && (validator.isRequired())) {
                label.setText(Html.fromHtml(label.getText() + " <font color='red'>*</font>"));
            }

            // A zero-size invisible filler with weight 1 takes the leftover width inside the label
            // block, so the label text stays at its left.
            LinearLayout.LayoutParams odstepParams = new LinearLayout.LayoutParams(0, 0);
            odstepParams.weight = 1;

            // niewidoczny odstep za etykieta

            TextView odstep = new TextView(context);
            odstep.setLayoutParams(odstepParams);
            odstep.setVisibility(View.INVISIBLE);

            layoutLabel.addView(odstep);

            layoutGora.addView(layoutLabel);

            // spinner

            LinearLayout.LayoutParams spinnerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            Spinner spinner = new Spinner(context);
            spinner.setEnabled(!readOnly);
            spinner.setLayoutParams(spinnerParams);
            spinner.setId(ArchitektUtils.getNastepneAndroidId());
            // The main tag identifies the Spinner for later lookups; formid "f1" and id 7 give
            // "f1_7", while the label gets "f1_7_label".
            mainTag = formid + "_" + getId();
            spinner.setTag(mainTag);

            // The adapter shows the labels in the order OptionList returns them, so spinner
            // position i shows label i.
            ArrayAdapter<String> adapterSource = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item,
                    dataSource.getLabels());
            adapterSource.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapterSource);

            // With no initial value the spinner keeps the adapter's default selection, position 0;
            // otherwise OptionList.getPosition maps the value to a position.
            if (initialValue != null) {
                spinner.setSelection(dataSource.getPosition(initialValue));
            }

            layoutGora.addView(spinner);

            // linia error
            LinearLayout.LayoutParams dolParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            LinearLayout layoutDol = new LinearLayout(context);
            layoutDol.setLayoutParams(dolParams);
            layoutDol.setOrientation(LinearLayout.HORIZONTAL);

            TextView errorDesc = new TextView(context);

            // The error line starts GONE and is addressed by its own tag, e.g. "f1_7_error".
            errorTag = formid + "_" + getId() + "_error";
            errorDesc.setId(ArchitektUtils.getNastepneAndroidId());
            errorDesc.setTag(errorTag);
            errorDesc.setTextColor(context.getResources().getColor(R.color.czerwony_ciemny));
            errorDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.czcionkaBardzoMala));
            errorDesc.setVisibility(View.GONE);

            layoutDol.addView(errorDesc);

            // linia separator

            LinearLayout.LayoutParams liniaParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1);

            // A strip 1 pixel high, coloured with R.color.czarny, forms the dividing line below
            // the error row.
            LinearLayout layoutLinia = new LinearLayout(context);
            layoutLinia.setLayoutParams(liniaParams);
            layoutLinia.setBackgroundColor(context.getResources().getColor(R.color.czarny));

            // Order in the vertical layout: label and spinner row, then error row, then dividing
            // line.
            layoutGlowny.addView(layoutGora);
            layoutGlowny.addView(layoutDol);
            layoutGlowny.addView(layoutLinia);

            view = layoutGlowny;
        }

        return view;
    }

    @Override
    public Object getValue() {
        WynikOpcji res = new WynikOpcji();
        // The spinner position is passed straight to getKeyAtPosition and wrapped in a WynikOpcji;
        // if the user picks the third entry, position 2, the result carries the key at position 2.
        res.setOpcjeKod(dataSource.getKeyAtPosition(((Spinner) view.findViewWithTag(mainTag)).getSelectedItemPosition()));
        return res;
    }

    /**
     * Selects position 0 regardless of readOnly, unlike clearValue.
     */
    @Override
    public void populateValue() {
        ((Spinner) view.findViewWithTag(mainTag)).setSelection(0);
    }

    @Override
    public void clearValue() {
        // A read-only spinner keeps its selection when the form is cleared.
        if (!readOnly) {
            ((Spinner) view.findViewWithTag(mainTag)).setSelection(0);
        }
    }

    @Override
    public boolean emptyValue() {
        // Position 0 counts as empty, so choosing the first option of the OptionList is reported
        // as no value.
        return ((Spinner) view.findViewWithTag(mainTag)).getSelectedItemPosition() == 0;
    }

    @Override
    public boolean isSingleChoiceManyOptions() {
        return true;
    }
}
