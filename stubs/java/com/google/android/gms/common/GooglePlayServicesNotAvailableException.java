// Stand-in for com.google.android.gms.common.GooglePlayServicesNotAvailableException (Google Play
// services), written for this project with only the members it calls.
package com.google.android.gms.common;

/** Google Play services is missing from the device; errorCode says why. */
public final class GooglePlayServicesNotAvailableException extends Exception {
	public final int errorCode;

	public GooglePlayServicesNotAvailableException(int errorCode) {
		this.errorCode = errorCode;
	}
}
