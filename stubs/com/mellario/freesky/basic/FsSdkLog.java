// Stand-in for the FreeSky platform SDK's log, not the real SDK.
package com.mellario.freesky.basic;

import android.util.Log;

public class FsSdkLog {
	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
