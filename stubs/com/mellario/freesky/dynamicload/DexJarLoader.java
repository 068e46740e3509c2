// Stand-in for the FreeSky platform SDK's jar loader, not the real SDK.
package com.mellario.freesky.dynamicload;

import android.app.Activity;

/**
 * The kit class is found on the class path instead of in a downloaded jar, created, and reported
 * with the jar name as its path.
 */
public class DexJarLoader {

	public DexJarLoader(Activity activity) {
	}

	public void load(String jarName, String className, ClassLoadNotify notify) {
		Class<?> clazz;
		Object obj;
		try {
			clazz = Class.forName(className);
			obj = clazz.newInstance();
		} catch (Exception e) {
			notify.result(null, 0, null, null);
			return;
		}
		notify.result(jarName, 0, clazz, obj);
	}
}
