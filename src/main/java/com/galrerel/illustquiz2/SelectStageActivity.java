/*
 * Shows the stage selection grid, keeps the saved stage list in step with the built-in question
 * table, and launches a game for an unlocked stage. onCreate sets up the ads, the sound player and
 * an empty grid. onStart then rebuilds mStackKeywordItems through refreshmStackKeywordItems, binds
 * a new adapter to it, and counts visits to decide when to show an interstitial.
 * buttonClickForStage reads the tapped view's tag as an index into that list, so the list must be
 * filled before any tap. unlockStages opens the next block of stages when new stages are appended.
 */
package com.galrerel.illustquiz2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.imobile.sdkads.android.ImobileSdkAd;
import jp.co.imobile.sdkads.android.ImobileSdkAdListener;
import jp.co.imobile.sdkads.android.ImobileSdkAdsNativeAdData;

import net.zucks.listener.AdInterstitialListener;
import net.zucks.view.AdInterstitial;

public class SelectStageActivity extends Activity {

    SEPlayer sePlayer;

    private SharedPreferences pref              = null;
    private GridView mGridView1                 = null;
    /**
     * Holds one StageItem per row of GlobalData.keywordList, where index n is stage number n+1.
     * refreshmStackKeywordItems replaces the object itself, not just its contents.
     */
    public ArrayList<StageItem> mStackKeywordItems;
    private KeywordItemGridAdapter mAdapter1;

    private AdInterstitial mAdInterstitial;

    private final int REQUEST_CODE_FOR_GAME_ACTIVITY1 = 601;
    /**
     * Size of each block of stages opened at once: the first five on a fresh list, and up to five
     * more in unlockStages.
     */
    private static final int COUNT_FOR_UNLOCK_STAGE = 5;

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);

        //タイトルバーの非表示
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.selectstage_activity);

        // リスナー追加
        // インタースティシャル広告のオブジェクト生成
        mAdInterstitial = new AdInterstitial(this, "YOUR_ZUCKS_FRAME_ID", new AdInterstitialListener() {
            @Override
            public void onReceiveAd() {
                // 広告レシーブ成功時
            }
            @Override
            public void onLoadFailure(Exception e) {
                // 広告レシーブ失敗時
            }
            @Override
            public void onShowAd() {
                // 広告表示時
            }
            @Override
            public void onShowFailure(Exception e) {
                // 広告表示失敗時
                mAdInterstitial.load();
            }
            @Override
            public void onTapAd() {
                // 広告タップ時
            }
            @Override
            public void onCloseAd() {
                // クローズボタンタップ時
                mAdInterstitial.load();
            }
            @Override
            public void onCancelDisplayRate() {
                // レート誘導ダイアログを「いいえ」を選択した時
            }
        });
        // ここでロードする。
        mAdInterstitial.load();

        // The pool loads in the background, so a sound played right after launch stays silent
        // until the sample list has been assigned.
        sePlayer = new SEPlayer();
        sePlayer.loadProcess(this);

        ImageView imageView = findViewById(R.id.bg_image1);
        imageView.setImageResource(R.drawable.bg_top);

        pref = this.getSharedPreferences(AppProperty.APP_PREFERENCE, Context.MODE_PRIVATE);

        // Registers the inline spot and starts it before native ad data is requested for the same
        // spot ID below.
        ImobileSdkAd.registerSpotInline(this,"YOUR_PUBLISHER_ID","YOUR_MEDIA_ID","YOUR_SPOT_ID");
        ImobileSdkAd.start("YOUR_SPOT_ID");
        LinearLayout frame = findViewById(R.id.ad_area2);

        final TextView txtNativeAdTitle1 = frame.findViewById(R.id.txtTitle);
        final TextView txtNativeAdDescription1 = frame.findViewById(R.id.txtDescription);
        final ImageView imgNativeAdImage1 = frame.findViewById(R.id.imageAd);
        final ViewGroup adView1 = findViewById(R.id.ad_area2);

        // Only the first returned ad is used: its title and description fill the ad area, its
        // image arrives through a second callback, and the whole area becomes its click target.
        // The break ends the loop after that ad, and an empty list leaves the area unchanged.
        ImobileSdkAd.getNativeAdData(SelectStageActivity.this, "YOUR_SPOT_ID", new ImobileSdkAdListener() {
            @Override
            public void onNativeAdDataReciveCompleted(List<ImobileSdkAdsNativeAdData> adData){
                Iterator<ImobileSdkAdsNativeAdData> itr = adData.iterator();
                while(itr.hasNext()){
                    final ImobileSdkAdsNativeAdData data =  itr.next();
                    txtNativeAdTitle1.setText(data.getTitle());
                    txtNativeAdDescription1.setText(data.getDescription());
                    data.getAdImage(SelectStageActivity.this,new ImobileSdkAdListener(){
                        @Override
                        public void onNativeAdImageReciveCompleted(Bitmap bitmap){
                            imgNativeAdImage1.setImageBitmap(bitmap);
                        }
                    });
                    data.setClickEvent(adView1);
                    break;
                }
            }
        });

        // The grid starts bound to an empty list. onStart fills the list and binds a fresh
        // adapter, because refreshmStackKeywordItems swaps in a new list object that this adapter
        // would never see.
        mStackKeywordItems = new ArrayList<StageItem>();
        mAdapter1 = new KeywordItemGridAdapter(this,mStackKeywordItems);
        mGridView1 = findViewById(R.id.gridView1);
        mGridView1.setAdapter(mAdapter1);
        mGridView1.invalidateViews();
        if(mStackKeywordItems != null){
            mStackKeywordItems.clear();
        }
    }

    /**
     * Handles a tap on a stage cell. The view's tag must be a numeric string giving the 0-based
     * index: tag "2" opens the item at index 2 and sends STAGE_KEY 3. A non-numeric tag, or one
     * past the end of the list, throws. Taps on locked stages do nothing and play no sound.
     */
    public void buttonClickForStage(View view){
        if(view!= null){
            int stageNumber = Integer.valueOf((String)view.getTag());
            StageItem dkt = mStackKeywordItems.get(stageNumber);
            if(dkt != null){
                // ロックされてなければ開始
                if(!dkt.getStageLock()){
                    SharedPreferences pref = SelectStageActivity.this.getSharedPreferences(AppProperty.APP_PREFERENCE, Context.MODE_PRIVATE);
                    // The sound plays only when the SOUND preference is true, and that preference
                    // reads as false when it was never set.
                    sePlayer.playSoundForMain(SEPlayer.SoundIndexForMain.SE_START.getInt(), pref.getBoolean("SOUND", false));

                    Intent intent = new Intent(this, GameActivity.class);
                    // The game receives mode 1 and the 1-based stage number.
                    intent.putExtra("MODE_KEY",1);
                    intent.putExtra("STAGE_KEY",stageNumber+1);
                    startActivityForResult(intent, REQUEST_CODE_FOR_GAME_ACTIVITY1);
                    return;
                }
                else{
                    // ロックされているので無効をする。
                    return;
                }
            }
        }
    }

    @Override
    protected void onStart(){
        // Runs on first display and on every return to this screen, so the grid is rebuilt from
        // the stage file each time.
        super.onStart();

        refreshmStackKeywordItems();
        mAdapter1 = new KeywordItemGridAdapter(SelectStageActivity.this, mStackKeywordItems);
        mGridView1.setAdapter(mAdapter1);

        if(mGridView1 != null){
            mGridView1.invalidateViews();
        }

        SharedPreferences pref = SelectStageActivity.this.getSharedPreferences(AppProperty.APP_PREFERENCE, Context.MODE_PRIVATE);
        // CORRECT_AD_COUNT2 cycles 0, 1, 2, 3, 4, 0, and an ad is due whenever the new value is 0.
        // From a fresh install the counter reaches 0 again on the fifth onStart, so the first ad
        // comes then and another comes every fifth onStart after that.
        int count = pref.getInt("CORRECT_AD_COUNT2", 0);
        // カウント・アップ
        if(count < 4){
            pref.edit().putInt("CORRECT_AD_COUNT2", pref.getInt("CORRECT_AD_COUNT2", 0) + 1).apply();
        }
        else{
            pref.edit().putInt("CORRECT_AD_COUNT2", 0).apply();
        }

        // With debugFlag set, a toast marks the moment an ad would appear instead of showing one.
        if(!AppProperty.debugFlag) {
            if (pref.getInt("CORRECT_AD_COUNT2", 0) == 0) {
                // インタースティシャル広告の表示
                // The one second delay lets the screen finish appearing before the ad shows.
                hdl.postDelayed(delayFunc, 1000);
            }
        }
        else{
            if (pref.getInt("CORRECT_AD_COUNT2", 0) == 0) {
                Toast.makeText(this,"インータースティシャル",Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Reconciles the saved stage list with GlobalData.keywordList. By column, each table row
     * supplies the id, category, level, question, three answers, three hints, commentary, file
     * name and time, and columns 1 and 2 must parse as integers. There are four cases. More rows
     * than saved items appends locked stages, and fewer rows trims the list. Equal counts rebuild
     * the list only after a version change, and a missing or empty file creates a new list.
     */
    private void refreshmStackKeywordItems(){
        mStackKeywordItems.clear();

        mStackKeywordItems = (ArrayList<StageItem>)FileMngForStage.Load(SelectStageActivity.this, AppProperty.ITEMS_FOR_STAGE_DATA_MODE1);
        if(mStackKeywordItems != null && mStackKeywordItems.size() > 0){
            // For example, 20 saved items and 30 rows appends stages 21 to 30 as locked, and then
            // unlockStages may open some of them.
            if(mStackKeywordItems.size() < GlobalData.keywordList.length){
                for(int n1=mStackKeywordItems.size();n1<GlobalData.keywordList.length;n1++){
                    StageItem kd = new StageItem();

                    kd.setStageLock(true);
                    kd.setStageClear(false);
                    kd.setStageTakeHint(false);
                    kd.setStageNumber(n1 + 1);
                    kd.setStageId(GlobalData.keywordList[n1][0]);
                    kd.setStageCategory(Integer.valueOf(GlobalData.keywordList[n1][1]));
                    kd.setStageLevel(Integer.valueOf(GlobalData.keywordList[n1][2]));
                    kd.setStageQuestion(GlobalData.keywordList[n1][3]);
                    kd.setStageAnswer1(GlobalData.keywordList[n1][4]);
                    kd.setStageAnswer2(GlobalData.keywordList[n1][5]);
                    kd.setStageAnswer3(GlobalData.keywordList[n1][6]);
                    kd.setStageHint1(GlobalData.keywordList[n1][7]);
                    kd.setStageHint2(GlobalData.keywordList[n1][8]);
                    kd.setStageHint3(GlobalData.keywordList[n1][9]);
                    kd.setStageCommentary(GlobalData.keywordList[n1][10]);
                    kd.setStageFilename(GlobalData.keywordList[n1][11]);
                    kd.setStageTime(GlobalData.keywordList[n1][12]);
                    mStackKeywordItems.add(kd);
                }
                // Runs after the append, so a player who has cleared every earlier open stage gets
                // the new ones opened. The toast shows only when the save reports success.
                unlockStages(mStackKeywordItems);
                if(FileMngForStage.Save(SelectStageActivity.this, mStackKeywordItems, AppProperty.ITEMS_FOR_STAGE_DATA_MODE1)){
                    // バージョンアップ後ステージが追加された場合はその旨を表示する。
                    Toast.makeText(SelectStageActivity.this, "新しいステージが追加されました！", Toast.LENGTH_LONG).show();
                }
            }
            else if(mStackKeywordItems.size() > GlobalData.keywordList.length){
                // STAGEが減っている場合は減っている分除去する。
                for(int n1=GlobalData.keywordList.length;n1<mStackKeywordItems.size();){
                    // n1 never advances. Each remove shifts the tail down, so the same index is
                    // removed until the size equals the row count. For example, 32 items and 30
                    // rows removes index 30 twice.
                    mStackKeywordItems.remove(n1);
                }
                FileMngForStage.Save(SelectStageActivity.this, mStackKeywordItems, AppProperty.ITEMS_FOR_STAGE_DATA_MODE1);
            }
            else {
                // バージョンが変わったら新しいバージョンからロード、またクリアーフラグ等を保存
                PackageInfo pckInfo = null;
                try {
                    PackageManager pckManager = getPackageManager();
                    pckInfo = pckManager.getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // バージョン確認
                Boolean versionFlag = false;
                // A name is stored only when none, or an empty one, is found. A stored name that
                // differs from the installed one triggers the rebuild below.
                String versionName = pckInfo.versionName;
                SharedPreferences pref = SelectStageActivity.this.getSharedPreferences(AppProperty.APP_PREFERENCE, Context.MODE_PRIVATE);
                if (pref.getString("VERSION_NAME", null) == null || pref.getString("VERSION_NAME", null).equals("")) {
                    pref.edit().putString("VERSION_NAME", versionName).apply();
                    versionFlag = true;
                } else if (!pref.getString("VERSION_NAME", null).equals(versionName)) {
                    versionFlag = true;
                }
                if (versionFlag) {
                    // The copy keeps the saved progress while the live list is emptied. Text
                    // fields come fresh from the table, while the lock, clear, hint-taken and
                    // hint-count values carry over from the item at the same index. That item
                    // exists because the counts are equal in this branch.
                    ArrayList<StageItem> list = new ArrayList(mStackKeywordItems);
                    mStackKeywordItems.clear();
                    for (int n1 = 0; n1 < GlobalData.keywordList.length; n1++) {
                        StageItem kd = new StageItem();
                        kd.setStageLock(true);
                        kd.setStageClear(false);
                        kd.setStageTakeHint(false);
                        kd.setStageNumber(n1 + 1);
                        kd.setStageId(GlobalData.keywordList[n1][0]);
                        kd.setStageCategory(Integer.valueOf(GlobalData.keywordList[n1][1]));
                        kd.setStageLevel(Integer.valueOf(GlobalData.keywordList[n1][2]));
                        kd.setStageQuestion(GlobalData.keywordList[n1][3]);
                        kd.setStageAnswer1(GlobalData.keywordList[n1][4]);
                        kd.setStageAnswer2(GlobalData.keywordList[n1][5]);
                        kd.setStageAnswer3(GlobalData.keywordList[n1][6]);
                        kd.setStageHint1(GlobalData.keywordList[n1][7]);
                        kd.setStageHint2(GlobalData.keywordList[n1][8]);
                        kd.setStageHint3(GlobalData.keywordList[n1][9]);
                        kd.setStageCommentary(GlobalData.keywordList[n1][10]);
                        kd.setStageFilename(GlobalData.keywordList[n1][11]);
                        kd.setStageTime(GlobalData.keywordList[n1][12]);
                        StageItem tmpStageItem = list.get(n1);
                        kd.setStageLock(tmpStageItem.getStageLock());
                        kd.setStageClear(tmpStageItem.getStageClear());
                        kd.setStageTakeHint(tmpStageItem.getStageTakeHint());
                        kd.setStageUseHintCount(tmpStageItem.getStageUseHintCount());
                        mStackKeywordItems.add(kd);
                    }
                    FileMngForStage.Save(SelectStageActivity.this, mStackKeywordItems, AppProperty.ITEMS_FOR_STAGE_DATA_MODE1);
                }
            }
        }
        else{
            // 新規に作成
            if(mStackKeywordItems == null){
                // Load can return null or an empty list. An empty list is reused and filled in
                // place.
                mStackKeywordItems = new ArrayList<StageItem>();
            }
            for(int n1=0;n1<GlobalData.keywordList.length;n1++){
                StageItem kd = new StageItem();

                kd.setStageNumber(n1 + 1);
                kd.setStageId(GlobalData.keywordList[n1][0]);
                kd.setStageCategory(Integer.valueOf(GlobalData.keywordList[n1][1]));
                kd.setStageLevel(Integer.valueOf(GlobalData.keywordList[n1][2]));
                kd.setStageQuestion(GlobalData.keywordList[n1][3]);
                kd.setStageAnswer1(GlobalData.keywordList[n1][4]);
                kd.setStageAnswer2(GlobalData.keywordList[n1][5]);
                kd.setStageAnswer3(GlobalData.keywordList[n1][6]);
                kd.setStageHint1(GlobalData.keywordList[n1][7]);
                kd.setStageHint2(GlobalData.keywordList[n1][8]);
                kd.setStageHint3(GlobalData.keywordList[n1][9]);
                kd.setStageCommentary(GlobalData.keywordList[n1][10]);
                kd.setStageFilename(GlobalData.keywordList[n1][11]);
                kd.setStageTime(GlobalData.keywordList[n1][12]);

                // With COUNT_FOR_UNLOCK_STAGE at 5, indexes 0 to 4 (stages 1 to 5) start open.
                if(n1 < COUNT_FOR_UNLOCK_STAGE){
                    // とりあえず、最初の5ステージのみロックを解除
                    kd.setStageLock(false);
                }
                else{
                    kd.setStageLock(true);
                }
                kd.setStageClear(false);
                kd.setStageTakeHint(false);
                mStackKeywordItems.add(kd);
            }
            FileMngForStage.Save(SelectStageActivity.this, mStackKeywordItems, AppProperty.ITEMS_FOR_STAGE_DATA_MODE1);
        }
    }

    // 開いている全てのステージをクリアしていれば、最初のロック中ステージから続く５ステージを解除。戻り値　クリア数
    static int unlockStages(List<StageItem> stageItems){
        // クリア数がMax以内か確認
        int clearCount = 0;
        // Counts cleared stages anywhere in the list, locked or not.
        for(int n1=0;n1<stageItems.size();n1++){
            StageItem kd = stageItems.get(n1);
            if(kd.getStageClear()){
                clearCount ++;
            }
        }
        // クリア数とstageItemsのサイズが等しい場合は、すでに全てのステージをクリアしているのでこれ以上解除しない
        if(clearCount != stageItems.size()){
            // 最初のロック中ステージを探す
            int firstIndex = stageItems.size();
            // If no stage is locked, firstIndex stays at the list size. The check below then
            // rejects it, because in this branch clearCount is below the size.
            for(int n1=0;n1<stageItems.size();n1++){
                StageItem kd = stageItems.get(n1);
                if(kd.getStageLock()){
                    firstIndex = n1;
                    break;
                }
            }
            // Stages open only when the first locked index is at most the clear count. For
            // example, with 10 stages where 0 to 4 are open and all cleared, clearCount is 5 and
            // firstIndex is 5, so stages 5 to 9 unlock. With only 3 cleared, 5 is greater than 3
            // and nothing changes. The loop stops at the end of the list, so fewer than five may
            // open.
            if(firstIndex <= clearCount){
                // 最初のロック中ステージから続く５ステージを解除
                for (int n1 = firstIndex; n1 < firstIndex + COUNT_FOR_UNLOCK_STAGE && n1 < stageItems.size(); n1++) {
                    StageItem kd = stageItems.get(n1);
                    if (kd.getStageLock()) {
                        kd.setStageLock(false);
                    }
                }
            }
        }
        // The count is returned whether or not anything was unlocked.
        return clearCount;
    }

    /**
     * Plays the second button sound, subject to the SOUND preference, and closes the screen. This
     * is the on-screen way back, since dispatchKeyEvent swallows the Back key.
     */
    public void buttonClickForBack(View view){
        SharedPreferences pref = SelectStageActivity.this.getSharedPreferences(AppProperty.APP_PREFERENCE, Context.MODE_PRIVATE);
        sePlayer.playSoundForMain(SEPlayer.SoundIndexForMain.SE_BUTTON2.getInt(), pref.getBoolean("SOUND", false));
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) 
    {
        // Back key presses are consumed here before onKeyDown sees them, so the hardware Back key
        // does nothing on this screen.
        if(event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // A show still waiting from onStart would otherwise open after this screen is gone.
        hdl.removeCallbacks(delayFunc);
        // Frees the sound pool that loadProcess built in onCreate.
        sePlayer.releaseSoundPool();
        // 広告のactivity破棄
        ImobileSdkAd.activityDestory();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // インタースティシャル広告の表示処理
    private final Handler hdl = new Handler();
    /**
     * The handler is created with the activity on the main thread, so delayFunc runs there after
     * the delay. The null check skips the show if the interstitial was never created.
     */
    private final Runnable delayFunc = new Runnable() {
        @Override
        public void run() {
            if(mAdInterstitial != null) {
                mAdInterstitial.show();
            }
        }
    };
}
