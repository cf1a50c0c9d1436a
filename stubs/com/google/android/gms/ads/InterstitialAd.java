/*
 * Stand-in for Google Mobile Ads' InterstitialAd: the ad network is absent here. Keeps its unit
 * id, listener and last request; an ad never loads, so it is never shown.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

	private final Context context;
	private String adUnitId;
	private AdListener adListener;
	private AdRequest lastRequest;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.adListener = listener;
	}

	public void loadAd(AdRequest request) {
		lastRequest = request;
	}
}
