/*
 * Lists the entries of one category for a month or a day range as an editable table, reading the
 * kind and period from the intent with the same month-or-range rule as Auditing. onCreate resolves
 * the defaults, titles the screen and calls initGrid. initGrid queries DBFunction.getData once,
 * closes the connection and builds one header row plus one row per record. Each record row holds a
 * date cell that opens a picker, editable name, amount, price and comment cells, and an update
 * button. The button gathers the row's current text into a Hashtable and hands it to
 * GetAlertDialog.
 */
package com.fennonor.Accounting;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.fennonor.util.Advertisement;
import com.fennonor.util.CheckObject;
import com.fennonor.util.DBFunction;
import com.fennonor.util.DBUtility;
import com.fennonor.util.GetAlertDialog;
import com.fennonor.util.WinUtil;

import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Vector;

public class Auditing_Detail extends Activity {

	private Advertisement adv;
	private DBUtility db;
	private TableLayout table;
	private TextView tvw;
	private Context context;
	private Activity activity;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auditing_detail);

		context = this;
		activity = this;
		this.adv = new Advertisement(this, this);
		adv.setLayout((LinearLayout) findViewById(R.id.adsBanner3));
		adv.getAdv(0);

		//設定時間日期，沒設定的話為GregorianCalendar時間
		String defaultYear = "" + new GregorianCalendar().get(GregorianCalendar.YEAR);
		String defaultMonth = (new GregorianCalendar().get(GregorianCalendar.MONTH) + 1) < 10 ? ("0" + (new GregorianCalendar().get(GregorianCalendar.MONTH) + 1)) : (new GregorianCalendar().get(GregorianCalendar.MONTH) + 1) + "";
		String defaultDay = new GregorianCalendar().get(GregorianCalendar.DAY_OF_MONTH) < 10 ? ("0" + new GregorianCalendar().get(GregorianCalendar.DAY_OF_MONTH)) : new GregorianCalendar().get(GregorianCalendar.DAY_OF_MONTH) + "";
		// An absent kind falls back to "food"; the period strings fall back to today's date as in
		// Auditing.
		String kind = (String) new CheckObject().checkNull(getIntent().getStringExtra("kind"), "food");
		String date = (String) new CheckObject().checkNull(getIntent().getStringExtra("date"), defaultYear + "/" + defaultMonth);
		String date2 = (String) new CheckObject().checkNull(getIntent().getStringExtra("date2"), defaultYear + "/" + defaultMonth + "/" + defaultDay);
		String date3 = (String) new CheckObject().checkNull(getIntent().getStringExtra("date3"), defaultYear + "/" + defaultMonth + "/" + defaultDay);

		// The title gets the category and, in month mode, the first seven characters of date
		// (yyyy/MM), which needs date to be at least that long; in range mode it shows both
		// bounds.
		tvw = (TextView) findViewById(R.id.auditingDetailKind);
		String category = "";
		// A kind outside the five known keys leaves the category label empty.
		if (kind.equals("food"))
			category = getResources().getString(R.string.auditingFoodText);
		if (kind.equals("cloth"))
			category = getResources().getString(R.string.auditingClothText);
		if (kind.equals("income"))
			category = getResources().getString(R.string.auditingIncomeText);
		if (kind.equals("rent"))
			category = getResources().getString(R.string.auditingRentText);
		if (kind.equals("play"))
			category = getResources().getString(R.string.auditingPlayText);

		//將目前顯示的日期顯示在top title上		
		tvw.setText(tvw.getText().toString() + " " + category +" \n" + 
				(getResources().getString(R.string.accountFoodDate)) + 
				((getIntent().getStringExtra("date2") == null && 
						getIntent().getStringExtra("date3") == null) ? 
								date.substring(0, 7): 
									date2 + "～" + date3));
		
		// 產生表格總覽
		initGrid(kind, date, date2, date3);
		//防止鍵盤跳出
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * getData returns the rows as one flat Vector, six values per record in colAry order, which
	 * the loop below reads by stride.
	 */
	private void initGrid(String kind, String date, String date2, String date3) {
		//for參數傳遞
		final String tmpKind = kind;
		// Final copies let the update button's anonymous listener capture the kind and period.
		final String tmpDate = date;
		final String tmpDate2 = date2;
		final String tmpDate3 = date3;
		
		// 標題名稱
		String[] listName = {
				" " + getResources().getString(R.string.auditingDetailDate),
				" " + getResources().getString(R.string.auditingDetailName),
				" " + getResources().getString(R.string.auditingDetailAmount),
				" " + getResources().getString(R.string.auditingDetailPrice),
				" " + getResources().getString(R.string.auditingDetailComment),
				" " + getResources().getString(R.string.auditingDetailBtn)
		};

		// 欄位宣告長度要跟sql語法一樣
		String[] colAry = { "_ID", "NAME", "AMOUNT", "PRICE", "COMMENT", "DATE" };

		// The connection is open only for the query and is closed before the views are built;
		// onDestroy closes it if an exception left it open.
		db = new DBUtility(this);
		db.openConnection();
		Vector logData; 

		if (getIntent().getStringExtra("date2") == null && getIntent().getStringExtra("date3") == null) {
			logData = new DBFunction(db).getData(kind, date);
		} else {
			logData = new DBFunction(db).getData(kind, date2, date3);
		}

		db.closeConnection();

		// 欄位數字
		int size = colAry.length;

		// 定位列表位置
		table = (TableLayout) findViewById(R.id.auditingDetailTable1);
		TableRow tableRow1 = new TableRow(this);
		table.addView(tableRow1, new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
		// 加入標題列
		for (int i = 0; i < listName.length; i++) {
			TextView tv = new TextView(this);
			if (i == 5) {
				tv.setClickable(true);
			}
			tv.setText(listName[i]);
			tv.setTextColor(Color.BLACK);
			tv.setTextSize(15);
			tv.setGravity(Gravity.CENTER);
			tableRow1.addView(tv, i);
		}
		
		// db查詢結果 加入欄位資料
		for (int i = 0; i < logData.size() / size; i++) {
			//每個tablerow為一筆記錄
			final TableRow tableRow2 = new TableRow(this);
			tableRow2.setSelected(true);
			tableRow2.setPadding(2, 0, 0, 0);
			table.addView(tableRow2, new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));

			// Record i starts at element i*6: record 2 reads elements 12 to 17, so the field order
			// must match colAry. The integer division in the loop bound drops a trailing partial
			// record.
			final String id = (String) logData.elementAt(i * size + 0);
			final String name = (String) logData.elementAt(i * size + 1);
			final String amount = (String) logData.elementAt(i * size + 2);
			final String price = (String) logData.elementAt(i * size + 3);
			final String comment = (String) logData.elementAt(i * size + 4);
			final String day = (String) logData.elementAt(i * size + 5);
			// textAry puts the day in column 0 to match the header order; the id is not shown and
			// is kept only in the update listener.
			final String[] textAry = { day, name, amount, price, comment };

			for (int k = 0; k < textAry.length; k++) {
				if(k > 0){
					final EditText tv = new EditText(this);
					if (k == 2) {
						// Amount accepts whole numbers only, while price also allows a decimal
						// point.
						tv.setInputType(InputType.TYPE_CLASS_NUMBER);
					}					
					if (k == 3) {
						tv.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
					}
					
					tv.setTextColor(Color.BLACK);
					tv.setTextSize(15);
					tv.setText(textAry[k]);
					tv.setGravity(Gravity.CENTER);
					tableRow2.addView(tv, k);
				}else{
					final EditText tv = new EditText(this);
					// Non-focusable so it cannot be typed into; a tap opens the date picker for
					// this cell instead.
					tv.setFocusable(false);
					tv.setTextColor(Color.BLACK);
					tv.setGravity(Gravity.CENTER);
					tv.setTextSize(15);
					// The stored day is an eight-digit yyyyMMdd string shown as yyyy/MM/dd; a
					// value shorter than eight characters throws here.
					tv.setText(textAry[k].substring(0, 4) + "/" + textAry[k].substring(4, 6) + "/" + textAry[k].substring(6, 8));
					tv.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							WinUtil winUtil = new WinUtil();
							winUtil.showDatePickerDialog(context, tv);
						}
					});
					tableRow2.addView(tv, k);
				}
			}
			// 更新
			Button btn = new Button(this);
			btn.setGravity(Gravity.BOTTOM);
			btn.setMaxHeight(10);
			btn.setBackgroundResource(R.drawable.upd);
			btn.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Hashtable req	= new Hashtable();
					req.put("id", id);
					// Cells are read by child index, so the build order of the row (date at 0,
					// name to comment at 1 to 4, button at 5) must not change. The day sent is the
					// slash-formatted text of the cell.
					req.put("name", ((EditText)tableRow2.getChildAt(1)).getText().toString());
					req.put("amount", ((EditText)tableRow2.getChildAt(2)).getText().toString());
					req.put("price", ((EditText)tableRow2.getChildAt(3)).getText().toString());
					req.put("comment", ((EditText)tableRow2.getChildAt(4)).getText().toString());
					req.put("day", ((EditText)tableRow2.getChildAt(0)).getText().toString());
					req.put("kind", tmpKind);
					// The kind and period go along with the edited values, and the update and
					// delete labels are passed for the dialog's buttons.
					req.put("date", tmpDate);
					req.put("date2", tmpDate2);
					req.put("date3", tmpDate3);

					GetAlertDialog getAlertDialog = new GetAlertDialog(context, activity);
					getAlertDialog.getAlertDialog2(
							getResources().getString(R.string.accountdetailupd),	
							getResources().getString(R.string.accountdetailupd),	
							getResources().getString(R.string.categoryActionUpdate),
							getResources().getString(R.string.categoryActionDelete),
							req
					).show();
				}
			});

			// Added at index 5, after the five cells, under the header's sixth column.
			tableRow2.addView(btn, textAry.length);
		}
		colAry = null;
		listName = null;
	}

	@Override
	public void onDestroy() {
		try {
			table = null;
			// Closes the connection only if initGrid failed before closing it itself.
			if(db != null && !db.isClose()) {
				db.closeConnection();			  	
			}
			db = null;
			adv.closeAdv();
			adv = null;
			tvw = null;
		}catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();			
	}
}
