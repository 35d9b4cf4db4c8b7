/*
 * Shows the splash layout with no title bar, then after a 1.5 second delay starts MainActivity and
 * finishes itself, so Back cannot return to the splash.
 */
package com.galrerel.illustquiz2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;

/**
 * スプラッシュActivity
 */
public class SplashActivity extends Activity {

    /** スプラッシュ対応のonCreate */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//タイトルバーなし
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//レイアウト設定
		setContentView(R.layout.splash_activity);

		// A Handler made with no Looper uses the calling thread's, here the main thread, so run()
		// executes on the UI thread.
		Handler hdl = new Handler();
		hdl.postDelayed(new splashHandler(), 1500);

		}

	/**
	 * スプラッシュを指定秒数表示し、メイン画面を起動
	 */
	class splashHandler implements Runnable {
		public void run() {
			Intent intent = new Intent(getApplication(), MainActivity.class);
			startActivity(intent);
			SplashActivity.this.finish();
		}
	}

	/**
	 * スプラッシュ画面中にキーを押させないようにさせる
	 */
	@Override
	public boolean onKeyDown(int KeyCode, KeyEvent event) {
		// Every key is reported unhandled, and with no super call Activity's default key-down
		// handling is skipped.
		return false;
	}
}
