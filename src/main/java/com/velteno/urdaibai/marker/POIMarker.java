/*
 * Marker for Wikipedia articles that keeps Marker's default drawing. The icon is decoded anew on
 * each label drawing through IdeAR.dataView's resources, which must already be available.
 */
package com.velteno.urdaibai.marker;

import android.graphics.Bitmap;

import com.velteno.urdaibai.R;
import com.velteno.urdaibai.data.DataSource;

/**
 * Wikipedia article: the default label with the wikipedia icon.
 */
public class POIMarker extends Marker {

	public POIMarker(String name, double latitude, double longitude, double altitude, String URL,
			DataSource datasource) {
		super(name, latitude, longitude, altitude, URL, datasource);
	}

	@Override
	public Bitmap otherBitmap() {
		return decodeIcon(R.drawable.wikipedia);
	}
}
