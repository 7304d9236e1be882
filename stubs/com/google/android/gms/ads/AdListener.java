// Stand-in for the ad service's AdListener: the callbacks that the app overrides. The stand-in ads
// never load, so nothing calls them.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
