package com.velteno.urdaibai.marker;

import android.graphics.Bitmap;

import com.velteno.urdaibai.R;
import com.velteno.urdaibai.data.DataSource;

/**
 * Point of a source with no marker of its own: the default label with the ico_itinerario icon.
 */
public class NavigationMarker extends Marker {

	public NavigationMarker(String name, double latitude, double longitude, double altitude, String URL,
			DataSource datasource) {
		super(name, latitude, longitude, altitude, URL, datasource);
	}

	@Override
	public Bitmap otherBitmap() {
		return decodeIcon(R.drawable.ico_itinerario);
	}
}
