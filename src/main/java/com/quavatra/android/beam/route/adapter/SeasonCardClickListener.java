/*
 * Click handler that RouteSegmentAdapter attaches to the ticket box of LL segments when the
 * customer holds a valid card. A tap hands AddMembershipFragment for that card to EventDispatcher.
 */
package com.quavatra.android.beam.route.adapter;

import android.view.View;

import com.quavatra.android.beam.common.EventDispatcher;
import com.quavatra.android.beam.profile.membership.AddMembershipFragment;
import com.quavatra.brivel.json.smile.CustomerCard;

class SeasonCardClickListener implements View.OnClickListener {

    final RouteSegmentAdapter adapter;
    final CustomerCard card;

    SeasonCardClickListener(RouteSegmentAdapter adapter, CustomerCard card) {
        this.adapter = adapter;
        this.card = card;
    }

    @Override
    public void onClick(View view) {
        EventDispatcher.selectItem(AddMembershipFragment.createForCard(card));
    }
}
