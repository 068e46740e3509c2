/*
 * Called when the player leaves the forum, or with an error code and text.
 */
package com.mellario.sdkproxy;

/**
 * 游戏论坛监听器
 */
public interface OnEnterGameForumListener {
	public void OnExitGameForumSuccess();

	public void OnEnterGameForumFailure(int errorCode, String error);
}
