/*
 * Information-panel marker drawn the way Marker does by default. Each label decodes ico_panel
 * again from resources through IdeAR.dataView, so that view must be set first.
 */
package com.velteno.urdaibai.marker;

import android.graphics.Bitmap;

import com.velteno.urdaibai.R;
import com.velteno.urdaibai.data.DataSource;

/**
 * Information panel: the default label with the ico_panel icon.
 */
public class PanelMarker extends Marker {

	public PanelMarker(String name, double latitude, double longitude, double altitude, String URL,
			DataSource datasource) {
		super(name, latitude, longitude, altitude, URL, datasource);
	}

	@Override
	public Bitmap otherBitmap() {
		return decodeIcon(R.drawable.ico_panel);
	}
}
