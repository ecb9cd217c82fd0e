/*
 * Builds the "customer/login" URL with the customer id and password as URL-encoded query
 * parameters.
 */
package com.quavatra.android.beam.net;

import android.content.Context;

import com.quavatra.android.brivel.source.UrlProvider;
import com.quavatra.android.brivel.util.StringUtils;

public class LoginRequest implements UrlProvider {
    private String customerId;
    private String customerPwd;

    public LoginRequest(String customerId, String customerPwd) {
        this.customerId = customerId;
        this.customerPwd = customerPwd;
    }

    @Override
    public String getJsonRequestUrl(Context context) {
        final StringBuilder sb = new StringBuilder("customer/login?");
        // The parameter names are customerId and customerPwd here, not the id and pwd used by the
        // route requests.
        sb.append("customerId=");
        sb.append(StringUtils.urlEncode(customerId));
        sb.append("&customerPwd=");
        sb.append(StringUtils.urlEncode(customerPwd));
        return sb.toString();
    }
}
