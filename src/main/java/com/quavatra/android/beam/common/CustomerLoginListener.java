/*
 * Callbacks that a login request reports to; CustomerLoginCallback forwards its own lifecycle onto
 * them.
 */
package com.quavatra.android.beam.common;

import com.quavatra.brivel.json.smile.Customer;

public interface CustomerLoginListener {

    void onStarted();
    void onLoggedIn(Customer customer);
    void onError(String message, Exception cause);
    void onFinished();

}
