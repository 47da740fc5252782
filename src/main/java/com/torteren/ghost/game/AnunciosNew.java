/*
 * Holds one process-wide AdMob helper. The first getInstance builds it and starts loading an
 * interstitial. Later calls only swap the stored context that banner and the fallback use.
 * showInterstitial shows the AdMob ad when it is loaded; otherwise, once a load failure has been
 * recorded, it hands over to the secondary network through Anuncios.
 */
package com.torteren.ghost.game;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AnunciosNew {

	private boolean isLoaded;
	private InterstitialAd interstitialAd;
	private Context m_Context;
	private static AnunciosNew instance;
	private boolean isLoadedTap;
	
	public static AnunciosNew getInstance(Context context){
		if(instance == null){
			instance = new AnunciosNew(context);
		} else {
			// The interstitial keeps the context it was built with; only banner and the fallback
			// cast use this new one.
			instance.m_Context = context;
		}
		return instance;
	}
	
	private AnunciosNew(Context context) {
		m_Context = context;
		generateInterstitial();
	}

	public void banner(LinearLayout layout) {
		// Each call builds and adds a fresh AdView, so calling it twice on one layout adds two
		// banners.
		AdView adView = new AdView(m_Context);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("YOUR_ADMOB_BANNER_ID");

		layout.addView(adView);

		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	private void generateInterstitial() {

		isLoaded = false;
		interstitialAd = new InterstitialAd(m_Context);
		interstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_ID");

		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);

		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// Reloading after close lets the next showInterstitial find a ready ad.
				AdRequest adRequest = new AdRequest.Builder().build();
				interstitialAd.loadAd(adRequest);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				// Records that AdMob failed to load; nothing in this class ever sets it back to
				// false.
				isLoadedTap = true;
			}

			@Override
			public void onAdLoaded() {
				isLoaded = true;
			}
		});
	}
	
	public boolean isLoaded(){
		return isLoaded;
	}
	
	public boolean isLoadedTap(){
		return isLoadedTap;
	}
	
	public void showInterstitial(){
		if(interstitialAd.isLoaded()){
			interstitialAd.show();
		} else if(isLoadedTap()){
			Anuncios anuncio = new Anuncios();
			// m_Context must be an Activity here, or the cast throws ClassCastException.
			anuncio.llamadaPubliIntestSec((Activity) m_Context);
		}
	}

}
