package com.downjoy;

/**
 * Stand-in for the Downjoy SDK's error: a code and a message.
 */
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
