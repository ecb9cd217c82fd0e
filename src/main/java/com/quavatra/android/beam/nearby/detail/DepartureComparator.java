/*
 * Orders stop departures by how many whole minutes remain until each leaves, for the time sort of
 * StopDetailFragment. compare delegates to compareDepartures, which measures each pair's departure
 * from the owner's referenceTime (the server time set by MonitorCallback), or from the current
 * time when that is null, and subtracts the two counts so that earlier departures sort first.
 */
package com.quavatra.android.beam.nearby.detail;

import com.quavatra.android.brivel.entity.Pair;
import com.quavatra.android.brivel.monitor.entity.Departure;
import com.quavatra.android.brivel.monitor.entity.MonitorLine;

import java.util.Comparator;

import org.joda.time.DateTime;
import org.joda.time.Minutes;

class DepartureComparator implements Comparator<Pair<MonitorLine, Departure>> {

  final StopDetailFragment owner;

  DepartureComparator(StopDetailFragment fragment) {
    owner = fragment;
  }

  @Override
  public int compare(Pair<MonitorLine, Departure> lhs,
                     Pair<MonitorLine, Departure> rhs) {
    return compareDepartures(lhs, rhs);
  }

  public int compareDepartures(Pair<MonitorLine, Departure> d1,
                                Pair<MonitorLine, Departure> d2) {
    // A departure with neither a real nor a planned time counts as zero minutes, so it sorts as if
    // it leaves at the reference time; when both times exist, the real time is used instead of the
    // planned one.
    int min1 = 0;

    if (d1.second.getTimeReal() != null
        || d1.second.getTimePlanned() != null) {
      if (d1.second.getTimeReal() != null) {
        min1 = Minutes.minutesBetween(owner.referenceTime != null ? owner.referenceTime
                                                                 : DateTime.now(),
                                      d1.second.getTimeReal()).getMinutes();
      }
      else {
        min1 = Minutes.minutesBetween(owner.referenceTime != null ? owner.referenceTime
                                                                 : DateTime.now(),
                                      d1.second.getTimePlanned()).getMinutes();
      }
    }

    int min2 = 0;

    if (d2.second.getTimeReal() != null
        || d2.second.getTimePlanned() != null) {
      if (d2.second.getTimeReal() != null) {
        min2 = Minutes.minutesBetween(owner.referenceTime != null ? owner.referenceTime
                                                                 : DateTime.now(),
                                      d2.second.getTimeReal()).getMinutes();
      }
      else {
        min2 = Minutes.minutesBetween(owner.referenceTime != null ? owner.referenceTime
                                                                 : DateTime.now(),
                                      d2.second.getTimePlanned()).getMinutes();
      }
    }
    // Ascending difference: with a reference of 10:00, a real time of 10:07 gives 7 and a planned
    // 10:03 gives 3, so 7 - 3 = 4 and the second pair comes first. Times already past give
    // negative minutes and sort ahead.
    int min = min1 - min2;

    return min;
  }
}
