/*
 * Lays out one entry per vehicle type for a list of transit lines. setLineList groups the line
 * names by type, sorts the groups with RelatedLinesComparator and appends an inflated
 * icon-and-text entry for each group to this LinearLayout. No views are built at construction.
 */
package com.quavatra.android.beam.ui.table;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.BookingTypeUtils;
import com.quavatra.android.brivel.entity.Pair;
import com.quavatra.android.brivel.stopandline.entity.Line;
import com.quavatra.android.brivel.util.DimensionUtils;
import com.quavatra.brivel.enums.EnumVehicle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmileTableRelatedLinesView extends LinearLayout {

	public SmileTableRelatedLinesView(Context context) {
		super(context);
		initViews();
	}

	public SmileTableRelatedLinesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public SmileTableRelatedLinesView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
	}

	/**
	 * Each call adds entries after any that are already present, since nothing is removed first.
	 * An empty list adds nothing.
	 */
	public void setLineList(List<Line> lineList) {

		// Joins the line names of each vehicle type into one comma-separated entry
		Map<EnumVehicle, String> relatedLinesMap = new HashMap<EnumVehicle, String>();

		// For lines tram 1, tram 2 and metro U3, the map ends as tram to "1, 2" and metro to "U3",
		// with the names joined in list order.
		for (Line line : lineList) {
			if (relatedLinesMap.containsKey(line.getType())) {
				String linesForVehicleType = relatedLinesMap.get(line.getType());
				linesForVehicleType += ", " + line.getName();
				relatedLinesMap.put(line.getType(), linesForVehicleType);
			} else {
				relatedLinesMap.put(line.getType(), line.getName());
			}
		}

		List<Pair<EnumVehicle, String>> relatedLines = new ArrayList<Pair<EnumVehicle, String>>();

		// HashMap order is arbitrary, so the pairs are copied into a list that can be sorted into
		// vehicle order.
		for (Map.Entry<EnumVehicle,String> entry : relatedLinesMap.entrySet()){
			relatedLines.add(new Pair<EnumVehicle, String>(entry.getKey(), entry.getValue()));
		}
		
		Collections.sort(relatedLines, new RelatedLinesComparator(this));
		
		for (Pair<EnumVehicle, String> entry : relatedLines) {
			View vg = inflate(getContext(), R.layout.ft_smile_nearby_poi_list_row_stop_entry, null);
			TextView titleTextView = (TextView) vg.findViewById(R.id.ft_smile_nearby_poi_list_row_stop_entry_title_tv);
			titleTextView.setText(entry.second);

			ImageView icon = (ImageView) vg.findViewById(R.id.ft_smile_nearby_poi_list_row_stop_entry_icon_iv);
			// The background gives the vehicle color and the image gives the vehicle icon, both
			// looked up from the type.
			icon.setBackgroundResource(BookingTypeUtils.getVehicleColor(entry.first));
			icon.setImageResource(BookingTypeUtils.getVehicleIcon(entry.first));

			LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// A 10 dp right margin, converted to pixels, separates each entry from the next.
			layoutParams.setMargins(0, 0, DimensionUtils.dpToPx(10.0F, getContext()), 0);
			addView(vg, layoutParams);
		}
	}

}
