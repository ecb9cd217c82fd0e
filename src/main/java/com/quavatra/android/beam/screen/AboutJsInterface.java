/*
 * Bridge object that the licence page's scripts can call. showImpressum returns a bold HTML
 * fragment with the app name and a fixed version label, read through the owning fragment's
 * Activity.
 */
package com.quavatra.android.beam.screen;

import android.webkit.JavascriptInterface;

import com.quavatra.android.beam.R;

class AboutJsInterface {

    final AboutFragment fragment;

    AboutJsInterface(AboutFragment aboutFragment) {
        fragment = aboutFragment;
    }

    @JavascriptInterface
    public String showImpressum() {
        return "<b>" + fragment.getActivity().getString(R.string.app_name) + " v.0.2.15  </b>";
    }
}
