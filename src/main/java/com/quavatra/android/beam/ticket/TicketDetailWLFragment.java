/*
 * Shows a ticket whose rendered form is a Base64-encoded JSON layout, displayed inside a WebView.
 * onTicketReloaded decodes and parses that layout, turns it and the ticket's aztec code into HTML,
 * and loads it. TicketDetailWebViewClient hides the loading indicator through cancelTicket once
 * the page finishes. If no layout can be parsed, this screen is replaced by TicketDetailFragment2
 * showing the same ticket.
 */
package com.quavatra.android.beam.ticket;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.EventDispatcher;
import com.quavatra.android.beam.entity.json.JsonWLTicket;
import com.quavatra.android.brivel.log.Logger;
import com.quavatra.android.brivel.server.WebserviceConfig;

public class TicketDetailWLFragment extends TicketDetailFragment {

	private JsonWLTicket ticket;
	private String aztecCode;
	private WebView webView;

	public TicketDetailWLFragment() {
		super("TicketDetailWLFragment");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ft_smile_ticket_detail_wl_fragment, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		webView = (WebView) getView().findViewById(R.id.ft_smile_ticket_detail_wl_wv);
		aztecCode = this.getTicket().getTicket().getAztecCode();

		if (isAdded() && isVisible()) {
			reloadTicket();
		}
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
	protected void onTicketReloaded() {
		// Loading stays visible until TicketDetailWebViewClient reports the finished page and
		// calls cancelTicket.
		setLoadingVisible(true);

		byte[] bytes;
		// When the rendered ticket is null, ticket keeps the value from an earlier reload; on the
		// first load that value is null, which leads to the fallback below.
		if (getTicket().getTicket().getRenderedTicket() != null) {
			try {
				bytes = Base64.decode(getTicket().getTicket().getRenderedTicket(), Base64.DEFAULT);
				String imageString = new String(bytes);
				ticket = WebserviceConfig.getInstance().getGson().fromJson(imageString, JsonWLTicket.class);
			} catch (RuntimeException e) {
				Logger.debug("TicketDetailWLFragment", "could not parse rendered ticket");
				ticket = null;
			}
		}

		if (ticket != null) {

			webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			webView.setWebViewClient(createWebViewClient());
			webView.clearCache(true);
			// A fully transparent colour lets whatever lies behind the view, or the background
			// bitmap set below, show through the page.
			webView.setBackgroundColor(Color.argb(0, 0, 0, 0));

			// disable hardware acceleration for the web view
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

			// check whether ticket wants to display Background!
			if (ticket.getImageBackground() != null) {
				// The background arrives as Base64 text and is decoded into a bitmap that becomes
				// the WebView's own background.
				bytes = Base64.decode(ticket.getImageBackground().getBytes(), Base64.DEFAULT);

				Bitmap bg = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
				BitmapDrawable background = new BitmapDrawable(getResources(), bg);
				webView.setBackgroundDrawable(background);
				Logger.debug("TicketDetailWLFragment", "displaying background as drawable");
			}

			String ticketHtml = ticket.getHtmlFromWLTicket(aztecCode);

			Logger.debug("TicketDetailWLFragment", "displaying ticket html:" + ticketHtml);

			// Using the asset folder as the base URL lets relative references in the HTML load
			// from the app's bundled webview assets.
			webView.loadDataWithBaseURL("file:///android_asset/webview/", ticketHtml, "text/html", "utf-8", "");
		} else {
			// in case something went wrong while parsing the ticket
			// show the ticket data in the plain detail view
			EventDispatcher.removeItem(this);
			TicketDetailFragment2 fragment = new TicketDetailFragment2();
			Bundle bundle = new Bundle();
			// The plain detail screen receives the same ticket under the args_ticket key.
			bundle.putParcelable("args_ticket", getTicket());
			fragment.setArguments(bundle);
			EventDispatcher.selectItem(fragment);
		}
	}

	protected void cancelTicket() {
		setLoadingVisible(false);
	}

	protected WebViewClient createWebViewClient() {
		return new TicketDetailWebViewClient(this);
	}

}
