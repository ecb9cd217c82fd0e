/*
 * Builds the "quickpriceinfo" URL for a product and the customer's credentials. An optional ticket
 * start time can be set after construction.
 */
package com.quavatra.android.beam.net;

import android.content.Context;

import com.quavatra.android.brivel.source.UrlProvider;
import com.quavatra.android.brivel.util.StringUtils;

public class QuickPriceInfoRequest implements UrlProvider {
    private String product;
    private String customerId;
    private String customerPwd;
    private String validFrom;

    public QuickPriceInfoRequest(String product, String customerId, String customerPwd) {
        this.product = product;
        this.customerId = customerId;
        this.customerPwd = customerPwd;
    }

    public void setValidFrom(String validFrom) {
        this.validFrom = validFrom;
    }

    @Override
    public String getJsonRequestUrl(Context context) {
        StringBuilder sb = new StringBuilder("quickpriceinfo?");
        // The product is always sent as mP, unlike QuickBookingRequestItem, which leaves mP out
        // for a null provider.
        sb.append("mP=");
        sb.append(StringUtils.urlEncode(product));
        sb.append("&customerId=");
        sb.append(StringUtils.urlEncode(customerId));
        sb.append("&customerPwd=");
        sb.append(StringUtils.urlEncode(customerPwd));
        // Without a call to setValidFrom, the ticketValidFrom parameter is left out.
        if (validFrom != null) {
            sb.append("&ticketValidFrom=");
            sb.append(StringUtils.urlEncode(validFrom));
        }

        return sb.toString();
    }
}
