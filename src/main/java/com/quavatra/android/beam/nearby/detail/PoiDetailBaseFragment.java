package com.quavatra.android.beam.nearby.detail;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.BookingTypeUtils;
import com.quavatra.android.beam.common.TripFormatUtil;
import com.quavatra.android.beam.entity.enums.MobilityProvider;
import com.quavatra.android.beam.screen.BaseFragment;
import com.quavatra.android.beam.ui.rows.HeaderRow;
import com.quavatra.android.beam.ui.rows.Row;
import com.quavatra.android.beam.ui.rows.RowAdapter;
import com.quavatra.android.brivel.poi.entity.PoiLocation;

import java.text.DecimalFormat;

/**
 * First tab of the poi detail screen: a list of rows with a header for the poi (icon, name,
 * district, distance to the user) followed by the rows of the subclass.
 */
public abstract class PoiDetailBaseFragment extends BaseFragment implements AdapterView.OnItemClickListener {

  /**
   * Whole metres with a literal m suffix; DecimalFormat rounds half-even, so 1234.6 becomes
   * "1235m".
   */
  private static final DecimalFormat distanceFormat = new DecimalFormat("#m");

  private RowAdapter adapter;

  /**
   * Last fix of the position service; null until the first one arrives.
   */
  private Location userLocation;

  public PoiDetailBaseFragment(boolean keepState, boolean withPositionService) {
    super("PoiDetailBaseFragment", keepState, withPositionService);
  }

  /**
   * Stops get their departure board, the points of Taxi 31300 (both of its category ids) get the
   * booking button, every other poi only its header.
   */
  public static BaseFragment createForLocation(Context context, PoiLocation location) {
    BaseFragment fragment;
    // The null check comes first because a poi may have no type; such a poi takes the booking
    // branch.
    if (location.getType() != null && location.getType().equals(com.quavatra.android.brivel.entity.Location.STOP)) {
      fragment = new StopDetailFragment();
      // Both branches must leave arguments set, since the poi is put into them below.
      fragment.setArguments(new Bundle());
    } else {
      // The booking button is shown only when the category id maps to TX31300.
      fragment = TaxiBookingFragment.newInstance(MobilityProvider.fromId(location.getCategoryId()) == MobilityProvider.TX31300);
    }
    fragment.getArguments().putParcelable("args_poi_location", location);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.ft_smile_poi_detail_fragment, container, false);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    ListView listView = (ListView) getView().findViewById(R.id.ft_smile_poi_detail_lv);
    adapter = new RowAdapter(getActivity());
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    rebuildRows();
  }

  /**
   * The poi from the arguments, or else the one the detail screen was opened for.
   */
  public PoiLocation getPoiLocation() {
    // A fragment without the poi key falls back to the static poi of the tab fragment, which may
    // be null.
    if (getArguments() != null && getArguments().containsKey("args_poi_location")) {
      return getArguments().getParcelable("args_poi_location");
    }
    return PoiDetailTabFragment.location;
  }

  /**
   * Rebuilds all rows: the header first, then the rows of addOperatorItem.
   */
  void rebuildRows() {
    // Before onActivityCreated there is no adapter, so an early location fix is only stored and
    // shown on the next rebuild.
    if (adapter == null) {
      return;
    }
    // Notification is off while the rows are cleared and added again, so the list redraws once, at
    // the end.
    adapter.setNotifyOnChange(false);
    adapter.clear();
    PoiLocation poi = getPoiLocation();
    if (poi != null) {
      String distance = null;
      if (userLocation != null && poi.getGeoPoint() != null) {
        // Location.distanceTo gives metres, which the format rounds to whole metres.
        distance = distanceFormat.format(poi.getGeoPoint().toLocation().distanceTo(userLocation));
      }
      // Falls back to the municipality when there is no district; that may be null too.
      String subtitle = poi.getDistrict() != null ? poi.getDistrict() : poi.getMunicipality();
      adapter.add(new HeaderRow(TripFormatUtil.locationDisplayName(poi), subtitle,
          BookingTypeUtils.getListIconById(poi.getCategoryId()),
          BookingTypeUtils.getMapPinColor(poi.getCategoryId()), distance));
    }
    addOperatorItem();
    adapter.notifyDataSetChanged();
  }

  /**
   * Needs the adapter, so call it from addOperatorItem or at any later point after
   * onActivityCreated.
   */
  public void addItem(Row row) {
    adapter.add(row);
  }

  /**
   * Adds the rows that follow the header.
   */
  protected void addOperatorItem() {
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
  }

  @Override
  protected void onLocationUpdate(Location location) {
    userLocation = location;
    // A fix can arrive while detached; the stored location is still used by the next onResume.
    if (isAdded()) {
      rebuildRows();
    }
  }
}
