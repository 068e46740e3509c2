/*
 * Sets up the emulated device and files that the tests need, and gives them two polling helpers.
 * All methods are static and keep no state, so tests call them in any order. URLManagerTest calls
 * device() before each test. waitFor runs main-looper work while background threads finish, and
 * logged searches the log lines Robolectric captured.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The device as runs and tests set it up: on Wi-Fi, with external storage mounted, and the
 * proxy's hosts file pointing at a stand-in server.
 */
public class StandIns {

	/**
	 * Gives the device a connected Wi-Fi network and mounted external storage, so code that checks
	 * either finds it ready.
	 */
	public static void device() {
		Context app = RuntimeEnvironment.getApplication();
		// The arguments are the detailed state, the network type, subtype 0, available true and
		// the plain state.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Writes freesky/URLManager in the app's files folder with both proxy hosts set to host.
	 */
	public static void proxyHosts(String host) throws IOException {
		// The file goes in the app's internal files folder, not on external storage. FileWriter
		// truncates it, so each call replaces both hosts.
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "freesky/URLManager");
		file.getParentFile().mkdirs();
		try (FileWriter w = new FileWriter(file)) {
			w.write("{\"SDK_PROXY_HOST_LOGIN\":\"" + host + "\",\"SDK_PROXY_HOST_PAY\":\"" + host + "\"}");
		}
	}

	/**
	 * Runs the main looper until the condition holds, for at most 5 s.
	 */
	public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		// 200 rounds of 25 ms make about 5 s of sleep. The looper is idled before each check, so a
		// condition met by posted work returns true without sleeping.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			// The pause gives background threads time between idles; on timeout the method returns
			// false rather than throwing.
			Thread.sleep(25);
		}
		return false;
	}

	public static boolean logged(String tag, String text) {
		// Matches a substring of any message logged under the tag, and returns false when that tag
		// has logged nothing.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}
}
