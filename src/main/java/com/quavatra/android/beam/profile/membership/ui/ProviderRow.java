/*
 * A membership list row in one of two modes, chosen by constructor: an existing customer card, or
 * a mobility provider with an optional dynamic registration card. createView binds either mode
 * onto the shared provider item layout through a ProviderHolder kept in the view's tag. Card rows
 * show the icon, a service id, the card type and a done marker, and hide the buttons. Provider
 * rows show the buttons, wired to a ProviderRowClickListener that calls openProviderMembership or
 * opens dynamic registration.
 */
package com.quavatra.android.beam.profile.membership.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.BookingTypeUtils;
import com.quavatra.android.beam.common.EventDispatcher;
import com.quavatra.android.beam.entity.enums.MobilityProvider;
import com.quavatra.android.beam.profile.membership.AddMembershipFragment;
import com.quavatra.brivel.json.response.JsonDynamicCard;
import com.quavatra.brivel.json.smile.CustomerCard;
import com.quavatra.brivel.json.smile.CustomerCardMobilityService;

public class ProviderRow extends MembershipRow {

    private CustomerCard customerCard;
    private MobilityProvider provider;
    private boolean alreadyMember;
    JsonDynamicCard dynamicCard;

    /**
     * Row for an existing customer card; provider and dynamicCard stay null, so createView takes
     * the card branch.
     */
    public ProviderRow(CustomerCard customerCard) {
        this.customerCard = customerCard;
    }

    /**
     * Row for a provider to join; a null dynamicCard hides the register button.
     */
    public ProviderRow(MobilityProvider provider, JsonDynamicCard dynamicCard) {
        this.provider = provider;
        this.dynamicCard = dynamicCard;
    }

    @Override
    public MembershipRowType getType() {
        // Both kinds of row report the same type, so the list may recycle items between them; both
        // use one item layout and holder.
        return MembershipRowType.ADDED_PROVIDER;
    }

    public CustomerCard getCustomerCard() {
        return customerCard;
    }

    public void setAlreadyMember(boolean alreadyMember) {
        this.alreadyMember = alreadyMember;
    }

    @Override
    public View createView(LayoutInflater inflater, View convertView, ViewGroup parent) {
        ProviderHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ft_smile_mobility_partner_list_item, parent, false);
            holder = new ProviderHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ProviderHolder)convertView.getTag();
        }
        // Cleared first because a recycled item may still show the marker from an earlier bind.
        holder.doneIcon.setVisibility(View.GONE);
        if (customerCard != null) {
            // Existing membership
            holder.iconView.setImageResource(BookingTypeUtils.getOperatorIcon(MobilityProvider.fromCustomerCard(customerCard)));
            if (customerCard.getCustomerCardMobilityServices() != null && customerCard.getCustomerCardMobilityServices().size() > 0) {
                // The title is the id of the first mobility service; a card with a null or empty
                // service list shows "?".
                holder.titleView.setText(((CustomerCardMobilityService) customerCard.getCustomerCardMobilityServices().get(0)).getMobilityserviceId());
            } else {
                holder.titleView.setText("?");
            }
            holder.subtitleView.setText(customerCard.getCardtype());
            // A null or empty card type hides the subtitle. Otherwise it is shown again, since a
            // recycled view may have hidden it.
            if (customerCard.getCardtype() == null || customerCard.getCardtype().isEmpty()) {
                holder.subtitleView.setVisibility(View.GONE);
            } else {
                holder.subtitleView.setVisibility(View.VISIBLE);
            }
            // Card rows never show the action buttons; the done marker shows only after
            // setAlreadyMember(true).
            holder.buttonContainer.setVisibility(View.GONE);
            if (alreadyMember) {
                holder.doneIcon.setVisibility(View.VISIBLE);
            } else {
                holder.doneIcon.setVisibility(View.GONE);
            }
        } else {
            // Provider list
            holder.iconView.setImageResource(BookingTypeUtils.getOperatorIcon(provider));
            holder.titleView.setText(provider.getProviderName());
            holder.subtitleView.setText("");
            holder.buttonContainer.setVisibility(View.VISIBLE);
            // One listener serves both buttons and tells them apart by view id.
            ProviderRowClickListener clickListener = new ProviderRowClickListener(this);
            holder.alreadyMemberButton.setOnClickListener(clickListener);
            if (dynamicCard != null) {
                holder.registerButton.setOnClickListener(clickListener);
                holder.registerButton.setVisibility(View.VISIBLE);
                holder.registerButton.setText("Registrieren");
            } else {
                // INVISIBLE hides the button but keeps its space in the layout, unlike GONE.
                holder.registerButton.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    protected void openProviderMembership() {
        AddMembershipFragment addMembershipFragment = AddMembershipFragment.createForProvider(provider);
        // createForProvider may return null, and then no screen opens.
        if (addMembershipFragment != null) {
            EventDispatcher.selectItem(addMembershipFragment);
        }
    }
}
