/*
 * Builds the "stornoRouteInfo" URL with the same id, pwd and routeId parameters as the closeRoute
 * and stornoRoute requests; the context is not used.
 */
package com.quavatra.android.beam.net;

import com.quavatra.android.brivel.source.UrlProvider;
import com.quavatra.android.brivel.util.StringUtils;

public class StornoRouteInfoRequest implements UrlProvider {
    private Long routeId;
    private String customerId;
    private String customerPwd;

    public StornoRouteInfoRequest(Long routeId, String customerId, String customerPwd) {
        this.routeId = routeId;
        this.customerId = customerId;
        this.customerPwd = customerPwd;
    }

    @Override
    public String getJsonRequestUrl(android.content.Context context) {
        // The credentials are URL-encoded and routeId is appended as is, so 42 gives
        // "&routeId=42".
        return "stornoRouteInfo?id=" + StringUtils.urlEncode(customerId) + "&pwd=" + StringUtils.urlEncode(customerPwd) + "&routeId=" + routeId;
    }
}
