/*
 * Draws a vegetation point of interest as a labelled marker. drawTextBlock builds a text block
 * with the title, the distance in m or km and the ico_vegetacion icon from otherBitmap, then
 * paints it centred on cMarker and turned toward signMarker. otherShape draws a triangle turned
 * the same way. Every instance reads its context from the shared static dataView, which the
 * constructor takes from IdeAR.dataView.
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

/**
 * 
 *         Marcador utilizado para los puntos de interés de vegetación.
 */
public class VegetacionMarker extends Marker {

	public static final int MAX_OBJECTS = 5000;
	public static final int OSM_URL_MAX_OBJECTS = 5;
	private static DataView dataView; 
	private MixContext mixContext;
	private boolean blnReproducido;

	public VegetacionMarker(String name, double latitude, double longitude, double altitude, String URL,
			DataSource datasource) {
		super(name, latitude, longitude, altitude, URL, datasource);		
		// dataView is static, so each new marker overwrites the shared field. IdeAR.dataView must
		// be non-null before any marker is built, because the next line reads the context from it.
		this.dataView = IdeAR.dataView;
		mixContext = dataView.getContext();
		this.blnReproducido = false;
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
		// When visible, this sets a red stroke one hundredth of the screen height and derives a
		// radius clamped between maxHeight/25 and maxHeight. For example, with maxHeight 800 and
		// distance 100: 2*atan2(10,100) = 0.199, /0.44*800 = 362, which stays inside the 32 to 800
		// range.
		if (isVisible) {
			// var magic numbers
			float maxHeight = dw.getHeight();
			dw.setStrokeWidth(maxHeight / 100f);
			dw.setFill(false);
			dw.setColor(Color.RED);
			// TODO radius should depend on aperature angle (zoom)? and/or
			// zWeight, with user-chooseable parameters
			float radius = (float) Math.max(
					Math.min(2.0 * Math.atan2(10.0, distance) / .440 * maxHeight, maxHeight),
					maxHeight / 25f);
		}
	}

	@Override
	public void drawTextBlock(PaintScreen dw) {
		float LEFT_PADDING = 5;
		// With a screen height of 800, MAX_HEIGHT is 80+1 = 81 and LINE_HEIGHT is round(27)+5 =
		// 32.
		float MAX_HEIGHT = Math.round(dw.getHeight() / (float) (10)) + 1;
		float LINE_HEIGHT = Math.round(MAX_HEIGHT / (float) (3)) + LEFT_PADDING;

		float currentAngle;
		double d = distance;
		DecimalFormat df = new DecimalFormat("@#");
		String textStr = null, distanceStr = null;
		textStr = title;

		// Below 1000 the distance is shown in metres; otherwise it is divided by 1000 first, so
		// 2500 is formatted as 2.5 with a km suffix.
		if (d < 1000.0) {
			// TODO: use system units (metric/imperial)
			distanceStr = df.format(d) + " m";
		} else {
			d = d / 1000.0;
			distanceStr = df.format(d) + " km";
		}
		// The block is rebuilt on every call, even when the marker is not visible, and each build
		// decodes the icon again through otherBitmap.
		textBlock = new TextObj(textStr, distanceStr, LINE_HEIGHT, 300, dw,
				this.underline, Color.rgb(0, 255, 0),
							otherBitmap(),false);

		if (isVisible) {

			// Points within 100 m get a grey background and a reddish border; all others get black
			// and white.
			if (distance < 100) {
				textBlock.setBgColor(Color.argb(128, 52, 52, 52));
				textBlock.setBorderColor(Color.rgb(255, 104, 91));
			} else {
				textBlock.setBgColor(Color.argb(128, 0, 0, 0));
				textBlock.setBorderColor(Color.rgb(255, 255, 255));
			}
			currentAngle = MixUtils.getAngle(cMarker.x, cMarker.y,
					signMarker.x, signMarker.y);

			// The label is prepared before its width and height are read, since those sizes are
			// used to centre it on cMarker.
			txtLab.prepare(textBlock);
			dw.setStrokeWidth(1f);
			dw.setFill(true);

			// Y position is hard-coded factors that worked ok with a variety of
			// devices
			dw.paintObj(txtLab, cMarker.x - txtLab.getWidth() / 2f, cMarker.y
					- txtLab.getHeight() / 2f - textBlock.getLineHeight(),
					currentAngle + 90, 1);
		}

	}

	/**
	 * Draws the marker as a triangle pointing towards the sign marker.
	 * 
	 */
	public void otherShape(PaintScreen dw) {
		float currentAngle = MixUtils.getAngle(cMarker.x, cMarker.y,
				signMarker.x, signMarker.y);
		float MAX_HEIGHT = Math.round(dw.getHeight() / (float) (10)) + 1;
		dw.setColor(this.getColour());
		// With a screen height of 800, MAX_HEIGHT is 81 and r is 54, so the triangle fits a 108 by
		// 108 box.
		float r = (MAX_HEIGHT / 1.5f);

		dw.setStrokeWidth(dw.getHeight() / 100f);
		dw.setFill(false);

		// The tip sits at the origin and the base runs from (-r,-r) to (r,-r); paintPath places
		// the origin at cMarker and rotates by the angle plus 90.
		Path p = new Path();
		p.moveTo(0f, 0f);
		p.lineTo(0f - r, 0f - r);
		p.lineTo(0f + r, 0f - r);
		p.close();
		// TODO: make marker's shape configurable
		dw.paintPath(p, cMarker.x, cMarker.y, r * 2, r * 2, currentAngle + 90,
				1);

	}

	@Override
	public Bitmap otherBitmap(){
		Bitmap result=BitmapFactory.decodeResource(mixContext.getResources(),R.drawable.ico_vegetacion);
		return result;
	}

}
