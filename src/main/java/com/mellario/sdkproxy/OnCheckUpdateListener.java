/*
 * Reports an update check: success gives UpdateInfo's force flag, url, size and version; failure
 * gives an error code and text.
 */
package com.mellario.sdkproxy;

/**
 * 检查更新监听器
 */
public interface OnCheckUpdateListener {
	public static class UpdateInfo {
		public boolean isForce;
		public String url;
		public String size;
		public String version;
	}

	public void onCheckUpdateSuccess(UpdateInfo info);

	public void onCheckUpdateFailure(int errorCode, String error);
}
