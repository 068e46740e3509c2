package com.mellario.sdkproxy.net;

/**
 * Receives a request's response text, or an error code and message.
 */
public interface HttpListener {
	public void onComplete(String response);

	public void onError(int errorCode, String msg);
}
