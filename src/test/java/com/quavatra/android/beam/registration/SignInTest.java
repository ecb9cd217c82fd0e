/*
 * Drives the login screen of RegisterLoginActivity under Robolectric through manual login,
 * automatic login of a stored customer, registration and password reset, checking toasts, stored
 * customer data and which activity starts next. The helper methods open the screen, fill fields
 * and tap views. A tap is followed by idling the main looper, so queued work and server replies
 * are handled before an assertion reads the result. Customers, the test server and the follow and
 * idle helpers come from AppTestBase. One test stops the shared server and must start it again.
 */
package com.quavatra.android.beam.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.quavatra.android.beam.AppTestBase;
import com.quavatra.android.beam.LegalNoticeActivity;
import com.quavatra.android.beam.MainActivity;
import com.quavatra.android.beam.ProfileWizardActivity;
import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.CustomerPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends AppTestBase {

    /**
     * setup() takes the activity through create, start and resume. The idle afterwards lets work
     * queued on startup, such as the login of a stored customer, finish before the caller looks at
     * the screen.
     */
    private static RegisterLoginActivity open() {
        RegisterLoginActivity screen = Robolectric.buildActivity(RegisterLoginActivity.class).setup().get();
        idle();
        return screen;
    }

    /**
     * Returns the field so a caller can inspect it later, for example for the animation set on a
     * rejected input.
     */
    private static EditText type(Activity screen, int id, String text) {
        EditText field = (EditText) screen.findViewById(id);
        field.setText(text);
        return field;
    }

    /**
     * Idles after the tap because login and registration answer later; without it the expected
     * toast would not exist yet.
     */
    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    /**
     * Only the most recent toast can be read, so each check must come right after the action that
     * should raise it.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void manualLoginChecksTheFieldsAndTheServerAnswer() throws Exception {
        String email = registerCustomer();
        RegisterLoginActivity screen = open();
        EditText emailField = type(screen, R.id.ft_smile_login_email_et, "kein.name");
        type(screen, R.id.ft_smile_login_pwd_et, "geheim1");
        // The tap is made without idling, so the animation set on the rejected field is still
        // attached when it is checked.
        screen.findViewById(R.id.ft_smile_login_login_btn).performClick();
        assertNotNull(emailField.getAnimation());
        idle();
        // No dialog has appeared, so nothing that shows a dialog ran for the malformed address.
        assertNull(ShadowDialog.getLatestDialog());

        type(screen, R.id.ft_smile_login_email_et, email);
        type(screen, R.id.ft_smile_login_pwd_et, "falsch");
        click(screen, R.id.ft_smile_login_login_btn);
        assertEquals("Falsches Passwort.", toast());
        // follow yields null here, so a failed login leaves the user on this screen.
        assertNull(follow(screen));

        type(screen, R.id.ft_smile_login_pwd_et, "geheim1");
        click(screen, R.id.ft_smile_login_login_btn);
        // The customer id stored after a successful login is the email address the customer
        // registered with.
        assertEquals(email, CustomerPrefs.getCustomer(screen).getId());
        assertTrue(follow(screen) instanceof LegalNoticeActivity);
    }

    @Test
    public void storedCustomerLogsInAtOnceOrOfflineWithoutServer() throws Exception {
        new Instrumentation().callActivityOnPause(loginToMain()); // the user left the app
        RegisterLoginActivity screen = open();
        // With a customer kept from the earlier login, opening the screen starts MainActivity
        // without the form.
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // With the server stopped, the screen still enters MainActivity after the offline toast.
        // The second follow returns null, so it does so only once.
        server.stop();
        try {
            screen = open();
            assertEquals(screen.getString(R.string.ft_smile_login_failed_offline_mode), toast());
            assertTrue(follow(screen) instanceof MainActivity);
            assertNull(follow(screen));
        } finally {
            // Restarting the server in finally keeps it running for later tests even when an
            // assertion above fails.
            startServer();
        }
    }

    @Test
    public void registrationLogsInAndFlagsTheProfileWizard() throws Exception {
        RegisterLoginActivity screen = open();
        click(screen, R.id.ft_smile_login_register_btn);
        type(screen, R.id.ft_smile_register_email_et, "max+neu@example.org");
        type(screen, R.id.ft_smile_register_pwd_et, "geheim1");
        // The second password differs on purpose. The mismatch toast wins although the birth date
        // is still unset, so that check comes before the completeness check.
        type(screen, R.id.ft_smile_register_pwd2_et, "geheim2");
        type(screen, R.id.ft_smile_register_firstname_et, "Max");
        type(screen, R.id.ft_smile_register_lastname_et, "Muster");
        type(screen, R.id.ft_smile_register_phonenr_et, "+43 1 234");
        click(screen, R.id.ft_smile_register_register_btn);
        assertEquals(screen.getString(R.string.registration_passwords_dont_match), toast());

        type(screen, R.id.ft_smile_register_pwd2_et, "geheim1");
        click(screen, R.id.ft_smile_register_register_btn);
        assertEquals(screen.getString(R.string.registration_not_all_information_provided), toast());

        // The birth date is set only through the picker. updateDate takes a zero-based month, so
        // (1990, 4, 12) is 12 May 1990, shown as "12.05.1990" and stored as "1990-05-12".
        click(screen, R.id.ft_smile_register_birthdate_btn);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1990, 4, 12);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("12.05.1990", ((TextView) screen.findViewById(R.id.ft_smile_register_birthdate_btn)).getText().toString());
        click(screen, R.id.ft_smile_register_register_btn);
        idle();
        assertEquals(screen.getString(R.string.ft_smile_login_successful), toast());
        assertEquals("1990-05-12", CustomerPrefs.getCustomer(screen).getBirthDate());
        LegalNoticeActivity terms = (LegalNoticeActivity) follow(screen);
        // Accepting the legal notice leads to MainActivity, which starts the profile wizard for
        // this new customer and clears the flag that asked for it.
        terms.onAcceptClicked(null);
        idle();
        MainActivity main = (MainActivity) follow(terms);
        assertEquals(ProfileWizardActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(CustomerPrefs.getShowCreateProfileWizard(main));
    }

    @Test
    public void passwordResetSendsTheAddressAndToastsTheAnswer() throws Exception {
        String email = registerCustomer();
        RegisterLoginActivity screen = open();
        type(screen, R.id.ft_smile_login_email_et, email);
        // Each pair is the address sent and the toast expected back: a known address gets the
        // reset message, an unknown one the error.
        String[][] answers = { { email, "Ein neues Passwort wurde an deine E-Mail-Adresse geschickt." }, { "unbekannt@example.org", "Unbekannte E-Mail-Adresse." } };
        for (String[] answer : answers) {
            click(screen, R.id.ft_smile_login_forgot_pwd_btn);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            EditText input = (EditText) dialog.findViewById(R.id.ft_beam_forgot_pwd_dialog_input_et);
            // The dialog is prefilled from the login email field each time it opens, even after an
            // unknown address was sent, because only the dialog's own input was changed.
            assertEquals(email, input.getText().toString());
            input.setText(answer[0]);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals(answer[1], toast());
        }
    }
}
