package com.quavatra.android.beam.net;

import android.content.Context;

import com.a.a.c;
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

        installHttpCache(context);
        httpClient.v().add(new CacheHeaderInterceptor());
    }

    private void installHttpCache(Context context) {
        try {
            File cacheDir = new File(context.getCacheDir(), "http");
            c cache = new c(cacheDir, 20*1024*1024); // allow for 20 MB
            this.httpClient.a(cache);

            Logger.debug("SmileWebserviceConfig", "INSTALLED HTTP CACHE - USED MEMORY: " + (cache.a()/1024) + "/" + (cache.b()/1024) + " kB (" + cache.a() + " Bytes)");
        } catch (Exception e) {
            Logger.error("SmileWebserviceConfig", "Unable to install disk cache.", e);
        }
    }
}
