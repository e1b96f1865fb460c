/*
 * Robolectric tests that go from route 1's sheet into the camera view with a fixed GPS fix and a
 * chosen radius, then open the list or the map from the Settings panel and check what they show
 * and how taps behave. Each activity is built from the intent its predecessor started, so the
 * steps run in order: sheet, camera, settings, then list or map. Row texts, icons, dialogs, toasts
 * and drawn shapes are read back through Robolectric shadows and a Canvas that records calls.
 */
package com.velteno.urdaibai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static java.util.Arrays.asList;
import static java.util.Collections.singleton;

import android.app.Activity;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * From the camera's Settings panel, the list of the active points (links, search) and
 * the map (position, radius, points, route line, taps, its list).
 */
@RunWith(RobolectricTestRunner.class)
public class CameraListTest {

	/**
	 * The user's fix for every test. The expected lists depend on the distances from this point to
	 * the route's points.
	 */
	private static final double LAT = 43.315, LNG = -2.673;
	private final Context app = RuntimeEnvironment.getApplication();

	/** Route 1's sheet, its camera button, a fix at the route's start; radius in tenths of km. */
	private IdeAR camera(int radius) throws Exception {
		// The route id is passed as the string "1", not as an int extra.
		Activity ficha = Robolectric.buildActivity(FichaActivity.class,
				new Intent(app, FichaActivity.class).putExtra("id", "1")).setup().get();
		// Clicking the view that shows btn_text_ra starts the camera activity, which next() then
		// builds.
		Views.withText(ficha.getWindow().getDecorView(), ficha.getString(R.string.btn_text_ra)).performClick();
		IdeAR ide = (IdeAR) next(ficha);
		Location fix = new Location("gps");
		fix.setLatitude(LAT);
		fix.setLongitude(LNG);
		// The fix has no altitude, so Marker.update puts the user at each marker's own height.
		ide.onLocationChanged(fix);
		((SeekBar) ide.findViewById(R.id.sbrZoom)).setProgress(radius);
		View root = ide.getWindow().getDecorView();
		// The view is measured, laid out and drawn once in landscape at 800 by 480. Markers are
		// marked active only while drawing, and both the list and the map read those active
		// points.
		root.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 800, 480);
		root.draw(new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888)));
		return ide;
	}

	/** The camera's Settings panel, then one of its buttons. */
	private <T extends Activity> ActivityController<T> settings(int radius, int buttonId) throws Exception {
		IdeAR ide = camera(radius);
		// Settings is started from the camera, so its activity is built from the camera's last
		// started intent.
		ide.findViewById(R.id.imgbtnSettings).performClick();
		Activity settings = next(ide);
		settings.findViewById(buttonId).performClick();
		return started(settings);
	}

	private Activity fromSettings(int radius, int buttonId) throws Exception {
		return settings(radius, buttonId).get();
	}

	private static Activity next(Activity from) throws Exception {
		return started(from).get();
	}

	/** Builds the activity that from started last. */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> ActivityController<T> started(Activity from) throws Exception {
		// Robolectric removes the intent from the queue when it is read, so later assertNull
		// checks only see activities started after this one.
		Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
		return (ActivityController<T>) start(intent);
	}

	private static ActivityController<? extends Activity> start(Intent intent) throws Exception {
		// The class comes from the intent's component name, so one helper can build any activity
		// the app starts.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** The rows of a list: title rows as "[group] text", link mark as " *". */
	private static List<String> rows(MixListView list) {
		ListView lv = list.getListView();
		List<String> rows = new ArrayList<String>();
		// Counting starts past the header views, so a search notice is never read as a point row.
		for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			TextView group = (TextView) row.findViewById(R.id.list_titulo);
			// Group-title rows use the _titulo ids and plain rows use list_text, so checking for
			// list_titulo tells which set to read.
			TextView text = (TextView) row.findViewById(group != null ? R.id.list_text_titulo : R.id.list_text);
			ImageView link = (ImageView) row.findViewById(group != null ? R.id.elements_enlace_titulo : R.id.elements_enlace);
			// For example, a church row that starts its group and has a link reads "[Cultural
			// heritage] Santa Maria church *".
			rows.add((group != null ? "[" + group.getText() + "] " : "") + text.getText() + (link.getDrawable() != null ? " *" : ""));
		}
		return rows;
	}

	/** The resource the group row's icon was decoded from. */
	private static int iconOf(View row) {
		// Robolectric's bitmap shadow records the resource the bitmap was decoded from, so the
		// icon can be compared with an R.drawable id.
		Bitmap b = ((BitmapDrawable) ((ImageView) row.findViewById(R.id.elements_icon_titulo)).getDrawable()).getBitmap();
		return Shadows.shadowOf(b).getCreatedFromResId();
	}

	private static void tap(MixListView list, int position) {
		ListView lv = list.getListView();
		// A fresh row view is built for the click, and the position is also used as the row id.
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
		// Runs the work posted to the main looper, so the dialog, toast or started activity exists
		// before the asserts.
		ShadowLooper.idleMainLooper();
	}

	private static String pageShown() {
		Dialog d = ShadowDialog.getLatestDialog();
		assertNotNull("no page dialog", d);
		assertTrue(d.isShowing());
		// The page dialog must contain a WebView, and the URL it loaded last is the page the tap
		// asked for.
		WebView web = Views.ofType(d.getWindow().getDecorView(), WebView.class);
		return Shadows.shadowOf(web).getLastLoadedUrl();
	}

	/** An ACTION_SEARCH for the list on top, delivered as the manifest's launch mode makes Android do. */
	private MixListView search(ActivityController<MixListView> top, String query) throws Exception {
		Intent intent = new Intent(Intent.ACTION_SEARCH).setClass(app, MixListView.class).putExtra(SearchManager.QUERY, query);
		ActivityInfo info = app.getPackageManager().getActivityInfo(new ComponentName(app, MixListView.class), 0);
		// With singleTop the search reaches the list on top through onNewIntent and returns that
		// same activity. Otherwise a new list is built from the intent.
		if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP) {
			top.newIntent(intent);
			return top.get();
		}
		return (MixListView) start(intent).get();
	}

	/**
	 * All five active points at a 2 km radius, in list order and in two groups. The Farmhouse
	 * museum row has no link mark.
	 */
	private static final List<String> ALL = asList("[Cultural heritage] Santa Maria church *",
			"Old stone bridge *", "Farmhouse museum", "[Vegetation] Holm oak wood *", "Estuary meadow *");

	@Test
	public void listShowsActivePointsGroupedWithIconsAndLinkMarks() throws Exception {
		// A progress of 20 means 2 km, enough to take in all five points.
		MixListView list = (MixListView) fromSettings(20, R.id.imgbtnList);
		assertEquals(ALL, rows(list));
		ListView lv = list.getListView();
		// Row 0 heads the cultural group and row 3 heads the vegetation group, and each shows its
		// kind's icon.
		assertEquals(R.drawable.ico_cultura, iconOf(lv.getAdapter().getView(0, null, lv)));
		assertEquals(R.drawable.ico_vegetacion, iconOf(lv.getAdapter().getView(3, null, lv)));
	}

	@Test
	public void onlyPointsWithinTheRadiusAreListed() throws Exception {
		// At 1 km the Farmhouse museum is out of range, which leaves four rows.
		MixListView list = (MixListView) fromSettings(10, R.id.imgbtnList);
		assertFalse(rows(list).contains("Farmhouse museum"));
		assertEquals(4, rows(list).size());
	}

	@Test
	public void tappingAPointOpensItsPageVideoOrSoundOrSaysItHasNoLink() throws Exception {
		MixListView list = (MixListView) fromSettings(20, R.id.imgbtnList);
		// Each position follows ALL's order: 0 is the church page, 1 the bridge video, 4 the
		// meadow audio and 2 the museum without a link.
		tap(list, 0);
		assertEquals("file:///android_asset/iglesia-en.html", pageShown());
		tap(list, 1);
		Intent video = Shadows.shadowOf(list).getNextStartedActivity();
		assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("/sdcard/urdaibai/patrimonio_cultural-en.mp4", video.getStringExtra("video"));
		tap(list, 4);
		Intent audio = Shadows.shadowOf(list).getNextStartedActivity();
		assertEquals(AndroidBuildingMusicPlayerActivity.class.getName(), audio.getComponent().getClassName());
		assertEquals("servicios_de_la_ria", audio.getStringExtra("audio"));
		tap(list, 2);
		// A point without a link only shows a toast and starts nothing.
		assertEquals(list.getString(R.string.no_website_available), ShadowToast.getTextOfLatestToast());
		assertNull(Shadows.shadowOf(list).getNextStartedActivity());
	}

	@Test
	public void searchKeepsMatchesFrozenWithANoticeWhoseTapRestoresTheFullList() throws Exception {
		// The search on the list starts a results list, so started() builds that frozen list from
		// the intent the search activity sent.
		ActivityController<MixListView> top = started(search(this.<MixListView>settings(20, R.id.imgbtnList), "ST"));
		MixListView found = top.get();
		// While search results are shown, the data view stays frozen.
		assertTrue(IdeAR.dataView.isFrozen());
		assertEquals(asList("[Cultural heritage] Old stone bridge *", "[Vegetation] Estuary meadow *"), rows(found));
		ListView lv = found.getListView();
		// The single header is the search notice. It names the groups of the matches after the
		// search_active_1 text.
		assertEquals(1, lv.getHeaderViewsCount());
		View notice = lv.getAdapter().getView(0, null, lv);
		assertTrue(((TextView) notice).getText().toString().startsWith(found.getString(R.string.search_active_1) + " Cultural heritage, Vegetation"));

		// A second search within the results, then the notice: back to every point.
		MixListView again = (MixListView) next(search(top, "bridge"));
		// A second search within the results for "bridge" leaves one match.
		assertEquals(asList("[Cultural heritage] Old stone bridge *"), rows(again));
		// Position 0 is the notice header, and tapping it starts a full list.
		tap(again, 0);
		MixListView full = (MixListView) next(again);
		// Leaving the search unfreezes the data view and brings back every point.
		assertFalse(IdeAR.dataView.isFrozen());
		assertEquals(ALL, rows(full));
	}

	@Test
	public void searchWithoutMatchSaysSoAndChangesNothing() throws Exception {
		ActivityController<MixListView> top = settings(20, R.id.imgbtnList);
		// With no match there is a failure toast, no new activity and no freeze, and the list on
		// top keeps all its rows.
		MixListView searched = search(top, "zzz");
		assertEquals(searched.getString(R.string.search_failed_notification), ShadowToast.getTextOfLatestToast());
		assertNull(Shadows.shadowOf(searched).getNextStartedActivity());
		assertFalse(IdeAR.dataView.isFrozen());
		assertEquals(ALL, rows(top.get()));
		// The searched list still works: its first row opens the church page.
		tap(searched, 0);
		assertEquals("file:///android_asset/iglesia-en.html", pageShown());
	}

	/** Records what the map draws. */
	private static class Recorder extends Canvas {
		/**
		 * Circles keep their centre and radius, paths keep only their paint colour, and bitmaps
		 * are only counted.
		 */
		final List<float[]> circles = new ArrayList<float[]>();
		final List<Integer> paths = new ArrayList<Integer>();
		int bitmaps;

		Recorder() {
			// A real 480 by 800 bitmap is behind the canvas, so the methods that are not
			// overridden still have somewhere to draw.
			super(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		}

		@Override
		public void drawCircle(float cx, float cy, float radius, Paint paint) {
			circles.add(new float[] { cx, cy, radius });
		}

		@Override
		public void drawPath(Path path, Paint paint) {
			paths.add(paint.getColor());
		}

		@Override
		public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
			bitmaps++;
		}
	}

	private static MixOverlay items(MapView map) {
		// Returns the first MixOverlay on the map, or null if there is none.
		for (Overlay o : map.getOverlays())
			if (o instanceof MixOverlay)
				return (MixOverlay) o;
		return null;
	}

	private static Point pixel(MapView map, double lat, double lng) {
		// GeoPoint takes microdegrees: LAT 43.315 becomes 43315000.
		return map.getProjection().toPixels(new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6)), null);
	}

	private static void tapMap(MapView map, Point p) {
		long t = SystemClock.uptimeMillis();
		// Both events hit the same spot 10 pixels above the point, 50 ms apart, so the map gets a
		// single tap.
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 10, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y - 10, 0));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void mapShowsPositionRadiusActivePointsAndRouteLine() throws Exception {
		// A progress of 10 means a 1 km radius, so the museum is left out.
		MixMap mixMap = (MixMap) fromSettings(10, R.id.imgbtnMap);
		MapView map = mixMap.getMapView();
		MixOverlay items = items(map);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < items.size(); i++)
			titles.add(items.getItem(i).getTitle());
		// The user's own item "yo" comes first, followed by the four active points in list order.
		assertEquals(asList("yo", "Santa Maria church", "Old stone bridge", "Holm oak wood", "Estuary meadow"), titles);
		// The map carries exactly two overlays.
		assertEquals(2, map.getOverlays().size());

		Recorder canvas = new Recorder();
		map.draw(canvas);
		Point yo = pixel(map, LAT, LNG);
		// The expected radius in pixels: 1000 m converted at the equator, then divided by
		// cos(43.315°) for this latitude.
		float r = (float) (map.getProjection().metersToEquatorPixels(1000) / Math.cos(Math.toRadians(LAT)));
		// Only one circle is drawn, the radius ring centred on the user's pixel; the points are
		// drawn as bitmaps.
		assertEquals(1, canvas.circles.size());
		assertEquals(yo.x, canvas.circles.get(0)[0], 0.5);
		assertEquals(yo.y, canvas.circles.get(0)[1], 0.5);
		assertEquals(r, canvas.circles.get(0)[2], 0.5);
		// Drawn in the shadow pass and the plain one, both in the route colour.
		assertEquals(singleton(Color.parseColor("#D32F2F")), new HashSet<Integer>(canvas.paths));
		// Five bitmaps, as many as the five items listed above.
		assertEquals(5, canvas.bitmaps);
	}

	@Test
	public void tappingAMapItemOpensItsLinkAndYoShowsThePositionMessage() throws Exception {
		MixMap mixMap = (MixMap) fromSettings(10, R.id.imgbtnMap);
		MapView map = mixMap.getMapView();
		// These coordinates are where the church item sits, so the tap opens its page.
		tapMap(map, pixel(map, 43.3172, -2.6728));
		assertEquals("file:///android_asset/iglesia-en.html", pageShown());
		// Tapping the user's own position shows the current-location message instead of a page.
		tapMap(map, pixel(map, LAT, LNG));
		assertEquals(mixMap.getString(R.string.map_current_location_click), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void mapListButtonListsTheSamePoints() throws Exception {
		MixMap mixMap = (MixMap) fromSettings(10, R.id.imgbtnMap);
		// The map's own list button starts a list of the same four active points.
		mixMap.findViewById(R.id.imgbtnList).performClick();
		MixListView list = (MixListView) next(mixMap);
		assertEquals(asList("[Cultural heritage] Santa Maria church *", "Old stone bridge *",
				"[Vegetation] Holm oak wood *", "Estuary meadow *"), rows(list));
		// In this list the museum is missing, so position 3 is the meadow, which starts its audio.
		tap(list, 3);
		assertEquals("servicios_de_la_ria", Shadows.shadowOf(list).getNextStartedActivity().getStringExtra("audio"));
	}

	@Test
	public void aRouteOverlayWithoutItsFileDrawsNothing() {
		Recorder canvas = new Recorder();
		// The overlay is built with a null first argument and drawn with a null MapView and no
		// shadow pass. It must draw no path and must not throw.
		new MyOverlayMap(null, RuntimeEnvironment.getApplication(), 9).draw(canvas, null, false);
		assertTrue(canvas.paths.isEmpty());
	}
}
