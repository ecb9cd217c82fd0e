package com.quavatra.android.beam.route.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.SortMode;
import com.quavatra.android.beam.state.RouteState;
import com.quavatra.brivel.enums.EnumVehicle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * The RouteOptionsView displays the enum vehicles, from which the user can select a subset of desired vehicles for the route calculation.
 * Additionally it is possible to specify via the TabLayout, which sort mode should be used to display the list of Trips.
 */
public class RouteOptionsView extends LinearLayout {
	/** A list of list of enum vehicles, which is used to build the vehicle rows in the UI. */
	private static final List<List<EnumVehicle>> VEHICLE_GROUPS = new ArrayList<>();
	/**
	 * The order of these ids matches no tab order here: the tabs are added as duration, price,
	 * co2.
	 */
	private static final int[] PRICE_DURATION_CO2_IDS = { R.id.ft_smile_route_trip_options_price, R.id.ft_smile_route_trip_options_duration,
			R.id.ft_smile_route_trip_options_co2 };

	/** Notifies listeners about state changes. */
	SelectionChangeListener listener;

	private TabLayout tabLayout;
	/** The tab selection listener bound to this view. */
	private TabLayout.OnTabSelectedListener tabSelectedListener = new TabSelectionListener(this);

	private int transparentColor;
	private int backgroundColor;
	private int textColor;
	private int magentaColor;
	private float textSize;
	private int smallDistance;
	private int mediumSmallDistance;
	int minTouchAreaSize;

	/**
	 * 1 means expanded and 0 means collapsed; isExpanded compares against 1.
	 */
	private int expandedState = 1;
	SortMode sortMode = SortMode.TIME;
	private int closedHeight;
	private HashSet<EnumVehicle> availableVehicles;

	static {
		VEHICLE_GROUPS.add(Arrays.asList(EnumVehicle.ptShip));
		VEHICLE_GROUPS.add(Arrays.asList(EnumVehicle.ptTrain, EnumVehicle.ptTrainS, EnumVehicle.ptTrainR, EnumVehicle.ptTrainWEST));
		VEHICLE_GROUPS.add(Arrays.asList(EnumVehicle.ptMetro));
		VEHICLE_GROUPS.add(Arrays.asList(EnumVehicle.ptTram, EnumVehicle.ptTramWLB, EnumVehicle.ptTramVRT));
		VEHICLE_GROUPS.add(Arrays.asList(EnumVehicle.ptBusCity, EnumVehicle.ptBusNight, EnumVehicle.ptBusRegion));
		VEHICLE_GROUPS.add(Arrays.asList(EnumVehicle.bike));
		VEHICLE_GROUPS.add(Arrays.asList(EnumVehicle.bikeElectric));
		VEHICLE_GROUPS.add(Arrays.asList(EnumVehicle.bikeSharing));
		VEHICLE_GROUPS.add(Arrays.asList(EnumVehicle.bikeSharingElectric));
		VEHICLE_GROUPS.add(Arrays.asList(EnumVehicle.car));
		VEHICLE_GROUPS.add(Arrays.asList(EnumVehicle.carElectric));
		VEHICLE_GROUPS.add(Arrays.asList(EnumVehicle.carSharing));
		VEHICLE_GROUPS.add(Arrays.asList(EnumVehicle.carSharingElectric));
		VEHICLE_GROUPS.add(Arrays.asList(EnumVehicle.ptTaxi, EnumVehicle.ptTaxiCall));
		VEHICLE_GROUPS.add(Arrays.asList(EnumVehicle.walk));
	}

	private LinearLayout vehicleContainer;

	public RouteOptionsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initLayout();
	}

	public RouteOptionsView(Context context) {
		this(context, null);
	}

	public RouteOptionsView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void initLayout() {
		setOrientation(LinearLayout.VERTICAL);
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		textSize = getResources().getDimensionPixelSize(R.dimen.ft_smile_text_size);
		smallDistance = (int) getResources().getDimensionPixelSize(R.dimen.ft_smile_dist_small);
		mediumSmallDistance = (int) getResources().getDimensionPixelSize(R.dimen.ft_smile_dist_mediumsmall);
		minTouchAreaSize = (int) getResources().getDimensionPixelSize(R.dimen.minumum_touch_area_size);

		this.closedHeight = (int) getResources().getDimensionPixelSize(R.dimen.ft_smile_trip_segment_options_closed_height);
		backgroundColor = getResources().getColor(R.color.ft_beam_blue_gray_brightest);
		transparentColor = getResources().getColor(android.R.color.transparent);
		textColor = getResources().getColor(R.color.ft_smile_text);
		magentaColor = getResources().getColor(R.color.ft_beam_magenta_dark);

		// The vehicle row and tabs must exist before selectSortTab and updateVehicleStates use
		// them. collapse then overrides the height set just above.
		initVehicleRow();
		initTabs();
		selectSortTab();
		updateVehicleStates();

		collapse();
	}

	public void setAvailableVehicles(HashSet<EnumVehicle> availableVehicles) {
		this.availableVehicles = availableVehicles;
		updateVehicleStates();
	}

	/**
	 * Returns a union set of the inactive vehicles and the disabled vehicles.
	 *
	 * @return a union set of the inactive vehicles and the disabled vehicles.
	 */
	public HashSet<EnumVehicle> getInactiveAndDisabledVehicles() {
		// Side effect: the inactive set is written to the shared RouteState before the disabled
		// vehicles are merged in. A fresh set is built for the return value, so adding to it
		// leaves the stored set untouched.
		RouteState.setVehicles(getInactiveVehicles());
		HashSet<EnumVehicle> hashSet = getInactiveVehicles();
		hashSet.addAll(getDisabledVehicles());
		return hashSet;
	}

	/**
	 * Returns a set of all vehicles, which are not selected by the user in the UI.
	 *
	 * @return a set of all vehicles, which are not selected by the user in the UI.
	 */
	public HashSet<EnumVehicle> getInactiveVehicles() {
		HashSet<EnumVehicle> vehicles = new HashSet<>();
		for (int i = 0; i < vehicleContainer.getChildCount(); i++) {
			VehicleToggleView vehicleView = (VehicleToggleView) vehicleContainer.getChildAt(i);
			if (!vehicleView.isChecked()) {
				vehicles.addAll(vehicleView.getVehicles());
			}
		}
		return vehicles;
	}

	/**
	 * Returns a set of all vehicles that are disabled. A vehicle is disabled when it is not among the available vehicles.
	 *
	 * @return a set of all vehicles that are disabled.
	 */
	public HashSet<EnumVehicle> getDisabledVehicles() {
		HashSet<EnumVehicle> vehicles = new HashSet<>();
		for (int i = 0; i < vehicleContainer.getChildCount(); i++) {
			VehicleToggleView vehicleView = (VehicleToggleView) vehicleContainer.getChildAt(i);
			if (!vehicleView.isEnabled()) {
				vehicles.addAll(vehicleView.getVehicles());
			}
		}
		return vehicles;
	}

	/**
	 * Unchecks the vehicle buttons whose first vehicle is in the given set and checks all others.
	 *
	 * @param disabledVehicles
	 *     the vehicles whose buttons are unchecked.
	 */
	public void setDisabledVehicles(HashSet<EnumVehicle> disabledVehicles) {
		// Only the first vehicle of each group is checked against the set, so a group is treated
		// as disabled exactly when its first member is.
		for (int i = 0; i < vehicleContainer.getChildCount(); i++) {
			VehicleToggleView vehicleView = (VehicleToggleView) vehicleContainer.getChildAt(i);
			/*
			 * If the first vehicle of the button is disabled, set the VehicleToggleView as unchecked.
			 */
			if (disabledVehicles.contains(vehicleView.getVehicles().get(0))
				) {
				vehicleView.setChecked(false);
			} else {
				vehicleView.setChecked(true);
			}
		}
	}

	/**
	 * Returns a set of all vehicles, that are not actively selected by the user.
	 *
	 * @return a set of all vehicles, that are not actively selected by the user.
	 */
	public HashSet<EnumVehicle> getCurrentlyAvailableButDisabledVehicles() {
		HashSet<EnumVehicle> vehicles = new HashSet<>();

		for (int i = 0; i < vehicleContainer.getChildCount(); i++) {
			VehicleToggleView vehicleView = (VehicleToggleView) vehicleContainer.getChildAt(i);
			if (!vehicleView.isChecked()) {
				vehicles.addAll(vehicleView.getVehicles());
			}
		}
		return vehicles;
	}

	/**
	 * True when some unchecked button covers at least one available vehicle. It is always false
	 * until setAvailableVehicles has been called with a non-null set.
	 */
	public boolean hasAvailableVehicles() {
		for (int i = 0; i < vehicleContainer.getChildCount(); i++) {
			VehicleToggleView vehicleView = (VehicleToggleView) vehicleContainer.getChildAt(i);
			if (!vehicleView.isChecked() && availableVehicles != null && !Collections.disjoint(vehicleView.getVehicles(), availableVehicles)) {
				return true;
			}
		}
		return false;
	}

	public SortMode getSortMode() {
		return sortMode;
	}

	public void setSortMode(SortMode sortMode) {
		this.sortMode = sortMode;
		selectSortTab();
	}

	/**
	 * The tab index is taken from the SortMode ordinal, so the enum order must match the order in
	 * which initTabs adds the tabs.
	 */
	final void selectSortTab() {
		tabLayout.getTabAt(sortMode.ordinal()).select();
	}

	/**
	 * Checks which vehicles are not available and disables those buttons,
	 * and checks the buttons whose vehicles are not stored in the route state.
	 */
	private void updateVehicleStates() {
		// Enabled state changes only once availableVehicles is known. The checked state always
		// follows RouteState: a button is checked when none of its vehicles are stored there.
		for (int i = 0; i < vehicleContainer.getChildCount(); i++) {
			VehicleToggleView vehicleView = (VehicleToggleView) vehicleContainer.getChildAt(i);
			if (availableVehicles != null) {
				boolean selectable = !Collections.disjoint(availableVehicles, vehicleView.getVehicles());
				vehicleView.setEnabled(selectable);
			}
			boolean checked = Collections.disjoint(RouteState.getVehicles(), vehicleView.getVehicles());
			vehicleView.setChecked(checked);
		}
	}

	/**
	 * Sets the buttons for each of the vehicles like car, train and so on.
	 */
	private void initVehicleRow() {
		HorizontalScrollView scrollView = new HorizontalScrollView(getContext());

		scrollView.setOverScrollMode(OVER_SCROLL_NEVER);
		scrollView.setHorizontalScrollBarEnabled(false);

		vehicleContainer = new LinearLayout(getContext());
		vehicleContainer.setBackgroundColor(backgroundColor);
		vehicleContainer.setPadding(0, 0, 0, 0);
		vehicleContainer.setOrientation(LinearLayout.HORIZONTAL);

		for (List<EnumVehicle> vehicles : VEHICLE_GROUPS) {
			View vehicleView = createVehicleGroupView(vehicles);
			vehicleContainer.addView(vehicleView);
		}
		// Wrap content inside the scroll view lets the row grow wider than the screen and scroll
		// horizontally.
		scrollView.addView(vehicleContainer, new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		scrollView.setFillViewport(true);
		scrollView.setBackgroundColor(backgroundColor);

		addView(scrollView, new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	private View createVehicleGroupView(List<EnumVehicle> vehicles) {
		return new VehicleToggleView(this, getContext(), vehicles);
	}

	/**
	 * Initializes the TabLayout, which is displayed below the vehicle row.
	 * The TabLayout contains the tabs, that are used to select the sort mode like time, co2 and price.
	 */
	private void initTabs() {
		// Tabs are added in the order duration, price, co2, which selectSortTab relies on through
		// the SortMode ordinal.
		tabLayout = (TabLayout) LayoutInflater.from(getContext()).inflate(R.layout.ft_beam_route_options_tablayout, null);
		tabLayout.setBackgroundColor(backgroundColor);
		tabLayout.setTabTextColors(getResources().getColorStateList(R.color.ft_beam_route_options_tab_text_color));
		tabLayout.addTab(tabLayout.newTab().setText(R.string.ft_smile_route_trip_options_duration));
		tabLayout.addTab(tabLayout.newTab().setText(R.string.ft_smile_route_trip_options_price));
		tabLayout.addTab(tabLayout.newTab().setText(R.string.ft_smile_route_trip_options_co2));
		/*
		 * Sort mode changes are handled by the tab selection listener.
		 */
		tabLayout.setOnTabSelectedListener(tabSelectedListener);

		addView(tabLayout);
	}

	/**
	 * This is the target of the "height" property used by the ObjectAnimator calls below, so it
	 * must stay public with this name.
	 */
	public void setHeight(int height) {
		ViewGroup.LayoutParams params = getLayoutParams();
		params.height = height;
		setLayoutParams(params);
	}

	/**
	 * Animates the height of the RouteOptionsView to the target height.
	 */
	public void animateExpand(Integer initialHeight, int targetHeight, long time) {
		// A null start height animates up from 0. The expanded flag is set at once, before the
		// animation finishes.
		ObjectAnimator animator = ObjectAnimator.ofInt(this, "height", new int[] { (initialHeight != null) ? initialHeight : 0, targetHeight });
		animator.setDuration(time);
		animator.start();
		expandedState = 1;
	}

	public void expand() {
		ViewGroup.LayoutParams layoutParams = getLayoutParams();
		layoutParams.height = LayoutParams.WRAP_CONTENT;
		setLayoutParams(layoutParams);
		expandedState = 1;
	}

	public void animateCollapse(Integer initialHeight, long time) {
		// A null start height animates down from the current measured height to closedHeight. The
		// state flips to collapsed right away.
		ObjectAnimator animation = ObjectAnimator.ofInt(this, "height", new int[] { (initialHeight != null) ? initialHeight : getHeight(), closedHeight });
		animation.setDuration(time);
		animation.start();
		expandedState = 0;
	}

	public void collapse() {
		ViewGroup.LayoutParams layoutParams = getLayoutParams();
		layoutParams.height = closedHeight;
		setLayoutParams(layoutParams);
		expandedState = 0;
	}

	public boolean isExpanded() {
		return expandedState == 1;
	}

	public void setListener(SelectionChangeListener listener) {
		this.listener = listener;
	}

}
