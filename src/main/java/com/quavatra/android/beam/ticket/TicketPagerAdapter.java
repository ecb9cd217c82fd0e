/*
 * Supplies the two tab pages of the ticket screen. Every position gets a fresh TicketListFragment
 * and only the title differs: position 0 holds valid tickets and any other position expired ones.
 * TicketRootTabFragment decides which tickets each page shows by filling the pages by position.
 */
package com.quavatra.android.beam.ticket;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.quavatra.android.beam.screen.BaseFragment;

class TicketPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

	public TicketPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public BaseFragment createPage(int position) {
		BaseFragment fragment = null;
		switch (position) {
		case 0:
			fragment = new TicketListFragment();
			break;
		default:
			fragment = new TicketListFragment();
		}
		return fragment;
	}

	@Override
	public Fragment getItem(int position) {
		return createPage(position);
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		String title;
		switch (position) {
		case 0:
			title = "G\u00fcltige Tickets";
			break;
		default:
			title = "Abgelaufene Tickets";
			break;
		}
		return title;
	}

}
