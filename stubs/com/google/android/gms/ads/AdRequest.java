// Stand-in for the ad request of Google's ad SDK (an ad service): only what the app calls.
package com.google.android.gms.ads;

public class AdRequest{
    public static class Builder{
        public AdRequest build(){
            return new AdRequest();
        }
    }
}
