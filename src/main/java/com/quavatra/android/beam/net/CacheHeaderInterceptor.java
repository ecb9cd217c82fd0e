/*
 * Network interceptor that lets the request run first. For URLs containing both "monitor" and
 * "aD=1" it rewrites the response's Cache-Control to max-age=7200, so the installed HTTP cache
 * keeps those responses for two hours. All other responses pass through unchanged.
 */
package com.quavatra.android.beam.net;

import android.util.Log;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class CacheHeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        // Add cache header for specific request with aD=1
        Response response = chain.proceed(chain.request());

        final String url = chain.request().urlString();
        // Both are plain substring checks, so they match anywhere in the URL, query included.
        if (url.contains("monitor") && url.contains("aD=1")) {
            Log.i("ResponseInterceptor", "added cache header to monitor response");
            return response.newBuilder()
                    .header("Cache-Control", "max-age=7200")
                    .build();
        } else {
            return response;
        }
    }
}
