package com.velteno.urdaibai.marker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;

import com.velteno.urdaibai.IdeAR;
import com.velteno.urdaibai.data.DataSource;
import com.velteno.urdaibai.gui.Label;
import com.velteno.urdaibai.gui.PaintScreen;
import com.velteno.urdaibai.gui.TextObj;
import com.velteno.urdaibai.utils.MixUtils;
import com.velteno.urdaibai.utils.MixVector;

import java.text.DecimalFormat;

/**
 * A point of a data source shown in the camera view: update places it relative to the user,
 * calcPaint projects it on the screen and draw paints it. By default a marker is a circle and a
 * label with its title, distance and icon; a subclass gives its icon in otherBitmap.
 */
public abstract class Marker {
	public static final int MAX_OBJECTS = 5000;

	protected String title;
	protected String url;
	protected DataSource datasource;
	protected Location mGeoLoc;
	/** Metres from the user, set by update. */
	protected double distance;
	/** True when the marker has a link. */
	protected boolean underline;
	protected boolean active;
	protected TextObj textBlock;
	protected Label txtLab = new Label();
	/** Offset from the user in metres: x east, y north, z up. */
	protected MixVector locationVector = new MixVector();

	/** The marker's point on the screen, z its depth (negative in front of the camera). */
	public MixVector cMarker = new MixVector();
	/** The point a little above the marker, so its label turns with the phone. */
	public MixVector signMarker = new MixVector();
	/** True when cMarker is in front of the camera and on the screen. */
	public boolean isVisible;

	public Marker(String title, double latitude, double longitude, double altitude, String url,
			DataSource datasource) {
		this.title = title;
		this.url = url;
		this.underline = url != null;
		this.datasource = datasource;
		mGeoLoc = new Location("");
		mGeoLoc.setLatitude(latitude);
		mGeoLoc.setLongitude(longitude);
		mGeoLoc.setAltitude(altitude);
	}

	public String getTitle() {
		return title;
	}

	public String getURL() {
		return url;
	}

	public double getDistance() {
		return distance;
	}

	public double getLatitude() {
		return mGeoLoc.getLatitude();
	}

	public double getLongitude() {
		return mGeoLoc.getLongitude();
	}

	public DataSource getDatasource() {
		return datasource;
	}

	/** Whether it was within the radius in the last drawing. */
	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public int getColour() {
		return Color.GREEN;
	}

	public int getMaxObjects() {
		return MAX_OBJECTS;
	}

	/** The icon of the label. */
	public abstract Bitmap otherBitmap();

	/** Decodes a drawable of the app for otherBitmap. */
	protected static Bitmap decodeIcon(int resId) {
		return BitmapFactory.decodeResource(IdeAR.dataView.getContext().getResources(), resId);
	}

	/**
	 * Distance and offset from the user. Without an altitude in the fix the user is taken to be
	 * at the marker's height.
	 */
	public void update(Location curGPSFix) {
		float[] results = new float[2];
		Location.distanceBetween(curGPSFix.getLatitude(), curGPSFix.getLongitude(),
				getLatitude(), getLongitude(), results);
		distance = results[0];
		double bearing = Math.toRadians(results[1]);
		locationVector.x = (float) (distance * Math.sin(bearing));
		locationVector.y = (float) (distance * Math.cos(bearing));
		locationVector.z = curGPSFix.hasAltitude() ? (float) (mGeoLoc.getAltitude() - curGPSFix.getAltitude()) : 0;
	}

	/**
	 * Projects the marker: rotation is the landscape screen's rotation matrix (device to east,
	 * north, up; row major), focal the pinhole's focal length in pixels.
	 */
	public void calcPaint(float[] rotation, float width, float height, float focal) {
		project(locationVector.x, locationVector.y, locationVector.z, cMarker, rotation, width, height, focal);
		project(locationVector.x, locationVector.y, locationVector.z + 1, signMarker, rotation, width, height, focal);
		isVisible = cMarker.z < 0 && cMarker.x >= 0 && cMarker.x <= width && cMarker.y >= 0 && cMarker.y <= height;
	}

	/**
	 * The transposed rotation turns the world offset into device coordinates; the camera looks
	 * along -z. A point behind the camera is put as far off the screen as a float goes, so that
	 * nothing drawn around it, such as a route arrow and its label, reaches the screen.
	 */
	private static void project(float east, float north, float up, MixVector point, float[] r,
			float width, float height, float focal) {
		float x = r[0] * east + r[3] * north + r[6] * up;
		float y = r[1] * east + r[4] * north + r[7] * up;
		point.z = r[2] * east + r[5] * north + r[8] * up;
		if (point.z < 0) {
			point.x = width / 2 + focal * x / -point.z;
			point.y = height / 2 - focal * y / -point.z;
		} else {
			point.x = -Float.MAX_VALUE;
			point.y = -Float.MAX_VALUE;
		}
	}

	public void draw(PaintScreen dw) {
		drawCircle(dw);
		drawTextBlock(dw);
	}

	/** A circle on the marker, smaller the further it is. */
	public void drawCircle(PaintScreen dw) {
		if (isVisible) {
			float maxHeight = dw.getHeight();
			dw.setStrokeWidth(maxHeight / 100f);
			dw.setFill(false);
			dw.setColor(getColour());
			float radius = (float) Math.max(Math.min(2.0 * Math.atan2(10.0, distance) / 0.44 * maxHeight, maxHeight), maxHeight / 25f);
			dw.paintCircle(cMarker.x, cMarker.y, radius);
		}
	}

	public void drawTextBlock(PaintScreen dw) {
		drawLabel(dw, title);
	}

	/**
	 * The label: text in the marker's colour, the distance ("460 m", "1.2 km") and the icon,
	 * centred above the marker and turned towards signMarker.
	 */
	protected void drawLabel(PaintScreen dw, String text) {
		if (isVisible) {
			float maxHeight = Math.round(dw.getHeight() / 10f) + 1;
			DecimalFormat df = new DecimalFormat("@#");
			String distanceText = distance < 1000.0 ? df.format(distance) + " m" : df.format(distance / 1000.0) + " km";
			textBlock = new TextObj(text, distanceText, Math.round(maxHeight / 3f) + 5, 300, dw, underline,
					getColour(), otherBitmap(), false);
			if (distance < 100) {
				textBlock.setBgColor(Color.argb(128, 52, 52, 52));
				textBlock.setBorderColor(Color.rgb(255, 104, 91));
			} else {
				textBlock.setBgColor(Color.argb(128, 0, 0, 0));
				textBlock.setBorderColor(Color.rgb(255, 255, 255));
			}
			float currentAngle = MixUtils.getAngle(cMarker.x, cMarker.y, signMarker.x, signMarker.y);
			txtLab.prepare(textBlock);
			dw.setStrokeWidth(1f);
			dw.setFill(true);
			dw.paintObj(txtLab, cMarker.x - txtLab.getWidth() / 2, cMarker.y - txtLab.getHeight() / 2 - textBlock.getLineHeight(),
					currentAngle + 90, 1);
		}
	}
}
