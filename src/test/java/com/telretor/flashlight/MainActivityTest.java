package com.telretor.flashlight;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.SoundPool;
import android.widget.ImageView;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The jobs, through MainActivity as the manifest's launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private FlashLight flashLight;
    private ImageView button, led;

    @Before
    public void launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.telretor.flashlight");
        controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(MainActivity.class), intent);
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

    private int clicks() throws Exception {
        Object clickSound = field(flashLight, FlashLight.class, "clickSound");
        return shadowOf((SoundPool) field(clickSound, ClickSound.class, "soundPool"))
                .getResourcePlaybacks(R.raw.click).size();
    }

    private void assertLit(boolean lit) throws Exception {
        Thread.sleep(100);
        assertEquals(lit, flashLight.isActive());
        assertEquals(lit ? R.drawable.on : R.drawable.off, shadowOf(button.getDrawable()).getCreatedFromResId());
        assertEquals(lit ? R.drawable.led_on : R.drawable.led_off, shadowOf(led.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void start() throws Exception {
        assertLit(true);
        assertEquals(1, clicks());
    }
}
