package com.velteno.urdaibai;

import android.location.Location;
import android.util.Log;

import com.velteno.urdaibai.data.DataHandler;
import com.velteno.urdaibai.data.DataSource;
import com.velteno.urdaibai.data.DataSourceList;
import com.velteno.urdaibai.data.Json;
import com.velteno.urdaibai.gui.PaintScreen;
import com.velteno.urdaibai.marker.Marker;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

import org.json.JSONObject;

/**
 * The markers of the enabled data sources and how they are seen: the phone's rotation, the
 * camera's view angle and the radius.
 */
public class DataView {
	private MixContext mixContext;
	private DataHandler dataHandler;
	private boolean frozen;
	/** km */
	private float radius = 2;
	/** Horizontal view angle of the camera, degrees. */
	private float viewAngle = 60;
	/** Landscape screen to world (east, north, up), row major. */
	private float[] rotation = { 1, 0, 0, 0, 1, 0, 0, 0, 1 };

	public DataView(MixContext ctx) {
		mixContext = ctx;
	}

	public MixContext getContext() {
		return mixContext;
	}

	/**
	 * Loads the markers on first call: marker constructors read IdeAR.dataView, which is set
	 * only after the constructor returns.
	 */
	public DataHandler getDataHandler() {
		if (dataHandler == null) {
			dataHandler = new Json();
			for (DataSource ds : DataSourceList.getDataSources(mixContext)) {
				if (ds.getEnabled())
					readSource(ds);
			}
		}
		return dataHandler;
	}

	/** Reads the source's asset as ISO-8859-1; a file that fails is only logged. */
	private void readSource(DataSource ds) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(mixContext.getAssets().open(ds.getUrl()), "iso-8859-1"), 8);
			StringBuilder sb = new StringBuilder();
			for (String line; (line = reader.readLine()) != null;) {
				sb.append(line).append("\n");
			}
			reader.close();
			dataHandler.addMarkers(dataHandler.load(new JSONObject(sb.toString()), ds));
		} catch (Exception ex) {
			Log.d("Mixare", "Error loading JSON data " + ds.getUrl());
		}
	}

	/** While frozen the marker list holds the search results. */
	public boolean isFrozen() {
		return frozen;
	}

	public void setFrozen(boolean frozen) {
		this.frozen = frozen;
	}

	public float getRadius() {
		return radius;
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}

	public void setViewAngle(float degrees) {
		viewAngle = degrees;
	}

	/**
	 * The rotation matrix of the landscape screen (SensorManager.getRotationMatrix remapped with
	 * AXIS_Y, AXIS_MINUS_X): screen x right, y up, z out of the screen to east, north, up.
	 */
	public void setRotationMatrix(float[] rotation) {
		this.rotation = rotation;
	}

	/** True when IdeAR was started by the app's screens, which pass "idioma". */
	public boolean isLauncherStarted() {
		return IdeAR.launcherStarted;
	}

	/**
	 * Places and projects every marker from the current position, marks active those within the
	 * radius, then lets each active marker draw itself.
	 */
	public void draw(PaintScreen dw) {
		List<Marker> markers = getDataHandler().getMarkerList();
		Location fix = mixContext.getCurrentLocation();
		float focal = (float) (dw.getWidth() / 2f / Math.tan(Math.toRadians(viewAngle / 2)));
		for (Marker ma : markers) {
			ma.update(fix);
			ma.calcPaint(rotation, dw.getWidth(), dw.getHeight(), focal);
			ma.setActive(ma.getDistance() <= radius * 1000);
		}
		for (Marker ma : markers) {
			if (ma.isActive())
				ma.draw(dw);
		}
	}
}
