/*
 * Shows an HTML fragment in a WebView list row. The view is inflated or reused, and the content is
 * reloaded on every bind.
 */
package com.quavatra.android.beam.ui.rows;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.HtmlUtils;

public class WebRow extends Row {

	private String html;

	public WebRow(String html) {
		this.html = html;
	}

	@Override
	public RowType getRowType() {
		return RowType.WEBVIEW;
	}

	@Override
	public View createView(Context context, LayoutInflater inflater, View convertView, ViewGroup parent) {
		View view;
		WebRowHolder holder;

		if (convertView == null) {
			view = inflater.inflate(R.layout.ft_smile_default_list_webview_row, parent, false);
			holder = new WebRowHolder(this, view);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (WebRowHolder) view.getTag();
		}

		// HtmlUtils wraps the fragment into a full page, which is loaded against its base URL so
		// that relative references can resolve. The encoding is left null, and the last argument
		// is the history URL.
		holder.webView.loadDataWithBaseURL(HtmlUtils.getBaseUrl(), HtmlUtils.toHtmlPage(html), "text/html", null, "");

		return view;
	}

}
