/*
 * Shows a series of pages read from a file whose path arrives in the launching intent. Each page
 * is either scrolling text or a lyric list that follows audio playback. onCreate builds the
 * controls and the timer in public_set, then data_set loads the file through Read_zzyy_data and
 * adds one flipper page for each text or lyric entry. A 10 ms timer posts message 291 while the
 * current player plays, and the handler then moves the seek bar, keeps the toggle in step and
 * moves the highlighted lyric line. current_page, current_line, player, ts and simpleAdapter are
 * shared state that the left and right buttons replace on every page change, and the adapter reads
 * current_line to choose the highlighted row.
 */
package com.telvavo.zzyy;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class Content extends Activity {

	/**
	 * Adapter of the lyric page now shown. data_set leaves the last one it built here and then
	 * swaps in the current page's adapter, as page changes also do.
	 */
	mySimpleAdapter simpleAdapter;	
	
	int item_height;
	int screen_width;
	/**
	 * Text size in sp for every text page and lyric row, computed once in public_set from the
	 * screen width and density.
	 */
	int textsize;

	private String file_path;

	int current_page = 0;//第几页
	int current_line = 0;//第几行
	/**
	 * False while the user drags the seek bar, so the timer handler does not move the thumb under
	 * the finger.
	 */
	boolean seekbar_move_flag = true;

	ViewFlipper viewflipper;
	ToggleButton btn_start;
	ImageButton btn_zuo;
	ImageButton btn_you;
	SeekBar seekbar;

	/**
	 * Filled in public_set: 0 and 1 slide the view when moving to the next page, 2 and 3 when
	 * moving to the previous one.
	 */
	Animation[] animations = new Animation[4]; // 4动作

	/**
	 * Indexed by entry position in data_set and by current_page elsewhere; only lyric entries get
	 * a slot, and entry positions must stay below 20.
	 */
	ListView[] listview = new ListView[20]; // 每一类型歌词的ListView
	
	Read_zzyy_data content_data;
	
	// 歌词
	SongLyric lrc; // 当前歌词
	/**
	 * Start time in milliseconds of each lyric line on the current page; row positions in the list
	 * are used directly as indexes into this array.
	 */
	Long[] ts; //当前所有时间点

	// 音乐
	MediaPlayer player;
	/**
	 * Unchecks the play toggle and puts the seek bar back to zero when a track ends.
	 */
	OnCompletionListener completion;
	/**
	 * Starts playback once a seek lands, so tapping a lyric or releasing the seek bar thumb also
	 * resumes a paused track.
	 */
	OnSeekCompleteListener seekComplete;

	// 定时器
	Timer timer;
	/**
	 * Runs every 10 ms on the timer's own thread and only posts message 291, leaving all view work
	 * to the handler on the main thread.
	 */
	TimerTask timer_task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content);
		// public_set must run first: data_set uses viewflipper, the buttons and textsize, which it
		// sets up.
		public_set();
		data_set();
	}

	@Override
	// 按键监听
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按下Back
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Stops the audio before the default Back handling closes the screen; onDestroy then
			// releases the player.
			if (player!=null) {
				player.stop();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// The timer and the player end with the screen, whichever way it is closed.
		timer.cancel();
		// Drops pending progress messages so none reach the handler after the player is released.
		hand.removeMessages(291);
		if (player != null) {
			player.release();
		}
		super.onDestroy();
	}

	/**
	 * Body of a text page: black text with 24 px left and 32 px bottom padding, the same spacing
	 * mySimpleAdapter gives lyric rows.
	 */
	public TextView getTextView() {
		TextView textView = new TextView(this);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		textView.setLayoutParams(lp);
		textView.setTextColor(Color.BLACK);
		textView.setPadding(24, 0, 0, 32);
		return textView;
	}

	public ScrollView getscrollView() {
		ScrollView scrollview = new ScrollView(this);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		scrollview.setLayoutParams(lp);
		return scrollview;
	}

	/**
	 * Lyric list with a transparent cache hint, so scrolling keeps the page background, and with
	 * no divider lines between rows.
	 */
	public ListView getlistView() {
		ListView listview = new ListView(this);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		listview.setLayoutParams(lp);
		listview.setCacheColorHint(Color.TRANSPARENT);
		listview.setDivider(null);
		return listview;
	}

	public void data_set() {
		Bundle extras = getIntent().getExtras();
		// This extra holds the path of the data file to read.
		file_path = extras.getString("KEY_TITLE");

		current_page = 0;
		seekbar_move_flag = true;

		File url = new File(file_path);
		
		content_data=new Read_zzyy_data(url);
		
		// Each flag 1 or flag 2 entry becomes one flipper page in entry order, which is what lets
		// current_page index both the flipper and listview.
		for (int i = 0; i < content_data.getSum(); i++) {
			if (content_data.getdata(i).data_flag == 1) {
				TextView textview = getTextView();
				// Each line is parsed as HTML and only its characters are kept, because appending
				// a Spanned to a StringBuilder drops its styling; the lines are then joined again
				// with newlines.
				String[] s = content_data.getTxt_data(content_data.getdata(i).data_num).trim().split("\n");
				StringBuilder sb = new StringBuilder("");
				for (int j = 0; j < s.length; j++) {
					if (j != 0) {
						sb.append("\n");
					}
					sb.append(Html.fromHtml(s[j]));
				}
				
				textview.setText(sb.toString());
				textview.setTextSize(textsize);
				ScrollView scroll = getscrollView();
				scroll.addView(textview);
				viewflipper.addView(scroll);
			} else if (content_data.getdata(i).data_flag == 2) {
				// One list row for each lyric line; the row position later doubles as an index
				// into ts.
				String[] arr = content_data.getLrc_data(content_data.getdata(i).data_num)
				.toString().trim().split("\n");// 读出所有歌词
				
				List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
				for (int j = 0; j < arr.length; j++) {
					Map<String, Object> listItem = new HashMap<String, Object>();
					listItem.put("data", Html.fromHtml(arr[j]));
					listItems.add(listItem);
				}
				simpleAdapter = new mySimpleAdapter(this, listItems,
						R.layout.list_data, new String[] { "data" },
						new int[] { R.id.test111 });
				listview[i] = getlistView();
				listview[i].setAdapter(simpleAdapter);
				
				// Tapping a row jumps the audio to that line's start time and highlights it;
				// positions past the last time are ignored.
				listview[i].setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if (player == null) {
							return;
						}
						if (position < ts.length) { 
							current_line = position;
							player.seekTo(ts[position].intValue());
							simpleAdapter.notifyDataSetInvalidated(); 
							listview[current_page].setSelection(current_line); 
						}
					}
				});
				viewflipper.addView(listview[i]);
			}
		}

		// 音乐播放器
		if (current_page < content_data.getMp3Count()) {
			// Only pages with an index below getMp3Count get a player. The completion and seek
			// listeners made here are given to each later page's player too.
			player = content_data.getMp3_data(current_page);
			completion = new OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					if (btn_start.isChecked()) {
						btn_start.setChecked(false);
					}
					seekbar.setProgress(0);
				}
			};
			seekComplete = new OnSeekCompleteListener() {
				@Override
				public void onSeekComplete(MediaPlayer mp) {
					if (mp != null) {
						mp.start();
					}
				}
			};
			if (player != null) {
				player.setOnCompletionListener(completion);
				player.setOnSeekCompleteListener(seekComplete);
			}
		}
		
		// The first page needs lyric state only if it is a lyric list.
		if(current_page < content_data.getSum() && content_data.getdata(current_page).data_flag == 2){
			lrc = content_data.getLrc_data(content_data.getdata(current_page).data_num);
			ts = lrc.getAllTimes(); // 时间点信息数组
			current_line = 0; // 当前行
			// Replaces the adapter of the last lyric page built in the loop with the first page's
			// own adapter.
			simpleAdapter = (mySimpleAdapter) listview[current_page].getAdapter();
		}
		
		//按钮
		if (player == null) {
            // Greyed-out images: play when the first page has no audio, next when there is only
            // one page, and previous always, since the viewer opens on page 0.
            btn_start.setBackgroundResource(R.drawable.bf_zt);
        }
        if (content_data.getSum() < 2) {
            btn_you.setBackgroundResource(R.drawable.you_zt);
        }
        btn_zuo.setBackgroundResource(R.drawable.zuo_zt);
	}

	private Handler hand = new Handler() { 
		@Override
		public void handleMessage(Message msg) { 
			// 291 is the only message acted on; it arrives every 10 ms while audio plays.
			if (msg.what == 291) { // sendMessage 过来的 msg
				if (seekbar_move_flag) {
					// Position as thousandths of the duration, computed in long: 30000 ms into a
					// 120000 ms track gives 30000 * 1000 / 120000 = 250.
					seekbar.setProgress((int) (player.getCurrentPosition() * 1000L
							/ player.getDuration())); 
				}

				if (content_data.getdata(current_page).data_flag == 2) {
										
					if (player!=null)
                    {
                        // Keeps the toggle matching the player when playback started or stopped
                        // without a tap on the toggle, for example after a seek completes.
                        if(player.isPlaying())
                        {
                            if (!btn_start.isChecked()) 
                            	btn_start.setChecked(true);
                        }
                        else
                        {
                            if (btn_start.isChecked()) 
                            	btn_start.setChecked(false);
                        }
                    }
					// 歌词定位

					if (current_line < ts.length - 1) {
						if (player.getCurrentPosition() > ts[current_line + 1]) {
							while(player.getCurrentPosition() > ts[current_line + 1]) {								
								current_line++;
								if (current_line >= ts.length - 1) {
									current_line = ts.length - 1;
									break;
								}
							}							
							// Redrawing the rows moves the highlight, and setSelection scrolls the
							// current line into view.
							simpleAdapter.notifyDataSetInvalidated();
							
							listview[current_page].setSelection(current_line);							
						}
					}
					if (current_line > 0) {
						if (player.getCurrentPosition() < ts[current_line]) {
							while (player.getCurrentPosition() < ts[current_line]) {
								current_line--;
								if (current_line <= 0) {
									current_line = 0;
									break;
								}
							}
							
							listview[current_page].setSelection(current_line);									
							simpleAdapter.notifyDataSetInvalidated();						
						}
					}
				}
			}
		}
	};

	public void public_set() {
		animations[0] = AnimationUtils.loadAnimation(this, R.anim.left_in);
		animations[1] = AnimationUtils.loadAnimation(this, R.anim.left_out);
		animations[2] = AnimationUtils.loadAnimation(this, R.anim.right_in);
		animations[3] = AnimationUtils.loadAnimation(this, R.anim.right_out);

		screen_width = DisplaySet.getInstance(this).getWidth();

		double d = screen_width * 1.5;
		DisplayMetrics metrics = this.getResources().getDisplayMetrics();
		d = d / metrics.density;
		// Text size grows with width in density-independent units: a 1280 px screen at density 2
		// gives 1280 * 1.5 / 2 = 960, and 13 * 960 / 854 is about 14.6, truncated to 14.
		textsize = (int) (13 * d / 854);

		// The task does nothing until data_set or a page change assigns a player.
		timer = new Timer();
		timer_task = new TimerTask() {
			@Override
			public void run() {
				if (player != null && player.isPlaying()) {
					hand.sendEmptyMessage(291);
				}
			}
		};
		timer.schedule(timer_task, 0, 10);

		ImageButton btn_exit = (ImageButton) findViewById(R.id.btnexist1);
		Rect rect = new Rect();
		// Each margin is a fraction of a 1280 by 960 layout scaled to the real screen; on a 640 px
		// wide screen the left margin is 640 * 1141 / 1280 = 570.
		rect.left = (DisplaySet.getInstance(this).getWidth()) * 1141 / 1280;
		rect.top = (DisplaySet.getInstance(this).getHeight()) * 5 / 960;
		rect.right = (DisplaySet.getInstance(this).getWidth()) * 11 / 1280;
		rect.bottom = (DisplaySet.getInstance(this).getHeight()) * 827 / 960;
		((MarginLayoutParams) btn_exit.getLayoutParams()).setMargins(
				rect.left, rect.top, rect.right, rect.bottom);
		btn_exit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if (player != null) {
					player.stop();
				}
				
				// finish leads to onDestroy, which cancels the timer and releases the stopped
				// player.
				Content.this.finish();
			}
		});

		viewflipper = (ViewFlipper) findViewById(R.id.vflipper);
		rect.left = (DisplaySet.getInstance(this).getWidth()) * 130 / 1280;
		rect.top = (DisplaySet.getInstance(this).getHeight()) * 176 / 960;
		rect.right = (DisplaySet.getInstance(this).getWidth()) * 131 / 1280;
		rect.bottom = (DisplaySet.getInstance(this).getHeight()) * 180 / 960;
		((MarginLayoutParams) viewflipper.getLayoutParams()).setMargins(
				rect.left, rect.top, rect.right, rect.bottom);

		seekbar = (SeekBar) findViewById(R.id.seekbar);
		rect.left = (DisplaySet.getInstance(this).getWidth()) * 282 / 1280;
		rect.top = (DisplaySet.getInstance(this).getHeight()) * 784 / 960;
		rect.right = (DisplaySet.getInstance(this).getWidth()) * 288 / 1280;
		rect.bottom = (DisplaySet.getInstance(this).getHeight()) * 144 / 960;
		((MarginLayoutParams) seekbar.getLayoutParams()).setMargins(rect.left,
				rect.top, rect.right, rect.bottom);

		seekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				seekbar_move_flag = false;
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				seekbar_move_flag = true;
				if (player != null) {
					// Turns thumb progress back into milliseconds: progress 250 on a 120000 ms
					// track seeks to 30000. The long cast keeps the product within range, and the
					// seek listener then resumes playback.
					player.seekTo((int) ((long) player.getDuration() * seekbar.getProgress()
							/ 1000));
				}
			}
		});

		btn_zuo = (ImageButton) findViewById(R.id.btnzuo);
		rect.left = (DisplaySet.getInstance(this).getWidth()) * 418 / 1280;
		rect.top = (DisplaySet.getInstance(this).getHeight()) * 830 / 960;
		rect.right = (DisplaySet.getInstance(this).getWidth()) * 732 / 1280;
		rect.bottom = (DisplaySet.getInstance(this).getHeight()) * 82 / 960;
		((MarginLayoutParams) btn_zuo.getLayoutParams()).setMargins(rect.left,
				rect.top, rect.right, rect.bottom);
		btn_zuo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// On page 0 the button only shows its greyed-out image.
				if (current_page > 0) {
						
					if (content_data.getSum() > 1) {
						// Any step back leaves a later page, so the next button gets its active
						// image again.
						btn_you.setBackgroundResource(R.drawable.youbtn);
					}
					
					viewflipper.setInAnimation(animations[2]);
					viewflipper.setOutAnimation(animations[3]);
					viewflipper.showPrevious();
					// Changed right after showPrevious so it keeps matching the flipper's
					// displayed child.
					current_page--;

					// 音乐播放器
					// The old page's player is released. A page without its own audio has none.
					if (player != null) {
						player.release();
						player = null;
						// Pending progress messages go with the old player, so the handler cannot
						// read the released one.
						hand.removeMessages(291);
					}
					if (current_page < content_data.getMp3Count()) {
						player = content_data.getMp3_data(current_page);
						if (player != null) {
							player.setOnCompletionListener(completion);
							player.setOnSeekCompleteListener(seekComplete);
						}
					}
					
					// Lyric state changes only on lyric pages; on a text page the handler's
					// data_flag check keeps it from reading the stale ts and simpleAdapter.
					if(content_data.getdata(current_page).data_flag == 2){
						lrc = content_data.getLrc_data(content_data.getdata(current_page).data_num);
						ts = lrc.getAllTimes(); // 时间点信息数组
						current_line = 0; // 当前行
						simpleAdapter = (mySimpleAdapter) listview[current_page].getAdapter();
					}
				}
				else {
					btn_zuo.setBackgroundResource(R.drawable.zuo_zt);
				}
			}
		});

		btn_you = (ImageButton) findViewById(R.id.btnyou);
		rect.left = (DisplaySet.getInstance(this).getWidth()) * 736 / 1280;
		rect.top = (DisplaySet.getInstance(this).getHeight()) * 830 / 960;
		rect.right = (DisplaySet.getInstance(this).getWidth()) * 414 / 1280;
		rect.bottom = (DisplaySet.getInstance(this).getHeight()) * 82 / 960;
		((MarginLayoutParams) btn_you.getLayoutParams()).setMargins(rect.left,
				rect.top, rect.right, rect.bottom);
		btn_you.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Moves forward only while a later entry exists; on the last page the button shows
				// its greyed-out image instead.
				if (current_page < content_data.getSum() - 1) {
										
					if (content_data.getSum() > 1) {
						btn_zuo.setBackgroundResource(R.drawable.zuobtn);
					}
					
					viewflipper.setInAnimation(animations[0]);
					viewflipper.setOutAnimation(animations[1]);
					viewflipper.showNext();
					current_page++;

					// 音乐播放器
					if (player != null) {
						player.release();
						player = null;
						hand.removeMessages(291);
					}
					if (current_page < content_data.getMp3Count()) {
						player = content_data.getMp3_data(current_page);
						if (player != null) {
							player.setOnCompletionListener(completion);
							player.setOnSeekCompleteListener(seekComplete);
						}
					}
					if(content_data.getdata(current_page).data_flag == 2){
						lrc = content_data.getLrc_data(content_data.getdata(current_page).data_num);
						ts = lrc.getAllTimes(); // 时间点信息数组
						current_line = 0; // 当前行
						simpleAdapter = (mySimpleAdapter) listview[current_page].getAdapter();
					}
				}
				else {
					btn_you.setBackgroundResource(R.drawable.you_zt);
				}
			}
		});

		btn_start = (ToggleButton) findViewById(R.id.tgbtn);
		rect.left = (DisplaySet.getInstance(this).getWidth()) * 552 / 1280;
		rect.top = (DisplaySet.getInstance(this).getHeight()) * 830 / 960;
		rect.right = (DisplaySet.getInstance(this).getWidth()) * 536 / 1280;
		rect.bottom = (DisplaySet.getInstance(this).getHeight()) * 82 / 960;
		((MarginLayoutParams) btn_start.getLayoutParams()).setMargins(
				rect.left, rect.top, rect.right, rect.bottom);
		btn_start.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no player for the page, a tap changes nothing but the toggle's own checked
				// state.
				if (player != null) {
					if (player.isPlaying()) {
						player.pause();
					} else {
						player.start();
					}
				}
			}
		});
		
		// The image bj_zuo gets the same 1280 by 960 margin scaling as the controls above.
		ImageView  img = (ImageView) findViewById(R.id.bj_zuo);
		rect.left = (DisplaySet.getInstance(this).getWidth()) * 128 / 1280;
		rect.top = (DisplaySet.getInstance(this).getHeight()) * 160 / 960;
		rect.right = (DisplaySet.getInstance(this).getWidth()) * 1120 / 1280;
		rect.bottom = (DisplaySet.getInstance(this).getHeight()) * 160 / 960;
		((MarginLayoutParams) img.getLayoutParams()).setMargins(rect.left, rect.top, rect.right,
				rect.bottom);	

		
	}

	/**
	 * Row adapter for lyric lists: it applies the shared size, colour and padding to each row and
	 * gives the row at current_line the txt_bj background.
	 */
	public class mySimpleAdapter extends SimpleAdapter {
		public mySimpleAdapter(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View mView = super.getView(position, convertView, parent);
			// Assumes the root of list_data is a LinearLayout whose children are all TextViews;
			// the casts throw otherwise.
			LinearLayout mLayout = (LinearLayout) mView;
			for (int i = 0; i < mLayout.getChildCount(); i++) {
				TextView mTextView = (TextView) mLayout.getChildAt(i);
				mTextView.setTextSize(textsize);
				mTextView.setTextColor(Color.BLACK);
				mTextView.setPadding(24, 0, 0, 32);
				
				
				// Row views are recycled, so the else branch must clear a highlight left from an
				// earlier row.
				if (position == current_line) {
					mTextView.setBackgroundResource(R.drawable.txt_bj);	
				} else {
					mTextView.setBackgroundColor(Color.TRANSPARENT);
				}
			}					
			return mView;
		}
	}
}
