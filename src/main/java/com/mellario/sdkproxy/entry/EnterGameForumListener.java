/*
 * Passes forum results on to the game's callback by name; a callback without a matching public
 * method gets nothing, and the miss is only logged.
 */
package com.mellario.sdkproxy.entry;

public class EnterGameForumListener extends Listener {

	public EnterGameForumListener(Object callback) {
		super(callback);
	}

	public void OnExitGameForumSuccess() {
		invoke("OnExitGameForumSuccess", new Class[] {}, new Object[] {});
	}

	public void OnEnterGameForumFailure(int errorCode, String message) {
		invoke("OnEnterGameForumFailure", new Class[] { int.class, String.class }, new Object[] { errorCode, message });
	}
}
