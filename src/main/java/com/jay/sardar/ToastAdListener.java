/*
 * Ad listener whose load, failure, open, leave-application and close callbacks all do nothing; it
 * only keeps the context it is given.
 */
package com.jay.sardar;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public class ToastAdListener extends AdListener {
    private Context mContext;

    /**
     * Build a new ToastAdListener for the given context.
     */
    public ToastAdListener(Context context) {
        mContext = context;
    }


    @Override
    public void onAdLoaded() {
	
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {

    }

    @Override
    public void onAdOpened() {
    

    }

    @Override
    public void onAdLeftApplication() {

    }

    @Override
    public void onAdClosed() {


    }
    
    
}
