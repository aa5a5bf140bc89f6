/*
 * Keeps one shared helper over the SQLite database zzenglish and offers insert, search, update and
 * delete on its two tables, main_data and download_data. Both tables have the columns Name,
 * Source, Parent and State. For insert, search and update, isdownload picks download_data when
 * true and main_data otherwise; delete acts only on download_data. Each call asks the helper for a
 * database, which SQLiteOpenHelper opens once and reuses until close.
 */
package com.telvavo.zzyy;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DBManager 
{
	/**
	 * Single instance, created by the first getDBManager call and returned to every later caller.
	 */
	private static DBManager myDBM=null;//内部数据库维护
	private MyDatabaseHelper myDBHelp;
	private String DB_NAME="zzenglish";
	/**
	 * Positional inserts, so the values must come in the tables' column order: Name, Source,
	 * Parent, State.
	 */
	private final String INSERT_Main="insert into main_data values(?,?,?,?)";
	private final String INSERT_DL="insert into download_data values(?,?,?,?)";
	private final String INSERT_Main1="insert into main_data values(?,?,?,?)";
	private final String INSERT_DL1="insert into download_data values(?,?,?,?)";
	 private final String SEARCH_Main = "select * from main_data"
		 														  + " where Name like ? or Source like ? or Parent like ? or State like ?";
	 private final String SEARCH_DL = "select * from download_data"
			 														 + " where Name like ? or Source like ? or Parent like ? or State like ?";
	
	
		 DBManager(Context context)
		 {
				// Version 1 with the default cursor factory; the helper creates the tables when
				// the database is first opened.
				myDBHelp = new MyDatabaseHelper(context, DB_NAME, null,1);
		 }
		 
		 private static void initMyDatabaseServer(Context context) 
		 {
				myDBM = new DBManager(context);
		 }
		 
		/**
		 * Creates the instance on first use with the first caller's context; contexts passed later
		 * are ignored.
		 */
		public static DBManager getDBManager(Context context) 
		{
			if (myDBM == null) 
			{
				initMyDatabaseServer(context);
			}
			return myDBM;
		}
		
		/**
		 * Adds a row without checking for an existing one, so the same four values can be stored
		 * more than once.
		 */
		public void insert(boolean isdownload,String Name,String Source,String Parent,String State)
		{
			if(isdownload)
			{
				SQLiteDatabase db1 = myDBHelp.getWritableDatabase();
				db1.execSQL(INSERT_DL, new String[] { Name,Source,Parent,State });
			}
			else
			{
				SQLiteDatabase db1 = myDBHelp.getWritableDatabase();
				db1.execSQL(INSERT_Main, new String[] { Name,Source,Parent,State });
			}
		}

		/**
		 * selection is the WHERE clause with ? placeholders, filled from args. A null clause returns
		 * every row. The caller must close the cursor.
		 */
		public Cursor search(boolean isdownload,String selection,String[] args)
		{
			Cursor c1;
			if(isdownload)
			{
				 SQLiteDatabase db1 = myDBHelp.getReadableDatabase();
				 c1=db1.query(myDBHelp.TABLE_NAME_DOWNLOAD,new String[]{"Name","Source","Parent","State"}, selection, args, null, null, null);
			}
			else
			{
				 SQLiteDatabase db1 = myDBHelp.getReadableDatabase();
				 c1=db1.query(myDBHelp.TABLE_NAME_MAIN, new String[]{"Name","Source","Parent","State"}, selection, args, null, null, null);
			}
			return c1;
		}
		
		/**
		 * Deletes every download_data row where any one of Name, Parent or Source matches, not
		 * just rows matching all three.
		 */
		public void delete(String Name,String Parent,String Source)
		{
			SQLiteDatabase db=myDBHelp.getWritableDatabase();
			db.delete(myDBHelp.TABLE_NAME_DOWNLOAD, "Name=? or Parent=? or Source=?", new String[]{Name,Parent,Source});
		}
		
		/**
		 * Sets State on every row of the chosen table whose Source equals the given value; if no
		 * row matches, nothing changes.
		 */
		public void update(boolean isdownload,String State,String Source)
		{
			if(isdownload)
			{
				SQLiteDatabase db1 = myDBHelp.getWritableDatabase();
				ContentValues values = new ContentValues();                     //实例化ContentValues
		    values.put("State", State);                          //设置ContentValues
		    db1.update(myDBHelp.TABLE_NAME_DOWNLOAD, values, "Source=?", new String[]{Source});                  //执行更新操作
			}
			else
			{
				 SQLiteDatabase db1 = myDBHelp.getWritableDatabase();
				 ContentValues values = new ContentValues();                     //实例化ContentValues
			     values.put("State", State);                          //设置ContentValues
			     db1.update(myDBHelp.TABLE_NAME_MAIN, values, "Source=?", new String[]{Source});                  //执行更新操作
			}
		}
		
		/**
		 * Closes the helper's open database; later calls reopen it through getWritableDatabase or
		 * getReadableDatabase.
		 */
		public void close()
		{
			myDBHelp.close();
		}
}
