/*
 * Handles the customer login triggered through the wrapped DynamicRegisterCallback, acting on that
 * callback's fragment. It shows sync progress in the fragment's dialog and toasts the listener's
 * message on failure. On success it hides the soft keyboard and leaves the screen in the way the
 * host activity needs. The fragment's progress dialog must already exist before onStarted runs.
 */
package com.quavatra.android.beam.profile.membership;

import android.app.Activity;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.quavatra.android.beam.MainActivity;
import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.CustomerLoginListener;
import com.quavatra.android.beam.common.EventDispatcher;
import com.quavatra.brivel.json.smile.Customer;

class MobilityProviderCallback implements CustomerLoginListener {

    final DynamicRegisterCallback callback;

    MobilityProviderCallback(DynamicRegisterCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(String message, Exception e) {
        // The listener's message is shown as given; the exception argument is not used.
        Toast.makeText(callback.fragment.getActivity(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onLoggedIn(Customer customer) {
        // The keyboard is hidden using the fragment view's window token, so the fragment must
        // still have a view when login succeeds.
        InputMethodManager imm = (InputMethodManager) callback.fragment.getActivity()
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(callback.fragment.getView().getWindowToken(), 0);

        // Inside MainActivity the result is reported through the event dispatcher; any other host
        // activity is left via its own getSupportFragmentManager().popBackStackImmediate() call.
        if (callback.fragment.getActivity() instanceof MainActivity) {
            EventDispatcher.showMessage("MobilityProviderFragment", 0);
        } else {
            callback.fragment.getActivity().getSupportFragmentManager().popBackStackImmediate();
        }
    }

    @Override
    public void onStarted() {
        // The existing dialog is only retitled before loading is shown; nothing here creates it.
        callback.fragment.progressDialog.setTitle(callback.fragment.getString(R.string.ft_smile_syncing));
        callback.fragment.setLoadingVisible(true);
    }

    @Override
    public void onFinished() {
        callback.fragment.setLoadingVisible(false);
    }
}
