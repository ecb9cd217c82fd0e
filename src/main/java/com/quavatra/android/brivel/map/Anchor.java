/*
 * Two constants naming an anchor point: bottom center or center.
 */
package com.quavatra.android.brivel.map;

public enum Anchor {
	BOTTOM_CENTER,
	CENTER
}
