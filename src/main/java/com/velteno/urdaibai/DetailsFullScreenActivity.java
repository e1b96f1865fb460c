/*
 * Shows a full-screen details view for one item, chosen by the "id" string extra. It sets a title,
 * a background color and a route image from per-item resources, and loads a language-specific PNG
 * asset into a zoomable WebView. onCreate calls initControls once, which parses the id and
 * dispatches to one of nine setDetailsN methods. Turning the device back to portrait restores the
 * locale saved in myLocale and switches to DetailsActivity with the same id. goDetails makes the
 * same switch when a view is clicked.
 */
package com.velteno.urdaibai;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

public class DetailsFullScreenActivity extends Activity implements
		AdapterView.OnItemSelectedListener {

	/**
	 * Locale in force at creation and at each resume; rotating back to portrait restores it if the
	 * new configuration carries a different one.
	 */
	private Locale myLocale;
	/**
	 * Set once the portrait switch to DetailsActivity starts, so a later configuration change that
	 * arrives before finish() takes effect cannot launch it a second time.
	 */
	private boolean blnFullSreen;

	private TextView txtNombre;
	private ImageView imgItinerario;
	private WebView mWebView;
	private RelativeLayout layout;
	/**
	 * Raw id extra, passed unchanged to DetailsActivity when leaving this screen.
	 */
	String sId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details_fullscreen);

		initControls();

	}

	/**
	 * Must run after setContentView, since each findViewById here looks up a view in that layout.
	 */
	private void initControls() {
		myLocale = getBaseContext().getResources().getConfiguration().locale;
		blnFullSreen = false;

		Intent intent = getIntent();
		sId = intent.getStringExtra("id");

		layout = (RelativeLayout) findViewById(R.id.path);
		txtNombre = (TextView) this.findViewById(R.id.name);
		imgItinerario = (ImageView) findViewById(R.id.itineario);
		mWebView = (WebView) findViewById(R.id.webviewperfil);
		// Uses the far default zoom and turns on the built-in zoom controls so the user can
		// enlarge the profile image.
		mWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		mWebView.getSettings().setBuiltInZoomControls(true);
		TextView txtItemDescri = (TextView) findViewById(R.id.itemDescription);

		txtItemDescri.setText(getResources().getString(R.string.text_general2));

		// The id is 1-based: "3" gives case 2, which calls setDetails2 and loads perfil2- plus the
		// lowercased idioma string plus .png from the assets. A missing or non-numeric id throws
		// NumberFormatException. Ids outside 1..9 reach default, which leaves the title, color and
		// image as the layout defines them and the WebView empty.
		switch (Integer.parseInt(sId) - 1) {
		case 0:
			setDetails0();
			mWebView.loadUrl("file:///android_asset/perfil0-"
					+ getResources().getString(R.string.idioma).toLowerCase()
					+ ".png");
			break;
		case 1:
			setDetails1();
			mWebView.loadUrl("file:///android_asset/perfil1-"
					+ getResources().getString(R.string.idioma).toLowerCase()
					+ ".png");
			break;
		case 2:
			setDetails2();
			mWebView.loadUrl("file:///android_asset/perfil2-"
					+ getResources().getString(R.string.idioma).toLowerCase()
					+ ".png");
			break;
		case 3:
			setDetails3();
			mWebView.loadUrl("file:///android_asset/perfil3-"
					+ getResources().getString(R.string.idioma).toLowerCase()
					+ ".png");
			break;
		case 4:
			setDetails4();
			mWebView.loadUrl("file:///android_asset/perfil4-"
					+ getResources().getString(R.string.idioma).toLowerCase()
					+ ".png");
			break;
		case 5:
			setDetails5();
			mWebView.loadUrl("file:///android_asset/perfil5-"
					+ getResources().getString(R.string.idioma).toLowerCase()
					+ ".png");
			break;
		case 6:
			setDetails6();
			mWebView.loadUrl("file:///android_asset/perfil6-"
					+ getResources().getString(R.string.idioma).toLowerCase()
					+ ".png");
			break;
		case 7:
			setDetails7();
			mWebView.loadUrl("file:///android_asset/perfil7-"
					+ getResources().getString(R.string.idioma).toLowerCase()
					+ ".png");
			break;
		case 8:
			setDetails8();
			mWebView.loadUrl("file:///android_asset/perfil8-"
					+ getResources().getString(R.string.idioma).toLowerCase()
					+ ".png");
			break;
		default:
			break;
		}


	}
	
	/**
	 * Recaptures the locale on each resume, so the value restored on rotation is the one current
	 * when this screen last came to the front.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		myLocale = getBaseContext().getResources().getConfiguration().locale;		
	}

	/**
	 * Each setDetailsN sets the title, background color and white route drawable for item N;
	 * Color.parseColor throws IllegalArgumentException if the color string is not a valid color.
	 */
	private void setDetails0() {
		txtNombre.setText(getResources().getString(R.string.nombre_itinerario_0));
		layout.setBackgroundColor(Color.parseColor(getResources().getString(R.string.color_itinerario_0)));
		imgItinerario.setImageResource(R.drawable.trazado0_white);

	}

	private void setDetails1() {
		txtNombre.setText(getResources().getString(R.string.nombre_itinerario_1));
		layout.setBackgroundColor(Color.parseColor(getResources().getString(R.string.color_itinerario_1)));
		imgItinerario.setImageResource(R.drawable.trazado1_white);

	}

	private void setDetails2() {
		txtNombre.setText(getResources().getString(R.string.nombre_itinerario_2));
		layout.setBackgroundColor(Color.parseColor(getResources().getString(R.string.color_itinerario_2)));
		imgItinerario.setImageResource(R.drawable.trazado2_white);

	}

	private void setDetails3() {
		txtNombre.setText(getResources().getString(R.string.nombre_itinerario_3));
		layout.setBackgroundColor(Color.parseColor(getResources().getString(R.string.color_itinerario_3)));
		imgItinerario.setImageResource(R.drawable.trazado3_white);

	}

	private void setDetails4() {
		txtNombre.setText(getResources().getString(R.string.nombre_itinerario_4));
		layout.setBackgroundColor(Color.parseColor(getResources().getString(R.string.color_itinerario_4)));
		imgItinerario.setImageResource(R.drawable.trazado4_white);

	}

	private void setDetails5() {
		txtNombre.setText(getResources().getString(R.string.nombre_itinerario_5));
		layout.setBackgroundColor(Color.parseColor(getResources().getString(R.string.color_itinerario_5)));
		imgItinerario.setImageResource(R.drawable.trazado5_white);

	}

	private void setDetails6() {
		txtNombre.setText(getResources().getString(R.string.nombre_itinerario_6));
		layout.setBackgroundColor(Color.parseColor(getResources().getString(R.string.color_itinerario_6)));
		imgItinerario.setImageResource(R.drawable.trazado6_white);

	}

	private void setDetails7() {
		txtNombre.setText(getResources().getString(R.string.nombre_itinerario_7));
		layout.setBackgroundColor(Color.parseColor(getResources().getString(R.string.color_itinerario_7)));
		imgItinerario.setImageResource(R.drawable.trazado7_white);

	}

	private void setDetails8() {
		txtNombre.setText(getResources().getString(R.string.nombre_itinerario_8));
		layout.setBackgroundColor(Color.parseColor(getResources().getString(R.string.color_itinerario_8)));
		imgItinerario.setImageResource(R.drawable.trazado8_white);

	}

	/**
	 * Click handler that opens DetailsActivity for the same id and finishes this screen, so Back
	 * does not lead here again.
	 */
	public void goDetails(View view) {
		Intent myIntent = new Intent(this, DetailsActivity.class);
		myIntent.putExtra("id", sId);
		startActivity(myIntent);
		finish();
	}	

	/**
	 * Resets the description to the same text initControls set, whatever item was picked; any
	 * exception is swallowed.
	 */
	@Override
	public void onItemSelected(android.widget.AdapterView<?> parent, View view,
			int position, long id) {
		try {
			TextView txtItemDescri = (TextView) findViewById(R.id.itemDescription);
			String sText = getResources().getString(R.string.text_general2);
			txtItemDescri.setText(sText);
		} catch (Exception ex) {
		}
	}

	@Override
	public void onNothingSelected(android.widget.AdapterView<?> parent) {

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Works on a copy so newConfig itself is left unchanged when its locale is overwritten
		// below.
		Configuration config = new Configuration(newConfig);

		// Back to portrait: keep the app's locale and return to the normal details view
		if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
			// Locales are compared by their string forms, ignoring case; only on a mismatch is
			// myLocale pushed back as the default locale and into the resources.
			if (!config.locale.toString().equalsIgnoreCase(myLocale.toString())) {
				config.locale = myLocale;
				Locale.setDefault(myLocale);
				getBaseContext().getResources().updateConfiguration(config, 
						       getBaseContext().getResources().getDisplayMetrics());
			}

			// Only the first portrait change launches DetailsActivity; non-portrait changes only
			// write a log line.
			if (!blnFullSreen) {
				blnFullSreen = true;
				Intent myIntent = new Intent(this, DetailsActivity.class);
				myIntent.putExtra("id", sId);
				startActivity(myIntent);
				finish();
			}
		} else
			Log.i("devlog", "onConfigurationChange - else");
	}

}
