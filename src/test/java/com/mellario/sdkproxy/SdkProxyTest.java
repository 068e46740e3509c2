/*
 * Runs SdkProxy's init, login, pay, logout, update, forum and user-centre calls against a
 * ProxyServer on a free port. setUp replaces the private static executor by reflection and clears
 * AppContext, so calls queued in one test do not run in another, and tearDown resets the static
 * Downjoy and FreeSkySdk state. Game records each answer as "name" or "name code". has waits for
 * answers that arrive asynchronously, while a plain contains checks an answer given before the
 * call returns.
 */
package com.mellario.sdkproxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.webkit.WebView;

import com.downjoy.Downjoy;
import com.mellario.freesky.BasicAppUpdateInfo;
import com.mellario.freesky.FreeSkySdk;
import com.mellario.sdkproxy.entry.AppContext;
import com.mellario.sdkproxy.net.HttpUtil;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.ProxyServer;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class SdkProxyTest {
	private ProxyServer proxy;
	private Activity activity;
	private Game game = new Game();

	/** The game's side: every answer the proxy gives is noted. */
	static class Game implements OnInitListener, OnLoginListener, OnPayListener, OnLogoutListener,
			OnCheckUpdateListener, OnEnterGameForumListener, OnEnterUserCenterListener {
		List<String> events = new ArrayList<String>();
		UpdateInfo update;

		public void onInitSuccess() { events.add("init"); }
		public void onInitFailure(int code, String error) { events.add("init " + code); }
		public void onLoginSuccess(String uid, String userName, String nickName, String token) { events.add("login " + uid); }
		public void onLoginFailure(int code, String error) { events.add("login " + code); }
		public void onPaySuccess(PayOrder order) { events.add("pay " + order.tradeCode); }
		public void onPayFailure(int code, String error) { events.add("pay " + code); }
		public void onLogoutSuccess() { events.add("logout"); }
		public void onLogoutFailure(int code, String error) { events.add("logout " + code); }
		public void onCheckUpdateSuccess(UpdateInfo info) { update = info; events.add("update"); }
		public void onCheckUpdateFailure(int code, String error) { events.add("update " + code); }
		public void OnExitGameForumSuccess() { events.add("forum exit"); }
		public void OnEnterGameForumFailure(int code, String error) { events.add("forum " + code); }
		public void OnExitUserCenterSuccess() { events.add("center exit"); }
		public void OnEnterUserCenterFailure(int code, String error) { events.add("center " + code); }

		boolean has(String event) throws InterruptedException {
			return StandIns.waitFor(() -> events.contains(event));
		}
	}

	@Before
	public void setUp() throws Exception {
		Field executor = SdkProxy.class.getDeclaredField("executor");
		executor.setAccessible(true);
		executor.set(null, new SdkExecutor());
		AppContext.clearData();
		proxy = new ProxyServer(0);
		StandIns.device();
		StandIns.proxyHosts("http://127.0.0.1:" + proxy.getPort() + "/");
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		proxy.stop();
		Downjoy.setAccount(null, null, null, null);
		Downjoy.setPaid(false);
		FreeSkySdk.setUpdate(null);
	}

	private void logIn() throws InterruptedException {
		// The proxy answers the channel account 10001 with the sky id "sky1_10001".
		Downjoy.setAccount("10001", "player1", "勇者", "dj-token-1");
		SdkProxy.init(activity, game);
		SdkProxy.login(activity, game);
		assertTrue(game.has("login sky1_10001"));
	}

	private PayOrder order() {
		PayOrder order = new PayOrder();
		order.orderCode = "order1";
		order.amount = 600;
		order.title = "60 钻石";
		order.description = "钻石";
		order.callbackUrl = "http://127.0.0.1/callback";
		return order;
	}

	@Test
	public void callsMadeBeforeInitRunAfterIt() throws Exception {
		SdkProxy.activeReport(activity);
		// activeReport before init is held back. Its report appears only after init's own report.
		assertFalse(StandIns.logged("DataPoint", "sdkProxy_activeReport"));

		SdkProxy.init(activity, game);

		assertEquals("init", game.events.get(0));
		assertTrue(StandIns.logged("DataPoint", "sdkProxy_init:1"));
		assertTrue(StandIns.logged("FreeSkySdk", "active report"));
		assertTrue(StandIns.logged("DataPoint", "sdkProxy_activeReport:1"));
	}

	@Test
	public void loginGivesTheServersSkyIdAndAPayFromItsListenerGoesThrough() throws Exception {
		final PayOrder order = order();
		// Paying from inside onLoginSuccess must still complete, so the proxy has to accept a call
		// made from within its own callback.
		game = new Game() {
			@Override
			public void onLoginSuccess(String uid, String userName, String nickName, String token) {
				super.onLoginSuccess(uid, userName, nickName, token);
				SdkProxy.pay(activity, order, this);
			}
		};
		Downjoy.setPaid(true);
		logIn();
		// Login stores the sky id in AppContext, where later calls read it.
		assertEquals("sky1_10001", AppContext.get("skyId"));
		assertTrue(game.has("pay T1_order1"));
	}

	@Test
	public void loginOnAMobileNetworkWithoutExtraInfoGoesThrough() throws Exception {
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		logIn();
	}

	@Test
	public void hostsAreReadFromTheAppsOwnFolderOnly() throws Exception {
		File shared = new File(Environment.getExternalStorageDirectory(), "freesky/URLManager");
		shared.getParentFile().mkdirs();
		try (FileWriter w = new FileWriter(shared)) {
			// A host file written to shared external storage must not override the host set
			// through StandIns.
			w.write("{\"SDK_PROXY_HOST_LOGIN\":\"http://127.0.0.1:1/\"}");
		}
		assertEquals("http://127.0.0.1:" + proxy.getPort() + "/", new HttpUtil(activity).REQUEST_HOST_LOGIN);
	}

	@Test
	public void aPluginThatCannotLoadIsReportedAsAFailure() {
		final List<String> heard = new ArrayList<String>();
		ImportPluginLoader loader = new ImportPluginLoader(new OnLoadPluginListener() {
			public void onLoadPluginSuccess(Class<?> clazz, Object impl) { heard.add("loaded"); }
			public void onLoadPluginFailure() { heard.add("failed"); }
		});
		loader.load(activity);
		// A plugin that cannot load is reported at once, and isLoading is reset.
		assertEquals("[failed]", heard.toString());
		assertFalse(loader.isLoading);
	}

	@Test
	public void paidOrderComesBackWithItsTradeCode() throws Exception {
		logIn();
		Downjoy.setPaid(true);
		PayOrder order = order();
		SdkProxy.pay(activity, order, game);
		assertTrue(game.has("pay T1_order1"));
		// The returned trade code "T1_order1" is also written into the order passed in.
		assertEquals("T1_order1", order.tradeCode);
	}

	@Test
	public void unpaidOrderIsACancelledPay() throws Exception {
		logIn();
		SdkProxy.pay(activity, order(), game);
		// Without Downjoy.setPaid(true) the channel does not pay, and the pay ends with code 301.
		assertTrue(game.has("pay 301"));
	}

	@Test
	public void anOrderThatCannotBeReadIsAFailedPay() throws Exception {
		logIn();
		SdkProxy.pay(activity, null, game);
		// A null order is refused with 103 before the call returns.
		assertTrue(game.events.contains("pay 103"));
	}

	@Test
	public void logoutForgetsTheLogin() throws Exception {
		logIn();
		SdkProxy.logout(activity, game);
		assertTrue(game.events.contains("logout"));
		SdkProxy.pay(activity, order(), game);
		// After logout, pay fails with 105.
		assertTrue(game.events.contains("pay 105"));
	}

	@Test
	public void checkUpdateAnswersTheUpdateOrNone() throws Exception {
		SdkProxy.init(activity, game);
		SdkProxy.checkUpdate(activity, game);
		// With no update set the answer is 401.
		assertTrue(game.events.contains("update 401"));

		BasicAppUpdateInfo info = new BasicAppUpdateInfo();
		info.isForceUpdate = true;
		info.appUrl = "http://127.0.0.1/game.apk";
		info.appSize = 2048;
		info.appVerCode = "1.1";
		FreeSkySdk.setUpdate(info);
		SdkProxy.checkUpdate(activity, game);
		// isForceUpdate maps to isForce, appUrl to url, the int appSize to the string "2048", and
		// appVerCode to version.
		assertTrue(game.update.isForce);
		assertEquals("http://127.0.0.1/game.apk", game.update.url);
		assertEquals("2048", game.update.size);
		assertEquals("1.1", game.update.version);

		// Without a listener the proxy shows a dialog titled with the version.
		SdkProxy.checkUpdate(activity);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("1.1", shadowOf(dialog).getTitle().toString());
	}

	@Test
	public void gameForumOpensItsPageAndReportsTheExit() throws Exception {
		SdkProxy.init(activity, game);
		SdkProxy.enterGameForum(activity, game);
		Dialog forum = ShadowDialog.getLatestDialog();
		assertTrue(forum.isShowing());
		// The forum page is a WebView with view id 1025 inside the dialog.
		WebView page = (WebView) forum.findViewById(1025);
		assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("http://sq.d.cn/bbs/"));

		forum.dismiss();
		assertTrue(game.has("forum exit"));
	}

	@Test
	public void userCentreReportsTheExit() throws Exception {
		SdkProxy.init(activity, game);
		SdkProxy.enterUserCenter(activity, game);
		assertTrue(game.events.contains("center exit"));
	}

	@Test
	public void releaseEndsTheChannel() throws Exception {
		SdkProxy.init(activity, game);
		Downjoy channel = Downjoy.getInstance(activity, null, null, null, null);
		// Downjoy.getInstance returns the same object until release ends it.
		assertSame(channel, Downjoy.getInstance(activity, null, null, null, null));
		SdkProxy.release(activity);
		assertNotSame(channel, Downjoy.getInstance(activity, null, null, null, null));
	}

	@Test
	public void missingSdkIdIsAConfigurationError() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData.remove("sdkId");
		SdkProxy.init(activity, game);
		assertEquals("[init 103]", game.events.toString());
	}

	@Test
	public void closedLoginDialogIsACancelledLogin() throws Exception {
		SdkProxy.init(activity, game);
		SdkProxy.login(activity, game);
		// With no account set, the channel's login dialog closes and login answers 201.
		assertTrue(game.events.contains("login 201"));
	}

	@Test
	public void unreachableServerFailsLoginWith103() throws Exception {
		proxy.stop();
		Downjoy.setAccount("10001", "player1", "勇者", "dj-token-1");
		SdkProxy.init(activity, game);
		SdkProxy.login(activity, game);
		assertTrue(game.has("login 103"));
	}

	@Test
	public void serverRefusesPayForATokenItDidNotIssue() throws Exception {
		logIn();
		// A token the server did not issue makes it refuse the pay with 104.
		AppContext.put("skyToken", "forged");
		SdkProxy.pay(activity, order(), game);
		assertTrue(game.has("pay 104"));
	}
}
