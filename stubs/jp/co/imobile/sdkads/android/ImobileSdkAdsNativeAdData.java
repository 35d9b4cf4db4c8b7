package jp.co.imobile.sdkads.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

/**
 * Stand-in for one native ad of the i-mobile ad SDK (an ad service, not rebuilt here): a plain
 * ad with a title, a description, a solid image, and a click that says it was an ad.
 */
public class ImobileSdkAdsNativeAdData {

    public String getTitle() {
        return "広告";
    }

    public String getDescription() {
        return "これは広告です（スタンドイン）";
    }

    public void getAdImage(Context context, ImobileSdkAdListener listener) {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(0x42, 0x85, 0xF4));
        listener.onNativeAdImageReciveCompleted(bitmap);
    }

    public void setClickEvent(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(v.getContext(), "広告がタップされました", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
