/*
 * Collects a username and password for one fixed card type, filling both fields from the stored
 * card when getEditMode() returns 1. On save, both fields must be non-empty, checked username
 * first; an empty one shakes instead of saving. A valid entry is written onto either the existing
 * card from getCard() or a freshly built one, and that card is passed to saveCard.
 */
package com.quavatra.android.beam.profile.membership;

import android.os.Bundle;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import com.quavatra.android.beam.R;
import com.quavatra.brivel.json.smile.CustomerCard;
import com.quavatra.brivel.json.smile.CustomerCardMobilityService;

import java.util.Arrays;

/**
 * Enables adding of a car2go membership/customer card.
 */
public class Car2GoMembershipFragment extends AddMembershipFragment {

    /**
     * Both fields are looked up in onActivityCreated, so onSave must not run before it.
     */
    private EditText usernameField;
    private EditText passwordField;

    /**
     * {@inheritDoc}
     */
    @Override
    protected int getLayoutId() {
        return R.layout.ft_smile_membership_add_c2g_fragment;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        usernameField = (EditText) getView().findViewById(R.id.ft_smile_membership_add_c2g_username_et);
        passwordField = (EditText) getView().findViewById(R.id.ft_smile_membership_add_c2g_pwd_et);
        if (getEditMode() == 1) {
            usernameField.setText(getCard().getCcnUser());
            passwordField.setText(getCard().getCcnPassword());
        }
    }

    /**
     * Builds a new card with id 0 and a single mobility service whose id equals the card type
     * string.
     */
    private CustomerCard createCard() {
        CustomerCard card = new CustomerCard();
        card.setId(0);
        card.setCardtype("car2go");
        CustomerCardMobilityService service = new CustomerCardMobilityService();
        service.setId(0);
        service.setMobilityserviceId("car2go");
        card.setCustomerCardMobilityServices(Arrays.asList(service));
        return card;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onSave() {
        String username = usernameField.getText().toString();
        String password = passwordField.getText().toString();
        if (username != null && username.length() > 0) {
            if (password != null && password.length() > 0) {

                CustomerCard card;
                // Mode 1 updates the card being edited in place instead of creating another.
                if (getEditMode() == 1) {
                    card = getCard();
                } else {
                    card = createCard();
                }

                card.setCcnUser(username);
                card.setCcnPassword(password);

                saveCard(card);
            } else {
                // Only reached when the username is filled, so at most one field shakes per tap.
                passwordField.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake));
            }
        } else {
            usernameField.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake));
        }
    }
}
