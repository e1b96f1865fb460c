/*
 * Adds the settings buttons at the bottom of the screen and builds the DataView whose marker count
 * decides whether the list can open. The go methods start other screens or show a toast.
 */
package com.velteno.urdaibai;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

public class SettingsActivity extends Activity {

	/**
	 * Static, so it is shared across instances and replaced each time this activity is created.
	 */
	public static DataView dataView;
	private MixContext mixContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A failure while inflating or building the context is printed and the activity stays
		// open.
		try {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.BOTTOM);
			addContentView(getLayoutInflater().inflate(R.layout.buttons_settings, null), params);

			mixContext = new MixContext(this);
			dataView = new DataView(mixContext);
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	public void goHome(View v) {
		Intent k = new Intent(this, HomeActivity.class);
		startActivity(k);
		finish();
	}

	public void goCamera(View v) {
		Intent intent2 = new Intent(this, IdeAR.class);
		intent2.putExtra("idioma", getBaseContext().getResources().getConfiguration().locale.toString());
		startActivityForResult(intent2, 20);
	}

	public void goMap(View v) {
		Intent intent2 = new Intent(this, MixMap.class);
		startActivityForResult(intent2, 20);
	}

	public void goList(View v) {
		MixListView.setList(2);

		// Opens the list only when the data handler holds at least one marker; with zero, a long
		// toast reports the empty list instead.
		if (dataView.getDataHandler().getMarkerCount() > 0) {
			Intent intent = new Intent(this, MixListView.class);
			startActivityForResult(intent, 42);
		} else {
			Toast.makeText(this, R.string.empty_list, Toast.LENGTH_LONG).show();

		}

	}

	public void goData(View v) {

		// Shows a toast only once the launcher has started; otherwise the tap does nothing.
		if (dataView.isLauncherStarted()) {
			Toast.makeText(this, getString(R.string.option_not_available), Toast.LENGTH_LONG).show();
		}

	}
}
