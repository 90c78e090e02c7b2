/*
 * Shows five table rows, one per spending or income kind, each filled with a button for every
 * category name that DBFunction returns for that kind. Every button is registered for a context
 * menu. A long press does not build a menu; it opens a list of actions, and the chosen action is
 * handed to GetAlertDialog as an insert, update or delete request for that kind and button text.
 * The kind travels from initView to the menu handler in each button's content description.
 */
package com.fennonor.Accounting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.View;
import android.widget.Button;
import android.widget.TableRow;

import com.fennonor.util.Advertisement;
import com.fennonor.util.CheckObject;
import com.fennonor.util.DBFunction;
import com.fennonor.util.DBUtility;
import com.fennonor.util.GetAlertDialog;
import com.fennonor.util.Vibration;

/*---------------------------------------------------------------------------------
 * This activity allow user to edit category
 *---------------------------------------------------------------------------------*/
public class CategoryEditor extends Activity
{
	private DBUtility db;
	private Advertisement adv;
	private TableRow tbFood;
	private TableRow tbCloth;
	private TableRow tbIncome;
	private TableRow tbRent;
	private TableRow tbPlay;
	private Context context;
	private Activity activity;
	
	//--------------------------------------------------------------------------------END OF DELCARATION
	
	public void onCreate(Bundle savedInstanceState) 
	{
		//Execute onCreate from super
		super.onCreate(savedInstanceState);
		
		//Get specified layout
		this.setContentView(R.layout.categoryeditor);
		
		//Get record in layout by their id
		tbFood   = (TableRow)findViewById(R.id.CategoryFoodRow);
		tbCloth  = (TableRow)findViewById(R.id.CategoryClothRow);
		tbIncome = (TableRow)findViewById(R.id.CategoryIncomeRow);
		tbRent   = (TableRow)findViewById(R.id.CategoryRentRow);
		tbPlay   = (TableRow)findViewById(R.id.CategoryPlayRow);
		
		//Instantiate Advertisement object to generate ads information
		adv	= new Advertisement(this,this);
        adv.getAdv(2);
		
		//init table view
		initView();
		
		//Set context
		context = this;
		activity = this;
	}

	private void initView()
	{	
		// The array order fixes the kind mapping used in the loop below: index 0 is food, 1 cloth,
		// 2 income, 3 rent and 4 play.
		TableRow tbr[] = {tbFood, tbCloth, tbIncome, tbRent, tbPlay};
		// The connection is opened once for all five lookups and closed at the end of this method.
		db = new DBUtility(this);
		db.openConnection();
		for(int i=0;i<tbr.length;i++)
		{
			String kind = "";
			if(i == 0) kind = "food";
			if(i == 1) kind = "cloth";
			if(i == 2) kind = "income";
			if(i == 3) kind = "rent";
			if(i == 4) kind = "play";
			// Retrieve data from DB.
			String[] dataAry = new DBFunction(db).getSpinnerOption(kind);	
			for(int k=0;k<dataAry.length;k++)
			{
				// Entries containing either "Increase Category" marker text are skipped, so only
				// real category names become buttons.
				if(dataAry[k].indexOf("Increase Category") < 0 && dataAry[k].indexOf("新增類別") < 0)
				{
					Button tv = new Button(this);
					tv.setFocusable(false);
					tv.setText(dataAry[k]);
					tv.setTextSize(20.0F);
					// The kind is stored in the content description because onCreateContextMenu
					// only receives the button and reads the kind back from it.
					tv.setContentDescription(kind);
					tbr[i].addView(tv);
					tbr[i].setMinimumHeight(30);
					registerForContextMenu(tv);
				}
			}
			// When a kind has no entries, or only the marker entry, one placeholder button
			// labelled with accountingIncreaseTitle is added so the row can still be long-pressed.
			if(dataAry == null || dataAry.length == 0 || 
					(dataAry.length == 1 && (dataAry[0].indexOf("Increase Category") >= 0 || dataAry[0].indexOf("新增類別") >= 0)))
			{
				Button tv = new Button(this);
				tv.setFocusable(false);
				tv.setText(this.getResources().getString(R.string.accountingIncreaseTitle));
				tv.setTextSize(20.0F);
				tv.setContentDescription(kind);
				// Tag "0" marks the placeholder; doChoiceAction then offers category_list2 instead
				// of category_list.
				tv.setTag("0");
				tbr[i].addView(tv);
				tbr[i].setMinimumHeight(30);
				registerForContextMenu(tv);
			}
		}
    	db.closeConnection();
	}
	
	/**
	 * Nothing is added to the menu; the press vibrates and opens the action dialog instead.
	 */
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo)
	{
		String kind = ((Button)v).getContentDescription().toString();
		String text = ((Button)v).getText().toString();
		// Real category buttons carry no tag, so checkNull yields "1" for them and only the
		// placeholder reports "0".
		String tag = (String)new CheckObject().checkNull(((Button)v).getTag(), "1");
		new Vibration(context).vibrate(50);
	    doChoiceAction(kind, text, tag);
	}
	
	private void doChoiceAction(final String kind, final String text, String tag)
	{
		AlertDialog.Builder itemDiag = new AlertDialog.Builder(context);
		// The item index decides the request: 0 builds an insert dialog, 1 an update dialog, and
		// any other index a delete dialog, each given the pressed button's text.
		itemDiag.setTitle(R.string.categoryAction).setItems(tag.equals("0") ? R.array.category_list2 : R.array.category_list, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				
				if(which == 0 || which == 1)
				{
					AlertDialog  getItem = new GetAlertDialog(context,activity,kind).getAlertDialog(
																which == 0 ? context.getResources().getString(R.string.categoryActionIncrease)
																	: context.getResources().getString(R.string.categoryActionUpdate), 
																context.getResources().getString(R.string.categoryActionInput), 
																which == 0 ? "insert" : "update",
																text,
																which == 0 ? context.getResources().getString(R.string.categoryActionIncrease)
																	: context.getResources().getString(R.string.categoryActionUpdate), 
																context.getResources().getString(R.string.categoryActionCancel));
					getItem.show();
				}
				else
				{
					AlertDialog  getItem = new GetAlertDialog(context,activity,kind).getAlertDialog(
							  													context.getResources().getString(R.string.categoryActionDelete), 
							  													context.getResources().getString(R.string.categoryActionDeleteInput), 
							  													"delete",
							  													text,
							  													context.getResources().getString(R.string.categoryActionDelete), 
							  													context.getResources().getString(R.string.categoryActionCancel));
					getItem.show();
				}
				
			}
		});
		itemDiag.show();
	}
	
	/*-------------------------------------------------------------------------------
	 * Override this method for release resource !
	 *-------------------------------------------------------------------------------*/
	
	public void onDestroy() 
	{
		try
		{
			tbFood = null;
			tbCloth= null;
			tbIncome = null;
			tbRent = null;
			tbPlay = null;			
			
			adv.closeAdv();
			adv = null;
			
			// initView already closes its connection, so the isClose check keeps a second close
			// from being issued.
			if(db != null && !db.isClose()) db.closeConnection();
			db = null;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		super.onDestroy();
	}
}
