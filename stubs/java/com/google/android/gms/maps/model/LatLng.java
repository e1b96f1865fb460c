// Stand-in for com.google.android.gms.maps.model.LatLng (Google Play services), written for this
// project with only the members it calls.
package com.google.android.gms.maps.model;

/** A point in degrees. */
public final class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
