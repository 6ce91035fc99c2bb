/*
 * Drives the launcher activity under Robolectric and checks the lamp, the switch and LED
 * drawables, the click count, the blink speed set by dragging, the ad timestamp kept in shared
 * preferences, and pause, resume and recreate. Each test gets a fresh activity from launch().
 * Private fields are read by reflection to reach the FlashLight and the SoundPool inside its
 * ClickSound. Checks that race the blink thread sleep first.
 */
package com.telretor.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The app, through MainActivity as the manifest's launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private FlashLight flashLight;
    private ImageView button, led;

    @Before
    public void launch() throws Exception {
        // The class is taken from the package's launch intent, so the test runs whatever activity
        // the manifest names as launcher, cast to MainActivity.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.telretor.flashlight");
        controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(MainActivity.class), intent);
        // setup() runs create, start and resume, and start() expects the light already on with one
        // click played.
        activity = controller.setup().get();
        flashLight = (FlashLight) field(activity, MainActivity.class, "flashLight");
        button = activity.findViewById(R.id.button);
        led = activity.findViewById(R.id.led);
    }

    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * The SoundPool field is filled only on the first ClickSound.start(), so this counts
     * Robolectric's recorded plays of the click resource once at least one click has happened.
     */
    private int clicks() throws Exception {
        Object clickSound = field(flashLight, FlashLight.class, "clickSound");
        return shadowOf((SoundPool) field(clickSound, ClickSound.class, "soundPool"))
                .getResourcePlaybacks(R.raw.click).size();
    }

    private void assertLit(boolean lit) throws Exception {
        // The 100 ms pause lets the blink thread or UI settle before the flash mode and both
        // drawables are compared.
        Thread.sleep(100);
        assertEquals(lit, flashLight.isActive());
        assertEquals(lit ? R.drawable.on : R.drawable.off, shadowOf(button.getDrawable()).getCreatedFromResId());
        assertEquals(lit ? R.drawable.led_on : R.drawable.led_off, shadowOf(led.getDrawable()).getCreatedFromResId());
    }

    /**
     * A single ACTION_MOVE at x along the bar, with y fixed at 10.
     */
    private void drag(float x) {
        activity.findViewById(R.id.linearLayout_t)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, 10, 0));
    }

    @Test
    public void start() throws Exception {
        assertLit(true);
        assertEquals(1, clicks());
    }

    @Test
    public void switchTogglesTheLight() throws Exception {
        button.performClick();
        assertLit(false);
        assertEquals(2, clicks());
        button.performClick();
        assertLit(true);
    }

    @Test
    public void dragSetsTheBlinkSpeedWithinTheBar() throws Exception {
        View bar = activity.findViewById(R.id.linearLayout_t), knob = activity.findViewById(R.id.button_t);
        float end = bar.getWidth() - knob.getWidth();
        // This puts the knob's centre at the bar's midpoint. For example, with a bar of 300 and a
        // knob of 100, end is 200 and x is 150, and the position must read 500 of 1000, within 1.
        drag(end / 2 + knob.getWidth() / 2);
        assertEquals(500, MainActivity.getPos(), 1);
        Set<Boolean> seen = new HashSet<>();
        // These are 30 samples 50 ms apart, so seeing both true and false shows the lamp is
        // blinking.
        for (int i = 0; i < 30; i++, Thread.sleep(50)) seen.add(flashLight.isActive());
        assertEquals(2, seen.size());

        // Drags past either end must clamp the knob to 0..end and the position to 0..1000.
        drag(bar.getWidth() * 2);
        assertEquals(end, knob.getX(), 0);
        assertEquals(1000, MainActivity.getPos(), 1);
        drag(-100);
        assertEquals(0, knob.getX(), 0);
        assertEquals(0, MainActivity.getPos(), 0);
        Thread.sleep(500); // the loop may still sleep out the last blink tick
        assertLit(true);
    }

    @Test
    public void interstitialShowsOncePerQuarterHourAndKeepsTheLight() throws Exception {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        button.performClick();
        long stamp = preferences.getLong("last_ads_time", 0);
        assertTrue(stamp > 0);
        // Setting the stamp back 1000 ms keeps it inside the quarter hour, so the next click must
        // leave it unchanged.
        preferences.edit().putLong("last_ads_time", stamp - 1000).commit();
        button.performClick();
        assertEquals(stamp - 1000, preferences.getLong("last_ads_time", 0));

        // The first pause after these clicks must leave the light on, while a later resume and
        // pause switch it off.
        controller.pause();
        assertLit(true);
        controller.resume().pause();
        assertLit(false);

        // A zero stamp counts as expired, so the click must write a new one.
        preferences.edit().putLong("last_ads_time", 0).commit();
        button.performClick();
        assertTrue(preferences.getLong("last_ads_time", 0) > 0);
    }

    @Test
    public void pauseAndResumeSwitchOnceEach() throws Exception {
        controller.pause();
        assertLit(false);
        // A second pause must not switch again. The count stays at 2: one click from launch and
        // one from the first pause.
        controller.pause();
        assertLit(false);
        assertEquals(2, clicks());
        controller.resume();
        assertLit(true);
        assertEquals(3, clicks());
    }

    @Test
    public void recreateLeavesOneLoopOnTheLamp() throws Exception {
        // The recreated activity's FlashLight is read, then sampled 20 times over about 200 ms; it
        // must stay lit, so no blink loop may still be toggling it.
        controller.recreate();
        flashLight = (FlashLight) field(controller.get(), MainActivity.class, "flashLight");
        for (int i = 0; i < 20; i++, Thread.sleep(10)) assertTrue(flashLight.isActive());
    }

    @Test
    public void bannerIsLoadedAndShown() {
        View adView = activity.findViewById(R.id.adView);
        assertNotNull(adView.getBackground());
        assertEquals(View.VISIBLE, adView.getVisibility());
    }
}
