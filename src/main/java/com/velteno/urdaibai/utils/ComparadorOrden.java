/*
 * Sorts HashMaps in ascending numeric order of their "id" value, parsed from its string form; a
 * missing id parses "null" and throws NumberFormatException.
 */
package com.velteno.urdaibai.utils;

import java.util.Comparator;
import java.util.HashMap;

public class ComparadorOrden implements Comparator{

	public int compare(Object obj1, Object obj2) {
		int id1= Integer.parseInt(((HashMap)obj1).get("id")+"");
		int id2= Integer.parseInt(((HashMap)obj2).get("id")+"");
		return  id1 > id2 ? 1 : (id1 < id2 ? -1 : 0);
	}

}
