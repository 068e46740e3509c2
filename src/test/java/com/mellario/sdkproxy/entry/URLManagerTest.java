/*
 * Checks that URLManager loads a key-to-URL map from a JSON file in a freesky folder on external
 * storage, and answers null or the caller's default for keys it lacks.
 */
package com.mellario.sdkproxy.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class URLManagerTest {

	@Before
	public void setUp() {
		StandIns.device();
		// Clears the cached manager so each test builds a new one and reads the folder again.
		URLManager._manager = null;
	}

	@Test
	public void looksUpTheFirstPrefixedFile() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "freesky");
		dir.mkdirs();
		// The name only starts with URLManager, and the test expects the file to be found by that
		// prefix.
		try (FileWriter w = new FileWriter(new File(dir, "URLManager_v2"))) {
			w.write("{\"GAME_BBS\":\"http://127.0.0.1/bbs\"}");
		}
		URLManager manager = URLManager.getManager();
		assertEquals("http://127.0.0.1/bbs", manager.get("GAME_BBS"));
		assertEquals("http://127.0.0.1/bbs", manager.get("GAME_BBS", "http://default/"));
		assertNull(manager.get("PAY"));
		assertEquals("http://default/", manager.get("PAY", "http://default/"));
	}

	@Test
	public void withoutAFileEveryKeyIsMissing() {
		assertNull(URLManager.getManager().get("GAME_BBS"));
		assertEquals("http://default/", URLManager.getManager().get("GAME_BBS", "http://default/"));
	}
}
