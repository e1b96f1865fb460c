package com.velteno.urdaibai;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.location.Location;
import android.location.LocationManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import java.io.IOException;
import java.io.InputStream;

/**
 * The context of the camera view: its activity, the user's position and the link pages.
 */
public class MixContext extends ContextWrapper {

	/** The activity this context wraps. */
	public Activity activity;
	private Location curLoc;

	public MixContext(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	/** Called with each fix IdeAR receives. */
	public void setCurrentLocation(Location location) {
		curLoc = location;
	}

	/**
	 * The newest fix received, else the last known GPS or network fix, else the centre of the
	 * reserve (43.3311, -2.6717).
	 */
	public Location getCurrentLocation() {
		if (curLoc != null)
			return curLoc;
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location == null)
			location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (location == null) {
			location = new Location("reserva");
			location.setLatitude(43.3311);
			location.setLongitude(-2.6717);
		}
		return location;
	}

	/**
	 * Shows the page in a WebView in a dialog at the bottom of the screen; links open in the same
	 * WebView and Back closes it.
	 */
	public void loadWebPage(String url, Context context) {
		WebView webview = new WebView(context);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setBuiltInZoomControls(true);
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		Dialog d = new Dialog(context) {
			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dismiss();
				}
				return true;
			}
		};
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.getWindow().setGravity(Gravity.BOTTOM);
		d.addContentView(webview, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		d.show();
		webview.loadUrl(url);
	}

	public void returnHttpInputStream(InputStream is) throws IOException {
		is.close();
	}
}
