package com.telretor.flashlight;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * The switch's click. The context is kept and first used on the first start(), since FlashLight is
 * made before the Activity has its base context.
 */
public class ClickSound{
    private Context context;
    private SoundPool soundPool;
    private int soundId;

    public ClickSound(Context context){
        this.context = context;
    }

    public void start(){
        if(soundPool == null){
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            soundId = soundPool.load(context, R.raw.click, 1);
        }
        soundPool.play(soundId, 1, 1, 0, 0, 1);
    }
}
