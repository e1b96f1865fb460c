/*
 * Tests the points-of-interest list, opened as a user reaches it: About is started with the extra
 * the app passes, the list button is clicked, and the recorded intent is started. Rows are read by
 * building each adapter view directly, so no layout or scrolling is needed. The tests check the
 * order and grouping of names with their icons, French sorting, that a point with a page opens
 * that page in a bottom dialog, and that a point without one does nothing.
 */
package com.velteno.urdaibai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The points-of-interest list reached from About, and its pages. */
@RunWith(RobolectricTestRunner.class)
public class PoisTest {

	private final Context app = RuntimeEnvironment.getApplication();

	/** About → points of interest, as the user reaches the list. */
	private ListView openList() {
		// The vieneDe extra is set as when About is opened from home.
		AcercaDe about = Robolectric.buildActivity(AcercaDe.class, new Intent(app, AcercaDe.class).putExtra("vieneDe", "home")).setup().get();
		// Clicks the view that the helper returns for the list button's localized text.
		Views.withText(about.getWindow().getDecorView(), app.getString(R.string.btn_text_lista_pois)).performClick();
		Intent next = Shadows.shadowOf(about).getNextStartedActivity();
		assertEquals(ListPoisActivity.class.getName(), next.getComponent().getClassName());
		ListPoisActivity list = Robolectric.buildActivity(ListPoisActivity.class, next).setup().get();
		// Runs work the list posts while loading, so the adapter is filled before it is read.
		ShadowLooper.idleMainLooper();
		return list.findViewById(R.id.listV_main);
	}

	private static String name(ListView lv, int i) {
		// A null convertView makes the adapter inflate a fresh row each call, so any position can
		// be read whatever is on screen.
		return ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.name)).getText().toString();
	}

	private static int icon(ListView lv, int i) {
		ImageView v = lv.getAdapter().getView(i, null, lv).findViewById(R.id.icon);
		return Shadows.shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	private static int position(ListView lv, String name) {
		// Linear search by visible name; the AssertionError names the missing row so the failure
		// is clear.
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if (name.equals(name(lv, i))) return i;
		throw new AssertionError("no row " + name);
	}

	private static void tap(ListView lv, int position) {
		ListAdapter ad = lv.getAdapter();
		// performItemClick calls the list's item listener as a tap would; the idle then runs
		// whatever the listener posted, such as showing a dialog.
		lv.performItemClick(ad.getView(position, null, lv), position, ad.getItemId(position));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void listShowsEveryPointOnceGroupedByKindWithItsIcon() {
		ListView lv = openList();
		List<String> names = new ArrayList<>();
		List<Integer> icons = new ArrayList<>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			names.add(name(lv, i));
			icons.add(icon(lv, i));
		}
		// Seventeen rows, each point once, grouped by kind and alphabetical within each group.
		assertEquals(Arrays.asList(
				"Farmhouse museum", "Forua Roman site", "Old mill", "Old stone bridge", "Santa Maria church",
				"Reed marsh", "Tidal pool",
				"Arratzu quarter", "Forua village",
				"Kosnoaga hill", "Limestone ridge",
				"Estuary birds panel", "Route information panel",
				"Estuary meadow", "Holm oak wood", "Oak grove", "Riverside alders"), names);
		int c = R.drawable.ico_cultura, h = R.drawable.ico_humedal, n = R.drawable.ico_nucleo,
				o = R.drawable.ico_orografia, p = R.drawable.ico_panel, v = R.drawable.ico_vegetacion;
		// Icons run parallel to the names: five culture, two wetland, two village, two relief, two
		// panel, four vegetation.
		assertEquals(Arrays.asList(c, c, c, c, c, h, h, n, n, o, o, p, p, v, v, v, v), icons);
	}

	@Test
	public void pointWithPageOpensThatPageOfTheChosenLanguageAtTheBottom() throws Exception {
		// French resources give other names, so the list must sort them again.
		RuntimeEnvironment.setQualifiers("fr");
		ListView lv = openList();
		// accented names are read whole and sorted with their plain letters within the kind
		assertEquals("Église Sainte-Marie", name(lv, 0));
		assertEquals("Mare de marée", name(lv, 5));
		assertEquals("Roselière", name(lv, 6));

		// Row 6 in French is the reed marsh, a point that has a page.
		tap(lv, 6);
		Dialog d = ShadowDialog.getLatestDialog();
		assertNotNull(d);
		assertTrue(d.isShowing());
		assertEquals(Gravity.BOTTOM, d.getWindow().getAttributes().gravity);
		WebView page = Views.ofType(d.getWindow().getDecorView(), WebView.class);
		assertEquals("file:///android_asset/carrizal-fr.html", Shadows.shadowOf(page).getLastLoadedUrl());
		// open throws when the asset is missing, so this proves that the page the dialog loads
		// really ships with the app.
		app.getAssets().open("carrizal-fr.html").close();
	}

	@Test
	public void pointWithoutPageDoesNothing() {
		ListView lv = openList();
		tap(lv, position(lv, "Old stone bridge"));
		// Neither a dialog nor a new activity may appear for a point without a page.
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(Shadows.shadowOf((android.app.Activity) lv.getContext()).getNextStartedActivity());
	}
}
