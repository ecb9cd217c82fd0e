/*
 * An empty parcelable entity: it has no fields, so writing it to a Parcel writes nothing, and
 * describeContents reports 0.
 */
package com.quavatra.android.brivel.about.entity;

import android.os.Parcel;

import com.quavatra.android.brivel.entity.IParcelable;

public class About implements IParcelable {
	public About() {
		
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

}
