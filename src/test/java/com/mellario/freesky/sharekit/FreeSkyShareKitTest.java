/*
 * Tests the FreeSkyShareKit singleton. setUp clears its private static mInstance by reflection, so
 * each test starts from a fresh instance, and registers listeners that append to events; the order
 * of events is part of what the tests check. kitParams reads the JSON the kit handed to its
 * ShareKitExt through the private mImpl and params fields.
 */
package com.mellario.freesky.sharekit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.mellario.freesky.sharekit.widget.ShareKitExt;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FreeSkyShareKitTest {
	private Activity activity;
	private FreeSkyShareKit kit;
	private List<String> events = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		Field instance = FreeSkyShareKit.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		kit = FreeSkyShareKit.getInstance();
		kit.setKitJarListener(new IKitJarStatus() {
			public void kitJarFailed() { events.add("failed"); }
			public void kitJarSuccess() { events.add("loaded"); }
		});
		kit.setDialogListener(new IDialogStatus() {
			public void dialogClose(Map<String, Integer> status) { events.add("closed " + status.get("result")); }
			public void dialogShow() { events.add("shown"); }
		});
	}

	/**
	 * Turns alternating keys and values into pairs. A null key gives a null entry, so tests can
	 * leave holes. A trailing odd value is dropped by the integer division.
	 */
	private static NameValuePair[] pairs(String... keysAndValues) {
		NameValuePair[] pairs = new NameValuePair[keysAndValues.length / 2];
		for (int i = 0; i < pairs.length; i++) {
			pairs[i] = keysAndValues[2 * i] == null ? null : new BasicNameValuePair(keysAndValues[2 * i], keysAndValues[2 * i + 1]);
		}
		return pairs;
	}

	/** The extra parameters the kit was handed last. */
	private String kitParams() throws Exception {
		Field impl = FreeSkyShareKit.class.getDeclaredField("mImpl");
		impl.setAccessible(true);
		Field params = ShareKitExt.class.getDeclaredField("params");
		params.setAccessible(true);
		return (String) params.get(impl.get(kit));
	}

	private ViewGroup content() {
		return (ViewGroup) activity.findViewById(android.R.id.content);
	}

	@Test
	public void initLoadsTheKitOnce() {
		kit.init(activity);
		kit.init(activity);
		// The second init loads nothing and fires no second "loaded".
		assertEquals("[loaded]", events.toString());
	}

	@Test
	public void initWithParamsHandsTheKitTheirJson() throws Exception {
		kit.init(activity, pairs("server", "s1", null, null, "roleId", "r-1.2_x"));
		assertEquals("[loaded]", events.toString());
		// The null entry is skipped, the pairs keep their order, and '-', '.' and '_' are allowed
		// in a value.
		assertEquals("{\"server\":\"s1\",\"roleId\":\"r-1.2_x\"}", kitParams());
	}

	@Test
	public void dialogShowsTheMessageAndTellsOpeningAndClosing() {
		kit.init(activity);
		kit.setShareMessage("一起来玩", "http://127.0.0.1/game");
		kit.showDialog(activity);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog text is the share message, a newline and then the link.
		assertEquals("一起来玩\nhttp://127.0.0.1/game", shadowOf(dialog).getMessage().toString());
		dialog.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		// Closing only reaches the listener after the main looper runs, and it reports result 2.
		assertEquals("[loaded, shown, closed 2]", events.toString());
	}

	@Test
	public void buttonShowsAtItsPlaceOpensTheDialogAndHides() throws Throwable {
		kit.init(activity);
		int views = content().getChildCount();
		kit.showButton(activity);
		kit.showButton(activity, 40, 60);
		// Showing twice adds one button. The second call moves it to (40, 60) as left and top
		// margins.
		assertEquals(views + 1, content().getChildCount());
		Button button = (Button) content().getChildAt(views);
		FrameLayout.LayoutParams place = (FrameLayout.LayoutParams) button.getLayoutParams();
		assertEquals(40, place.leftMargin);
		assertEquals(60, place.topMargin);

		button.performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("[loaded, shown]", events.toString());

		kit.hideButton();
		assertEquals(views, content().getChildCount());
	}

	@Test
	public void screenRotationSetsTheOrientation() {
		kit.init(activity);
		// 1 requests portrait and 2 requests landscape.
		kit.setScreenRotation(1);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		kit.setScreenRotation(2);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
	}

	@Test
	public void extraParamsReachTheKit() throws Exception {
		kit.init(activity);
		// 0 means success. Passing null clears the stored params to null, and a key containing a
		// space returns RESULT_FAILURE.
		assertEquals(0, kit.setExtraParams(pairs("server", "s2")));
		assertEquals("{\"server\":\"s2\"}", kitParams());
		assertEquals(0, kit.setExtraParams(null));
		assertNull(kitParams());
		assertEquals(FreeSkyShareKit.RESULT_FAILURE, kit.setExtraParams(pairs("bad key", "1")));
	}

	@Test
	public void hiddenConfigIsNotRead() {
		kit.init(activity);
		// "channelId" is reserved (see paramsAreChecked), and reading it gives null.
		assertNull(kit.getExtraParam(activity, "channelId"));
	}

	@Test
	public void paramsAreChecked() {
		// Each row is the expected exception message followed by keys and values. The bad pair is
		// always the second, hence "1-". Keys of 4 and 11 characters fail while 5 and 6 pass, a
		// 41-character value fails, and more than 3 pairs fail.
		String[][] cases = {
				{ "param length > 3", "aaaaa", "1", "bbbbb", "2", "ccccc", "3", "ddddd", "4" },
				{ "1-键异常, 非法字符", "aaaaa", "1", "bad key", "2" },
				{ "1-值异常, 非法字符", "aaaaa", "1", "bbbbb", "a/b" },
				{ "1-键异常, length=4", "aaaaa", "1", "abcd", "2" },
				{ "1-键异常, length=11", "aaaaa", "1", "abcdefghijk", "2" },
				{ "1-值异常, length=41", "aaaaa", "1", "bbbbb", "01234567890123456789012345678901234567890" },
				{ "1-键异常, key=channelId", "aaaaa", "1", "channelId", "2" } };
		for (String[] c : cases) {
			String[] keysAndValues = new String[c.length - 1];
			System.arraycopy(c, 1, keysAndValues, 0, keysAndValues.length);
			try {
				kit.init(activity, pairs(keysAndValues));
				fail(c[0]);
			} catch (ShareKitException e) {
				assertEquals(c[0], e.getMessage());
			}
		}
		// A rejected init fires neither kit listener.
		assertEquals("[]", events.toString());
	}
}
