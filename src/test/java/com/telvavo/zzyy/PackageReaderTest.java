/*
 * Checks that Read_zzyy_data splits a package written by Device.zcw into text, lyrics, audio and
 * image entries, counts and numbers each kind separately, and records them in page slots. It also
 * checks that the scan stops cleanly at an unknown type or at an entry cut short, and how
 * getMp3_data chooses a data source for the player.
 */
package com.telvavo.zzyy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.media.MediaPlayer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PackageReaderTest {
	/**
	 * A fixed passage that the reader cuts out of text entries.
	 */
	static final String AD = "喜欢studysite.example，请把studysite.example告诉你QQ上的好友，多谢支持！示例学习(studysite.example)";
	static final String MP3 = "ID3-header-of-thirty-eight-bytes-here!audio";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void readsEveryKindOfEntryTrimmedIntoSlots() throws Exception {
		ByteArrayOutputStream jpg = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
		// The first text wraps the passage in tags and ends with a blank line and a tag, all of
		// which should be removed.
		File f = Device.zcw(new File(tmp.getRoot(), "pkg.zcw"), "txt", "<p><q>Hello" + AD + " world\n\n<end>\n",
				"mp3", MP3, "lrc", "<x>[00:01.00]one\n[00:02.00]two\n", "jpg", jpg.toByteArray(), "txt", "Second");
		Read_zzyy_data data = new Read_zzyy_data(f);

		// Once the tags, the passage and the trailing lines are removed, "Hello world" is left.
		assertEquals("Hello world|Second", data.getTxt_data(0) + "|" + data.getTxt_data(1));
		assertNull(data.getTxt_data(2));
		// Asking for 1500 ms gives the line that began at 1000 ms.
		assertEquals("one", data.getLrc_data(0).get(1500));
		assertNull(data.getLrc_data(1));
		assertArrayEquals(MP3.getBytes("UTF-8"), data.getMp3ByteData(0));
		assertArrayEquals(jpg.toByteArray(), data.getJpgByte(0));
		Bitmap bitmap = data.getJpg(0);
		assertEquals("3x2", bitmap.getWidth() + "x" + bitmap.getHeight());
		// Two texts, one lyrics, one audio and one image make three slots, counting the text and
		// lyrics entries.
		assertEquals("2 1 1 1 3", data.getTxtCount() + " " + data.getLrcCount() + " " + data.getMp3Count() + " "
				+ data.getJpgCount() + " " + data.getSum());
		// Each slot reads flag, index within its kind, audio index and image index, with -1 where
		// the slot has none; here flag 1 is text and 2 is lyrics.
		assertEquals("1 0 0 0|2 0 -1 -1|1 1 -1 -1", slot(data, 0) + "|" + slot(data, 1) + "|" + slot(data, 2));
		// getdata gives null past the last slot.
		assertNull(data.getdata(3));
	}

	@Test
	public void playerTakesThePackageOrElseAnExtractedCopy() throws Exception {
		File f = Device.zcw(new File(tmp.getRoot(), "pkg.zcw"), "mp3", MP3);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		MediaPlayer player = new Read_zzyy_data(f).getMp3_data(0);
		// When the package path itself has media info, the player is prepared straight from it.
		assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(player).getState());
		// An audio index the package does not have gives null.
		assertNull(new Read_zzyy_data(f).getMp3_data(1));

		File copy = new File(tmp.getRoot(), "pkg0.mp3");
		DataSource copySource = DataSource.toDataSource(copy.getPath());
		// Only the extracted copy, named as the package plus the index and .mp3 and placed beside
		// it, has media info, which forces the fallback.
		ShadowMediaPlayer.setMediaInfoProvider(source -> source.equals(copySource) ? new ShadowMediaPlayer.MediaInfo(1000, 0) : null);
		player = new Read_zzyy_data(f).getMp3_data(0);
		assertEquals(copySource, shadowOf(player).getDataSource());
		// The copy holds exactly the bytes of the entry.
		assertArrayEquals(MP3.getBytes("UTF-8"), Files.readAllBytes(copy.toPath()));
	}

	@Test
	public void scanStopsAtOtherTypeOrEntryPastTheEnd() throws Exception {
		File f = Device.zcw(new File(tmp.getRoot(), "a.zcw"), "txt", "one", "xml", "<a/>", "txt", "two");
		// The unknown xml type ends the scan, so the text after it is never read.
		assertEquals(1, new Read_zzyy_data(f).getTxtCount());

		f = Device.zcw(new File(tmp.getRoot(), "b.zcw"), "txt", "one", "txt", "two");
		try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
			// Cutting one byte makes the last entry run past the end of the file, so it is dropped
			// while the first is kept.
			raf.setLength(raf.length() - 1);
		}
		Read_zzyy_data data = new Read_zzyy_data(f);
		assertEquals(1, data.getTxtCount());
		assertEquals("one", data.getTxt_data(0));
	}

	static String slot(Read_zzyy_data data, int i) {
		Read_zzyy_data.Data d = data.getdata(i);
		return d.data_flag + " " + d.data_num + " " + d.mp3_num + " " + d.jpg_num;
	}
}
