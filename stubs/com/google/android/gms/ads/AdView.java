// Stand-in for AdMob's AdView (Google Mobile Ads SDK, not served here): an empty banner View, as no
// ad server can be reached here. It measures as a banner: the width it is offered, 50 dp high.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
				resolveSize(Math.round(50 * getResources().getDisplayMetrics().density), heightMeasureSpec));
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
	}
}
