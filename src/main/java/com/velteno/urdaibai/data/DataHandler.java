package com.velteno.urdaibai.data;

import com.velteno.urdaibai.marker.Marker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Holds the markers of the loaded data sources.
 */
public abstract class DataHandler {

	private List<Marker> markerList = new ArrayList<Marker>();

	/** Turns the JSON of one data source into its markers. */
	public abstract List<Marker> load(JSONObject root, DataSource datasource);

	public void addMarkers(List<Marker> markers) {
		markerList.addAll(markers);
	}

	public int getMarkerCount() {
		return markerList.size();
	}

	public Marker getMarker(int index) {
		return markerList.get(index);
	}

	/** The live list, not a copy. */
	public List<Marker> getMarkerList() {
		return markerList;
	}

	public void setMarkerList(List<Marker> markers) {
		markerList = markers;
	}
}
