/*
 * Orders markers by the display id of their data source, ascending. Markers from sources with the
 * same id compare as 0, so this gives a grouping by type and no order within a type.
 */
package com.velteno.urdaibai.utils;

import com.velteno.urdaibai.data.DataSource;
import com.velteno.urdaibai.marker.Marker;

import java.util.Comparator;

public class ComparadorTipo implements Comparator{

	public int compare(Object obj1, Object obj2) {
		DataSource  id1= ((Marker)obj1).getDatasource();
		DataSource  id2= ((Marker)obj2).getDatasource();
		return  id1.getDisplayId() > id2.getDisplayId() ? 1 : (id1.getDisplayId() < id2.getDisplayId() ? -1 : 0);
		
	}

}
