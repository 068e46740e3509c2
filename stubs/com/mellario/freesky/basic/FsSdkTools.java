// Stand-in for the FreeSky platform SDK's tools, not the real SDK.
package com.mellario.freesky.basic;

/**
 * C belongs to a config the SDK hides from a reader: it decodes nothing here and answers null.
 */
public class FsSdkTools {
	public static String C(byte[] data) {
		return null;
	}
}
