/*
 * Shows one quiz stage and handles its hint and answer buttons. The stage is picked by the 1-based
 * STAGE_KEY extra from the full stage list loaded from storage. mStageItem is an element of
 * mStackKeywordItems, so any change to it is written out when the whole list is saved. Hint points
 * and the sound switch live in shared preferences. A correct answer marks the stage cleared, runs
 * SelectStageActivity.unlockStages over the list, saves the list, and stores the clear count as
 * the score. sePlayer is created in onCreate and released in onDestroy.
 */
package com.galrerel.illustquiz2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * ゲーム画面。SelectStageActivityから渡されたステージ(STAGE_KEY)の問題を出し、回答とヒントを扱う
 */
public class GameActivity extends Activity {

    /**
     * Package-private so tests can reach its sound pool.
     */
    SEPlayer sePlayer;

    private SharedPreferences pref = null;
    /**
     * Every stage is kept, not just the current one, because saving writes the whole list back.
     */
    private ArrayList<StageItem> mStackKeywordItems;
    private StageItem mStageItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //タイトルバーの非表示
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.game_activity);

        sePlayer = new SEPlayer();
        sePlayer.loadProcess(this);

        pref = getSharedPreferences(AppProperty.APP_PREFERENCE, Context.MODE_PRIVATE);

        // STAGE_KEYは1から始まるステージ番号
        int stageNumber = getIntent().getIntExtra("STAGE_KEY", 1);
        mStackKeywordItems = (ArrayList<StageItem>)FileMngForStage.Load(this, AppProperty.ITEMS_FOR_STAGE_DATA_MODE1);
        // The stage number is 1-based, so STAGE_KEY 3 reads index 2. A number past the list size
        // makes get throw.
        mStageItem = mStackKeywordItems.get(stageNumber - 1);

        ((TextView)findViewById(R.id.text_stage)).setText("STAGE " + stageNumber);
        ((TextView)findViewById(R.id.text_question)).setText(mStageItem.getStageQuestion());
        try {
            InputStream stream = getAssets().open(mStageItem.getStageFilename());
            ((ImageView)findViewById(R.id.image_question)).setImageBitmap(BitmapFactory.decodeStream(stream));
            stream.close();
        } catch (IOException e) {
        }
        // Must run after mStageItem is set, because it reads the stage's hints.
        displayHints();
    }

    // ヒントポイントと、開いたヒントを表示
    private void displayHints() {
        ((TextView)findViewById(R.id.text_hint_point)).setText("ヒント " + pref.getInt("MY_HINT_COUNT", 0) + "P");
        // The array fixes the maximum at three hints.
        String[] hints = {mStageItem.getStageHint1(), mStageItem.getStageHint2(), mStageItem.getStageHint3()};
        StringBuilder text = new StringBuilder();
        // Shows as many hints as the stage has opened, capped at three. With a count of 2 this
        // gives "ヒント1：…\nヒント2：…"; trim drops the last newline, and a count of 0 gives an empty
        // text.
        for (int n1 = 0; n1 < mStageItem.getStageUseHintCount() && n1 < hints.length; n1++) {
            text.append("ヒント").append(n1 + 1).append("：").append(hints[n1]).append("\n");
        }
        ((TextView)findViewById(R.id.text_hint)).setText(text.toString().trim());
    }

    public void buttonClickForHint(View view) {
        // The sound plays only if SOUND is stored as true; a missing key counts as off.
        sePlayer.playSoundForMain(SEPlayer.SoundIndexForMain.SE_BUTTON1.getInt(), pref.getBoolean("SOUND", false));
        // ヒントは3つまで。一度開いたヒントは再訪時も無料で表示される
        if (mStageItem.getStageUseHintCount() >= 3) {
            // Once three hints are open, it returns before any point is spent.
            return;
        }
        int hintCount = pref.getInt("MY_HINT_COUNT", 0);
        // With zero or fewer points the toast shows and nothing is changed or saved.
        if (hintCount <= 0) {
            Toast.makeText(this, "ヒントポイントが足りません", Toast.LENGTH_SHORT).show();
            return;
        }
        // The point is taken first, then the stage is updated and saved, then displayHints redraws
        // both the point label and the hint text. For example, 2 points become 1.
        pref.edit().putInt("MY_HINT_COUNT", hintCount - 1).apply();
        mStageItem.setStageTakeHint(true);
        mStageItem.setStageUseHintCount(mStageItem.getStageUseHintCount() + 1);
        FileMngForStage.Save(this, mStackKeywordItems, AppProperty.ITEMS_FOR_STAGE_DATA_MODE1);
        displayHints();
    }

    public void buttonClickForAnswer(View view) {
        // Spaces around the input are trimmed, so " 回転寿司 " is compared as "回転寿司".
        String answer = ((EditText)findViewById(R.id.edit_answer)).getText().toString().trim();
        // 空の回答は不正解。空の回答欄("")とは一致させない
        if (answer.length() > 0 && (answer.equals(mStageItem.getStageAnswer1())
                || answer.equals(mStageItem.getStageAnswer2()) || answer.equals(mStageItem.getStageAnswer3()))) {
            // The empty-length check stops an empty input from matching stage answers that are
            // themselves empty.
            sePlayer.playSoundForMain(SEPlayer.SoundIndexForMain.SE_OK.getInt(), pref.getBoolean("SOUND", false));
            mStageItem.setStageClear(true);
            // Runs after setStageClear so this stage counts toward the unlock and the clear count
            // it returns.
            int clearCount = SelectStageActivity.unlockStages(mStackKeywordItems);
            // Saved after unlocking so the new lock states are stored along with the clear.
            FileMngForStage.Save(this, mStackKeywordItems, AppProperty.ITEMS_FOR_STAGE_DATA_MODE1);
            // スコアはクリアしたステージ数
            pref.edit().putInt(AppProperty.SCORE_CENTER_ID1, clearCount).apply();
            // The dialog can't be cancelled, so only its OK button finishes the activity.
            new AlertDialog.Builder(this)
                    .setTitle("正解！")
                    .setMessage(mStageItem.getStageCommentary())
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            finish();
                        }
                    })
                    .show();
        } else {
            // A wrong answer changes and saves nothing.
            sePlayer.playSoundForMain(SEPlayer.SoundIndexForMain.SE_NG.getInt(), pref.getBoolean("SOUND", false));
            Toast.makeText(this, "不正解", Toast.LENGTH_SHORT).show();
        }
    }

    public void buttonClickForBack(View view) {
        sePlayer.playSoundForMain(SEPlayer.SoundIndexForMain.SE_BUTTON2.getInt(), pref.getBoolean("SOUND", false));
        finish();
    }

    @Override
    protected void onDestroy() {
        // The sound pool is released before the activity is torn down.
        sePlayer.releaseSoundPool();
        super.onDestroy();
    }
}
