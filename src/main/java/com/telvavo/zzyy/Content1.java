/*
 * Shows the items of a data file as pages of a ViewFlipper. Each item is either a text page inside
 * a scroll view or a lyric page inside a list, and a page can have its own audio player. onCreate
 * runs public_set first, which loads the animations, sizes the text, places the controls and
 * starts a 10 ms timer. It then runs data_set, which reads the file named by the KEY_TITLE extra
 * and builds the pages. While the player is playing, the timer posts message 291 to hand, which
 * moves the seek bar, keeps the play toggle in step and moves current_line to match the times in
 * ts. The arrow buttons change the shown page and replace player, and on lyric pages also lrc, ts
 * and simpleAdapter, so that these follow current_page.
 */
package com.telvavo.zzyy;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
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

public class Content1 extends Activity 
{
	/**
	 * Index of the shown flipper child. The same index is passed to getdata, getMp3_data and
	 * listview, so all three must line up with the page order.
	 */
	int current_page=0;//当前页
	/**
	 * Row highlighted in the current lyric list. A row click sets it to the tapped row, each page
	 * change resets it to 0, and the handler then moves it within 0 to ts.length-1.
	 */
	int current_line=0;//当前LRC行
	private String file_path;
	/**
	 * Created and scheduled in public_set and cancelled in onDestroy; its task runs on the timer
	 * thread and only posts messages.
	 */
	Timer timer;
	TimerTask timer_task;
	Read_zzyy_data content_data;
	/**
	 * Set in public_set from the screen width and applied to text pages and to every lyric row in
	 * mySimpleAdapter.
	 */
	int textsize;
	int item_height;
	SongLyric lrc;
	/**
	 * Start time of each lyric line. The handler compares these with getCurrentPosition and row
	 * clicks pass them to seekTo, so they are read as milliseconds.
	 */
	Long[] ts;
	int screen_width;
	/**
	 * False while the user drags the seek bar, so that the handler does not move the thumb during
	 * the drag.
	 */
	boolean seekbar_move_flag=true;
	/**
	 * Player of the current page, or null when the page has none; released on each page change and
	 * in onDestroy.
	 */
	MediaPlayer player;
	/**
	 * Both listeners are made once in data_set and attached to every player the arrow buttons
	 * fetch later.
	 */
	MediaPlayer.OnCompletionListener completion;
	MediaPlayer.OnSeekCompleteListener seekComplete;
	/**
	 * Adapter of the shown lyric list; the handler and row clicks invalidate it to redraw the
	 * highlight.
	 */
	mySimpleAdapter simpleAdapter;
	ImageButton btn_zuo,btn_you;
	ToggleButton btn_start;
	ViewFlipper viewflipper;
	SeekBar seekbar;
	/**
	 * Filled in public_set as left_in, left_out, right_in, right_out; the showNext button uses 0
	 * and 1, the showPrevious button 2 and 3.
	 */
	Animation[] animations = new Animation[4];
	/**
	 * Indexed by item position i, one for each of the 20 data slots.
	 */
	ListView []listview=new ListView[20]; 
	/**
	 * public_set must run first, because data_set adds pages to viewflipper and sets backgrounds
	 * on buttons that public_set looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content1);
		public_set();
		data_set();
	}
	
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event)
	{
		// Back only stops the player. Returning the superclass result lets the default handling
		// close the screen, and onDestroy then releases the player.
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			 if(player!=null)
			   {
			     player.stop();
			   }
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy()
	{
		// The timer and the player end with the screen, whichever way it is closed.
		timer.cancel();
		// Drops refresh messages already queued, so none reaches the handler after the player is
		// released.
		hand.removeMessages(291);
		if(player!=null)
		{
			player.release();
		}
		super.onDestroy();
	}
	

	/**
	 * Builds the view for a text page: full width, content height, 24 px left and 32 px bottom
	 * padding, matching the lyric rows in mySimpleAdapter.
	 */
	public TextView getTextView()//获取TextView
	{
		TextView textView=new TextView(this);
		AbsListView.LayoutParams lp=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT);
		textView.setLayoutParams(lp);
		textView.setPadding(24, 0,0, 32);
		textView.setTextColor(Color.BLACK);
		return textView;
	}
	
	/**
	 * Holds one text page so that text taller than the flipper can scroll.
	 */
	public ScrollView getscrollView()//获取scrollView
	{
		ScrollView scrollview=new ScrollView(this);
		AbsListView.LayoutParams lp=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.MATCH_PARENT);
		scrollview.setLayoutParams(lp);
		return scrollview;
	}
	
	/**
	 * Builds a lyric list with no dividers and a transparent cache colour hint, so the page
	 * background shows while scrolling.
	 */
	public ListView getlistView()//获取listview
	{
		ListView listview=new ListView(this);
		AbsListView.LayoutParams lp=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.MATCH_PARENT);
		listview.setLayoutParams(lp);
		listview.setCacheColorHint(Color.TRANSPARENT);
		listview.setDivider(null);
		return listview;
	}
	
	
    /**
     * Adds one flipper page per text or lyric item, in item order. It then sets up the player and
     * lyric times for page 0 and gives both arrows their _zt backgrounds when there is only one
     * item.
     */
    public void data_set()//获取数据
    {
    	file_path=this.getIntent().getExtras().getString("KEY_TITLE");//获取传递的路径
    	this.current_page=0;
    	seekbar_move_flag=true;
    	// getSum gives the item count, and getdata(i) gives the flag and data_num of item i.
    	File url=new File(file_path);
    	content_data=new Read_zzyy_data(url);
    	for(int i=0;i<content_data.getSum();i++)//获取数据
    	{
    		if(content_data.getdata(i).data_flag==1)//txt数据
    		{
    			TextView textview=getTextView();
    			// The text is trimmed before splitting, so leading and trailing blank lines
    			// produce no entries.
    			String[] ss=content_data.getTxt_data(content_data.getdata(i).data_num).trim().split("\n");
    			StringBuilder sb = new StringBuilder("");
    			for(int j=0;j<ss.length;j++)
    			{
    				// Html.fromHtml strips tags and decodes entities line by line. Appending and
    				// then calling toString keeps only the characters, so styling spans are
    				// dropped, and the lines are rejoined with newlines.
    				if(j!=0)
    					sb.append("\n");
    				sb.append(Html.fromHtml(ss[j]));
    			}
    			textview.setText(sb.toString());
    			textview.setTextSize(this.textsize);
    			ScrollView scroll=getscrollView();
    			scroll.addView(textview);
    			viewflipper.addView(scroll);
    		}
    		else if(content_data.getdata(i).data_flag==2)//Lrc数据
    		{
    			 // Each line of the lyric's string form becomes one list row under the key "data",
    			 // bound to R.id.test111 in R.layout.list_data.
    			 String[] arr=content_data.getLrc_data(content_data.getdata(i).data_num).toString().trim().split("\n");
         	     List<Map<String, Object>> listItems=new ArrayList<Map<String, Object>>();
        		 for(int j=0;j<arr.length;j++)
        		 {
        			 Map<String,Object> listItem=new HashMap<String,Object>();
            		 listItem.put("data", arr[j]);
            		 listItems.add(listItem);
        		 }
        		 // The field is replaced for every lyric page; the shown lyric page's adapter is
        		 // put back in it whenever that page's times are loaded.
        		 simpleAdapter=new mySimpleAdapter(this, listItems,R.layout.list_data,new String[]{"data"}, new int[]{R.id.test111});
        		 // Stored by item index i; the handler and buttons read it back as
        		 // listview[current_page].
        		 listview[i]=getlistView();
        		 listview[i].setAdapter(simpleAdapter);
        		 listview[i].setOnItemClickListener(new AdapterView.OnItemClickListener()//由于视图是逐个加如，所以第i页的监听就添加到第i页上
        		 {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id)
					{
						// Rows past the end of ts have no time, so clicking them does nothing;
						// without a player there is nothing to seek.
						if(player!=null && position<ts.length)
						{
							current_line=position;
							// The seek listener starts playback when the seek finishes, so a tap
							// plays from that line even when paused.
							player.seekTo(ts[position].intValue());
							// Redraws the rows so that mySimpleAdapter moves the highlight to
							// current_line, then scrolls the list to that row.
							simpleAdapter.notifyDataSetInvalidated();
							listview[current_page].setSelection(current_line);
						}
					}
        			 
        		 });
        		 viewflipper.addView(listview[i]);
    		}
    	}
    	
    	// The page index is used directly as the mp3 index, and only pages below getMp3Count get a
    	// player. The listeners made here are given to each later page's player too.
    	if(current_page<content_data.getMp3Count())
        {
    		player = content_data.getMp3_data(current_page);
        	// On completion the toggle is unchecked and the seek bar goes back to 0; the player is
        	// not released here.
        	completion=new MediaPlayer.OnCompletionListener() 
        		{
        			@Override
        			public void onCompletion(MediaPlayer mp) 
        			{
        				if(btn_start.isChecked())
        				{
        					btn_start.setChecked(false);
        				}
        				seekbar.setProgress(0);
        			}
        		};
        		
        	// Starts playback after every seek, whether it came from the seek bar or from a lyric
        	// row.
        	seekComplete=new MediaPlayer.OnSeekCompleteListener()
        		{
					
					@Override
					public void onSeekComplete(MediaPlayer mp)
					{
						if(mp!=null)
						{
							mp.start();
						}
					}
        			
        		};
        	if(player!=null)
        	{
        		player.setOnCompletionListener(completion);
        		player.setOnSeekCompleteListener(seekComplete);
        	}
        }
        // Lyric times for the first page, when it is a lyric page. current_line restarts at 0.
        if(current_page<content_data.getSum() && content_data.getdata(current_page).data_flag==2)
        {
        	lrc=content_data.getLrc_data(content_data.getdata(current_page).data_num);
    	    ts=lrc.getAllTimes();
    	    current_line=0;
    	    simpleAdapter=(mySimpleAdapter)listview[current_page].getAdapter();
        }
        if(player==null)//播放文件为空时
        {
        	// Gives the toggle the bf_zt background when page 0 has no player; its click handler
        	// then does nothing.
        	btn_start.setBackgroundResource(R.drawable.bf_zt);
        }
        // With fewer than two items neither arrow can change the page, so both get their _zt
        // backgrounds at the start.
        if(content_data.getSum()<2)
        {
        	btn_you.setBackgroundResource(R.drawable.you_zt);
        	btn_zuo.setBackgroundResource(R.drawable.zuo_zt);//当只有一项的时候，所有的监听都设置一个值
        }
    }
    
    /**
     * Loads the animations, derives sizes and starts the refresh timer. It then finds each
     * control, sets its margins as fractions of a 1280 by 960 layout scaled to the DisplaySet
     * size, and attaches its listener.
     */
    public void public_set()
    {
    	animations[0]=AnimationUtils.loadAnimation(this,R.anim.left_in);
    	animations[1]=AnimationUtils.loadAnimation(this,R.anim.left_out);
    	animations[2]=AnimationUtils.loadAnimation(this,R.anim.right_in);
    	animations[3]=AnimationUtils.loadAnimation(this,R.anim.right_out);//设置四个动画
    	screen_width=DisplaySet.getInstance(this).getWidth();
    	// For a width of 1280 px: 1280*66/960 = 88.
    	item_height=screen_width*66/960;//标准高度相对
    	// Scales 13 by width*1.5/density over 854. For width 1280 and density 2.0: 1280*1.5/2 =
    	// 960, and 960*13/854 = 14.6, truncated to 14.
    	textsize=(int)((screen_width*1.5/this.getResources().getDisplayMetrics().density)*13/854);//标准字体大小
    	timer=new Timer();
    	timer_task=new TimerTask()
    	{
			@Override
			public void run() 
			{
				if(player!=null && player.isPlaying())
    			{
    				hand.sendEmptyMessage(291);//定时通知界面刷新
    			}
			}
    	};
    	// Runs every 10 ms starting now. The timer thread only posts message 291, because views
    	// may be changed only on the main thread, where hand runs.
    	timer.schedule(timer_task,0, 10);//10毫秒查看lrc状态
    	ImageButton btn_exit=(ImageButton) this.findViewById(R.id.btnexist11);
    	Rect rect=new Rect();
    	// For width 1280 and height 960 these give margins of left 1141, top 5, right 11 and
    	// bottom 827; every control below is placed the same way.
    	rect.left=DisplaySet.getInstance(this).getWidth()*1141/1280;
    	rect.top=DisplaySet.getInstance(this).getHeight()*5/960;
    	rect.right=DisplaySet.getInstance(this).getWidth()*11/1280;
    	rect.bottom=DisplaySet.getInstance(this).getHeight()*827/960;//设置按钮位置
    	((ViewGroup.MarginLayoutParams) btn_exit.getLayoutParams()).setMargins(rect.left, rect.top, rect.right, rect.bottom);
    	btn_exit.setOnClickListener(new View.OnClickListener()
    	{
			@Override
			public void onClick(View v) 
			{
				// Stops the audio before finishing; the release happens in onDestroy.
				if(player!=null)
				   {
				     player.stop();
				   }
				Content1.this.finish();
			}
    	});
    	viewflipper=(ViewFlipper) this.findViewById(R.id.vflipper1);
    	rect.left=DisplaySet.getInstance(this).getWidth()*436/1280;
    	rect.top=DisplaySet.getInstance(this).getHeight()*168/960;
    	rect.right=DisplaySet.getInstance(this).getWidth()*119/1280;
    	rect.bottom=DisplaySet.getInstance(this).getHeight()*180/960;
    	((ViewGroup.MarginLayoutParams) viewflipper.getLayoutParams()).setMargins(rect.left, rect.top, rect.right, rect.bottom);
    	seekbar=(SeekBar) findViewById(R.id.seekbar1);
        rect.left=DisplaySet.getInstance(this).getWidth()*434/1280;
    	rect.top=DisplaySet.getInstance(this).getHeight()*792/960;
    	rect.right=DisplaySet.getInstance(this).getWidth()*132/1280;
    	rect.bottom=DisplaySet.getInstance(this).getHeight()*136/960;
    	((ViewGroup.MarginLayoutParams) seekbar.getLayoutParams()).setMargins(rect.left, rect.top, rect.right, rect.bottom);
    	seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() 
    	{
    		// When the thumb is released, handler updates resume and the player seeks to the
    		// chosen point, which onSeekComplete then plays.
    		public void onStopTrackingTouch(SeekBar seekBar) 
        	{
    			seekbar_move_flag=true;
    			if(player!=null)
    			{
    				// Progress is read as per-mille. For a duration of 200000 and progress 250 the
    				// seek goes to 50000 ms.
    				player.seekTo((int)((long)player.getDuration()*seekbar.getProgress()/1000));
    			}	
    		}
    		public void onStartTrackingTouch(SeekBar seekBar) 
    		{
    			// Stops handler updates to the bar while the user drags it.
    			seekbar_move_flag=false;
    		}
    		public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) 
    		{
    			
    	    }
    	});
    	btn_zuo=(ImageButton) this.findViewById(R.id.btnzuo1);
    	rect.left=DisplaySet.getInstance(this).getWidth()*554/1280;
    	rect.top=DisplaySet.getInstance(this).getHeight()*840/960;
    	rect.right=DisplaySet.getInstance(this).getWidth()*596/1280;
    	rect.bottom=DisplaySet.getInstance(this).getHeight()*72/960;
    	((ViewGroup.MarginLayoutParams) btn_zuo.getLayoutParams()).setMargins(rect.left, rect.top, rect.right, rect.bottom);
    	btn_zuo.setOnClickListener(new View.OnClickListener() 
    	{
			@Override
			public void onClick(View v)
			{
				// On the first page the button only switches to its zuo_zt background.
				if(current_page>0)
	       		 {
	       		    // Moving back always leaves a later page, so with several items the other
	       		    // arrow gets its youbtn background again.
	       		    if(content_data.getSum()>1)
	                {
	                	btn_you.setBackgroundResource(R.drawable.youbtn);
	                }
	       		    viewflipper.setInAnimation(animations[2]);
	                viewflipper.setOutAnimation(animations[3]);
	                viewflipper.showPrevious();
	                // Decremented after showPrevious; the lookups below use the new index.
	                current_page--;
	                // Releases the old player so it stops sounding. A page without its own audio
	                // has no player.
	                if(player!=null)
	                {
	                	player.release();
	                	player=null;
	                	hand.removeMessages(291);
	                }
	                // Reuses the listeners from data_set. If getMp3Count is 0, no page index is
	                // below it, so this branch never runs.
	                if(current_page<content_data.getMp3Count())
	                {
	                	player=content_data.getMp3_data(current_page);
	                	if(player!=null)
	                	{
	                		player.setOnCompletionListener(completion);
	                		player.setOnSeekCompleteListener(seekComplete);
	                	}
	                }
	                // Only lyric pages reload lrc, ts and simpleAdapter. On a text page the old
	                // values remain, and the handler skips its lyric steps there.
	                if(content_data.getdata(current_page).data_flag==2)
	                {
	                	lrc=content_data.getLrc_data(content_data.getdata(current_page).data_num);
					    ts=lrc.getAllTimes();
					    current_line=0;
					    simpleAdapter=(mySimpleAdapter)listview[current_page].getAdapter();
	                }
	       		 }
	       		 else
	       		 {
	       			btn_zuo.setBackgroundResource(R.drawable.zuo_zt);
	       		 }
			}
    	});
    	
    	btn_you=(ImageButton) this.findViewById(R.id.btnyou1);
    	rect.left=DisplaySet.getInstance(this).getWidth()*872/1280;
    	rect.top=DisplaySet.getInstance(this).getHeight()*840/960;
    	rect.right=DisplaySet.getInstance(this).getWidth()*278/1280;
    	rect.bottom=DisplaySet.getInstance(this).getHeight()*72/960;
    	((ViewGroup.MarginLayoutParams) btn_you.getLayoutParams()).setMargins(rect.left, rect.top, rect.right, rect.bottom);
    	btn_you.setOnClickListener(new View.OnClickListener()
    	{
			@Override
			public void onClick(View v)
			{
				// Mirrors the other arrow: it advances with showNext and the left animations,
				// replaces the player and, on a lyric page, the lyric state. On the last page it
				// only sets the you_zt background.
				if(current_page<content_data.getSum()-1)
		        {
					if(content_data.getSum()>1)
					{
		                	btn_zuo.setBackgroundResource(R.drawable.zuobtn);
		            }
		        	viewflipper.setInAnimation(animations[0]);
		        	viewflipper.setOutAnimation(animations[1]);
		        	viewflipper.showNext();
		        	current_page++;
		        	if(player!=null)
		            {
		                	player.release();
		                	player=null;
		                	hand.removeMessages(291);
		            }
		        	if(current_page<content_data.getMp3Count())
		            {
		                	player=content_data.getMp3_data(current_page);
		                	if(player!=null)
		                	{
		                		player.setOnCompletionListener(completion);
		                		player.setOnSeekCompleteListener(seekComplete);
		                	}
		            }
		            if(content_data.getdata(current_page).data_flag==2)
		            {
		                	lrc=content_data.getLrc_data(content_data.getdata(current_page).data_num);
						    ts=lrc.getAllTimes();
						    current_line=0;
						    simpleAdapter=(mySimpleAdapter)listview[current_page].getAdapter();
		            }
	    	     }
				else
				{
					btn_you.setBackgroundResource(R.drawable.you_zt);
				}
				
			}  
    	});
    	
    	// A click toggles play and pause. On lyric pages the handler also sets the checked state
    	// to match isPlaying, and completion unchecks it.
    	btn_start=(ToggleButton) this.findViewById(R.id.tgbtn1);
    	rect.left=DisplaySet.getInstance(this).getWidth()*688/1280;
    	rect.top=DisplaySet.getInstance(this).getHeight()*840/960;
    	rect.right=DisplaySet.getInstance(this).getWidth()*400/1280;
    	rect.bottom=DisplaySet.getInstance(this).getHeight()*72/960;
    	((ViewGroup.MarginLayoutParams) btn_start.getLayoutParams()).setMargins(rect.left, rect.top, rect.right, rect.bottom);
    	btn_start.setOnClickListener(new View.OnClickListener()
    	{
			@Override
			public void onClick(View v) 
			{
				if(player != null)
				{
					if(player.isPlaying())
					{
						player.pause();//如果正在播放，则暂停
					}
					else
					{
						player.start();
					}
				}
			}
    	});
    	ImageView img=(ImageView) this.findViewById(R.id.bj_zuo1);
    	rect.left=DisplaySet.getInstance(this).getWidth()*428/1280;
    	rect.top=DisplaySet.getInstance(this).getHeight()*143/960;
    	rect.right=DisplaySet.getInstance(this).getWidth()*820/1280;
    	rect.bottom=DisplaySet.getInstance(this).getHeight()*152/960;
    	((ViewGroup.MarginLayoutParams) img.getLayoutParams()).setMargins(rect.left, rect.top, rect.right, rect.bottom);
    }
    
    
    /**
     * Runs on the main thread. Each 291 message refreshes the seek bar and, on lyric pages, the
     * toggle and the highlighted line.
     */
    private Handler hand=new Handler()//处理器
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
				case 291:
					// Skipped while the user drags, so the thumb stays where the user holds it.
					if(seekbar_move_flag)
					{
						// Position 50000 ms of 200000 ms gives 50000*1000/200000 = 250; the long
						// multiply keeps long tracks from overflowing int.
						seekbar.setProgress((int)(player.getCurrentPosition()*1000L/player.getDuration()));//设置前进的百分比
					}
					if(content_data.getdata(current_page).data_flag==2)//lrc数据
					{
						if(player != null)
						{
							if(player.isPlaying())
							{
								if(!btn_start.isChecked())
								{
									btn_start.setChecked(true);//状态改变
								}
							}
							else if(btn_start.isChecked())
							{
								btn_start.setChecked(false);
							}
						}
						// Moves forward while the position is past the next line's start, clamped
						// at the last index. With ts {0,5000,9000}, position 9500 and current_line
						// 0, it steps to 1, then to 2, and stops at the clamp.
						if(current_line<ts.length-1 &&(player.getCurrentPosition()>ts[current_line+1]))
						{
							while(player.getCurrentPosition()>ts[current_line+1])
							{
								current_line++;
								if(current_line>=ts.length-1)
								{
									current_line=ts.length-1;
									break;
								}
							}
							//同步选中位置
							simpleAdapter.notifyDataSetInvalidated();
							listview[current_page].setSelection(current_line);
						}
						// Walks back after a backward seek until the position is no earlier than
						// the current line's start, stopping at 0.
						if(current_line>0&&(player.getCurrentPosition()<ts[current_line]))
						{
							while(player.getCurrentPosition()<ts[current_line])
							{
								current_line--;
								if(current_line<=0)
								{
									current_line=0;
									break;
								}
							}
							listview[current_page].setSelection(current_line);
							//同步选中位置
							simpleAdapter.notifyDataSetInvalidated();
						}
					}
					break;
			}
		}
	};
	
    /**
     * SimpleAdapter that restyles each row and puts the txt_bj background behind the row whose
     * position equals current_line.
     */
    public class mySimpleAdapter extends SimpleAdapter 
	{   
	      
	    public mySimpleAdapter(Context context,  
	            List<? extends Map<String, ?>> data, int resource,  
	            String[] from, int[] to) {  
	        super(context, data, resource, from, to);  
	    }  
	  
	    @Override  
	    public View getView(int position, View convertView, ViewGroup parent)
	    {  
	        // The row layout's root must be a LinearLayout whose children are all TextViews, or
	        // these casts fail.
	        View mView = super.getView(position, convertView, parent);  
	        LinearLayout mLayout = (LinearLayout) mView;  
	          
	        //改变每个 ListView Item 的内容样式  
	        for(int i = 0; i < mLayout.getChildCount(); i++)
	        {  
	            TextView mTextView = (TextView) mLayout.getChildAt(i);  
	            mTextView.setTextSize(textsize);//设置字体大小  
	            mTextView.setTextColor(Color.BLACK); 
	            mTextView.setPadding(24, 0,0, 32);
	            // Rows that are not highlighted are reset to transparent, because convertView may
	            // be a reused row that was highlighted.
	            if(position == current_line) 
	            {
	            	mTextView.setBackgroundResource(R.drawable.txt_bj);
	            }
	            else
	            	mTextView.setBackgroundColor(Color.TRANSPARENT);
	        }  
	      
	        return mView;  
	    }  
	}
}
