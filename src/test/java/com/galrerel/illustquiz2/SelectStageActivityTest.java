/*
 * Robolectric tests for the stage grid. They check that it shows 100 stages with the first five
 * open, and how it creates, grows, trims and rebuilds the saved stage list. They also check that
 * clicking a stage starts GameActivity, that the back key and button are handled, and the ad
 * behaviour. The static helpers here are also used by GameActivityTest.
 */
package com.galrerel.illustquiz2;

import static com.galrerel.illustquiz2.TestHelpers.*;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelectStageActivityTest {

    @After
    public void resetDebugFlag() {
        // debugFlag is static and would otherwise carry into later tests.
        AppProperty.debugFlag = false;
    }

    static SelectStageActivity startSelectStage() {
        return Robolectric.buildActivity(SelectStageActivity.class).setup().get();
    }

    static View cell(SelectStageActivity activity, int position) {
        GridView grid = activity.findViewById(R.id.gridView1);
        // Asks the adapter for a fresh view, so any position can be read without layout.
        return grid.getAdapter().getView(position, null, grid);
    }

    static List<StageItem> savedStages() {
        return FileMngForStage.Load(RuntimeEnvironment.getApplication(), AppProperty.ITEMS_FOR_STAGE_DATA_MODE1);
    }

    static void saveStages(List<StageItem> stages) {
        // Fails the test unless Save reports success.
        assertTrue(FileMngForStage.Save(RuntimeEnvironment.getApplication(), stages, AppProperty.ITEMS_FOR_STAGE_DATA_MODE1));
    }

    @Test
    public void gridShowsHundredStagesWithFirstFiveOpenAndSavesThem() {
        SelectStageActivity activity = startSelectStage();
        assertEquals(100, ((GridView) activity.findViewById(R.id.gridView1)).getAdapter().getCount());
        // Position 4 is stage 5, the last open stage: it shows its number, no lock, no clear mark,
        // and the star1 image.
        View open = cell(activity, 4);
        assertEquals("5", ((TextView) open.findViewById(R.id.text_stage2)).getText().toString());
        assertEquals(View.INVISIBLE, open.findViewById(R.id.image_lock).getVisibility());
        assertEquals(View.INVISIBLE, open.findViewById(R.id.image_clear).getVisibility());
        assertEquals(R.drawable.star1, shadowOf(((ImageView) open.findViewById(R.id.image_star)).getDrawable()).getCreatedFromResId());
        // Position 5 is locked: the lock shows and the number is hidden.
        View locked = cell(activity, 5);
        assertEquals(View.VISIBLE, locked.findViewById(R.id.image_lock).getVisibility());
        assertEquals(View.INVISIBLE, locked.findViewById(R.id.text_stage2).getVisibility());

        List<StageItem> saved = savedStages();
        assertEquals(100, saved.size());
        assertEquals("はんぺん", saved.get(0).getStageAnswer1());
        saved.get(2).setStageClear(true);
        saveStages(saved);
        assertEquals(View.VISIBLE, cell(startSelectStage(), 2).findViewById(R.id.image_clear).getVisibility());
    }

    @Test
    public void shorterSavedListGetsNewLockedStagesAndTheUnlockRule() {
        startSelectStage();
        // Keeps the first eight stages and clears the first five, then saves a copy as a
        // standalone ArrayList.
        List<StageItem> saved = savedStages().subList(0, 8);
        for (int n = 0; n < 5; n++) {
            saved.get(n).setStageClear(true);
        }
        saveStages(new java.util.ArrayList<StageItem>(saved));

        startSelectStage();
        // The next start fills the list back to 100 and shows a toast. Five cleared stages open
        // indices 5 to 9, so index 9 is open and index 10 is locked.
        assertEquals("新しいステージが追加されました！", ShadowToast.getTextOfLatestToast());
        List<StageItem> upgraded = savedStages();
        assertEquals(100, upgraded.size());
        assertFalse(upgraded.get(9).getStageLock());
        assertTrue(upgraded.get(10).getStageLock());
        assertEquals("image0100.png", upgraded.get(99).getStageFilename());
    }

    @Test
    public void longerSavedListIsTrimmed() {
        startSelectStage();
        List<StageItem> saved = savedStages();
        // Three extra entries make 103, which is trimmed back to 100.
        saved.addAll(saved.subList(0, 3));
        saveStages(saved);
        startSelectStage();
        assertEquals(100, savedStages().size());
    }

    @Test
    public void changedVersionRebuildsStagesKeepingProgress() {
        startSelectStage();
        // The second start confirms the stored version is "1.0" and that the same version causes
        // no rebuild.
        startSelectStage();
        assertEquals("1.0", prefs().getString("VERSION_NAME", null));
        List<StageItem> saved = savedStages();
        saved.get(0).setStageClear(true).setStageTakeHint(true).setStageUseHintCount(2).setStageQuestion("old");
        saveStages(saved);

        startSelectStage();
        // With the version unchanged, the edited question is kept.
        assertEquals("old", savedStages().get(0).getStageQuestion());

        // A different stored version rebuilds the stage content but keeps clear, hint and lock
        // progress.
        prefs().edit().putString("VERSION_NAME", "0.9").apply();
        startSelectStage();
        StageItem rebuilt = savedStages().get(0);
        assertEquals("このイラストが表すものは何？", rebuilt.getStageQuestion());
        assertTrue(rebuilt.getStageClear());
        assertTrue(rebuilt.getStageTakeHint());
        assertEquals(2, rebuilt.getStageUseHintCount());
        assertFalse(rebuilt.getStageLock());
    }

    @Test
    public void openStageStartsTheGameAndLockedStageDoesNothing() {
        SelectStageActivity activity = startSelectStage();
        GridView grid = activity.findViewById(R.id.gridView1);
        // The locked stage at position 5 starts nothing.
        grid.getChildAt(5).findViewById(R.id.bt_stage).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        grid.getChildAt(2).findViewById(R.id.bt_stage).performClick();
        Intent game = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        // Stage numbers in the intent are 1-based, so position 2 sends STAGE_KEY 3, along with
        // MODE_KEY 1.
        assertEquals(1, game.getIntExtra("MODE_KEY", 0));
        assertEquals(3, game.getIntExtra("STAGE_KEY", 0));
    }

    @Test
    public void backButtonLeavesAndBackKeyIsConsumed() {
        SelectStageActivity activity = startSelectStage();
        // The back key is consumed without finishing; only the back button leaves.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void interstitialEveryFifthStart() {
        // Starts 1 to 4 count up CORRECT_AD_COUNT2 and show no ad. The fifth start resets it to 0
        // and shows the ad after one second.
        for (int start = 1; start <= 4; start++) {
            startSelectStage();
            ShadowLooper.idleMainLooper(1000, MILLISECONDS);
            assertNull(ShadowDialog.getLatestDialog());
            assertEquals(start, prefs().getInt("CORRECT_AD_COUNT2", -1));
        }
        startSelectStage();
        assertEquals(0, prefs().getInt("CORRECT_AD_COUNT2", -1));
        ShadowLooper.idleMainLooper(1000, MILLISECONDS);
        assertEquals("広告", titleOf(latestDialog()));
    }

    @Test
    public void debugFlagShowsAToastInsteadOfTheAd() {
        AppProperty.debugFlag = true;
        // With the counter at 4, this start is the fifth, and debug mode shows a toast instead of
        // the ad.
        prefs().edit().putInt("CORRECT_AD_COUNT2", 4).apply();
        startSelectStage();
        ShadowLooper.idleMainLooper(1000, MILLISECONDS);
        assertEquals("インータースティシャル", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void nativeAdFillsItsAreaAndTakesAClick() {
        SelectStageActivity activity = startSelectStage();
        View area = activity.findViewById(R.id.ad_area2);
        assertEquals("広告", ((TextView) area.findViewById(R.id.txtTitle)).getText().toString());
        assertTrue(((TextView) area.findViewById(R.id.txtDescription)).getText().length() > 0);
        assertTrue(((ImageView) area.findViewById(R.id.imageAd)).getDrawable() instanceof BitmapDrawable);
        // Clicking the ad area is handled and shows a toast.
        assertTrue(area.performClick());
        assertNotNull(ShadowToast.getLatestToast());
    }
}
