/*
 * Shows the bundled legal notice page in a WebView and records the customer's acceptance of the
 * current terms version. showIfAgbChanged compares the stored customer's accepted version with the
 * current one and starts this activity when they differ, keeping in a static field the intent to
 * open afterwards. openMainActivity starts that intent and finishes the calling activity.
 * Accepting updates the customer's version and consent time and posts the customer as JSON to
 * customer/update, whose response goes to LegalNoticeSaveHandler.
 */
package com.quavatra.android.beam;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import com.quavatra.android.beam.common.CustomerPrefs;
import com.quavatra.android.brivel.log.Logger;
import com.quavatra.android.brivel.server.ServerRequest;
import com.quavatra.android.brivel.server.WebserviceConfig;
import com.quavatra.android.brivel.source.FixedUrlProvider;
import com.quavatra.brivel.json.request.JsonRequestData;
import com.quavatra.brivel.json.request.JsonRequestRoot;
import com.quavatra.brivel.json.response.JsonResponseRoot;
import com.quavatra.brivel.json.smile.Customer;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class LegalNoticeActivity extends Activity {

    private static final String TAG = "LegalNoticeActivity";

    /**
     * True when the customer has never accepted any version; setupWebView then picks the
     * first-time text over the changed-terms text.
     */
    private static final String EXTRA_CUSTOMER_ACCEPTS_FIRST_TIME = "extra_customer_accepts_first_time";

    /**
     * Shared by all instances and overwritten on every showIfAgbChanged call, even when that call
     * returns false.
     */
    private static Intent nextIntent;

    private static final DateTimeFormatter dateFormatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm");

    private WebView webView;

    private boolean acceptsFirstTime;

    ProgressDialog progressDialog;

    /**
     * Returns false when no customer is stored. Example: accepted "3" and current "4" starts the
     * activity with the first-time flag false; accepted null starts it with the flag true; equal
     * versions return false.
     */
    public static boolean showIfAgbChanged(Context ctx, Intent nextIntent) {
        LegalNoticeActivity.nextIntent = nextIntent;

        Customer c = CustomerPrefs.getCustomer(ctx);
        if (c != null) {
            String lastAccepted = c.getAgbVersion();
            String current = CustomerPrefs.getCurrentAgbVersion(ctx);
            Logger.debug(TAG, "last accepted agb version: " + lastAccepted);
            Logger.debug(TAG, "agb version to accept: " + current);
            if (lastAccepted == null || !lastAccepted.equals(current)) {
                Intent intent = new Intent(ctx, LegalNoticeActivity.class);
                intent.putExtra(EXTRA_CUSTOMER_ACCEPTS_FIRST_TIME, lastAccepted == null);
                ctx.startActivity(intent);
                return true;
            }
        }
        return false;
    }

    /**
     * ctx is cast to Activity and finished, so it must be one; null does nothing. Without a stored
     * intent it falls back to MainActivity and keeps that fallback in the static field for later
     * calls.
     */
    static void openMainActivity(Context ctx) {
        if (ctx != null) {
            if (nextIntent == null) {
                nextIntent = new Intent(ctx, MainActivity.class);
            }
            ctx.startActivity(nextIntent);
            ((Activity) ctx).finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ft_smile_legalnotice_activity);
        webView = (WebView) findViewById(R.id.ft_smile_legal_notice_wv);
        acceptsFirstTime = getIntent().getBooleanExtra(
                EXTRA_CUSTOMER_ACCEPTS_FIRST_TIME, false);
        setupWebView();

    }

    public void onAcceptClicked(View v) {
        syncAcceptedAgb();
    }

    /**
     * The stored customer is used without a null check, so one must exist when Accept is pressed.
     */
    private void syncAcceptedAgb() {
        Customer c = CustomerPrefs.getCustomer(this);
        c.setAgbVersion(CustomerPrefs.getCurrentAgbVersion(this));
        // Consent time is the current time in the default zone, printed to the minute.
        c.setConsentAgb(dateFormatter.print(new DateTime()));

        JsonRequestRoot root = new JsonRequestRoot(new JsonRequestData(c));
        String json = WebserviceConfig.getInstance().getGson().toJson(root);
        Logger.debug(TAG, "syncing user: " + json);

        // The handler gets the response parsed as JsonResponseRoot together with the updated
        // customer object.
        new ServerRequest(
                this,
                new FixedUrlProvider("customer/update",
                        "updateCustomer"))
                .postJson(
                        new LegalNoticeSaveHandler(this,
                                JsonResponseRoot.class, c), json);
    }

    /**
     * Does nothing while progressDialog is null.
     */
    final void setProgressVisible(boolean visible) {
        if (progressDialog != null) {
            if (visible) {
                progressDialog.show();
            } else {
                progressDialog.dismiss();
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        String date = CustomerPrefs.getCurrentAgbDate(this);
        String acceptText;
        if (acceptsFirstTime) {
            acceptText = String.format(
                    getString(R.string.ft_smile_agbs_accept_text), date);
        } else {
            acceptText = String
                    .format(getString(R.string.ft_smile_agbs_changed_accept_text), date);
        }
        // The interface is added under the name HTMLOUT, and JavaScript is enabled, before
        // loadUrl, so the loaded page's scripts can call it.
        webView.addJavascriptInterface(new LegalNoticeJsInterface(this,
                acceptText), "HTMLOUT");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new LegalNoticeWebViewClient(this));
        // The cache is cleared, disk files included, before the asset page loads.
        webView.clearCache(true);
        webView.loadUrl("file:///android_asset/licence/legal_notice.html");
        webView.setBackgroundColor(Color.TRANSPARENT);
    }
}
