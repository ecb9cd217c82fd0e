package com.quavatra.android.beam.profile.membership;

import android.view.View;
import android.widget.AdapterView;

import com.quavatra.android.beam.profile.membership.ui.MembershipRowType;
import com.quavatra.android.beam.profile.membership.ui.ProviderRow;
import com.quavatra.brivel.json.smile.CustomerCard;

import java.util.ArrayList;

/**
 * Long press on an added provider starts a multi-select with just that card.
 */
class MembershipLongClickListener implements AdapterView.OnItemLongClickListener {

	final MembershipBaseFragment owner;

	MembershipLongClickListener(MembershipBaseFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		boolean res = false;

		// We check type of item (List is composed of provider and profile).
		if (owner.adapter.getItem(position).getType() == MembershipRowType.ADDED_PROVIDER) {

			// Updating UI
			ProviderRow row = (ProviderRow) owner.adapter.getItem(position);
			// We reset the selection to this single item
			owner.customerCards = new ArrayList<CustomerCard>();
			owner.customerCards.add(row.getCustomerCard());

			// The already-member flag doubles as the selection marker for the row.
			row.setAlreadyMember(true);
			owner.adapter.notifyDataSetChanged();

			// starting action mode
			owner.startActionMode2();

			// Notifying that we consume event
			res = true;
		}
		return res;
	}

}
