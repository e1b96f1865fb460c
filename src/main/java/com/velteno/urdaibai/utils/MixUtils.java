package com.velteno.urdaibai.utils;

public class MixUtils {

	/**
	 * Direction from point 1 to point 2 in degrees, screen coordinates: a point straight above
	 * gives -90, so adding 90 turns a label upright.
	 */
	public static float getAngle(float x1, float y1, float x2, float y2) {
		return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
	}

	/** The text after the first ':', e.g. "webpage:file:///a" gives "file:///a". */
	public static String parseAction(String action) {
		return action.substring(action.indexOf(':') + 1);
	}
}
