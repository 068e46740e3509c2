/*
 * Holds a public, static word list that is empty as declared and can be reassigned by any caller.
 */
package com.galbenix.livechat;

public class FilterWords {
	public static String[] WORDS = new String[] {};
}
