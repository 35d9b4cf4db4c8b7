package net.zucks.listener;

/**
 * Stand-in for the Zucks ad SDK's interstitial listener (an ad service, not rebuilt here): the
 * callbacks that the app's screens implement.
 */
public interface AdInterstitialListener {
    void onReceiveAd();

    void onLoadFailure(Exception exception);

    void onShowAd();

    void onShowFailure(Exception exception);

    void onTapAd();

    void onCloseAd();

    void onCancelDisplayRate();
}
