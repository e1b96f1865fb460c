/*
 * Draws a cultural point as a label with the culture icon and a red text colour. drawTextBlock
 * formats the inherited distance, builds a TextObj with a 250 px label width and paints it at
 * cMarker, rotated toward signMarker. drawCircle paints nothing.
 */
package com.velteno.urdaibai.marker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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

public class CulturaMarker extends Marker {
	private MixContext mixContext;

	private boolean blnReproducido = false;
	/**
	 * Static, so one value is shared by all instances; every constructor call resets it.
	 */
	private static DataView dataView;

	public static final int OSM_URL_MAX_OBJECTS = 5;
	public static final int MAX_OBJECTS = 5000;

	public CulturaMarker(String strName, double latitude, double longitude, double altitude,
			String strURL, DataSource datasource) {

		super(strName, latitude, longitude, altitude, strURL, datasource);
		dataView = IdeAR.dataView;
		// Fails with a NullPointerException unless IdeAR.dataView is set before construction.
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
	}

	@Override
	public void drawTextBlock(PaintScreen dw) {
		int linePadding = 1;
		float maxHeight = Math.round(dw.getHeight() / 10f) + 1;

		// Enforces upper text label and line size constraints
		float textLabelWidth = 250f;

		// create the marker's text: title and distance
		String text = title;
		String hText;

		double d = distance;
		DecimalFormat df = new DecimalFormat("@#");
		// Below 1000 m the distance stays in metres; from 1000 m on it is divided into km, so 999
		// m gives "1000 m" after rounding to two significant digits.
		if (d < 1000.0) {
			hText = df.format(d) + " m";
		} else {
			d = d / 1000.0;
			hText = df.format(d) + " km";
		}

		float maxTextWidth = Math.round(maxHeight / 3f) + 5;
		boolean underline = this.underline;
		int colour = Color.rgb(255, 0, 0);

		Bitmap bitmap = otherBitmap();

		// Rebuilt on every call whether or not the marker is visible.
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
			// Centres the label horizontally on cMarker and lifts it by one line height, turned 90
			// degrees past the angle to signMarker.
			dw.paintObj(txtLab, cMarker.x - txtLab.getWidth() / 2, cMarker.y - txtLab.getHeight() / 2 - textBlock.getLineHeight(),
					currentAngle + 90, 1);
		}

	}

	@Override
	public Bitmap otherBitmap() {
		// Decodes the icon again on every call.
		Bitmap bitmap = BitmapFactory.decodeResource(mixContext.getResources(),
				R.drawable.ico_cultura);

		return bitmap;
	}

}
