// Stand-in for com.google.android.gms.maps.GoogleMap (Google Play services), written for this
// project with only the members it calls. It draws nothing: it keeps what it is given.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/** The map of a MapView: its type, camera, settings, markers and polylines. */
public final class GoogleMap {
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_HYBRID = 4;

	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Polyline> polylines = new ArrayList<Polyline>();
	private final UiSettings uiSettings = new UiSettings();
	/** The whole world in view, as a new map opens. */
	private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
	private int mapType = MAP_TYPE_NORMAL;

	GoogleMap() {
	}

	public void setMapType(int type) {
		mapType = type;
	}

	public int getMapType() {
		return mapType;
	}

	/** Returns whether the setting was applied; with no indoor maps to show, it always is. */
	public boolean setIndoorEnabled(boolean enabled) {
		return true;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	/** Moves the camera (at once: there is no renderer to animate). */
	public void animateCamera(CameraUpdate update) {
		cameraPosition = update.position;
	}

	public CameraPosition getCameraPosition() {
		return cameraPosition;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options, markers);
		markers.add(marker);
		return marker;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = new Polyline(options, polylines);
		polylines.add(polyline);
		return polyline;
	}

	/** Removes every marker and polyline. */
	public void clear() {
		markers.clear();
		polylines.clear();
	}

	/** The markers on the map, in the order added (stand-in only: the library has no such list). */
	public List<Marker> getMarkers() {
		return markers;
	}

	/** The polylines on the map, in the order added (stand-in only, like getMarkers). */
	public List<Polyline> getPolylines() {
		return polylines;
	}
}
