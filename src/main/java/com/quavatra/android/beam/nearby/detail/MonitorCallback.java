/*
 * Handles the response of a monitor request for StopDetailFragment. onStart and onFinish switch
 * the owner's loading state, which rebuilds the rows when the fragment is shown. onParsed turns
 * the parsed JSON into the owner's flat departure list and reference time, and onData is left
 * empty.
 */
package com.quavatra.android.beam.nearby.detail;

import com.quavatra.android.brivel.jsonrequest.JsonResponseCallback;
import com.quavatra.android.brivel.mapper.JsonToDtoMapper;
import com.quavatra.android.brivel.entity.Pair;
import com.quavatra.android.brivel.monitor.entity.Departure;
import com.quavatra.android.brivel.monitor.entity.Monitor;
import com.quavatra.android.brivel.monitor.entity.MonitorLine;
import com.quavatra.brivel.json.response.JsonResponseData;
import com.quavatra.brivel.json.response.JsonResponseMessage;
import com.quavatra.brivel.json.response.JsonResponseRoot;

import java.util.ArrayList;
import java.util.List;

class MonitorCallback extends
                 JsonResponseCallback {

  private List<Monitor> monitors;

  final StopDetailFragment owner;

  MonitorCallback(StopDetailFragment fragment,
                  Class expectedResponse) {
    super(expectedResponse);
    owner = fragment;
  }

  @Override
  public void onStart() {
    owner.setLoadingVisible(true);
  }

  @Override
  public void onData(JsonResponseData jsonData,
                     JsonResponseMessage jsonMessage) {
    // Empty (ignore)
  }

  @Override
  public void onError(Exception exception) {
    if (owner.isAdded() && owner.isVisible()) {
      owner.rebuildRows();
    }
  }

  @Override
  protected void onParsed(JsonResponseRoot jsonRoot) {
    this.monitors = JsonToDtoMapper.mapMonitors(jsonRoot);

    // Without a message, the previous referenceTime is kept.
    if (jsonRoot.getMessage() != null) {
      owner.referenceTime = JsonToDtoMapper.mapServerTime(jsonRoot.getMessage());
    }
    // Each departure of each line of each monitor becomes one (line, departure) pair in feed
    // order, which is the order the line sort shows; lines whose resolveInfos() is null add
    // nothing.
    owner.departures = new ArrayList<>();
    for (Monitor monitor : this.monitors) {
      for (MonitorLine line : monitor.getLines()) {
        if (line.resolveInfos() != null) {
          for (Departure departure : line.resolveInfos()) {
            owner.departures.add(new Pair<>(line,
                                                 departure));
          }
        }
      }
    }
    // Clearing the cached time-sorted copy makes addOperatorItem sort the new list again instead
    // of reusing the old order.
    owner.sortedDepartures = null;
  }

  @Override
  public void onFinish() {
    owner.setLoadingVisible(false);
  }
}
