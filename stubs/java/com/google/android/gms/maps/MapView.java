// Stand-in for com.google.android.gms.maps.MapView (Google Play services), written for this
// project with only the members it calls. It draws no map: its GoogleMap keeps the map's state.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * A map view for layouts. Its host forwards the lifecycle calls; the map exists from onCreate on
 * and its camera survives onSaveInstanceState / onCreate.
 */
public class MapView extends FrameLayout {
	private static final String CAMERA = "com.google.android.gms.maps.MapView.camera";

	private GoogleMap map;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onCreate(Bundle savedInstanceState) {
		map = new GoogleMap();
		if (savedInstanceState != null && savedInstanceState.containsKey(CAMERA)) {
			double[] c = savedInstanceState.getDoubleArray(CAMERA);
			map.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
					new LatLng(c[0], c[1]), (float) c[2], (float) c[3], (float) c[4])));
		}
	}

	public void onSaveInstanceState(Bundle outState) {
		CameraPosition p = map.getCameraPosition();
		outState.putDoubleArray(CAMERA, new double[] { p.target.latitude, p.target.longitude,
				p.zoom, p.tilt, p.bearing });
	}

	// The library starts, stops and trims its renderer in these; the stand-in has none.
	public void onResume() {
	}

	public void onPause() {
	}

	public void onLowMemory() {
	}

	public void onDestroy() {
	}

	/** The map, or null before onCreate. */
	public GoogleMap getMap() {
		return map;
	}
}
