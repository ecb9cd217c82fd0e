/*
 * Shows the bundled licence page from the app's assets in a WebView, and gives that page's scripts
 * an AboutJsInterface object to call.
 */
package com.quavatra.android.beam.screen;

import android.annotation.SuppressLint;

import com.quavatra.android.beam.R;

public class AboutFragment extends WebViewFragment {

	public AboutFragment() {
		super("AboutRootFragment", true);
	}

	@Override
	protected Object createJavascriptInterface() {
		return new AboutJsInterface(this);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void configureWebView() {
		super.configureWebView();
		// This runs after the base configuration, so the page loads into a WebView whose settings
		// are already applied.
		getWebView().loadUrl("file:///android_asset/licence/licence.html");
	}

	@Override
	public int getTitleResId() {
		return R.string.ft_beam_actionbar_title_licence;
	}
}
