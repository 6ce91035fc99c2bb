/*
 * Hosts the flashlight screen: it wires the power button and a touch slider to a FlashLight whose
 * worker thread polls the static slider position. Lifecycle callbacks turn the light off on pause
 * and back on on resume, unless an interstitial ad caused the pause. A banner ad and a throttled
 * interstitial are loaded, with the last interstitial open time kept in shared preferences.
 */
package com.telretor.flashlight;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends Activity {

    private FlashLight flashLight = new FlashLight(this);

    private ImageView button, led;
    private LinearLayout blinkLayout, blinkButton;

    /**
     * Ranges 0 to 1000; static and volatile so the flashlight's worker thread can read it through
     * getPos().
     */
    private static volatile float pos = 0;

    private AdView adView;
    private InterstitialAd interstitialAd;
    /**
     * Set just before an interstitial is shown, so the pause and resume it causes leave the light
     * state alone.
     */
    private boolean showad = false;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    public static float getPos() {
        return pos;
    }

    private void requestNewInterstitial(){
        AdRequest adRequest = new AdRequest.Builder().build();

        interstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        button = findViewById(R.id.button);
        led = findViewById(R.id.led);
        blinkLayout = findViewById(R.id.linearLayout_t);
        blinkButton = findViewById(R.id.button_t);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
        editor = sharedPreferences.edit();

        flashLight.turnFirst();
        blinkBarReaction(blinkLayout, blinkButton);

        button.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                flashLight.turnButton(button, led);
                long currentTime = System.currentTimeMillis();
                // 15*60*1000 is 900000 ms, so an interstitial shows at most once per 15 minutes;
                // with no stored time the default 0 lets the first click qualify if an ad is
                // loaded.
                if(currentTime - sharedPreferences.getLong("last_ads_time", 0) >= 15*60*1000){
                    if(interstitialAd.isLoaded()){
                        showad = true;
                        interstitialAd.show();
                    }
                }
            }
        });

        flashLight.createTask();

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed(){
                requestNewInterstitial();
            }

            @Override
            public void onAdOpened(){
                super.onAdOpened();
                // Recording on open rather than on click starts the 15-minute window only when an
                // ad was actually displayed.
                editor.putLong("last_ads_time", System.currentTimeMillis());
                editor.commit();
            }
        });

        requestNewInterstitial();
        // Boolean.valueOf is true only for "true" in any case, so any other value hides the
        // banner, which has still been loaded.
        if(!Boolean.valueOf(getResources().getString(R.string.admob_true_or_false)))
            adView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(!showad)
            flashLight.turnPauseOff(button, led);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The ad's resume clears the flag so later pauses turn the light off again.
        if(!showad)
            flashLight.turnResumeOn(button, led);
        else
            showad = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        flashLight.stopTask();
    }

    @Override
    public void onBackPressed(){
        // Updates the state and images before the process ends.
        flashLight.turnPauseOff(button, led);
        System.exit(0);
    }

    public void blinkBarReaction(final LinearLayout blinkLayout, final LinearLayout blinkButton){

        blinkLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Example: layout 600 px wide and knob 100 px gives endPoint 500; a touch at x 300
                // centres the knob at 250, so pos becomes 250 / 0.5 = 500.
                float endPoint = blinkLayout.getWidth() - blinkButton.getWidth();
                blinkButton.setX(event.getX() - blinkButton.getWidth()/2);
                if(blinkButton.getX() >= endPoint){
                    blinkButton.setX(endPoint);
                }

                if(blinkButton.getX() >= 0){
                    pos = blinkButton.getX() / (endPoint/1000);
                    System.out.println(pos);
                }

                // A touch left of the knob's half width gives a negative x, which is clamped to
                // the start with pos reset to 0.
                if(blinkButton.getX() <= 0){
                    blinkButton.setX(0);
                    pos = 0;
                }

                return true;
            }
        });
    }
}
