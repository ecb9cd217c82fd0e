package com.quavatra.android.beam.profile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.quavatra.android.beam.AppTestBase;
import com.quavatra.android.beam.MainActivity;
import com.quavatra.android.beam.R;
import com.quavatra.android.beam.registration.RegisterLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ProbeProfileTest extends AppTestBase {

    static Activity register(String email) throws Exception {
        RegisterLoginActivity a = Robolectric.buildActivity(RegisterLoginActivity.class).setup().get();
        idle();
        a.findViewById(R.id.ft_smile_login_register_btn).performClick();
        idle();
        ((EditText) a.findViewById(R.id.ft_smile_register_email_et)).setText(email);
        ((EditText) a.findViewById(R.id.ft_smile_register_pwd_et)).setText("geheim1");
        ((EditText) a.findViewById(R.id.ft_smile_register_pwd2_et)).setText("geheim1");
        ((EditText) a.findViewById(R.id.ft_smile_register_firstname_et)).setText("Anna");
        ((EditText) a.findViewById(R.id.ft_smile_register_lastname_et)).setText("Muster");
        ((EditText) a.findViewById(R.id.ft_smile_register_phonenr_et)).setText("0664123");
        a.findViewById(R.id.ft_smile_register_birthdate_btn).performClick();
        idle();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        a.findViewById(R.id.ft_smile_register_register_btn).performClick();
        idle();
        return follow(a);
    }

    @Test
    public void probe() throws Exception {
        Activity main = loginToMain();
        System.out.println("PROBE after register: " + main);
        idle();
        Activity next = follow(main);
        System.out.println("PROBE next: " + next);
    }
}
