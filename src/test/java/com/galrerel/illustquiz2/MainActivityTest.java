/*
 * Robolectric tests for the splash and top screens. They check the splash delay, the daily hint
 * bonus based on a stored date string, and the sound switch. They also check the start, score,
 * store, review and share buttons, the exit dialog opened by the back key, and the interstitial ad
 * dialog.
 */
package com.galrerel.illustquiz2;

import static com.galrerel.illustquiz2.TestHelpers.*;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity startMain() throws Exception {
        // The splash starts the top screen after 1500 ms on the main looper; startNext builds that
        // screen.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1500, MILLISECONDS);
        return startNext(splash);
    }

    @Test
    public void splashOpensTopScreenAfterOneAndAHalfSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // At 1400 ms nothing has started. The next 100 ms reach the 1.5 s mark.
        ShadowLooper.idleMainLooper(1400, MILLISECONDS);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        assertFalse(splash.isFinishing());
        ShadowLooper.idleMainLooper(100, MILLISECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void dailyBonusOnceADay() throws Exception {
        startMain();
        // On a first start with no stored date, 3 points are granted and a dialog says so.
        AlertDialog bonus = latestDialog();
        assertEquals("ログインボーナス獲得！+3P", titleOf(bonus));
        assertEquals(3, prefs().getInt("MY_HINT_COUNT", 0));
        bonus.dismiss();

        // Clearing the dialog record lets latestDialog see only dialogs from this start. A second
        // start on the same day shows nothing and grants nothing.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(latestDialog());
        assertEquals(3, prefs().getInt("MY_HINT_COUNT", 0));
    }

    @Test
    public void dailyBonusOnlyForALaterDate() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        long day = 24L * 60 * 60 * 1000;
        // The date is stored with commit so the activity reads it when it starts. A stored date
        // later than today grants no bonus.
        prefs().edit().putString("LAST_UPDATE_DATETIME", format.format(new Date(System.currentTimeMillis() + day))).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(0, prefs().getInt("MY_HINT_COUNT", 0));

        // A stored date of yesterday grants 3 points and replaces the date with today's.
        prefs().edit().putString("LAST_UPDATE_DATETIME", format.format(new Date(System.currentTimeMillis() - day))).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(3, prefs().getInt("MY_HINT_COUNT", 0));
        assertEquals(format.format(new Date()), prefs().getString("LAST_UPDATE_DATETIME", ""));
    }

    @Test
    public void soundButtonFlipsSettingAndSilencesEffects() throws Exception {
        MainActivity main = startMain();
        ShadowSoundPool sounds = sounds(main.sePlayer);
        View sound = main.findViewById(R.id.sound);
        // The resource the background was created from shows which icon is displayed.
        assertEquals(R.drawable.bt_sound_on, shadowOf(sound.getBackground()).getCreatedFromResId());

        sound.performClick();
        assertFalse(prefs().getBoolean("SOUND", true));
        assertEquals(R.drawable.bt_sound_off, shadowOf(sound.getBackground()).getCreatedFromResId());
        main.findViewById(R.id.more).performClick();
        // While sound is off, the click on the more button plays nothing.
        assertFalse(sounds.wasResourcePlayed(R.raw.se_button1));

        sound.performClick();
        assertTrue(prefs().getBoolean("SOUND", false));
        assertEquals(R.drawable.bt_sound_on, shadowOf(sound.getBackground()).getCreatedFromResId());
        // se_button1 has played only since sound was turned back on, because the earlier click was
        // silent.
        assertTrue(sounds.wasResourcePlayed(R.raw.se_button1));
    }

    @Test
    public void startOpensStageSelect() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.start).performClick();
        assertEquals(SelectStageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scoreBoardShowsTheKeptScore() throws Exception {
        MainActivity main = startMain();
        // The score is stored after the screen starts, so the button reads it when pressed.
        prefs().edit().putInt(AppProperty.SCORE_CENTER_ID1, 7).apply();
        main.findViewById(R.id.career).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("ベストスコア: 7"));
    }

    @Test
    public void moreReviewAndShareOpenTheStoreAndAChooser() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.more).performClick();
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.moreapps", more.getDataString());

        main.findViewById(R.id.review).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.galrerel.illustquiz2", shadowOf(main).getNextStartedActivity().getDataString());

        main.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share wraps an ACTION_SEND intent in a chooser, and its text ends with the hash tag.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(AppProperty.HASH_TAG));
    }

    private AlertDialog exitDialog(MainActivity main) {
        // The back key is consumed and opens the confirm dialog.
        assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = latestDialog();
        assertEquals("確認", titleOf(dialog));
        return dialog;
    }

    @Test
    public void exitDialogYesFinishes() throws Exception {
        MainActivity main = startMain();
        exitDialog(main).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void exitDialogNoStaysAndRecommendShowsTheAd() throws Exception {
        MainActivity main = startMain();
        // The negative button keeps the screen open; the neutral button shows the ad dialog.
        exitDialog(main).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(main.isFinishing());

        exitDialog(main).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        assertEquals("広告", titleOf(latestDialog()));
        assertFalse(main.isFinishing());
    }

    @Test
    public void interstitialShowsASecondAfterStartAndReloadsOnClose() throws Exception {
        MainActivity main = startMain();
        // The ad shows one second after the top screen starts.
        ShadowLooper.idleMainLooper(1000, MILLISECONDS);
        AlertDialog ad = latestDialog();
        assertEquals("広告", titleOf(ad));
        ad.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(ad.isShowing());

        ShadowDialog.reset();
        // After the first ad is closed, the exit dialog's neutral button shows an ad again.
        exitDialog(main).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        assertEquals("広告", titleOf(latestDialog()));
    }
}
