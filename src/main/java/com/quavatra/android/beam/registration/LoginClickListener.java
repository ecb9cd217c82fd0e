/*
 * Routes clicks from the login screen's buttons by view id to one of four actions: log in, switch
 * to registration, reset a forgotten password, or skip to the main screen.
 */
package com.quavatra.android.beam.registration;

import android.view.View;

import com.quavatra.android.beam.R;

class LoginClickListener implements View.OnClickListener {
    final LoginFragment loginFragment;

    LoginClickListener(LoginFragment fragment) {
        this.loginFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ft_smile_login_login_btn:
                loginFragment.attemptLogin();
                break;
            case R.id.ft_smile_login_register_btn:
                // Replacing through the activity puts the login screen on the back stack, so back
                // returns to it.
                loginFragment.activity.replaceFragment(new RegisterFragment());
                break;
            case R.id.ft_smile_login_forgot_pwd_btn:
                loginFragment.showForgotPasswordDialog();
                break;
            case R.id.ft_smile_login_skip_btn:
                // The skip button only acts in dev mode, and it passes true so that no wizard flag
                // is saved.
                if (loginFragment.devMode) {
                    loginFragment.navigateToMain(true);
                }
                break;
        }
    }
}
