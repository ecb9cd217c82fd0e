/*
 * Saves a card of one fixed type with no user input to check. When getEditMode() returns 1 the
 * existing card is saved as it is; otherwise a new card is built and saved.
 */
package com.quavatra.android.beam.profile.membership;

import com.quavatra.android.beam.R;
import com.quavatra.brivel.json.smile.CustomerCard;
import com.quavatra.brivel.json.smile.CustomerCardMobilityService;

import java.util.Arrays;

/**
 * Enables adding of a city bike membership/customer card.
 */
public class CityBikeMembershipFragment extends AddMembershipFragment {

    /**
     * {@inheritDoc}
     */
    @Override
    protected int getLayoutId() {
        return R.layout.ft_smile_membership_add_citybike_fragment;
    }

    /**
     * Unlike the other card builders, this one sets no ids; the card type and its single service
     * share the same string.
     */
    private CustomerCard createCard() {
        CustomerCard card = new CustomerCard();
        card.setCardtype("Citybike");
        CustomerCardMobilityService service = new CustomerCardMobilityService();
        service.setMobilityserviceId("Citybike");
        card.setCustomerCardMobilityServices(Arrays.asList(service));
        return card;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onSave() {
        CustomerCard card;
        if (getEditMode() == 1) {
            card = getCard();
        } else {
            card = createCard();
        }
        saveCard(card);
    }
}
