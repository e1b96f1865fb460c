package com.velteno.urdaibai.utils;

/**
 * A point on the screen (x, y in pixels, z the depth: negative in front of the camera) or an
 * offset in metres (east, north, up).
 */
public class MixVector {
	public float x;
	public float y;
	public float z;
}
