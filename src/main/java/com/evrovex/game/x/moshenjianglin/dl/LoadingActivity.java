/*
 * Shows a full-screen, untitled splash layout, waits 2.5 seconds, fades it out over 0.7 seconds,
 * then opens MoShenJiangLinA and finishes. onCreate builds the fade and starts a thread that only
 * posts a delayed message; the handler starts the fade, and the fade's end listener does the
 * hand-off.
 */
package com.evrovex.game.x.moshenjianglin.dl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class LoadingActivity extends Activity implements Runnable{
	private static final String TAG = LoadingActivity.class.getSimpleName();
	
	private View layout;
	private Animation animation;
	
	/**
	 * Created during construction on the main thread, so handleMessage runs there even though
	 * run() posts from another thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			layout.startAnimation(animation);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.loading);
		// 获取屏幕显示参数
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		final Intent intent = new Intent(LoadingActivity.this, MoShenJiangLinA.class);
		
		layout = findViewById(R.id.layout);

		animation = new AlphaAnimation(1.0f, 0.0f);
		animation.setDuration(700);
		// Keeps the layout transparent after the fade, so it does not reappear before the next
		// activity shows.
		animation.setFillAfter(true);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				startActivity(intent);
				LoadingActivity.this.finish();
			}
		});
		new Thread(this).start();
	}

	@Override
	public void run() {
		try {
			// 2500 ms here plus the 700 ms fade opens the game about 3.2 seconds after onCreate.
			handler.sendEmptyMessageDelayed(0, 2500);
		} catch (Exception e) {
			
		}
	}

	/**
	 * A splash left before the fade starts drops its pending message, so the game is not opened.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeMessages(0);
	}
	
}
