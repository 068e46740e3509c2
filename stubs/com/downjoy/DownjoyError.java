// Stand-in for the Downjoy channel SDK's error, not the real SDK.
package com.downjoy;

public class DownjoyError {
	private int code;
	private String message;

	public DownjoyError(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getMErrorCode() {
		return code;
	}

	public String getMErrorMessage() {
		return message;
	}
}
