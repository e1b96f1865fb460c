/*
 * Loads one route from a JSON asset chosen by route number and language, and draws it as a 4 px
 * polyline. The constructor does all loading: procesaJsonItinerario reads the asset text and hands
 * the parsed root to load, which turns the "results" or "geonames" array into a sorted list of
 * point maps. draw only reads allMarkers, projecting each point with the Projection given at
 * construction. unescapeHTML replaces HTML entities using the static htmlEntities table. The touch
 * handler returns false so events pass on.
 */
package com.velteno.urdaibai;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Point;
import android.util.Log;
import android.view.MotionEvent;

import com.velteno.urdaibai.data.DataSource;
import com.velteno.urdaibai.utils.ComparadorOrden;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.Projection;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MyOverlayMap extends Overlay {
	private Projection projection;
	private Context mContext;
	private ArrayList<DataSource> allDataSources = new ArrayList<DataSource>();
	/**
	 * Each element is one route: a List of HashMap points with "id", "lat", "lng", "altitude",
	 * "json" and "color" keys.
	 */
	private ArrayList allMarkers = new ArrayList();
	private ArrayList allMarkersTte = new ArrayList();
	private int colores[];
	private String sColor1 = R.string.color_itinerario_0 + "";
	private String[] barvy = {R.string.color_itinerario_0+"",R.string.color_itinerario_1+"",R.string.color_itinerario_2+"",R.string.color_itinerario_3+"",R.string.color_itinerario_4+"",R.string.color_itinerario_5+"",R.string.color_itinerario_6+"",R.string.color_itinerario_7+"",R.string.color_itinerario_8+""};

	public MyOverlayMap(Projection projection, Context context,int nItinerario) {
		this.projection = projection;
		this.mContext = context;
		// The asset name combines the route index plus one with the lower-cased language string:
		// index 0 with idioma "ES" gives "itinerario1-es.json".
		String s = "itinerario"+(nItinerario+1)+"-"+this.mContext.getResources().getString(R.string.idioma).toLowerCase()+".json";
		allDataSources.add(new DataSource("Arratzu - Forua", s , "0", "6", "true"));
		for (int j=0; j < allDataSources.size(); j++) {		
			// Null if the asset could not be read or parsed, empty without its array. draw needs
			// every entry to be non-null and non-empty, so such a route is left out.
			List markers = procesaJsonItinerario(allDataSources.get(j));	
			if (markers != null && !markers.isEmpty())
				allMarkers.add(markers); 
		}

	}

	/**
	 * This constructor leaves projection and mContext null; allMarkers stays empty, so draw paints
	 * nothing.
	 */
	public MyOverlayMap() {
		super();
	}

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		super.draw(canvas, mapView, shadow);

		for (int j=0; j < allMarkers.size(); j++) {
			List markers = (List)allMarkers.get(j);
			Paint mPaint = new Paint();
			// load gives every point of a route the same colour string, so the first point stands
			// for the whole route.
			int c = Color.parseColor(((String) ((HashMap) markers.get(0)).get("color")));
			mPaint.setColor(c);
			mPaint.setStyle(Style.STROKE);
			mPaint.setStrokeWidth(4);
			Path path1 = new Path();

			for (int i = 0; i < markers.size(); i++) {
				HashMap marker = (HashMap) markers.get(i);
				// Stored lat/lng doubles are turned back into text, parsed, and scaled to integer
				// microdegrees, as in: 43.3125 becomes 43312500.
				GeoPoint gP1 = new GeoPoint(
						(int) (Double.parseDouble(marker.get("lat") + "") * 1000000),
						(int) (Double.parseDouble(marker.get("lng") + "") * 1000000));
				Point p1 = new Point();
				projection.toPixels(gP1, p1);
				if (i == 0 )
					path1.moveTo(p1.x, p1.y);
				else
					path1.lineTo(p1.x, p1.y);
			}
			canvas.drawPath(path1, mPaint);
		}
	}

	/**
	 * obtener el itinerario de los datos json
	 * @param datasource
	 * @return
	 */
	public List procesaJsonItinerario (DataSource datasource) {
		// Stays null if opening, reading or parsing throws; the constructor then skips this route.
		List markers = null;
		try {
			InputStream in = this.mContext.getAssets().open(datasource.getUrl());
			// The asset is decoded as ISO-8859-1 with an 8-char buffer, and each line gets its
			// "\n" back so the full text reaches JSONObject.
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(
							in, "iso-8859-1"),
							8); 
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			in.close();
			String result = sb.toString();
			Log.v("Mixare","try to load JSON data");
			/* parse to a JSON object */
			JSONObject root = new JSONObject(result);
			Log.d("Mixare","loading JSON data");

			markers = load(root, datasource);
		} catch (Exception ex) {
			Log.d("Mixare","Error loading JSON data");
		}
		return markers;
	}
	/**
	 * parseo json a tabla hash
	 * @param root
	 * @param dataSource
	 * @return
	 */
    public List load(JSONObject root,DataSource dataSource) {
        // Stays null if the root has neither key; load then returns an empty list.
        JSONArray dataArray = null;		
        List markers = new ArrayList();

       try{
           // "results" wins over "geonames" when both are present.
           if(root.has("results")) {
               dataArray = root.getJSONArray("results");
           } else if (root.has("geonames")) {
                dataArray = root.getJSONArray("geonames");
           }

            if(dataArray != null) {
                Log.i("Mixare", "processing " + dataSource.getType() + " JSON Data Array");
                // An array of 1500 entries yields only the first 1000 points.
                int top = Math.min(MAX_JSON_OBJECTS, dataArray.length()); // max 1000

                // Used when the root has no "color" key; every point of the route stores this one
                // colour string.
                String strColor = "#ED3F3F"; //default color
                if(root.has("color")) {
                	strColor = root.getString("color");
                }
               
                for (int i = 0; i < top; i++) {
                   // Each entry needs "id", "lat", "lng" and "elevation". A missing or wrong-typed
                   // key throws JSONException and jumps to the catch, so the list keeps only the
                   // points read before it, and the sort is skipped.
                   JSONObject jo = dataArray.getJSONObject(i);
                   HashMap map = new HashMap();
                   // recuperar json info de marker

                	   map.put("id", jo.getInt("id"));
                	   map.put("lat", jo.getDouble("lat"));
                       map.put("lng", jo.getDouble("lng"));
                	   double dAltitud = jo.getDouble("elevation");
                       map.put("altitude", dAltitud);
                       map.put("json", dataSource.getUrl());
                       map.put("color", strColor);
                      markers.add(map);
                    }
            // The sort uses ComparadorOrden, so the drawing order follows that comparator rather
            // than the array order.
            Collections.sort(markers, new ComparadorOrden());
            }
       } catch (JSONException e) {            
                e.printStackTrace();
       }

        return markers;
    }

    /**
     * Replace HTML entities from a string
     *
     * @param source source string
     * @param start start position in source string to start replacing
     * @return string without HTML entities
     */
    public String unescapeHTML(String source, int start) {
        int i, j;
        // Handles one entity per call and then recurses from the next position. An "&" whose
        // entity is not in htmlEntities is skipped; it stops at the first "&" with no later ";".
        i = source.indexOf("&", start);
        if (i > -1) {
            j = source.indexOf(";", i);
            if (j > i) {
                String entityToLookFor = source.substring(i, j + 1);
                String value = htmlEntities.get(entityToLookFor);
                if (value != null) {
                    source = new StringBuffer().append(source.substring(0, i)).append(value).append(source.substring(j + 1)).toString();
                    // Resuming at i + 1 skips the inserted text, so "&amp;lt;" becomes "&lt;" and
                    // not "<".
                    return unescapeHTML(source, i + 1);
                }
                // For an unknown entity, the "&" is skipped and the scan goes on: "&foo; &lt;"
                // keeps "&foo;" and turns "&lt;" into "<".
                return unescapeHTML(source, i + 1);
            }
        }
        return source;
    }
	
	/**
	 * Caps the number of points load takes from one array.
	 */
	public static final int MAX_JSON_OBJECTS = 1000;
    /**
     * Keys are full entity texts, including the "&" and ";"; the shared table is filled once when
     * the class loads.
     */
    private static HashMap<String, String> htmlEntities;	
	static {
        htmlEntities = new HashMap<String, String>();
        htmlEntities.put("&lt;", "<");
        htmlEntities.put("&gt;", ">");
        htmlEntities.put("&amp;", "&");
        htmlEntities.put("&quot;", "\"");
        htmlEntities.put("&agrave;", "\u00c3\u0192\u00c6\u2019\u00c3\u201a\u00c2\u00a0");
        htmlEntities.put("&Agrave;", "\u00c3\u0192\u00c6\u2019\u00c3\u00a2\u00e2\u20ac\u0161\u00c2\u00ac");
        htmlEntities.put("&acirc;", "\u00c3\u0192\u00c6\u2019\u00c3\u201a\u00c2\u00a2");
        htmlEntities.put("&auml;", "\u00c3\u0192\u00c6\u2019\u00c3\u201a\u00c2\u00a4");
        htmlEntities.put("&Auml;", "\u00c3\u0192\u00c6\u2019\u00c3\u00a2\u00e2\u201a\u00ac\u00c5\u00be");
        htmlEntities.put("&Acirc;", "\u00c3\u0192\u00c6\u2019\u00c3\u00a2\u00e2\u201a\u00ac\u00c5\u00a1");
        htmlEntities.put("&aring;", "\u00c3\u0192\u00c6\u2019\u00c3\u201a\u00c2\u00a5");
        htmlEntities.put("&Aring;", "\u00c3\u0192\u00c6\u2019\u00c3\u00a2\u00e2\u201a\u00ac\u00c2\u00a6");
        htmlEntities.put("&aelig;", "\u00c3\u0192\u00c6\u2019\u00c3\u201a\u00c2\u00a6");
        htmlEntities.put("&AElig;", "\u00c3\u0192\u00c6\u2019\u00c3\u00a2\u00e2\u201a\u00ac\u00c2\u00a0");
        htmlEntities.put("&ccedil;", "\u00c3\u0192\u00c6\u2019\u00c3\u201a\u00c2\u00a7");
        htmlEntities.put("&Ccedil;", "\u00c3\u0192\u00c6\u2019\u00c3\u00a2\u00e2\u201a\u00ac\u00c2\u00a1");
        htmlEntities.put("&eacute;", "\u00c3\u0192\u00c6\u2019\u00c3\u201a\u00c2\u00a9");
        htmlEntities.put("&Eacute;", "\u00c3\u0192\u00c6\u2019\u00c3\u00a2\u00e2\u201a\u00ac\u00c2\u00b0");
        htmlEntities.put("&egrave;", "\u00c3\u0192\u00c6\u2019\u00c3\u201a\u00c2\u00a8");
        htmlEntities.put("&Egrave;", "\u00c3\u0192\u00c6\u2019\u00c3\u2039\u00e2\u20ac\u00a0");
        htmlEntities.put("&ecirc;", "\u00c3\u0192\u00c6\u2019\u00c3\u201a\u00c2\u00aa");
        htmlEntities.put("&Ecirc;", "\u00c3\u0192\u00c6\u2019\u00c3\u2026\u00c2\u00a0");
        htmlEntities.put("&euml;", "\u00c3\u0192\u00c6\u2019\u00c3\u201a\u00c2\u00ab");
        htmlEntities.put("&Euml;", "\u00c3\u0192\u00c6\u2019\u00c3\u00a2\u00e2\u201a\u00ac\u00c2\u00b9");
        htmlEntities.put("&iuml;", "\u00c3\u0192\u00c6\u2019\u00c3\u201a\u00c2\u00af");
        htmlEntities.put("&Iuml;", "\u00c3\u0192\u00c6\u2019\u00c3\u00af\u00c2\u00bf\u00c2\u00bd");
        htmlEntities.put("&ocirc;", "\u00c3\u0192\u00c6\u2019\u00c3\u201a\u00c2\u00b4");
        htmlEntities.put("&Ocirc;", "\u00c3\u0192\u00c6\u2019\u00c3\u00a2\u00e2\u201a\u00ac\u00ef\u00bf\u00bd");
        htmlEntities.put("&ouml;", "\u00c3\u0192\u00c6\u2019\u00c3\u201a\u00c2\u00b6");
        htmlEntities.put("&Ouml;", "\u00c3\u0192\u00c6\u2019\u00c3\u00a2\u00e2\u201a\u00ac\u00e2\u20ac\u0153");
        htmlEntities.put("&oslash;", "\u00c3\u0192\u00c6\u2019\u00c3\u201a\u00c2\u00b8");
        htmlEntities.put("&Oslash;", "\u00c3\u0192\u00c6\u2019\u00c3\u2039\u00c5\u201c");
        htmlEntities.put("&szlig;", "\u00c3\u0192\u00c6\u2019\u00c3\u2026\u00c2\u00b8");
        htmlEntities.put("&ugrave;", "\u00c3\u0192\u00c6\u2019\u00c3\u201a\u00c2\u00b9");
        htmlEntities.put("&Ugrave;", "\u00c3\u0192\u00c6\u2019\u00c3\u00a2\u00e2\u20ac\u017e\u00c2\u00a2");
        htmlEntities.put("&ucirc;", "\u00c3\u0192\u00c6\u2019\u00c3\u201a\u00c2\u00bb");
        htmlEntities.put("&Ucirc;", "\u00c3\u0192\u00c6\u2019\u00c3\u00a2\u00e2\u201a\u00ac\u00c2\u00ba");
        htmlEntities.put("&uuml;", "\u00c3\u0192\u00c6\u2019\u00c3\u201a\u00c2\u00bc");
        htmlEntities.put("&Uuml;", "\u00c3\u0192\u00c6\u2019\u00c3\u2026\u00e2\u20ac\u0153");
        htmlEntities.put("&nbsp;", " ");
        htmlEntities.put("&copy;", "\u00a9");
        htmlEntities.put("&reg;", "\u00ae");
        htmlEntities.put("&euro;", "\u20ac");
    }	
	 @Override
	    public boolean onTouchEvent(MotionEvent event, MapView mapView) {
	        if (event.getAction() == MotionEvent.ACTION_DOWN) {
	        	mapView.getProjection().fromPixels((int)event.getX(), (int)event.getY());
	        }                
	        // Returns false for every event, so the map and other overlays still receive it.
	        return false;
	    }	 

}
