/*
 * Orders markers by ascending getDistance, so the nearest comes first; NaN distances compare as
 * equal to anything.
 */
package com.velteno.urdaibai.utils;

import com.velteno.urdaibai.marker.Marker;

import java.util.Comparator;

public class ComparadorPOIS implements Comparator{

	public int compare(Object obj1, Object obj2) {
		double  d1= ((Marker)obj1).getDistance();
		double  d2= ((Marker)obj2).getDistance();
		return  d1 > d2 ? 1 : (d1 < d2 ? -1 : 0);
		
	}

}
