/*
 * Tests the rate prompt that the top screen brings up. It keeps its own preferences with the
 * install time and a launch count, and each start of the top screen adds one launch. The seeded
 * cases bracket the thresholds: 8 days with 5 launches and 6 days with 10 launches stay silent,
 * while 8 days with 6 launches shows the prompt.
 */
package com.galrerel.illustquiz2;

import static com.galrerel.illustquiz2.TestHelpers.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The rate prompt as the top screen brings it up (RateThisApp is a stand-in in stubs/). */
@RunWith(RobolectricTestRunner.class)
public class RateThisAppTest {
    /**
     * One day in milliseconds.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private MainActivity main;

    @Before
    public void noDailyBonus() {
        // Storing today's date turns off the daily bonus, so the latest dialog can be the rate
        // prompt.
        prefs().edit().putString("LAST_UPDATE_DATETIME", new SimpleDateFormat("yyyy/MM/dd").format(new Date())).commit();
    }

    private static void firstLaunch(long daysAgo, int launches) {
        // Sets the install time to daysAgo days back and the stored launch count; commit makes
        // both readable at once.
        rate().edit().putLong("INSTALL_DATE", System.currentTimeMillis() - daysAgo * DAY).putInt("LAUNCH_TIMES", launches).commit();
    }

    private static SharedPreferences rate() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("RATE_THIS_APP", 0);
    }

    /** Starts the top screen and gives back the rate dialog, if it showed. */
    private AlertDialog launch() {
        // Clearing earlier dialogs means a prompt from an older start can't be returned.
        ShadowDialog.reset();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = latestDialog();
        return dialog != null && "アプリの評価".equals(titleOf(dialog)) ? dialog : null;
    }

    @Test
    public void countsLaunchesFromTheFirstOne() {
        launch();
        launch();
        assertEquals(2, rate().getInt("LAUNCH_TIMES", 0));
        // The first launch stores an install time within the last day.
        assertTrue(System.currentTimeMillis() - rate().getLong("INSTALL_DATE", 0) < DAY);
    }

    @Test
    public void noDialogBelowEitherThreshold() {
        firstLaunch(8, 5);
        assertNull(launch());
        firstLaunch(6, 10);
        assertNull(launch());
    }

    @Test
    public void rateOpensTheStoreAndNeverAsksAgain() {
        firstLaunch(8, 6);
        AlertDialog dialog = launch();
        assertNotNull(dialog);
        // The positive button opens the store page, and later starts never prompt again.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.galrerel.illustquiz2", store.getDataString());
        assertNull(launch());
    }

    @Test
    public void noNeverAsksAgain() {
        firstLaunch(8, 6);
        // After the negative button, even 30 days and 100 launches bring no prompt.
        launch().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        firstLaunch(30, 100);
        assertNull(launch());
    }

    @Test
    public void laterAsksAgainOnceTheCountsAreReachedAfresh() {
        firstLaunch(8, 6);
        // After the neutral button the next start is silent. Once the days and launches are
        // reseeded, it prompts again.
        launch().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertNull(launch());
        firstLaunch(7, 6);
        assertNotNull(launch());
    }
}
