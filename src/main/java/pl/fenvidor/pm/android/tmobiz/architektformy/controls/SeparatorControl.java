/*
 * Renders a caption that splits a form into groups and carries no value. render builds the view
 * once: a vertical LinearLayout holding the caption TextView and a row with a hidden error
 * TextView. Later calls return that same view, detached from any parent. The value methods return
 * nothing, report the control as always empty and ignore clear and populate requests.
 */
package pl.fenvidor.pm.android.tmobiz.architektformy.controls;

import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import pl.fenvidor.pm.android.tmobiz.architektformy.ArchitektUtils;
import pl.fenvidor.pm.android.tmobiz.architektformy.KontrolkaAbstract;
import pl.fenvidor.pm.android.tmobiz.architektformy.ValidatorInterface;
import pl.fenvidor.pm.base.android.R;

/**
 * Separator pomiędzy grupami pól formularza. Sam nie niesie żadnych
 * danych.
 */
public class SeparatorControl extends KontrolkaAbstract {

    /**
     * The initial value passed to the base class is always null, since the control holds no data.
     */
    public SeparatorControl(Object id, String label, ValidatorInterface validator) {
        super(id, label, null, validator);
    }

    @Override
    public View render(String formid, Context context, boolean debug) {

        // A view built by an earlier call is reused; it is removed from its old parent first
        // because an Android View can have only one parent, and adding it to a second container
        // would throw IllegalStateException.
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

            // label
            LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            TextView textView = new TextView(context);
            textView.setLayoutParams(labelParams);

            // With debug on, the id is prefixed to the label: id 7 and label "Address" give
            // "7/Address".
            textView.setText((debug ? getId() + "/" : "") + label);

            // Here the main tag sits on the caption itself, as there is no input widget; for
            // formid "f1" and id 7 it is "f1_7".
            mainTag = formid + "_" + getId();
            textView.setTag(mainTag);

            // A required validator appends a red asterisk; the whole string is parsed as HTML, so
            // any markup characters in the label are interpreted too.
            if ((validator != null) && (validator.isRequired())) {
                textView.setText(Html.fromHtml(textView.getText() + " <font color='red'>*</font>"));
            }

            // linia error
            LinearLayout.LayoutParams dolParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            LinearLayout layoutDol = new LinearLayout(context);
            layoutDol.setLayoutParams(dolParams);
            layoutDol.setOrientation(LinearLayout.HORIZONTAL);

            TextView errorDesc = new TextView(context);

            // The error tag follows the same pattern, e.g. "f1_7_error"; the error line starts
            // GONE so it takes no space until shown.
            errorTag = formid + "_" + getId() + "_error";
            errorDesc.setId(ArchitektUtils.getNastepneAndroidId());
            errorDesc.setTag(errorTag);
            errorDesc.setTextColor(context.getResources().getColor(R.color.czerwony_ciemny));
            errorDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.czcionkaBardzoMala));
            errorDesc.setVisibility(View.GONE);

            layoutDol.addView(errorDesc);

            layoutGlowny.addView(textView);
            layoutGlowny.addView(layoutDol);

            view = layoutGlowny;
        }

        return view;
    }

    @Override
    public Object getValue() {
        return null;
    }

    @Override
    public boolean emptyValue() {
        // Reports empty unconditionally, matching getValue returning null.
        return true;
    }

    @Override
    public void clearValue() {
        // nic
    }

    @Override
    public void populateValue() {
        // nic
    }

    @Override
    public boolean isSingleChoiceManyOptions() {
        return false;
    }
}
