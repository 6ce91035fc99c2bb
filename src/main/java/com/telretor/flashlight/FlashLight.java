/*
 * Drives the flash from a background loop that reads two shared flags: turnOn, flipped on the UI
 * thread by the button and lifecycle handlers, and running, cleared by stopTask(). The UI-side
 * methods only change turnOn and swap the button and LED images with a click sound. The loop from
 * createTask() applies that flag through the inherited Flash calls and reads MainActivity's slider
 * position for blink speed. MainActivity calls turnFirst(), which runs prepare(), before it starts
 * the loop.
 */
package com.telretor.flashlight;

import android.content.Context;
import android.widget.ImageView;

public class FlashLight extends Flash{
    /**
     * Volatile because the UI thread writes it while the worker thread reads it; it starts true to
     * match the turnOn() done in turnFirst().
     */
    private volatile boolean turnOn = true;
    private volatile boolean running = true;
    private ClickSound clickSound;

    public FlashLight(Context context){
        super(context);

        clickSound = new ClickSound(context);
    }

    public void turnFirst(){
        prepare();
        turnOn();
        clickSound.start();
    }

    /**
     * Flag and images change together, so the screen always shows the state the loop will apply
     * next.
     */
    public void turnButton(ImageView button, ImageView led){
        if(turnOn){
            turnOn = false;
            turnOffButton(button, led);
        }else{
            turnOn = true;
            turnOnButton(button, led);
        }
    }

    public void turnPauseOff(ImageView button, ImageView led){
        // Acts only on a real change, so pausing while already off plays no extra click.
        if(turnOn){
            turnOn = false;
            turnOffButton(button, led);
        }
    }

    public void turnResumeOn(ImageView button, ImageView led){
        if(!turnOn){
            turnOn = true;
            turnOnButton(button, led);
        }
    }

    public void turnOffButton(ImageView button, ImageView led){
        button.setImageResource(R.drawable.off);
        led.setImageResource(R.drawable.led_off);
        clickSound.start();
    }

    public void turnOnButton(ImageView button, ImageView led){
        button.setImageResource(R.drawable.on);
        led.setImageResource(R.drawable.led_on);
        clickSound.start();
    }

    /**
     * Runs until stopTask(). The loop keeps re-applying the state, so a toggle from the UI takes
     * effect within one sleep.
     */
    public void createTask(){
        new Thread(new Runnable(){
            @Override
            public void run() {
                while(running){

                    // a non-zero slider position makes the light blink, toggling every pos + 25 ms
                    if(turnOn){
                        // The position is read fresh on each pass, so moving the slider takes
                        // effect on the next iteration.
                        if(MainActivity.getPos() != 0){
                            if(isActive()){
                                turnOff();
                            }else{
                                turnOn();
                            }
                        }else{
                            turnOn();
                        }
                    }else{
                        turnOff();
                    }

                    try {
                        // At position 0 the loop re-applies steady light every 25 ms; at the far
                        // right (1000) it waits 1025 ms.
                        Thread.sleep((long)(MainActivity.getPos() + 25));
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
            }
        }).start();
    }

    public void stopTask(){
        // The loop checks this only at its top, so the thread ends after its current sleep.
        running = false;
    }
}
