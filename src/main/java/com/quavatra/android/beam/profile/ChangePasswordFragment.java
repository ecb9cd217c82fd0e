/*
 * Hosts the password change screen: it inflates the layout, looks up the three password fields and
 * wires the go button to ChangePasswordClickListener, which reads those package-visible fields
 * directly. The progress dialog is not created here; PasswordUpdateCallback assigns it in onStart
 * before calling setLoadingVisible.
 */
package com.quavatra.android.beam.profile;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.screen.BaseFragment;

public class ChangePasswordFragment extends BaseFragment {

    EditText oldPasswordField;
    EditText newPasswordField;
    EditText repeatPasswordField;

    /**
     * Null until a request starts, so setLoadingVisible must not be called before
     * PasswordUpdateCallback.onStart assigns it.
     */
    ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ft_smile_changepwd_fragment, container, false);
    }

    public ChangePasswordFragment() {
        super("ForgotPasswordFragment");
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

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Looked up here because getView() is non-null only after onCreateView. The click listener
        // relies on these fields being set before any click.
        oldPasswordField = (EditText) getView().findViewById(R.id.ft_smile_changepwd_old_pwd_et);
        newPasswordField = (EditText) getView().findViewById(R.id.ft_smile_changepwd_new_pwd_et);
        repeatPasswordField = (EditText) getView().findViewById(R.id.ft_smile_changepwd_new_pwd_repeat_et);


        Button goButton = (Button) getView().findViewById(R.id.ft_smile_changepwd_go_btn);
        goButton.setOnClickListener(new ChangePasswordClickListener(this));
    }

    @Override
    public int getTitleResId() {
        return R.string.ft_beam_actionbar_title_password_edit;
    }
}
