// Stand-in for android-maps-extensions' SupportMapFragment, written from this app's callers (MapFragment
// extends it). The map view is a plain FrameLayout (nothing is drawn; taps reach the map); getExtendedMap()
// gives the extension map over it. There is deliberately no getMap(): MapFragment declares its own.
package com.androidmapsextensions;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {

	private GoogleMap map;

	public SupportMapFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout view = new FrameLayout(inflater.getContext());
		map = new GoogleMap(new com.google.android.gms.maps.GoogleMap(view));
		return view;
	}

	/** The map of the current view; null before onCreateView. */
	public GoogleMap getExtendedMap() {
		return map;
	}
}
