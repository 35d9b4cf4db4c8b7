package jp.co.imobile.sdkads.android;

import android.graphics.Bitmap;

import java.util.List;

/**
 * Stand-in for the i-mobile ad SDK's listener (an ad service, not rebuilt here): each callback
 * does nothing until the app overrides it.
 */
public class ImobileSdkAdListener {
    public void onNativeAdDataReciveCompleted(List<ImobileSdkAdsNativeAdData> adData) {
    }

    public void onNativeAdImageReciveCompleted(Bitmap bitmap) {
    }
}
