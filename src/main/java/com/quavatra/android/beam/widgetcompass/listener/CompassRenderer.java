/*
 * Turns each orientation sensor event into a 340×96 bitmap of POI bars and pushes it to the
 * widget. For each frame it reads the controller's POIs and location, stores each POI's distance
 * and sorts the list farthest first. Each POI is placed horizontally by its bearing relative to
 * the device heading and vertically by its distance within the current min–max range. Every POI
 * gets a colored column, a distance label above it and a provider icon inside it. The finished
 * bitmap goes into RemoteViews broadcast through WidgetController, and nothing is drawn until both
 * a location and a context are known.
 */
package com.quavatra.android.beam.widgetcompass.listener;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.location.Location;
import android.view.View;
import android.widget.RemoteViews;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.widgetcompass.controller.WidgetController;
import com.quavatra.android.beam.widgetcompass.model.Poi;

import java.util.ArrayList;
import java.util.Collections;

public class CompassRenderer implements SensorEventListener
{
	private final int width = 340;
	private final int height = 96;
	/**
	 * Bars reach at most this height (80), and the 16-pixel label strip sits directly above each
	 * bar, so the tallest bar's label spans exactly 0–16 and stays inside the bitmap.
	 */
	private final int labelTop = height - 16;
	private final int barWidth = 32;
	private final int labelBottom = height - 16;

	private final int minIconSize = 24;

	/**
	 * ARGB colors with 0xCC alpha, about 80 % opaque, so overlapping bars stay partly visible.
	 */
	private final int bikeColor = 0xCC20907B;
	private final int taxiColor = 0xCCF3A840;
	private final int carsharingColor = 0xCCEE803E;
	private final int parkingColor = 0xCC26568D;
	/**
	 * Semi-transparent white used as the backing strip behind each distance label.
	 */
	private final int defaultColor = 0x8FFFFFFF;
	/**
	 * Floor for bar height applied in distanceToY, 6 pixels taller than minIconSize.
	 */
	private final int minBarHeight = minIconSize + 6;

	private final int nearRangeMin = 50;
	private final int nearRangeMax = 65;
	/**
	 * Columns whose x lies between nearRangeMax and farRangeMax (65–195) get largeIconSize; all
	 * others get smallIconSize.
	 */
	private final int farRangeMax = 195;
	private final int largeIconSize = 35;
	private final int smallIconSize = 25;

	@Override
	public void onSensorChanged(SensorEvent event)
	{
		// don't try to render while the controller's data is being updated
		synchronized (WidgetController.getInstance())
		{
			// gather required information
			ArrayList<Poi> items = WidgetController.getInstance().getPoiItems();
			Location location = WidgetController.getInstance().getLocation();
			Context context = WidgetController.getInstance().getContext();
			if (location != null && context != null)
			{
				// Must run before drawing: it sets each POI's distance, which the labels and y
				// positions use. It also sorts the list so the farthest POI is drawn first and
				// nearer ones overlay it.
				int[] range = computeDistances(items, location);

				// create single icons
				Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				for (int i = 0; i < items.size(); i++)
				{
					Poi item = items.get(i);

					// calculate values
					int color = providerColor(item);
					// event.values[0] is the heading in degrees, rounded to a whole degree.
					int bearing = relativeBearing(location, item, Math.round(event.values[0]));
					int x = bearingToX(bearing);
					int y = distanceToY(item, range);
					// iconSize acts as half the column width, since bars and labels span x −
					// iconSize to x + iconSize.
					int iconSize = iconSizeFor(x);

					// draw column
					drawBar(canvas, color, x, iconSize, y);

					// draw distance
					drawLabel(canvas, item, color, x, iconSize, y);

					// draw icon
					drawIcon(context, canvas, item, color, x, iconSize, y);
				}

				// create widget object
				RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
				remoteViews.setImageViewBitmap(R.id.compass_view, bitmap);

				// empty view
				if (items.size() > 0)
				{
					// The bitmap is still sent when the list is empty; only the empty-view's
					// visibility changes.
					remoteViews.setViewVisibility(R.id.emptyViewCompass, View.GONE);
				}
				else
				{
					remoteViews.setViewVisibility(R.id.emptyViewCompass, View.VISIBLE);
				}

				// update widget objects
				WidgetController.getInstance().broadcastWidgetUpdate(remoteViews);
			}
		}
	}

	/**
	 * Accuracy changes are ignored; each frame uses the latest reading as it arrives.
	 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{

	}

	/**
	 * Fills from the bitmap's bottom edge up to height − y, 2·iconSize wide and centered on x.
	 */
	private void drawBar(Canvas canvas, int color, int x, int iconSize, int y)
	{
		// column config
		Paint bar = new Paint();
		bar.setAntiAlias(true);
		bar.setStyle(Style.FILL);
		bar.setColor(color);

		// draw column
		RectF areaB = new RectF(x - iconSize, height - y, x + iconSize, height);
		canvas.drawRect(areaB, bar);
	}

	/**
	 * Draws a 16-pixel white strip directly on top of the column, then the distance in meters in
	 * the provider color, centered on x with its baseline 2 pixels above the strip's bottom.
	 */
	private void drawLabel(Canvas canvas, Poi item, int color, int x, int iconSize, int y)
	{
		Paint newPaint = new Paint();
		newPaint.setAntiAlias(true);
		newPaint.setStyle(Style.FILL);
		newPaint.setColor(defaultColor);

		// draw text label
		RectF areaA = new RectF(x - iconSize, labelTop - y, x + iconSize, height - y);
		canvas.drawRect(areaA, newPaint);
		String distance = String.valueOf(item.getDistance()) + "m";
		newPaint.setColor(color);
		newPaint.setTextSize(16);
		newPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		canvas.drawText(distance, x - (int) newPaint.measureText(distance) / 2, height - 2 - y, newPaint);
	}

	private void drawIcon(Context context, Canvas canvas, Poi item, int color, int x, int iconSize, int y)
	{
		// draw icon
		Paint smallPaint = new Paint();
		smallPaint.setAntiAlias(true);
		smallPaint.setStyle(Style.FILL);
		smallPaint.setColor(color);
		Bitmap icon = loadIcon(context, item, x, y);
		if (icon != null)
		{
			// Centers the icon horizontally on x and vertically on the middle of the column
			// (height − y/2).
			canvas.drawBitmap(icon, x - icon.getWidth() / 2, (height - (y / 2) - (icon.getHeight() / 2)), smallPaint);
		}
	}

	// returns the minimum and maximum distance of all items
	private int[] computeDistances(ArrayList<Poi> items, Location location)
	{
		// Min starts at 10000 and max at 0, so an empty list returns {10000, 0}; each distance is
		// stored on its POI truncated to whole meters.
		int[] range = new int[2];
		range[1] = 0;
		range[0] = 10000;// arbitrary large number
		for (int i = 0; i < items.size(); i++)
		{
			Poi item = items.get(i);
			double distance = location.distanceTo(item.getLocation());
			item.setDistance((int) distance);
			if (distance < range[0])
			{
				range[0] = (int) distance;
			}
			if(distance > range[1])
			{
				range[1] = (int) distance;
			}
		}
		// Sorts the controller's own list in place, since getPoiItems returns that same list;
		// Poi.compareTo puts the farthest first.
		Collections.sort(items);
		return range;
	}

	private Bitmap loadIcon(Context context, Poi item, int x, int y)
	{
		// A new bitmap is decoded for every POI on every frame; providers outside these four
		// groups get null, and drawIcon then skips them.
		String provider = item.getProvider();
		if (provider.equalsIgnoreCase("cb"))
		{
			return BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_vehicle_bike_small);
		}
		else if (provider.equalsIgnoreCase("taxiplaces"))
		{
			return BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_vehicle_taxi_small);
		}
		else if (provider.equalsIgnoreCase("car2go") || provider.equalsIgnoreCase("drivenow"))
		{
			return BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_vehicle_carsharing_small);
		}
		else if (provider.equalsIgnoreCase("parkhouse_wipark"))
		{
			return BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_vehicle_parking_small);
		}
		else
		{
			return null;
		}
	}

	private int providerColor(Poi item)
	{
		String provider = item.getProvider();
		if (provider.equalsIgnoreCase("cb"))
		{
			return bikeColor;
		}
		else if (provider.equalsIgnoreCase("taxiplaces"))
		{
			return taxiColor;
		}
		else if (provider.equalsIgnoreCase("car2go") || provider.equalsIgnoreCase("drivenow"))
		{
			return carsharingColor;
		}
		else if (provider.equalsIgnoreCase("parkhouse_wipark"))
		{
			return parkingColor;
		}
		else
		{
			// Unknown providers get a fully transparent color, so their bar and text are invisible
			// while the white label strip still shows.
			return 0x00FFFFFF;
		}
	}

	/**
	 * bearingTo returns roughly −180..180 and is shifted to 0..360; subtracting the heading and
	 * folding values below −180 up by 360 leaves −180 to about 359. Example: POI at 90°, heading
	 * 30° gives 60; POI at 10°, heading 300° gives −290, folded to 70.
	 */
	private int relativeBearing(Location location, Poi item, float orientation)
	{
		int bearing, relativeBearing;

		// get raw bearing to POI
		bearing = (int) location.bearingTo(item.getLocation());
		if (bearing < 0)
		{
			bearing += 360;
		}

		// compensate rotation of observer
		relativeBearing = bearing - (int) orientation;

		// left side positive semicircle
		if (relativeBearing < -180)
		{
			relativeBearing = 360 - relativeBearing * -1;
		}

		return relativeBearing;
	}

	/**
	 * Straight ahead (0) lands at the center, x = 170. Bearings 0..179 map to x 170..339, while
	 * 180..359 and −180..−1 both map to x 0..169. Example: 60 gives 170·60/180 + 170 = 226; 300
	 * gives 170·120/180 = 113; −60 gives 114.
	 */
	private int bearingToX(int bearing)
	{
		int x;
		int maxWidthShort = width / 2;

		// scale range to width
		if (bearing < 180)
		{
			x = (maxWidthShort * bearing) / 180 + (width / 2);
		}
		else
		{
			x = (maxWidthShort * (bearing - 180)) / 180;
		}

		return x;
	}

	/**
	 * Scales distance linearly from 24 for the nearest POI to 80 (labelTop) for the farthest, then
	 * lifts anything below minBarHeight to 30. Example with a 100–500 m range: 300 m gives
	 * 56·200/400 + 24 = 52, and the nearest gives 24, raised to 30.
	 */
	private int distanceToY(Poi item, int[] limit)
	{
		int range = limit[1] - limit[0];
		// When all items share one distance the numerator is zero, so any non-zero divisor works;
		// if that distance is 0 the divisor falls back to 1.
		if (range <= 0)
		{
			range = Math.max(limit[1], 1); // happens if only one icon is to be displayed
		}
		
		int maxHeightShort = labelTop - minIconSize;
		int offset = minIconSize;
		int y = (maxHeightShort * (item.getDistance() - limit[0])) / range + offset;
		if (y < minBarHeight)
		{
			y = minBarHeight;
		}
		return y;
	}

	private int iconSizeFor(int x)
	{
		if (isInRange(x))
		{
			return largeIconSize;
		}
		return smallIconSize;
	}

	private boolean isInRange(int x)
	{
		return x >= nearRangeMax && x <= farRangeMax;
	}

}
