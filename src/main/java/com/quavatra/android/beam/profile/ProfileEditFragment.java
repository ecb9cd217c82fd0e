/*
 * Lets the customer edit contact data and birth date. The field getters, the date conversion and
 * the seven-argument saveProfile all come from ProfileBaseFragment. EditClickListener and
 * EditFocusListener call back into saveProfile and showBirthdayPicker, and BirthdayPickListener
 * writes the picked date into the birth date field. An optional args_focus_view_id argument names
 * a view to focus on the next resume. Saving compares the typed values with the stored customer
 * and sends a request only when something differs; otherwise it just closes the screen through
 * EventDispatcher.removeItem.
 */
package com.quavatra.android.beam.profile;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.CustomerPrefs;
import com.quavatra.android.beam.common.EventDispatcher;
import com.quavatra.android.beam.screen.DatePickerFragment;
import com.quavatra.android.brivel.log.Logger;
import com.quavatra.brivel.json.smile.Customer;

public class ProfileEditFragment extends ProfileBaseFragment {
    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
    }

    /**
     * -1 means there is no view to focus. onCreate may set it from the arguments, and onResume
     * resets it after one use.
     */
    private int focusViewId = -1;
    private View.OnClickListener clickListener = new EditClickListener(this);
    private View.OnFocusChangeListener focusChangeListener = new EditFocusListener(this);
    /**
     * Kept across resumes: once set, every later onResume moves its cursor to the end, even after
     * focusViewId has been cleared.
     */
    private EditText focusedField;

    public ProfileEditFragment() {
        super("RegisterCredentialsFragment");
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey("args_focus_view_id")) {
            this.focusViewId = getArguments().getInt("args_focus_view_id");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ft_smile_profile_data_fragment, container, false);
    }

    /**
     * Overridden to remove this screen from the dispatcher instead of binding anything, so any
     * caller of bindButtons closes the edit screen.
     */
    @Override
    protected void bindButtons() {
        EventDispatcher.removeItem(this);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final Button saveBtn = (Button) getView().findViewById(R.id.ft_smile_profile_userdata_save_btn);
        saveBtn.setOnClickListener(clickListener);
        getBirthDateField().setOnFocusChangeListener(focusChangeListener);
        getBirthDateField().setOnClickListener(clickListener);
    }

    @Override
    public void onResume() {
        // Focus is requested before super.onResume, and the cursor is placed after it. focusViewId
        // is cleared at the end so a later resume does not refocus. The found view must be an
        // EditText, or the cast fails.
        if (focusViewId != -1) {
            final View focus = findAndFocusView(focusViewId);
            if (focus != null) {
                focusedField = (EditText) focus;
            }
        }
        super.onResume();
        if (focusedField != null) {
            focusedField.setSelection(focusedField.getText().length());
        }
        focusViewId = -1;
    }

    public void saveProfile() {
        // Hides the soft keyboard first, whether or not a request follows.
        final InputMethodManager imm =
                  (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

        final String first = getFirstNameField().getText().toString();
        final String last = getLastNameField().getText().toString();
        final String msisdn = getPhoneField().getText().toString();
        final String address = getStreetField().getText().toString();
        final String zip = getZipField().getText().toString();
        final String city = getCityField().getText().toString();
        // Converted with toStorageDate so it can be compared with the stored birth date and sent
        // in the stored form.
        final String birthdate = toStorageDate(getBirthDateField().getText().toString());

        // Must return a customer, because the comparisons below dereference it.
        final Customer oldData = CustomerPrefs.loadCustomer(getActivity(), true);

        // only send a request when something was actually changed
        if (same(first, oldData.getFirstName()) &&
                    same(last, oldData.getLastName()) &&
                    same(msisdn, oldData.getMsisdn()) &&
                    same(zip, oldData.getZip()) &&
                    same(city, oldData.getCity()) &&
                    same(birthdate, oldData.getBirthDate()) &&
                    same(address, oldData.getAddress())) {
            // Nothing changed, for example the same zip code typed back in, so the screen closes
            // without a request.
            EventDispatcher.removeItem(this);
        } else {
            // A single difference, even in the birth date alone, sends all seven values.
            saveProfile(first, last, birthdate, msisdn, address, zip, city);
        }
    }

    /**
     * An empty field matches a value the customer doesn't have: saveProfile stores empty fields as
     * null.
     */
    private static boolean same(final String typed, final String stored) {
        // For example, "" against a null stored value gives true, while "Bonn" against null gives
        // false.
        return typed.equals(stored == null ? "" : stored);
    }

    public void showBirthdayPicker() {
        // Preselects the stored birth date when parseDate accepts it. An IllegalArgumentException
        // is only logged, and the picker keeps its own default. getCustomer must return a customer
        // here, since it is dereferenced before the catch applies.
        final DatePickerFragment dateFragment = new DatePickerFragment();
        try {
            dateFragment.setSelectedDate(parseDate(
                      (String) CustomerPrefs.getCustomer(getActivity()).getBirthDate()));
        } catch (IllegalArgumentException e) {
            Logger.debug("RegisterPersonalDataFragment", "could not parse birthdate");
        }
        dateFragment.setListener(new BirthdayPickListener(this));
        // Shown through the activity's support fragment manager under the tag datePicker. The
        // chosen date comes back through BirthdayPickListener.
        dateFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
    }

    @Override
    public int getTitleResId() {
        return R.string.ft_beam_actionbar_title_profile_edit;
    }
}
