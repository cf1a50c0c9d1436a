/*
 * Stand-in for Google Play services' Api: the Play services app is absent here. Only names an
 * API that GoogleApiClient.Builder.addApi is given (LocationServices.API).
 */
package com.google.android.gms.common.api;

public final class Api {

	private final String name;

	public Api(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
