/*
 * Shows a parking point as a label in the camera view. drawTextBlock turns the title and the
 * inherited distance into a TextObj with the parking icon and paints it centred on cMarker, turned
 * by the angle from cMarker to signMarker. otherShape paints an outlined triangle at that point
 * and angle, and drawCircle only sets paint state.
 */
package com.velteno.urdaibai.marker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Path;
import android.location.Location;

import com.velteno.urdaibai.DataView;
import com.velteno.urdaibai.IdeAR;
import com.velteno.urdaibai.MixContext;
import com.velteno.urdaibai.R;
import com.velteno.urdaibai.data.DataSource;
import com.velteno.urdaibai.gui.PaintScreen;
import com.velteno.urdaibai.gui.TextObj;
import com.velteno.urdaibai.utils.MixUtils;

import java.text.DecimalFormat;

public class AparcamientoMarker extends Marker {
	private MixContext mixContext;

	private boolean blnReproducido = false;
	/**
	 * Static, so all instances share it, and each constructor call overwrites it with
	 * IdeAR.dataView.
	 */
	private static DataView dataView;

	public static final int OSM_URL_MAX_OBJECTS = 5;
	public static final int MAX_OBJECTS = 5000;

	public AparcamientoMarker(String strName, double latitude, double longitude, double altitude, 
			String strURL, DataSource datasource) {

		super(strName, latitude, longitude, altitude, strURL, datasource);
		dataView = IdeAR.dataView;
		// IdeAR.dataView must already be set when a marker is built, or this line throws a
		// NullPointerException.
		this.mixContext = dataView.getContext();
	}

	@Override
	public void update(Location curGPSFix) {
		super.update(curGPSFix);
	}

	@Override
	public int getMaxObjects() {
		return MAX_OBJECTS;
	}

	@Override
	public void drawCircle(PaintScreen dw) {
		if (isVisible) {
			float maxHeight = dw.getHeight();

			dw.setStrokeWidth(maxHeight / 100f);
			dw.setFill(false);
			dw.setColor(Color.RED);
			// The radius is computed but no circle is painted
			Math.max(Math.min(2.0 * Math.atan2(10.0, distance) / 0.44 * maxHeight, maxHeight), maxHeight / 25f);
		}
	}

	@Override
	public void drawTextBlock(PaintScreen dw) {
		int linePadding = 1;
		// One tenth of the screen height, rounded, plus one: an 800 px screen gives 81.
		float maxHeight = Math.round(dw.getHeight() / 10f) + 1;

		// Enforces upper text label and line size constraints
		float textLabelWidth = 300f;

		// create the marker's text: title and distance
		String text = title;
		String hText;

		double d = distance;
		// The pattern keeps one or two significant digits, so 856 m shows as "860 m" and 1234 m
		// becomes 1.234, shown as "1.2 km".
		DecimalFormat df = new DecimalFormat("@#");
		if (d < 1000.0) {
			hText = df.format(d) + " m";
		} else {
			d = d / 1000.0;
			hText = df.format(d) + " km";
		}

		float maxTextWidth = Math.round(maxHeight / 3f) + 5;
		boolean underline = this.underline;
		int colour = Color.rgb(0, 255, 0);

		Bitmap bitmap = otherBitmap();

		// The text block is rebuilt on every call, even when the marker is hidden; only the
		// styling and painting below depend on isVisible.
		textBlock = new TextObj(text, hText, maxTextWidth, textLabelWidth, dw, underline, colour, bitmap, false);

		if (isVisible) {
			// distance < 100 meter
			if (distance < 100) {
				textBlock.setBgColor(Color.argb(128, 52, 52, 52));
				textBlock.setBorderColor(Color.rgb(255, 104, 91));
			} else {
				textBlock.setBgColor(Color.argb(128, 0, 0, 0));
				textBlock.setBorderColor(Color.rgb(255, 255, 255));
			}
			float currentAngle = MixUtils.getAngle(cMarker.x, cMarker.y, signMarker.x, signMarker.y);

			// Compute actual textBox-width to fit text exactly
			txtLab.prepare(textBlock);
			dw.setStrokeWidth(linePadding);
			dw.setFill(true);
			// Centres the label on cMarker, raised by one text line height, and turns it 90
			// degrees past the angle to signMarker.
			dw.paintObj(txtLab, cMarker.x - txtLab.getWidth() / 2, cMarker.y - txtLab.getHeight() / 2 - textBlock.getLineHeight(),
					currentAngle + 90, 1);
		}

	}

	public void otherShape(PaintScreen dw) {
		float currentAngle = MixUtils.getAngle(cMarker.x, cMarker.y, signMarker.x, signMarker.y);

		float maxHeight = Math.round(dw.getHeight() / 10f) + 1;
		
		dw.setColor(getColour());
		// With maxHeight 81 the radius is 54, and the path is drawn in a 108 by 108 box.
		float radius = maxHeight / 1.5f;
		dw.setStrokeWidth(dw.getHeight() / 100f);
		dw.setFill(false);
		Path tri = new Path();
		tri.moveTo(0, 0);
		tri.lineTo(0 - radius, 0 - radius);
		tri.lineTo(0 + radius, 0 - radius);
		tri.close();
		dw.paintPath(tri, cMarker.x, cMarker.y, 2 * radius, 2 * radius, 90 + currentAngle, 1);
		
	}

	@Override
	public Bitmap otherBitmap() {
		// Decodes the icon from resources on every call, so each drawTextBlock pass loads a new
		// bitmap.
		Bitmap bitmap = BitmapFactory.decodeResource(mixContext.getResources(),
				R.drawable.ico_parking);

		return bitmap;
	}

}
