package com.velteno.urdaibai.gui;

/**
 * The object a marker paints as its label, with the size it had when prepared.
 */
public class Label implements ScreenObj {
	private ScreenObj obj;
	private float width;
	private float height;

	public void prepare(ScreenObj obj) {
		this.obj = obj;
		width = obj.getWidth();
		height = obj.getHeight();
	}

	public void paint(PaintScreen dw) {
		obj.paint(dw);
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}
}
