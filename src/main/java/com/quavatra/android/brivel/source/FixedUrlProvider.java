/*
 * A UrlProvider that returns the same URL, fixed at construction, for every call, whatever context
 * is passed.
 */
package com.quavatra.android.brivel.source;

import android.content.Context;

public class FixedUrlProvider implements UrlProvider
{
    private String label;
    private String url;

    public FixedUrlProvider(String url, String label)
    {
        this.url = url;
        this.label = label;
    }

    @Override
    public String getJsonRequestUrl(Context context)
    {
        return url;
    }

}
