package com.telretor.flashlight;

import android.content.Context;
import android.hardware.Camera;

/**
 * The lamp: the camera's flash held in torch mode. The blink thread and the UI thread both call it.
 */
public class Flash{
    private Camera camera;

    public Flash(Context context){
    }

    public synchronized void prepare(){
        camera = Camera.open();
        camera.startPreview();
    }

    public synchronized void turnOn(){
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public synchronized void turnOff(){
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    public synchronized boolean isActive(){
        return Camera.Parameters.FLASH_MODE_TORCH.equals(camera.getParameters().getFlashMode());
    }

    private void setFlashMode(String mode){
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(mode);
        camera.setParameters(parameters);
    }
}
