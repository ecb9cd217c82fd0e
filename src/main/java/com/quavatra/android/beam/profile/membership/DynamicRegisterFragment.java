/*
 * Renders a registration form from a card passed in the fragment arguments and submits it to the
 * server. onActivityCreated reads the card, hands it to DynamicFormView to build the inputs, and
 * wires the register button to validateAndSubmit. That method either scrolls to and shakes the
 * first invalid field, or builds a JSON request from the stored customer's id and password plus
 * every field's value and posts it. DynamicRegisterCallback then manages the progress dialog and
 * the result.
 */
package com.quavatra.android.beam.profile.membership;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ScrollView;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.profile.membership.ui.DynamicFormView;
import com.quavatra.android.beam.profile.form.FormField;
import com.quavatra.android.beam.common.CustomerPrefs;
import com.quavatra.android.beam.screen.BaseFragment;
import com.quavatra.android.brivel.log.Logger;
import com.quavatra.android.brivel.server.ServerRequest;
import com.quavatra.android.brivel.server.WebserviceConfig;
import com.quavatra.android.brivel.source.FixedUrlProvider;
import com.quavatra.brivel.json.request.JsonRequestData;
import com.quavatra.brivel.json.request.JsonRequestRoot;
import com.quavatra.brivel.json.response.JsonDynamicCard;
import com.quavatra.brivel.json.response.JsonResponseRoot;
import com.quavatra.brivel.json.smile.Customer;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows register form for mobility providers. Creates the form from the card passed in the arguments.
 */
public class DynamicRegisterFragment extends BaseFragment {

    /**
     * Package-visible so DynamicRegisterCallback can read the card's attributes and can create and
     * hold the progress dialog.
     */
    JsonDynamicCard card;
    ProgressDialog progressDialog;

    private DynamicFormView formView;
    private ScrollView scrollView;

    public DynamicRegisterFragment() {
        super("DynamicRegisterFragment");
    }

    /**
     * Create new DynamicRegisterFragment with card
     *
     * @param card the mobility provider info
     * @return the fragment
     */
    public static DynamicRegisterFragment newInstance(final JsonDynamicCard card) {
        DynamicRegisterFragment fragment = new DynamicRegisterFragment();
        Bundle args = new Bundle();
        // This key must match the one read back in onActivityCreated.
        args.putSerializable("args_register_form", card);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ft_smile_dynamic_register_fragment, container, false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        formView = (DynamicFormView) getView().findViewById(R.id.ft_smile_dynamic_register_form);
        scrollView = (ScrollView) getView().findViewById(R.id.ft_smile_dynamic_register_form_sv);

        // get argument
        card = (JsonDynamicCard) getArguments().getSerializable("args_register_form");

        // setup button click listener
        Button registerBtn = (Button) getView().findViewById(R.id.ft_smile_dynamic_register_register_btn);
        registerBtn.setOnClickListener(new DynamicRegisterClickListener(this));

        // create fields for response
        formView.setCard(card);
    }

    final void validateAndSubmit() {
        FormField invalidView = formView.findFirstInvalidView(getActivity());
        if (invalidView != null) {
            // Scrolls vertically to the field's top position within the form, then shakes the
            // field to draw attention to it.
            scrollView.smoothScrollTo(0, invalidView.getView().getTop());
            invalidView.getView().startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake));
        } else {
            Customer customer = CustomerPrefs.getCustomer(getActivity());
            // Without a stored customer, nothing is sent and no feedback is shown.
            if (customer != null) {
                // A fresh Customer carries only the stored id and pwd into the request.
                Customer customerWithKey = new Customer();
                customerWithKey.setId(customer.getId());
                customerWithKey.setPwd(customer.getPwd());

                JsonRequestData data = new JsonRequestData(customerWithKey);
                Map<String, Object> attributes = new HashMap<String, Object>();

                // The registration attributes end up holding mobilityService, cardType and type
                // from the card, plus an attributes map with one entry per form field.
                attributes.put("mobilityService", card.getMobilityServiceId());
                attributes.put("cardType", card.getCardTypeId());
                attributes.put("type", card.getType().toString());

                HashMap<String, Object> attrs = new HashMap<String, Object>();

                // Every child of the form view is cast to FormField, so the form must contain
                // nothing else; each field writes its own value into attrs.
                for (int i = 0; i < formView.getChildCount(); i++) {
                    FormField fieldView = (FormField) formView.getChildAt(i);
                    fieldView.setValueIntoMap(attrs);
                }
                attributes.put("attributes", attrs);

                data.setRegistrationAttributes(attributes);

                JsonRequestRoot jsonRequest = new JsonRequestRoot(data);
                String json = WebserviceConfig.getInstance().getGson().toJson(jsonRequest);

                // the request carries the customer's credentials, so its body is not logged
                Logger.debug("DynamicRegisterFragment", "posting register form");

                ServerRequest serverRequest = new ServerRequest(getActivity(), new FixedUrlProvider("saveRegisterForm", "saveRegisterForm"));
                // customer is passed on so the callback can log in again with the same credentials
                // after a successful save.
                serverRequest.postJson(new DynamicRegisterCallback(this, JsonResponseRoot.class, customer), json);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setLoadingVisible(boolean loading) {
        // progressDialog is only created in DynamicRegisterCallback.onStart, so this must run
        // after a request has started.
        super.setLoadingVisible(loading);
        if (loading) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }
}
