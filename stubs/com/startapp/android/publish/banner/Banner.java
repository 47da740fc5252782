// Stand-in for StartApp's Banner (StartApp SDK, not served here): an empty banner View, as no ad
// server can be reached here.
package com.startapp.android.publish.banner;

import android.app.Activity;
import android.view.View;

public class Banner extends View {

	public Banner(Activity activity) {
		super(activity);
	}
}
