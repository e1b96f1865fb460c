// Stand-in for com.google.android.gms.maps.MapsInitializer (Google Play services), written for
// this project with only the members it calls.
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

/** Readies the factories before a map is shown. */
public final class MapsInitializer {

	private MapsInitializer() {
	}

	/**
	 * The library needs Play services here, and throws when they are missing. This stand-in's
	 * factories need no service, so there is nothing to ready and it never throws.
	 */
	public static void initialize(Context context) throws GooglePlayServicesNotAvailableException {
	}
}
