/*
 * Each subclass turns a typed result into a reflective call on whatever object the game passed, so
 * the plugin side needs no compile-time tie to the game's listener interfaces.
 */
package com.mellario.sdkproxy.entry;

import android.util.Log;

import java.lang.reflect.Method;

/**
 * Calls a named method on the game's callback object by reflection. A null callback is ignored.
 */
public class Listener {
	private Object callback;

	public Listener(Object callback) {
		this.callback = callback;
	}

	protected void invoke(String name, Class<?>[] types, Object[] args) {
		if (callback == null)
			return;
		try {
			// Lookup needs a public method whose parameter types match exactly, with primitives as
			// int.class rather than Integer.
			Method method = callback.getClass().getMethod(name, types);
			// the callback may be of a class the entry cannot see, such as an anonymous one
			method.setAccessible(true);
			method.invoke(callback, args);
		} catch (Exception e) {
			Log.e(AppContext.TAG, "callback " + name + " fail", e);
		}
	}
}
