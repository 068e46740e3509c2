/*
 * Turns request text into hex and back, and makes the SHA-1 header value. mix XORs each byte with
 * the top byte of a 64-bit state stepped once per byte, so a second run with the same keys
 * restores the bytes.
 */
package com.mellario.sdkproxy.net;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The proxy protocol's body encoding: the UTF-8 bytes are mixed with a key stream drawn from the
 * two keys and written as hex; decrypt reverses it with the same keys.
 */
public class SecTool {

	public static String encrypt(String text, int key1, int key2) {
		byte[] data = text.getBytes(StandardCharsets.UTF_8);
		mix(data, key1, key2);
		return hex(data);
	}

	public static String decrypt(String text, int key1, int key2) {
		// Two hex characters make one byte; an odd trailing character is dropped, and a non-hex
		// pair throws NumberFormatException.
		byte[] data = new byte[text.length() / 2];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
		}
		mix(data, key1, key2);
		return new String(data, StandardCharsets.UTF_8);
	}

	/**
	 * The request header: SHA-1 of the body followed by the salt, in hex.
	 */
	public static String makeSecKey(String body, String salt) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1")
					.digest((body + salt).getBytes(StandardCharsets.UTF_8));
			return hex(digest);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String hex(byte[] data) {
		StringBuilder hex = new StringBuilder();
		for (byte b : data) {
			// Masking with 0xff keeps negative bytes positive, so -1 prints as "ff" and each byte
			// is exactly two characters.
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}

	private static void mix(byte[] data, int key1, int key2) {
		// key2 is sign-extended to long, so a negative key2 flips all of key1's bits; keys 1 and 2
		// give state 0x100000002.
		long state = ((long) key1 << 32) ^ key2;
		for (int i = 0; i < data.length; i++) {
			state = state * 6364136223846793005L + 1442695040888963407L;
			data[i] ^= (byte) (state >>> 56);
		}
	}
}
