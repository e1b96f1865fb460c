package com.velteno.urdaibai.marker;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.velteno.urdaibai.gui.PaintScreen;

import java.util.ArrayList;

/**
 * The line of a route, joining its points in order. It stands at the first point and takes its
 * data source.
 */
public class LineMarker extends Marker {
	private ArrayList<Marker> markers;
	private String colour;

	/** colour as Color.parseColor reads it, e.g. "#ED3F3F". */
	public LineMarker(ArrayList<Marker> markers, String colour) {
		super(markers.get(0).getTitle() + "Line", markers.get(0).getLatitude(), markers.get(0).getLongitude(), 0,
				null, markers.get(0).getDatasource());
		this.markers = markers;
		this.colour = colour;
	}

	public ArrayList<Marker> getMarkers() {
		return markers;
	}

	/** The line's colour as text, e.g. "#ED3F3F". */
	public String getColor() {
		return colour;
	}

	/** Joins each two consecutive points that are both on the screen. */
	@Override
	public void draw(PaintScreen dw) {
		dw.setColor(Color.parseColor(colour));
		dw.setFill(false);
		dw.setStrokeWidth(dw.getHeight() / 100f);
		for (int i = 1; i < markers.size(); i++) {
			Marker from = markers.get(i - 1);
			Marker to = markers.get(i);
			if (from.isVisible && to.isVisible)
				dw.paintLine(from.cMarker.x, from.cMarker.y, to.cMarker.x, to.cMarker.y);
		}
	}

	/** A line has no icon. */
	@Override
	public Bitmap otherBitmap() {
		return null;
	}
}
