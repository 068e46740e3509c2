/*
 * Runs the game activity against a local proxy server on a free port with a fixed channel account.
 * It checks that init and login are logged, then drives a configuration change, pause, stop and
 * destroy and expects each forwarded call logged under the "dlSdk" tag.
 */
package com.evrovex.game.x.moshenjianglin.dl;

import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;

import com.downjoy.Downjoy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.ProxyServer;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class MoShenJiangLinATest {
	private ProxyServer proxy;

	@After
	public void stop() {
		proxy.stop();
		// The account is cleared so later tests do not start logged in.
		Downjoy.setAccount(null, null, null, null);
	}

	@Test
	public void itStartsTheProxyLogsInAndForwardsItsLifecycle() throws Exception {
		proxy = new ProxyServer(0);
		StandIns.device();
		StandIns.proxyHosts("http://127.0.0.1:" + proxy.getPort() + "/");
		Downjoy.setAccount("10001", "player1", "勇者", "dj-token-1");

		ActivityController<MoShenJiangLinA> game = Robolectric.buildActivity(MoShenJiangLinA.class).setup();

		// Init success is logged during setup, but login finishes later, so it is polled; account
		// "10001" is logged as uid "sky1_10001".
		assertTrue(StandIns.logged("MoShenJiangLinA", "init success"));
		assertTrue(StandIns.waitFor(() -> StandIns.logged("MoShenJiangLinA", "login success: sky1_10001 player1")));
		Configuration landscape = new Configuration(game.get().getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		game.configurationChange(landscape);
		game.pause().stop().destroy();
		for (String call : new String[] { "onCreate", "onResume", "onConfigurationChanged", "onPause", "onDestroy" }) {
			assertTrue(call, StandIns.logged("dlSdk", call));
		}
	}
}
