/*
 * Plays short sound effects through one SoundPool. loadProcess must run first: it builds the pool
 * and loads each raw resource in mainSoundIdList on a background thread, then publishes the
 * resulting sample IDs as one list. playSoundForMain picks a sample by its position in that list,
 * and SoundIndexForMain gives names to those positions. releaseSoundPool frees the pool when the
 * owning screen ends.
 */
package com.galrerel.illustquiz2;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;

public class SEPlayer {
    private Context mContext = null;

    private SoundPool spForMain = null;

    /**
     * Order matters here: entry i becomes sample i in soundArrayForMain, so it must match the
     * numbers given to SoundIndexForMain.
     */
    public static final int[] mainSoundIdList = {R.raw.se_button1,R.raw.se_button2,R.raw.se_ok,R.raw.se_ng,R.raw.se_start};
    /**
     * Volatile so the thread that calls playSoundForMain sees the list that the background task
     * assigns.
     */
    private volatile ArrayList<Integer> soundArrayForMain = null;

    public enum SoundIndexForMain {
        SE_BUTTON1(0), SE_BUTTON2(1), SE_OK(2), SE_NG(3), SE_START(4);
        /**
         * 数値
         */
        private final int id;

        /**
         * コンストラクタ
         * @param id 数値
         */
        SoundIndexForMain(int id) {
            this.id = id;
        }


        /**
         * Gives the position to pass as index to playSoundForMain. For example, SE_START yields 4,
         * which is R.raw.se_start in mainSoundIdList.
         */
        public int getInt() {
            return this.id;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private SoundPool buildSoundPool(int maxStreams) {
        SoundPool soundPool;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            soundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);
        } else {
            AudioAttributes attr = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            soundPool = new SoundPool.Builder()
                    .setAudioAttributes(attr)
                    .setMaxStreams(maxStreams)
                    .build();
        }
        return soundPool;
    }

    /**
     * Keeps the context so the background task can load the raw resources through its application
     * context.
     */
    public void loadProcess(Context context){
        mContext = context;
        if(spForMain == null){
            // Built before the task starts, so a second loadProcess call is skipped by the null
            // check and builds no second pool.
            spForMain = buildSoundPool(mainSoundIdList.length);
            AsyncTask<Object,Object,Object> task1 = new AsyncTask<Object,Object,Object>(){
                @Override
                protected Object doInBackground(Object ... params) {
                    Log.v("task1","start!!!");
                    ArrayList<Integer> soundArray = new ArrayList<Integer>();
                    for(int i=0;i<mainSoundIdList.length;i++){
                        // 使用音声の読み込み
                        soundArray.add(spForMain.load(mContext.getApplicationContext(), mainSoundIdList[i], 0));
                    }
                    // Handed over only when complete, so the UI thread never reads a list that is
                    // still growing.
                    soundArrayForMain = soundArray;
                    return null;
                }
                @Override
                protected void onPostExecute(Object object){
                    super.onPostExecute(object);
                    Log.v("task1","done!!!");
                }
            };
            task1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * soundFlag lets callers pass the user's sound setting, and nothing plays when it is false.
     * index must be below mainSoundIdList.length, or the list lookup throws.
     */
    public void playSoundForMain(int index,boolean soundFlag){
        if(soundFlag){
            // Plays nothing until the background load has produced every sample ID.
            if(soundArrayForMain != null && soundArrayForMain.size() > 0){
                spForMain.play(soundArrayForMain.get(index),1.0f, 1.0f, 1, 0, 1.0f);
            }
        }
    }

    /**
     * Call this from the owner's onDestroy. After release the pool can no longer play.
     */
    public void releaseSoundPool(){
        if(spForMain != null) {
            spForMain.release();
        }
    }
}
