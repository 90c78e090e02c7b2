/*
 * Defines the version 3 SQLite schema for the accounting database through SQLiteOpenHelper.
 * onCreate builds the SETTING, USER, DATA and SCHEDULE tables on a fresh install, and onUpgrade
 * adds SCHEDULE when an older file is opened. DBUtility constructs this helper and opens its
 * connections from it.
 */
package com.fennonor.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BASE_DBUtility extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "Accounting.db";

	/**
	 * This is static, so set3rdDB changes the file name for every helper constructed afterwards
	 * but not for ones already built.
	 */
	private static String DATABASE_NAME_3RD = "Accounting.db";
	
	private static final int DATABASE_VERSION = 3 ;
	private String sql = "" ;

	public BASE_DBUtility(Context context) {
		super(context, DATABASE_NAME_3RD, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
		// Every data column, amounts and dates included, is declared text, so SQL comparisons and
		// ordering on them follow text order unless a query casts them.
		String sql = "create table if not exists SETTING (_ID integer " +
				"primary key  not null ," +
				"name text not null ," +
				"value text not null," +
		"comment text ) " ;
		db.execSQL( sql );
		sql = "create table if not exists USER(_ID " +
				"integer primary key  not null ," +
				"name text not null ," +
				"password text not null," +
		"salary text not null) " ;
		db.execSQL( sql );

		sql = "create table if not exists DATA (_ID integer primary key   not null ,"+
				"kind text not null,"+//1種類
				"name text not null,"+//2項目
				"amount text not null,"+//3金額
				"price text not null,"+//4價錢
				"comment text,"+//5備註
				"year text not null,"+//6年
				"month text not null,"+//7月
				"date text not null)";//8日
		db.execSQL( sql );
		
		sql = "create table if not exists SCHEDULE (_ID integer primary key   not null ,"+
				"kind text not null,"+//1種類
				"name text not null,"+//2項目
				"amount text not null,"+//3金額
				"price text not null,"+//4價錢
				"comment text,"+//5備註
				"year text not null,"+//6年
				"month text not null,"+//7月
				"date text not null,"+//8日
				"enable text not null)";//9啟用
		db.execSQL( sql );
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only an upgrade ending at version 3 runs this, for example 1 to 3 or 2 to 3; "if not
		// exists" makes it do nothing when SCHEDULE is already there.
		if( newVersion > oldVersion && newVersion == 3 ){
			sql = "create table if not exists SCHEDULE (_ID integer primary key   not null ,"+
			"kind text not null,"+//1種類
			"name text not null,"+//2項目
			"amount text not null,"+//3金額
			"price text not null,"+//4價錢
			"comment text,"+//5備註
			"year text not null,"+//6年
			"month text not null,"+//7月
			"date text not null,"+//8日
			"enable text not null)";//9啟用
			db.execSQL( sql );
		}
	}
	
	public static void set3rdDB(String dbName){
		DATABASE_NAME_3RD = dbName ;
	}
}
