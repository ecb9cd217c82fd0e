package com.quavatra.android.beam;

import android.webkit.JavascriptInterface;

/**
 * JavaScript interface which provides the legal notice text
 * to the WebView.
 */
class LegalNoticeJsInterface {

	final LegalNoticeActivity activity;
	private String legalNoticeText;

	/**
	 * The text is fixed at construction and returned unchanged to page scripts.
	 */
	public LegalNoticeJsInterface(LegalNoticeActivity activity, String legalNoticeText) {
		this.activity = activity;
		this.legalNoticeText = legalNoticeText;
	}
	
	/**
	 * Exposed to JavaScript, so the page can read the text through this method.
	 */
	@JavascriptInterface
    public String getLegalNoticeText() { return legalNoticeText; }
}
