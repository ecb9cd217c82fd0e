/*
 * Signals readiness after the map fragment's view first lays out. It unregisters itself, sets
 * mapReady, notifies the ready listeners, and then runs and clears the actions that
 * runWhenMapReady queued.
 */
package com.quavatra.android.brivel.map;

import android.view.ViewTreeObserver;

class GlobalLayoutCallback implements ViewTreeObserver.OnGlobalLayoutListener {
	final MapFragment mapFragment;
	
	GlobalLayoutCallback(MapFragment mapFragment) {
		this.mapFragment = mapFragment;
	}
	
	@Override
	public void onGlobalLayout() {
		if (mapFragment.getView() != null) {
			// Removing the listener first stops later layout passes from repeating the
			// notification or rerunning queued actions.
			mapFragment.getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);	
			mapFragment.mapReady = true;
			
			for (MapReadyListener readyListener : mapFragment.readyListeners) {
				if (readyListener != null) {
					readyListener.onMapReady();
				}
			}
			for (Action action : mapFragment.pendingActions) {
				action.run();
			}
			mapFragment.pendingActions.clear();
		}
	}
}
