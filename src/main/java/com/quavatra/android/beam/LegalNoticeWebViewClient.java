/*
 * Routes links clicked in the legal notice WebView. http and mailto URLs are handed to another app
 * through an ACTION_VIEW intent, and every other URL, including https, loads inside the WebView.
 */
package com.quavatra.android.beam;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient which opens http and mailto links outside the WebView
 */
class LegalNoticeWebViewClient extends WebViewClient {

	final LegalNoticeActivity activity;
	
	LegalNoticeWebViewClient(LegalNoticeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url != null && (url.startsWith("http://") || url.startsWith("mailto:"))) {
            Context context = view.getContext();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No app handles this link; stay on the page.
            }
            // True tells the WebView the URL is handled, even when no app could open it, so the
            // page stays where it is.
            return true;
		} 
		
		// False lets the WebView load the URL itself.
		return false;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	}
}
