/*
 * Routes clicks from a provider row's two buttons by view id. The already-member button opens the
 * provider's membership screen through the row, and the register button dispatches a
 * DynamicRegisterFragment built from the row's dynamic card.
 */
package com.quavatra.android.beam.profile.membership.ui;

import android.view.View;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.EventDispatcher;
import com.quavatra.android.beam.profile.membership.DynamicRegisterFragment;

class ProviderRowClickListener implements View.OnClickListener {

    final ProviderRow row;

    ProviderRowClickListener(ProviderRow row) {
        this.row = row;
    }

    @Override
    public void onClick(View view) {
        // Clicks from any other view id are ignored.
        switch (view.getId()) {
            case R.id.ft_smile_mobility_partner_listitem_alreadymember_btn:
                row.openProviderMembership();
                break;

            case R.id.ft_smile_mobility_partner_listitem_register_btn:
                EventDispatcher.selectItem(DynamicRegisterFragment.newInstance(row.dynamicCard));
                break;
        }
    }

}
