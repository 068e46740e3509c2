/*
 * Keeps the application context from the latest setDataPoint call in a static field, and every
 * getter that takes no context reads through it, so setDataPoint must run before any of them.
 * Meta-data lookups share one helper that gives an empty Bundle when the package is not found.
 */
package com.mellario.sdkproxy.net;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

/**
 * Data points and the app facts sent with every proxy request, read from the manifest's
 * meta-data and package info, through the context the last data point came with.
 */
public class SdkTool {
	private static final String TAG = "DataPoint";
	private static Context context;

	/**
	 * Logs the event with its values joined by "|".
	 */
	public static void setDataPoint(Context ctx, String event, String... values) {
		// Keeping the application context instead of ctx avoids holding on to a caller's activity
		// after it ends.
		context = ctx.getApplicationContext();
		// For example, event "login" with values "a" and "b" logs "login:a|b".
		Log.i(TAG, event + ":" + TextUtils.join("|", values));
	}

	/**
	 * The merchant id; a null ctx means the kept context.
	 */
	public static String getMid(Context ctx) {
		return String.valueOf(metaData(ctx == null ? context : ctx).get("merchantId"));
	}

	/**
	 * The package name.
	 */
	public static String getAppId() {
		return context.getPackageName();
	}

	/**
	 * The appId meta-data.
	 */
	public static String getSAppId() {
		return String.valueOf(metaData(context).get("appId"));
	}

	/**
	 * The sdkId meta-data.
	 */
	public static int getChannelId() {
		// Bundle.getInt gives 0 when the key is missing or not an int.
		return metaData(context).getInt("sdkId");
	}

	public static String getAppVer() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static String getAppName() {
		return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
	}

	private static Bundle metaData(Context ctx) {
		try {
			return ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
			return new Bundle();
		}
	}
}
