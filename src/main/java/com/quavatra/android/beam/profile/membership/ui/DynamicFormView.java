/*
 * Builds a vertical form from a dynamic card's attributes, sorted by sort order, with one field
 * per attribute chosen by its display value. Choosing a value in a select field calls
 * onValueSelected. That method records the value's display fields, its required fields and the
 * value itself under the select's form id, copies every field's current input back into the card's
 * forms, and rebuilds all views. Forms with no display value appear only once a recorded value
 * lists their id. findFirstInvalidView validates the children in order, using required flags taken
 * from those records.
 */
package com.quavatra.android.beam.profile.membership.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.quavatra.android.beam.common.FormSortOrderComparator;
import com.quavatra.android.beam.common.ValueMap;
import com.quavatra.android.beam.profile.form.FormField;
import com.quavatra.android.brivel.log.Logger;
import com.quavatra.brivel.json.response.JsonDynamicCard;
import com.quavatra.brivel.json.response.JsonDynamicForm;

import java.util.Collections;
import java.util.List;

/**
 * Use {@link #setCard(com.quavatra.brivel.json.response.JsonDynamicCard)} to display the card with all attributes depending
 * on all previous selected default values. It iterates over the list of {@link com.quavatra.brivel.json.response.JsonDynamicForm}s
 * and creates the matching {@link com.quavatra.android.beam.profile.form.FormField}-view depending on the {@code display}-property.
 * To use other {@link com.quavatra.android.beam.profile.form.FormField} types, modify the if/else statement by extending
 * it with {@code else if} statements.
 */
public class DynamicFormView extends LinearLayout implements SelectionCallback {

    private LayoutInflater inflater;
    private JsonDynamicCard card;
    /**
     * Each map is keyed by the id of the select form whose value was chosen; a later choice in the
     * same select replaces its entry.
     */
    private ValueMap<List<Integer>> displayFieldsByForm = new ValueMap<>();
    private ValueMap<List<Integer>> requiredFieldsByForm = new ValueMap<>();
    private ValueMap<JsonDynamicForm.JsonDefaultListValue> defaultValuesByForm = new ValueMap<>();

    public DynamicFormView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public DynamicFormView(Context context) {
        this(context, null);
    }

    public DynamicFormView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setOrientation(VERTICAL);
    }

    /**
     * Replacing the card keeps the recorded selections, so they still decide which fields appear
     * and which are required.
     */
    public void setCard(JsonDynamicCard card) {
        this.card = card;
        rebuildViews();
    }

    private void rebuildViews() {
        // Every view is recreated here, so typed input survives only through the defaults copied
        // into the card's forms beforehand.
        removeAllViews();

        // order display list by sort order attribute
        Collections.sort(this.card.getAttributes(), new FormSortOrderComparator());

        // ordered iteration
        for (JsonDynamicForm form : this.card.getAttributes()) {
            // create view
            FormField createdView = null;
            // Example: if the select with id 3 recorded display fields 7 and 9, a form with id 7
            // and no display value is shown as a text input; before any selection it is skipped.
            if (form.getDisplay() == null) {
                for (List<Integer> ints : this.displayFieldsByForm.values()) {
                    if (ints.contains(form.getId())) {
                        // forms without display-property are shown as text input once a selected value lists them
                        createdView = createEditTextView(form);
                        break;
                    }
                }
            } else if (form.getDisplay().equals("desc")) {
                createdView = createTextView(form);
            } else if (form.getDisplay().equals("text")) {
                createdView = createEditTextView(form);
            } else if (form.getDisplay().equals("select")) {
                createdView = createSpinnerView(form);
            } else if (form.getDisplay().equals("date")) {
                createdView = createDatePickerView(form);
            }

            // add view to layout
            if (createdView != null) {
                // Nothing is added for an unknown display value, a skipped form or a failed
                // spinner; each field that is added reports its selections back to this view.
                createdView.setCallback(this);
                addView(createdView.getView());
            }
        }
    }

    public FormField findFirstInvalidView(Context context) {
        for (int i = 0; i < getChildCount(); i++) {
            // The cast relies on each child being the FormField itself, as getView() returns this
            // in the date and text groups.
            FormField field = (FormField) getChildAt(i);
            boolean required = false;
            // A field is required when any recorded selection lists its form id, even if the form
            // itself is optional.
            for (List<Integer> ints : this.requiredFieldsByForm.values()) {
                if (ints.contains(field.getForm()
                        .getId())) {
                    required = true;
                    break;
                }
            }
            // The first field that fails is returned, and its own toast has already told the user
            // why.
            if (!field.attachTo(context, required)) {
                return field;
            }
        }

        // if validation succeeds return null
        return null;
    }

    private FormField createTextView(JsonDynamicForm form) {
        DynamicTextViewGroup view = new DynamicTextViewGroup(getContext());
        view.setForm(form);
        return view;
    }

    private FormField createEditTextView(JsonDynamicForm form) {
        DynamicEditTextViewGroup view =
                new DynamicEditTextViewGroup(getContext(),
                        form.getAttributeName() != null && form.getAttributeName().contains("password"));
        view.setForm(form);
        return view;
    }

    private FormField createSpinnerView(JsonDynamicForm form) {
        try {
            DynamicSpinnerViewGroup view = new DynamicSpinnerViewGroup(getContext());
            // Passing the previously chosen value lets the rebuilt select show that choice again.
            if (defaultValuesByForm.containsKey(form.getId())) {
                view.setForm(form, defaultValuesByForm.get(form.getId()));
            } else {
                view.setForm(form, null);
            }
            return view;
        } catch (Exception e) {
            Logger.error("DynamicFormView", "could not create spinner view", e);
        }
        return null;
    }

    private FormField createDatePickerView(JsonDynamicForm form) {
        DynamicDatePickerViewGroup view = new DynamicDatePickerViewGroup(getContext());
        view.setForm(form);
        return view;
    }

    @Override
    public void onValueSelected(int formId, JsonDynamicForm.JsonDefaultListValue selectedValue) {
        // Recording under formId replaces any earlier choice made in the same select.
        this.displayFieldsByForm.put(formId, selectedValue.getDisplayFields());
        this.requiredFieldsByForm.put(formId, selectedValue.getRequiredFields());
        this.defaultValuesByForm.put(formId, selectedValue);

        // Defaults must be copied before rebuildViews removes the current children and their
        // input.
        applyDefaultValues();
        rebuildViews();
    }

    private void applyDefaultValues() {
        for (int i = 0; i < getChildCount(); i++) {
            FormField field = (FormField) getChildAt(i);
            for (JsonDynamicForm form : this.card.getAttributes()) {
                // Ids are compared null-safely, so a form and a field that both have a null id
                // also match.
                if (form.getId() == null ? field.getForm().getId() == null : form.getId().equals(field.getForm()
                        .getId())) {
                    field.setCurrentValueAsDefaultIntoForm(form);
                }
            }
        }
    }
}
