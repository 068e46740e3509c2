/*
 * Forwards login results to the game's callback by reflection; success passes four Strings in the
 * order uid, user name, nickname and token, so the callback's parameters must follow that order.
 */
package com.mellario.sdkproxy.entry;

public class LoginListener extends Listener {

	public LoginListener(Object callback) {
		super(callback);
	}

	public void onLoginSuccess(String uid, String userName, String nickName, String userToken) {
		invoke("onLoginSuccess", new Class[] { String.class, String.class, String.class, String.class },
				new Object[] { uid, userName, nickName, userToken });
	}

	public void onLoginFailure(int errorCode, String message) {
		invoke("onLoginFailure", new Class[] { int.class, String.class }, new Object[] { errorCode, message });
	}
}
