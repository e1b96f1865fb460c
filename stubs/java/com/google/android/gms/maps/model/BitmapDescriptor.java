// Stand-in for com.google.android.gms.maps.model.BitmapDescriptor (Google Play services), written
// for this project with only the members it calls.
package com.google.android.gms.maps.model;

/** The image of a marker: here, the drawable resource it comes from. */
public final class BitmapDescriptor {
	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
