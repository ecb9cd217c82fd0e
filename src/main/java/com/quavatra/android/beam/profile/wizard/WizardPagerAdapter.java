/*
 * Supplies the three wizard pages in fixed order: personal data, mobility partners and vehicles.
 * Each page is created once in the constructor and given the host as its FormCallback. Pages are
 * served by index, and each page's indicator icon comes from CreateProfileFragment.pageIcons at
 * the same index.
 */
package com.quavatra.android.beam.profile.wizard;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

import com.quavatra.android.beam.profile.form.FormCallback;
import com.quavatra.android.beam.screen.BaseFragment;
import com.viewpagerindicator.IconPagerAdapter;

class WizardPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {

	/**
	 * the pages of the wizard
	 */
	private ArrayList<BaseFragment> pages = new ArrayList<BaseFragment>();

	public WizardPagerAdapter(Fragment host) {
		// Uses the host's child fragment manager because the pages live inside the host fragment.
		// The host must implement FormCallback, or the casts below throw ClassCastException.
		super(host.getChildFragmentManager());

		PersonalWizardFragment personalFragment = new PersonalWizardFragment();
		personalFragment.setListener((FormCallback) host);

		pages.add(personalFragment);

		MobilityPartnersFragment mobilityPartnersFragment = new MobilityPartnersFragment();
		mobilityPartnersFragment.setListener((FormCallback) host);
		pages.add(mobilityPartnersFragment);

		VehiclesWizardFragment vehiclesWizardFragment = new VehiclesWizardFragment();
		vehiclesWizardFragment.setListener((FormCallback) host);
		pages.add(vehiclesWizardFragment);
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Fragment getItem(int index) {
		return pages.get(index);
	}

	@Override
	public int getIconResId(int index) {
		return CreateProfileFragment.pageIcons[index];
	}

}
