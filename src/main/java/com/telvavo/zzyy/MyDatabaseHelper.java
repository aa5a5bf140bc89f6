/*
 * Creates the two tables that DBManager uses, main_data and download_data, each with the untyped
 * columns Name, Source, Parent and State, when the database is first created.
 */
package com.telvavo.zzyy;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDatabaseHelper extends SQLiteOpenHelper {
		/**
		 * DBManager reads these names for its query, update and delete calls.
		 */
		final String TABLE_NAME_MAIN="main_data";
		final String TABLE_NAME_DOWNLOAD="download_data";
		final String CREATE_TABLE_SQL1="create table "
			   + TABLE_NAME_MAIN +"(Name,Source ,Parent,State)";
		final String CREATE_TABLE_SQL2="create table "
		   + TABLE_NAME_DOWNLOAD +"(Name,Source ,Parent,State)";

	public MyDatabaseHelper(Context context,String name,
		    				SQLiteDatabase.CursorFactory factory,
		    				int version) 
	{		
    super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		// 创建Name , Source ,Parent, State 表
    	db.execSQL("create table " 
    			+ TABLE_NAME_MAIN + "(Name,Source ,Parent,State)");
    	db.execSQL("create table " 
    			+ TABLE_NAME_DOWNLOAD+ "(Name,Source ,Parent,State)");
	}
	
	/**
	 * Empty, so raising the version passed by DBManager leaves the existing tables and rows as
	 * they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
	}

}
