/*
 * Checks SongLyric on a temporary LRC file, covering its tags, offset-shifted lookups, sorted
 * times and navigation helpers, then its static time conversions and the values it returns when
 * the file is missing.
 */
package com.telvavo.zzyy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SongLyricTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void lrcFileGivesTagsLinesAndTimes() throws Exception {
		File f = tmp.newFile("a.lrc");
		Files.write(f.toPath(), ("[ti:Song]\n[ar:Singer]\n[al:Album]\n[by:Maker]\n[offset:500]\n"
				+ "[00:01.00]one\n[00:03.50]three\n[00:02.00]two\n[00:04.00]\n").getBytes(StandardCharsets.UTF_8));
		SongLyric lrc = new SongLyric(f.getPath());

		assertTrue(lrc.isValid());
		assertEquals("Song|Singer|Album", lrc.getTitle() + "|" + lrc.getArtist() + "|" + lrc.getAlbum());
		// The 500 ms offset shifts each lookup forward: 400 reads as 900, before the first line at
		// 1000, while 600 reads as 1100.
		assertNull(lrc.get(400));
		assertEquals("one", lrc.get(600));
		assertEquals("two", lrc.get(1600));
		assertEquals("", lrc.get(3600));
		// Times come back sorted even though the file lists 3500 before 2000.
		assertArrayEquals(new Long[] { 1000L, 2000L, 3500L, 4000L }, lrc.getAllTimes());
		assertEquals(4000, lrc.getMaxTime());
		assertEquals("one\ntwo\nthree\n\n", lrc.toString());

		assertEquals(1, lrc.getIndex(1600));
		assertEquals(100, lrc.getOffset(1600));
		assertEquals(1500, lrc.getNextTime(1600));
		assertEquals(3, lrc.getIndex(5000));
		assertEquals(0, lrc.getNextTime(5000));
	}

	@Test
	public void timeTextConversionsAndMissingFile() {
		assertEquals(62500, SongLyric.strToLong("01:02.50"));
		// Hundredths are dropped, and 200 minutes is capped at 99:00.
		assertEquals("01:02", SongLyric.longToString(62500));
		assertEquals("99:00", SongLyric.longToString(200 * 60000L));

		SongLyric none = new SongLyric(new File(tmp.getRoot(), "missing.lrc").getPath());
		assertFalse(none.isValid());
		assertEquals(-1, none.getIndex(0));
		assertEquals(0, none.getOffset(0));
		assertEquals(0, none.getNextTime(0));
	}
}
