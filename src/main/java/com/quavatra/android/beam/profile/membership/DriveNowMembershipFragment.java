/*
 * Collects a username and password, pre-filling them from the stored card when getEditMode()
 * returns 1. onSave shakes the username field if it is empty, or else the password field if that
 * is empty. Only with both filled does it copy them onto the edited card or a newly built one and
 * hand that card to saveCard.
 */
package com.quavatra.android.beam.profile.membership;

import android.os.Bundle;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import com.quavatra.android.beam.R;
import com.quavatra.brivel.json.smile.CustomerCard;
import com.quavatra.brivel.json.smile.CustomerCardMobilityService;

import java.util.Collections;

/**
 * Enables adding of a DriveNow membership/customer card.
 */
public class DriveNowMembershipFragment extends AddMembershipFragment {

    /**
     * Assigned in onActivityCreated; onSave reads them and so depends on that having run.
     */
    private EditText usernameField;
    private EditText passwordField;

    /**
     * {@inheritDoc}
     */
    @Override
    protected int getLayoutId() {
        return R.layout.ft_smile_membership_add_dn_fragment;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        usernameField = (EditText) getView().findViewById(R.id.ft_smile_membership_add_dn_username_et);
        passwordField = (EditText) getView().findViewById(R.id.ft_smile_membership_add_dn_pwd_et);
        if (getEditMode() == 1) {
            usernameField.setText(getCard().getCcnUser());
            passwordField.setText(getCard().getCcnPassword());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onSave() {
        String username = usernameField.getText().toString();
        String password = passwordField.getText().toString();
        // getText().toString() does not yield null, so only the length is checked; an entry of
        // only spaces still counts as filled.
        if (username.length() > 0) {
            if (password.length() > 0) {

                CustomerCard card;
                if (getEditMode() == 1) {
                    card = getCard();
                } else {
                    card = createCard();
                }

                card.setCcnUser(username);
                card.setCcnPassword(password);
                saveCard(card);
            } else {
                passwordField.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake));
            }
        } else {
            usernameField.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake));
        }
    }

    /**
     * Builds a card with id 0 holding one service with id 0, whose service id matches the card
     * type.
     */
    private CustomerCard createCard() {
        CustomerCard card = new CustomerCard();
        CustomerCardMobilityService service = new CustomerCardMobilityService();
        card.setId(0);
        card.setCardtype("DriveNow");
        card.setCustomerCardMobilityServices(Collections.singletonList(service));
        // Setting the service's fields after it is placed in the list still reaches the card,
        // because the list holds this same object.
        service.setId(0);
        service.setMobilityserviceId("DriveNow");
        return card;
    }
}
