/*
 * Supplies the screen width and height to layout code through a single instance whose values live
 * in static fields. Each getInstance call re-reads the default display size. It then replaces each
 * value with a number stored in the NotePad provider under a title, and keeps the display value
 * when that lookup or parse fails.
 */
package com.telvavo.zzyy;

import android.app.Activity;
import android.content.Context;

public class DisplaySet {
	private static DisplaySet display=null;
	private static int screen_width;
	private static int screen_height;
	/**
	 * Cast to Activity on every refresh, so the first context passed in must be an Activity.
	 */
	private static Context mContext;
	
	private DisplaySet(Context context)
	{
		mContext = context;
		GetScreenSize();
	}
	
	//每次获取实例时刷新屏幕分辨率
    public static DisplaySet getInstance(Context context)
    {
    	if(display==null)
    	{
    		display = new DisplaySet(context);
    	}
    	// Runs on every call, not only on creation, so the sizes follow the display and the stored
    	// notes.
    	GetScreenSize();
    	return display;
    }
    
    public int getWidth()
    {
    	return screen_width;
    }
    
    public int getHeight()
    {
    	return screen_height;
    }	
      
    public static void GetScreenSize() 
    {
    	screen_width = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
    	screen_height = ((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight();
    	String[] projection = {"title","note"};
		try { 
			// Reads the first row with a matching title. A missing row or a non-numeric note
			// throws, and the catch keeps the display width.
			NotePadProvider.cur = ((Activity) mContext).managedQuery(NotePad.Notes.CONTENT_URI,
					projection, "title=?", new String[] { "屏幕宽度" },null);
			NotePadProvider.cur.moveToFirst();
			screen_width = Integer.parseInt(NotePadProvider.cur.getString(NotePadProvider.cur.getColumnIndex("note")));
			
		} catch (Exception e) {

			System.err.print(e);
		}
		// Each call opens new cursors, so they are closed here and not left to the first activity.
		((Activity) mContext).stopManagingCursor(NotePadProvider.cur);
		NotePadProvider.cur.close();
		try {

			NotePadProvider.cur = ((Activity) mContext).managedQuery(NotePad.Notes.CONTENT_URI,projection, "title=?",  new String[] { "屏幕高度" }, null); 
			NotePadProvider.cur.moveToFirst();
			screen_height = Integer.parseInt(NotePadProvider.cur.getString(NotePadProvider.cur.getColumnIndex("note")));
		} catch (Exception e) {

			System.err.print(e);
		}
		((Activity) mContext).stopManagingCursor(NotePadProvider.cur);
		NotePadProvider.cur.close();
    }
}
