/*
 * Holds a single SJCamera in a static field, created once from the application context and copied
 * into App.sjCamera. initCamera creates an LYCamera only when SJCamera.isLYCamera returns true;
 * otherwise both fields stay null. release releases the camera and clears only this class's field.
 */
package com.lzx.camera.core;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lzx.camera.App;
import com.lzx.camera.CamControlActivity;
import com.lzx.camera.ly.LYCamera;

/**
 * 创建 管理相机
 */

public final class SJCamManager {
    public static SJCamera sjCamera;

    public  static void initCamera(Context context) {
        if (sjCamera != null) {
            return;
        }
        final Context applicationContext = context.getApplicationContext();
        if (SJCamera.isLYCamera(applicationContext)){
            Log.d("786213213","initCamera:  ----------------------  LY");
            sjCamera = new LYCamera();
        }

        App.sjCamera = sjCamera;
    }

    /**
     * The cast is unchecked; asking for the wrong subtype fails with ClassCastException where the
     * caller assigns the result.
     */
    public static<C extends  SJCamera> C  getCamera(){
        return (C) sjCamera;
    }

    public static boolean hasCamera(){
        return sjCamera != null;
    }

    public static void jumpToControlActivity(Context context){
        context.startActivity(new Intent(context, CamControlActivity.class));
    }


    public static void release(){
        if(sjCamera!= null){
            sjCamera.release();
            sjCamera = null;
        }
    }
}
