package com.telvavo.zzyy;

import android.content.ContentValues;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The device's part in tests: storage, notes written by other apps, lesson files and audio. */
class Device {
	static final String MAIN = "教学软件/英语学习/zzyy/main_data/";

	/** External storage mounted at root; the player gets media info of the given length for every source. */
	static void mount(File root, int audioMillis) {
		ShadowEnvironment.setExternalStorageDirectory(root.toPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(audioMillis, 0));
	}

	/** Empty files at root/<path> for each path. */
	static void lay(File root, String... paths) throws Exception {
		for (String p : paths) {
			File f = new File(root, p);
			f.getParentFile().mkdirs();
			f.createNewFile();
		}
	}

	static void note(String title, String text, long modified) {
		ContentValues v = new ContentValues();
		v.put("title", title);
		v.put("note", text);
		if (modified > 0) {
			v.put("modified", modified);
		}
		RuntimeEnvironment.getApplication().getContentResolver().insert(NotePad.Notes.CONTENT_URI, v);
	}

	/** Writes a package: type and content (text or bytes) of each entry in turn, each with a short title. */
	static File zcw(File file, Object... entries) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { 'Z', 'C', 'W', 0, 0, 0, 0, 0, 0, 16, 0, 0, 0, 0, 0, 0 });
		for (int i = 0; i < entries.length; i += 2) {
			byte[] title = "t".getBytes("UTF-8");
			byte[] data = entries[i + 1] instanceof byte[] ? (byte[]) entries[i + 1] : ((String) entries[i + 1]).getBytes("UTF-8");
			DataOutputStream d = new DataOutputStream(out);
			d.writeInt(title.length + 25 + data.length);
			d.write(new byte[6]);
			d.write(((String) entries[i]).getBytes("UTF-8"));
			d.write(new byte[2]);
			d.writeInt(title.length);
			d.write(title);
			d.write(new byte[2]);
			d.writeInt(data.length);
			d.write(data);
		}
		file.getParentFile().mkdirs();
		try (FileOutputStream f = new FileOutputStream(file)) {
			f.write(out.toByteArray());
		}
		return file;
	}
}
