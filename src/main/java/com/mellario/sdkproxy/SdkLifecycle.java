package com.mellario.sdkproxy;

import android.app.Activity;
import android.content.res.Configuration;

/**
 * Lifecycle hooks a plugin receives from the game activity; configuration change and destroy carry
 * no activity.
 */
public interface SdkLifecycle {
	public void onCreate(Activity activity);

	public void onResume(Activity activity);

	public void onPause(Activity activity);

	public void onConfigurationChanged(Configuration conf);

	public void onDestroy();
}
