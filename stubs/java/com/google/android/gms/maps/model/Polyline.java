// Stand-in for com.google.android.gms.maps.model.Polyline (Google Play services), written for
// this project with only the members it calls.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/** A line on a GoogleMap, made by GoogleMap.addPolyline. */
public final class Polyline {
	private final List<LatLng> points;
	private final int color;
	private final float width;
	private final List<Polyline> map;

	/** map is the map's list of polylines, which remove() takes this one out of. */
	public Polyline(PolylineOptions options, List<Polyline> map) {
		points = new ArrayList<LatLng>(options.points);
		color = options.color;
		width = options.width;
		this.map = map;
	}

	public List<LatLng> getPoints() {
		return points;
	}

	public int getColor() {
		return color;
	}

	public float getWidth() {
		return width;
	}

	public void remove() {
		map.remove(this);
	}
}
