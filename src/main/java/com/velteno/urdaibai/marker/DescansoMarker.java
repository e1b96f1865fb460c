/*
 * Rest-area marker that takes all placing, projecting and drawing from Marker. Its icon is decoded
 * again each time drawLabel builds a label, which needs IdeAR.dataView to be set.
 */
package com.velteno.urdaibai.marker;

import android.graphics.Bitmap;

import com.velteno.urdaibai.R;
import com.velteno.urdaibai.data.DataSource;

/**
 * Rest area: the default label with the ico_descanso icon.
 */
public class DescansoMarker extends Marker {

	public DescansoMarker(String name, double latitude, double longitude, double altitude, String URL,
			DataSource datasource) {
		super(name, latitude, longitude, altitude, URL, datasource);
	}

	@Override
	public Bitmap otherBitmap() {
		return decodeIcon(R.drawable.ico_descanso);
	}
}
