/*
 * Stand-in for Google Mobile Ads' AdView: the ad network and the Play services app are absent
 * here. An empty frame that layouts can name (<com.google.android.gms.ads.AdView>); loadAd keeps
 * the request and shows nothing, so the banner takes no room.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	private AdRequest lastRequest;

	public AdView(Context context) {
		super(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void loadAd(AdRequest request) {
		lastRequest = request;
	}

	/** The request last given to loadAd, or null when none was (stand-in only: nothing is shown). */
	public AdRequest getLastAdRequest() {
		return lastRequest;
	}
}
