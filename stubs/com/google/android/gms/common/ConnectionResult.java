/*
 * Stand-in for Google Play services' ConnectionResult: the Play services app is absent here.
 * The outcome a GoogleApiClient reports to OnConnectionFailedListener; it never carries a
 * resolution (there is no Play services screen to send the user to).
 */
package com.google.android.gms.common;

public final class ConnectionResult {

	public static final int SUCCESS = 0;
	public static final int SERVICE_MISSING = 1;
	public static final int INTERNAL_ERROR = 8;

	private final int errorCode;

	public ConnectionResult(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public boolean isSuccess() {
		return errorCode == SUCCESS;
	}

	public boolean hasResolution() {
		return false;
	}
}
