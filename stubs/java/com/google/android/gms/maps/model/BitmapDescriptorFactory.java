// Stand-in for com.google.android.gms.maps.model.BitmapDescriptorFactory (Google Play services),
// written for this project with only the members it calls.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

	private BitmapDescriptorFactory() {
	}

	/** The image of the drawable resource resourceId. */
	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
