/*
 * Tags a UI event as a click or key press.
 */
package com.velteno.urdaibai;

class UIEvent {

	public final static int CLICK = 0;
	public final static int KEY = 1;

	public int type;

}
