/*
 * Treats the whole inflated row as the WebView, so the layout's root must be a WebView or the cast
 * fails.
 */
package com.quavatra.android.beam.ui.rows;

import android.view.View;
import android.webkit.WebView;

class WebRowHolder {

	final WebRow owner;
	WebView webView;

	public WebRowHolder(WebRow owner, View view) {
		this.owner = owner;
		this.webView = (WebView) view;
	}
}
