// Stand-in for Tappx's TAPPXAdInterstitial (Tappx SDK, not served here). There is no ad server
// here, so it shows nothing and only logs the request.
package com.tappx;

import android.app.Activity;
import android.util.Log;

public class TAPPXAdInterstitial {

	public static void ConfigureAndShow(Activity activity, String key) {
		Log.i("Tappx", "ConfigureAndShow: no fill");
	}
}
