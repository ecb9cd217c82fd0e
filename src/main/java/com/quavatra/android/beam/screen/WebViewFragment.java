/*
 * Base for screens that show one WebView. It inflates a fixed layout, finds the WebView once the
 * activity exists, then calls configureWebView, which subclasses extend to load content.
 * Page-finished events come back through the client from createWebViewClient and hide the loading
 * view. With javascriptEnabled, scripts are switched on and a subclass-supplied object is exposed
 * to them.
 */
package com.quavatra.android.beam.screen;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quavatra.android.beam.R;

public abstract class WebViewFragment extends BaseFragment {

    private WebView webView;
    private boolean javascriptEnabled;

    public WebViewFragment(String fragmentTag) {
        // Defaults to no JavaScript; BaseFragment's one-argument constructor leaves keepState and
        // the position service off.
        this(fragmentTag, false);
    }

    public WebViewFragment(String fragmentTag, boolean javascriptEnabled) {
        super(fragmentTag);
        this.javascriptEnabled = javascriptEnabled;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ft_smile_webview_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        webView = (WebView) getView().findViewById(R.id.ft_smile_wv);

        configureWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void configureWebView() {
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        if (javascriptEnabled) {
            // Exposed to page scripts under the name HTMLOUT; createJavascriptInterface must be
            // overridden or this call throws.
            webView.addJavascriptInterface(createJavascriptInterface(), "HTMLOUT");
            webView.getSettings().setJavaScriptEnabled(true);
        }
        webView.setWebViewClient(createWebViewClient());
        // The cache is cleared every time configureWebView runs, and the background is made fully
        // transparent.
        webView.clearCache(true);
        webView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
    }

    protected Object createJavascriptInterface() {
        throw new RuntimeException("you need to implement getJavascriptInterface when setting usesJavascriptInterface to true");
    }

    protected void onPageLoaded() {
        setLoadingVisible(false);
    }

    public WebView getWebView() {
        return webView;
    }

    protected WebViewClient createWebViewClient() {
        return new InternalWebViewClient(this);
    }


}
