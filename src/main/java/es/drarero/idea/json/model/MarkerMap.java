/*
 * Groups three objects in one holder, each with a plain getter and setter: a Google Maps marker,
 * the imported Marker type and a Polyline.
 */
package es.drarero.idea.json.model;

import com.velteno.urdaibai.marker.Marker;
import com.google.android.gms.maps.model.Polyline;

public class MarkerMap {

    /**
     * This type is written out in full because the imported name Marker already refers to the
     * other class.
     */
    public com.google.android.gms.maps.model.Marker markerMap;
    public Marker marker;
    public Polyline polyline;

    public Polyline getPolyline() {
        return polyline;
    }

    public void setPolyline(Polyline polyline) {
        this.polyline = polyline;
    }

    public com.google.android.gms.maps.model.Marker getMarkerMap() {
        return markerMap;
    }

    public void setMarkerMap(com.google.android.gms.maps.model.Marker markerMap) {
        this.markerMap = markerMap;
    }

    public com.velteno.urdaibai.marker.Marker getMarker() {
        return marker;
    }

    public void setMarker(com.velteno.urdaibai.marker.Marker marker) {
        this.marker = marker;
    }
}
