/*
 * Holds a news item's name, title and description and writes them to a Parcel as three strings.
 * The Parcel constructor reads them back in the same order, and CREATOR is what the platform uses
 * to rebuild the item.
 */
package com.quavatra.android.brivel.news.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatra.android.brivel.entity.IParcelable;

/**
 * A news item, referred to by its name from segments, lines and points of interest.
 */
public class News implements IParcelable {

    public static final Parcelable.Creator<News> CREATOR = new NewsCreator();

    private String name;
    private String title;
    private String description;

    public News() {
    }

    /**
     * The read order must match writeToParcel exactly: name, title, description.
     */
    public News(final Parcel in) {
        name = in.readString();
        title = in.readString();
        description = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(description);
    }
}
