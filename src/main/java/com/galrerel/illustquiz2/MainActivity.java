/*
 * Runs the title screen. On creation it sets up an interstitial ad that reloads itself after each
 * close or failed show, along with the sound player, the score service and the sound toggle. On
 * each start it grants a once-per-day hint bonus and schedules the interstitial for one second
 * later. State lives in the preference file named by AppProperty.APP_PREFERENCE, under keys such
 * as SOUND, MY_HINT_COUNT and LAST_UPDATE_DATETIME. Buttons play a click sound and then open the
 * stage list, the score board, a store page or a share chooser. The back key opens an exit dialog
 * that reaches this activity through the static mainActivity field.
 */
package com.galrerel.illustquiz2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.text.SimpleDateFormat;
import java.util.Date;

import jp.co.imobile.sdkads.android.ImobileSdkAd;
import jp.maru.scorecenter.ScoreCenter;

import net.zucks.listener.AdInterstitialListener;
import net.zucks.view.AdInterstitial;

public class MainActivity extends FragmentActivity{

    /**
     * Shows whatever the interstitial has loaded; it runs on the main thread because the handler
     * was created there along with the activity.
     */
    private final Runnable delayFunc = new Runnable() {
        @Override
        public void run() {
            if (mAdInterstitial != null) {
                mAdInterstitial.show();
            }
        }
    };

    private final int REQUEST_CODE_FOR_SELECTSTAGE_ACTIVITY = 100;
    SEPlayer sePlayer;
    ImageButton soundButton;
    /**
     * Static so the exit dialog, a static nested class, can reach this activity; it is set in
     * onCreate and points at the most recently created instance.
     */
    static MainActivity mainActivity;
    private AdInterstitial mAdInterstitial;
    private final Handler handler = new Handler();

    @Override
    protected void onStart() {
        super.onStart();

        // 一日一回目の起動なら、ログインボーナスを付与する。
        if(checkDateForUpdate()){
            openDialogForDailyLoginBonus();
        }

        // With debugFlag true no show is queued, though the ad is still created and loaded in
        // onCreate.
        if(!AppProperty.debugFlag){
            handler.postDelayed(delayFunc, 1000);
        }
    }

    // 初回起動時、または日付が変わっている場合にtrueを返す
    private boolean checkDateForUpdate(){
        boolean bResult = false;
        Date date = new Date();
        // Fixed-width, zero-padded year/month/day strings sort in calendar order, so compareTo
        // below works as a date comparison. A stored day later than today, as after the clock is
        // set back, returns false and keeps the stored value.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        String nowDateTime = simpleDateFormat.format(date);
        SharedPreferences pref = getSharedPreferences(AppProperty.APP_PREFERENCE, Context.MODE_PRIVATE);

        String lastUpdateDateTime = pref.getString("LAST_UPDATE_DATETIME","");
        // The default passed to getString marks a first launch.
        if(lastUpdateDateTime.equals("")){
            // commit writes synchronously, so the new day is saved before the bonus is granted.
            pref.edit().putString("LAST_UPDATE_DATETIME" , simpleDateFormat.format(date)).commit(); // 初回の日付を保存
            bResult = true;
        }else{
            if(nowDateTime.compareTo(lastUpdateDateTime) > 0){
                pref.edit().putString("LAST_UPDATE_DATETIME" , simpleDateFormat.format(date)).commit(); // 最終更新日を更新
                bResult = true;
            }
        }
        return bResult;
    }

    // ダイアログを表示
    private void openDialogForDailyLoginBonus() {
        SharedPreferences pref = getSharedPreferences(AppProperty.APP_PREFERENCE, Context.MODE_PRIVATE);
        // Read, add, write: a stored 5 becomes 8, and a missing key counts as 0, giving 3.
        pref.edit().putInt("MY_HINT_COUNT" , pref.getInt("MY_HINT_COUNT",0) + 3).apply(); // ヒントを3つ追加し、セーブ
        new AlertDialog.Builder(this)
                .setTitle("ログインボーナス獲得！+3P")
                .setMessage("1日1回ログインボーナスとして、ヒントポイントを3P獲得できます")
                .setPositiveButton("OK", null)
                .show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);				// 親クラスのメソッド

        // タイトルバーを表示しない
        requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.main_activity);

        RateThisApp.onStart(this); //start counting
        RateThisApp.showRateDialogIfNeeded(this); //show rate dialog, if necessary

        // The listener reloads after a close or a failed show, so each later show call finds a
        // fresh ad; the other callbacks do nothing.
        mAdInterstitial = new AdInterstitial(this, "YOUR_ZUCKS_FRAME_ID", new AdInterstitialListener() {
            @Override
            public void onReceiveAd() {

            }
            @Override
            public void onShowAd() {

            }
            @Override
            public void onCloseAd() {
                // 広告を閉じたタイミングで次のロードを実行
                mAdInterstitial.load();
            }
            @Override
            public void onTapAd() {

            }
            @Override
            public void onCancelDisplayRate() {

            }
            @Override
            public void onLoadFailure(Exception exception) {

            }
            @Override
            public void onShowFailure(Exception exception) {
                // 表示が失敗した場合、次のロードを実行
                mAdInterstitial.load();
            }

        });

        // load実行
        mAdInterstitial.load();

        mainActivity = this;  // 自分を取得
        sePlayer = new SEPlayer();
        // The sound player is loaded here, before any button handler can call playSoundForMain.
        sePlayer.loadProcess(this);

		ImageView imageView = findViewById(R.id.bg_image1);
		imageView.setImageResource(R.drawable.bg_top);

        // スコアセンターの設定
        ScoreCenter scoreCenter = ScoreCenter.getInstance();
        scoreCenter.initialize(this.getApplicationContext());
        scoreCenter.setLogEnable(false);
        scoreCenter.setKeepViewCacheEnable(false);
        scoreCenter.hello();

        // 音楽の状態ボタンを表示(音量オン、音量オフ）
        displaySoundButton();

        // レート初回起動の場合は、フラグを立てる
        SharedPreferences pref = getSharedPreferences(AppProperty.APP_PREFERENCE, Context.MODE_PRIVATE);
        // Only the first launch writes the flag; later launches find it true and skip.
        if(pref.getBoolean("FIRST_BOOT_FOR_RATE_FLAG", false) == false){
            pref.edit().putBoolean("FIRST_BOOT_FOR_RATE_FLAG", true).apply();
        }
    }

    // 音量設定状態によって、音量ボタンの表示を切り替える
    public void displaySoundButton(){
        SharedPreferences pref = getSharedPreferences(AppProperty.APP_PREFERENCE, Context.MODE_PRIVATE);
        soundButton = findViewById(R.id.sound);

        // SOUND_SETTING marks that the defaults were written, so the first launch starts with
        // sound on and later launches keep the user's choice.
        if(pref.getBoolean("SOUND_SETTING", false) == false) {      // 音量設定が未設定の場合、フラグを初期化
            pref.edit().putBoolean("SOUND_SETTING", true).apply();
            pref.edit().putBoolean("SOUND", true).apply();
        }

        // ボタン表示
        if(pref.getBoolean("SOUND", false) == true){
            soundButton.setBackgroundResource(R.drawable.bt_sound_on);
        }else{
            soundButton.setBackgroundResource(R.drawable.bt_sound_off);
        }
    }

    public void buttonClickForSound(View v) {
        SharedPreferences pref = getSharedPreferences(AppProperty.APP_PREFERENCE, Context.MODE_PRIVATE);
        soundButton = findViewById(R.id.sound);
        // Only the switch to on plays a sound. Its flag argument reads the value just written,
        // which apply makes visible in memory at once, so it is true.
        if(pref.getBoolean("SOUND",false) == true){
            // ON→OFF
            pref.edit().putBoolean("SOUND" , false).apply();
            soundButton.setBackgroundResource(R.drawable.bt_sound_off);
        }else{
            // OFF→ON
            pref.edit().putBoolean("SOUND" , true).apply();
            soundButton.setBackgroundResource(R.drawable.bt_sound_on);
            sePlayer.playSoundForMain(SEPlayer.SoundIndexForMain.SE_BUTTON1.getInt(), pref.getBoolean("SOUND",false));
        }
    }

    public void buttonClickForStart(View v) {

        SharedPreferences pref = getSharedPreferences(AppProperty.APP_PREFERENCE, Context.MODE_PRIVATE);
        // Each button handler reads the SOUND flag and hands it to the player together with the
        // click sound index before acting.
        sePlayer.playSoundForMain(SEPlayer.SoundIndexForMain.SE_BUTTON1.getInt(), pref.getBoolean("SOUND",false));
        Intent intent = new Intent(this, SelectStageActivity.class);
        startActivity(intent);
    }

    public void buttonClickForCareer(View v) {
        SharedPreferences pref = getSharedPreferences(AppProperty.APP_PREFERENCE, Context.MODE_PRIVATE);
        sePlayer.playSoundForMain(SEPlayer.SoundIndexForMain.SE_BUTTON1.getInt(), pref.getBoolean("SOUND",false));
        ScoreCenter scoreCenter = ScoreCenter.getInstance();
        // Posts the score stored under the score ID as preference key, or 0 when absent, before
        // opening the board, so the board shows the current value.
        scoreCenter.postScore(AppProperty.SCORE_CENTER_ID1, String.valueOf(pref.getInt(AppProperty.SCORE_CENTER_ID1, 0)));
        scoreCenter.show(AppProperty.SCORE_CENTER_ID1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void buttonClickForMore(View v) {
        SharedPreferences pref = getSharedPreferences(AppProperty.APP_PREFERENCE, Context.MODE_PRIVATE);
        sePlayer.playSoundForMain(SEPlayer.SoundIndexForMain.SE_BUTTON1.getInt(), pref.getBoolean("SOUND",false));
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.moreapps");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    public void buttonClickForReview(View v) {
        SharedPreferences pref = getSharedPreferences(AppProperty.APP_PREFERENCE, Context.MODE_PRIVATE);
        sePlayer.playSoundForMain(SEPlayer.SoundIndexForMain.SE_BUTTON1.getInt(), pref.getBoolean("SOUND",false));
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    public void buttonClickForShare(View v) {
        SharedPreferences pref = getSharedPreferences(AppProperty.APP_PREFERENCE, Context.MODE_PRIVATE);
        sePlayer.playSoundForMain(SEPlayer.SoundIndexForMain.SE_BUTTON1.getInt(), pref.getBoolean("SOUND",false));
        Intent intent=new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The shared text is the store link for this package followed by the hash tags, separated
        // by a space.
        intent.putExtra(android.content.Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=" + getPackageName() + " " + AppProperty.HASH_TAG);
        startActivity(Intent.createChooser(intent, "アプリケーションを選択"));
    }

    @Override
    protected void onDestroy() {
        // Releases the ad SDK's activity state and the sound pool before the activity goes away.
        ImobileSdkAd.activityDestory(); // imobileに必ずつける
        sePlayer.releaseSoundPool();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // A show still waiting from onStart is dropped once the screen is left; onStart queues it
        // again on return.
        handler.removeCallbacks(delayFunc);
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    // 戻るキーで終了確認ダイアログを表示
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN of the back key is consumed, so the matching ACTION_UP and all other
        // keys go through normal dispatch; each press opens a new dialog.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                FragmentManager fm = getSupportFragmentManager();
                MainFragmentDialog alertDialog = new MainFragmentDialog();
                alertDialog.show(fm, "dialog");
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Static nested so the framework can recreate it. Its button actions reach the activity
     * through the static mainActivity field, not through getActivity.
     */
    public static class MainFragmentDialog extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            LayoutInflater inflater = getActivity().getLayoutInflater();

            // The dialog_ad layout is placed as the dialog's custom view below the message.
            View v = inflater.inflate(R.layout.dialog_ad, null, false);

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("確認");
            builder.setMessage("アプリを終了しますか？");
            builder.setPositiveButton("はい",new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    mainActivity.finish();
                }
            });
            // The neutral choice keeps the app open and shows the interstitial, if one was
            // created.
            builder.setNeutralButton("おすすめ",new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    SharedPreferences pref = mainActivity.getSharedPreferences(AppProperty.APP_PREFERENCE, Context.MODE_PRIVATE);
                    mainActivity.sePlayer.playSoundForMain(SEPlayer.SoundIndexForMain.SE_BUTTON1.getInt(), pref.getBoolean("SOUND",false));

                    if (mainActivity.mAdInterstitial != null) {
                        mainActivity.mAdInterstitial.show();
                    }

                }
            });
            // The negative choice plays a different click sound and just lets the dialog close.
            builder.setNegativeButton("いいえ",new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    SharedPreferences pref = mainActivity.getSharedPreferences(AppProperty.APP_PREFERENCE, Context.MODE_PRIVATE);
                    mainActivity.sePlayer.playSoundForMain(SEPlayer.SoundIndexForMain.SE_BUTTON2.getInt(), pref.getBoolean("SOUND",false));
                }
            });
            builder.setView(v);
            return builder.create();
        }
    }
}
