/*
 * Robolectric tests for GameActivity, opened the way a player opens it: from the stage grid. They
 * check the stage display, the answer flow that saves the clear and score and unlocks stages, and
 * how hint points are spent. They also test the unlock rule directly and how AutoshrinkTextView
 * sizes its text. The tests read state back through shared preferences and the saved stage file,
 * using helpers from SelectStageActivityTest and TestHelpers. Each test expects to start with no
 * points and no progress.
 */
package com.galrerel.illustquiz2;

import static com.galrerel.illustquiz2.SelectStageActivityTest.*;
import static com.galrerel.illustquiz2.TestHelpers.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    @Before
    public void soundOn() {
        // Sounds play only when SOUND is true, so it is turned on for wasResourcePlayed to see
        // them.
        prefs().edit().putBoolean("SOUND", true).apply();
    }

    /** Opens a stage the way the player does: its cell on the stage grid. */
    private static GameActivity openStage(int number) throws Exception {
        // Starting the grid first creates and saves the stage list that GameActivity loads.
        SelectStageActivity select = startSelectStage();
        GridView grid = select.findViewById(R.id.gridView1);
        // Child number - 1 of the grid is the cell for that stage.
        grid.getChildAt(number - 1).findViewById(R.id.bt_stage).performClick();
        // startNext builds the activity from the intent the grid cell started.
        return startNext(select);
    }

    private static void answer(GameActivity game, String text) {
        ((EditText) game.findViewById(R.id.edit_answer)).setText(text);
        // The answer button calls buttonClickForAnswer.
        game.findViewById(R.id.answer).performClick();
    }

    private static String text(GameActivity game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    @Test
    public void stageShowsItsQuestionPictureAndHintPoints() throws Exception {
        prefs().edit().putInt("MY_HINT_COUNT", 4).apply();
        GameActivity game = openStage(2);
        assertEquals("STAGE 2", text(game, R.id.text_stage));
        // Row 1 of keywordList is stage 2; this assertion shows column 3 holds its question.
        assertEquals(GlobalData.keywordList[1][3], text(game, R.id.text_question));
        assertNotNull(((ImageView) game.findViewById(R.id.image_question)).getDrawable());
        assertTrue(text(game, R.id.text_hint_point).contains("4"));
    }

    @Test
    public void rightAnswerClearsSavesScoresAndReturnsToTheGrid() throws Exception {
        GameActivity game = openStage(2);
        ShadowSoundPool sounds = sounds(game.sePlayer);
        // The spaces check that the answer is trimmed before matching.
        answer(game, " 回転寿司 ");
        assertTrue(sounds.wasResourcePlayed(R.raw.se_ok));
        AlertDialog commentary = latestDialog();
        // Column 10 of the same row holds the commentary shown after a correct answer.
        assertEquals(GlobalData.keywordList[1][10], shadowOf(commentary).getMessage().toString());
        assertTrue(savedStages().get(1).getStageClear());
        // Only stage 2 is cleared, so the score is 1.
        assertEquals(1, prefs().getInt(AppProperty.SCORE_CENTER_ID1, 0));

        commentary.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs pending main-looper work before checking that the activity is finishing.
        idle();
        assertTrue(game.isFinishing());
        // A new grid reads the saved file and shows the clear mark on position 1.
        assertEquals(View.VISIBLE, cell(startSelectStage(), 1).findViewById(R.id.image_clear).getVisibility());
    }

    @Test
    public void wrongOrEmptyAnswerIsNotCleared() throws Exception {
        GameActivity game = openStage(1);
        ShadowSoundPool sounds = sounds(game.sePlayer);
        answer(game, "ちくわ");
        assertTrue(sounds.wasResourcePlayed(R.raw.se_ng));
        assertEquals("不正解", ShadowToast.getTextOfLatestToast());
        // stage 1 has empty answer2 and answer3: an empty answer must not match them
        answer(game, "  ");
        assertFalse(sounds.wasResourcePlayed(R.raw.se_ok));
        assertFalse(savedStages().get(0).getStageClear());
        assertEquals(0, prefs().getInt(AppProperty.SCORE_CENTER_ID1, 0));
    }

    @Test
    public void clearingTheFiveOpenStagesOpensTheNextFive() throws Exception {
        for (int number = 1; number <= 5; number++) {
            // Column 4 holds each stage's first answer.
            answer(openStage(number), GlobalData.keywordList[number - 1][4]);
            // Stage 6 (index 5) stays locked until all five open stages are cleared. At number 5
            // the expected lock is false.
            assertEquals(number < 5, savedStages().get(5).getStageLock());
        }
        List<StageItem> stages = savedStages();
        for (int n = 5; n < 10; n++) {
            assertFalse(stages.get(n).getStageLock());
        }
        // Only five more stages open, so index 10 is still locked.
        assertTrue(stages.get(10).getStageLock());
        assertEquals(5, prefs().getInt(AppProperty.SCORE_CENTER_ID1, 0));
    }

    @Test
    public void stage51TakesTheAnswerItsCommentaryDerives() throws Exception {
        // The grid is started only to create the saved list. Stage 51 is locked, so it is opened
        // directly with an intent.
        startSelectStage();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class).putExtra("STAGE_KEY", 51);
        answer(Robolectric.buildActivity(GameActivity.class, intent).setup().get(), "あたま");
        assertTrue(savedStages().get(50).getStageClear());
    }

    @Test
    public void hintCostsAPointOnceAndShowsAgainFree() throws Exception {
        prefs().edit().putInt("MY_HINT_COUNT", 2).apply();
        GameActivity game = openStage(1);
        // With 2 points, one hint costs 1 point.
        game.findViewById(R.id.hint).performClick();
        assertEquals(1, prefs().getInt("MY_HINT_COUNT", 0));
        assertTrue(text(game, R.id.text_hint).contains("食べ物"));
        StageItem stage = savedStages().get(0);
        assertTrue(stage.getStageTakeHint());
        assertEquals(1, stage.getStageUseHintCount());

        GameActivity again = openStage(1);
        // The reopened stage shows the first hint again from the saved use count, and no point is
        // taken.
        assertTrue(text(again, R.id.text_hint).contains("食べ物"));
        // The text of a later hint stays hidden.
        assertFalse(text(again, R.id.text_hint).contains("イラストはペン"));
        assertEquals(1, prefs().getInt("MY_HINT_COUNT", 0));
    }

    @Test
    public void noHintWithoutPointsOrAfterTheThird() throws Exception {
        GameActivity game = openStage(1);
        // With no points set, a toast shows and no hint opens.
        game.findViewById(R.id.hint).performClick();
        assertEquals("ヒントポイントが足りません", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(game, R.id.text_hint));
        assertEquals(0, savedStages().get(0).getStageUseHintCount());

        prefs().edit().putInt("MY_HINT_COUNT", 5).apply();
        // Of four clicks with 5 points, three open hints and the fourth stops at the cap, leaving
        // 5 - 3 = 2 points.
        for (int n = 0; n < 4; n++) {
            game.findViewById(R.id.hint).performClick();
        }
        assertEquals(2, prefs().getInt("MY_HINT_COUNT", 0));
        assertEquals(3, savedStages().get(0).getStageUseHintCount());
        assertTrue(text(game, R.id.text_hint).contains("ペンが半分"));
    }

    /**
     * Builds 12 stages: the first cleared.length are unlocked and cleared as flagged, and the rest
     * are locked.
     */
    private static List<StageItem> stages(boolean... cleared) {
        List<StageItem> items = new ArrayList<StageItem>();
        for (int n = 0; n < 12; n++) {
            items.add(new StageItem().setStageLock(n >= cleared.length).setStageClear(n < cleared.length && cleared[n]));
        }
        return items;
    }

    @Test
    public void unlockRuleOpensFiveOnlyWhenEveryOpenStageIsCleared() {
        // All three open stages are cleared, so the call returns 3 and opens indices 3 to 7; index
        // 8 onward stays locked.
        List<StageItem> allCleared = stages(true, true, true);
        assertEquals(3, SelectStageActivity.unlockStages(allCleared));
        for (int n = 0; n < 12; n++) {
            assertEquals(n >= 8, allCleared.get(n).getStageLock());
        }

        // Index 1 is open but not cleared, so nothing unlocks.
        List<StageItem> oneOpen = stages(true, false, true);
        SelectStageActivity.unlockStages(oneOpen);
        assertTrue(oneOpen.get(3).getStageLock());

        // Ten cleared stages leave only two to open; index 11 unlocks and the list's end does not
        // cause an error.
        List<StageItem> lastFive = stages(true, true, true, true, true, true, true, true, true, true);
        SelectStageActivity.unlockStages(lastFive);
        assertFalse(lastFive.get(11).getStageLock());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void longQuestionShrinksToTheWidthButNotBelowSixPixels() throws Exception {
        GameActivity game = openStage(1);
        AutoshrinkTextView question = game.findViewById(R.id.text_question);
        float defaultSize = question.getTextSize();
        question.setText("このイラストが表すものは何？このイラストが表すものは何？");
        // Measuring at an exact width of 300 px is what makes the view shrink its text.
        question.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        float shrunk = question.getTextSize();
        assertTrue(shrunk < defaultSize);
        // The chosen size is the largest whole pixel size that fits: at that size the text fits in
        // 300, and one pixel larger it does not.
        assertTrue(question.getTextWidth(shrunk) <= 300);
        assertTrue(question.getTextWidth(shrunk + 1) > 300);

        // 500 W's can't fit at any size, so the text stops at the 6 px floor.
        question.setText(new String(new char[500]).replace('\0', 'W'));
        question.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        assertEquals(6f, question.getTextSize(), 0f);

        // a second view with its own size leaves the first one's default alone
        question.setDefaultTextSize();
        float ownDefault = question.getTextSize();
        // A second view with its own 11 px size must not change the first view's default size.
        new AutoshrinkTextView(game, Robolectric.buildAttributeSet().addAttribute(android.R.attr.textSize, "11px").build());
        question.setDefaultTextSize();
        assertEquals(ownDefault, question.getTextSize(), 0f);
    }
}
