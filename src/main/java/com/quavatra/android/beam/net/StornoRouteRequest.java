/*
 * Builds the "stornoRoute" URL from the customer's credentials and a route id; the context is not
 * used.
 */
package com.quavatra.android.beam.net;

import com.quavatra.android.brivel.source.UrlProvider;
import com.quavatra.android.brivel.util.StringUtils;

public class StornoRouteRequest implements UrlProvider {
    private Long routeId;
    private String customerId;
    private String customerPwd;

    public StornoRouteRequest(Long routeId, String customerId, String customerPwd) {
        this.routeId = routeId;
        this.customerId = customerId;
        this.customerPwd = customerPwd;
    }

    @Override
    public String getJsonRequestUrl(android.content.Context context) {
        // Only the credentials are encoded. routeId is concatenated directly and becomes "null"
        // when missing.
        return "stornoRoute?id=" + StringUtils.urlEncode(customerId) + "&pwd=" + StringUtils.urlEncode(customerPwd) + "&routeId=" + routeId;
    }
}
