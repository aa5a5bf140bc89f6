/*
 * Fills the DBManager database from lesson files on external storage, taken from one of two fixed
 * folders chosen by isdownload. Under that folder, each category directory holds group entries.
 * Each group is searched recursively for files whose lowercased names end in the type suffix. A
 * row is inserted for each file whose name is not yet stored as Source. The constructor runs the
 * scan at once, and the database is closed when it ends.
 */
package com.telvavo.zzyy;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

public class myDBManager {
	private DBManager dbmanager = null;
	/**
	 * Both paths are relative to the external storage root.
	 */
	private String mData_file = "/zzyy/main_data"; 
	private String dData_file = "/zzyy/download_data";

	public myDBManager(boolean isdownload,Context context)
	{
		InitDB(isdownload,context);
	}
	//数据库第一次使用的初始化
	public void InitDB(boolean isdownload,Context context)
	{
		dbmanager = DBManager.getDBManager(context);
		int number;
		String type = "zcw";
		String Data_File;
		try
		{
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			{
				if(isdownload)
					Data_File = dData_file;
				else
					Data_File = mData_file;
				File sdCardDir = Environment.getExternalStorageDirectory();
				File data_file = new File(sdCardDir.getCanonicalPath()+Data_File);
				File[] categories=data_file.listFiles();
				for (int i = 0; i < categories.length; i++)
				{
					// Plain files at category level are ignored.
					if(categories[i].isDirectory()){															//初次识别所有的目录文件夹
						File[] groups = categories[i].listFiles();													//识别该目录下所有的文件列表
						for(int j = 0; j < groups.length; j++){
							ArrayList<File> listfiles = listFiles(groups[j].toString(),type);				//读出所有列表文件
						    // The counter restarts for each group, so group "Unit" with three
						    // files gives names "Unit1", "Unit2" and "Unit3".
						    number = 0;
							for(File l : listfiles)
							{
								number++;
								
								String source = l.getName();														//获取软件支持文件的名称
								String name = groups[j].getName()+number;						//文件夹的名称加序号
								String parent = categories[i].getName();
								
								// Only the file name is compared, so a name already present from
								// any group is not inserted again.
								Cursor cursor = dbmanager.search(false,"Source=?",new String[]{source});	//查找该文件是否插入数据库
								if(cursor.getCount() <= 0)													//如果没有查找到再写入。
									dbmanager.insert(false,name,source,parent,"0");
								cursor.close();
							}
						}
					}
				}
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		dbmanager.close();
	}
	
	public ArrayList<File> listFiles(String strPath,String type){
		return refreshFileList(strPath,type);
	}
	//读取文件夹的列表文件
	public ArrayList<File> refreshFileList(String strPath,String type){
		ArrayList<File> filelist = new ArrayList<File>();
		File dir = new File(strPath);
		File[] files = dir.listFiles();
		if(files == null){
			// A plain file, or a folder that cannot be listed, holds no lessons.
			return filelist;
		}
		else{
			for(int i = 0; i < files.length; i++){
				if(files[i].isDirectory()){
					filelist.addAll(refreshFileList(files[i].getAbsolutePath(),type));
				}
				else{
					// Matching is on the name's end only, so "A.ZCW" qualifies once lowercased.
					if(files[i].getName().toLowerCase().endsWith(type)){
						filelist.add(files[i]);
					}
				}
			}
		}
		return filelist;
	}
	
}
