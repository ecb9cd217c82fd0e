package com.quavatra.android.brivel.map.fragment;

import com.quavatra.android.brivel.map.Action;

/**
 * Tells the host that the map is laid out; reads the host when it runs, not when it is queued.
 */
class MapLoadedNotifier implements Action {

	final BaseMapContentFragment owner;

	MapLoadedNotifier(BaseMapContentFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// A host set after queueing is still told. With no host, the notice is dropped.
		if (this.owner.getMapHost() != null) {
			this.owner.getMapHost().onMapLoaded();
		}
	}
}
