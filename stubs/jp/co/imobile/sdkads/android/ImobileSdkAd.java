package jp.co.imobile.sdkads.android;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the i-mobile ad SDK (an ad service, not rebuilt here): a native ad request hands
 * the listener one plain ad; the other calls have nothing to do.
 */
public class ImobileSdkAd {

    public static void registerSpotInline(Context context, String publisherId, String mediaId, String spotId) {
    }

    public static void start(String spotId) {
    }

    public static void getNativeAdData(Activity activity, String spotId, ImobileSdkAdListener listener) {
        List<ImobileSdkAdsNativeAdData> adData = new ArrayList<ImobileSdkAdsNativeAdData>();
        adData.add(new ImobileSdkAdsNativeAdData());
        listener.onNativeAdDataReciveCompleted(adData);
    }

    public static void activityDestory() {
    }
}
