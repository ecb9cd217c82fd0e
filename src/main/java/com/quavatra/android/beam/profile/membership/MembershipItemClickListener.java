package com.quavatra.android.beam.profile.membership;

import android.view.View;
import android.widget.AdapterView;

import com.quavatra.android.beam.common.EventDispatcher;
import com.quavatra.android.beam.profile.membership.ui.MembershipRowType;
import com.quavatra.android.beam.profile.membership.ui.ProviderRow;

/**
 * Plain tap edits a card, or toggles its selection while action mode runs.
 */
class MembershipItemClickListener implements AdapterView.OnItemClickListener {

	final MembershipBaseFragment owner;

	MembershipItemClickListener(MembershipBaseFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// We check type of item (List is composed of provider and profile).
		if (owner.adapter.getItem(position).getType() == MembershipRowType.ADDED_PROVIDER) {
			ProviderRow row = (ProviderRow) owner.adapter.getItem(position);

			// if actionmode is already active, we update UI to reflect user selection
			if (owner.isActionModeActive()) {
				// we check if selected item is already selected. If it is, then user want to unselect it, otherwise, he
				// wants to select it
				if (owner.customerCards.contains(row.getCustomerCard())) {
					// we need to unselect
					owner.customerCards.remove(row.getCustomerCard());
					row.setAlreadyMember(false);
				} else {
					// need to select element
					owner.customerCards.add(row.getCustomerCard());
					row.setAlreadyMember(true);
				}
				// We update UI
				owner.adapter.notifyDataSetChanged();
			} else {
				// Just opens up edit fragment
				AddMembershipFragment fragment = AddMembershipFragment.createForCard(row.getCustomerCard());
				// Unsupported providers yield no fragment and the tap is ignored.
				if (fragment != null) {
					EventDispatcher.selectItem(fragment);
				}
			}
		}
	}

}
