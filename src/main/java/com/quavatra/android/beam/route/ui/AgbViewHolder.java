/*
 * Holds the AgbCheckboxView of an AGB row and is stored as that view's tag by
 * RouteListItem.bindAgbView.
 */
package com.quavatra.android.beam.route.ui;

import android.view.View;

import com.quavatra.android.beam.ui.AgbCheckboxView;

class AgbViewHolder {

	final RouteListItem owner;

	private AgbCheckboxView checkbox;

	public AgbViewHolder(RouteListItem owner, View v) {
		this.owner = owner;
		checkbox = (AgbCheckboxView) v;
	}
}
