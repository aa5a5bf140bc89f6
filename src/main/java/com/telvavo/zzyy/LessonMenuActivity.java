/*
 * Shows a lesson menu in which six image buttons pick a category, and an expandable list shows
 * that category's folder entries as groups and the .zcw files inside them as children, all read
 * from external storage. onCreate first runs a registration check against rows in the NotePad
 * content provider, showing a dialog that ends the process when the check fails. It then finds the
 * storage root holding the data folder, and only then builds the screen. MainPath, current_item,
 * groups and the groupIds/childIds highlight markers are shared state: the button listeners change
 * current_item and reload groups, and the adapter rebuilds every row from groups and the markers.
 */
package com.telvavo.zzyy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

public class LessonMenuActivity extends Activity {

	ExpandableListAdapter adapter;
	ExpandableListView elistview;
	int screen_width;
	int textsize;
	int item_height;
	/**
	 * Entries of the current category folder, one per list group; elist_data_set refills it and
	 * the adapter reads it by index.
	 */
	File groups[];
	Cursor cursor;

	/**
	 * Folder names of the six categories under the data folder; index i matches items[i],
	 * items_xz[i] and imgbtn[i].
	 */
	private String[] parent = { "音标学习", "单词记忆", "语法学习", "日常句型", "薄冰英语", "双语故事" };

	/**
	 * Normal button images; items_xz holds the highlighted image for the same index.
	 */
	private final int[] items = { R.drawable.title1, R.drawable.title2, R.drawable.title3, R.drawable.title4,
			R.drawable.title5, R.drawable.title6 };
	private final int[] items_xz = { R.drawable.title1_xz, R.drawable.title2_xz, R.drawable.title3_xz,
			R.drawable.title4_xz, R.drawable.title5_xz, R.drawable.title6_xz };

	/**
	 * Index of the selected category; it starts at 0, so the first category loads on start.
	 */
	private int current_item = 0;
	private int current_child = -1;
	private int current_parent = -1;

	/**
	 * Data folder relative to a storage root; MainPath is put in front of it.
	 */
	private String mData_file = "/教学软件/英语学习/zzyy/main_data";
	private String dData_file = "/zzyy/download_data";

	ImageButton imgbtn[] = new ImageButton[6];

	// 点击‘die-line’标志
	int groupIds = 0;
	/**
	 * With groupIds, marks the highlighted group and child, and -1 means none. A group is
	 * highlighted when groupIds equals its position, a child only when both markers match.
	 */
	int childIds = -1;

	private StorageSet mStorageSet;
	private StorageSet.Sd_Type sd;
	/**
	 * Root of the storage volume where judgeData found the data folder; elist_data_set builds
	 * every path from it.
	 */
	private String MainPath;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// Runs before anything else; a failed check shows a dialog whose OK and cancel both end
		// the process.
		try {
			isRegister();
		} catch (Exception e) {
			e.printStackTrace();
		}

		mStorageSet = new StorageSet(this);

		// judgeData also sets MainPath, which Item_set needs, so the screen is built only when the
		// data folder was found.
		if (judgeData())
			Item_set();
	}

	/**
	 * 界面设置
	 */
	public void Item_set() {

		// Group 0 starts highlighted, matching the group expanded by default below.
		groupIds = 0;
		childIds = -1;

		Resources r = this.getResources();
		float dens = r.getDisplayMetrics().density;

		screen_width = DisplaySet.getInstance(this).getWidth();
		// Row height scales with width: a screen 1280 px wide gives 1280*66/960 = 88.
		item_height = screen_width * 66 / 960;
		// Text size comes from the width in dp times 1.5, over 854: width 1280 at density 1.5
		// gives 16*1280/854 = 23.
		textsize = (int) ((16 * ((double) screen_width * 1.5 / dens)) / 854);

		ScrollView scrollview = (ScrollView) findViewById(R.id.scrollview);
		scrollview.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

		// 线性布局
		Rect rect1 = new Rect();
		LinearLayout linear = (LinearLayout) findViewById(R.id.linear);
		for (int i = 0; i < 6; i++) {
			imgbtn[i] = new ImageButton(this);
			// Buttons scale with screen width only: a 1280 wide screen gives 320 by 96.
			imgbtn[i].setLayoutParams(new AbsListView.LayoutParams(320 * DisplaySet.getInstance(this).getWidth() / 1280,
					96 * DisplaySet.getInstance(this).getWidth() / 1280));
			imgbtn[i].setScaleType(ImageButton.ScaleType.FIT_XY);
			imgbtn[i].setBackgroundResource(items[i]);

			linear.addView(imgbtn[i]);
			final int index = i;
			imgbtn[i].setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					// Restores the old button's image before highlighting the new one.
					imgbtn[current_item].setBackgroundResource(items[current_item]);
					imgbtn[index].setBackgroundResource(items_xz[index]);

					// A button that takes the focus shows its category, as a click does.
					if (current_item != index) {
						groupIds = -1;
						childIds = -1;
						current_item = index;
						elist_data_set();
					}
				}

			});

			imgbtn[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 初始化“die-line”标志
					groupIds = -1;
					childIds = -1;

					imgbtn[current_item].setBackgroundResource(items[current_item]);
					imgbtn[index].setBackgroundResource(items_xz[index]);
					current_item = index;

					elist_data_set();
				}

			});
		}
		// Highlights the starting category's button, since no focus change has happened yet.
		imgbtn[current_item].setBackgroundResource(items_xz[current_item]);
		// 显示音标

		elist_data_set();

		// 滚动视
		rect1.left = 92 * DisplaySet.getInstance(this).getWidth() / 1280;
		// Margins are given on a 1280 by 960 layout and scaled to the screen; left and right use
		// the width, top and bottom use the height.
		rect1.top = 200 * DisplaySet.getInstance(this).getHeight() / 960;
		rect1.right = 876 * DisplaySet.getInstance(this).getWidth() / 1280;
		rect1.bottom = 136 * DisplaySet.getInstance(this).getHeight() / 960;
		ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) scrollview.getLayoutParams();
		margin.setMargins(rect1.left, rect1.top, rect1.right, rect1.bottom);

		// 退出
		rect1.left = 1133 * DisplaySet.getInstance(this).getWidth() / 1280;
		rect1.top = 5 * DisplaySet.getInstance(this).getHeight() / 960;
		rect1.right = 11 * DisplaySet.getInstance(this).getWidth() / 1280;
		rect1.bottom = 819 * DisplaySet.getInstance(this).getHeight() / 960;
		ImageButton btnexit = (ImageButton) findViewById(R.id.btnexist);
		btnexit.setBackgroundResource(R.drawable.exist);
		btnexit.setScaleType(ImageButton.ScaleType.FIT_XY);
		margin = (ViewGroup.MarginLayoutParams) btnexit.getLayoutParams();
		margin.setMargins(rect1.left, rect1.top, rect1.right, rect1.bottom);
		btnexit.setOnClickListener(new ImageButton.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ends the whole process, not only this activity.
				System.exit(0);
			}

		});

		// 图片
		rect1.left = 48 * DisplaySet.getInstance(this).getWidth() / 1280;
		rect1.top = 800 * DisplaySet.getInstance(this).getHeight() / 960;
		rect1.right = 912 * DisplaySet.getInstance(this).getWidth() / 1280;
		rect1.bottom = 0 * DisplaySet.getInstance(this).getHeight() / 960;
		ImageView imgabc = (ImageView) findViewById(R.id.imgABC);
		imgabc.setScaleType(ImageView.ScaleType.FIT_XY);
		imgabc.setBackgroundResource(R.drawable.abc);
		imgabc.setFocusable(false);
		margin = (ViewGroup.MarginLayoutParams) imgabc.getLayoutParams();
		margin.setMargins(rect1.left, rect1.top, rect1.right, rect1.bottom);

		// list列表
		adapter = new ExpandableListAdapter();
		// groups must already be filled by elist_data_set above, because the adapter reads it as
		// soon as the list uses it.
		elistview = (ExpandableListView) findViewById(R.id.elistview);
		elistview.setCacheColorHint(Color.TRANSPARENT);
		elistview.setAdapter(adapter);
		elistview.setGroupIndicator(null);// 去掉自带的箭头
		elistview.setItemsCanFocus(true);
		elistview.expandGroup(0);// 设置默认展开第一个实例
		rect1.left = 428 * DisplaySet.getInstance(this).getWidth() / 1280;
		rect1.top = 224 * DisplaySet.getInstance(this).getHeight() / 960;
		rect1.right = 120 * DisplaySet.getInstance(this).getWidth() / 1280;
		rect1.bottom = 96 * DisplaySet.getInstance(this).getHeight() / 960;
		margin = (ViewGroup.MarginLayoutParams) elistview.getLayoutParams();
		margin.setMargins(rect1.left, rect1.top, rect1.right, rect1.bottom);


		elistview.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {

			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {

			}
		});

		// 子列表选项点击事件
		elistview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
					long id) {

				// Lesson files are found by suffix, and each name must start with a two-digit
				// number that is its one-based child position: child 2 is the file whose name
				// starts with 03.
				String type = "zcw";

				String title = "";
				ArrayList<File> listfiles = listFiles(groups[groupPosition].toString(), type);
				if (listfiles != null) {
					for (File l : listfiles) {
						// Integer.valueOf on the first two characters throws for a name that does
						// not start with digits. If several files share a number the last one
						// wins, and with none the title stays empty.
						if ((Integer.valueOf(l.getName().substring(0, 2)) == (childPosition + 1))) {
							title = l.toString();
						}
					}
				}

				// Marks the clicked child and redraws the list, so the child shows red and
				// underlined on return.
				LessonMenuActivity.this.childIds = childPosition;
				LessonMenuActivity.this.groupIds = groupPosition;
				adapter.notifyDataSetInvalidated();

				Intent intent = new Intent();
				// The first category opens Content1 and all others open Content; both get the
				// file's full path under KEY_TITLE.
				if (current_item == 0) {
					intent.setClass(LessonMenuActivity.this, Content1.class);
				} else {
					intent.setClass(LessonMenuActivity.this, Content.class);
				}

				Bundle bundle = new Bundle();// 该类用作携带数据
				bundle.putString("KEY_TITLE", title);

				intent.putExtras(bundle);
				startActivity(intent);

				// Returning true tells the list the click was handled.
				return true;
			}

		});

		// group点击展开或收起
		elistview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

				// Handles the toggle itself and returns true so the list does not toggle again.
				// Collapsing clears the highlight, while expanding moves it to this group with no
				// child.
				if (elistview.isGroupExpanded(groupPosition)) {
					LessonMenuActivity.this.childIds = -1;
					LessonMenuActivity.this.groupIds = -1;

					elistview.collapseGroup(groupPosition);

				} else {
					LessonMenuActivity.this.childIds = -1;
					LessonMenuActivity.this.groupIds = groupPosition;
					elistview.expandGroup(groupPosition);

				}

				return true;
			}
		});

	}

	// 获取文件列表
	public ArrayList<File> listFiles(String strPath, String type) {
		ArrayList<File> list = null;
		try {
			// Any exception from the scan comes back as null, the same as an unreadable folder.
			list = refreshFileList(strPath, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	// 刷新文件列表
	public ArrayList<File> refreshFileList(String strPath, String type) {
		ArrayList<File> filelist = new ArrayList<File>();// 文件列表
		File dir = new File(strPath);
		// listFiles returns null when the path is not a readable folder, which ends the scan with
		// null.
		File[] files = dir.listFiles();
		if (files == null)
			return null;
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) { // 判断是文件还是文件夹
				// Sub-folders are scanned recursively, so matching files at any depth are found.
				filelist.addAll(refreshFileList(files[i].getAbsolutePath(), type));
			} else {
				// The name is lower-cased before the suffix test, so .ZCW also matches.
				String strFileName = files[i].getName().toLowerCase();
				if (strFileName.endsWith(type)) {
					filelist.add(files[i]);
				}
			}
		}
		return filelist;
	}

	// 判断是否存在Data文件
	public boolean judgeData() {
		try {
			// 判断SD卡是否挂载
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

				// Checks storage roots in StorageSet order; the first one holding the data folder
				// wins and leaves MainPath pointing at it.
				int size = mStorageSet.sd_path.size();
				for (int i = 0; i < size; i++) {

					sd = mStorageSet.sd_path.get(i);

					MainPath = sd.RootPath;

					File MainFile = new File(MainPath + mData_file);
					if (MainFile.exists()) {
						return true;
					}
				}
				// No root holds the data, so message 1 shows a dialog that ends the process. When
				// storage is not mounted, false is returned with no dialog.
				mHandler.sendEmptyMessage(1);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return false;
	}

	public void elist_data_set() {

		try {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

				// The path is MainPath, then the data folder, then the current category's folder
				// name.
				File data_file = new File(MainPath + mData_file + "/" + parent[current_item]);

				if (data_file.exists()) {

					// Each entry of the category folder, file or folder, becomes a group, in the
					// order listFiles returns them.
					groups = data_file.listFiles();
					// Setting the adapter again makes the list reload its groups from the new
					// array.
					elistview.setAdapter(adapter);

				} else
					mHandler.sendEmptyMessage(1);

			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	/****
	 * 获取uuid
	 ****/
	public String getUUID(Context context) {

		// Builds a device-specific id from the device id, the SIM serial and the Android id.
		// String concatenation turns a null into "null", so each part still has a hash.
		final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		final String tmDevice, tmSerial, androidId;

		tmDevice = "" + tm.getDeviceId();

		tmSerial = "" + tm.getSimSerialNumber();

		androidId = "" + Settings.Secure.getString(context.getContentResolver(),

				Settings.Secure.ANDROID_ID);

		// The high 64 bits are the Android id hash; the low 64 bits put the device id hash in the
		// upper half and OR in the serial hash widened to long.
		UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());

		String deviceId = deviceUuid.toString();

		return deviceId;
	}

	/**
	 * Both messages show a dialog whose OK button ends the process; message 1 is sent when data is
	 * missing.
	 */
	public Handler mHandler = (new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 1: // 路径错误

				new AlertDialog.Builder(LessonMenuActivity.this).setTitle("路径出错").setMessage("未找到数据，请下载数据！")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								System.exit(0);
							}
						}).show();
				break;
			case 2: // 未注册界面
				new AlertDialog.Builder(LessonMenuActivity.this).setTitle("未注册").setMessage("软件未注册，请先注册再使用！")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								System.exit(0);
							}
						}).show();
				break;

			}
		}
	});

	String permissions = null;

	/**
	 * Looks up the registration row, whose title is this device's UUID encrypted by SimpleCrypto,
	 * and stores the cursor in NotePadProvider.cur for CheckNote.
	 */
	void Get_Cursour() {

		String[] columns = new String[] { "title", "note" };
		String encrypt = "";
		String test_encrypt = getUUID(this);

		try {
			encrypt = SimpleCrypto.encrypt("mb", test_encrypt);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// 标题=UUID的经加密后的UUID
		NotePadProvider.cur = managedQuery(NotePad.Notes.CONTENT_URI,
				columns, "title=?", new String[] { encrypt }, null);

	}

	/**
	 * OK and cancel (the back key) both end the process, so the app cannot be used past this
	 * dialog.
	 */
	private void openSetupDialog() {
		new AlertDialog.Builder(this).setTitle(R.string.setup_title).setMessage(R.string.setup_Msg)
				.setPositiveButton(R.string.ok_label, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						System.exit(0);

					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(final DialogInterface dialog) {
						System.exit(0);

					}

				}).show();
	}

	public void isRegister() {

		if (!CheckNote()) {
			openSetupDialog();
		}

	}

	/**
	 * Passes only when the registration row exists and Istryto reports no expiry. Istryto also
	 * fills permissions, which is read after it, so the call order matters. Any exception counts
	 * as not registered.
	 */
	private boolean CheckNote() {
		boolean result = false;
		try {

			Get_Cursour();

			if (NotePadProvider.cur.moveToFirst()) {
				// 查找权限
				boolean isTry = Istryto();

				if (!isTry) {
					// No permission record means full use; a record containing "类别" must also
					// contain "学习"; any other record passes.
					if (permissions == null) {
						result = true;
					} else if (permissions.contains("类别")) {
						if (permissions.contains("学习")) {
							result = true;
						}
					} else
						result = true;

				}
			}

		} catch (Exception e) {
			result = false;
		}

		return result;
	}

	/**
	 * 检查试用期是否已过：已过期时删除注册记录并返回true，否则返回false
	 * 
	 * */
	boolean Istryto() {
		// Reads the row titled "权限" and decrypts its note into the shared permissions field; only
		// an expired trial entry leaves the result true.
		boolean ret = true;

		String[] columns = new String[] { "title", "note", "created", "modified" };
		try {
			// 标题=权限
			Cursor cur = managedQuery(NotePad.Notes.CONTENT_URI,
					columns, "title=?", new String[] { "权限" }, null);

			if (cur.moveToFirst()) {
				String note = cur.getString(cur.getColumnIndex("note"));
				if (note != null) {

					try {
						// A failed decryption leaves permissions at its earlier value; if that is
						// null the next line throws and the outer catch returns false.
						permissions = SimpleCrypto.decrypt("mb", note);
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (permissions.contains("试用")) {
						int h = 0;
						if (permissions.contains("天")) {
							// Hours come from the characters after the first two, up to the unit:
							// if those are "7" before "天", h is 7*24 = 168.
							h = Integer.parseInt(permissions.substring(2, permissions.indexOf("天"))) * 24;
						} else if (permissions.contains("小时")) {
							h = Integer.parseInt(permissions.substring(2, permissions.indexOf("小时")));
						}

						// Elapsed whole hours since the row's modified time in milliseconds: 170
						// hours against h = 168 counts as expired. A clock earlier than that time
						// gives a negative value, also expired. When neither unit appears, h stays
						// 0 and the trial is always over.
						long th = System.currentTimeMillis()
								- Long.parseLong(cur.getString(cur.getColumnIndex("modified")));
						th = th / 3600000;
						if (th < h && th >= 0) {
							ret = false;
						} else {
							try {
								// 标题=UUID的经加密后的UUID
								note = SimpleCrypto.encrypt("mb", getUUID(this));
							} catch (Exception e) {
								e.printStackTrace();
							}

							// Deletes the registration row, so later lookups in CheckNote find no
							// row and fail.
							getContentResolver().delete(NotePad.Notes.CONTENT_URI,
									"title=?", new String[] { note });
						}
					} else {
						ret = false;
					}
				} else {
					ret = false;
				}
			} else
				ret = false;
		} catch (Exception e) {
			ret = false;
		}
		return ret;

	}

	/** list 适配器 **/
	public class ExpandableListAdapter extends BaseExpandableListAdapter {

		// 返回索引为childPosition的孩子的对象
		@Override
		public Object getChild(int groupPosition, int childPosition) {

			// Rescans the group folder on every call and returns the name of the file numbered
			// childPosition + 1 without its four-character extension, e.g. "03 Hello.zcw" gives
			// "03 Hello". Returns null when no file has that number.
			String type = "zcw";
			ArrayList<File> listfiles = listFiles(groups[groupPosition].toString(), type);
			if (listfiles != null) {
				for (File l : listfiles) {
					if ((Integer.valueOf(l.getName().substring(0, 2)) == (childPosition + 1))) {
						return l.getName().substring(0, l.getName().length() - 4);// 去掉扩展名的文件名
					}
				}
			}

			return null;

		}

		// 返回索引为childPosition的孩子的ID（必须唯一）
		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		// 子列表的样式
		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			// Child rows are four fifths of item_height: 88 gives 70.
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
					(item_height * 4 / 5));
			// A fresh view is made for every row, and convertView is not reused.
			TextView textview = getTextView();
			textview.setLayoutParams(lp);

			textview.setTextSize(textsize * 4 / 5);

			// Drops the two-digit number and adds a bullet: "03 Hello" shows as "●Hello".
			String name = getChild(groupPosition, childPosition).toString();
			String text = '\u25cf' + name.substring(2, name.length()).trim();
			SpannableString ss = new SpannableString(text);

			// Only the child both markers point to is red and underlined.
			if (groupPosition == groupIds) {
				if (childPosition == childIds) {
					ss.setSpan(new UnderlineSpan(), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					ss.setSpan(new ForegroundColorSpan(Color.RED), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				}
			}

			textview.setText(ss);

			return textview;
		}

		// 返回给定group的children的数目
		@Override
		public int getChildrenCount(int groupPosition) {

			String type = "zcw";
			// Counts every matching file at any depth, while getChild finds each one by its
			// number, so rows show correctly only when file numbers run from 01 up to the count.
			ArrayList<File> listfiles = listFiles(groups[groupPosition].toString(), type);

			// A plain file in the category folder lists nothing and has no children.
			return listfiles == null ? 0 : listfiles.size();
		}

		// 返回索引为groupPosition的group的对象（所有孩子中排除）
		@Override
		public Object getGroup(int groupPosition) {
			return groups[groupPosition].getName();// 目录名
		}

		// 返回group的个数
		@Override
		public int getGroupCount() {
			// groups must be filled before the list asks for this count.
			return groups.length;
		}

		// 返回索引为groupPosition的group的ID
		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		// group的样式
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT);
			TextView textview = getTextView();
			textview.setLayoutParams(lp);

			textview.setTextSize(textsize);

			SpannableString ss = new SpannableString(getGroup(groupPosition).toString());
			// The group groupIds points to is red and underlined, whether or not a child is
			// selected.
			if (groupPosition == groupIds) {
				ss.setSpan(new UnderlineSpan(), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				ss.setSpan(new ForegroundColorSpan(Color.RED), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			}

			textview.setText(ss);

			return textview;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		// child布局项是否可点击
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		private TextView getTextView() {
			TextView textView = new TextView(LessonMenuActivity.this);
			// Padding is in raw pixels, not scaled like the rest of the layout.
			textView.setPadding(52, 0, 0, 0);
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setTextColor(Color.BLACK);
			return textView;
		}
	}

}
