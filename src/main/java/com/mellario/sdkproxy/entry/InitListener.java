/*
 * Forwards init results to the game's callback by method name; int.class means the callback's
 * parameter must be a primitive int.
 */
package com.mellario.sdkproxy.entry;

public class InitListener extends Listener {

	public InitListener(Object callback) {
		super(callback);
	}

	public void onInitSuccess() {
		invoke("onInitSuccess", new Class[] {}, new Object[] {});
	}

	public void onInitFailure(int errorCode, String message) {
		invoke("onInitFailure", new Class[] { int.class, String.class }, new Object[] { errorCode, message });
	}
}
