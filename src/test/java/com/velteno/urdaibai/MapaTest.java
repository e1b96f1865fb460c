/*
 * Robolectric tests of the route-map screen and its GoogleMap. On opening, the map is hybrid,
 * shows parking, bus and train stop markers from the locale's JSON assets and draws one route
 * polyline in its file's colour, with the camera on the route's first point and the route distance
 * shown. RouteMapa lets a test supply route JSON through a static string instead of the asset. The
 * helpers open an activity or click a view and then drain the main looper, and assertRoute
 * compares the map with the route file. A MapView shadow whose getMap returns null checks that the
 * screen still opens and switches routes without a map.
 */
package com.velteno.urdaibai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Gallery;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.velteno.urdaibai.data.DataSource;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowViewGroup;

import java.io.InputStream;
import java.util.HashSet;
import java.util.Scanner;
import java.util.Set;

/** The route map: MapaActivity on the play-services stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MapaTest {

	/** Stands in for the route file: null leaves the route out (as an unreadable file does). */
	public static class RouteMapa extends MapaActivity {
		/**
		 * Static and read when the map loads routes, so each test opening RouteMapa sets it first.
		 */
		static String route;

		@Override
		public void procesaJsonItinerario(DataSource ds) {
			// Any data source other than a route goes through the activity's own handling.
			if (ds.getDisplay() != DataSource.DISPLAY.ITINERARIO_MARKER) {
				super.procesaJsonItinerario(ds);
			} else if (route != null) {
				try {
					// The route JSON goes through the inherited load; a parse failure becomes an
					// AssertionError that fails the test.
					load(new JSONObject(route), ds);
				} catch (Exception e) {
					throw new AssertionError(e);
				}
			}
		}
	}

	@Test
	@Config(qualifiers = "fr")
	public void opensHybridWithTheLanguagesStopsAndRoute1() throws Exception {
		MapaActivity a = open(MapaActivity.class);
		GoogleMap map = map(a);
		assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());
		Set<String> stops = new HashSet<String>();
		for (String f : new String[] { "aparcamiento", "paradabus", "paradatren" }) {
			JSONArray r = asset(f + "-fr.json").getJSONArray("results");
			for (int i = 0; i < r.length(); i++) {
				// Keys join the title and latitude so that stops sharing a name but not a place
				// stay distinct.
				stops.add(r.getJSONObject(i).getString("title") + " @" + r.getJSONObject(i).getDouble("lat"));
			}
		}
		Set<String> shown = new HashSet<String>();
		for (Marker m : map.getMarkers()) {
			shown.add(m.getTitle() + " @" + m.getPosition().latitude);
		}
		// The count guards against duplicates that the set comparison would hide. There is no
		// own-position marker, since no location is known.
		assertEquals(7, map.getMarkers().size());
		assertEquals(stops, shown);
		assertRoute(a, 1, "fr");
	}

	@Test
	public void aKnownPositionGetsMyMarker() {
		setLastKnown(43.32, -2.69);
		GoogleMap map = map(open(MapaActivity.class));
		// 8 = the 7 stops + the user's own marker, which comes first.
		assertEquals(8, map.getMarkers().size());
		Marker me = map.getMarkers().get(0);
		assertEquals("My location", me.getTitle());
		assertEquals(43.32, me.getPosition().latitude, 1e-9);
		assertEquals(-2.69, me.getPosition().longitude, 1e-9);
	}

	@Test
	public void withoutARouteTheMapStaysOnMyPositionOrTheFallback() {
		RouteMapa.route = null;
		GoogleMap map = map(open(RouteMapa.class));
		assertTrue(map.getPolylines().isEmpty());
		// With no location known, the camera rests on the fixed reserve point that the camera
		// screen also falls back to.
		assertAt(map.getCameraPosition().target, 43.3311, -2.6717);
		setLastKnown(43.30, -2.65);
		map = map(open(RouteMapa.class));
		assertAt(map.getCameraPosition().target, 43.30, -2.65);
	}

	@Test
	public void routePointsAreJoinedInIdOrderInTheDefaultRedWithoutAColour() {
		// Points are listed out of id order (3, 1, 2) and without a "color" key.
		RouteMapa.route = "{\"results\":[" + point(3, 43.33) + "," + point(1, 43.31) + "," + point(2, 43.32) + "]}";
		GoogleMap map = map(open(RouteMapa.class));
		assertEquals(1, map.getPolylines().size());
		Polyline line = map.getPolylines().get(0);
		assertEquals(Color.parseColor("#ED3F3F"), line.getColor());
		assertEquals(3, line.getPoints().size());
		for (int i = 0; i < 3; i++) {
			// After ordering by id the latitudes run 43.31, 43.32, 43.33.
			assertEquals(43.31 + 0.01 * i, line.getPoints().get(i).latitude, 1e-9);
		}
		// The camera goes to the first point by id, not the first one listed.
		assertAt(map.getCameraPosition().target, 43.31, -2.67);
	}

	@Test
	public void arrowsSwitchRouteAndTheButtonOpensItsSheet() throws Exception {
		MapaActivity a = open(MapaActivity.class);
		// Two steps right from route 1 lead to route 3, and one step left to route 2.
		click(a, R.id.right_arrow_imageview);
		click(a, R.id.right_arrow_imageview);
		assertRoute(a, 3, "en");
		click(a, R.id.left_arrow_imageview);
		assertRoute(a, 2, "en");
		a.findViewById(R.id.buttonmap).performClick();
		Intent next = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals(FichaActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2", next.getStringExtra("id"));
		// The button opens the current route's sheet and finishes the map.
		assertTrue(a.isFinishing());
		Activity ficha = Robolectric.buildActivity(FichaActivity.class, next).setup().get();
		assertEquals("Forua - Kortezubi", ((TextView) ficha.findViewById(R.id.name)).getText().toString());
	}

	@Test
	public void theArrowsStopAndTurnOffAtTheEndsOfTheGallery() throws Exception {
		MapaActivity a = open(MapaActivity.class);
		// On the first route the left arrow shows its disabled image and a click leaves the route
		// unchanged.
		assertArrow(a, R.id.left_arrow_imageview, R.drawable.anterior_desact);
		click(a, R.id.left_arrow_imageview);
		assertRoute(a, 1, "en");
		((Gallery) a.findViewById(R.id.gallery)).setSelection(8);
		ShadowLooper.idleMainLooper();
		assertRoute(a, 9, "en");
		assertArrow(a, R.id.right_arrow_imageview, R.drawable.siguiente_desact);
		click(a, R.id.right_arrow_imageview);
		assertRoute(a, 9, "en");
		click(a, R.id.left_arrow_imageview);
		assertArrow(a, R.id.left_arrow_imageview, R.drawable.anterior_act);
		assertArrow(a, R.id.right_arrow_imageview, R.drawable.siguiente_act);
		assertRoute(a, 8, "en");
	}

	/** Play services missing: the map view hands out no map. */
	@Implements(MapView.class)
	public static class ShadowMapViewWithoutServices extends ShadowViewGroup {
		@Implementation
		public GoogleMap getMap() {
			return null;
		}
	}

	@Test
	@Config(shadows = ShadowMapViewWithoutServices.class, instrumentedPackages = "com.google.android.gms.maps")
	public void withoutMapServicesTheScreenStillOpensAndSwitchesRoutes() {
		setLastKnown(43.32, -2.69);
		MapaActivity a = open(MapaActivity.class);
		click(a, R.id.right_arrow_imageview);
		// Route 2's distance string is distancia_itinerario_1, so the label follows the arrows
		// even without a map.
		assertEquals(a.getString(R.string.distancia_itinerario_1) + " Km", ((TextView) a.findViewById(R.id.textlist)).getText().toString());
		a.findViewById(R.id.buttonmap).performClick();
		assertEquals("2", Shadows.shadowOf(a).getNextStartedActivity().getStringExtra("id"));
	}

	// --- helpers

	private static <T extends Activity> T open(Class<T> type) {
		T a = Robolectric.buildActivity(type).setup().get();
		// Draining the looper lets work posted during setup run before the test reads the map.
		ShadowLooper.idleMainLooper();
		return a;
	}

	private static GoogleMap map(Activity a) {
		return ((MapView) a.findViewById(R.id.mapview)).getMap();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * This sends a simulated fix through the location manager, so an activity opened afterwards
	 * sees that position.
	 */
	private static void setLastKnown(double lat, double lng) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Shadows.shadowOf(lm).simulateLocation(l);
	}

	private static String point(int id, double lat) {
		// Builds one route point with a fixed longitude of -2.67 and title "P" followed by the id.
		return "{\"id\":" + id + ",\"title\":\"P" + id + "\",\"lat\":" + lat + ",\"lng\":-2.67,\"elevation\":5,\"dobleSentido\":0}";
	}

	private static JSONObject asset(String name) throws Exception {
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name)) {
			// Reads the whole asset as one string, one char per byte, before parsing it as JSON.
			return new JSONObject(new Scanner(in, "ISO-8859-1").useDelimiter("\\A").next());
		}
	}

	/** Route n shown alone: its file's colour and points, the camera on its first, its distance. */
	private static void assertRoute(MapaActivity a, int n, String lang) throws Exception {
		GoogleMap map = map(a);
		JSONObject file = asset("itinerario" + n + "-" + lang + ".json");
		JSONArray pts = file.getJSONArray("results");
		assertEquals(1, map.getPolylines().size());
		Polyline line = map.getPolylines().get(0);
		assertEquals(Color.parseColor(file.getString("color")), line.getColor());
		// Points are compared in file order, so the polyline must follow the file's listing.
		assertEquals(pts.length(), line.getPoints().size());
		for (int i = 0; i < pts.length(); i++) {
			assertAt(line.getPoints().get(i), pts.getJSONObject(i).getDouble("lat"), pts.getJSONObject(i).getDouble("lng"));
		}
		assertAt(map.getCameraPosition().target, pts.getJSONObject(0).getDouble("lat"), pts.getJSONObject(0).getDouble("lng"));
		// Distance strings count from 0: route n uses distancia_itinerario_(n-1), so route 1 uses
		// distancia_itinerario_0.
		String km = a.getString(a.getResources().getIdentifier("distancia_itinerario_" + (n - 1), "string", a.getPackageName())) + " Km";
		assertEquals(km, ((TextView) a.findViewById(R.id.textlist)).getText().toString());
	}

	private static void assertAt(LatLng p, double lat, double lng) {
		assertEquals(lat, p.latitude, 1e-9);
		assertEquals(lng, p.longitude, 1e-9);
	}

	private static void assertArrow(Activity a, int id, int drawable) {
		ImageView v = (ImageView) a.findViewById(id);
		// The shadow records which drawable resource the image was created from.
		assertEquals(drawable, Shadows.shadowOf(v.getDrawable()).getCreatedFromResId());
	}
}
