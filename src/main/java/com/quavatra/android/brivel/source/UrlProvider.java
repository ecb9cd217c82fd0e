package com.quavatra.android.brivel.source;

import android.content.Context;

/**
 * Supplies the URL for a JSON request, given an Android Context.
 */
public interface UrlProvider
{
    public String getJsonRequestUrl(Context context);
}
