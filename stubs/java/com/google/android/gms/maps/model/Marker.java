// Stand-in for com.google.android.gms.maps.model.Marker (Google Play services), written for this
// project with only the members it calls.
package com.google.android.gms.maps.model;

import java.util.List;

/** A marker on a GoogleMap, made by GoogleMap.addMarker. */
public final class Marker {
	private final LatLng position;
	private final String title;
	private final String snippet;
	private final List<Marker> map;

	/** map is the map's list of markers, which remove() takes this one out of. */
	public Marker(MarkerOptions options, List<Marker> map) {
		position = options.position;
		title = options.title;
		snippet = options.snippet;
		this.map = map;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public void remove() {
		map.remove(this);
	}
}
