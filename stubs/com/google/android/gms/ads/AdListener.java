/*
 * Stand-in for Google Mobile Ads' AdListener: the ad network is absent here. The callbacks the
 * app overrides; the stand-in ads never load, so none is called.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdOpened() {
	}

	public void onAdLeftApplication() {
	}

	public void onAdClosed() {
	}
}
