/*
 * Builds the "feedback" URL. The sender's identity comes from the stored customer, and device
 * details are appended to the message text.
 */
package com.quavatra.android.beam.net;

import android.content.Context;

import com.quavatra.android.beam.common.CustomerPrefs;
import com.quavatra.android.beam.common.TripFormatUtil;
import com.quavatra.android.brivel.source.UrlProvider;
import com.quavatra.android.brivel.util.StringUtils;
import com.quavatra.brivel.json.smile.Customer;

public class FeedbackRequest implements UrlProvider {
    private String message;

    public FeedbackRequest(String message) {
        this.message = message;
    }

    @Override
    public String getJsonRequestUrl(Context context) {
        StringBuilder sb = new StringBuilder("feedback?");
        Customer customer = CustomerPrefs.getCustomer(context);
        // Without a stored customer, the identity fields are left out and "&body=" follows the "?"
        // directly.
        if (customer != null) {
            sb.append("customerId=");
            sb.append(StringUtils.urlEncode(customer.getId()));
            sb.append("&forname=");
            sb.append(StringUtils.urlEncode(customer.getFirstName()));
            sb.append("&surname=");
            sb.append(StringUtils.urlEncode(customer.getLastName()));
        }
        sb.append("&body=");
        // The message and the device info are joined by a blank line and encoded together as one
        // parameter value.
        sb.append(StringUtils.urlEncode(message + "\n\n" + TripFormatUtil.deviceInfo(context)));

        return sb.toString();
    }
}
