// Stand-in for StartApp's StartAppAd (StartApp SDK, not served here). There is no ad server here:
// every load fails, and the result reaches the listener later (a second, as a network answer
// would), on the main thread.
package com.startapp.android.publish;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class StartAppAd extends Ad {

	public StartAppAd(Context context) {
	}

	public void loadAd(final AdEventListener listener) {
		Log.i("StartApp", "loadAd: no fill");
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				listener.onFailedToReceiveAd(StartAppAd.this);
			}
		}, 1000);
	}

	public boolean showAd() {
		return false;
	}
}
