/*
 * Converts GeoPoint microdegrees to float degrees, so 43300000 becomes 43.3, and finds the map
 * area shown on a canvas.
 */
package com.velteno.urdaibai.utils;

import android.graphics.Canvas;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.Projection;

public class MapUtils {

	
	public static float longitude(GeoPoint geoPoint){
		return (float) (geoPoint.getLongitudeE6() / 1E6);
	}
	public static float latitude(GeoPoint geoPoint){
		return  (float) (geoPoint.getLatitudeE6() / 1E6);
	}
	
	/**
	 * Returns the top-left and bottom-right corners; width-1 and height-1 are the last pixel
	 * indexes.
	 */
	public static GeoPoint[] getCornerCoordinates(Projection projection, Canvas canvas) {
	    GeoPoint[] geoPoint = {
	        projection.fromPixels(0, 0),
	        projection.fromPixels(
	                canvas.getWidth() - 1,
	                canvas.getHeight() - 1
	            )
	    };
	    return geoPoint;
}
}
