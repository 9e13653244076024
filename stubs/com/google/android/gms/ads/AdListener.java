// Stand-in for the ad service's SDK (not served here): only the members this app calls.
package com.google.android.gms.ads;

/**
 * Told when an ad has loaded.
 */
public abstract class AdListener {

	public void onAdLoaded() {
	}
}
