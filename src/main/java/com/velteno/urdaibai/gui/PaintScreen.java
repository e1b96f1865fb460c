package com.velteno.urdaibai.gui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * Draws on the current Canvas with a single Paint; the size is that of the view drawn.
 */
public class PaintScreen {
	private Canvas canvas;
	private int width;
	private int height;
	private Paint paint = new Paint();

	public PaintScreen() {
		paint.setAntiAlias(true);
		paint.setTextSize(16);
		paint.setStyle(Paint.Style.STROKE);
	}

	public void setCanvas(Canvas canvas) {
		this.canvas = canvas;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	/** true fills the shapes, false only strokes their outline. */
	public void setFill(boolean fill) {
		paint.setStyle(fill ? Paint.Style.FILL : Paint.Style.STROKE);
	}

	public void setColor(int color) {
		paint.setColor(color);
	}

	public void setStrokeWidth(float width) {
		paint.setStrokeWidth(width);
	}

	public void setFontSize(float size) {
		paint.setTextSize(size);
	}

	public float getTextWidth(String text) {
		return paint.measureText(text);
	}

	public void paintLine(float x1, float y1, float x2, float y2) {
		canvas.drawLine(x1, y1, x2, y2, paint);
	}

	public void paintRect(float x, float y, float width, float height) {
		canvas.drawRect(x, y, x + width, y + height, paint);
	}

	public void paintCircle(float x, float y, float radius) {
		canvas.drawCircle(x, y, radius, paint);
	}

	/** The bitmap scaled into the given rectangle. */
	public void paintBitmap(Bitmap bitmap, float x, float y, float width, float height) {
		canvas.drawBitmap(bitmap, null, new RectF(x, y, x + width, y + height), paint);
	}

	/** x, y is the start of the baseline. */
	public void paintText(float x, float y, String text, boolean underline) {
		paint.setUnderlineText(underline);
		canvas.drawText(text, x, y, paint);
		paint.setUnderlineText(false);
	}

	/**
	 * Paints obj with its top left corner at x, y, turned by rotation degrees about its centre
	 * and scaled there: the callers subtract half its size to centre it on a point.
	 */
	public void paintObj(ScreenObj obj, float x, float y, float rotation, float scale) {
		canvas.save();
		canvas.translate(x + obj.getWidth() / 2, y + obj.getHeight() / 2);
		canvas.rotate(rotation);
		canvas.scale(scale, scale);
		canvas.translate(-obj.getWidth() / 2, -obj.getHeight() / 2);
		obj.paint(this);
		canvas.restore();
	}

	/**
	 * Paints a path drawn around 0,0 moved to x, y, turned by rotation degrees and scaled; width
	 * and height are the path's size.
	 */
	public void paintPath(Path path, float x, float y, float width, float height, float rotation, float scale) {
		canvas.save();
		canvas.translate(x, y);
		canvas.rotate(rotation);
		canvas.scale(scale, scale);
		canvas.drawPath(path, paint);
		canvas.restore();
	}
}
