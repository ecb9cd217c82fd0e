/*
 * Shows the bundled imprint page from the app's assets in the shared web view screen. It loads
 * only after the base configuration has installed the link-handling client.
 */
package com.quavatra.android.beam.screen;

import com.quavatra.android.beam.R;

public class ImprintFragment extends WebViewFragment {
    public ImprintFragment() {
        super("ImprintFragment");
    }

    @Override
    protected void configureWebView() {
        super.configureWebView();
        getWebView().loadUrl("file:///android_asset/licence/impressum.html");
    }

    @Override
    public int getTitleResId() {
        return R.string.ft_beam_actionbar_title_imprint;
    }
}
