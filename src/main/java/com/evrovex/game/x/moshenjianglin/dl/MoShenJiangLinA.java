/*
 * Runs the game's activity: onCreate puts up a text view with the app name, then starts the SDK
 * proxy. Every later lifecycle step goes to the proxy after the framework's own handling. Login is
 * requested only from init's success callback, so it never starts before init succeeds, and both
 * results are only logged. openChat fills a new chat dialog, brings the shared client online with
 * that dialog's handler and shows it. onDestroy closes that client if it is still connected,
 * before the proxy and the framework are told.
 */
package com.evrovex.game.x.moshenjianglin.dl;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.galbenix.livechat.AlertChar;
import com.galbenix.livechat.Helper;
import com.mellario.sdkproxy.OnInitListener;
import com.mellario.sdkproxy.OnLoginListener;
import com.mellario.sdkproxy.SdkProxy;

/**
 * The game's main activity. The game engine is not part of this app: a plain view stands in for
 * its screen. The SDK proxy is started here (onCreate, init, then login once init succeeds) and
 * gets the activity's lifecycle; the engine opens the chat through openChat.
 */
public class MoShenJiangLinA extends Activity {
	private static final String TAG = "MoShenJiangLinA";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView engineView = new TextView(this);
		engineView.setText(R.string.app_name);
		setContentView(engineView);

		SdkProxy.onCreate(this);
		SdkProxy.init(this, new OnInitListener() {
			@Override
			public void onInitSuccess() {
				Log.i(TAG, "init success");
				// The outer activity is passed, not the anonymous listener, because login takes an
				// Activity.
				SdkProxy.login(MoShenJiangLinA.this, new OnLoginListener() {
					@Override
					public void onLoginSuccess(String uid, String userName, String nickName, String userToken) {
						Log.i(TAG, "login success: " + uid + " " + userName);
					}

					@Override
					public void onLoginFailure(int errorCode, String error) {
						Log.i(TAG, "login failure: " + errorCode + " " + error);
					}
				});
			}

			@Override
			public void onInitFailure(int errorCode, String error) {
				Log.i(TAG, "init failure: " + errorCode + " " + error);
			}
		});
	}

	/**
	 * Called by the engine with the player's "##"-separated info and the friends' list (see
	 * AlertChar.setMineAndFriend and setName); goes online and shows the chat.
	 */
	public AlertChar openChat(String mine, String friends) {
		AlertChar chat = new AlertChar(this);
		chat.setMineAndFriend(mine);
		chat.setName(friends);
		Helper.myClientHelper.setInfoAndStart(chat.myUiHandler, this);
		chat.show();
		return chat;
	}

	@Override
	protected void onResume() {
		super.onResume();
		SdkProxy.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		SdkProxy.onPause(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		SdkProxy.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy() {
		// The client is static and shared, so it outlives this activity unless closed here; only
		// an open connection is closed, so a game whose chat never connected skips this.
		if (Helper.myClientHelper.isConnected) {
			Helper.myClientHelper.closeConnection();
		}
		SdkProxy.onDestroy();
		super.onDestroy();
	}
}
