/*
 * Constants naming the plugin asset, its copy path under a freesky folder, and the class loaded
 * from it.
 */
package com.mellario.sdkproxy;

public class GlobalParamaters {
	public static final String SdkEnvironment = "com.mellario.sdkproxy.entry.SDKImport";
	public static final String LoaderPlugin = "PluginLoader.apk" ;
	public static final String FreeskyPath = "/freesky";
	public static final String LoaderPluginPath = FreeskyPath + "/" + LoaderPlugin;
}
