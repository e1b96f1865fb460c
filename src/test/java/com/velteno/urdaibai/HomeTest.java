/*
 * Robolectric tests that walk the start-up screens and check which activity each click starts and
 * which localized HTML asset each WebView loads. They cover the launcher's 3 s splash leading to
 * Home, Home's buttons, the language screen, help and the two about screens. launch builds the
 * splash, advances the main looper to the 3 s mark and builds the activity it started. follow
 * clicks a view by its visible text and builds whatever activity that click started. page returns
 * a WebView's loaded URL after checking the asset behind it exists and is not empty. The device
 * locale set with @Config chooses the language, and German falls back to English.
 */
package com.velteno.urdaibai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** Splash, Home, language, help and the two "about" screens. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	@Config(qualifiers = "es")
	public void spanishDeviceGetsSpanishHomeAndPages() throws Exception {
		Activity home = launch().get();
		// Each page's file name carries the language code of the current locale.
		assertEquals("file:///android_asset/acercade-es.html", page(follow(home, "La ría").get(), R.id.txtAcercaDe));
		assertEquals("file:///android_asset/acercadereserva-es.html", page(follow(home, "La reserva").get(), R.id.txtAcercaDe));
		assertEquals("file:///android_asset/ayuda-es.html", page(follow(home, "Ayuda").get(), R.id.txtAyuda));
	}

	@Test
	@Config(qualifiers = "de")
	public void germanDeviceFallsBackToEnglish() throws Exception {
		Activity home = launch().get();
		Activity help = follow(home, "Help").get();
		assertEquals("file:///android_asset/ayuda-en.html", page(help, R.id.txtAyuda));
		// The help screen's Home button just finishes help.
		click(help, "Home");
		assertTrue(help.isFinishing());
	}

	@Test
	public void backOnTheSplashStopsHome() {
		Context app = RuntimeEnvironment.getApplication();
		Activity splash = Robolectric.buildActivity(SplashScreen.class,
				app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
		// Back is pressed before the 3 s have passed; idling past that point must still start
		// nothing.
		splash.onBackPressed();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void basqueChosenInLanguageReachesHomeAndPages() throws Exception {
		ActivityController<?> home = launch();
		ActivityController<?> idioma = follow(home.get(), "Language");
		// Home is paused and stopped while the language screen is in front, as a real task would
		// do.
		home.pause().stop();
		CheckBox en = idioma.get().findViewById(R.id.ckbIngles);
		CheckBox eu = idioma.get().findViewById(R.id.ckbEusquera);
		assertTrue(en.isChecked());
		// The language boxes are exclusive: checking Basque unchecks English.
		eu.performClick();
		assertTrue(eu.isChecked());
		assertFalse(en.isChecked());
		click(idioma.get(), "Yes");
		assertTrue(idioma.get().isFinishing());
		// Coming back to Home; the Basque labels show that the choice took effect there.
		home.restart().start().resume();
		Activity h = home.get();
		assertFalse(h.isFinishing());
		assertEquals("file:///android_asset/acercade-eu.html", page(follow(h, "Itsasadarra").get(), R.id.txtAcercaDe));
		assertEquals("file:///android_asset/acercadereserva-eu.html", page(follow(h, "Erreserba").get(), R.id.txtAcercaDe));
		assertEquals("file:///android_asset/ayuda-eu.html", page(follow(h, "Laguntza").get(), R.id.txtAyuda));
		// The legend screen is opened directly, with route id "4".
		Intent mide = new Intent(h, MideActivity.class).putExtra("id", "4");
		Activity legend = Robolectric.buildActivity(MideActivity.class, mide).setup().get();
		assertEquals("file:///android_asset/leyenda-eu.html", page(legend, R.id.txtMide));
		click(legend, "Itxi");
		// Its close button opens the details screen with the same id and finishes the legend.
		assertNext(legend, DetailsActivity.class, "4");
		assertTrue(legend.isFinishing());
	}

	@Test
	public void cancelInLanguageKeepsEnglish() throws Exception {
		ActivityController<?> home = launch();
		ActivityController<?> idioma = follow(home.get(), "Language");
		home.pause().stop();
		// Spanish is ticked, then discarded by Cancel, so Home must still show the English label.
		idioma.get().<CheckBox>findViewById(R.id.ckbCastellano).performClick();
		click(idioma.get(), "Cancel");
		assertTrue(idioma.get().isFinishing());
		home.restart().start().resume();
		assertNotNull(Views.withText(home.get().getWindow().getDecorView(), "The estuary"));
	}

	@Test
	public void homeButtonsOpenTheirScreensAndHomeClosesWhenLeftOtherwise() throws Exception {
		ActivityController<?> home = launch();
		click(home.get(), "Map");
		assertNext(home.get(), MapaActivity.class, null);
		click(home.get(), "Routes");
		assertNext(home.get(), ListActivity.class, null);
		// A pause right after a button has started a screen leaves Home open. A pause after
		// resuming with nothing started finishes it.
		home.pause();
		assertFalse(home.get().isFinishing());
		home.resume().pause();
		assertTrue(home.get().isFinishing());
	}

	@Test
	public void aboutScreensButtonsLeadWhereTheirCodeSays() throws Exception {
		Activity home = launch().get();
		Activity about = follow(home, "The estuary").get();
		// The estuary screen stays open when it opens the point list or the videos, but finishes
		// on Close.
		click(about, getString(R.string.btn_text_lista_pois));
		assertNext(about, ListPoisActivity.class, null);
		assertFalse(about.isFinishing());
		click(about, getString(R.string.btn_text_videos));
		assertNext(about, AcercaDeVideos.class, null);
		click(about, "Close");
		assertNext(about, HomeActivity.class, null);
		assertTrue(about.isFinishing());

		Activity reserve = follow(home, "The reserve").get();
		click(reserve, getString(R.string.btn_text_lista_pois));
		assertNext(reserve, ListPoisActivity.class, null);
		// Unlike the estuary screen, the reserve screen finishes when it opens the point list.
		assertTrue(reserve.isFinishing());

		// Each "vieneDe" value is paired with the screen that Close must return to, passing the id
		// "7" on.
		String[] from = {"ficha", "fotos", "detalle", "mapa"};
		Class<?>[] to = {FichaActivity.class, PhotosActivity.class, DetailsActivity.class, MapaActivity.class};
		for (Class<? extends Activity> screen : Arrays.asList(AcercaDe.class, AcercaDeReserva.class)) {
			for (int i = 0; i < from.length; i++) {
				Intent in = new Intent(home, screen).putExtra("vieneDe", from[i]).putExtra("id", "7");
				Activity a = Robolectric.buildActivity(screen, in).setup().get();
				click(a, "Close");
				assertNext(a, to[i], "7");
				assertTrue(a.isFinishing());
			}
		}
	}

	// --- helpers ---

	/** Starts the launcher activity, lets its 3 s pass, and builds the screen it opens. */
	private static ActivityController<?> launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ActivityController<?> splash = build(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		assertTrue(splash.get() instanceof SplashScreen);
		// At 2.9 s nothing has started yet; the next 100 ms reach the 3 s mark, when Home starts
		// and the splash finishes.
		ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		Intent next = shadowOf(splash.get()).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.get().isFinishing());
		return build(next);
	}

	private static ActivityController<?> build(Intent intent) throws ClassNotFoundException {
		// asSubclass throws ClassCastException if the intent's component is not an Activity.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** Clicks the view showing text and builds the activity that the click started. */
	private static ActivityController<?> follow(Activity a, String text) throws Exception {
		click(a, text);
		// If the click started nothing, getNextStartedActivity is null and build fails on it.
		return build(shadowOf(a).getNextStartedActivity());
	}

	private static void click(Activity a, String text) {
		View v = Views.withText(a.getWindow().getDecorView(), text);
		assertNotNull("no view shows \"" + text + "\"", v);
		// performClick returns true only when a click listener ran.
		assertTrue(v.performClick());
	}

	/** The URL the WebView was asked to load; the asset it names must exist. */
	private static String page(Activity a, int webView) throws Exception {
		String url = shadowOf((WebView) a.findViewById(webView)).getLastLoadedUrl();
		// Removing the asset-URL prefix leaves the asset path. open throws if the file is missing,
		// and read() ≥ 0 requires at least one byte.
		try (InputStream in = a.getAssets().open(url.substring("file:///android_asset/".length()))) {
			assertTrue(in.read() >= 0);
		}
		return url;
	}

	private static void assertNext(Activity a, Class<?> type, String id) {
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		// id is null for screens started without an "id" extra.
		assertEquals(id, next.getStringExtra("id"));
	}

	private static String getString(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}
}
