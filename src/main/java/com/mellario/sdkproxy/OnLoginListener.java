/*
 * Login result: uid, user name, nickname and token on success, else an error code and text.
 */
package com.mellario.sdkproxy;

/**
 * 登录监听器
 */
public interface OnLoginListener {
	public void onLoginSuccess(String uid, String userName, String nickName, String userToken);

	public void onLoginFailure(int errorCode, String error);
}
