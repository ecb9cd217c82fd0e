/*
 * Shows the PayUnity card entry form in a WebView and stores the resulting payment token for the
 * customer. On activity creation it may first ask for direct-debit consent, then shows the loading
 * state, configures the WebView and requests a PayUnity token; TokenResponseCallback passes that
 * token to loadPaymentForm. When the form posts to success_page.html, PayUnityWebViewClient
 * extracts the token and calls requestUniqueId, and UniqueIdCallback saves the returned token on
 * the customer and closes the screen. Errors along the way go through showError, which shows a
 * toast and removes the fragment.
 */
package com.quavatra.android.beam.profile;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.CustomerPrefs;
import com.quavatra.android.beam.common.ErrorMessages;
import com.quavatra.android.beam.common.EventDispatcher;
import com.quavatra.android.beam.screen.BaseFragment;
import com.quavatra.android.brivel.log.Logger;
import com.quavatra.android.brivel.server.ServerRequest;
import com.quavatra.android.brivel.source.FixedUrlProvider;
import com.quavatra.android.brivel.util.StringUtils;
import com.quavatra.brivel.json.response.JsonResponseRoot;
import com.quavatra.brivel.json.smile.Customer;

public class PayUnityFragment extends BaseFragment {
    /**
     * Package-visible so PayUnityWebViewClient can hide it once the success page starts loading.
     */
    WebView webView;
    private WebViewClient webViewClient;

    public PayUnityFragment() {
        super("PayUnityWebView");
        // Created in the constructor so configureWebView can attach it; the client keeps a
        // reference back to this fragment.
        webViewClient = new PayUnityWebViewClient(this);
    }

    /**
     * The flag is kept in the arguments bundle, so it survives fragment recreation;
     * OpenPaymentClickListener passes true.
     */
    public static PayUnityFragment newInstance(boolean legalNotice) {
        PayUnityFragment fragment = new PayUnityFragment();
        Bundle args = new Bundle();
        args.putBoolean("args_show_legal_notice", legalNotice);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ft_smile_payment_edit_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        webView = (WebView) getView().findViewById(R.id.ft_smile_wv);
        // Without arguments, as with the plain constructor, the notice keeps its layout
        // visibility.
        if(getArguments() != null && getArguments().containsKey("args_show_legal_notice")) {
            TextView legalNotice = (TextView) getView().findViewById(R.id.ft_smile_payment_edit_legal_notice_tv);
            legalNotice.setVisibility(getArguments().getBoolean("args_show_legal_notice") ? View.VISIBLE : View.GONE);
        }

        Customer customer = CustomerPrefs.getCustomer(getActivity());
        // A null token means no payment method is stored yet, so consent is asked first. The
        // dialog cannot be cancelled, so one of its two buttons must be chosen.
        if(customer.getToken() == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            builder.setMessage(R.string.ft_smile_neumo_direct_debit_accept_text).setPositiveButton("Stimme zu", new DismissDialogListener(this)).setNegativeButton("Stimme nicht zu", new DeclineDialogListener(this));
            builder.setCancelable(false);
            builder.create().show();
        }

        // Loading turns on here and is turned off by PayUnityWebViewClient when the card icon
        // resource loads.
        setLoadingVisible(true);
        // The WebView is configured before the token request because the callback loads the form
        // into it.
        configureWebView();
        requestPayUnityToken();
    }

    protected void configureWebView() {
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // JavaScript is needed because the form is built by the PayUnity widget script and jQuery.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(webViewClient);
        // Clearing the cache, including disk files, makes the widget load fresh on each visit.
        webView.clearCache(true);
        // Alpha 0 makes the WebView transparent, so the layout background shows behind the form.
        webView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Builds the page around the token. The widget script URL carries it as jsessionid and the
     * form id is set to it. The form's action is success_page.html, which PayUnityWebViewClient
     * watches for.
     */
    void loadPaymentForm(String token) {
        String html = "<!doctype html>" +
                "<html>" +
                "<head>" +
                "<script src=\"https://code.jquery.com/jquery.min.js\" ></script>" +
                "<script type=\"text/javascript\">var cnp_Options = {onLoad: function(){$('.cardSubmitButton').html('Speichern');}}</script>" +
                "<link href=\"style.css\" type=\"text/css\" rel=\"stylesheet\"/>" +
                "<script async src=\"https://{payunity_base_url}/frontend/widget/v4/widget.js;jsessionid={token}?language=de&style=plain\" ></script>" +
                "</head>" +
                "<body>" +
                "<form action=\"success_page.html\" id=\"{token}\">VISA MASTER</form>" +
                "</body>" +
                "</html>";

        // replace swaps every occurrence, so the token lands in both the script URL and the form
        // id.
        html = html.replace("{token}", token);
        html = html.replace("{payunity_base_url}", "payunity.com");

        webView.loadDataWithBaseURL("file:///android_asset/payment/", html, "text/html", "UTF-8", null);
    }

    /**
     * Does nothing once the fragment is detached, since getActivity() is then null. A null
     * userErrorMessage falls back to a fixed German message, and a null exception skips the log
     * entry.
     */
    void showError(Exception e, String userErrorMessage) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(),
                    ErrorMessages.errorMessage(getActivity(), e, userErrorMessage == null ? "Das Zahlungsprofil konnte nicht abgerufen werden" : userErrorMessage), Toast.LENGTH_LONG).show();
            // Any error closes the payment screen.
            EventDispatcher.removeItem(this);
            if (e != null) {
                Logger.error("PayUnityWebView", "error while getting token/uniqueId", e);
            }
        }
    }

    /**
     * Authenticates with the id and password stored in CustomerPrefs; TokenResponseCallback parses
     * the reply.
     */
    private void requestPayUnityToken() {
        Customer customer = CustomerPrefs.getCustomer(getActivity());
        new ServerRequest(getActivity(), new FixedUrlProvider("generatePayUnityToken?customerId=" + StringUtils.urlEncode(customer.getId()) + "&customerPwd="
                + StringUtils.urlEncode(customer.getPwd()), "generatePayUnityToken"))
                .get(new TokenResponseCallback(this));
    }

    /**
     * Called with the token from the success URL. The dialog created here is shown and dismissed
     * by UniqueIdCallback, and the same customer instance is passed on so the callback can set its
     * token and save it.
     */
    void requestUniqueId(String token) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        Customer customer = CustomerPrefs.getCustomer(getActivity());
        new ServerRequest(getActivity(), new FixedUrlProvider("generatePayUnityUniqueId?customerId=" + StringUtils.urlEncode(customer.getId()) + "&customerPwd="
                + StringUtils.urlEncode(customer.getPwd()) + "&token=" + token, "getUniqueId"))
                .get(new UniqueIdCallback(this, JsonResponseRoot.class, dialog, customer));
    }
}
