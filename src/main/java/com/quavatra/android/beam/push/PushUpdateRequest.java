/*
 * Holds the data for a push update about a trip segment endpoint and builds its relative URL. The
 * constructor turns the date and coordinates into strings once. getJsonRequestUrl URL-encodes the
 * name, date and title but not the coordinates.
 */
package com.quavatra.android.beam.push;

import android.content.Context;

import com.quavatra.android.brivel.entity.GeoPoint;
import com.quavatra.android.brivel.source.UrlProvider;
import com.quavatra.android.brivel.util.StringUtils;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class PushUpdateRequest implements UrlProvider {

	private String segmentDate;
	private String segmentName;
	private String tripTitle;
	private String tripCoordinates;
	private boolean isStart;

	public PushUpdateRequest(boolean isStart, DateTime segmentDate,
			String segmentName, String tripTitle, GeoPoint tripCoordinates) {
		this.isStart = isStart;
		// The pattern includes milliseconds and the zone offset; for example, 14:05:09.123 in a
		// +01:00 zone ends in T14:05:09.123+0100.
		this.segmentDate = DateTimeFormat.forPattern(
				"yyyy-MM-dd'T'HH:mm:ss.SSSZ").print(segmentDate);
		this.segmentName = segmentName;
		this.tripTitle = tripTitle;
		// Longitude comes first: longitude 10.5 and latitude 50.25 give "10.5:50.25".
		this.tripCoordinates = tripCoordinates.getLongitude() + ":"
				+ tripCoordinates.getLatitude();
	}

	@Override
	public String getJsonRequestUrl(Context context) {
			return "push/update" + "?isStart=" + isStart
					+ "&segmentEndpointName="
					+ (segmentName != null ? StringUtils.urlEncode(segmentName) : null) + "&segmentEndpointDate="
					+ StringUtils.urlEncode(segmentDate) + "&tripEndpointTitle="
					+ StringUtils.urlEncode(tripTitle) + "&tripEndpointCoordinates="
					+ tripCoordinates + "&type=android";
	}
}
