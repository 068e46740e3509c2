/*
 * Forwards update results by reflection to the game's callback, which needs public methods of
 * these exact names and parameter types, e.g. onCheckUpdateSuccess(boolean, String, String,
 * String); otherwise Listener only logs the failure.
 */
package com.mellario.sdkproxy.entry;

public class CheckUpdateListener extends Listener {

	public CheckUpdateListener(Object callback) {
		super(callback);
	}

	public void onCheckUpdateSuccess(boolean isForce, String url, String size, String version) {
		invoke("onCheckUpdateSuccess", new Class[] { boolean.class, String.class, String.class, String.class },
				new Object[] { isForce, url, size, version });
	}

	public void onCheckUpdateFailure(int errorCode, String message) {
		invoke("onCheckUpdateFailure", new Class[] { int.class, String.class }, new Object[] { errorCode, message });
	}
}
