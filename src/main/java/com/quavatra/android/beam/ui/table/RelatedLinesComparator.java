/*
 * Orders vehicle-type and line-name pairs for the related lines list by vehicle type alone,
 * ignoring the names.
 */
package com.quavatra.android.beam.ui.table;

import com.quavatra.android.brivel.entity.Pair;
import com.quavatra.brivel.enums.EnumVehicle;

import java.util.Comparator;

class RelatedLinesComparator implements Comparator{

	final SmileTableRelatedLinesView view;

	RelatedLinesComparator(SmileTableRelatedLinesView view) {
		this.view = view;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		// The elements are cast without a check, so sorting anything other than such pairs throws
		// ClassCastException.
		return compareVehicles((Pair<EnumVehicle, String>) lhs, (Pair<EnumVehicle, String>) rhs);
	}
	
	// Metro lines come first, then tram, then city bus
	public int compareVehicles(Pair<EnumVehicle, String> lhs, Pair<EnumVehicle, String> rhs) {
		// For example, tram against metro returns 1 and tram against city bus returns -1. Types
		// other than these three return 0.
		switch (lhs.first) {
		case ptMetro:
			return -1;
		case ptTram:
			if (rhs.first != EnumVehicle.ptMetro) return -1;
			else return 1;
		case ptBusCity:
			if(rhs.first == EnumVehicle.ptMetro) return 1;
			if(rhs.first == EnumVehicle.ptTram) return 1;
			else return -1;
		default:
			return 0;
		}
	}
}
