// Stand-in for the ad service's SDK (not served here): the "load" that AdView and InterstitialAd
// share. It succeeds at once and tells the listener set by then, on the main thread.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

final class AdLoad implements Runnable {

	AdListener listener;

	void start() {
		new Handler(Looper.getMainLooper()).post(this);
	}

	public void run() {
		if (listener != null) {
			listener.onAdLoaded();
		}
	}
}
