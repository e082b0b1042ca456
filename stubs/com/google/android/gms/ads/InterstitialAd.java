// A stand-in for the Google Mobile Ads interstitial, which this project cannot fetch: it loads and
// shows no ad, and only logs the unit id that it was asked to load and to show.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
	private String adUnitId;
	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		Log.i("InterstitialAd", "load " + adUnitId);
		// The listener is called at once, inside loadAd. The real SDK calls onAdLoaded later, once
		// an ad has loaded.
		if (listener != null) {
			listener.onAdLoaded();
		}
	}

	public void show() {
		Log.i("InterstitialAd", "show " + adUnitId);
	}
}
