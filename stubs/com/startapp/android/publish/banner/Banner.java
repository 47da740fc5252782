// Stand-in for StartApp's Banner (StartApp SDK, not served here): an empty banner View, as no ad
// server can be reached here. It measures as a banner: the width it is offered, 50 dp high.
package com.startapp.android.publish.banner;

import android.app.Activity;
import android.view.View;

public class Banner extends View {

	public Banner(Activity activity) {
		super(activity);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
				resolveSize(Math.round(50 * getResources().getDisplayMetrics().density), heightMeasureSpec));
	}
}
