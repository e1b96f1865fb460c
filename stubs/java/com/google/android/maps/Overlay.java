// Stand-in for com.google.android.maps.Overlay (Google Maps v1 add-on), written for this
// project with only the members it calls.
package com.google.android.maps;

import android.graphics.Canvas;
import android.view.MotionEvent;

/** Something drawn over a MapView; by default it draws nothing and takes no touch. */
public abstract class Overlay {

	/** Called by the MapView twice per frame: first with shadow true, then false. */
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	/** A touch on the map; returning true keeps it from the overlays below and the map. */
	public boolean onTouchEvent(MotionEvent event, MapView mapView) {
		return false;
	}

	/** A tap on the map at the point p; returning true keeps it from the overlays below. */
	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}
}
