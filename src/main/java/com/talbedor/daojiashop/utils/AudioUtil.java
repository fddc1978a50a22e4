/*
 * Reads the ring stream's maximum and current volume through one lazily created, process-wide
 * AudioManager wrapper; call getInstance first, and the Context passed on that first call is the
 * one used.
 */
package com.talbedor.daojiashop.utils;

import android.content.Context;
import android.media.AudioManager;

public class AudioUtil {

    private static AudioUtil mInstance;
    private AudioManager mAudioManager;

    private AudioUtil(Context context){
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Synchronized so two threads cannot each build an instance; the Context argument of every
     * later call is ignored.
     */
    public static synchronized AudioUtil getInstance(Context context){
        if (mInstance == null){
            mInstance = new AudioUtil(context);
        }
        return mInstance;
    }

    /**
     * 得到铃声音量最大值
     */
    public int getRingMaxVolume(){
        return mAudioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
    }

    /**
     * 得到铃声当前音量
     */
    public int getRingVolume(){
        return mAudioManager.getStreamVolume(AudioManager.STREAM_RING);
    }

}
