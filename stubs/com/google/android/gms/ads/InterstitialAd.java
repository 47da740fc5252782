// Stand-in for AdMob's InterstitialAd (Google Mobile Ads SDK, not served here). There is no ad
// server here: every load fails with no fill, and, as with the real one, the result reaches the
// listener later (a second, as a network answer would), on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {

	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		Log.i("AdMob", "loadAd: no fill");
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onAdFailedToLoad(3); // no fill
				}
			}
		}, 1000);
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
