/*
 * Stand-in for the Google Mobile Ads banner, which can't be had here: a plain label that shows
 * where the banner stands and says so once it has been asked to load.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		// Fetches no ad, unlike the real AdView; it only shows fixed text.
		setText("Ad banner");
	}
}
