package com.quavatra.android.beam.ticket;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class TicketDetailWebViewClient extends WebViewClient {
	final TicketDetailWLFragment ticketFragment;
	
	TicketDetailWebViewClient(TicketDetailWLFragment ticketFragment) {
		this.ticketFragment = ticketFragment;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean handled = false;
		if (url != null) {
			if (url.startsWith("http://") || url.startsWith("mailto:")) {
				view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				handled = true;
			}
		}
		return handled;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);

		// Hides the loading indicator once the ticket page has finished rendering.
		ticketFragment.cancelTicket();
	}
	
}
