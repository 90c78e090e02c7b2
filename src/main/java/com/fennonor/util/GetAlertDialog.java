/*
 * Builds the app's input and confirmation dialogs and ties each button to a database action
 * followed by a move to another screen. Most button handlers follow one sequence: create a
 * DBUtility in the shared db field, open it, make one DBFunction call, close it, finish the
 * current activity, then start Accounting, CategoryEditor, Auditing_Detail or Schedule. The kind
 * field is set only by the three-argument constructor and is read by the spinner insert and
 * category update paths, so those dialogs need that constructor. The caller must still show each
 * returned dialog.
 */
package com.fennonor.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.fennonor.Accounting.Accounting;
import com.fennonor.Accounting.Auditing_Detail;
import com.fennonor.Accounting.CategoryEditor;
import com.fennonor.Accounting.R;
import com.fennonor.Accounting.Schedule;

import java.util.Hashtable;

public class GetAlertDialog {
	private Context context;
	private Activity activity;
	private String kind;
	/**
	 * Reassigned on every database action; it holds a connection only between open and close, and
	 * the spinner and category paths set it back to null afterwards.
	 */
	private DBUtility db;	
	public GetAlertDialog(Context context,Activity activity){
		this.context=context;
		this.activity=activity;
	}
	public GetAlertDialog(Context context,Activity activity, String kind)
	{
		this.context=context;
		this.activity=activity;
		this.kind=kind;
	}
	private void openDB(){
		db = new DBUtility(context);
		db.openConnection();
	}
	private void closeDB(){
		db.closeConnection();
	}	
	/**
	 * Text-entry dialog whose positive button inserts the typed text as a new spinner entry under
	 * kind; it looks up spinner1 in the activity, so the activity's layout must contain that view
	 * or findViewById returns null and the next line throws.
	 */
	public AlertDialog getAlertDialog(String title, String message, final String positive, final String negative){
		AlertDialog.Builder builder=new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		final EditText et=new EditText(context);
		builder.setView(et);
		final Spinner spinner=(Spinner)activity.findViewById(R.id.spinner1);
		spinner.setSelection(spinner.getSelectedItemPosition());
		builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int whichButton) {
					doSaveSpinner(et.getText().toString());
		        }
		    });
		builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {			
			// Cancelling moves spinner1 back to its first entry.
			public void onClick(DialogInterface dialog, int which) {
				((Spinner)activity.findViewById(R.id.spinner1)).setSelection(0);
				
			}
		});
		return builder.create();
	}
	/**
	 * Any exception is printed and swallowed; if the insert fails, the later steps are skipped and
	 * the current screen stays open.
	 */
	private void doSaveSpinner(String value){
		try{
			
			openDB();				
			new DBFunction(db).doInsertSpinner(kind,value);
			closeDB();
			db=null;
			// Finishing before starting Accounting means the old screen is not left behind on the
			// back stack.
			activity.finish();
			
			activity.startActivity(new Intent(context,Accounting.class));
			
			

		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * The dialog depends on substrings of method: with "delete" no text field is shown, with
	 * "update" the field is filled with the current value, and any other method shows an empty
	 * field.
	 */
	public AlertDialog getAlertDialog(String title, String message,final String method,final String value,String positive,
														String negative){
		AlertDialog.Builder builder=new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		final EditText et=new EditText(context);	
		if(method.indexOf("delete") < 0){
			builder.setView(et);
		}
		if(method.indexOf("update") >= 0){
			et.setText(value);
		}
		
		builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Blank input is rejected with a toast only for non-delete methods; for a delete
				// the unattached field stays empty, so with value "Food" the text "" differs from
				// it and doUpdateCategory runs with an empty new value.
				if( et.getText().toString().trim().length() == 0 && (method.indexOf("delete") < 0)){
					Toast.makeText(
							context, 
							context.getResources().getString(R.string.categoryActionEmpty), 
							Toast.LENGTH_SHORT).show();																			
				}				 
				else if(!et.getText().toString().trim().equals(value)){
					doUpdateCategory(method, kind, value, et.getText().toString());
				}		        			        	      			    		  
			}
		});
		builder.setNegativeButton(negative,  new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int whichButton) {			        	      			    		  
		        }
		    });
		return builder.create();
	}
	/**
	 * Passes method, kind, old and new value to DBFunction.handleCategory, then finishes and
	 * restarts CategoryEditor; the kind parameter hides the field of the same name.
	 */
	private void doUpdateCategory(String method, String kind, String value, String newvalue){
		openDB();				
		new DBFunction(db).handleCategory(
				method, 
				kind, 
				value, 
				newvalue);
		closeDB();
		db=null;
		activity.finish();
		activity.startActivity(new Intent(context,CategoryEditor.class));

	}
	@SuppressWarnings("unchecked")
	public AlertDialog getAlertDialog2(String title, String message, final String positive,
			 final String negative, Hashtable req1){
			// Shallow copy, so entries the caller adds or removes after this call do not change
			// what the buttons use; every value read below is cast to String, so a non-String
			// entry throws ClassCastException on click.
			final Hashtable req=(Hashtable) req1.clone();			
			AlertDialog.Builder builder=new AlertDialog.Builder(context);			
			builder.setTitle(title);
			builder.setMessage(message);
			// Positive button updates the record whose id is in req; the negative button deletes
			// it.
			builder.setPositiveButton(positive,new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					db=new DBUtility(context);
					db.openConnection();
					new DBFunction(db).doUpdateData((String)req.get("id"),(String)req.get("name"),
							(String)req.get("amount"), (String)req.get("price"), (String)req.get("comment"),
							(String)req.get("day"));
					db.closeConnection();
					Toast.makeText(context, R.string.auditingDetailUpdate,Toast.LENGTH_LONG).show();
					activity.finish();
					Intent intent=new Intent(context,Auditing_Detail.class);
					intent.putExtra("kind", (String)req.get("kind"));
					// If this activity was opened with neither a date2 nor a date3 extra,
					// Auditing_Detail gets the single date from req; otherwise it gets date2 and
					// date3 from req, so the reopened screen receives the same set of extras as
					// the current one.
					if(activity.getIntent().getStringExtra("date2") == null && activity.getIntent().getStringExtra("date3") == null){
						intent.putExtra("date",(String)req.get("date"));
					}
					else{
						intent.putExtra("date2", (String)req.get("date2"));
						intent.putExtra("date3", (String)req.get("date3"));
					}
					context.startActivity(intent);
				}
			});
			builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {	   								    		  
			    public void onClick(DialogInterface dialog, int whichButton) {
				db=new DBUtility(context);
				db.openConnection();			    
				new DBFunction(db).doDeleteData((String)req.get("id"));
				db.closeConnection();
				Toast.makeText(context, R.string.accountdetaildel,Toast.LENGTH_LONG).show();
				activity.finish();
				Intent intent=new Intent(context,Auditing_Detail.class);
				intent.putExtra("kind", (String)req.get("kind"));
				// Same choice of date extras as the update path.
				if(activity.getIntent().getStringExtra("date2") == null && activity.getIntent().getStringExtra("date3") == null){
					intent.putExtra("date",(String)req.get("date"));
				}
				else{
					intent.putExtra("date2", (String)req.get("date2"));
					intent.putExtra("date3", (String)req.get("date3"));
				}
				context.startActivity(intent);
			  }
			});
			return builder.create();
		}
	public AlertDialog getAlertDialog3(String title,String message,String method,String positive,String negative,Hashtable hash){
		// Not cloned, unlike getAlertDialog2, so changes the caller makes to hash before the click
		// are seen by the insert.
		final Hashtable req=hash;				
		AlertDialog.Builder builder=new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int whichButton) {
				db=new DBUtility(context);
				db.openConnection();			    		  
				new DBFunction(db).doInsertSchedule((String)req.get("kind"),(String)req.get("name"),
						(String)req.get("amount"),(String)req.get("price"),(String)req.get("comment"),(String)req.get("year"),
						(String)req.get("month"),(String)req.get("date"),(String)req.get("enable"));
				db.closeConnection();
				Toast.makeText(context, R.string.scueduleInsert2,Toast.LENGTH_LONG).show();					 
				activity.finish();
				Intent intent=new Intent(context,Schedule.class);
				intent.putExtra("method","query");
				context.startActivity(intent);
		    }
		});
		builder.setNegativeButton(negative, new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {
		    }
		});
		return builder.create();
	}
	/**
	 * For method "edit" the positive button saves req over the schedule and the negative button
	 * does nothing; for any other method the positive button reopens Schedule in edit mode for _ID
	 * and the negative button deletes schedule _ID.
	 */
	public AlertDialog getAlertDialog4(String title,String message,final String method,String positive,String negative,
			final String _ID,Hashtable hash){
		final Hashtable req=hash;
		AlertDialog.Builder builder=new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(positive,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if(method.equals("edit")){
					db=new DBUtility(context);
					db.openConnection();				    
					// The edited record is found by req's id entry, not by _ID.
					new DBFunction(db).doEditSchedule((String)req.get("id"),(String)req.get("kind"),(String)req.get("name"),
							(String)req.get("amount"), (String)req.get("price"), (String)req.get("comment"), (String)req.get("year"),
							(String)req.get("month"), (String)req.get("date"),(String)req.get("enable"));
					db.closeConnection();
					Toast.makeText(context,R.string.scueduleAction5,Toast.LENGTH_LONG).show();					 
					activity.finish();
					Intent intent=new Intent(context,Schedule.class);
					intent.putExtra("method","query");
					context.startActivity(intent);
				}
				else{
					activity.finish();
					Intent intent=new Intent(context,Schedule.class);
					intent.putExtra("method","edit");
					intent.putExtra("_ID",_ID);
					context.startActivity(intent);
				}
			}	
		});						
		builder.setNegativeButton(negative,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if(!method.equals("edit")){
					db=new DBUtility(context);
					db.openConnection();				    
					new DBFunction(db).delSchedule(_ID);
					db.closeConnection();
					Toast.makeText(context,R.string.scueduleAction4,Toast.LENGTH_LONG).show();					 
					activity.finish();
					Intent intent=new Intent(context,Schedule.class);
					intent.putExtra("method","query");
					context.startActivity(intent);				   
				}
			}
		});
		return builder.create();
	}	
}
