/*
 * Shows a stop's live departures. onResume and pull-to-refresh start a monitor request whose
 * MonitorCallback fills departures and referenceTime and drives the loading state. addOperatorItem
 * turns that state into rows, in feed order or in a cached time-sorted copy, limited to four
 * unless expanded. It then adds an expand row and, when the municipality contains wien, a ticket
 * button. Helper classes in this package read and write departures, sortedDepartures,
 * referenceTime and sortIcon directly.
 */
package com.quavatra.android.beam.nearby.detail;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.CustomerPrefs;
import com.quavatra.android.beam.net.MonitorRequest;
import com.quavatra.android.beam.ui.rows.ButtonRow;
import com.quavatra.android.beam.ui.rows.ExpandRow;
import com.quavatra.android.beam.ui.rows.LoadingRow;
import com.quavatra.android.beam.ui.rows.MonitorRow;
import com.quavatra.android.beam.ui.rows.Row;
import com.quavatra.android.beam.ui.rows.RowType;
import com.quavatra.android.brivel.entity.Pair;
import com.quavatra.android.brivel.monitor.entity.Departure;
import com.quavatra.android.brivel.monitor.entity.MonitorLine;
import com.quavatra.android.brivel.server.ServerRequest;
import com.quavatra.brivel.json.response.JsonResponseRoot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;

public class StopDetailFragment extends PoiDetailBaseFragment implements SwipeRefreshLayout.OnRefreshListener {

  /**
   * True while a request runs; while there are no departures yet, it makes addOperatorItem show a
   * loading row.
   */
  private boolean                             loading;

  /**
   * False limits the list to four departures; the expand row flips it.
   */
  private boolean                             expanded;

  private SwipeRefreshLayout                  swipeLayout;

  /**
   * Null until the first response is parsed; it holds one (line, departure) pair per departure, in
   * feed order.
   */
  List<Pair<MonitorLine, Departure>>          departures;

  private ServerRequest                       monitorRequest;

  private ViewGroup                           sortingContainer;

  ImageView                                   sortIcon;

  private TextView                            sortLabel;

  /**
   * Replaced from the saved preference in onActivityCreated.
   */
  private SortMode                            sortMode = SortMode.LINE;

  /**
   * Server time of the last response; null makes DepartureComparator measure from the current
   * time.
   */
  DateTime                                    referenceTime;

  /**
   * Cached time-sorted copy of departures; null means it must be built again, which
   * MonitorCallback forces on new data.
   */
  List<Pair<MonitorLine, Departure>>          sortedDepartures;

  public StopDetailFragment() {
    super(false, true);
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
                           final ViewGroup container,
                           Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.ft_smile_poi_detail_stop_fragment,
                                     container,
                                     false);
    return rootView;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The stored flag maps true to LINE, and toggleSortMode stores true exactly when the mode is
    // LINE, so the chosen mode is restored.
    sortMode = CustomerPrefs.getMonitorSortByTime(getActivity()) ? SortMode.LINE
                                                                : SortMode.TIME;

    swipeLayout = (SwipeRefreshLayout) getView().findViewById(R.id.ft_smile_poi_detail_swipe_layout);
    swipeLayout.setOnRefreshListener(this);

    sortingContainer = (ViewGroup) getView().findViewById(R.id.ft_smile_poi_detail_sorting_container);
    sortingContainer.setVisibility(View.VISIBLE);

    // Relies on the layout placing the icon first and the label second in the container.
    sortIcon = (ImageView) sortingContainer.getChildAt(0);
    sortLabel = (TextView) sortingContainer.getChildAt(1);
    sortingContainer.setOnClickListener(new SortToggleListener(this));
    updateSortLabel();
  }

  /**
   * Switches between the two modes and saves the choice; it does not rebuild rows, which
   * SortToggleListener does next.
   */
  final void toggleSortMode() {
    sortMode = sortMode == SortMode.LINE ? SortMode.TIME : SortMode.LINE;
    updateSortLabel();
    CustomerPrefs.setMonitorSortByTime(getActivity(),
                                       sortMode == SortMode.LINE);
    updateSortLabel();

  }

  private void updateSortLabel() {
    sortLabel.setText(sortMode == SortMode.TIME ? "nach Abfahrtszeit"
                                               : "nach Verkehrsmittel");
  }

  @Override
  public void onResume() {
    super.onResume();
    // The location name is passed as the site id, and a fresh load starts on every resume.
    loadMonitor(getPoiLocation().getName(),
                getPoiLocation().getMunicipality());
    rebuildRows();
  }

  @Override
  public void onPause() {
    super.onPause();
    // Cancels the request from the last loadMonitor call that built one.
    if (monitorRequest != null) {
      monitorRequest.cancel();
    }
  }

  private void loadMonitor(String siteId, String municipality) {
    // Without both values no request is made, so no loading state is shown and departures stay as
    // they were.
    if (siteId != null && municipality != null) {
      MonitorRequest item = new MonitorRequest(siteId, municipality);
      monitorRequest = new ServerRequest(getActivity(), item);
      // Asks caches not to serve a stored response.
      monitorRequest.addHeader("Cache-control", "no-cache");
      monitorRequest.get(new MonitorCallback(this, JsonResponseRoot.class));
    }
  }

  @Override
  public void setLoadingVisible(boolean visible) {
    loading = visible;
    // swipeLayout is null until onActivityCreated runs; the loading flag is stored either way.
    if (swipeLayout != null) {
      swipeLayout.setRefreshing(loading);
    }
    // Rows are rebuilt only while the fragment is attached and shown.
    if (isAdded() && isVisible()) {
      rebuildRows();
    }
  }

  @Override
  protected void addOperatorItem() {
    // The sort control is hidden when there is nothing to sort.
    if (sortingContainer != null) {
      sortingContainer.setVisibility(departures == null
                                     || departures.size() == 0
                                                              ? View.GONE
                                                              : View.VISIBLE);
    }
    if (departures != null) {
      List<Pair<MonitorLine, Departure>> sorted;
      // LINE uses the list as parsed; TIME sorts a copy once and reuses it until new data clears
      // the cache.
      if (sortMode == SortMode.LINE) {
        sorted = this.departures;
      }
      else {
        if (sortedDepartures == null) {
          sortedDepartures = new ArrayList<Pair<MonitorLine, Departure>>(this.departures);
          Collections.sort(sortedDepartures, new DepartureComparator(this));
        }
        sorted = sortedDepartures;
      }
      // Collapsed, the loop stops after the fourth row: with 6 departures it adds 4 MonitorRows
      // and then an ExpandRow, and expanded it adds all 6 plus the ExpandRow. With exactly 4
      // departures there is no ExpandRow.
      int stops = 0;
      for (Pair<MonitorLine, Departure> departure : sorted) {
        addItem(new MonitorRow(departure, referenceTime));
        if (!expanded && ++stops == 4) {
          break;
        }
      }
      if (this.departures.size() > 4) {
        addItem(new ExpandRow(expanded));
      }
    }
    else if (loading) {
      addItem(new LoadingRow());
    }

    if (getPoiLocation().getMunicipality() != null) {
      // Trimmed and lower-cased, so any municipality containing wien in any case gets the ticket
      // button.
      final String mun = getPoiLocation().getMunicipality().trim().toLowerCase();
      if (mun.contains("wien")) {
        addItem(new ButtonRow(getActivity().getString(R.string.ft_smile_ticket_buy_wl_ticket),
                              R.drawable.ft_smile_sidebar_icon_tickets_normal,
                              false,
                              new TicketClickListener(this)));
      } else if (mun.contains("linz")) {
      }
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent,
                          View view,
                          int position,
                          long id) {
    Row row = (Row) parent.getItemAtPosition(position);
    // Only the expand row changes state, but any click rebuilds the rows.
    if (row.getRowType() == RowType.EXPAND) {
      expanded = !expanded;
    }
    rebuildRows();
  }

  @Override
  public void onRefresh() {
    // Swipe refresh reloads, and the spinner follows the callback's onStart and onFinish through
    // setLoadingVisible.
    loadMonitor(getPoiLocation().getName(),
                getPoiLocation().getMunicipality());
  }
}
