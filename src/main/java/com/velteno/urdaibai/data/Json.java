/*
 * Turns a JSON response into a list of map markers. load reads the "results" or "geonames" array
 * and caps it at MAX_JSON_OBJECTS entries. For an itinerary display, each entry yields two POILine
 * points, one for the drawn line and one for navigation, and these feed a LineMarker and a
 * NavigationItinerarioMarker. For any other display, each entry goes to the process method for the
 * source type, and the resulting markers are sorted with ComparadorPOIS. Titles pass through
 * unescapeHTML, which replaces the entities listed in the static htmlEntities table. A
 * JSONException stops the loop, and the markers built up to that point are returned.
 */
package com.velteno.urdaibai.data;

import android.util.Log;

import com.velteno.urdaibai.marker.CanalMarker;
import com.velteno.urdaibai.marker.CulturaMarker;
import com.velteno.urdaibai.marker.DescansoMarker;
import com.velteno.urdaibai.marker.GeologiaMarker;
import com.velteno.urdaibai.marker.HumedalMarker;
import com.velteno.urdaibai.marker.LineMarker;
import com.velteno.urdaibai.marker.Marker;
import com.velteno.urdaibai.marker.NavigationItinerarioMarker;
import com.velteno.urdaibai.marker.NavigationMarker;
import com.velteno.urdaibai.marker.NucleosMarker;
import com.velteno.urdaibai.marker.OrografiaMarker;
import com.velteno.urdaibai.marker.POILine;
import com.velteno.urdaibai.marker.POIMarker;
import com.velteno.urdaibai.marker.PanelMarker;
import com.velteno.urdaibai.marker.VegetacionMarker;
import com.velteno.urdaibai.utils.ComparadorPOIS;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Json extends DataHandler {
    /**
     * Upper bound on entries read from one response; an array of 1500 entries yields at most the
     * first 1000.
     */
    public static final int MAX_JSON_OBJECTS = 1000;

    /**
     * Hash map to perform HTML entities lookups
     */
    private static HashMap<String, String> htmlEntities;

    static {
        // Keys are the full entity text, '&' and ';' included, because unescapeHTML looks up
        // exactly the span from '&' to the next ';'. The table is filled once when the class
        // loads, is shared by all instances, and is only read afterwards.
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
        // A non-breaking space entity is mapped to an ordinary space.
        htmlEntities.put("&nbsp;", " ");
        htmlEntities.put("&copy;", "\u00a9");
        htmlEntities.put("&reg;", "\u00ae");
        htmlEntities.put("&euro;", "\u20ac");
    }


    @Override
    public List<Marker> load(JSONObject root, DataSource datasource) {

        JSONArray dataArray = null;
        List<Marker> markers = new ArrayList<Marker>();

        // These two lists keep the itinerary points in array order, separate from markers, so the
        // line and navigation markers get only their own kind of point.
        ArrayList<Marker> v_marker = new ArrayList<Marker>();
        ArrayList<POILine> v_marker_Nav = new ArrayList<POILine>();

        // Coordinates of the previous IDEA entry; a latitude of 0 is taken to mean that no
        // previous entry exists yet.
        double oldlat = 0;
        double oldlng = 0;

        try {
            // "results" is checked first, so when both keys exist "geonames" is ignored; with
            // neither key the empty list is returned.
            if (root.has("results")) {
                dataArray = root.getJSONArray("results");
            } else if (root.has("geonames")) {
                dataArray = root.getJSONArray("geonames");
            }
            if (dataArray == null) {
                return markers;
            }
            Log.i("Mixare", "processing " + datasource.getType()
                    + " JSON Data Array");

            // For example, an array of 3 entries gives top = 3, and one of 1500 gives top = 1000.
            final int top = Math.min(MAX_JSON_OBJECTS, dataArray.length());

            if (datasource.getDisplay() == DataSource.DISPLAY.ITINERARIO_MARKER) {
                for (int i = 0; i < top; i++) {
                    JSONObject jo = dataArray.getJSONObject(i);

                    String link = null;
                    int muestraDist = 0;
                    String etiqueta = null;

                    // The link is chosen in priority order: webpage, then video, then sound, each
                    // only when has_detail_page is non-zero. getString throws JSONException on an
                    // absent key, so a non-zero has_detail_page without a "webpage" key ends the
                    // whole load.
                    if ((jo.has("has_detail_page")) && (jo.getInt("has_detail_page") != 0) && (jo.getString("webpage").length() > 0)) {
                        link = "webpage:" + jo.getString("webpage");
                    } else if ((jo.has("has_detail_page")) && (jo.getInt("has_detail_page") != 0) && (jo.getString("video").length() > 0)) {
                        link = "video:" + jo.getString("video");
                    } else if ((jo.has("has_detail_page")) && (jo.getInt("has_detail_page") != 0) && (jo.getString("sound").length() > 0)) {
                        link = "audio:" + jo.getString("sound");
                    }

                    // muestraDist stays 0 when the key is absent or its value is 0.
                    if ((jo.has("muestradist")) && jo.getInt("muestradist") != 0)
                        muestraDist = jo.getInt("muestradist");

                    // etiqueta stays null when the key is absent or holds an empty string.
                    if ((jo.has("etiqueta")) && !jo.getString("etiqueta").equals(""))
                        etiqueta = jo.getString("etiqueta");

                    // Both points share position, link and id. The map point gets the suffix
                    // "NavMap", muestraDist and the flag true; the navigation point gets "Nav",
                    // distance 0 and false. A title "Mundaka" gives "MundakaNavMap" and
                    // "MundakaNav". A missing id or dobleSentido throws JSONException.
                    Marker ma = new POILine(unescapeHTML(jo.getString("title"), 0) + "NavMap", jo.getDouble("lat"), jo.getDouble("lng"), jo.getDouble("elevation"), link, datasource, muestraDist, etiqueta, jo.getInt("id"), true, jo.getInt("dobleSentido"));
                    POILine ma_Nav = new POILine(unescapeHTML(jo.getString("title"), 0) + "Nav", jo.getDouble("lat"), jo.getDouble("lng"), jo.getDouble("elevation"), link, datasource, 0, etiqueta, jo.getInt("id"), false, jo.getInt("dobleSentido"));
                    if (ma != null) {
                        markers.add(ma);
                        markers.add(ma_Nav);

                        // The points are kept in array order, so the line and the navigation route
                        // follow the sequence in which the server listed them.
                        v_marker.add(ma);
                        v_marker_Nav.add(ma_Nav);
                    }
                }

                // Fallback line colour, used when the root object carries no "color" entry.
                String strColor = "#ED3F3F";

                if (root.has("color"))
                    strColor = root.getString("color");

                // The line and navigation markers are added after every point, so the itinerary
                // list ends with them. This branch is never sorted, so the order stays as built.
                Marker l = new LineMarker(v_marker, strColor);
                markers.add(l);

                Marker nav = new NavigationItinerarioMarker(v_marker_Nav);
                markers.add(nav);

            } else {
                for (int i = 0; i < top; i++) {
                    JSONObject jo = dataArray.getJSONObject(i);
                    Marker ma = null;

                    // The source type picks how an entry is read; any type without its own case
                    // goes to processMixareJSONObject.
                    switch (datasource.getType()) {
                        case WIKIPEDIA:
                            ma = processWikipediaJSONObject(jo, datasource);
                            break;
                        case TWITTER:
                            ma = processTwitterJSONObject(jo, datasource);
                            break;
                        case IDEA:
                            double lat = jo.getDouble("lat");
                            double lng = jo.getDouble("lng");
                            // The first IDEA entry only seeds oldlat and oldlng and produces no
                            // marker. An entry at latitude exactly 0 also leaves oldlat at 0, so
                            // the next entry is treated the same way.
                            if (oldlat == 0) {
                                oldlat = lat;
                                oldlng = lng;
                                continue;
                            }
                            // Each later entry is paired with the one before it; oldlat and oldlng
                            // are then advanced for the next round.
                            ma = processIdeaJSONObject(jo, datasource, lat, lng, oldlat, oldlng);
                            oldlat = lat;
                            oldlng = lng;

                            break;
                        default:
                            ma = processMixareJSONObject(jo, datasource);
                            break;
                    }
                    // A process method returns null when required fields are missing, and such
                    // entries are skipped.
                    if (ma != null) {
                        markers.add(ma);
                    }
                }

                //Ordenamos los lugares de interés
                Collections.sort(markers, new ComparadorPOIS());

            }
        } catch (JSONException e) {
            // Catching here means a JSONException ends the loop without a sort in the
            // non-itinerary branch, so the partial list comes back in array order.
            e.printStackTrace();
        }

        return markers;
    }

    /**
     * Reads the coordinates of a Twitter JSON object; no marker is created.
     *
     * @param jo    the json object
     * @param ds    the datasource
     * @return always null
     * @throws NumberFormatException when a coordinate is not a number
     * @throws JSONException when a required node is missing
     */
    public Marker processTwitterJSONObject(JSONObject jo, DataSource ds)
            throws NumberFormatException, JSONException {
        Marker ma = null;

        // Only entries that carry a "geo" key are considered at all.
        if (jo.has("geo")) {

            Double latitude = null;
            Double longitude = null;

            // A non-null "geo" is read as a coordinates array holding latitude at index 0 and
            // longitude at index 1.
            if (!jo.isNull("geo")) {	// use Geolocation
                JSONArray coordinates = jo.getJSONObject("geo")
                        .getJSONArray("coordinates");

                latitude = Double.parseDouble(coordinates.getString(0));
                longitude = Double.parseDouble(coordinates.getString(1));
            } else if (jo.has("location")) {    // use Location (not accurate)

                // \D* skips leading non-digits, then two runs of digits and dots are captured
                // around a comma. For example, "UT: 43.41, 2.69" gives latitude 43.41 and
                // longitude 2.69.
                Pattern pattern = Pattern
                        .compile("\\D*([0-9.]+),\\s?([0-9.]+)");
                Matcher m = pattern.matcher(jo.getString("location"));

                if (m.find()) {
                    latitude = Double.parseDouble(m.group(1));
                    longitude = Double.parseDouble(m.group(2));
                }
            }

            if (latitude != null) {
                Log.v("Mixare", "processing Twitter JSON object");

                String name = jo.getString("from_user");
                String url = "http://twitter.com/" + name;
            }
        }

        return ma;
    }

    /**
     * Processes a JSON object of type "Mixare". The marker class depends on
     * the display of the datasource; the link is taken from the "webpage",
     * "video" or "sound" entry when "has_detail_page" is set.
     *
     * @param jo    the json object
     * @param ds    the datasource
     * @return a marker for the datasource's display or null, if title,
     * coordinates or elevation are missing in the json object
     * @throws JSONException when getString is called and the specified node is missing
     */
    public Marker processMixareJSONObject(JSONObject jo, DataSource ds) throws JSONException {
        Marker ma = null;

        // All four keys must be present; otherwise no getter runs and null is returned.
        if (jo.has("title") && jo.has("lat") && jo.has("lng") && jo.has("elevation")) {
            Log.v("Mixare", "processing Mixare JSON object");

            String strLink = null;

            // Same link priority as in the itinerary branch of load: webpage, then video, then
            // sound, each only when has_detail_page is non-zero.
            if ((jo.has("has_detail_page")) && (jo.getInt("has_detail_page") != 0) && (jo.getString("webpage").length() > 0)) {
                strLink = "webpage:" + jo.getString("webpage");
            } else if ((jo.has("has_detail_page")) && (jo.getInt("has_detail_page") != 0) && (jo.getString("video").length() > 0)) {
                strLink = "video:" + jo.getString("video");
            } else if ((jo.has("has_detail_page")) && (jo.getInt("has_detail_page") != 0) && (jo.getString("sound").length() > 0)) {
                strLink = "audio:" + jo.getString("sound");
            }

            // The display of the data source picks one of nine marker classes, each built from the
            // same six arguments. Any other display falls through to NavigationMarker.
            if (ds.getDisplay() == DataSource.DISPLAY.CANAL_MARKER) {
                ma = new CanalMarker(
                        unescapeHTML(jo.getString("title"), 0),
                        jo.getDouble("lat"),
                        jo.getDouble("lng"),
                        jo.getDouble("elevation"),
                        strLink,
                        ds
                );
            } else if (ds.getDisplay() == DataSource.DISPLAY.CULTURA_MARKER) {
                ma = new CulturaMarker(
                        unescapeHTML(jo.getString("title"), 0),
                        jo.getDouble("lat"),
                        jo.getDouble("lng"),
                        jo.getDouble("elevation"),
                        strLink,
                        ds
                );
            } else if (ds.getDisplay() == DataSource.DISPLAY.HUMEDAL_MARKER) {
                ma = new HumedalMarker(
                        unescapeHTML(jo.getString("title"), 0),
                        jo.getDouble("lat"),
                        jo.getDouble("lng"),
                        jo.getDouble("elevation"),
                        strLink,
                        ds
                );
            } else if (ds.getDisplay() == DataSource.DISPLAY.GEOLOGIA_MARKER) {
                ma = new GeologiaMarker(
                        unescapeHTML(jo.getString("title"), 0),
                        jo.getDouble("lat"),
                        jo.getDouble("lng"),
                        jo.getDouble("elevation"),
                        strLink,
                        ds
                );
            } else if (ds.getDisplay() == DataSource.DISPLAY.NUCLEO_MARKER) {
                ma = new NucleosMarker(
                        unescapeHTML(jo.getString("title"), 0),
                        jo.getDouble("lat"),
                        jo.getDouble("lng"),
                        jo.getDouble("elevation"),
                        strLink,
                        ds
                );
            } else if (ds.getDisplay() == DataSource.DISPLAY.DESCANSO_MARKER) {
                ma = new DescansoMarker(
                        unescapeHTML(jo.getString("title"), 0),
                        jo.getDouble("lat"),
                        jo.getDouble("lng"),
                        jo.getDouble("elevation"),
                        strLink,
                        ds
                );
            } else if (ds.getDisplay() == DataSource.DISPLAY.OROGRAFIA_MARKER) {
                ma = new OrografiaMarker(
                        unescapeHTML(jo.getString("title"), 0),
                        jo.getDouble("lat"),
                        jo.getDouble("lng"),
                        jo.getDouble("elevation"),
                        strLink,
                        ds
                );
            } else if (ds.getDisplay() == DataSource.DISPLAY.PANEL_MARKER) {
                ma = new PanelMarker(
                        unescapeHTML(jo.getString("title"), 0),
                        jo.getDouble("lat"),
                        jo.getDouble("lng"),
                        jo.getDouble("elevation"),
                        strLink,
                        ds
                );
            } else if (ds.getDisplay() == DataSource.DISPLAY.VEGETACION_MARKER) {
                ma = new VegetacionMarker(
                        unescapeHTML(jo.getString("title"), 0),
                        jo.getDouble("lat"),
                        jo.getDouble("lng"),
                        jo.getDouble("elevation"),
                        strLink,
                        ds
                );
            } else {
                // Unlike the other branches, the elevation entry is required by the check above
                // but 0.0 is passed as the altitude.
                ma = new NavigationMarker(
                        unescapeHTML(jo.getString("title"), 0), // marker target ID
                        jo.getDouble("lat"), 					// latitude
                        jo.getDouble("lng"),					// longitude
                        0.0, 									// altitude
                        strLink, 								// link to open
                        ds										// data source
                );
            }
        }

        return ma;
    }

    /**
     * Processes a JSON object of type "Wikipedia", when clicked the URL in the
     * "wikipediaUrl" entry of the JSON object is called.
     *
     * @param jo    the json object
     * @param ds    the datasource
     * @return a {@link POIMarker} or null, if a required entry is missing
     * @throws JSONException when a required node is missing
     */
    public Marker processWikipediaJSONObject(JSONObject jo, DataSource ds)
            throws JSONException {
        Marker ma = null;

        // All five keys must be present; an entry without "wikipediaUrl" yields null even if its
        // position is complete.
        if (jo.has("title") && jo.has("lat") && jo.has("lng")
                && jo.has("elevation") && jo.has("wikipediaUrl")) {
            Log.v("Mixare", "processing Wikipedia JSON object");

            ma = new POIMarker(
                    unescapeHTML(jo.getString("title"), 0), 			// marker
                    // target ID
                    jo.getDouble("lat"), 					// latitude
                    jo.getDouble("lng"), 					// longitude
                    jo.getDouble("elevation"), 				// altitude
                    "http://" + jo.getString("wikipediaUrl"), 				// link
                    // URL
                    ds										// data source
            );
        }

        return ma;
    }

    /**
     * Processes a JSON-Object of the type "Ideanode"; no marker is created.
     *
     * @return always null
     * @throws JSONException never thrown here
     */
    public Marker processIdeaJSONObject(JSONObject jo, DataSource ds,
                                        double lat, double lng, double oldLat, double oldLng)
            throws JSONException {
        return null;
    }

    /**
     * Unescapes HTML code.
     *
     * @param source the text to unescape
     * @param start  the index to start searching for entities
     * @return the text with the known entities replaced
     */
    public String unescapeHTML(String source, int start) {
        // Replaces entities from left to right. An '&' whose text up to the next ';' is not a
        // known entity is skipped: in "a & b &amp; c" the span "& b &amp;" is not found, and the
        // scan goes on to "&amp;". It stops at the first '&' with no later ';'.
        int i, j;
        // start lets each recursive call skip the part already processed, so the method makes one
        // call per '&' it reaches.
        i = source.indexOf("&", start);

        if (i > -1) {
            // Because the character at i is '&', any ';' found here lies at a higher index, so the
            // j > i test below only asks whether a ';' exists.
            j = source.indexOf(";", i);
            if (j > i) {
                // For example, in "x &lt; y" the span is "&lt;", and this exact text is the key
                // looked up in htmlEntities.
                String entityToLookFor = source.substring(i, j + 1);
                String value = htmlEntities.get(entityToLookFor);

                if (value != null) {
                    // Scanning resumes at i+1, just after the start of the inserted text, so a
                    // replaced value is not expanded again: "&amp;lt;" becomes "&lt;" and stays
                    // that way.
                    return (unescapeHTML(new StringBuffer()
                            .append(source.substring(0, i))
                            .append(value)
                            .append(source.substring(j + 1))
                            .toString(), i + 1));
                }
                // For an unknown entity, only the '&' is passed over, so a known entity starting
                // inside the skipped span is still found.
                return unescapeHTML(source, i + 1);
            }
        }

        // A string with no '&' at or after start comes back unchanged.
        return source;
    }

}
