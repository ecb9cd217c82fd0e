/*
 * Rebuilds News objects from a Parcel; the framework calls createFromParcel and newArray, which
 * delegate to the public helpers below.
 */
package com.quavatra.android.brivel.news.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * News Creator for {@link Parcel} based {@link News} creation.
 */
final class NewsCreator implements Parcelable.Creator<News> {
    @Override
    public News createFromParcel(final Parcel source) {
        return createNews(source);
    }

    @Override
    public News[] newArray(final int size) {
        return createNewsArray(size);
    }

    public News[] createNewsArray(final int size) {
        return new News[size];
    }

    public News createNews(final Parcel source) {
        // All field reading is left to the News Parcel constructor.
        return new News(source);
    }
}
