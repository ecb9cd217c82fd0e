package com.quavatra.android.beam.net;

import android.util.Log;

import com.a.a.ah;
import com.a.a.ai;
import com.a.a.as;

import java.io.IOException;

public class CacheHeaderInterceptor implements ah {
    @Override
    public as a(ai chain) throws IOException {
        // Add cache header for specific request with aD=1
        as response = chain.a(chain.a());

        final String url = chain.a().c();
        if (url.contains("monitor") && url.contains("aD=1")) {
            Log.i("ResponseInterceptor", "added cache header to monitor response");
            return response.h()
                    .a("Cache-Control", "max-age=7200")
                    .a();
        } else {
            return response;
        }
    }
}
