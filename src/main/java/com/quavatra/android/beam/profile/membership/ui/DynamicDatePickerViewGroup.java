/*
 * Form field for picking a date for one dynamic form attribute. A button shows the attribute
 * description until a date arrives through onDateSelected, and then shows that date. Validation
 * only checks that a date is present when the field is required. The date is written to the value
 * map in ISO form.
 */
package com.quavatra.android.beam.profile.membership.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.profile.form.FormField;
import com.quavatra.android.beam.screen.DatePickerFragment;
import com.quavatra.android.beam.screen.DateSelectedListener;
import com.quavatra.brivel.json.response.JsonDynamicForm;

import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DynamicDatePickerViewGroup extends LinearLayout implements DateSelectedListener, FormField {

    /**
     * This stays null until onDateSelected runs; both validation and setValueIntoMap depend on it.
     */
    DateTime selectedDate;

    private Button button;
    @SuppressWarnings("FieldCanBeLocal")
    private JsonDynamicForm form;

    /**
     * Dates are shown to the user as day.month.year but stored as year-month-day with a four-digit
     * year.
     */
    private static final DateTimeFormatter
            isoDateFormat = DateTimeFormat.forPattern("yyyy-MM-dd"),
            displayDateFormat = DateTimeFormat.forPattern("dd.MM.yyyy");
    DatePickerFragment callback;

    public DynamicDatePickerViewGroup(final Context context) {
        super(context);
        initView();
    }

    public DynamicDatePickerViewGroup(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DynamicDatePickerViewGroup(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Every constructor runs this, so the button exists before setForm binds the form to it.
     */
    private void initView() {
        View v = inflate(getContext(), R.layout.ft_smile_dynamic_registration_button_viewgroup, null);
        ViewGroup.LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(lp);
        button = (Button) v.findViewById(R.id.ft_smile_dynamic_registration_button_vg_et);
        addView(v);
    }

    @Override
    public void setCallback(@SuppressWarnings("UnusedParameters") SelectionCallback callback) {
        // do nothing
    }

    /**
     * This must be called before attachTo or setValueIntoMap, which read form without a null
     * check.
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
        button.setText(form.getDescription());
        button.setOnClickListener(new DatePickerClickListener(this));
    }

    @Override
    public boolean attachTo(Context context, boolean required) {
        // The field counts as required if the form says so or the caller passes required, as
        // DynamicFormView does for fields that a recorded selection lists.
        if (selectedDate == null && (form.getRequired() || required)) {
            Toast.makeText(context, "'" + form.getDescription() + "' ist ein Pflichtfeld", Toast.LENGTH_LONG).show();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setValueIntoMap(Map<String, Object> destination) {
        // When no date was picked, no entry is written, so the attribute is absent rather than
        // empty.
        if (selectedDate != null) {
            destination.put(form.getAttributeName(), isoDateFormat.print(selectedDate));
        }
    }

    public String getCurrentValue() {
        return null;
    }

    @Override
    public void onDateSelected(DateTime date) {
        selectedDate = date;
        // The button text switches from the description to the chosen date in display format.
        button.setText(displayDateFormat.print(selectedDate));
    }

    @Override
    public void setCurrentValueAsDefaultIntoForm(JsonDynamicForm form) {
    }
}
