/*
 * Payment result: the order object on success, an error code and text on failure.
 */
package com.mellario.sdkproxy;

/**
 * 支付监听器
 */
public interface OnPayListener {
	/**
	 * The order comes back with the trade code that the proxy server gave it.
	 */
	public void onPaySuccess(PayOrder payOrder);

	public void onPayFailure(int errorCode, String error);
}
