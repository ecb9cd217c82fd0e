/*
 * Text input field for one dynamic form attribute, optionally in password mode with a second field
 * for repeating the value. setForm fills in the hint, the default value and, for passwords, the
 * repeat text. attachTo checks presence, length, repetition and format in that order, showing a
 * toast and returning false at the first failure. setCurrentValueAsDefaultIntoForm saves the typed
 * text back into a form, so a rebuilt field shows it again.
 */
package com.quavatra.android.beam.profile.membership.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.profile.form.FormField;
import com.quavatra.brivel.json.response.JsonDynamicForm;

import java.util.Map;
import java.util.regex.Pattern;

public class DynamicEditTextViewGroup extends LinearLayout implements FormField {
    private TextView hintView, repeatHintView;
    private EditText repeatEditText;
    private EditText primaryEditText;
    /**
     * Only the two-argument constructor sets this; the AttributeSet constructors leave it false,
     * so they never get a repeat field.
     */
    private boolean passwordMode;

    @SuppressWarnings("FieldCanBeLocal")
    private JsonDynamicForm form;

    public DynamicEditTextViewGroup(final Context context, boolean isPasswordField) {
        super(context);
        // This must be assigned before initViews, which reads it to decide whether to inflate the
        // repeat field.
        passwordMode = isPasswordField;
        initViews();
    }

    public DynamicEditTextViewGroup(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DynamicEditTextViewGroup(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);

        // In password mode the same layout is inflated a second time by initRepeatField, giving
        // two hint-and-input blocks stacked vertically.
        View v = inflate(getContext(), R.layout.ft_smile_dynamic_registration_edittext_viewgroup, null);
        ViewGroup.LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(lp);
        primaryEditText = (EditText) v.findViewById(R.id.ft_smile_dynamic_registration_edittext_vg_et);
        hintView = (TextView) v.findViewById(R.id.ft_smile_dynamic_registration_edittext_vg_hint_tv);
        addView(v);
        if (passwordMode) {
            initRepeatField();
        }
    }

    public void setForm(JsonDynamicForm form) {
        this.form = form;
        bindForm();
    }

    @Override
    public JsonDynamicForm getForm() {
        return form;
    }

    private void bindForm() {
        hintView.setText(form.getDescription());

        // A default value saved from an earlier view is restored through this branch after a
        // rebuild.
        if (form.getDefaultValue() != null) {
            primaryEditText.setText(form.getDefaultValue());
        }

        if (passwordMode) {
            // Both inputs mask their text, and the typeface of each is then set back to the
            // default.
            primaryEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            repeatEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

            primaryEditText.setTypeface(Typeface.DEFAULT);
            repeatEditText.setTypeface(Typeface.DEFAULT);

            repeatHintView.setText(form.getDescription() + " wiederholen");

            // The form's validTill field carries the repeated password across rebuilds, because
            // setCurrentValueAsDefaultIntoForm stores it there.
            if (form.getValidTill() != null) {
                repeatEditText.setText(form.getValidTill());
            }
        }
    }

    private void initRepeatField() {
        View v = inflate(getContext(), R.layout.ft_smile_dynamic_registration_edittext_viewgroup, null);
        ViewGroup.LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(lp);
        repeatEditText = (EditText) v.findViewById(R.id.ft_smile_dynamic_registration_edittext_vg_et);
        repeatHintView = (TextView) v.findViewById(R.id.ft_smile_dynamic_registration_edittext_vg_hint_tv);
        addView(v);
    }

    @Override
    public boolean attachTo(Context context, boolean required) {
        // memoize current value
        String value = getCurrentValue();
        // An empty value skips every other rule: it fails only when required and otherwise passes.
        if (value == null || value.length() == 0) {
            if (form.getRequired() || required) {
                Toast.makeText(context, "'" + form.getDescription() + "' ist ein Pflichtfeld", Toast.LENGTH_LONG).show();
                return false;
            } else {
                return true;
            }
        }
        // Example: with minLength 8, the value abc of length 3 fails here before the maximum
        // length is checked.
        if (this.form.getMinLength() != null && value.length() < this.form.getMinLength()) {
            Toast.makeText(context, "'" + form.getDescription() + "' muss aus mindestens " + form.getMinLength() + " Zeichen bestehen", Toast.LENGTH_LONG).show();
            return false;
        }
        if (this.form.getMaxLength() != null && value.length() > this.form.getMaxLength()) {
            Toast.makeText(context, "'" + form.getDescription() + "' darf aus maximal " + form.getMaxLength() + " Zeichen bestehen", Toast.LENGTH_LONG).show();
            return false;
        }
        // The repeat must be non-empty and must equal the primary value exactly, including case.
        if (passwordMode) {
            String repeatedPassword = repeatEditText.getText().toString();
            if (repeatedPassword == null || repeatedPassword.isEmpty()) {
                Toast.makeText(context, "Das Passwort muss wiederholt werden", Toast.LENGTH_LONG).show();
                return false;
            } else if (!value.equals(repeatedPassword)) {
                Toast.makeText(context, "Die Passw\u00f6rter stimmen nicht \u00fcberein", Toast.LENGTH_LONG).show();
                return false;
            }
        }
        // Pattern.matches requires the whole value to match the form's regex, and the form's
        // format text becomes the toast.
        if (this.form.getFormat() != null && !Pattern.matches(this.form.getFormat(), value)) {
            Toast.makeText(context, form.getFormattext(), Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setValueIntoMap(Map<String, Object> destination) {
        String value = primaryEditText.getText().toString();
        // Empty input adds no entry to the map.
        if (value != null && !value.isEmpty()) {
            destination.put(form.getAttributeName(), value);
        }
    }

    @Override
    public void setCallback(@SuppressWarnings("UnusedParameters") SelectionCallback callback) {

    }

    public String getCurrentValue() {
        return primaryEditText.getText().toString();
    }

    @Override
    public void setCurrentValueAsDefaultIntoForm(JsonDynamicForm form) {
        // This writes into the form it is given, which DynamicFormView passes as the matching card
        // attribute, so the text returns when the field is rebuilt.
        String current = getCurrentValue();
        if (current != null) {
            form.setDefaultValue(current);
        }
        if (passwordMode) {
            String repeat = repeatEditText.getText().toString();
            if (repeat != null) {
                form.setValidTill(repeat);
            }
        }
    }
}
