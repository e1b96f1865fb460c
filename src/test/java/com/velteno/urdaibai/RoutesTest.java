/*
 * Tests the route screens: the list and its municipality filter, the route sheet, details, legend,
 * photos and their landscape versions. Each next screen is started from the intent the previous
 * one recorded, through follow, which also checks the target class and the id extra, so navigation
 * is tested as a user walks it. Route ids are 1-based while resources such as nombre_itinerario_N
 * are 0-based, so id n+1 goes with resources n. The last started controller is kept for rotate.
 * The sheet's data sources are read back from shared preferences in index order, and every asset
 * they name is checked.
 */
package com.velteno.urdaibai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velteno.urdaibai.list.ItemDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

/** The route list, the route sheet, details, legend, photos and their full-screen views. */
@RunWith(RobolectricTestRunner.class)
public class RoutesTest {

	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Controller of the most recently started activity; rotate acts on it, so the screen being
	 * rotated must be the last one started.
	 */
	private ActivityController<? extends Activity> controller;

	private <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup runs create, start and resume; the idle then runs work posted during them.
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		controller = c;
		// Some screens post work while starting; idling before get() makes their views hold final
		// values.
		ShadowLooper.idleMainLooper();
		return c.get();
	}

	private Activity follow(Activity from, Class<? extends Activity> expected, String id) {
		// Reads the intent the activity asked to start, which is recorded and not launched; it is
		// then started by hand.
		Intent next = Shadows.shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
		assertEquals(expected.getName(), next.getComponent().getClassName());
		assertEquals(id, next.getStringExtra("id"));
		return start(expected, next);
	}

	private static Intent withId(Class<?> type, String id) {
		return new Intent(RuntimeEnvironment.getApplication(), type).putExtra("id", id);
	}

	private String str(int id) {
		return app.getString(id);
	}

	private String str(String name) {
		// Lets loops build resource names from a route number; an unknown name gives identifier 0,
		// which makes getString throw.
		return app.getString(app.getResources().getIdentifier(name, "string", app.getPackageName()));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int resId(ImageView v) {
		// The drawable records the resource it was made from, which is compared with R.drawable
		// values.
		return Shadows.shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	private static String url(Activity a, int id) {
		// The last URL the WebView was asked to load, which identifies the page and its language.
		return Shadows.shadowOf((WebView) a.findViewById(id)).getLastLoadedUrl();
	}

	/** Clicks the button that shows the given text. */
	private void click(Activity a, int textId) {
		View v = Views.withText(a.getWindow().getDecorView(), str(textId));
		assertNotNull("no button " + str(textId), v);
		v.performClick();
		ShadowLooper.idleMainLooper();
	}

	private static List<Integer> ids(ListView lv) {
		List<Integer> ids = new ArrayList<>();
		// Items are ItemDetails; their ids, in adapter order, identify which routes the list
		// shows.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) ids.add(((ItemDetails) lv.getAdapter().getItem(i)).getId());
		return ids;
	}

	private static void clickRow(ListView lv, int position) {
		ListAdapter ad = lv.getAdapter();
		// No idle here: follow reads the recorded intent directly, which the listener has already
		// stored.
		lv.performItemClick(ad.getView(position, null, lv), position, ad.getItemId(position));
	}

	private void rotate(String qualifier) {
		RuntimeEnvironment.setQualifiers(qualifier);
		// Applies the new qualifiers to the running activity; how it handles the change (here,
		// starting a full-screen screen) is what the tests check.
		controller.configurationChange();
		ShadowLooper.idleMainLooper();
	}

	private static int background(Activity a) {
		// The path view's background must be a plain colour, so it can be compared with the
		// route's colour string.
		return ((ColorDrawable) a.findViewById(R.id.path).getBackground()).getColor();
	}

	@Test
	public void listShowsNineRoutesAndTheMunicipalityNarrowsThem() {
		ListActivity list = start(ListActivity.class, new Intent(app, ListActivity.class));
		ListView lv = list.findViewById(R.id.listV_main);
		// Nine routes, with ids 1 to 9 in order.
		assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9), ids(lv));
		// Position 8 is id 9, which uses the resources numbered 8; the list adds " Km" to the
		// distance, while the sheet shows it without.
		View row = lv.getAdapter().getView(8, null, lv);
		assertEquals(str(R.string.nombre_itinerario_8), ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals(str(R.string.distancia_itinerario_8) + " Km", ((TextView) row.findViewById(R.id.distance)).getText().toString());
		assertEquals(R.drawable.trazado8, resId(row.findViewById(R.id.photo)));

		ImageView right = list.findViewById(R.id.right_arrow_imageview);
		// Two steps of the right arrow select the Forua municipality, which leaves routes 1, 2, 4
		// and 8.
		right.performClick();
		ShadowLooper.idleMainLooper();
		right.performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(str(R.string.text_muni_forua), ((Gallery) list.findViewById(R.id.gallery)).getSelectedItem());
		assertEquals(Arrays.asList(1, 2, 4, 8), ids(lv));

		// a row of the narrowed list opens its own route
		clickRow(lv, 2);
		// Position 2 of the narrowed list is id 4, whose resources are numbered 3.
		FichaActivity ficha = (FichaActivity) follow(list, FichaActivity.class, "4");
		assertEquals(str(R.string.nombre_itinerario_3), text(ficha, R.id.name));
	}

	@Test
	public void routeOpensItsSheetAndWritesItsDataSources() {
		ListActivity list = start(ListActivity.class, new Intent(app, ListActivity.class));
		clickRow((ListView) list.findViewById(R.id.listV_main), 0);
		FichaActivity ficha = (FichaActivity) follow(list, FichaActivity.class, "1");
		assertEquals(str(R.string.nombre_itinerario_0), text(ficha, R.id.name));
		assertEquals(str(R.string.distancia_itinerario_0), text(ficha, R.id.distance));
		assertEquals(Color.parseColor(str(R.string.color_itinerario_0)), background(ficha));
		assertEquals(R.drawable.trazado0_white, resId(ficha.findViewById(R.id.itineario)));
		// The description page is the English file for resources 0.
		assertEquals("file:///android_asset/descri0-en.html", url(ficha, R.id.txtDescri));

		// Entries are pipe-separated, with the asset file name second, in key-number order.
		assertEquals(Arrays.asList(
				str(R.string.datasource_2) + "|cultura0-en.json|0|1|true",
				str(R.string.datasource_13) + "|descanso0-en.json|0|13|false",
				str(R.string.datasource_3) + "|humedal0-en.json|0|2|false",
				str(R.string.datasource_5) + "|nucleos0-en.json|0|4|false",
				str(R.string.datasource_6) + "|orografia0-en.json|0|5|false",
				str(R.string.datasource_7) + "|paneles0-en.json|0|6|false",
				str(R.string.datasource_8) + "|vegetacion0-en.json|0|7|true",
				str(R.string.nombre_itinerario_0) + "|itinerario1-en.json|0|8|true"), dataSources());

		// the next route replaces the whole list with its own sources
		start(FichaActivity.class, withId(FichaActivity.class, "2"));
		assertEquals(Arrays.asList(
				str(R.string.datasource_2) + "|cultura1-en.json|0|1|true",
				str(R.string.datasource_8) + "|vegetacion1-en.json|0|7|true",
				str(R.string.nombre_itinerario_1) + "|itinerario2-en.json|0|8|true"), dataSources());
	}

	@Test
	public void detailsShowTheValuesTheLegendAndGoBack() {
		FichaActivity ficha = start(FichaActivity.class, withId(FichaActivity.class, "3"));
		click(ficha, R.string.detalles_recorrido);
		DetailsActivity details = (DetailsActivity) follow(ficha, DetailsActivity.class, "3");
		// Going to details finishes the sheet, so back does not return to it.
		assertTrue(ficha.isFinishing());
		assertEquals(str(R.string.nombre_itinerario_2), text(details, R.id.name));
		assertEquals(str(R.string.detalles_valor_tipo_2), text(details, R.id.detalles_valor_tipo));
		assertEquals(str(R.string.detalles_valor_dificultad_2), text(details, R.id.detalles_valor_dificultad));
		assertEquals(str(R.string.distancia_itinerario_2), text(details, R.id.detalles_valor_longitud));
		assertEquals(str(R.string.detalles_valor_parada_tren_2), text(details, R.id.detalles_valor_parada_tren));
		assertEquals(Color.parseColor(str(R.string.color_itinerario_2)), background(details));

		details.findViewById(R.id.details).performClick();
		MideActivity mide = (MideActivity) follow(details, MideActivity.class, "3");
		// The legend page must both be loaded and exist as an asset.
		assertEquals("file:///android_asset/leyenda-en.html", url(mide, R.id.txtMide));
		assertTrue(exists("leyenda-en.html"));
		click(mide, R.string.close_button);
		// Closing the legend starts details again with the same id and finishes the legend.
		details = (DetailsActivity) follow(mide, DetailsActivity.class, "3");
		assertTrue(mide.isFinishing());

		click(details, R.string.btn_text_ficha);
		ficha = (FichaActivity) follow(details, FichaActivity.class, "3");
		assertEquals(str(R.string.nombre_itinerario_2), text(ficha, R.id.name));
	}

	@Test
	public void photosStepThroughTheGalleryWithCaptionsAndGoBack() {
		FichaActivity ficha = start(FichaActivity.class, withId(FichaActivity.class, "2"));
		click(ficha, R.string.text_general1);
		PhotosActivity photos = (PhotosActivity) follow(ficha, PhotosActivity.class, "2");
		Gallery gallery = photos.findViewById(R.id.gallery);
		ImageView left = photos.findViewById(R.id.left_arrow_imageview);
		ImageView right = photos.findViewById(R.id.right_arrow_imageview);
		ImageView big = photos.findViewById(R.id.selected_imageview);
		// Route id 2 has eight photos; the first is selected, so the left arrow starts inactive.
		assertEquals(8, gallery.getAdapter().getCount());
		assertEquals(str(R.string.foto01), text(photos, R.id.itemDescription));
		assertEquals(R.drawable.anterior_desact, resId(left));
		assertNotNull(big.getDrawable());

		right.performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, gallery.getSelectedItemPosition());
		// Captions follow the route's photo list, so position 1 shows foto03.
		assertEquals(str(R.string.foto03), text(photos, R.id.itemDescription));
		assertEquals(R.drawable.anterior_act, resId(left));
		assertEquals(R.drawable.siguiente_act, resId(right));
		// Eight more steps from position 1 would pass the end; the gallery must stop at 7, the
		// last photo, with the right arrow inactive.
		for (int i = 0; i < 8; i++) {
			right.performClick();
			ShadowLooper.idleMainLooper();
		}
		assertEquals(7, gallery.getSelectedItemPosition());
		assertEquals(str(R.string.foto17), text(photos, R.id.itemDescription));
		assertEquals(R.drawable.siguiente_desact, resId(right));
		left.performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(str(R.string.foto16), text(photos, R.id.itemDescription));

		click(photos, R.string.btn_text_ficha);
		follow(photos, FichaActivity.class, "2");
		assertTrue(photos.isFinishing());
	}

	@Test
	public void landscapeOpensTheFullScreenViewsAndPortraitReturns() {
		FichaActivity ficha = start(FichaActivity.class, withId(FichaActivity.class, "5"));
		rotate("+land");
		FichaFullScreenActivity fichaFull = (FichaFullScreenActivity) follow(ficha, FichaFullScreenActivity.class, "5");
		// Turning to landscape replaces the sheet with its full-screen version and finishes it.
		assertTrue(ficha.isFinishing());
		assertEquals(str(R.string.nombre_itinerario_4), text(fichaFull, R.id.name));
		assertEquals("file:///android_asset/descri4-en.html", url(fichaFull, R.id.txtDescri));
		rotate("+port");
		follow(fichaFull, FichaActivity.class, "5");

		// Details and photos are started directly here, since rotation, not navigation, is what is
		// checked.
		DetailsActivity details = start(DetailsActivity.class, withId(DetailsActivity.class, "5"));
		rotate("+land");
		DetailsFullScreenActivity detailsFull = (DetailsFullScreenActivity) follow(details, DetailsFullScreenActivity.class, "5");
		assertEquals(str(R.string.nombre_itinerario_4), text(detailsFull, R.id.name));
		// The landscape details show the route's profile image through a WebView, from an asset
		// that must exist.
		assertEquals("file:///android_asset/perfil4-en.png", url(detailsFull, R.id.webviewperfil));
		assertTrue(exists("perfil4-en.png"));
		rotate("+port");
		follow(detailsFull, DetailsActivity.class, "5");

		PhotosActivity photos = start(PhotosActivity.class, withId(PhotosActivity.class, "5"));
		rotate("+land");
		PhotosFullScreenActivity photosFull = (PhotosFullScreenActivity) follow(photos, PhotosFullScreenActivity.class, "5");
		assertEquals(str(R.string.nombre_itinerario_4), text(photosFull, R.id.name));
		assertEquals(8, ((Gallery) photosFull.findViewById(R.id.gallery)).getAdapter().getCount());
		assertEquals(str(R.string.foto05), text(photosFull, R.id.itemDescription));
		// Turning back to portrait starts the matching portrait screen with the same id.
		rotate("+port");
		follow(photosFull, PhotosActivity.class, "5");
	}

	@Test
	public void everyRouteOpensWithItsColourAndPagesInEveryLanguage() {
		for (String lang : new String[] {"en", "es", "eu", "fr"}) {
			RuntimeEnvironment.setQualifiers(lang);
			// The idioma string confirms that the language's resources are really in use before
			// the pages are checked.
			assertEquals(lang, str(R.string.idioma).toLowerCase());
			for (int n = 0; n < 9; n++) {
				String id = "" + (n + 1);
				// Id n+1 must show resources n, its colour, and both its description page and
				// profile image for this language.
				FichaActivity ficha = start(FichaActivity.class, withId(FichaActivity.class, id));
				assertEquals(str("nombre_itinerario_" + n), text(ficha, R.id.name));
				assertEquals(Color.parseColor(str("color_itinerario_" + n)), background(ficha));
				String page = "descri" + n + "-" + lang + ".html";
				assertEquals("file:///android_asset/" + page, url(ficha, R.id.txtDescri));
				assertTrue(page, exists(page));
				assertTrue(exists("perfil" + n + "-" + lang + ".png"));
			}
		}
	}

	private List<String> dataSources() {
		SharedPreferences p = app.getSharedPreferences("DataSourcesPrefs", Context.MODE_PRIVATE);
		TreeMap<Integer, String> byIndex = new TreeMap<>();
		// Keys are DataSource followed by a number; a TreeMap on the parsed number orders 10 after
		// 9, which string order would not.
		for (String k : p.getAll().keySet()) byIndex.put(Integer.parseInt(k.substring("DataSource".length())), p.getString(k, null));
		// With keys numbered from 0, the highest equal to size minus one means there are no gaps;
		// empty preferences make lastKey throw.
		assertEquals(byIndex.size() - 1, (int) byIndex.lastKey());
		// The second field of each entry must name an asset that exists.
		for (String v : byIndex.values()) assertTrue(v, exists(v.split("\\|")[1]));
		return new ArrayList<>(byIndex.values());
	}

	private boolean exists(String asset) {
		// Any failure to open, such as a missing file, counts as absent.
		try {
			app.getAssets().open(asset).close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
