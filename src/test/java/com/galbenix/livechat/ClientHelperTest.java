/*
 * Tests ClientHelper on its own, with no server: addSystemInfo writes each system line to all
 * three message lists and keeps only the newest 50, and closeConnection on a helper that never
 * connected still reports success and stays offline.
 */
package com.galbenix.livechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClientHelperTest {

	@Test
	public void systemLinesKeepTheLast50InEveryList() {
		ClientHelper client = new ClientHelper();
		client.message_SJ = new ArrayList<GetMessage>();
		client.message_GH = new ArrayList<GetMessage>();
		client.message_SL = new ArrayList<GetMessage>();
		for (int i = 0; i <= 50; i++) {
			client.addSystemInfo("line " + i);
		}
		for (ArrayList<GetMessage> list : new ArrayList[] { client.message_SJ, client.message_GH, client.message_SL }) {
			assertEquals(50, list.size());
			assertEquals("line 1", list.get(0).message);
			assertEquals("line 50", list.get(49).message);
		}
	}

	@Test
	public void closingBeforeAnyConnectionLeavesItOffline() {
		// Sets Helper.self the way it is set for a logged-in player before closing.
		Helper.self = new ChatUsers("10001", "勇者", "12", "1", "g1", "公会一", "1", "1");
		ClientHelper client = new ClientHelper();
		assertTrue(client.closeConnection());
		assertFalse(client.isConnected);
	}
}
