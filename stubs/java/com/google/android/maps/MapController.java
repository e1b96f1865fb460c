// Stand-in for com.google.android.maps.MapController (Google Maps v1 add-on), written for this
// project with only the members it calls.
package com.google.android.maps;

/** Holds the centre and zoom level of a MapView; each change redraws the view. */
public class MapController {
	static final int MIN_ZOOM = 1;
	static final int MAX_ZOOM = 21;

	private final MapView mapView;
	GeoPoint center = new GeoPoint(0, 0);
	int zoom = MIN_ZOOM;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setCenter(GeoPoint point) {
		center = point;
		mapView.invalidate();
	}

	/** Sets the zoom level, kept within 1..21, and returns the level set. */
	public int setZoom(int zoomLevel) {
		zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoomLevel));
		mapView.invalidate();
		return zoom;
	}
}
