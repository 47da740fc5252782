// Stand-in for StartApp's AdEventListener (StartApp SDK, not served here).
package com.startapp.android.publish;

public interface AdEventListener {

	void onReceiveAd(Ad ad);

	void onFailedToReceiveAd(Ad ad);
}
