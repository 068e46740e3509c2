package com.mellario.sdkproxy;

/**
 * Receives the loaded entry's class and instance, or a failure with no detail.
 */
public interface OnLoadPluginListener {
	public void onLoadPluginSuccess(Class<?> clazz, Object impl);

	public void onLoadPluginFailure();
}
