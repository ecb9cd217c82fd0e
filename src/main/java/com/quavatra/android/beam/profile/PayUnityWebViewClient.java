/*
 * Watches navigation inside the PayUnity WebView. It ends the loading state when the form's card
 * icon image loads. When the form submits to success_page.html, it hides the WebView and forwards
 * the token query parameter to PayUnityFragment.requestUniqueId.
 */
package com.quavatra.android.beam.profile;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quavatra.android.brivel.log.Logger;

import java.net.URI;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

class PayUnityWebViewClient extends WebViewClient {
    final PayUnityFragment fragment;

    PayUnityWebViewClient(PayUnityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        Logger.debug("PayUnityWebView", "loading resource: " + url);
        //empirical for end of page
        if (url.contains("card_icons.png")) {
            fragment.setLoadingVisible(false);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        try {
            Logger.debug("PayUnityWebView", "started loading: " + url);
            // The success page is the form's action, so its URL carries the submitted fields as
            // query parameters; for example, success_page.html?token=abc leads to
            // requestUniqueId("abc").
            if (url.contains("success_page.html")) {
                fragment.webView.setVisibility(View.GONE);
                URI uri = new URI(url);


                List<NameValuePair> params = URLEncodedUtils.parse(uri, "UTF-8");
                // If no parameter is named token, nothing is requested and the WebView stays
                // hidden.
                for (NameValuePair pair : params) {
                    if (pair.getName().equals("token")) {
                        fragment.requestUniqueId(pair.getValue());
                    }
                }
            }
        } catch (Exception ex) {
            // A malformed URL throws URISyntaxException from new URI; it is only logged, leaving
            // the WebView hidden and no request sent.
            Logger.error("PayUnityWebView", "error while parsing success url", ex);
        }
    }
}
