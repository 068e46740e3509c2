package com.mellario.sdkproxy;

/**
 * 注销/登出监听器
 */
public  interface OnLogoutListener extends CommonErrorCode{
	/**
	 * 注销成功。
	 */
	public void onLogoutSuccess();
	
	/**
	 * 注销失败。
	 */
	public void onLogoutFailure(int errorCode,String error);
}
