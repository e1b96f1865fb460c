// Stand-in for com.google.android.maps.MapActivity (Google Maps v1 add-on), written for this
// project with only the members it calls.
package com.google.android.maps;

import android.app.Activity;

/** The Activity that hosts a MapView. */
public abstract class MapActivity extends Activity {

	/** Whether the map shows a route (the Maps terms ask every map screen to say so). */
	protected abstract boolean isRouteDisplayed();
}
