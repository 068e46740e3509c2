/*
 * Runs the splash, then the game activity built from the intent the splash started, printing what
 * each step showed. It then opens the chat once with a player info string and friends "none", and
 * prints whether the dialog shows and the client connected.
 */
package com.evrovex.game.x.moshenjianglin.dl;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.downjoy.Downjoy;
import com.galbenix.livechat.Helper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import standin.ChatServer;
import standin.ProxyServer;
import standin.StandIns;

/**
 * The app's start under Robolectric (mvn -B -q test -Dtest=StartApp): starts the stand-in chat
 * and proxy servers on 127.0.0.1, points the app at them, launches the splash as the launcher
 * would, and plays the engine's part once by opening the chat. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Port 0 lets each server take a free port, which is then read back for the app's
		// settings.
		ChatServer chat = ChatServer.start(0);
		ProxyServer proxy = new ProxyServer(0);
		StandIns.device();
		StandIns.proxyHosts("http://127.0.0.1:" + proxy.getPort() + "/");
		// The shared chat client is pointed at the local server before openChat, since openChat
		// brings it online.
		Helper.myClientHelper.hostIp = "127.0.0.1";
		Helper.myClientHelper.port = chat.getPort();
		Downjoy.setAccount("10001", "player1", "勇者", "dj-token-1");

		LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		System.out.println("shown: LoadingActivity");
		StandIns.waitFor(() -> shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0);
		// Advances the clock past the splash's delay so it has started the game activity and begun
		// finishing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500 + 700 + 100));
		Intent next = shadowOf(splash).getNextStartedActivity();
		System.out.println("splash finishing: " + splash.isFinishing() + ", started: " + next.getComponent().getClassName());

		MoShenJiangLinA game = Robolectric.buildActivity(MoShenJiangLinA.class, next).setup().get();
		System.out.println("shown: MoShenJiangLinA");
		// Polled because the proxy's login completes after setup returns.
		StandIns.waitFor(() -> StandIns.logged("MoShenJiangLinA", "login"));
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MoShenJiangLinA")) {
			System.out.println("proxy: " + item.msg);
		}

		game.openChat("10001##勇者##12##1##000000##无##1##1##127.0.0.1/##me", "none");
		StandIns.waitFor(() -> Helper.myClientHelper.isConnected);
		System.out.println("engine opened the chat: showing " + ShadowDialog.getLatestDialog().isShowing()
				+ ", online on 127.0.0.1:" + chat.getPort() + " " + Helper.myClientHelper.isConnected);
		// Both servers are closed at the end so their ports are freed.
		chat.close();
		proxy.stop();
	}
}
