// Stand-in for the Google Mobile Ads banner, which is not served here: an empty view that shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(Context context) {
		super(context);
	}
	public void setAdUnitId(String adUnitId) {
	}
	public void setAdSize(AdSize adSize) {
	}
	public void loadAd(AdRequest request) {
	}
	public void resume() {
	}
	public void pause() {
	}
	public void destroy() {
	}
}
