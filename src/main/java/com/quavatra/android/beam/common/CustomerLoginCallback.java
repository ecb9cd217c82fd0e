/*
 * Adapts the lifecycle of a login request's JSON response to a CustomerLoginListener. Start and
 * finish pass straight through, and onData treats three response codes as a successful login. On
 * success it writes the returned customer and the currentAgbVersion and currentAgbValidFrom
 * attributes to CustomerPrefs before calling onLoggedIn, so a listener that reads CustomerPrefs
 * inside that callback sees the fresh values. Any other code, or a missing message, becomes
 * onError with the message text, and exceptions reach onError with a null message.
 */
package com.quavatra.android.beam.common;

import android.content.Context;

import com.quavatra.android.brivel.jsonrequest.JsonResponseCallback;
import com.quavatra.brivel.json.response.JsonResponseData;
import com.quavatra.brivel.json.response.JsonResponseMessage;
import com.quavatra.brivel.json.response.enums.EnumResponseMessage;
import com.quavatra.brivel.json.smile.Customer;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

final class CustomerLoginCallback extends JsonResponseCallback {

    final CustomerLoginListener callback;
    final Context context;

    /**
     * type is handed to the superclass unchanged, and context is kept for the CustomerPrefs writes
     * in onData.
     */
    CustomerLoginCallback(final Class<?> type, final CustomerLoginListener pCallback, Context context) {
        super(type);
        this.callback = pCallback;
        this.context = context;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStart() {
        callback.onStarted();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onData(final JsonResponseData data, final JsonResponseMessage message) {
        // Success means a non-null message whose code equals the OK, LOGIN_OK or ALREADY_LOGGEDIN
        // code.
        if (message != null && (message.getMessageCode().intValue() == EnumResponseMessage.OK.getCode() ||
                message.getMessageCode().intValue() == EnumResponseMessage.LOGIN_OK.getCode() ||
                message.getMessageCode().intValue() == EnumResponseMessage.ALREADY_LOGGEDIN.getCode())
                ) {
            // A null customer is not saved, but it is still passed to onLoggedIn below.
            Customer customer = data.getCustomer();
            if (customer != null) {
                // cache the customer
                CustomerPrefs.saveCustomer(context, data.getCustomer());
            }
           if(data.getAttributes() != null) {
                if(data.getAttributes().containsKey("currentAgbVersion")) {
                    CustomerPrefs.setCurrentAgbVersion(context, data.getAttributes().get("currentAgbVersion").toString());
                }
                if(data.getAttributes().containsKey("currentAgbValidFrom")) {
                    // Reformats a yyyy-MM-dd'T'HH:mm:ss.SSSZ timestamp to dd.MM.yyyy before
                    // storing it. The day is printed in the parser's default zone, and input that
                    // does not match the pattern makes parseDateTime throw.
                    DateTime jodaTime = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ").parseDateTime(data.getAttributes().get("currentAgbValidFrom").toString());
                    DateTimeFormatter dtf = DateTimeFormat.forPattern("dd.MM.yyyy");
                    CustomerPrefs.setCurrentAgbDate(context, dtf.print(jodaTime));
                }
            }
            callback.onLoggedIn(customer);
        } else {
            // Falls back to the literal "Error" when no message came back. The exception argument
            // is null because the server answered with a non-success code.
            callback.onError(message != null ? message.getValue() : "Error", null);
        }
    }

    @Override
    public void onError(Exception ex) {
        // Failures reported this way carry no message text, only the exception.
        callback.onError(null, ex);
    }

    @Override
    public void onFinish() {
        callback.onFinished();
    }

}
