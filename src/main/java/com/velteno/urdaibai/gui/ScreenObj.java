package com.velteno.urdaibai.gui;

/**
 * Something drawable on a PaintScreen that reports its own pixel size.
 */
public interface ScreenObj {
	
	public abstract void paint(PaintScreen p);

	
	/** Retorna el ancho del objeto en pixels */
	public abstract float getWidth();
	
	/** Retorna el alto del objeto en pixels */
	public abstract float getHeight();
}
