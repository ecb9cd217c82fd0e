/*
 * Web view client for WebViewFragment. It sends http and mailto links to an external app and tells
 * the owner when a page finishes loading.
 */
package com.quavatra.android.beam.screen;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class InternalWebViewClient extends WebViewClient {
    final WebViewFragment owner;

    InternalWebViewClient(WebViewFragment owner) {
        this.owner = owner;
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean override = false;
        // Only these two prefixes leave the web view; https, file and any other URL load in place
        // because false is returned.
        if (url != null && (url.startsWith("http://") || url.startsWith("mailto:"))) {
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            override = true;
        }
        return override;
    }

    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        owner.onPageLoaded();
    }
}
