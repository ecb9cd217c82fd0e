/*
 * Displays a read-only text block as one dynamic form entry: setForm stores the form and shows its
 * description in the inflated TextView. As a FormField it adds nothing to the value map and
 * ignores selection callbacks, so it sits among the other dynamic fields purely as text.
 */
package com.quavatra.android.beam.profile.membership.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.profile.form.FormField;
import com.quavatra.brivel.json.response.JsonDynamicForm;

import java.util.Map;

public class DynamicTextViewGroup extends LinearLayout implements FormField {

    private TextView textView;
    private JsonDynamicForm form;

    public DynamicTextViewGroup(Context context) {
        super(context);
        initViews();
    }

    public DynamicTextViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DynamicTextViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        View root = inflate(getContext(), R.layout.ft_smile_dynamic_registration_text, null);
        // Inflating with a null parent loses the layout's root params, so full width and wrapped
        // height are set by hand before addView.
        root.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView = (TextView) root.findViewById(R.id.ft_smile_dynamic_registration_text_tv);

        addView(root);
    }

    /**
     * The form must not be null, since bindForm reads its description at once; each call rebinds
     * the text to the given form.
     */
    public void setForm(JsonDynamicForm form) {
        this.form = form;
        bindForm();
    }

    @Override
    public JsonDynamicForm getForm() {
        return form;
    }

    private void bindForm() {
        textView.setText(form.getDescription());
    }

    @Override
    public boolean attachTo(Context context, boolean attachToRoot) {
        return true;
    }

    /**
     * The group itself is what a form layout places; its one child is the inflated root.
     */
    @Override
    public View getView() {
        return this;
    }

    public String getCurrentValue() {
        return null;
    }

    @Override
    public void setCurrentValueAsDefaultIntoForm(JsonDynamicForm form) {
    }

    @Override
    public void setValueIntoMap(Map<String, Object> map) {
        // Text fields carry no value
    }

    @Override
    public void setCallback(SelectionCallback callback) {
    }
}
