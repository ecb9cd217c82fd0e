/*
 * Reuses the parent card form and its validation, changing only the header title and the card type
 * and service id that createCard writes.
 */
package com.quavatra.android.beam.profile.membership;

import com.quavatra.android.beam.R;
import com.quavatra.brivel.json.smile.CustomerCard;

public class LinzLinienMembershipFragment extends WienerLinienMembershipFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.ft_smile_membership_add_wl_fragment;
    }

    @Override
    protected CustomerCard createCard() {
        // The parent always sets a one-element service list, so get(0) finds the service to
        // relabel.
        CustomerCard card = super.createCard();
        card.setCardtype("Jahreskarte Linz Linien");
        card.getCustomerCardMobilityServices().get(0).setMobilityserviceId("Linz Linien");
        return card;
    }

    @Override
    protected void setHeaderTitle() {
        getHeaderText().setText(R.string.ft_smile_profile_add_ll_title);
    }
}
