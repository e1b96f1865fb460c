// Stand-in for com.google.android.maps.Projection (Google Maps v1 add-on), written for this
// project with only the members it calls.
package com.google.android.maps;

import android.graphics.Point;

/** Turns map points into view pixels and back, for a MapView's current centre and zoom. */
public interface Projection {

	/** The pixel of the view at which the point lies; out is filled, or made when null. */
	Point toPixels(GeoPoint in, Point out);

	/** The point of the map under the pixel x, y of the view. */
	GeoPoint fromPixels(int x, int y);

	/** How many pixels the given distance spans at the equator, at the current zoom. */
	float metersToEquatorPixels(float meters);
}
