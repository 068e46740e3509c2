/*
 * Loads an SDK class from a plugin APK shipped in assets. FromSDK copies the asset into the cache
 * directory, opens it with a DexClassLoader whose parent is this class's loader, and loads the
 * class named by SdkEnvironment. load calls that class's static create and passes the class and
 * instance to result, which sets the flags and tells the listener. Everything runs on the calling
 * thread.
 */
package com.mellario.sdkproxy;

import android.content.Context;
import android.util.Log;

import dalvik.system.DexClassLoader;

import java.io.File;

public class ImportPluginLoader {
	static final String Tag = "PluginLoader";
	private OnLoadPluginListener listener;
	
	public boolean isLoading;
	public boolean isLoaded;

	public ImportPluginLoader( OnLoadPluginListener listener) {
		this.listener = listener;
		isLoading = false ; isLoaded = false ;
	}

	/**
	 * Any failure, including a null class from FromSDK, ends in the catch, which reports it
	 * through result as a failure.
	 */
	public void load(Context context) {
		isLoading = true;
		try {
			Class<?> clazz = FromSDK(context);
			// The receiver is null because create is invoked as a static method.
			Object obj = clazz.getMethod("create").invoke(null);
			result("", 0, clazz, obj);
		} catch (Exception e) {
			e.printStackTrace();
			result(null, 0, null, null);
		}
	}

	Class<?> FromSDK(Context context) {
		try {
			Log.i(Tag, "Begin load loadplugin");
			File pluginApk = new File(context.getCacheDir()
					, GlobalParamaters.LoaderPluginPath);
			
			// The asset is copied on every call, overwriting any earlier copy.
			IOEx.MoveTo(context.getAssets().open(GlobalParamaters.LoaderPlugin), pluginApk);
			Log.i(Tag, "loadplugin path:" + pluginApk.getAbsolutePath());
			// The cache directory serves as the optimized-dex output directory, and no native
			// library path is given.
			DexClassLoader loader = new DexClassLoader(pluginApk.getAbsolutePath(),
					context.getCacheDir().getPath(),  null,
					this.getClass().getClassLoader());
			
			Log.i(Tag, "End load loadplugin");
			Class<?> impl = loader
					.loadClass(GlobalParamaters.SdkEnvironment);
			return impl;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public void result(String jarPath, long version, Class<?> clazz, Object impl) {
		isLoading = false;
		if (jarPath == null || clazz == null || impl == null) {
			isLoaded = false;
			this.listener.onLoadPluginFailure();
		} else {
			isLoaded = true;
			this.listener.onLoadPluginSuccess(clazz, impl);
		}

	}

}
