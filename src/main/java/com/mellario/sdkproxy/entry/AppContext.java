/*
 * Process-wide key/value store kept in static fields, used to carry session values such as login
 * ids between calls.
 */
package com.mellario.sdkproxy.entry;

import java.util.HashMap;
import java.util.Map;

public class AppContext {

	public static Map<String,Object> data = new HashMap<String, Object>();

	public static boolean isRunning;

	public final static String TAG = "sdkProxy";
	
	public static void init()
	{
		isRunning = false;
	}

	public static void clearData()
	{
		data.clear();
	}

	/**
	 * Unchecked cast: a wrong T shows up as ClassCastException where the caller uses the result.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T get(String key)
	{
		return (T) data.get(key);
	}

	public static Object put(String key,Object value)
	{
		return data.put(key, value);
	}
	
}
