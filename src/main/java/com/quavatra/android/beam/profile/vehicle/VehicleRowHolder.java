/*
 * Caches the title, subtitle and done icon views of one vehicle row, so the adapter can rebind a
 * recycled row without searching its view tree again.
 */
package com.quavatra.android.beam.profile.vehicle;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavatra.android.beam.R;

class VehicleRowHolder {
	final VehicleListAdapter adapter;

	TextView titleView;

	TextView subtitleView;

	ImageView doneIcon;

	public VehicleRowHolder(final VehicleListAdapter adapter, final View v) {
		this.adapter = adapter;
		titleView = (TextView) v
		        .findViewById(R.id.ft_smile_create_profile_listrow_title_tv);
		subtitleView = (TextView) v
		        .findViewById(R.id.ft_smile_create_profile_listrow_subtitle_tv);
		doneIcon = (ImageView) v
		        .findViewById(R.id.ft_smile_create_profile_listrow_done_iv);
	}
}
