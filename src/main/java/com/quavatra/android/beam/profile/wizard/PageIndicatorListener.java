/*
 * Handles taps on the wizard's page indicator. Leaving page 0 for another page asks the personal
 * page to save first, passing the target index so that page can switch later. Every other tap
 * switches the pager at once.
 */
package com.quavatra.android.beam.profile.wizard;

import com.viewpagerindicator.c;

class PageIndicatorListener implements c {

	final CreateProfileFragment host;
	final WizardPagerAdapter pagerAdapter;

	PageIndicatorListener(CreateProfileFragment host, WizardPagerAdapter pagerAdapter) {
		this.host = host;
		this.pagerAdapter = pagerAdapter;
	}

	@Override
	public void a(int position) {

		// leaving the personal page saves it first, the page is switched afterwards
		if (position != 0 && host.viewPager.getCurrentItem() == 0) {
			((PersonalWizardFragment) pagerAdapter.getItem(0)).saveSelection(position);
		} else {
			host.viewPager.setCurrentItem(position);
		}
	}
}
