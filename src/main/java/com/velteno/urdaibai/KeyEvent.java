package com.velteno.urdaibai;

/**
 * Key event marked with type 1. For example, keyCode 4 prints as "(4)".
 */
class KeyEvent extends UIEvent {
	public int keyCode;

	public KeyEvent(int keyCode) {
		this.type = 1;
		this.keyCode = keyCode;
	}

	@Override
	public String toString() {
		return "(" + keyCode + ")";
	}
}
