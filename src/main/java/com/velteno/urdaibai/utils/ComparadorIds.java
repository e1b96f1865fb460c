/*
 * Sorts POILine objects in ascending getiOrden order; any other type throws ClassCastException.
 */
package com.velteno.urdaibai.utils;

import com.velteno.urdaibai.marker.POILine;

import java.util.Comparator;

public class ComparadorIds implements Comparator{

	public int compare(Object obj1, Object obj2) {
		int id1= ((POILine)obj1).getiOrden();
		int id2= ((POILine)obj2).getiOrden();
		return  id1 > id2 ? 1 : (id1 < id2 ? -1 : 0);
	}

}
