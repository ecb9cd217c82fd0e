/*
 * Shared base for profile screens: it binds the seven profile text fields, fills them from the
 * stored customer on each resume, and sends edits to the server. saveProfile merges the given
 * values into a freshly loaded customer and posts it as JSON to customer/update.
 * ProfileUpdateCallback then shows progress through progressDialog and logs in again on success.
 * Birth dates are kept in ISO form and shown in German form, converted by toStorageDate and
 * toDisplayDate.
 */
package com.quavatra.android.beam.profile;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.EditText;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.CustomerPrefs;
import com.quavatra.android.beam.screen.BaseFragment;
import com.quavatra.android.brivel.log.Logger;
import com.quavatra.android.brivel.server.ServerRequest;
import com.quavatra.android.brivel.server.WebserviceConfig;
import com.quavatra.android.brivel.source.FixedUrlProvider;
import com.quavatra.brivel.json.request.JsonRequestData;
import com.quavatra.brivel.json.request.JsonRequestRoot;
import com.quavatra.brivel.json.response.JsonResponseRoot;
import com.quavatra.brivel.json.smile.Customer;
import com.google.gson.Gson;

import org.joda.time.DateTime;

public abstract class ProfileBaseFragment extends BaseFragment {

    /**
     * Log tag for saveProfile, set to the subclass tag by the constructor; as a static field it is
     * shared by all instances.
     */
    private static String TAG = "ProfileBaseFragment";

    /**
     * Refreshed on each resume; saveProfile works on its own freshly loaded copy instead.
     */
    private Customer customer;

    private EditText firstNameField;
    private EditText lastNameField;
    private EditText birthDateField;
    private EditText phoneField;
    private EditText streetField;
    private EditText zipField;
    private EditText cityField;

    /**
     * Assigned by ProfileUpdateCallback.onStart and null before the first save, so
     * setLoadingVisible must not run before then.
     */
    ProgressDialog progressDialog;

    public ProfileBaseFragment(String TAG) {
        super(TAG);
        this.TAG = TAG;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A field missing from a subclass layout makes findViewById return null, which
        // loadCustomerIntoForm checks for.
        firstNameField = (EditText) getView().findViewById(R.id.ft_smile_profile_firstname_et);
        lastNameField = (EditText) getView().findViewById(R.id.ft_smile_profile_lastname_et);
        birthDateField = (EditText) getView().findViewById(R.id.ft_smile_profile_birthday_et);
        phoneField = (EditText) getView().findViewById(R.id.ft_smile_profile_phonenr_et);
        streetField = (EditText) getView().findViewById(R.id.ft_smile_profile_street_et);
        zipField = (EditText) getView().findViewById(R.id.ft_smile_profile_plz_et);
        cityField = (EditText) getView().findViewById(R.id.ft_smile_profile_city_et);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up customer changes made on other screens, and it also
        // replaces anything typed but not saved.
        loadCustomerIntoForm();
    }

    protected void loadCustomerIntoForm() {


        customer = CustomerPrefs.loadCustomer(getActivity(), true);

        // A field is set only when its view exists and its value is non-null, so a null value
        // leaves whatever text the field already holds.
        if (firstNameField != null && customer.getFirstName() != null) {
            firstNameField.setText(customer.getFirstName());
        }
        if (lastNameField != null && customer.getLastName() != null) {
            lastNameField.setText(customer.getLastName());
        }
        if (birthDateField != null && customer.getBirthDate() != null) {
            // The stored ISO date is converted for display, and a value that does not parse is
            // shown as stored.
            birthDateField.setText(toDisplayDate((String) CustomerPrefs.getCustomer(getActivity()).getBirthDate()));
        }

        if (phoneField != null && customer.getMsisdn() != null) {
            phoneField.setText(customer.getMsisdn());
        }
        if (streetField != null && customer.getAddress() != null) {
            streetField.setText(customer.getAddress());
        }
        if (zipField != null && customer.getZip() != null) {
            zipField.setText(customer.getZip());
        }
        if (cityField != null && customer.getCity() != null) {
            cityField.setText(customer.getCity());
        }
    }

    /**
     * Converts the ISO storage form to the German display form. On IllegalArgumentException from
     * parsing, the input is returned unchanged, so a string already in another format passes
     * straight through.
     */
    protected String toDisplayDate(String dateString) {
        try {
            DateTime date = parseDate(dateString);
            dateString = germanDateFormat.print(date);
        } catch (IllegalArgumentException iae) {
            // just return the given date string
        }
        return dateString;
    }

    /**
     * The inverse of toDisplayDate: it parses the German form and prints ISO. Input that does not
     * parse is returned unchanged, so it is stored as typed.
     */
    protected String toStorageDate(String dateString) {
        try {
            DateTime date = germanDateFormat.parseDateTime(dateString);
            dateString = isoDateFormat.print(date);
        } catch (IllegalArgumentException iae) {
            // just return the given date string
        }
        return dateString;
    }

    /**
     * Joda's parseDateTime throws IllegalArgumentException for input that does not match, which
     * toDisplayDate relies on to fall back.
     */
    protected DateTime parseDate(String dateString) {
        return isoDateFormat.parseDateTime(dateString);
    }

    @Override
    public void setLoadingVisible(boolean isVisible) {
        super.setLoadingVisible(isVisible);
        if (isVisible) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    /**
     * Null name, birth date or phone leaves the stored value as it is, and an empty phone clears
     * it. Street, zip and city differ: null and empty both clear the stored value; for example,
     * street "" and street null both send a null address.
     */
    protected void saveProfile(String firstName, String lastName, String birthDate, String phone, String street, String zip, String city) {
        // Starts from the stored customer, so values not in the form, such as the id and password,
        // are sent unchanged.
        final Customer customer = CustomerPrefs.loadCustomer(getActivity(), true);

        if (firstName != null) {
            customer.setFirstName(firstName);
        }

        if (lastName != null) {
            customer.setLastName(lastName);
        }

        if (birthDate != null) {
            customer.setBirthDate(birthDate);
        }

        if (phone != null) {
            if (phone.length() > 0) {
                customer.setMsisdn(phone);
            } else {
                customer.setMsisdn(null);
            }
        }

        if (street != null && street.length() > 0) {
            customer.setAddress(street);
        } else {
            customer.setAddress(null);
        }

        if (zip != null && zip.length() > 0) {
            customer.setZip(zip);
        } else {
            customer.setZip(null);
        }
        if (city != null && city.length() > 0) {
            customer.setCity(city);
        } else {
            customer.setCity(null);
        }

        // The product is cleared before serialising, so it is not part of the update request.
        customer.setProduct(null);
        JsonRequestRoot request = new JsonRequestRoot(new JsonRequestData(customer));
        // The shared Gson instance from WebserviceConfig, the same one TokenResponseCallback uses
        // for parsing.
        Gson gson = WebserviceConfig.getInstance().getGson();
        String customerJson = gson.toJson(request);

        Logger.debug(TAG, "request: " + customerJson);

        // The same customer object goes to the callback, which uses its id and password to log in
        // again after the server accepts the update.
        new ServerRequest(getActivity(), new FixedUrlProvider("customer/update", "updateCustomer"))
                .postJson(new ProfileUpdateCallback(this, JsonResponseRoot.class, customer), customerJson);
    }

    /**
     * Subclasses attach their own button handlers here.
     */
    protected abstract void bindButtons();


    public EditText getFirstNameField() {
        return this.firstNameField;
    }

    public EditText getLastNameField() {
        return this.lastNameField;
    }

    public EditText getBirthDateField() {
        return this.birthDateField;
    }

    public EditText getPhoneField() {
        return this.phoneField;
    }

    public EditText getStreetField() {
        return this.streetField;
    }

    public EditText getZipField() {
        return this.zipField;
    }

    public EditText getCityField() {
        return this.cityField;
    }
}
