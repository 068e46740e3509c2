/*
 * Tests IOEx's copy helpers on a temporary folder: MoveTo from a stream or a file, and ReadToEnd.
 */
package com.mellario.sdkproxy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IOExTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void copiesAStreamIntoNewFolders() throws Exception {
		byte[] data = new byte[12000];
		// The last byte is set, so a copy that stops short would not match.
		data[11999] = 7;
		// Neither folder exists yet, so MoveTo must create the parent folders.
		File to = new File(folder.getRoot(), "freesky/cache/PluginLoader.apk");
		assertTrue(IOEx.MoveTo(new ByteArrayInputStream(data), to));
		assertArrayEquals(data, Files.readAllBytes(to.toPath()));
	}

	@Test
	public void copiesAFileAndLeavesTheSource() throws Exception {
		File src = folder.newFile("a");
		Files.write(src.toPath(), "abc".getBytes());
		File tar = new File(folder.getRoot(), "b");
		assertTrue(IOEx.MoveTo(src, tar));
		assertEquals("abc", new String(Files.readAllBytes(tar.toPath())));
		// Despite its name, MoveTo copies: the source is still there afterwards.
		assertTrue(src.exists());
		// Copying a file onto itself reports success. A missing source reports false.
		assertTrue(IOEx.MoveTo(src, src));
		assertFalse(IOEx.MoveTo(new File(folder.getRoot(), "missing"), tar));
	}

	@Test
	public void readToEndDropsLineBreaks() throws Exception {
		// Lines are joined with their line breaks dropped: "a\nb\n" gives "ab".
		assertEquals("ab", IOEx.ReadToEnd(new ByteArrayInputStream("a\nb\n".getBytes())));
	}
}
