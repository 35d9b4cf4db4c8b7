package com.galrerel.illustquiz2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Looper;

import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

/** What the tests share: the app's prefs, the sound pool of a screen, dialogs and started screens. */
final class TestHelpers {

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(AppProperty.APP_PREFERENCE, 0);
    }

    /** Waits for SEPlayer's background load of all its sounds, then hands back its pool's shadow. */
    static ShadowSoundPool sounds(SEPlayer player) throws InterruptedException {
        // Up to 1000 polls 10 ms apart, about 10 s; a load that never finishes still returns the
        // shadow.
        for (int n = 0; n < 1000; n++) {
            List<?> ids = ReflectionHelpers.getField(player, "soundArrayForMain");
            // Null until the field is set; ready at one entry per id in mainSoundIdList.
            if (ids != null && ids.size() == SEPlayer.mainSoundIdList.length) {
                break;
            }
            Thread.sleep(10);
        }
        return shadowOf((SoundPool) ReflectionHelpers.getField(player, "spForMain"));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog latestDialog() {
        // Runs posted main-looper work so that a dialog shown from it is counted.
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static CharSequence titleOf(AlertDialog dialog) {
        return shadowOf(dialog).getTitle();
    }

    /** Starts the screen that {@code from} asked for, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T startNext(Activity from) throws ClassNotFoundException {
        // Removes the intent from the queue; with none started this is null and the next line
        // throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
