package com.quavatra.android.beam;

import android.view.View;
import android.widget.ExpandableListView;

import com.quavatra.android.beam.common.Screen;
import com.quavatra.android.beam.entity.StoredTrip;
import com.quavatra.android.beam.state.SelectedEntity;
import com.quavatra.android.beam.ui.SidebarEntry;

/**
 * OnChildClickListener implementation for the drawer menu item click,
 * which opens the screen or the trip behind the clicked entry.
 */
class MainChildClickListener implements ExpandableListView.OnChildClickListener {

	final MainActivity activity;
	
	MainChildClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int position, long id) {
		// Calculate the flat position of current item
		int selected  = parent.getFlatListPosition(ExpandableListView.getPackedPositionForChild(groupPosition, position));
		// Remember the selected item of group 1
		if (groupPosition == 1) {
			// Only group 1 selections are remembered; -1 means nothing to restore on expand.
			activity.selectedItem = selected;
		} else {
			activity.selectedItem = -1;
		}
		parent.setItemChecked(selected, true);

		// Open the screen or trip of the clicked entry
		Object o = activity.sidebarAdapter.getChild(groupPosition, position);
		if (o instanceof SidebarEntry) {
			SidebarEntry sme = (SidebarEntry)o;
			// Entries without a screen type fall through and return false.
			if (sme.getType() != null) {
				activity.onScreen(sme.getType());
				return true;
			}
		} else if (o instanceof StoredTrip) {
			SelectedEntity.setCurrent((StoredTrip)o);
			// A trip entry is opened in the mobility screen after being made the current entity.
			activity.showFragmentForItem(activity.createMobilityFragment(), Screen.MOBILITY);
		} 
		
		return false;
	}

}
