/*
 * Called when the player leaves the user center, or with an error code and text.
 */
package com.mellario.sdkproxy;

/**
 * 用户中心监听器
 */
public interface OnEnterUserCenterListener {
	public void OnExitUserCenterSuccess();

	public void OnEnterUserCenterFailure(int errorCode, String error);
}
