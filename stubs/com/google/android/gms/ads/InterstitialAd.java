// Stand-in for the full-screen ad of Google's ad SDK (an ad service): loaded by
// loadAd, and show() tells the listener it opened and then closed; no ad is shown.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd{
    private AdListener adListener = new AdListener();
    private boolean loaded = false;

    public InterstitialAd(Context context){
    }

    public void setAdUnitId(String adUnitId){
    }

    public void setAdListener(AdListener adListener){
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest){
        loaded = true;
    }

    public boolean isLoaded(){
        return loaded;
    }

    public void show(){
        if(loaded){
            loaded = false;
            adListener.onAdOpened();
            adListener.onAdClosed();
        }
    }
}
