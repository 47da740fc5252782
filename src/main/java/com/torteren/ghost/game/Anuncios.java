/*
 * Routes ad requests to one of three networks by the static codes in Aviso: "a" goes to the
 * AnunciosNew singleton, "s" to StartApp and "t" to Tappx. Screens that extend this activity call
 * llamadaPubliBanner and llamadaPubliIntest. The parameterless helpers act on this activity, and
 * every helper overwrites mActivity with the activity it is working on.
 */
package com.torteren.ghost.game;

import android.app.Activity;
import android.widget.LinearLayout;

import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.banner.Banner;
import com.tappx.TAPPXAdInterstitial;

public class Anuncios extends Activity {

	private Activity mActivity;
	private static final String LOG_TAG = "Anuncios";

	public void StartApp() {
		mActivity = this;
		StartApp(mActivity);
	}

	public void Tapx() {
		mActivity = this;
		Tapx(mActivity);
	}

	public void banStartApp(LinearLayout banner) {
		mActivity = this;
		StartAppSDK.init(mActivity, "YOUR_STARTAPP_DEV_ID", "YOUR_STARTAPP_APP_ID", false);
		Banner startAppBanner = new Banner(mActivity);
		banner.addView(startAppBanner);
	}

	public void llamadaPubliBanner(LinearLayout ban) {
		// A TIPOBANNER value other than "a" or "s" adds no banner at all.
		if (Aviso.TIPOBANNER.equals("a")) {
			AnunciosNew.getInstance(this).banner(ban);
		} else if (Aviso.TIPOBANNER.equals("s")) {
			banStartApp(ban);
		}
	}

	public void llamadaPubliIntest() {
		if (Aviso.TIPOANUNCIO.equals("a")) {
			AnunciosNew.getInstance(this).showInterstitial();
		}
		// This chain is separate from the "a" check, but one code can match only one branch, so at
		// most one network is asked.
		if (Aviso.TIPOANUNCIO.equals("s")) {
			StartApp();
		} else if (Aviso.TIPOANUNCIO.equals("t")) {
			Tapx();
		}
	}

	/**
	 * Fallback path, taken from AnunciosNew when AdMob has failed to load; it uses TIPOANUNCIOSEC
	 * and the activity it is handed.
	 */
	public void llamadaPubliIntestSec(Activity cont) {
		if (Aviso.TIPOANUNCIOSEC.equals("s")) {
			StartApp(cont);
		} else if (Aviso.TIPOANUNCIOSEC.equals("t")) {
			Tapx(cont);
		}
	}

	public void StartApp(Activity con) {
		final StartAppAd startAppAdSec = new StartAppAd(con);
		mActivity = con;
		StartAppSDK.init(mActivity, "YOUR_STARTAPP_DEV_ID", "YOUR_STARTAPP_APP_ID", false);

		// The ad is shown only once it arrives. On failure nothing is shown and no other network
		// is tried.
		startAppAdSec.loadAd(new AdEventListener() {
			@Override
			public void onReceiveAd(Ad ad) {
				startAppAdSec.showAd();
			}

			@Override
			public void onFailedToReceiveAd(Ad ad) {
			}
		});
	}


	public void Tapx(Activity con) {
		mActivity = con;
		TAPPXAdInterstitial.ConfigureAndShow(mActivity, "YOUR_TAPPX_KEY");
	}

}
