package com.quavatra.android.beam.common;

/**
 * Turns HTML snippets into whole pages for a WebView, resolved against the app's assets.
 */
public class HtmlUtils {

    /**
     * Relative paths in a page from toHtmlPage resolve against this folder of the app's assets.
     */
    public static String getBaseUrl() {
        return "file:///android_asset/";
    }

    // wraps the snippet into a UTF-8 page scaled to the device width
    public static String toHtmlPage(String fragment) {
        // A null snippet gives a page with an empty body.
        return "<!DOCTYPE html><html><head>"
                + "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"/>"
                + "</head><body>" + (fragment != null ? fragment : "") + "</body></html>";
    }
}
