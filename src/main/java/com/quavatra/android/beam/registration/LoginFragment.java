/*
 * Login screen inside RegisterLoginActivity. Once the view exists, it wires its buttons to one
 * shared listener and then logs in by itself, using either credentials passed as arguments after a
 * registration or the customer last stored in preferences. A login runs through CustomerPrefs with
 * a LoginCallback, which drives the dialog held in progressDialog and calls navigateToMain on
 * success; navigateToMain starts the main activity and finishes this one. A forgotten password is
 * reset through a dialog and a server request. Dev mode, which starts off false, adds a user
 * picker, a skip button and a wizard checkbox.
 */
package com.quavatra.android.beam.registration;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.quavatra.android.beam.LegalNoticeActivity;
import com.quavatra.android.beam.MainActivity;
import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.CustomerLoginListener;
import com.quavatra.android.beam.common.CustomerPrefs;
import com.quavatra.android.beam.screen.BaseFragment;
import com.quavatra.android.brivel.log.Logger;
import com.quavatra.android.brivel.server.ServerRequest;
import com.quavatra.android.brivel.source.FixedUrlProvider;
import com.quavatra.android.brivel.util.StringUtils;
import com.quavatra.brivel.json.response.JsonResponseRoot;
import com.quavatra.brivel.json.smile.Customer;

public class LoginFragment extends BaseFragment {

    /**
     * Gates the dev options box, the skip button and the wizard flag in navigateToMain; while it
     * is false the box is hidden and the skip button gets no listener.
     */
    boolean devMode = false;

    /**
     * Set in onAttach by casting the host, so only RegisterLoginActivity can host this fragment;
     * any other host makes the cast throw ClassCastException.
     */
    RegisterLoginActivity activity;
    EditText emailField;
    EditText passwordField;
    private CheckBox showWizardCheckBox;
    /**
     * Created by LoginCallback.onStarted before setLoadingVisible uses it; it stays null until the
     * first login starts.
     */
    ProgressDialog progressDialog;

    public LoginFragment() {
        super("LoginFragment");
    }

    /**
     * Builds a fragment that logs in automatically with the given credentials as a registration
     * follow-up; the argument keys match the ones read in onActivityCreated.
     */
    public static LoginFragment newInstance(String id, String pwd) {
        LoginFragment instance = new LoginFragment();
        Bundle args = new Bundle();
        args.putString("args_email", id);
        args.putString("args_pwd", pwd);
        instance.setArguments(args);
        return instance;
    }

    /**
     * One listener instance serves all buttons and tells them apart by view id.
     */
    private View.OnClickListener clickListener = new LoginClickListener(this);

    /**
     * Opens a dialog prefilled with the email typed so far, with the cursor at its end; OK hands
     * the text to ResetPasswordDialogListener, which calls resetPassword.
     */
    final void showForgotPasswordDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Passwort zurücksetzen");
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.ft_beam_forgot_pwd_dialog, null);
        EditText emailEt = (EditText)view.findViewById(R.id.ft_beam_forgot_pwd_dialog_input_et);
        emailEt.setText(emailField.getText());
        emailEt.setSelection(emailEt.getText().length());
        builder.setView(view);
        // Add action buttons
        builder.setPositiveButton(R.string.ft_smile_ok, new ResetPasswordDialogListener(this, emailEt));
        builder.setNegativeButton(R.string.ft_smile_cancel, new CancelDialogListener(this));
        builder.show();
    }

    void resetPassword(String email) {
        // This local dialog is separate from the progressDialog field used for login;
        // ResetPasswordRequestHandler dismisses it on every outcome.
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(R.string.ft_smile_dialog_title_please_wait);
        progressDialog.setMessage("Passwort wird zurückgesetzt.");
        progressDialog.setCancelable(false);
        progressDialog.show();
        FixedUrlProvider urlProvider = new FixedUrlProvider("resetPassword?customerId=" + StringUtils.urlEncode(email), "resetPassword");
        ServerRequest serverRequest = new ServerRequest(getActivity(), urlProvider);
        serverRequest.get(new ResetPasswordRequestHandler(this, JsonResponseRoot.class, progressDialog));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (RegisterLoginActivity)activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ft_smile_login_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final EditText emailField = (EditText)getView().findViewById(R.id.ft_smile_login_email_et);
        final EditText passwordField = (EditText)getView().findViewById(R.id.ft_smile_login_pwd_et);
        this.emailField = emailField;
        this.passwordField = passwordField;
        passwordField.setOnEditorActionListener(new LoginEditorActionListener(this));
        getView().findViewById(R.id.ft_smile_login_login_btn).setOnClickListener(clickListener);
        Button forgottenPwdBtn = (Button)getView().findViewById(R.id.ft_smile_login_forgot_pwd_btn);
        forgottenPwdBtn.setOnClickListener(clickListener);
        ((Button)getView().findViewById(R.id.ft_smile_login_register_btn)).setOnClickListener(clickListener);

        View devOptionsBox = getView().findViewById(R.id.ft_smile_login_dev_options_box);
        Button skipBtn = (Button)getView().findViewById(R.id.ft_smile_login_skip_btn);
        showWizardCheckBox = (CheckBox)getView().findViewById(R.id.ft_smile_login_dev_show_wizard_cb);

        // development options: fill credentials of a dev user selected from the list
        if (devMode) {
            devOptionsBox.setVisibility(View.VISIBLE);
            skipBtn.setOnClickListener(clickListener);
            Spinner devUserSpinner = (Spinner)getView().findViewById(R.id.ft_smile_login_dev_spinner);
            // The entries come from a string-array resource, and DevUserSpinnerListener reads them
            // back from this adapter by position.
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.ft_smile_dev_users, R.layout.ft_beam_simple_spinner);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            devUserSpinner.setAdapter(adapter);
            devUserSpinner.setOnItemSelectedListener(new DevUserSpinnerListener(this, adapter));
        } else {
            devOptionsBox.setVisibility(View.GONE);
        }

        // Arguments set by newInstance lead to a login with isRegistration true; the login starts
        // before the email field is filled, and the filled field only serves the display.
        if (getArguments() != null && getArguments().containsKey("args_email")) {
            String email = getArguments().getString("args_email");
            login(email, getArguments().getString("args_pwd"), true);
            emailField.setText(email);
            passwordField.requestFocus();
        } else {
            // Without arguments, the last stored customer, if any, is logged in again with its
            // saved password; if none is stored, the form waits for input.
            Customer lastCustomer = CustomerPrefs.getCustomer(activity);
            if (lastCustomer != null) {
                login(lastCustomer.getId(), lastCustomer.getPwd(), false);
                emailField.setText(lastCustomer.getId());
                passwordField.requestFocus();
            }
        }
    }

    /**
     * Checks run in order and stop at the first failure, shaking that field: empty email, empty
     * password, then email format. For example, email "anna" with password "x" passes both length
     * checks but fails the pattern, so the email field shakes and no login starts.
     */
    public void attemptLogin() {
        String email = emailField.getText().toString();
        String pwd = passwordField.getText().toString();
        if (email.length() < 1) {
            emailField.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.shake));
        } else if (pwd.length() < 1) {
            passwordField.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.shake));
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailField.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.shake));
        } else {
            login(email, pwd, false);
        }
    }

    @Override
    public void setLoadingVisible(boolean isVisible) {
        // Must come after LoginCallback.onStarted, which creates progressDialog; before that call
        // the field is still null.
        super.setLoadingVisible(isVisible);
        activity.setProgressBarIndeterminateVisibility(isVisible);
        if (isVisible) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    private void login(String id, String pwd, boolean isRegistration) {
        Customer customer = CustomerPrefs.getCustomer(getActivity());
        // The id comparison is exact and case-sensitive, so the same address typed with different
        // letter case counts as another user and clears the session.
        if (customer != null && !id.equals(customer.getId())) {
            // login for a different user than the saved one, so clear the stored data
            Logger.debug("LoginFragment", "clearing userdata, user logging in is not same as saved user");
            CustomerPrefs.clearSession(getActivity());
        }
        CustomerLoginListener listener = new LoginCallback(this, isRegistration);
        CustomerPrefs.login(getActivity(), listener, id, pwd);
    }

    /**
     * skipped is true only from the skip button; in that case the wizard flag is not saved, even
     * with the checkbox ticked.
     */
    final void navigateToMain(boolean skipped) {
        if (devMode && showWizardCheckBox.isChecked()) {
            if (!skipped) {
                // save that wizard should show at next start
                CustomerPrefs.setShowCreateProfileWizard(getActivity(), true);
            }
        }
        // getActivity() is null once the fragment is detached, for example when a login answer
        // arrives after the screen was left; in that case nothing happens.
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            // Only the three listed extras trigger forwarding, and when any one of them is
            // present, all extras are copied.
            if (getActivity().getIntent() != null && (getActivity().getIntent().hasExtra("share-url") || getActivity().getIntent().hasExtra("extra_title") || getActivity().getIntent().hasExtra("go-to-widget-settings"))) {
                // forward the extras so the main screen can handle them
                intent.putExtras(getActivity().getIntent().getExtras());
            }
            if (!LegalNoticeActivity.showIfAgbChanged(getActivity(), intent)) {
                // agb screen is not displayed, so just start simple intent
                getActivity().startActivity(intent);
            }
            // The login activity finishes in both branches, so pressing back on the main screen
            // does not return here.
            getActivity().finish();
        }
    }
}
