// A stand-in for the Google Mobile Ads listener, which this project cannot fetch.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}
}
