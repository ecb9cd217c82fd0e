package com.quavatra.android.beam;

import android.widget.ExpandableListView;

/**
 * OnGroupExpandListener implementation, which restores the
 * checked item of group 1 when that group is expanded.
 */
class MainGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
	
	final MainActivity activity;
	
	MainGroupExpandListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		// Re-checks the selected item in the sliding menu if group 1 is expanded
		if (groupPosition == 1 && activity.selectedItem != -1) {
			(activity.drawerList).setItemChecked(activity.selectedItem, true);
		}		
	}

}
