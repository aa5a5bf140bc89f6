package com.telvavo.zzyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LessonMenuActivityTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	File root;

	@Before
	public void mountStorage() throws Exception {
		root = tmp.newFolder("sd");
		ShadowEnvironment.setExternalStorageDirectory(root.toPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Lays out <root>/教学软件/英语学习/zzyy/main_data/<category>/<group>/<file> for each path. */
	static void lay(File root, String... paths) throws Exception {
		for (String p : paths) {
			File f = new File(root, "教学软件/英语学习/zzyy/main_data/" + p);
			f.getParentFile().mkdirs();
			f.createNewFile();
		}
	}

	static String dialogText() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null ? null : shadowOf(d).getTitle() + "|" + shadowOf(d).getMessage();
	}

	@Test
	public void startShowsSetupDialogOverTheBuiltMenu() throws Exception {
		lay(root, "音标学习/元音/01 a.zcw");
		LessonMenuActivity a = Robolectric.buildActivity(LessonMenuActivity.class).setup().get();

		assertEquals("未注册|软件未注册，请先注册再使用！", dialogText());
		assertEquals(6, ((LinearLayout) a.findViewById(R.id.linear)).getChildCount());
		ExpandableListView list = a.findViewById(R.id.elistview);
		assertEquals(1, list.getExpandableListAdapter().getGroupCount());
		assertTrue(list.isGroupExpanded(0));
	}
}
