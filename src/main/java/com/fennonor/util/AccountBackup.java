/*
 * Copies the app's SQLite database file to and from a folder on external storage. doBackup writes
 * it as Account.acc, overwriting any earlier copy. Restoring takes two steps: loadFileList scans
 * the folder for names containing .acc, then onCreateDialog shows them and stores the chosen name
 * in desName before doRestore copies it back over the database. desName is the state shared
 * between the picker and doRestore, so loadFileList must run before the dialog is built.
 */
package com.fennonor.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.fennonor.Accounting.R;

import java.io.File;
import java.io.FilenameFilter;

public class AccountBackup {

	private static final String FTYPE = ".acc" ;
	private Context context ;
	private String dbPath ;
	private String dbName ;
	private String desPath ;
	private String desName ; 
	public static final int DIALOG_LOAD_FILE = 1000;
	private String mChosenFile ;
	private String[] mFileList ;
	
	/**
	 * java.io.File collapses the doubled separators, so this names the same folder as desPath.
	 */
	private File mPath = new File("//sdcard//Accounting");

	public AccountBackup(Context c){
		dbPath = "/data/data/com.fennonor.Accounting/databases/" ;
		dbName = "Accounting.db" ;
		desPath = "/sdcard/Accounting/" ;
		desName = "" ;
		context = c ; 
	}
	
	/***
	 * 執行備份
	 */
	public void doBackup(){
		try{
			desName = "Account"+FTYPE ;
			File f=new File( dbPath+dbName ); 
			// The source must exist and be both readable and writable; otherwise the failure toast
			// is shown and nothing is copied.
			if(f.exists()&&f.canRead()&&f.canWrite()){
				//檢查目的檔案夾是否存在
				File des=new File(desPath); 
				// mkdir creates only the last folder level, so the parent must already exist.
				if( !des.exists() )
					des.mkdir() ;
				//檢查目的資料庫是否存在
				File desFile=new File( desPath+desName ); 
				if( desFile.exists() ){
					System.out.println( "刪檔案 "+desFile.delete() )  ;
				}
				FileCopy fc = new FileCopy() ;
				fc.copyFiles(dbPath+dbName, desPath+desName) ;
				Toast.makeText(context, context.getResources().getString(R.string.backupdone ), Toast.LENGTH_LONG).show(); 
			}else{
				Toast.makeText(context, context.getResources().getString(R.string.backupfailed), Toast.LENGTH_LONG).show(); 
			}
		}catch(Exception e ){
			System.out.println("Backup() : "+e ) ;
			Toast.makeText(context, context.getResources().getString(R.string.backupfailed), Toast.LENGTH_LONG).show(); 
		}
	}
	
	/***
	 * 執行回復
	 */
	public boolean doRestore(){
		try{
			File chooseFile=new File( desPath+desName ); 
			if(chooseFile.exists()&&chooseFile.canRead()&&chooseFile.canWrite()){
				//檢查目的檔案夾是否存在
				File des=new File(dbPath); 
				if( !des.exists() )
					des.mkdir() ;
				// The backup is copied beside the database first, so a failed copy leaves it as it was
				File tmpFile=new File( dbPath+dbName+".tmp" );
				FileCopy fc = new FileCopy() ;
				fc.copyFiles(desPath+desName, tmpFile.getPath()) ;
				//檢查目的資料庫是否存在
				File desFile=new File( dbPath+dbName ); 
				if( desFile.exists() ){
					System.out.println( "刪檔案 "+desFile.delete() )  ;
				}
				// The old database is removed first, then the copy takes its name; the rename
				// result is what the picker's toast reports.
				return tmpFile.renameTo(desFile) ;
			}
		}catch(Exception e ){
			System.out.println("Backup() : "+e ) ;
		}
		return false ;
	}
	
	
	public void loadFileList() {
		try {
			mPath.mkdirs();
		} catch (SecurityException e) {
			System.out.println("unable to write on the sd card " + e.toString());
		}
		if (mPath.exists()) {
			FilenameFilter filter = new FilenameFilter() {
				public boolean accept(File dir, String filename) {
					File sel = new File(dir, filename);
					// Matches any name containing .acc anywhere, not only as the suffix.
					return (filename.contains(FTYPE));
				}
			};
			mFileList = mPath.list(filter);
		} else {
			// When the folder can't be made, the list holds one message entry instead of file
			// names; picking it shows restoreuselessfile unless that text contains .acc.
			mFileList = new String[1];
			mFileList[0] = context.getResources().getString(R.string.restoremissing) ;
		}
	}
	
	public Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		switch (id) {
		case DIALOG_LOAD_FILE:
			builder.setTitle(context.getResources().getString(R.string.backupbtnName));
			// Without a prior loadFileList the dialog has only a title and is returned without
			// being shown.
			if (mFileList == null) {
				System.out.println("Showing file picker before loading the file list");
				dialog = builder.create();
				return dialog;
			}
			builder.setItems(mFileList, new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int which) {
					mChosenFile = mFileList[which];
					System.out.println(mChosenFile) ;
					if( mChosenFile.indexOf(FTYPE) >= 0 ){
						desName = mChosenFile ;
						Toast.makeText(context, context.getResources().getString(doRestore() ? R.string.restoredone : R.string.restorefailed ), Toast.LENGTH_LONG).show(); 
					}
					else
						Toast.makeText(context, context.getResources().getString(R.string.restoreuselessfile ), Toast.LENGTH_LONG).show(); 
				}
			});
			break;
		}
		// show() both builds and displays the dialog; an unknown id reaches here with no title or
		// items.
		dialog = builder.show();
		return dialog;
	}
	
}
