/*
 * Builds the relative "closeRoute" URL from the customer's credentials and a route id; the context
 * is not used.
 */
package com.quavatra.android.beam.net;

import android.content.Context;

import com.quavatra.android.brivel.source.UrlProvider;
import com.quavatra.android.brivel.util.StringUtils;

public class CloseRouteRequest implements UrlProvider{
    private Long routeId;
    private String customerId;
    private String customerPwd;

    public CloseRouteRequest(Long routeId, String customerId, String customerPwd) {
        this.routeId = routeId;
        this.customerId = customerId;
        this.customerPwd = customerPwd;
    }

    @Override
    public String getJsonRequestUrl(Context context) {
        // The id and pwd values are URL-encoded. routeId is concatenated as is, so 42 gives
        // "&routeId=42" and a null id gives "&routeId=null".
        return "closeRoute?id=" + StringUtils.urlEncode(customerId) + "&pwd=" + StringUtils.urlEncode(customerPwd) + "&routeId=" + routeId;
    }
}
