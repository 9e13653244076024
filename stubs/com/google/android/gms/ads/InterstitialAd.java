// Stand-in for the ad service's SDK (not served here): "loads" at once, reporting onAdLoaded
// later on the main thread; show() shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	private final AdLoad load = new AdLoad();

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		load.listener = adListener;
	}

	public void loadAd(AdRequest request) {
		load.start();
	}

	public void show() {
	}
}
