/*
 * Tags a spacer view with the row that created it and holds no child views.
 */
package com.quavatra.android.beam.ui.rows;

import android.view.View;

class SpacerRowHolder {

	final SpacerRow owner;

	public SpacerRowHolder(SpacerRow owner, View view) {
		this.owner = owner;
	}
}
