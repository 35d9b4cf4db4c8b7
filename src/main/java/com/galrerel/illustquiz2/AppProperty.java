/*
 * Constants shared across the app: display and share text, a score ID, preference and save-file
 * names, and ad identifiers. MainActivity reads the preference name, score ID and hash tag from
 * here. The mutable debugFlag, when true, stops MainActivity from queuing its delayed interstitial
 * on start.
 */
package com.galrerel.illustquiz2;

public class AppProperty {
    public static final String APP_NAME = "痛快!!謎解きQ2～意味が分かるとさらにスッキリ爽快ゲーム～";  // アプリ名
    public static final String DEVELOPER_NAME = "SAMPLE+STUDIO";
    public static final String SCORE_CENTER_ID1 = "com.galrerel.illustquiz21";      // スコアセンターID
    public static final String SHARE_STRING1 = "謎めいた文字やイラストを見て、答えを探し当てるクイズ方式のイラストなぞなぞゲームです。";
    public static final String HASH_TAG = "#謎解きQ #なぞなぞ";
    public static final String FIRST_BOOT_FOR_MOVIE_AD = "FBFMA";   // 動画広告読み込み用の初回起動フラグ
    public static final String APP_PREFERENCE = "COM_GALREREL_ILLUSTQUIZ2"; //  Preferenceの名前
    public static final String ITEMS_FOR_STAGE_DATA_MODE1 = "IFSDM1";  // ステージ用データを保存するファイル名
    public static final String IMOBILE_AD_MID = "YOUR_IMOBILE_MEDIA_ID";
    public static final String IMOBILE_AD_PID = "YOUR_IMOBILE_PUBLISHER_ID";
    public static final String IMOBILE_AD_NATIVE_SID1 = "YOUR_IMOBILE_NATIVE_SPOT_ID";      // ネイティブ広告用
    public static final String MAIO_AD_MEDIA_ID = "YOUR_MAIO_MEDIA_ID";       // MaioのメディアID

    /**
     * Mutable and static, so a change made at runtime lasts for the rest of the process.
     */
    public static Boolean debugFlag = false;    // trueの場合、起動時のインタースティシャル広告を表示しない
}
