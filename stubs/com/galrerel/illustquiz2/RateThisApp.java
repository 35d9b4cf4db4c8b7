/*
 * Keeps a launch count and first-launch time in its own prefs, and asks for a rating with fixed
 * Japanese text once both reach seven, where the library takes its dialog text from string
 * resources.
 */
package com.galrerel.illustquiz2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Stand-in for the RateThisApp library, which no registry here serves: a small working
 * replacement written from MainActivity's two calls. It counts launches and the days since the
 * first one, and past both thresholds asks the player to rate the app.
 */
public class RateThisApp {
    private static final int LAUNCH_TIMES_THRESHOLD = 7;
    private static final int INSTALL_DAYS_THRESHOLD = 7;

    private static final String PREF_NAME = "RATE_THIS_APP";
    private static final String KEY_INSTALL_DATE = "INSTALL_DATE";
    private static final String KEY_LAUNCH_TIMES = "LAUNCH_TIMES";
    private static final String KEY_OPT_OUT = "OPT_OUT";

    public static void onStart(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        if (!pref.contains(KEY_INSTALL_DATE)) {
            editor.putLong(KEY_INSTALL_DATE, System.currentTimeMillis());
        }
        editor.putInt(KEY_LAUNCH_TIMES, pref.getInt(KEY_LAUNCH_TIMES, 0) + 1).apply();
    }

    /**
     * Returns void, unlike the library's method, which returns a boolean telling whether the
     * dialog was shown.
     */
    public static void showRateDialogIfNeeded(final Context context) {
        final SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        long days = (System.currentTimeMillis() - pref.getLong(KEY_INSTALL_DATE, System.currentTimeMillis())) / (24L * 60 * 60 * 1000);
        if (pref.getBoolean(KEY_OPT_OUT, false) || pref.getInt(KEY_LAUNCH_TIMES, 0) < LAUNCH_TIMES_THRESHOLD || days < INSTALL_DAYS_THRESHOLD) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("アプリの評価")
                .setMessage("楽しんでいただけましたか？よろしければ評価をお願いします。")
                .setPositiveButton("評価する", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        pref.edit().putBoolean(KEY_OPT_OUT, true).apply();
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName());
                        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    }
                })
                .setNeutralButton("後で", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        pref.edit().putLong(KEY_INSTALL_DATE, System.currentTimeMillis()).putInt(KEY_LAUNCH_TIMES, 0).apply();
                    }
                })
                .setNegativeButton("いいえ", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        pref.edit().putBoolean(KEY_OPT_OUT, true).apply();
                    }
                })
                .show();
    }
}
