/*
 * Screen shown for a disruption that offers to recalculate the route. readDisruptionExtras copies
 * the title, coordinates and a bike-or-parking message from an Intent into fields; onCreateView
 * shows that message, hiding the info text when none was read, and wires the recalculate button to
 * DisruptionRecalcClickListener, which reads the title and coordinates directly.
 * readDisruptionExtras must therefore run before the view is created for the message to appear.
 */
package com.quavatra.android.beam.route;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.screen.BaseFragment;

public class DisruptionFragment extends BaseFragment {

	String title;

	double coordX;

	double coordY;

	private Button recalcButton;

	private TextView infoText;

	private String message;

	public DisruptionFragment() {
		super("RouteDisruptionFragment");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(
				R.layout.ft_smile_route_disruption_activity, container, false);

		infoText = (TextView) rootView
				.findViewById(R.id.ft_smile_route_disruption_info_tv);
		if (message != null) {
			infoText.setText(message);
		} else {
			infoText.setVisibility(View.GONE);
		}

		recalcButton = (Button) rootView
				.findViewById(R.id.ft_smile_route_disruption_recalc_route_btn);

		recalcButton.setOnClickListener(new DisruptionRecalcClickListener(this));

		return rootView;
	}

	public void readDisruptionExtras(final Context context, final Intent intent) {

		if (intent.hasExtra("extra_title")) {
			title = intent.getStringExtra("extra_title");
		}

		// Missing coordinates default to 0.
		coordX = intent.getDoubleExtra("extra_coord_x", 0);
		coordY = intent.getDoubleExtra("extra_coord_y", 0);
		// true selects the no-citybike text, false the no-parking-place text; without this extra,
		// message keeps its previous value.
		if (intent.hasExtra("extra_type_bike")) {
			message = intent.getBooleanExtra("extra_type_bike", false) ? context
					.getString(R.string.ft_smile_disruption_no_citybike_available)
					: context.getString(R.string.ft_smile_disruption_no_parking_place_available);
		}

		// Only the title extra is removed, so a later call with the same intent keeps the old
		// title but rereads coordinates and message.
		intent.removeExtra("extra_title");
	}
}
