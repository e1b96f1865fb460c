// Stand-in for com.google.android.gms.maps.UiSettings (Google Play services), written for this
// project with only the members it calls.
package com.google.android.gms.maps;

/** The map's controls settings. */
public final class UiSettings {
	UiSettings() {
	}

	/** No controls are drawn without a renderer: nothing to show or hide. */
	public void setZoomControlsEnabled(boolean enabled) {
	}
}
