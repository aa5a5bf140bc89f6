/*
 * Drives LessonMenuActivity over a temporary external storage laid out with empty lesson files,
 * and checks the menu it builds: category buttons, groups and lessons read from folders, the
 * dialogs it raises and the lesson screen a child click opens. Storage is mounted fresh before
 * each test, and start runs the activity through its full lifecycle, so each call scans the
 * folders again. The helpers ask the list's adapter for fresh row views, so the checks see how
 * rows are drawn rather than what the list has laid out.
 */
package com.telvavo.zzyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LessonMenuActivityTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	File root;

	@Before
	public void mountStorage() throws Exception {
		// A subfolder is used so the temporary folder still has room for the second root that a
		// path note points to.
		root = tmp.newFolder("sd");
		Device.mount(root, 1000);
	}

	LessonMenuActivity start() {
		return Robolectric.buildActivity(LessonMenuActivity.class).setup().get();
	}

	static String dialogText() {
		// ShadowAlertDialog keeps the latest dialog from earlier starts, so an old one can still
		// be returned unless ShadowAlertDialog.reset runs first.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null ? null : shadowOf(d).getTitle() + "|" + shadowOf(d).getMessage();
	}

	static TextView child(LessonMenuActivity a, int g, int c) {
		ExpandableListView list = a.findViewById(R.id.elistview);
		return (TextView) list.getExpandableListAdapter().getChildView(g, c, false, null, list);
	}

	static TextView group(LessonMenuActivity a, int g) {
		ExpandableListView list = a.findViewById(R.id.elistview);
		return (TextView) list.getExpandableListAdapter().getGroupView(g, true, null, list);
	}

	/**
	 * True only for exactly one red colour span plus one underline, which is how the menu marks
	 * its current group or lesson.
	 */
	static boolean redUnderlined(TextView v) {
		Spanned s = (Spanned) v.getText();
		ForegroundColorSpan[] colors = s.getSpans(0, s.length(), ForegroundColorSpan.class);
		return colors.length == 1 && colors[0].getForegroundColor() == Color.RED
				&& s.getSpans(0, s.length(), UnderlineSpan.class).length == 1;
	}

	@Test
	public void startShowsSetupDialogOverTheBuiltMenu() throws Exception {
		Device.lay(root, Device.MAIN + "音标学习/元音/01 a.zcw");
		LessonMenuActivity a = start();

		// The unregistered dialog sits on top, yet the menu behind it is still built with six
		// category buttons and one group.
		assertEquals("未注册|软件未注册，请先注册再使用！", dialogText());
		assertEquals(6, ((LinearLayout) a.findViewById(R.id.linear)).getChildCount());
		ExpandableListView list = a.findViewById(R.id.elistview);
		assertEquals(1, list.getExpandableListAdapter().getGroupCount());
		// The exit button's handler ends the process, so it is only checked for being there.
		assertTrue(a.findViewById(R.id.btnexist).hasOnClickListeners());
	}

	@Test
	public void dataRootFromPathNoteWinsAndMissingDataShowsPathError() throws Exception {
		File noted = tmp.newFolder("noted");
		Device.lay(noted, Device.MAIN + "音标学习/笔记组/01 n.zcw");
		Device.lay(root, Device.MAIN + "音标学习/存储组/01 s.zcw");
		// A 路径 note that names another root takes precedence over external storage, so only that
		// root's group is listed.
		Device.note("路径", noted.getPath(), 0);
		assertEquals("笔记组", group(start(), 0).getText().toString());
		assertEquals("未注册|软件未注册，请先注册再使用！", dialogText());

		// The noted root keeps 教学软件 but loses main_data: it still wins, so no data is found.
		assertTrue(new File(noted, "教学软件/英语学习").renameTo(new File(noted, "教学软件/其他")));
		start();
		assertEquals("路径出错|未找到数据，请下载数据！", dialogText());
	}

	@Test
	public void menuShowsGroupZeroExpandedRedWithNumberedChildren() throws Exception {
		// The files are laid in reverse order, but the children come out sorted, shown with a dot
		// and without the number prefix or the extension.
		Device.lay(root, Device.MAIN + "音标学习/元音/02 b.zcw", Device.MAIN + "音标学习/元音/01 a.zcw");
		LessonMenuActivity a = start();

		ExpandableListView list = a.findViewById(R.id.elistview);
		assertTrue(list.isGroupExpanded(0));
		assertTrue(redUnderlined(group(a, 0)));
		assertEquals("●a", child(a, 0, 0).getText().toString());
		assertEquals("●b", child(a, 0, 1).getText().toString());
		assertFalse(redUnderlined(child(a, 0, 0)));
		// A positive height shows that child rows get an explicit size.
		assertTrue(child(a, 0, 0).getLayoutParams().height > 0);
	}

	@Test
	public void categoryButtonReloadsGroupsAndMissingCategoryShowsPathError() throws Exception {
		Device.lay(root, Device.MAIN + "音标学习/元音/01 a.zcw", Device.MAIN + "单词记忆/动物/01 cat.zcw");
		LessonMenuActivity a = start();
		LinearLayout buttons = a.findViewById(R.id.linear);

		// The second button switches to the 单词记忆 folder.
		buttons.getChildAt(1).performClick();
		assertEquals("动物", group(a, 0).getText().toString());
		assertEquals("●cat", child(a, 0, 0).getText().toString());

		// A plain file in a category folder is a group without lessons.
		Device.lay(root, Device.MAIN + "单词记忆/说明.txt");
		// Switching away and back makes the activity rescan, so the new file is picked up.
		buttons.getChildAt(0).performClick();
		buttons.getChildAt(1).performClick();
		ExpandableListView list = a.findViewById(R.id.elistview);
		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
		for (int g = 0; g < 2; g++) {
			list.expandGroup(g);
		}
		// The two groups hold one lesson between them, so the group made from the .txt file has
		// none.
		assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0) + list.getExpandableListAdapter().getChildrenCount(1));

		// Focus moved by keys to another button shows that button's category.
		assertTrue(buttons.getChildAt(1).requestFocusFromTouch());
		assertTrue(buttons.getChildAt(0).requestFocusFromTouch());
		assertEquals("元音", group(a, 0).getText().toString());

		// The reset makes sure the dialog read next comes from this click and not from start.
		ShadowAlertDialog.reset();
		buttons.getChildAt(2).performClick();
		// Idling runs any work the click left queued on the main looper before the dialog is read.
		shadowOf(a.getMainLooper()).idle();
		assertEquals("路径出错|未找到数据，请下载数据！", dialogText());
	}

	@Test
	public void clickingGroupCollapsesAndExpandsIt() throws Exception {
		Device.lay(root, Device.MAIN + "音标学习/元音/01 a.zcw");
		LessonMenuActivity a = start();
		ExpandableListView list = a.findViewById(R.id.elistview);

		// A group's flat position goes through the group click handling, which toggles it.
		list.performItemClick(null, 0, 0);
		assertFalse(list.isGroupExpanded(0));
		list.performItemClick(null, 0, 0);
		assertTrue(list.isGroupExpanded(0));
	}

	@Test
	public void childClickOpensLessonScreenAndMarksRow() throws Exception {
		Device.lay(root, Device.MAIN + "音标学习/元音/01 a.zcw", Device.MAIN + "音标学习/元音/02 b.zcw",
				Device.MAIN + "单词记忆/动物/01 cat.zcw");
		LessonMenuActivity a = start();
		ExpandableListView list = a.findViewById(R.id.elistview);

		// Flat position 2 is the second lesson, because position 0 is the group row and position 1
		// its first child.
		list.performItemClick(null, 2, 0);
		Intent i = shadowOf(a).getNextStartedActivity();
		// Lessons in this category open in Content1, and KEY_TITLE carries the full path of the
		// file.
		assertEquals(Content1.class.getName(), i.getComponent().getClassName());
		assertEquals(new File(root, Device.MAIN + "音标学习/元音/02 b.zcw").getPath(), i.getStringExtra("KEY_TITLE"));
		assertTrue(redUnderlined(child(a, 0, 1)));
		assertFalse(redUnderlined(child(a, 0, 0)));

		((LinearLayout) a.findViewById(R.id.linear)).getChildAt(1).performClick();
		// Clicking group 0 leaves it expanded, which puts its first lesson at flat position 1.
		list.performItemClick(null, 0, 0);
		list.performItemClick(null, 1, 0);
		i = shadowOf(a).getNextStartedActivity();
		// Lessons in this category open in Content rather than Content1.
		assertEquals(Content.class.getName(), i.getComponent().getClassName());
		assertEquals(new File(root, Device.MAIN + "单词记忆/动物/01 cat.zcw").getPath(), i.getStringExtra("KEY_TITLE"));
	}
}
