/*
 * Orders POI details by their data source display id, then by name within the same id.
 */
package com.velteno.urdaibai.utils;

import com.velteno.urdaibai.list.PoisDetails;

import java.text.Collator;
import java.util.Comparator;

public class ComparadorPOISDetails implements Comparator{

	public int compare(Object obj1, Object obj2) {
		int id1= ((PoisDetails)obj1).getDatasource().getDisplayId();
		int id2= ((PoisDetails)obj2).getDatasource().getDisplayId();
		int ret = id1 > id2 ? 1 : (id1 < id2 ? -1 : 0);
		if (ret==0){
			String name1 = ((PoisDetails)obj1).getName();
			String name2 = ((PoisDetails)obj2).getName();
			// The collator uses the default locale, and PRIMARY strength ignores case and accent
			// differences, so "Haya" and "haya" compare as 0.
			Collator usCollator = Collator.getInstance();
			usCollator.setStrength(Collator.PRIMARY); // Set to PRIMARY for case insensitive Compare
			return usCollator.compare(name1, name2); 
		}
		return ret;
	}

}
