package com.telvavo.zzyy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as a tap on its icon would, with Robolectric as the host, and prints what the
 * window shows, one item a line. Outside the default test run:
 * mvn -q test -Dtest=RunApp -Dsd=ROOT [-Dopen=G,C]
 * It does the device's part and no more: external storage mounted at ROOT, and media info for
 * every data source the player is given (the device's audio). With -Dopen it taps child C of
 * group G and prints the lesson screen that opened.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

	@Test
	public void run() throws Exception {
		Device.mount(new File(System.getProperty("sd")), 60000);
		LessonMenuActivity menu = Robolectric.buildActivity(LessonMenuActivity.class).setup().visible().get();
		shadowOf(Looper.getMainLooper()).idle();

		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				ShadowAlertDialog shown = shadowOf((AlertDialog) d);
				System.out.println("对话框: " + shown.getTitle() + " / " + shown.getMessage());
			}
		}
		Field parent = LessonMenuActivity.class.getDeclaredField("parent");
		parent.setAccessible(true);
		String[] words = (String[]) parent.get(menu);
		LinearLayout buttons = menu.findViewById(R.id.linear);
		for (int i = 0; i < buttons.getChildCount(); i++) {
			int res = shadowOf(buttons.getChildAt(i).getBackground()).getCreatedFromResId();
			boolean selected = menu.getResources().getResourceEntryName(res).endsWith("_xz");
			System.out.println("按钮: " + words[i] + (selected ? " (选中)" : ""));
		}
		ExpandableListView list = menu.findViewById(R.id.elistview);
		printRows(list);

		String open = System.getProperty("open");
		if (open == null || open.isEmpty()) {
			return;
		}
		String[] gc = open.split(",");
		int flat = list.getFlatListPosition(
				ExpandableListView.getPackedPositionForChild(Integer.parseInt(gc[0]), Integer.parseInt(gc[1])));
		View row = list.getChildAt(flat - list.getFirstVisiblePosition());
		if (flat < 0 || row == null || row.getHeight() == 0) {
			System.out.println("没有可点的行: " + open);
			return;
		}
		tap(list, row);
		printRows(list);

		Intent next = shadowOf(menu).getNextStartedActivity();
		if (next == null) {
			System.out.println("没有打开课程");
			return;
		}
		Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		Activity lesson = Robolectric.buildActivity(screen, next).setup().visible().get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println(screen.getSimpleName() + " KEY_TITLE: " + next.getStringExtra("KEY_TITLE"));
		ViewFlipper flipper = lesson.findViewById(screen == Content.class ? R.id.vflipper : R.id.vflipper1);
		View page = flipper.getCurrentView();
		if (page instanceof ScrollView) {
			System.out.println(((TextView) ((ScrollView) page).getChildAt(0)).getText());
		} else if (page instanceof ListView) {
			ListAdapter rows = ((ListView) page).getAdapter();
			for (int i = 0; i < rows.getCount(); i++) {
				View v = rows.getView(i, null, (ViewGroup) page);
				System.out.println(((TextView) ((LinearLayout) v).getChildAt(0)).getText());
			}
		}
	}

	/** Each group, and the children of each expanded group, as the list's adapter draws them. */
	static void printRows(ExpandableListView list) {
		ExpandableListAdapter rows = list.getExpandableListAdapter();
		for (int g = 0; g < rows.getGroupCount(); g++) {
			System.out.println("组: " + shown(rows.getGroupView(g, list.isGroupExpanded(g), null, list))
					+ (list.isGroupExpanded(g) ? " (展开)" : ""));
			for (int c = 0; list.isGroupExpanded(g) && c < rows.getChildrenCount(g); c++) {
				System.out.println("  " + shown(rows.getChildView(g, c, false, null, list)));
			}
		}
	}

	/** A row's text, marked where it is drawn red. */
	static String shown(View row) {
		CharSequence text = ((TextView) row).getText();
		boolean red = text instanceof Spanned
				&& ((Spanned) text).getSpans(0, text.length(), ForegroundColorSpan.class).length > 0;
		return text + (red ? " (红色)" : "");
	}

	/** A finger's press and release at the middle of the row. */
	static void tap(ViewGroup list, View row) {
		long t = SystemClock.uptimeMillis();
		float x = row.getLeft() + row.getWidth() / 2f;
		float y = row.getTop() + row.getHeight() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}
}
