/*
 * Passes user-center results on to the game's callback by name; the callback needs public methods
 * with these names, the failure one taking int and String.
 */
package com.mellario.sdkproxy.entry;

public class EnterUserCenterListener extends Listener {

	public EnterUserCenterListener(Object callback) {
		super(callback);
	}

	public void OnExitUserCenterSuccess() {
		invoke("OnExitUserCenterSuccess", new Class[] {}, new Object[] {});
	}

	public void OnEnterUserCenterFailure(int errorCode, String message) {
		invoke("OnEnterUserCenterFailure", new Class[] { int.class, String.class }, new Object[] { errorCode, message });
	}
}
