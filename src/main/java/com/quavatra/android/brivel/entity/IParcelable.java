package com.quavatra.android.brivel.entity;

import android.os.Parcelable;

/**
 * Common parcelable type of the entity classes.
 * 
 *
 */

public interface IParcelable extends Parcelable {

}
