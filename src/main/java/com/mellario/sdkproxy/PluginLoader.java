/*
 * Hands the built-in entry's class and a new instance to the listener at once, on the caller's
 * thread; load never reports a failure.
 */
package com.mellario.sdkproxy;

import com.mellario.sdkproxy.entry.SdkProxyEntry;

/**
 * Loads the channel entry compiled into the app.
 */
public class PluginLoader {
	private OnLoadPluginListener listener;

	public PluginLoader(OnLoadPluginListener listener) {
		this.listener = listener;
	}

	public void load() {
		listener.onLoadPluginSuccess(SdkProxyEntry.class, new SdkProxyEntry());
	}
}
