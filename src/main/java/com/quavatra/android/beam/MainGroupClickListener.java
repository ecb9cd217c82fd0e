package com.quavatra.android.beam;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * OnGroupClickListener which consumes all group clicks and toggles
 * the expansion of group 1 when group 2 is clicked.
 */
class MainGroupClickListener implements ExpandableListView.OnGroupClickListener {

	final MainActivity activity;
	
	MainGroupClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onGroupClick(ExpandableListView parent, View view, int position, long id) {
		// Group 2 acts as a toggle for group 1; returning true for every group stops the list's
		// own expand and collapse.
		if (position == 2) {
			// toggle expand of group 1
			if (parent.isGroupExpanded(1)) {
				parent.collapseGroup(1);
			} else {
				parent.expandGroup(1);
			}
		}
		return true;
	}

}
