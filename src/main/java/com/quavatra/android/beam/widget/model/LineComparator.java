/*
 * Orders monitor lines so that lines enabled in the filter settings come before all others, for
 * use as a sort comparator.
 */
package com.quavatra.android.beam.widget.model;

import android.content.Context;

import com.quavatra.android.beam.widget.filter.FilterFragment;
import com.quavatra.android.brivel.monitor.entity.MonitorLine;

import java.util.Comparator;

public class LineComparator implements Comparator {

	Context context;

	@Override
	public int compare(Object i1, Object i2) {
		// Any element that is not a MonitorLine makes this cast throw ClassCastException.
		return compareFavorites((MonitorLine) i1, (MonitorLine) i2);
	}

	public LineComparator(Context context) {
		this.context = context;
	}

	public int compareFavorites(MonitorLine i1, MonitorLine i2) {

		boolean i1IsFav = FilterFragment.isLineEnabled(context, i1.getName());
		boolean i2IsFav = FilterFragment.isLineEnabled(context, i2.getName());

		if (i2IsFav && !i1IsFav) {
			return 1;
		}
		else if (i1IsFav && !i2IsFav) {
			return -1;
		} else {
			// Lines of equal status compare as 0, so a stable sort keeps their existing order.
			return 0;
		}
	}
}
