/*
 * Concrete membership list screen that inflates its own layout and names the list view and title
 * string for MembershipBaseFragment, which supplies the rest of the list behaviour.
 */
package com.quavatra.android.beam.profile.membership;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavatra.android.beam.R;

public class MobilityProviderFragment extends MembershipBaseFragment {

	public MobilityProviderFragment() {
		super("MobilityProviderFragment");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ft_smile_mobility_favorites_fragment, container, false);
	}

	@Override public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	protected int getListViewId() {
		// This id must exist in the ft_smile_mobility_favorites_fragment layout inflated in
		// onCreateView.
		return R.id.ft_smile_mobility_favorites_lv;
	}

	@Override public int getTitleResId() {
		return R.string.ft_beam_actionbar_title_mobility_partner;
	}
}
