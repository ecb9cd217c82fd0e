/*
 * Tests the terms screen shown at a customer's first login. Accepting the terms must save the
 * accepted version and open MainActivity. If saving fails, an error toast must appear and the
 * screen must stay open with no version stored.
 */
package com.quavatra.android.beam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.quavatra.android.beam.common.CustomerPrefs;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LegalNoticeTest extends AppTestBase {

    /**
     * Clicks the second child of the WebView's parent. This relies on the accept control coming
     * right after the web view in the layout, so reordering that layout breaks this helper.
     */
    private static void accept(LegalNoticeActivity terms) {
        WebView page = (WebView) terms.findViewById(R.id.ft_smile_legal_notice_wv);
        ((ViewGroup) page.getParent()).getChildAt(1).performClick();
        idle();
    }

    @Test
    public void firstLoginShowsTheTermsAndAcceptingOpensMain() throws Exception {
        // A newly registered customer has accepted no terms yet, so the screen after login is the
        // terms screen.
        LegalNoticeActivity terms = (LegalNoticeActivity) signIn(registerCustomer(), "geheim1");
        WebView page = (WebView) terms.findViewById(R.id.ft_smile_legal_notice_wv);
        assertEquals("file:///android_asset/licence/legal_notice.html", shadowOf(page).getLastLoadedUrl());
        // Opening the asset proves that the file the web view loads exists in the APK. If it were
        // missing, this would throw IOException.
        terms.getAssets().open("licence/legal_notice.html").close();
        String text = ((LegalNoticeJsInterface) shadowOf(page).getJavascriptInterface("HTMLOUT")).getLegalNoticeText();
        assertEquals(terms.getString(R.string.ft_smile_agbs_accept_text, CustomerPrefs.getCurrentAgbDate(terms)), text);

        accept(terms);
        assertTrue(follow(terms) instanceof MainActivity);
        // The version shown to the customer must also be the one saved in the stored customer.
        assertEquals(CustomerPrefs.getCurrentAgbVersion(terms), CustomerPrefs.getCustomer(terms).getAgbVersion());
    }

    @Test
    public void failedSaveKeepsTheTermsOpen() throws Exception {
        LegalNoticeActivity terms = (LegalNoticeActivity) signIn(registerCustomer(), "geheim1");
        // Stops the server so that the save request fails. The finally block restarts it, and
        // resets the URL property, even if accept throws, so that later tests still have a server.
        server.stop();
        try {
            accept(terms);
        } finally {
            startServer();
        }
        assertEquals(terms.getString(R.string.ft_smile_an_error_occurred), ShadowToast.getTextOfLatestToast());
        assertNull(follow(terms));
        // The stored customer must still have no accepted version.
        assertNull(CustomerPrefs.loadCustomer(terms, true).getAgbVersion());
    }
}
