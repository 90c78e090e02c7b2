/*
 * Wraps a BASE_DBUtility helper and one SQLiteDatabase handle to run raw SQL. openConnection must
 * come first and closeConnection last. Between them, callers run doSqlUpdate for writes and
 * doSqlSelect or doSqlSelect1 for reads. These can sit inside beginTransaction,
 * setTransactionSuccessful and endTransaction, which commits only if the flag was set.
 */
package com.fennonor.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.Vector;

public class DBUtility{
	private BASE_DBUtility help ;
	private SQLiteDatabase conn ;
	private Context context ;
	private boolean showLog = true ;
	
	public DBUtility( Context context ){
		help = new BASE_DBUtility(context) ;
		this.context = context ;

	}
	
	/***
	 * 開啟連線
	 */
	public void openConnection(){
		// SQLiteOpenHelper returns a writable database here when it can, which is why doSqlUpdate
		// works on this handle.
		conn = help.getReadableDatabase() ;
		if( showLog )
			Log.i( "Accounting DBConnection" , "DB 開啟完成" ) ;
	}
	
	/***
	 * 關閉連線
	 */
	public void closeConnection(){
		conn.close() ;
		help.close() ;
		if( showLog )
			Log.i( "Accounting DBConnection" , "DB 關閉完成" ) ;
	}
	
	/***
	 * Set transaction flag
	 */
	public void setTransactionSuccessful(){
		conn.setTransactionSuccessful() ;
	}
	
	/***
	 * 新增/修改/刪除用
	 * @param sql
	 */
	public void doSqlUpdate( String sql ){
		Log.i( "Accounting DBConnection" , "SQL Statement : "+sql) ;
		conn.execSQL(sql) ;
	}
	
	/***
	 * 查詢用
	 * @param sql
	 * @return Vector 
	 */
	public Vector doSqlSelect( String sql ){
		// Rows are flattened in order into one list of strings: two rows of three columns give six
		// entries, with row r, column c at index r*3+c. An empty result gives an empty Vector.
		Vector retVal = new Vector() ;
		Cursor cursor = conn.rawQuery(sql, null);  
        try{  
        	Log.i( "Accounting DBConnection" , "SQL Statement : "+sql) ;
        	if( cursor.moveToFirst()){
        		int rows_num = cursor.getCount();//取得所有行數
        		int field = cursor.getColumnCount() ;
        		for( int i = 0 ; i < rows_num ; i++ ){
	        		for( int j = 0 ; j < field ; j++ ){
	        			retVal.add( cursor.getString(j) ) ;
	        		}
	        		cursor.moveToNext();
	            }  
        	} 
        }  
        finally{  
        	cursor.close();  
        }  
		return ( retVal ) ;
	}
	
	/**
	 * The cursor is returned open, and the caller must close it.
	 */
	public Cursor doSqlSelect1( String sql ){
		
		return ( conn.rawQuery(sql, null) ) ;
	}
	
	/***
	 * End transaction
	 */
	public void endTransaction(){

		conn.endTransaction() ;
		
	}
	
	/***
	 * Begin transaction
	 */
	public void beginTransaction(){

		conn.beginTransaction() ;
		
	}
	
	/***
	 * Return db status flag
	 */
	public boolean isClose(){
		boolean retVal = false ;
		if(conn == null || !conn.isOpen())
			retVal = true ;
		return (retVal) ;
	}
	
	/***
	 * Return current context.
	 */
	public Context getContext(){
		return context ;
	}
}
