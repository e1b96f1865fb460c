/*
 * Boots the app's launch activity, advances the main looper 3 s so the splash's delayed start
 * fires, then starts whatever activity the splash asked for. It lays that screen's decor view out
 * at 480x800, draws it into a bitmap and writes the PNG before walking the tree for its texts.
 */
package com.velteno.urdaibai;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app as its launcher does, lets the splash's 3 s pass, and saves the screen it
 * reaches to target/start.png, printing the texts it shows. README: "Start the app".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Activity splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		// Without this idle, the splash's delayed start never runs, getNextStartedActivity returns
		// null and start() fails on getComponent().
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		Activity screen = start(Shadows.shadowOf(splash).getNextStartedActivity());
		View root = screen.getWindow().getDecorView();
		// A window in a test has no real size, so an exact pass fixes every view's size to the
		// bitmap's 480x800.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(screen.getClass().getSimpleName() + " shown, saved to target/start.png:");
		printTexts(root);
	}

	private static Activity start(Intent intent) throws ClassNotFoundException {
		// The intent needs an explicit component; asSubclass throws ClassCastException if the
		// named class is not an Activity.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void printTexts(View v) {
		// isShown also requires every ancestor to be visible.
		if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
			System.out.println("  " + ((TextView) v).getText());
		}
		// Depth-first, parent before children, so texts print in tree order.
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				printTexts(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
