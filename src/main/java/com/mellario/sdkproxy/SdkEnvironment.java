/*
 * Holds a ClassLoader in a static field that onBuild sets and getClassLoader reads back.
 */
package com.mellario.sdkproxy;

import android.util.Log;

public class SdkEnvironment {

	public static ClassLoader _sdkClassLoader;
	public static void onBuild(ClassLoader classLoad){
		Log.i("SdkEnvironment", "Build") ;
		_sdkClassLoader = classLoad;
	}
	
	public static ClassLoader getClassLoader()
	{
		return _sdkClassLoader;
	}
}
