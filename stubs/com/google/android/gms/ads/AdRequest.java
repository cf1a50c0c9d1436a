/*
 * Stand-in for Google Mobile Ads' AdRequest: the ad network and the Play services app are absent
 * here. An empty request, built the way the app builds it; no ad is ever fetched.
 */
package com.google.android.gms.ads;

public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {

		public Builder() {
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
