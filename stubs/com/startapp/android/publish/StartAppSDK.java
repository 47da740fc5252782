// Stand-in for StartApp's StartAppSDK (StartApp SDK, not served here): nothing to set up.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {

	public static void init(Context context, String devId, String appId, boolean returnAds) {
	}
}
