/*
 * Checks how SdkContext is built from the manifest meta-data and from shared preferences, under
 * Robolectric. Tests that need other meta-data write it through metaData() before calling create,
 * so the values are there when it reads them.
 */
package com.mellario.sdkproxy.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkContextTest {
	private Context app = RuntimeEnvironment.getApplication();

	private Bundle metaData() {
		// Reaches the meta-data Bundle inside the package info that the shadow package manager
		// keeps, so keys put here are what a later create(app) sees.
		return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
	}

	@Test
	public void readsTheManifestsMetaData() throws Exception {
		SdkContext context = SdkContext.create(app);
		// Expects the test manifest's values: id and type 1, app id as the string "1001", merchant
		// id 101 read back as an Integer, debug off and no extra at index 0.
		assertEquals(1, context.getSDKID());
		assertEquals(1, context.getSdkType());
		assertEquals("1001", context.getAppID());
		assertEquals(101, (int) context.get(SdkContext.KEY_MERCHANT_ID));
		assertFalse(context.isDebug());
		assertNull(context.getExt(0));
	}

	@Test
	public void readsExtrasUntilTheFirstMissingOneAndDebugInAnyCase() throws Exception {
		metaData().putString("EXT", "yes");
		metaData().putString("EXT0", "a");
		metaData().putString("EXT1", "b");
		// EXT2 is never set, so EXT0 and EXT1 are expected to be read while EXT3, after the gap,
		// stays null; the upper-case "TRUE" below must still turn debug on.
		metaData().putString("EXT3", "c");
		metaData().putString("debug", "TRUE");
		SdkContext context = SdkContext.create(app);
		assertEquals("a", context.getExt(0));
		assertEquals("b", context.getExt(1));
		assertNull(context.getExt(3));
		assertTrue(context.isDebug());
	}

	@Test
	public void readsTheSdkIdFromThePreferences() {
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		// commit writes synchronously, so both strings are stored before createFromPreferences
		// reads them; the string "1" is expected back as the int 1.
		activity.getSharedPreferences(SdkContext.CFG_FILE_NAME, Context.MODE_PRIVATE).edit()
				.putString(SdkContext.KEY_SDK_ID, "1").putString(SdkContext.KEY_APP_ID, "1001").commit();
		SdkContext context = SdkContext.createFromPreferences(activity);
		assertEquals(1, context.getSdkType());
		assertEquals(1, context.getSDKID());
		assertEquals("1001", context.getAppID());
	}

	@Test(expected = ClassCastException.class)
	public void sdkIdMustBeAnInteger() throws Exception {
		// A string sdkId in the meta-data is expected to make create throw ClassCastException,
		// although the preferences path takes the id as a string.
		metaData().putString("sdkId", "1");
		SdkContext.create(app);
	}
}
