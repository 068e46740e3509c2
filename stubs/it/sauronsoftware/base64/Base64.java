// Replacement for the sauronsoftware Base64 library, handing on to java.util.Base64.
package it.sauronsoftware.base64;

public class Base64 {
	public static String decode(String str) {
		return new String(java.util.Base64.getMimeDecoder().decode(str));
	}
}
