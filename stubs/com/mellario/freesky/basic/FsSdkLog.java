package com.mellario.freesky.basic;

import android.util.Log;

/**
 * Stand-in for the FreeSky SDK's log.
 */
public class FsSdkLog {
	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
