package com.mellario.freesky.basic;

/**
 * Stand-in for the FreeSky SDK's tools. C belongs to a config the SDK hides from a reader: it
 * decodes nothing here and answers null.
 */
public class FsSdkTools {
	public static String C(byte[] data) {
		return null;
	}
}
