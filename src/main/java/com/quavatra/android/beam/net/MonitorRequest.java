/*
 * Builds the "monitor" URL for a diva value and a municipality, both URL-encoded, always with
 * aD=0.
 */
package com.quavatra.android.beam.net;

import android.content.Context;

import com.quavatra.android.brivel.source.UrlProvider;
import com.quavatra.android.brivel.util.StringUtils;

public class MonitorRequest implements UrlProvider {
    private String diva;
    private String municipality;

    public MonitorRequest(String diva, String municipality) {
        this.diva = diva;
        this.municipality = municipality;
    }

    @Override
    public String getJsonRequestUrl(Context context) {
        return "monitor?diva=" + StringUtils.urlEncode(diva) + "&municipality="
            + StringUtils.urlEncode(municipality) + "&aD=0";
    }
}
