// Stand-in for the banner of Google's ad SDK (an ad service): a View that the layout
// inflates and that shows a plain grey strip once an ad is loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View{
    public AdView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest){
        setBackgroundColor(Color.LTGRAY);
    }
}
