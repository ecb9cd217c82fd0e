/*
 * Shows a pair of trimmed from and to names inside an inflated layout, plus an extra block whose
 * texts only show once setAdditionalInfos makes the block visible. Names come from LocationRecord
 * display names or from Location titles with municipality, and both paths end in setDescription.
 * setBookableStatus changes the bottom extra text from the trip's bookable coverage level and
 * fixed-price flag. At construction the view registers a RouteDescriptionClickListener on itself,
 * and clickLeadsToRoute stays package-visible state that starts as true.
 */
package com.quavatra.android.beam.route.ui;

import android.content.Context;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.TicketUtil;
import com.quavatra.android.beam.entity.LocationRecord;
import com.quavatra.android.beam.entity.enums.CoverageLevel;
import com.quavatra.android.brivel.entity.Location;
import com.quavatra.android.brivel.route.entity.Trip;

/**
 * Displays the from and to location to the user.
 * The class has additional TextView elements for extra information.
 */
public class RouteDescriptionView extends RelativeLayout {

	private TextView fromView;
	private TextView toView;
	private View additionalInfosContainer;
	private TextView additionalBottomView;
	private TextView additionalTopView;
	/**
	 * Package-visible, so classes in this package, such as the click listener built with this
	 * view, can read it directly.
	 */
	boolean clickLeadsToRoute = true;

	public RouteDescriptionView(Context context) {
		super(context);
		initViews(context);
	}

	public RouteDescriptionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		initViews(context);
	}

	public RouteDescriptionView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The layout is inflated with attach set to true, so its children become children of this
	 * RelativeLayout; the findViewById lookups only work after that.
	 */
	private void initViews(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.ft_smile_route_description_view, this, true);

		fromView = (TextView) findViewById(R.id.ft_smile_route_description_from_tv);
		toView = (TextView) findViewById(R.id.ft_smile_route_description_to_tv);

		additionalTopView = (TextView) findViewById(R.id.ft_smile_route_description_additonal_top_tv);
		additionalBottomView = (TextView) findViewById(R.id.ft_smile_route_description_additonal_bottom_tv);
		additionalInfosContainer = findViewById(R.id.ft_smile_route_description_additional_infos_container);

		setOnClickListener(new RouteDescriptionClickListener(this));
	}

	public void setClickLeadsToRoute(boolean clickLeadsToRoute) {
		this.clickLeadsToRoute = clickLeadsToRoute;
	}

	public void setLocations(LocationRecord from, LocationRecord to) {
		// If either side is null nothing changes and the previously shown names stay.
		if (from == null || to == null) {
			return;
		}
		setDescription(from.getDisplayName(), to.getDisplayName());
	}

	public void setLocations(Location from, Location to) {
		if (from == null || to == null) {
			return;
		}
		setDescription(from.getTitleWithMunincipality(), to.getTitleWithMunincipality());
	}

	/**
	 * Both strings must be non-null, because trim is called on them; for example "  Main St " is
	 * shown as "Main St".
	 */
	public void setDescription(String from, String target) {
		fromView.setText(from.trim());
		toView.setText(target.trim());
	}

	public void setAdditionalInfos(String topText, Spanned bottomText) {
		additionalTopView.setText(topText);
		additionalBottomView.setText(bottomText);
		// Nothing in this class hides the container again after this call.
		additionalInfosContainer.setVisibility(VISIBLE);
	}

	public void setBookableStatus(Trip trip) {
		CoverageLevel tripBookableCoverageLevel = TicketUtil.getTripBookableLevel(trip);
		boolean hasFixedPrice = TicketUtil.hasFixedPrice(trip);
		// NONE replaces the bottom text; PARTLY, or any other level without a fixed price, keeps
		// the text but greys it. For example, FULL with no fixed price turns grey, while FULL with
		// a fixed price changes nothing.
		if (tripBookableCoverageLevel == CoverageLevel.NONE) {
			additionalBottomView.setText("--,--*");
		} else if (tripBookableCoverageLevel == CoverageLevel.PARTLY || !hasFixedPrice) {
			additionalBottomView.setTextColor(getResources().getColor(R.color.ft_smile_light_grey_bg));
		}

	}
}
