/*
 * Adapts a list of MembershipRow items for a list view owned by a MembershipBaseFragment. Each row
 * builds its own view and reports its own view type, so the adapter only delegates. It can also
 * clear the selection mark on every added-provider row.
 */
package com.quavatra.android.beam.profile.membership;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavatra.android.beam.profile.membership.ui.MembershipRow;
import com.quavatra.android.beam.profile.membership.ui.MembershipRowType;
import com.quavatra.android.beam.profile.membership.ui.ProviderRow;
import com.quavatra.android.beam.ui.BaseListAdapter;

public class MembershipListAdapter extends BaseListAdapter<MembershipRow> {

	/*
	 * FIELDS *****************************************************************
	 */

	final MembershipBaseFragment owner;
	private LayoutInflater inflater;

	/*
	 * CONSTRUCT **************************************************************
	 */

	/**
	 * Just standard initialization of an adapter, storing the {@link Context} and bootstrap the {@link LayoutInflater}
	 * 
	 * @param context
	 *            the current context
	 */
	public MembershipListAdapter(MembershipBaseFragment owner, Context context) {
		super(context, 0);
		this.owner = owner;

		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/*
	 * BUSINESS **************************************************************
	 */

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Passes convertView on to the row, so each row type decides whether it can reuse a
		// recycled view.
		return this.getItem(position).createView(this.inflater, convertView, parent);
	}

	@Override
	public int getItemViewType(int position) {
		// Android expects this value to lie in 0..getViewTypeCount()-1, so each row's getViewType
		// must stay within that range.
		return this.getItem(position).getViewType();
	}

	@Override
	public int getViewTypeCount() {
		// One view type per MembershipRowType constant.
		return MembershipRowType.values().length;
	}

	/**
	 * Unmarks every ADDED_PROVIDER row, the same flag the click listeners set as the selection
	 * mark, and redraws once after the loop rather than once per row.
	 */
	public void clearSelection() {
		for (int i = 0; i < getCount(); i++) {
			if (getItem(i).getType() == MembershipRowType.ADDED_PROVIDER) {
				((ProviderRow) getItem(i)).setAlreadyMember(false);
			}
		}

		notifyDataSetChanged();
	}
}
