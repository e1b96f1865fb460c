/*
 * Geology marker that keeps Marker's circle, label and projection. Its icon is decoded from
 * resources on every label drawing, through IdeAR.dataView's context, which must already exist.
 */
package com.velteno.urdaibai.marker;

import android.graphics.Bitmap;

import com.velteno.urdaibai.R;
import com.velteno.urdaibai.data.DataSource;

/**
 * Geology point: the default label with the ico_geologia icon.
 */
public class GeologiaMarker extends Marker {

	public GeologiaMarker(String name, double latitude, double longitude, double altitude, String URL,
			DataSource datasource) {
		super(name, latitude, longitude, altitude, URL, datasource);
	}

	@Override
	public Bitmap otherBitmap() {
		return decodeIcon(R.drawable.ico_geologia);
	}
}
