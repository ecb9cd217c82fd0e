/*
 * Configures the webservice connection with a fixed protocol, endpoint and timeouts, which a
 * system property can replace. It then attaches a 20 MB on-disk HTTP cache to the inherited client
 * and adds an interceptor that marks some responses as cacheable.
 */
package com.quavatra.android.beam.net;

import android.content.Context;

import com.squareup.okhttp.Cache;
import com.quavatra.android.brivel.log.Logger;
import com.quavatra.android.brivel.server.WebserviceConfig;

import java.io.File;

public class BeamWebserviceConfig extends WebserviceConfig {

    public BeamWebserviceConfig(Context context) {
        this.host = "";
        this.connectTimeout = 300000;
        this.readTimeout = 300000;
        this.protocol = "https";
        this.endpoint = "service.example";
        // setting: another webservice address, e.g. "http://127.0.0.1:8080/1.4/webservice.ft"
        String url = System.getProperty("beam.webservice.url");
        if (url != null) {
            this.protocol = url.substring(0, url.indexOf("://"));
            this.endpoint = url.substring(url.indexOf("://") + 3);
        }

        // Failures here are caught and logged, so construction still finishes when no cache could
        // be installed.
        installHttpCache(context);
        httpClient.networkInterceptors().add(new CacheHeaderInterceptor());
    }

    private void installHttpCache(Context context) {
        try {
            File cacheDir = new File(context.getCacheDir(), "http");
            // 20*1024*1024 = 20,971,520 bytes, kept in an "http" folder under the app's cache
            // directory.
            Cache cache = new Cache(cacheDir, 20*1024*1024); // allow for 20 MB
            this.httpClient.setCache(cache);

            Logger.debug("SmileWebserviceConfig", "INSTALLED HTTP CACHE - USED MEMORY: " + (cache.getSize()/1024) + "/" + (cache.getMaxSize()/1024) + " kB (" + cache.getSize() + " Bytes)");
        } catch (Exception e) {
            Logger.error("SmileWebserviceConfig", "Unable to install disk cache.", e);
        }
    }
}
