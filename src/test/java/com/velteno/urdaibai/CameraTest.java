/*
 * Robolectric tests that open the augmented-reality camera from route 1's sheet and check what it
 * draws. Each test feeds the activity a simulated GPS fix and accelerometer and magnetometer
 * readings, renders the decor view into an 800×480 bitmap, and inspects what a recording
 * PaintScreen captured. The helpers run in order: openCamera builds the activity, place sets
 * position and heading, and draw installs a Rec as the static IdeAR.dWindow and renders. marker
 * then looks markers up in the static IdeAR.dataView that opening the camera filled. The later
 * tests call the projection, JSON loading, data-source list, utilities, text wrapping and location
 * fallback directly.
 */
package com.velteno.urdaibai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.hardware.Sensor;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velteno.urdaibai.data.DataSource;
import com.velteno.urdaibai.data.DataSourceList;
import com.velteno.urdaibai.data.Json;
import com.velteno.urdaibai.gui.PaintScreen;
import com.velteno.urdaibai.gui.TextObj;
import com.velteno.urdaibai.marker.CanalMarker;
import com.velteno.urdaibai.marker.LineMarker;
import com.velteno.urdaibai.marker.Marker;
import com.velteno.urdaibai.utils.MixUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.IntStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

/** The camera view: from route 1's sheet to the labels, arrows, radius and Settings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraTest {
	/**
	 * Screen size used both to measure and lay out the decor view and to size every bitmap:
	 * landscape, 800 wide by 480 high.
	 */
	static final int W = 800, H = 480;
	/**
	 * Row-major 3×3 matrix passed to calcPaint as the view orientation. Its rows (1,0,0),
	 * (0,0,-1), (0,1,0) swap the y and z axes with one sign flip.
	 */
	static final float[] NORTH = { 1, 0, 0, 0, 0, -1, 0, 1, 0 };
	/**
	 * Magnetometer vectors in device axes. All share x = -40 and differ only in y and z, which are
	 * the horizontal axes once place reports gravity along x.
	 */
	static final float[] MAG_NORTH = { -40, 0, -20 }, MAG_EAST = { -40, 20, 0 }, MAG_SOUTH = { -40, 0, 20 };
	/**
	 * User positions in degrees. The tests shift LAT1 by small offsets, where 0.00045° of latitude
	 * is 0.00045 × 111195 ≈ 50 m.
	 */
	static final double LAT1 = 43.315, LNG1 = -2.673, LAT2 = 43.31715, LNG2 = -2.67394;
	/**
	 * Matched both against marker titles and against the keys of Rec.texts.
	 */
	static final String CHURCH = "Santa Maria church";

	/**
	 * Robolectric's application context, used for intents, assets and strings.
	 */
	Context app = RuntimeEnvironment.getApplication();

	/** Records what is drawn: texts with their place on the bitmap, icons, the colours of the paths. */
	static class Rec extends PaintScreen {
		/**
		 * Kept so paintText can map its point through the canvas's current transform.
		 */
		Canvas canvas;
		/**
		 * The colour last set, so paintPath records the colour in effect when each path is drawn.
		 */
		int colour;
		/**
		 * Insertion-ordered, so all() lists texts in the order they were first drawn. A repeated
		 * text keeps its first position but takes its latest point.
		 */
		Map<String, float[]> texts = new LinkedHashMap<String, float[]>();
		/**
		 * One entry per drawn path, in draw order, holding the colour that was set at the time.
		 */
		List<Integer> paths = new ArrayList<Integer>();
		List<Bitmap> icons = new ArrayList<Bitmap>();
		/**
		 * The bitmap the whole decor view is drawn into by draw().
		 */
		Bitmap shot;

		@Override public void setCanvas(Canvas c) { canvas = c; super.setCanvas(c); }
		@Override public void setColor(int c) { colour = c; super.setColor(c); }
		@Override public void paintText(float x, float y, String t, boolean u) {
			float[] p = { x, y };
			// Markers draw in rotated and translated local coordinates, so the point goes through
			// the canvas matrix to give its place on the bitmap.
			canvas.getMatrix().mapPoints(p);
			texts.put(t, p);
			super.paintText(x, y, t, u);
		}
		@Override public void paintBitmap(Bitmap b, float x, float y, float w, float h) { icons.add(b); super.paintBitmap(b, x, y, w, h); }
		@Override public void paintPath(Path p, float x, float y, float w, float h, float r, float s) { paths.add(colour); super.paintPath(p, x, y, w, h, r, s); }
		/**
		 * Used both as an assertion message and, in the wrapping test, to rebuild the drawn text
		 * in order.
		 */
		String all() { return String.join(" ", texts.keySet()); }
		/** The JVM's DecimalFormat prints "@#" with a literal '@' (Android's reads significant digits). */
		boolean hasDistance(String d) { return texts.containsKey(d) || texts.containsKey("@" + d); }
	}

	/**
	 * Goes the user's way: route 1's sheet, then its camera button. It checks the started intent
	 * targets IdeAR and carries "idioma", then builds IdeAR from that same intent, which fills the
	 * static IdeAR.dataView that later helpers read.
	 */
	IdeAR openCamera() {
		FichaActivity ficha = Robolectric.buildActivity(FichaActivity.class, new Intent(app, FichaActivity.class).putExtra("id", "1")).setup().get();
		// Views.withText finds the view showing the camera button's label; the click is expected
		// to start the next activity.
		Views.withText(ficha.getWindow().getDecorView(), ficha.getString(R.string.btn_text_ra)).performClick();
		Intent next = Shadows.shadowOf(ficha).getNextStartedActivity();
		assertEquals(IdeAR.class.getName(), next.getComponent().getClassName());
		assertTrue(next.hasExtra("idioma"));
		return Robolectric.buildActivity(IdeAR.class, next).setup().get();
	}

	/** A GPS fix through the location manager, and the landscape phone turned as mag says. */
	static void place(IdeAR ar, double lat, double lng, float[] mag) {
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // the listener asks for a fix a second at most
		// Both time stamps are set to now so the simulated fix carries current times, as a real
		// provider's fix does.
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setTime(System.currentTimeMillis());
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		Shadows.shadowOf((LocationManager) ar.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
		// Runs the queued main-looper work so the location listener has taken the fix before the
		// sensor events arrive.
		ShadowLooper.idleMainLooper();
		// Gravity of 9.81 on x alone puts the device's x axis vertical, which is a landscape hold.
		// The accelerometer event goes first and the magnetometer event second, both straight into
		// onSensorChanged.
		ar.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] { 9.81f, 0, 0 }).build());
		// mag is cloned so that nothing done to the event's values can change the shared MAG_*
		// constants.
		ar.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD)).setValues(mag.clone()).build());
	}

	/** Draws the camera screen into a bitmap, through a recording dWindow. */
	static Rec draw(Activity ar) {
		Rec rec = new Rec();
		// The static dWindow is replaced on every call, so a Rec from an earlier draw records
		// nothing more.
		IdeAR.dWindow = rec;
		View root = ar.getWindow().getDecorView();
		// No real window exists, so the view is measured and laid out at exactly W×H before
		// drawing.
		root.measure(View.MeasureSpec.makeMeasureSpec(W, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(H, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, W, H);
		rec.shot = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(rec.shot));
		return rec;
	}

	static Marker marker(String title) {
		// The first marker with an equal title wins. If none matches, the AssertionError carrying
		// the title fails the test.
		for (Marker m : IdeAR.dataView.getDataHandler().getMarkerList())
			if (m.getTitle().equals(title))
				return m;
		throw new AssertionError(title);
	}

	@Test
	public void facingAPointDrawsItsLabelInTheMiddleAndNotThoseBehind() {
		IdeAR ar = openCamera();
		place(ar, LAT2, LNG2, MAG_EAST); // on route point 2, the church ~90 m east
		Rec rec = draw(ar);
		Marker church = marker(CHURCH);
		assertTrue(church.isVisible);
		// The projected centre must lie within a tenth of the screen of the middle: ±80 px across
		// and ±48 px down.
		assertEquals(rec.getWidth() / 2f, church.cMarker.x, rec.getWidth() / 10f);
		assertEquals(rec.getHeight() / 2f, church.cMarker.y, rec.getHeight() / 10f);
		float[] at = rec.texts.get(CHURCH);
		// The label's mapped point must lie within a quarter of the screen of the middle, that is
		// ±200 px and ±120 px.
		assertTrue(rec.all(), at != null && Math.abs(at[0] - W / 2f) < W / 4f && Math.abs(at[1] - H / 2f) < H / 4f);
		assertTrue(rec.all(), rec.hasDistance("93 m"));
		// The category icon is decoded afresh and compared pixel by pixel with sameAs against
		// every bitmap drawn.
		Bitmap icon = BitmapFactory.decodeResource(ar.getResources(), R.drawable.ico_cultura);
		assertTrue(rec.icons.stream().anyMatch(b -> b != null && b.sameAs(icon)));
		for (String behind : new String[] { "Old stone bridge", "Farmhouse museum", "Estuary meadow" }) {
			// z > 0 is the projection's "behind" side, as the projection test shows. Such markers
			// are flagged not visible and draw no label.
			assertTrue(behind, marker(behind).cMarker.z > 0 && !marker(behind).isVisible);
			assertFalse(behind, rec.texts.containsKey(behind));
		}
	}

	@Test
	public void nearTheRouteBlueAndRedArrowsFarFromItTheYellowOne() {
		IdeAR ar = openCamera();
		// 0.00045° of latitude is about 50 m.
		place(ar, LAT1 - 0.00045, LNG1, MAG_NORTH); // 50 m south of the start, facing it
		Rec near = draw(ar);
		assertTrue(near.paths.contains(Color.BLUE) && near.paths.contains(Color.RED));
		assertFalse(near.paths.contains(Color.YELLOW));
		assertTrue(near.all(), near.all().contains(ar.getString(R.string.text_itinerario1)));
		assertTrue(near.all(), near.all().contains(ar.getString(R.string.text_itinerario2)));

		// That is 0.0005° ≈ 56 m north and 0.0002° × 111195 × cos 43.3° ≈ 16 m west of the start.
		place(ar, LAT1 + 0.0005, LNG1 - 0.0002, MAG_SOUTH); // past the start, facing it: point 2 is behind
		Bitmap shot = draw(ar).shot;
		// Scans all 800 × 480 = 384000 pixels for exact opaque blue; anti-aliased blends of blue
		// do not match.
		assertFalse(IntStream.range(0, W * H).anyMatch(i -> shot.getPixel(i % W, i / W) == Color.BLUE)); // no blue arrow or label

		// 0.009° × 111195 ≈ 1001 m.
		place(ar, LAT1 - 0.009, LNG1, MAG_NORTH); // 1 km south
		Rec far = draw(ar);
		assertTrue(far.paths.contains(Color.YELLOW));
		assertFalse(far.paths.contains(Color.BLUE) || far.paths.contains(Color.RED));
		assertTrue(far.all(), far.all().contains(ar.getString(R.string.text_itinerario6)));
	}

	@Test
	public void theRadiusBarChangesWhichPointsAreActive() {
		IdeAR ar = openCamera();
		place(ar, LAT1, LNG1, MAG_NORTH);
		SeekBar bar = ar.findViewById(R.id.sbrZoom);
		// Progress counts tenths of a kilometre, so 3 gives the 0.3 km radius.
		bar.setProgress(3); // 0.3 km
		Rec rec = draw(ar);
		assertTrue(marker(CHURCH).isActive()); // 245 m
		assertFalse(marker("Holm oak wood").isActive()); // 427 m, on screen but not drawn
		assertTrue(marker("Holm oak wood").isVisible);
		assertFalse(rec.texts.containsKey("Holm oak wood"));
		// On the same scale, 5 is 0.5 km, which takes in the wood at 427 m. The new draw shows it
		// activated and labelled.
		bar.setProgress(5);
		rec = draw(ar);
		assertTrue(marker("Holm oak wood").isActive());
		assertTrue(rec.texts.containsKey("Holm oak wood"));
	}

	@Test
	public void settingsOpensItsPanelWhoseListShowsTheActivePoints() {
		IdeAR ar = openCamera();
		place(ar, LAT1, LNG1, MAG_NORTH);
		((SeekBar) ar.findViewById(R.id.sbrZoom)).setProgress(5);
		// Drawing once with the 0.5 km radius runs before Settings is opened, so the list is built
		// from that state.
		draw(ar);
		ar.findViewById(R.id.imgbtnSettings).performClick();
		Intent next = Shadows.shadowOf(ar).getNextStartedActivity();
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
		settings.findViewById(R.id.imgbtnList).performClick();
		next = Shadows.shadowOf(settings).getNextStartedActivity();
		assertEquals(MixListView.class.getName(), next.getComponent().getClassName());
		MixListView list = Robolectric.buildActivity(MixListView.class, next).setup().get();
		ListView lv = list.getListView();
		ListAdapter a = lv.getAdapter();
		Set<String> rows = new HashSet<String>();
		for (int i = 0; i < a.getCount(); i++) {
			View row = a.getView(i, null, lv);
			// A row shows its title in one of two text views, depending on the row layout the
			// adapter used.
			TextView t = row.findViewById(R.id.list_text) != null ? row.findViewById(R.id.list_text) : row.findViewById(R.id.list_text_titulo);
			rows.add(t.getText().toString());
		}
		// Exactly the two points within 0.5 km; the Set ignores order and duplicates.
		assertEquals(Set.of(CHURCH, "Holm oak wood"), rows);
	}

	// The rules underneath.

	@Test
	public void projectionPlacesPointsInFrontLeftRightOffScreenAndBehind() {
		Location me = new Location("gps");
		me.setLatitude(LAT1);
		me.setLongitude(LNG1);
		// The focal length in pixels for a 60° horizontal field: 400 / tan 30° ≈ 692.8.
		float f = (float) (W / 2 / Math.tan(Math.toRadians(30)));
		// 100 m in degrees: 100 / 111195 ≈ 0.000899° of latitude, and ≈ 0.001236° of longitude
		// after dividing by cos 43.315° ≈ 0.728.
		double dLat = 100 / 111195.0, dLng = 100 / (111195.0 * Math.cos(Math.toRadians(LAT1)));
		// ahead, ahead-right, ahead-left, ahead but far right (off screen), behind
		double[][] at = { { 1, 0 }, { 1, 0.3 }, { 1, -0.3 }, { 1, 3 }, { -1, 0 } };
		Marker[] m = new Marker[at.length];
		for (int i = 0; i < at.length; i++) {
			// Each point is 100 m north, or south for -1, plus the given multiple of 100 m east.
			// For example, { 1, 0.3 } should project near 400 + 693 × 0.3 ≈ 608 px.
			m[i] = new CanalMarker("p" + i, LAT1 + at[i][0] * dLat, LNG1 + at[i][1] * dLng, 0, null, null);
			// update relates the marker to me before calcPaint projects it with the NORTH matrix
			// and focal length f.
			m[i].update(me);
			m[i].calcPaint(NORTH, W, H, f);
		}
		assertTrue(m[0].isVisible);
		assertEquals(W / 2f, m[0].cMarker.x, 1);
		assertEquals(H / 2f, m[0].cMarker.y, 1);
		assertTrue(m[0].signMarker.y < m[0].cMarker.y); // the label stands upright
		// getAngle returns -90 for straight up, since screen y grows downward, so adding 90 must
		// give 0 within half a degree.
		assertEquals(0, MixUtils.getAngle(m[0].cMarker.x, m[0].cMarker.y, m[0].signMarker.x, m[0].signMarker.y) + 90, 0.5);
		assertTrue(m[1].isVisible && m[1].cMarker.x > W / 2f + 100);
		assertTrue(m[2].isVisible && m[2].cMarker.x < W / 2f - 100);
		// Going 300 m east against 100 m north puts the point about 72° off axis, past the 30°
		// half-field.
		assertTrue(m[3].cMarker.z < 0 && !m[3].isVisible);
		assertTrue(m[4].cMarker.z > 0 && !m[4].isVisible);
	}

	String asset(String name) throws Exception {
		// ISO-8859-1 maps each byte to one char. The "\A" delimiter makes next() return the whole
		// stream, and an empty asset makes next() throw.
		try (InputStream in = app.getAssets().open(name); Scanner s = new Scanner(in, "ISO-8859-1")) {
			return s.useDelimiter("\\A").next();
		}
	}

	@Test
	public void jsonTurnsARouteIntoPointsLineAndNavigation() throws Exception {
		openCamera(); // NavigationItinerarioMarker reads IdeAR.dataView
		// The fourth argument is the display code, the one that jsonPicksTheMarkerClassByDisplay
		// varies.
		DataSource ds = new DataSource("Route 1", "itinerario1-en.json", "0", "8", "true");
		List<Marker> ms = new Json().load(new JSONObject(asset("itinerario1-en.json")), ds);
		// 16 = 14 point markers + 1 line + 1 navigation marker, in that order.
		assertEquals(16, ms.size());
		int navMap = 0, nav = 0;
		for (Marker m : ms.subList(0, 14)) {
			assertEquals("POILine", m.getClass().getSimpleName());
			navMap += m.getTitle().endsWith("NavMap") ? 1 : 0;
			// "NavMap" does not end with "Nav", so the two counts never include the same marker.
			nav += m.getTitle().endsWith("Nav") ? 1 : 0;
		}
		assertEquals(7, navMap);
		assertEquals(7, nav);
		LineMarker line = (LineMarker) ms.get(14);
		// The line joins 7 markers, one for each of the 7 route points.
		assertEquals(7, line.getMarkers().size());
		assertEquals("#D32F2F", line.getColor());
		assertEquals("NavigationItinerarioMarker", ms.get(15).getClass().getSimpleName());

		// Only the NavMap point with muestradist draws its etiqueta and distance.
		Location me = new Location("gps");
		// 0.0009° of latitude ≈ 100 m south of the start, which is where the expected "100 m"
		// comes from.
		me.setLatitude(LAT1 - 0.0009);
		me.setLongitude(LNG1);
		Rec rec = new Rec();
		// Nothing lays this Rec out, so its size is set by hand for the markers' drawing.
		rec.setWidth(W);
		rec.setHeight(H);
		rec.setCanvas(new Canvas(Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888)));
		for (Marker m : ms.subList(0, 2)) {
			m.update(me);
			// 693 is the focal length worked out in the projection test.
			m.calcPaint(NORTH, W, H, 693);
			m.draw(rec);
		}
		// Of the first two markers only one draws anything: its label and its distance.
		assertEquals(2, rec.texts.size());
		assertTrue(rec.all(), rec.texts.containsKey("Start") && rec.hasDistance("100 m"));
	}

	@Test
	public void jsonPicksTheMarkerClassByDisplay() throws Exception {
		openCamera(); // CulturaMarker reads IdeAR.dataView
		JSONObject root = new JSONObject(asset("cultura0-en.json"));
		String[][] cases = { { "0", "CanalMarker" }, { "1", "CulturaMarker" }, { "2", "HumedalMarker" }, { "3", "GeologiaMarker" },
				{ "4", "NucleosMarker" }, { "5", "OrografiaMarker" }, { "6", "PanelMarker" }, { "7", "VegetacionMarker" },
				{ "13", "DescansoMarker" }, { "10", "NavigationMarker" } };
		for (String[] c : cases) {
			List<Marker> ms = new Json().load(root, new DataSource("x", "cultura0-en.json", "0", c[0], "true"));
			// The asset yields 3 markers whatever the display code; only their class changes.
			assertEquals(c[0], 3, ms.size());
			assertEquals(c[0], c[1], ms.get(0).getClass().getSimpleName());
		}
	}

	@Test
	public void dataSourceListReadsWhatTheRouteSheetStored() {
		// The sheet is built only so that it stores its data sources; getDataSources then reads
		// them through the app context.
		Robolectric.buildActivity(FichaActivity.class, new Intent(app, FichaActivity.class).putExtra("id", "1")).setup();
		List<DataSource> list = DataSourceList.getDataSources(app);
		DataSource first = list.get(0), last = list.get(list.size() - 1);
		assertEquals("cultura0-en.json", first.getUrl());
		assertEquals(DataSource.DISPLAY.CULTURA_MARKER, first.getDisplay());
		assertEquals(DataSource.TYPE.MIXARE, first.getType());
		assertTrue(first.getEnabled());
		assertFalse(list.get(1).getEnabled()); // descanso0
		assertEquals(DataSource.DISPLAY.DESCANSO_MARKER, list.get(1).getDisplay());
		assertEquals("itinerario1-en.json", last.getUrl());
		assertEquals(DataSource.DISPLAY.ITINERARIO_MARKER, last.getDisplay());
		assertEquals(8, list.size());
		assertEquals("Cultural heritage, Vegetation, " + app.getString(R.string.nombre_itinerario_0), DataSourceList.getDataSourcesStringList());
	}

	@Test
	public void getAngleAndParseAction() {
		// Angles are in degrees with y growing downward: up is -90, right 0, left 180.
		assertEquals(-90, MixUtils.getAngle(5, 5, 5, 0), 0.01);
		assertEquals(0, MixUtils.getAngle(5, 5, 9, 5), 0.01);
		assertEquals(180, MixUtils.getAngle(5, 5, 1, 5), 0.01);
		// Only the text up to the first colon is removed, so the colons inside the URL survive.
		assertEquals("file:///android_asset/iglesia", MixUtils.parseAction("webpage:file:///android_asset/iglesia"));
		assertEquals("/sdcard/v.mp4", MixUtils.parseAction("video:/sdcard/v.mp4"));
	}

	@Test
	public void navigationTextsWrapAndMarkerLabelsKeepOneLine() {
		Rec rec = new Rec();
		rec.setCanvas(new Canvas(Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888)));
		String sentence = "You are far from the route. Follow the arrow to its nearest point.";
		Bitmap icon = BitmapFactory.decodeResource(app.getResources(), R.drawable.ico_itinerario);
		// The last argument turns on wrapping to the 200 px width.
		TextObj wrapped = new TextObj("Route", sentence, 20, 200, rec, false, Color.YELLOW, icon, true);
		wrapped.paint(rec);
		assertTrue(rec.all(), rec.texts.size() >= 3); // title and at least two lines
		// all() rejoins the drawn lines in order with single spaces. It gives back the sentence
		// only if lines break at spaces and no line repeats.
		assertEquals("Route " + sentence, rec.all());
		for (String line : rec.texts.keySet())
			assertTrue(line, rec.getTextWidth(line) <= 200);
		rec.texts.clear();
		TextObj single = new TextObj("Route", sentence, 20, 200, rec, false, Color.YELLOW, icon, false);
		single.paint(rec);
		// Without wrapping, the title and the whole sentence are drawn as two texts.
		assertEquals(Set.of("Route", sentence), rec.texts.keySet());
		assertTrue(wrapped.getHeight() > single.getHeight());
		assertTrue(single.getWidth() > wrapped.getWidth());
	}

	@Test
	public void currentLocationFallsBackToLastKnownThenTheReserve() {
		IdeAR ar = openCamera();
		MixContext ctx = IdeAR.dataView.getContext();
		// With no fix and no last-known location, the fixed reserve point is returned.
		Location c = ctx.getCurrentLocation();
		assertEquals(43.3311, c.getLatitude(), 1e-6);
		assertEquals(-2.6717, c.getLongitude(), 1e-6);
		Location net = new Location(LocationManager.NETWORK_PROVIDER);
		net.setLatitude(LAT2);
		net.setLongitude(LNG2);
		// A last-known network location is used before the reserve.
		Shadows.shadowOf((LocationManager) ar.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, net);
		assertEquals(LAT2, ctx.getCurrentLocation().getLatitude(), 1e-9);
		// A live GPS fix then takes precedence over the last-known one.
		place(ar, LAT1, LNG1, MAG_NORTH);
		assertEquals(LAT1, ctx.getCurrentLocation().getLatitude(), 1e-9);
	}
}
