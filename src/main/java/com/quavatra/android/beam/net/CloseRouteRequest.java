package com.quavatra.android.beam.net;

import android.content.Context;

import com.quavatra.android.brivel.source.UrlProvider;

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
        return "closeRoute?id=" + customerId + "&pwd=" + customerPwd + "&routeId=" + routeId;
    }
}
