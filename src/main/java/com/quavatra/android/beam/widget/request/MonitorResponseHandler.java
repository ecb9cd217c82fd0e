/*
 * Turns a monitor JSON response into widget rows. Departures are first filtered to those coming up
 * within about two hours, monitors with the same from value are merged, and their lines are
 * sorted. Rows are then built with the lines the user's filter enables first and disabled lines
 * after, each group with one header per stop. When the data came from the network, the server time
 * is used to store a clock offset that the filtering reads. onFinish hands the rows to WidgetState
 * and refreshes the widgets, and onStart and onFinish broadcast download state for data type 1.
 */
package com.quavatra.android.beam.widget.request;

import com.quavatra.android.beam.widget.filter.FilterFragment;
import com.quavatra.android.beam.widget.model.LineComparator;
import com.quavatra.android.beam.widget.model.MonitorDistanceComparator;
import com.quavatra.android.beam.widget.model.WidgetPrefs;
import com.quavatra.android.beam.widget.model.WidgetState;
import com.quavatra.android.beam.widget.rows.DepartureRow;
import com.quavatra.android.beam.widget.rows.HeaderRow;
import com.quavatra.android.beam.widget.rows.RowBuilder;
import com.quavatra.android.brivel.log.Logger;
import com.quavatra.android.brivel.entity.GeoPoint;
import com.quavatra.android.brivel.jsonrequest.JsonResponseCallback;
import com.quavatra.android.brivel.mapper.JsonToDtoMapper;
import com.quavatra.android.brivel.monitor.entity.Departure;
import com.quavatra.android.brivel.monitor.entity.Monitor;
import com.quavatra.android.brivel.monitor.entity.MonitorLine;
import com.quavatra.android.brivel.source.SourceType;
import com.quavatra.brivel.json.response.JsonResponseData;
import com.quavatra.brivel.json.response.JsonResponseMessage;
import com.quavatra.brivel.json.response.JsonResponseRoot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Seconds;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class MonitorResponseHandler extends JsonResponseCallback {
    /**
     * Parses server time with milliseconds and a zone offset, keeping the parsed offset instead of
     * converting to the default zone.
     */
    private static final DateTimeFormatter serverTimeFormat = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ").withOffsetParsed();
    /**
     * Filled by onParsed and read by onFinish; it starts empty for each handler instance.
     */
    List<RowBuilder> pendingItems = new ArrayList<>();
    private SourceType connectionType;

    public MonitorResponseHandler() {
        super(JsonResponseRoot.class);
    }

    @Override
    public void onStart() {
        // data type 1: monitor
        WidgetState.getInstance().broadcastDownload(false, 1);
    }

    @Override
    public void onSourceSelected(SourceType connectionType) {
        this.connectionType = connectionType;
    }

    @Override
    protected void onParsed(JsonResponseRoot jsonResponseRoot) {
        // Only responses from the network source update the offset; for any other source, or when
        // onSourceSelected was never called, the stored offset is kept.
        if (connectionType != null && connectionType == SourceType.network) {
            try {
                DateTime serverTime = serverTimeFormat.parseDateTime(jsonResponseRoot.getMessage().getServerTime());
                // Positive when the server clock is ahead: if the device reads t and the server
                // reads t plus 30 seconds, the saved offset is 30.
                int timeDiff = Seconds.secondsBetween(DateTime.now(), serverTime).getSeconds();
                WidgetPrefs.saveServerTimeOffset(WidgetState.getInstance().getContext(), timeDiff);

                Logger.debug("JsonDefaultServerRequestHandler", "servertime offset: " + timeDiff);
            } catch (IllegalArgumentException e) {
                Logger.error("JsonDefaultServerRequestHandler", "can not parse segment time", e);
            }
        }

        // Filtering runs before merging, so monitors with no upcoming departure are dropped before
        // their lines could be merged into another monitor.
        List<Monitor> monitors = filterUpcomingDepartures(JsonToDtoMapper.mapMonitors(jsonResponseRoot), FilterFragment.isAccessibilityOnly(WidgetState.getInstance().getContext()));

        monitors = mergeMonitorsByFrom(monitors);

        List<RowBuilder> enabledLines = new ArrayList<RowBuilder>();
        List<RowBuilder> disabledLines = new ArrayList<RowBuilder>();

        for (Monitor monitor : monitors) {
            // Per-monitor flags, so each stop gets at most one header in the enabled list and one
            // in the disabled list, each placed before its first line in that list.
            boolean headerAdded = false;
            boolean ignoredHeaderAdded = false;

            for (MonitorLine line : monitor.getLines()) {
                if (FilterFragment.isLineEnabled(WidgetState.getInstance().getContext(), line.getName())) {
                    if (!headerAdded) {
                        // The header distance is measured from the stop's geo point to the current
                        // location in WidgetState.
                        enabledLines.add(new HeaderRow(monitor.getLocationStop().getTitle(), monitor.getLocationStop().getGeoPoint().distanceTo(new GeoPoint(WidgetState.getInstance().getLocation())), true));
                        headerAdded = true;
                    }

                    enabledLines.add(new DepartureRow(line));
                } else {
                    if (!ignoredHeaderAdded) {
                        disabledLines.add(new HeaderRow(monitor.getLocationStop().getTitle(), monitor.getLocationStop().getGeoPoint().distanceTo(new GeoPoint(WidgetState.getInstance().getLocation())), false));
                        ignoredHeaderAdded = true;
                    }

                    disabledLines.add(new DepartureRow(line));
                }
            }
        }

        // Enabled rows come before all disabled rows. Because rows are appended, a second onParsed
        // call on the same handler adds to the earlier rows.
        pendingItems.addAll(enabledLines);
        pendingItems.addAll(disabledLines);

        // Every header is followed by at least one departure row, so a list with fewer than two
        // entries holds no departure; clearing it makes onFinish treat the result as empty.
        if (pendingItems.size() < 2) {
            pendingItems.clear();
        }
    }

    private List<Monitor> mergeMonitorsByFrom(List<Monitor> monitors) {
        // Monitors are keyed by their stop's from value; the first monitor seen for a value keeps
        // its stop data and takes in the lines of later ones, while monitors with a null from are
        // dropped.
        HashMap<String, Monitor> monitorsByFrom = new HashMap<String, Monitor>();

        for (Monitor monitor : monitors) {
            String from = monitor.getLocationStop().getFrom();

            if (from == null) {
                continue;
            }

            if (monitorsByFrom.containsKey(from))
                for (MonitorLine line : monitor.getLines())
                    monitorsByFrom.get(from).addLine(line);
            else
                monitorsByFrom.put(from, monitor);
        }

        // HashMap order is arbitrary, so the distance sort below sets the final order.
        List<Monitor> mergedMonitors = new ArrayList<Monitor>(monitorsByFrom.values());

        for (Monitor monitor : mergedMonitors)
            Collections.sort(monitor.getLines(), new LineComparator(WidgetState.getInstance().getContext()));

        Collections.sort(mergedMonitors, new MonitorDistanceComparator(WidgetState.getInstance().getContext(), WidgetState.getInstance().getLocation()));

        return mergedMonitors;
    }

    private List<Monitor> filterUpcomingDepartures(List<Monitor> rawMonitors, boolean filterAccessibleOnly) {
        // The window starts 40 seconds before the server-adjusted now and ends two hours after
        // that shifted start. Example: with server time t, the window runs from t minus 40 s to t
        // plus 2 h minus 40 s.
        DateTime now = WidgetPrefs.serverNow(WidgetState.getInstance().getContext()).minusSeconds(40);
        DateTime plusUpcomingTime = now.plusHours(2);
        List<Monitor> result = new ArrayList<Monitor>();

        for (Monitor monitor : rawMonitors) {
            ArrayList<Departure> departures = new ArrayList<Departure>();
            // Only the first line's departures are read and replaced; any other lines in the
            // monitor keep their departures.
            MonitorLine first = monitor.getFirstLine();
            boolean foundDeparturePassed = false;

            for (Departure d : first.resolveInfos()) {
                // With the accessibility filter on, departures that fail isDepartureAccessible are
                // skipped before any time check.
                if (filterAccessibleOnly && !isDepartureAccessible(monitor.getFirstLine(), d)) {
                    //not accessible
                    continue;
                }

                // When a real time is present, only it is checked. The planned time is used only
                // when the real time is null, and departures with neither time are dropped.
                if (d.getTimeReal() != null) {
                    // the real time takes precedence over the planned time
                    if (foundDeparturePassed) {
                        // once an upcoming departure is found, all following ones are kept
                        departures.add(d);
                        continue;
                    }

                    // Both bounds are exclusive, and departures that come before the first
                    // in-window one are dropped.
                    if (d.getTimeReal().isAfter(now) && d.getTimeReal().isBefore(plusUpcomingTime)) {
                        departures.add(d);
                        foundDeparturePassed = true;
                    }
                } else if (d.getTimePlanned() != null) {
                    if (foundDeparturePassed) {
                        // once an upcoming departure is found, all following ones are kept
                        departures.add(d);
                        continue;
                    }

                    if (d.getTimePlanned().isAfter(now) && d.getTimePlanned().isBefore(plusUpcomingTime)) {
                        departures.add(d);
                        foundDeparturePassed = true;
                    }
                }
            }

            // Monitors whose first line has no departures left are removed from the result.
            if (!departures.isEmpty()) {
                monitor.getFirstLine().setDepartures(departures);
                result.add(monitor);
            }
        }

        return result;
    }

    @Override
    public void onData(JsonResponseData jsonResponseData,
                       JsonResponseMessage jsonResponseMessage) {
    }

    @Override
    public void onFinish() {
        boolean hasItems = pendingItems != null && !pendingItems.isEmpty();

        // Rows are replaced only when there is something to show; otherwise the earlier rows stay
        // and updateWidgets receives false.
        if (hasItems)
            WidgetState.setRows(pendingItems);

        WidgetState.getInstance().updateWidgets(null, hasItems);

        WidgetState.getInstance().broadcastDownload(true, 1);
    }

    @Override
    public void onError(Exception ioe) {
    }

    private boolean isDepartureAccessible(MonitorLine line, Departure departure) {
        // A departure with its own line is judged by that line's real-time flag; otherwise the
        // flag of the line passed in decides.
        return (departure.getLine() == null && line.isRealTime()) || (departure.getLine() != null && departure.getLine().isRealTime());
    }
}
