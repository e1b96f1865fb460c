/*
 * Builds the camera screen and keeps its shared state current. onCreate applies the requested
 * locale, creates the static dataView and dWindow that DataView and MixMap read, and stacks the
 * preview surface, the drawing view and the button bar. onResume starts the sensors, the location
 * updates and the camera, and onPause stops them. The preview starts only once both the camera is
 * open and the surface exists, whichever happens second. Sensor events become the rotation matrix
 * in dataView, fixes go to mixContext, and AugmentedView keeps redrawing dataView.
 */
package com.velteno.urdaibai;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.velteno.urdaibai.gui.PaintScreen;

import java.io.IOException;
import java.util.Locale;

/**
 * The camera view: the camera's preview with the labels of the points drawn over it, turned by
 * the accelerometer and the magnetic field and placed from the GPS and network fixes; a bar with
 * the Settings button and the radius bar.
 */
public class IdeAR extends Activity implements SensorEventListener, LocationListener, SurfaceHolder.Callback {

	/**
	 * Static so MixMap and DataView can reach it; every onCreate replaces it with a new DataView,
	 * whose markers load on its first draw.
	 */
	public static DataView dataView;
	/** What the labels are drawn through; its size is the drawing view's. */
	public static PaintScreen dWindow;
	/** True when started with "idioma", as every screen of the app does. */
	static boolean launcherStarted;

	private MixContext mixContext;
	private SurfaceView cameraView;
	private Camera camera;
	private boolean surfaceReady;
	private SensorManager sensorManager;
	private LocationManager locationManager;
	private float[] gravity;
	private float[] geomagnetic;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String idioma = getIntent().getStringExtra("idioma");
		// Recomputed on each start, so a start without the extra clears it.
		launcherStarted = idioma != null;
		if (idioma != null) {
			// A locale's text, e.g. "es_ES" or "eu".
			String[] parts = idioma.split("_");
			// "es_ES" gives language "es" and country "ES"; "eu" has one part and gets an empty
			// country.
			Locale locale = new Locale(parts[0], parts.length > 1 ? parts[1] : "");
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		}

		mixContext = new MixContext(this);
		dataView = new DataView(mixContext);
		dWindow = new PaintScreen();

		cameraView = new SurfaceView(this);
		cameraView.getHolder().addCallback(this);
		// Order sets the stacking: the preview at the bottom, the labels over it, then the button
		// bar along the bottom edge.
		setContentView(cameraView);
		addContentView(new AugmentedView(this), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		addContentView(getLayoutInflater().inflate(R.layout.buttons_camera, null), new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

		// The bar gives tenths of a km: 0 to 10 km.
		SeekBar sbrZoom = (SeekBar) findViewById(R.id.sbrZoom);
		// The default radius of 2 km puts the thumb at 20; moving it to 35 sets 3.5 km.
		sbrZoom.setProgress(Math.round(dataView.getRadius() * 10));
		sbrZoom.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				dataView.setRadius(progress / 10f);
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});

		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_GAME);
		// Both providers report to the same listener, so the newest fix from either becomes the
		// current location.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, this);
		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 1, this);
		openCamera();
	}

	@Override
	protected void onPause() {
		super.onPause();
		sensorManager.unregisterListener(this);
		locationManager.removeUpdates(this);
		// Released here so the camera is free while paused; onResume opens it again.
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/** Without a camera (none, busy, or under a test) the view just shows no preview. */
	private void openCamera() {
		try {
			camera = Camera.open();
		} catch (RuntimeException ex) {
			camera = null;
		}
		if (camera != null) {
			// Without this parameter the view angle stays at DataView's default of 60 degrees.
			String angle = camera.getParameters().get("horizontal-view-angle");
			if (angle != null)
				dataView.setViewAngle(Float.parseFloat(angle));
			// If the surface is not ready yet, surfaceCreated starts the preview instead.
			if (surfaceReady)
				startPreview();
		}
	}

	private void startPreview() {
		try {
			camera.setPreviewDisplay(cameraView.getHolder());
			camera.startPreview();
		} catch (IOException ex) {
			// On failure the view is left without a preview; nothing retries.
			ex.printStackTrace();
		}
	}

	public void surfaceCreated(SurfaceHolder holder) {
		surfaceReady = true;
		if (camera != null)
			startPreview();
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// The camera itself is stopped in onPause, not here.
		surfaceReady = false;
	}

	/** Feeds the screen's rotation to dataView once both sensors have spoken. */
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
			gravity = event.values.clone();
		else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD)
			geomagnetic = event.values.clone();
		float[] r = new float[9];
		// getRotationMatrix returns false in near free fall; the previous rotation is then kept.
		if (gravity != null && geomagnetic != null && SensorManager.getRotationMatrix(r, null, gravity, geomagnetic)) {
			// A new array on every event because dataView keeps the reference it is given.
			float[] landscape = new float[9];
			SensorManager.remapCoordinateSystem(r, SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X, landscape);
			dataView.setRotationMatrix(landscape);
		}
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public void onLocationChanged(Location location) {
		mixContext.setCurrentLocation(location);
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	public void onProviderEnabled(String provider) {
	}

	public void onProviderDisabled(String provider) {
	}

	public void goSettings(View view) {
		Intent intent = new Intent(this, SettingsActivity.class);
		startActivity(intent);
	}

	/** Draws dataView over the preview and asks to be drawn again. */
	private class AugmentedView extends View {

		public AugmentedView(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// Set every frame, so the focal length and projection in DataView follow the view's
			// current size.
			dWindow.setWidth(getWidth());
			dWindow.setHeight(getHeight());
			dWindow.setCanvas(canvas);
			dataView.draw(dWindow);
			// Asks for the next frame at once, so drawing loops for as long as the view is shown.
			invalidate();
		}
	}
}
