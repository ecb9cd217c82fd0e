/*
 * Shows a labelled drop-down for one dynamic form field, with its choices taken from the form's
 * default list values. setForm stores the form and the preselected value, then fills the spinner.
 * getSelectedListValue maps the spinner's selected title back to its list entry. setValueIntoMap
 * writes that entry under the form's attribute name, and SpinnerSelectionListener passes it to the
 * SelectionCallback when the user changes the selection. The form, callback and
 * initialSelectionDone fields are package-visible so that listener can read and set them.
 */
package com.quavatra.android.beam.profile.membership.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.profile.form.FormField;
import com.quavatra.brivel.json.response.JsonDynamicForm;

import java.util.List;
import java.util.Map;

public class DynamicSpinnerViewGroup extends LinearLayout implements FormField {

    private Spinner spinner;
    private List<JsonDynamicForm.JsonDefaultListValue> defaultListValues;
    private TextView hintView;
    JsonDynamicForm form;
    SelectionCallback callback;
    private JsonDynamicForm.JsonDefaultListValue selectedValue;
    /**
     * Set by SpinnerSelectionListener on the first selection event, so that event is not reported
     * as a user choice.
     */
    boolean initialSelectionDone;

    public DynamicSpinnerViewGroup(Context context) {
        super(context);
        initViews();
    }

    public DynamicSpinnerViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DynamicSpinnerViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        // Inflating with a null parent drops the layout's own root params, so match-parent width
        // and wrap-content height are set by hand before addView.
        View root = inflate(getContext(), R.layout.ft_smile_dynamic_registration_spinner_viewgroup, null);
        root.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        spinner = (Spinner) root.findViewById(R.id.ft_smile_dynamic_registration_spinner_vg_spinner);
        hintView = (TextView) root.findViewById(R.id.ft_smile_dynamic_registration_spinner_vg_hint_tv);

        addView(root);
    }

    public void setForm(JsonDynamicForm form, JsonDynamicForm.JsonDefaultListValue selectedValue) {
        this.form = form;
        this.selectedValue = selectedValue;
        populateSpinner();
    }

    @Override
    public JsonDynamicForm getForm() {
        return form;
    }

    private void populateSpinner() {
        hintView.setText(form.getDescription());
        // Without default list values the spinner gets no adapter and defaultListValues stays
        // null, so getSelectedListValue returns null and setValueIntoMap stores nothing.
        if (form.getDefaultListValues() != null) {
            defaultListValues = form.getDefaultListValues();
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item);
            int i = 0;
            // Falls back to the first entry when there is no preselected value or none matches.
            // For entries with ids 1, 2, 3 and a preselected id 3, selectIndex ends as 2.
            int selectIndex = 0;
            for (JsonDynamicForm.JsonDefaultListValue listValue : defaultListValues) {
                adapter.add(listValue.getTitle());
                // Matching is by id, not by title; if several ids match, the last one wins.
                if (selectedValue != null && listValue.getId().equals(selectedValue.getId())) {
                    selectIndex = i;
                }
                i++;
            }
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
            spinner.setSelection(selectIndex);
            // The listener is attached after setSelection and drops the first selection event it
            // gets, so the preset entry is not reported as a choice.
            spinner.setOnItemSelectedListener(new SpinnerSelectionListener(this));
        }
    }

    @Override
    public boolean attachTo(Context context, boolean attachToRoot) {
        return true;
    }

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
        // The stored value is the id of the selected entry, keyed by the form's attribute name.
        // Nothing is stored when there is no selected entry.
        JsonDynamicForm.JsonDefaultListValue selectedListValue = getSelectedListValue();
        if (selectedListValue != null) {
            map.put(form.getAttributeName(), selectedListValue.getId());
        }
    }

    final JsonDynamicForm.JsonDefaultListValue getSelectedListValue() {
        if (defaultListValues == null) {
            return null;
        }
        // The spinner holds only titles, so the entry is found again by comparing titles. With
        // duplicate titles the first list entry is returned, and no match gives null.
        String selectedItem = (String) spinner.getSelectedItem();
        JsonDynamicForm.JsonDefaultListValue selectedListValue = null;
        for (JsonDynamicForm.JsonDefaultListValue listValue : defaultListValues) {
            if (selectedItem.equals(listValue.getTitle())) {
                selectedListValue = listValue;
                break;
            }
        }
        return selectedListValue;
    }

    @Override
    public void setCallback(SelectionCallback callback) {
        this.callback = callback;
    }
}
