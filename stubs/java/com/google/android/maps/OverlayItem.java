// Stand-in for com.google.android.maps.OverlayItem (Google Maps v1 add-on), written for this
// project with only the members it calls.
package com.google.android.maps;

import android.graphics.drawable.Drawable;

/** One item of an ItemizedOverlay: a point, its title and snippet, and its own marker if set. */
public class OverlayItem {
	private final GeoPoint point;
	private final String title;
	private final String snippet;
	private Drawable marker;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
		this.title = title;
		this.snippet = snippet;
	}

	/** The marker is drawn with its own bounds, relative to the item's pixel. */
	public void setMarker(Drawable marker) {
		this.marker = marker;
	}

	/** The item's marker, or null when the overlay's default marker stands for it. */
	public Drawable getMarker(int stateBitset) {
		return marker;
	}

	public GeoPoint getPoint() {
		return point;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}
}
