package net.zucks.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import net.zucks.listener.AdInterstitialListener;

/**
 * Stand-in for the Zucks ad SDK's interstitial (an ad service, not rebuilt here): load makes a
 * plain ad ready, show puts it up as a dialog that says it is an ad and can be closed.
 */
public class AdInterstitial {
    private final Context context;
    private final AdInterstitialListener listener;
    private boolean loaded;

    public AdInterstitial(Context context, String frameId, AdInterstitialListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void load() {
        loaded = true;
        listener.onReceiveAd();
    }

    public void show() {
        if (!loaded) {
            listener.onShowFailure(new IllegalStateException("no ad loaded"));
            return;
        }
        loaded = false;
        new AlertDialog.Builder(context)
                .setTitle("広告")
                .setMessage("これは広告です（スタンドイン）")
                .setPositiveButton("閉じる", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        listener.onCloseAd();
                    }
                })
                .show();
        listener.onShowAd();
    }
}
