// Stand-in for the listener of Google's ad SDK (an ad service): only what the app calls.
package com.google.android.gms.ads;

public class AdListener{
    public void onAdOpened(){
    }

    public void onAdClosed(){
    }
}
