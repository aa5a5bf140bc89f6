/*
 * Checks that building myDBManager scans the zzyy/main_data tree into one catalogue row per .zcw
 * lesson, even when it is built twice, and that DBManager's search, update, insert and delete act
 * on the two tables chosen by their boolean argument.
 */
package com.telvavo.zzyy;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;

import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Sorting the rows in a TreeSet makes the result independent of query order, and the cursor is
	 * closed once it has been read.
	 */
	static String rows(Cursor c) {
		TreeSet<String> rows = new TreeSet<>();
		while (c.moveToNext()) {
			rows.add(c.getString(0) + "," + c.getString(1) + "," + c.getString(2) + "," + c.getString(3));
		}
		c.close();
		return String.join(" ", rows);
	}

	@Test
	public void scanRecordsEachLessonOnceAndTablesAnswerSearchUpdateDelete() throws Exception {
		Device.mount(tmp.getRoot(), 1000);
		Device.lay(tmp.getRoot(), "zzyy/main_data/单词/动物/01 cat.zcw", "zzyy/main_data/单词/颜色/01 red.zcw",
				"zzyy/main_data/语法/时态/过去/01 past.zcw", "zzyy/main_data/语法/时态/notes.txt",
				"zzyy/main_data/单词/说明.txt", "zzyy/main_data/语法/说明.txt");
		Context context = RuntimeEnvironment.getApplication();
		new myDBManager(false, context);
		// Building a second time must not add a second copy of any lesson.
		new myDBManager(false, context);
		DBManager db = DBManager.getDBManager(context);
		// The .txt files give no rows, and each row holds the folder name followed by 1, the file
		// name, the top category folder and 0.
		assertEquals("动物1,01 cat.zcw,单词,0 时态1,01 past.zcw,语法,0 颜色1,01 red.zcw,单词,0", rows(db.search(false, null, null)));

		db.update(false, "1", "01 red.zcw");
		assertEquals("颜色1,01 red.zcw,单词,1", rows(db.search(false, "Source=?", new String[] { "01 red.zcw" })));

		db.insert(true, "颜色1", "01 red.zcw", "单词", "0");
		db.insert(true, "动物1", "01 cat.zcw", "单词", "0");
		// Delete matches on the file name and reaches only the table that search(true) reads, so
		// the other table still has three rows.
		db.delete("x", "x", "01 red.zcw");
		assertEquals("动物1,01 cat.zcw,单词,0", rows(db.search(true, null, null)));
		assertEquals(3, db.search(false, null, null).getCount());
	}
}
