/*
 * Reports init's outcome; a failure carries an error code and its text.
 */
package com.mellario.sdkproxy;

/**
 * 初始化监听器
 */
public interface OnInitListener {
	public void onInitSuccess();

	public void onInitFailure(int errorCode, String error);
}
