/*
 * Finds the root directories that contain a fixed marker subfolder and records them in sd_path.
 * Roots are first read from the note text of NotePad provider rows whose title matches a fixed
 * value; only if none qualifies are a built-in list of mount points and the primary external
 * storage directory probed. Each hit becomes an Sd_Type, and hits are deduplicated by the marker
 * folder's canonical path, so aliases of one folder give one entry. The constructor runs the whole
 * search once; callers read sd_path afterwards.
 */
package com.telvavo.zzyy;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class StorageSet {

	/**
	 * Pairs the root as found with the canonical path of its marker folder; only the canonical
	 * path is compared when deduplicating.
	 */
	public class Sd_Type
	{
		public	String RootPath;
		public	String AbsolutePath;
	}
	/**
	 * Probed in this order, so when two roots resolve to the same folder the earlier entry's
	 * RootPath is the one kept.
	 */
	String [] all_sd_path = 
	{"/mnt/sdcard","/mnt/external_sd", "/mnt/sdcard2",
	 "/storage/sdcard1", "/sdcard", "/mnt/extSdCard",
	 "/mnt/sdcard/external_sd", "/mnt/external1",
	 "/mnt/sdcard-ext", "/sdcard/_ExternalSD", 
	 "/sdcard2", "/mnt/ext_card", "/storage/extSdCard",
	 "/emmc", "/sdcard/external_sd", "/mnt/emmc",
	 "/storage/sdcard0","/mnt/sdcard/external_storage/sdcard1",
	 "/mnt/extsd"
	};
	public ArrayList<Sd_Type> sd_path;
	private Context mContext;
	
	public StorageSet(Context context)
	{
		sd_path = new ArrayList<Sd_Type>();
		mContext = context;
		sd_path.clear();
		find_sd_path();
	}
	
	void find_sd_path()
	{
		find_notepad_sd_path();
		// The fallback scan runs only when the provider produced no usable root.
		if(sd_path.size()==0)
		{
			find_local_sd_path();
		}
	}
	void find_notepad_sd_path()
	{
		String[] PROJECTION = new String[] {
	            "title",
	            "note"
		};
		try{
			// The cast requires mContext to be an Activity; a failed cast or query is swallowed by
			// the outer catch, leaving sd_path empty so the fallback runs.
			NotePadProvider.cur = ((Activity)mContext).managedQuery(NotePad.Notes.CONTENT_URI, PROJECTION, "title=?", new String[]{"路径"}, null);
			String path;
			if(NotePadProvider.cur != null && NotePadProvider.cur.moveToFirst())
			{
				do{
					File datafile;
					Sd_Type tmpsd;
					path = NotePadProvider.cur.getString(NotePadProvider.cur.getColumnIndex("note"));
					datafile = new File(path +"/教学软件");
					if (datafile.exists()) 
					{
						tmpsd = new Sd_Type();
						tmpsd.RootPath = path;
						try{
							tmpsd.AbsolutePath = datafile.getCanonicalPath();
						} catch (IOException e) {	e.printStackTrace();}
						
						// j reaches sd_path.size() only when no existing entry has this canonical
						// path. For example, if /sdcard links to /mnt/sdcard, both resolve alike
						// and the second is skipped.
						int j = 0;
						while(j<sd_path.size())
						{
							if(tmpsd.AbsolutePath.equals(sd_path.get(j).AbsolutePath))
							{
								break;
							}
							j++;
						}
						if(j==sd_path.size())
						{
							sd_path.add(tmpsd);
						}
					}
				}while(NotePadProvider.cur.moveToNext());
			}
		}
		catch(Exception e){}
	}
	void find_local_sd_path()
	{
		File datafile;
		String path;
		int j;
		for (int i = 0; i < all_sd_path.length; i++) 
		{
			try
			{
				datafile = new File(all_sd_path[i]+"/教学软件");
			}
			catch(Exception e)
			{
				continue;
			}
			try
			{
				if (datafile.exists()) 
				{
					Sd_Type tmpsd = new Sd_Type();
					tmpsd.RootPath = all_sd_path[i];
					tmpsd.AbsolutePath = datafile.getCanonicalPath();
					
					j = 0;
					while(j<sd_path.size())
					{
						if(tmpsd.AbsolutePath.equals(sd_path.get(j).AbsolutePath))
						{
							break;
						}
						j++;
					}
					if(j==sd_path.size())
					{
						sd_path.add(tmpsd);
					}

				}
			} catch (Exception e) {}

		}
		// Checked after the fixed list, so it is added only when no listed path already resolved
		// to the same folder.
		path = Environment.getExternalStorageDirectory().getAbsolutePath();
		try 
		{
			datafile = new File(path + "/教学软件");
			if (datafile.exists()) 
			{
				Sd_Type tmpsd = new Sd_Type();
				tmpsd.RootPath = path;
				tmpsd.AbsolutePath = datafile.getCanonicalPath();
				
				j = 0;
				while(j<sd_path.size())
				{
					if(tmpsd.AbsolutePath.equals(sd_path.get(j).AbsolutePath))
					{
						break;
					}
					j++;
				}
				if(j==sd_path.size())
				{
					sd_path.add(tmpsd);
				}
			}
		} catch (Exception e) {	}
	}
	
}
