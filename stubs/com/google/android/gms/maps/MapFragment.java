/*
 * Stand-in for Google Play services' maps MapFragment: the Play services app that renders maps
 * is absent here. A plain android.app.Fragment (layouts name it in a <fragment> tag) whose view is
 * an empty frame; it owns one GoogleMap, and getMapAsync hands that map to the callback on the
 * main thread (posted, as the real map arrives after the call returns).
 */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MapFragment extends Fragment {

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private GoogleMap map;

	public MapFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout frame = new FrameLayout(inflater.getContext());
		frame.setBackgroundColor(0xffe5e3df);
		return frame;
	}

	public void getMapAsync(final OnMapReadyCallback callback) {
		if (callback == null) {
			throw new NullPointerException("callback must not be null");
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.onMapReady(getMap());
			}
		});
	}

	private synchronized GoogleMap getMap() {
		if (map == null) {
			map = new GoogleMap(this);
		}
		return map;
	}
}
