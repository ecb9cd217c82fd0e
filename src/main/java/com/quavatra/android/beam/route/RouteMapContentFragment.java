/*
 * Embedded map content whose parent fragment, cast to MapHost after the base map setup, serves as
 * its host.
 */
package com.quavatra.android.beam.route;

import com.quavatra.android.brivel.map.MapHost;
import com.quavatra.android.brivel.map.fragment.BaseMapContentFragment;

public class RouteMapContentFragment extends BaseMapContentFragment {

	@Override
	public boolean isStandalone() {
		return false;
	}

	@Override
	protected void setUpMap() {
		super.setUpMap();
		setMapHost((MapHost) this.getParentFragment());
	}
}
