package com.quavatra.android.brivel.route.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatra.android.brivel.log.Logger;
import com.quavatra.android.brivel.entity.GeoPoint;
import com.quavatra.android.brivel.entity.IParcelable;
import com.quavatra.android.brivel.entity.PolyLine;

import java.util.ArrayList;

/**
 * A path given as a list of coordinates of one coordinate type.
 *
 */
public class PathPolygon implements IParcelable {

    /**
     * Tag used in the log messages of this class.
     */
    private static final String TAG = "PathPolygon";

    public static final Parcelable.Creator<PathPolygon> CREATOR = new PathPolygonCreator();

    /**
     * The point list is built lazily, once, and is not rebuilt when coordType changes.
     */
    private ArrayList<GeoPoint> geoPointCache;

    protected String coordType;
    protected Double[][] coordList;

    /**
     * The start and end points are cached after first use and are not reset by setCoordType.
     */
    protected GeoPoint cachedStart;
    protected GeoPoint cachedEnd;

    public PathPolygon(final String coordType, final Double[][] coordList) {
        this.coordType = coordType;
        this.coordList = coordList;
    }

    public PathPolygon(final Parcel in) {
        super();
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(coordType);
        // The array goes through Java serialization, so it survives only as Double[][].
        dest.writeSerializable(coordList);
    }

    public void readFromParcel(final Parcel in) {
        coordType = in.readString();
        coordList = (Double[][]) in.readSerializable();
    }

    /**
     * Starting point as {@link GeoPoint} with which the received PathPolygon has
     * been configured.
     *
     * @return the starting point of the path
     */
    public GeoPoint getFirst() {
        if (cachedStart != null) {
            return cachedStart;
        }

        if (coordList != null && coordList.length >= 1) {
            // The comparison ignores case; for WGS84, index 1 is passed as the first GeoPoint
            // argument, otherwise index 0.
            final boolean isWGS84 = coordType.equalsIgnoreCase("WGS84");

            // An empty row or a null entry throws; the error is logged and null is returned.
            try {
                cachedStart = new GeoPoint(coordList[0][isWGS84 ? 1 : 0], coordList[0][!isWGS84 ? 1 : 0]);
            } catch (final Exception aE) {
                Logger.logError(TAG, "no first geopoint");
            }
            if (cachedStart != null) {
                cachedStart.setCoordType(coordType);
            }
        }

        return cachedStart;
    }

    /**
     * End point as {@link GeoPoint} with which the received PathPolygon has
     * been configured.
     *
     * @return the ending point of the path
     */
    public GeoPoint getLast() {
        if (cachedEnd != null) {
            return cachedEnd;
        }

        if (coordList != null && coordList.length >= 1) {
            // The same case-insensitive comparison as in getFirst.
            final boolean isWGS84 = coordType.equalsIgnoreCase("WGS84");

            try {
                cachedEnd = new GeoPoint(coordList[coordList.length - 1][isWGS84 ? 1 : 0],
                        coordList[coordList.length - 1][!isWGS84 ? 1 : 0]);
            } catch (final Exception aE) {
                Logger.logError(TAG, "can not convert the PathPolygon start x/y");
            }
            if (cachedEnd != null) {
                cachedEnd.setCoordType(coordType);
            }
        }

        return cachedEnd;
    }

    /**
     * @return the coordType
     */
    public String getCoordType() {
        return coordType;
    }

    /**
     * @param coordType
     *            the coordType to set
     */
    public void setCoordType(final String coordType) {
        this.coordType = coordType;
    }

    /**
     * @return the coordList
     */
    public Double[][] getCoordList() {
        return coordList;
    }

    /**
     *
     * @return list of {@link GeoPoint}s
     */
    public ArrayList<GeoPoint> getGeoPointList() {
        if (geoPointCache == null) {
            geoPointCache = new ArrayList<GeoPoint>();
            if (coordList != null) {
                // A null coordType throws a NullPointerException here, as it does in getFirst and
                // getLast.
                final boolean isWGS84 = coordType.equalsIgnoreCase("WGS84");
                for (final Double[] lCoords : coordList) {
                    // Unlike getFirst and getLast, nothing is caught here, so an empty row throws
                    // out of this method.
                    geoPointCache.add(new GeoPoint(lCoords[isWGS84 ? 1 : 0], lCoords[isWGS84 ? 0 : 1]));
                }
            }
        }

        return geoPointCache;
    }

    /**
     * @return {@link PolyLine} built from the points of the path.
     */
    public PolyLine getPolyline() {
        // A new PolyLine is made on each call, but it reuses the cached point list.
        return new PolyLine(getGeoPointList());
    }
}
