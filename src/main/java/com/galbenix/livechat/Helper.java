/*
 * Keeps the chat's shared state in static fields, so every screen and the game activity see the
 * same client and friend data for the life of the process; reIP looks up the device's address.
 */
package com.galbenix.livechat;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;

/**
 * What the chat's parts share: the one client, the friend list and the player's own info.
 */
public class Helper {
	public static ClientHelper myClientHelper = new ClientHelper();
	static ArrayList<ChatUsers> friendList = new ArrayList<ChatUsers>();
	static ChatUsers self;

	/**
	 * The device's first IPv4 address that is not a loopback one, or 127.0.0.1 when it has none.
	 */
	public static String reIP(Context context) {
		try {
			// Interfaces and their addresses are checked in the order the system lists them; any
			// exception falls through to the loopback text.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "127.0.0.1";
	}
}
