/*
 * Holds CardList, a static String-to-String map that is null until init() replaces it with an
 * empty one; calling init() again discards all earlier entries.
 */
package com.galbenix.livechat;

import java.util.HashMap;

class CardData {

	public static HashMap<String,String> CardList;

	public static void init()
	{
		CardList = new HashMap<String,String>();
	}
	
	
	
}
