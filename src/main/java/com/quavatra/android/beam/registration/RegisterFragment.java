/*
 * Registration form inside RegisterLoginActivity. The user fills in credentials and personal data
 * and picks a birth date through a date picker, whose result is kept in birthDate.
 * attemptRegistration validates the form, and sendRegistration posts the customer as JSON.
 * RegisterRequestHandler creates the progress dialog, drives setLoadingVisible and, on success,
 * swaps in a LoginFragment that logs in with the new credentials.
 */
package com.quavatra.android.beam.registration;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.screen.BaseFragment;
import com.quavatra.android.beam.screen.DatePickerFragment;
import com.quavatra.android.brivel.log.Logger;
import com.quavatra.android.brivel.server.ServerRequest;
import com.quavatra.android.brivel.server.WebserviceConfig;
import com.quavatra.android.brivel.source.FixedUrlProvider;
import com.quavatra.brivel.json.request.JsonRequestData;
import com.quavatra.brivel.json.request.JsonRequestRoot;
import com.quavatra.brivel.json.response.JsonResponseRoot;
import com.quavatra.brivel.json.smile.Customer;

import org.joda.time.DateTime;

public class RegisterFragment extends BaseFragment {
    /**
     * Set in onAttach by casting the host, so only RegisterLoginActivity can host this fragment.
     */
    RegisterLoginActivity activity;
    private EditText emailField;
    private EditText passwordField;
    private EditText pwd2Field;
    private EditText firstNameField;
    private EditText lastNameField;
    private EditText msisdnField;
    /**
     * Package-visible so that BirthDatePickedListener can show the chosen date on it.
     */
    Button birthDateButton;
    /**
     * Created by RegisterRequestHandler.onStart; it stays null until the first registration
     * request starts.
     */
    ProgressDialog progressDialog;

    /**
     * Null until a date is picked; while it is null, attemptRegistration refuses to send.
     */
    DateTime birthDate;

    public RegisterFragment() {
        super("RegisterCredentialsFragment");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (RegisterLoginActivity)activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ft_smile_register_fragment, container, false);
    }

    private View.OnClickListener clickListener = new RegisterClickListener(this);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        emailField = (EditText)getView().findViewById(R.id.ft_smile_register_email_et);
        passwordField = (EditText)getView().findViewById(R.id.ft_smile_register_pwd_et);
        pwd2Field = (EditText)getView().findViewById(R.id.ft_smile_register_pwd2_et);
        firstNameField = (EditText)getView().findViewById(R.id.ft_smile_register_firstname_et);
        lastNameField = (EditText)getView().findViewById(R.id.ft_smile_register_lastname_et);
        msisdnField = (EditText)getView().findViewById(R.id.ft_smile_register_phonenr_et);
        birthDateButton = (Button)getView().findViewById(R.id.ft_smile_register_birthdate_btn);

        birthDateButton.setOnClickListener(new BirthDateClickListener(this));
        ((Button)getView().findViewById(R.id.ft_smile_register_register_btn)).setOnClickListener(clickListener);
    }

    /**
     * Validation stops at the first failing field, shakes it and shows a toast, in this order:
     * email empty, email format, password empty, passwords differ, first name, last name, phone
     * number, birth date. For example, password "abc" with repeat "abd" fails the equality check,
     * so the repeat field shakes with the mismatch message. Only lengths are checked, so a field
     * holding only spaces passes.
     */
    public void attemptRegistration() {
        String email = emailField.getText().toString();
        String password = passwordField.getText().toString();
        String pwd2 = pwd2Field.getText().toString();
        String firstName = firstNameField.getText().toString();
        String lastName = lastNameField.getText().toString();
        String msisdn = msisdnField.getText().toString();
        String birthDateStr = null;
        if (birthDate != null) {
            // The server gets the text from isoDateFormat, which is a different formatter from the
            // germanDateFormat used on the button.
            birthDateStr = isoDateFormat.print(birthDate);
        }

        if (email.length() < 1) {
            emailField.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.shake));
            Toast.makeText(activity, getString(R.string.registration_not_all_information_provided), Toast.LENGTH_LONG).show();
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailField.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.shake));
            Toast.makeText(activity, getString(R.string.registration_incorrect_email_format), Toast.LENGTH_LONG).show();
        } else if (password.length() < 1) {
            passwordField.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.shake));
            Toast.makeText(activity, getString(R.string.registration_not_all_information_provided), Toast.LENGTH_LONG).show();
        } else if (!password.equals(pwd2)) {
            pwd2Field.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.shake));
            Toast.makeText(activity, getString(R.string.registration_passwords_dont_match), Toast.LENGTH_LONG).show();
        } else if (firstName.length() < 1) {
            firstNameField.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.shake));
            Toast.makeText(activity, getString(R.string.registration_not_all_information_provided), Toast.LENGTH_LONG).show();
        } else if (lastName.length() < 1) {
            lastNameField.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.shake));
            Toast.makeText(activity, getString(R.string.registration_not_all_information_provided), Toast.LENGTH_LONG).show();
        } else if (msisdn.length() < 1) {
            msisdnField.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.shake));
            Toast.makeText(activity, getString(R.string.registration_not_all_information_provided), Toast.LENGTH_LONG).show();
        } else if (birthDateStr == null || birthDateStr.length() < 1) {
            birthDateButton.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.shake));
            Toast.makeText(activity, getString(R.string.registration_not_all_information_provided), Toast.LENGTH_LONG).show();
        } else {
            sendRegistration(email, password, firstName, lastName, msisdn, birthDateStr);
        }
    }

    /**
     * Preselects the last picked date, so reopening the picker starts from it; the tag names the
     * dialog in the support fragment manager.
     */
    public void showDatePicker() {
        DatePickerFragment datePicker = new DatePickerFragment();
        datePicker.setListener(new BirthDatePickedListener(this));
        if (birthDate != null) {
            datePicker.setSelectedDate(birthDate);
        }
        datePicker.show(activity.getSupportFragmentManager(), "datePicker");
    }

    @Override
    public void setLoadingVisible(boolean isVisible) {
        // Must come after RegisterRequestHandler.onStart, which creates progressDialog; before
        // that call the field is null.
        super.setLoadingVisible(isVisible);
        activity.setProgressBarIndeterminateVisibility(isVisible);
        if (isVisible) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    /**
     * The customer is wrapped in JsonRequestData and JsonRequestRoot, serialized with the shared
     * Gson from WebserviceConfig, and then POSTed; the handler keeps id and pwd for the follow-up
     * login.
     */
    private void sendRegistration(String id, String pwd, String firstName, String lastName, String msisdn, String birthDateStr) {
        Customer customer = new Customer();
        customer.setId(id);
        customer.setPwd(pwd);
        customer.setFirstName(firstName);
        customer.setLastName(lastName);
        customer.setBirthDate(birthDateStr);
        customer.setMsisdn(msisdn);

        WebserviceConfig config = WebserviceConfig.getInstance();
        String json = config.getGson().toJson(new JsonRequestRoot(new JsonRequestData(customer)));

        // the request body holds the password, so it is not logged
        Logger.debug("RegisterPersonalDataFragment", "sending registration request");

        // send the registration request
        new ServerRequest(activity, new FixedUrlProvider("customer/register", "registerCustomer")).postJson(new RegisterRequestHandler(this, JsonResponseRoot.class, id, pwd), json);
    }
}
