// Stand-in for com.google.android.gms.maps.UiSettings (Google Play services), written for this
// project with only the members it calls.
package com.google.android.gms.maps;

/** The map's controls settings. */
public final class UiSettings {
	private boolean zoomControlsEnabled = true;

	UiSettings() {
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}

	public boolean isZoomControlsEnabled() {
		return zoomControlsEnabled;
	}
}
