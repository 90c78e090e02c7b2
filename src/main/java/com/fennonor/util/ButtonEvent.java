/*
 * Turns a touch on one of the main menu buttons into a pressed look and a navigation step. The
 * caller builds one instance per touch with the activity, context, MotionEvent and touched view.
 * It then calls doProcessButtonEvent with the button id and its two background resources. On
 * release, the id picks the activity to start, or shows a chooser dialog or a toast.
 */
package com.fennonor.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.fennonor.Accounting.Accounting;
import com.fennonor.Accounting.AnalyzePieChart;
import com.fennonor.Accounting.Auditing;
import com.fennonor.Accounting.Backup_Restore;
import com.fennonor.Accounting.CategoryEditor;
import com.fennonor.Accounting.ExcelProducer;
import com.fennonor.Accounting.R;
import com.fennonor.Accounting.Schedule;
import com.fennonor.Accounting.UserInfo;

public class ButtonEvent {
	private final String TAG = "ButtonEvent" ; 
	
	private Activity mainAction ;
	private Context thisContext ;
	private MotionEvent event ;
	private View v ;
	public ProgressDialog serviceDialog;
	
	public ButtonEvent(){
		
	}
	
	public ButtonEvent(Activity mainAction , Context thisContext , MotionEvent event , View v){
		this.mainAction = mainAction ;
		this.thisContext = thisContext;
		this.event = event ;
		this.v = v ;
	}
	
	public void doProcessButtonEvent(int id ,int unclicked ,  int clicked ){
		
		// Only DOWN and UP are handled; other actions, such as a move or cancel, leave the
		// background as it is and start nothing.
		if( event.getAction() == MotionEvent.ACTION_DOWN ){
			v.setBackgroundResource(clicked) ;
    	}else if( event.getAction() == MotionEvent.ACTION_UP ){
    		v.setBackgroundResource(unclicked) ;
    		// The ids are checked in separate ifs rather than else-if, but each branch matches a
    		// single id, so at most one runs.
    		if( id == R.id.accounting  ) ///Accounting.class
			{
    			mainAction.startActivity(new Intent( thisContext , Accounting.class )) ;
			}
    		if( id == R.id.auditing  ) ///Auditing.class
			{
    			mainAction.startActivity(new Intent( thisContext , Auditing.class )) ;
			}
    		if( id == R.id.analyzing  ) ///AnalyzePieChart.class
			{
    			mainAction.startActivity(new Intent( thisContext , AnalyzePieChart.class )) ;
			}
    		if( id == R.id.setting  )
			{
    			doChoiceAction() ;
    				
			}
    		if( id == R.id.backuping  ) ///備份與還原
			{
    			mainAction.startActivity(new Intent( thisContext , Backup_Restore.class )) ;
			}
    		if( id == R.id.spending  ) ///預算
			{
    			mainAction.startActivity(new Intent( thisContext , Schedule.class )) ;
			}
    		// The camera button only shows the systemupdate text and opens no screen.
    		if( id == R.id.camera  ) ///系統更新
			{
    			Toast.makeText(thisContext , thisContext.getResources().getText(R.string.systemupdate), Toast.LENGTH_LONG).show()   ;
			}
    		
    		if( id == R.id.excel  ) ///輸出EXCEL
			{
    			mainAction.startActivity(new Intent( thisContext , ExcelProducer.class )) ;
			}
    	}
		
	}
	
	private  void doChoiceAction(){
		 new AlertDialog.Builder(thisContext)
		 .setTitle(R.string.settingChoiceTitle) 
		 .setItems(R.array.str_body ,  new DialogInterface.OnClickListener() {
			 public void onClick(DialogInterface dialog , int which) {
				 // Index 0 of R.array.str_body opens CategoryEditor; any other index opens
				 // UserInfo.
				 if( which == 0 )
					 mainAction.startActivity(new Intent( thisContext , CategoryEditor.class )) ;
				 else
					 mainAction.startActivity(new Intent( thisContext , UserInfo.class )) ;
    		 }
        }).show(); 
	}
	
	
}
