package com.velteno.urdaibai;

/**
 * Key event marked with type KEY. For example, keyCode 4 prints as "(4)".
 */
class KeyEvent extends UIEvent {
	public int keyCode;

	public KeyEvent(int keyCode) {
		this.type = KEY;
		this.keyCode = keyCode;
	}

	@Override
	public String toString() {
		return "(" + keyCode + ")";
	}
}
