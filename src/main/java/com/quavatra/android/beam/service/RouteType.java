/*
 * Kinds of route request; MONO and MULTI are tracked separately when a search finishes.
 */
package com.quavatra.android.beam.service;

enum RouteType {
	MONO,
	MULTI,
	PRICEINFO
}
