package com.sylavio.mylittlecharacter.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.sylavio.mylittlecharacter.R;

/**
 * Short sound effects: index 0 is the click of items, colours and buttons, index 1 the tab change.
 */
public class SoundEffectManager {
    private SoundPool soundPool = null;
    private int[] soundIds = new int[2];

    public void start(Context context) {
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        soundIds[0] = soundPool.load(context, R.raw.effect_click, 1);
        soundIds[1] = soundPool.load(context, R.raw.effect_tab, 1);
    }

    public void play(int index) {
        soundPool.play(soundIds[index], 1f, 1f, 1, 0, 1f);
    }
}
