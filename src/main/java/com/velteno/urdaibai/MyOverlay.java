/*
 * Draws one polyline on the map in one of two modes, chosen by which constructor ran. One mode
 * takes a LineMarker's points with a colour string and an 8 px stroke. The other takes a list of
 * HashMap points with "lat", "lng" and "color" keys and a 4 px stroke. Points are projected with
 * the Projection given at construction, not the MapView's. The no-argument constructor leaves
 * line, markers and color all null.
 */
package com.velteno.urdaibai;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Point;

import com.velteno.urdaibai.marker.LineMarker;
import com.velteno.urdaibai.marker.Marker;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.Projection;

import java.util.HashMap;
import java.util.List;

class MyOverlay extends Overlay {
   private Projection projection;
   private LineMarker line;
   /**
    * A null value selects the LineMarker mode in draw; otherwise the list holds raw HashMap
    * points.
    */
   private List markers;
   private String color;
   public MyOverlay(LineMarker line, Projection projection,String strColor) {
      this.line = line;
      this.projection = projection;
      this.color = strColor;
      this.markers = null;
   }
   
   public MyOverlay() {
      super();
   }
   
   public MyOverlay(List markers, Projection projection) {
	      this.projection = projection;
	      this.markers = markers;
	}
   
   
   public void draw(Canvas canvas, MapView mapView, boolean shadow) {
      super.draw(canvas, mapView, shadow);
      Paint mPaint = new Paint();
      if (markers==null) {
    	  // color must be a string that Color.parseColor accepts, such as "#RRGGBB"; any other
    	  // value makes it throw.
    	  int c = Color.parseColor(color);
    	  mPaint.setColor(c);
          mPaint.setStyle(Style.STROKE);
          mPaint.setStrokeWidth(8);
          Path path1 = new Path();
          for (int i = 0; i < line.getMarkers().size(); i++) {
        	 Marker marker = line.getMarkers().get(i);
             // Degrees are scaled to microdegrees and truncated to int for GeoPoint: 43.3125
             // becomes 43312500.
             GeoPoint gP1 = new GeoPoint((int)(marker.getLatitude()*1000000),(int)(marker.getLongitude()*1000000));
             Point p1 = new Point(); 
             projection.toPixels(gP1, p1);
             // The first point starts the path and each later point extends it with a straight
             // segment.
             if (i==0) 
            	 path1.moveTo(p1.x, p1.y);
             else
            	 path1.lineTo(p1.x, p1.y);
          }
          canvas.drawPath(path1, mPaint);
      } else {
    	  // The colour comes from the first point only, so this mode needs a non-empty list.
    	  int c = Color.parseColor(((String) ((HashMap) markers.get(0)).get("color")));
    	  mPaint.setColor(c);
          mPaint.setStyle(Style.STROKE);
          mPaint.setStrokeWidth(4);
          Path path1 = new Path();
          for (int i = 0; i < markers.size(); i++) {
        	 HashMap marker = (HashMap)markers.get(i);
             GeoPoint gP1 = new GeoPoint((int)(Double.parseDouble(marker.get("lat")+"")*1000000),(int)(Double.parseDouble(marker.get("lng")+"")*1000000));
             Point p1 = new Point(); 
             projection.toPixels(gP1, p1);
             if (i==0) 
            	 path1.moveTo(p1.x, p1.y);
             else 
            	 path1.lineTo(p1.x, p1.y);
             // The path is drawn after each point is added, so each step paints the whole path
             // built so far.
             canvas.drawPath(path1, mPaint);
          }
      }
       
  }  
}
