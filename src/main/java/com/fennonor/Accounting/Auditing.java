/*
 * Shows an accounting summary for either one month or a day range: per-category figures for food,
 * cloth, income, rent and play, plus cost, income and salary totals and a balance, all read
 * through DBFunction.getCount. The mode comes from the launching intent. It is month mode when
 * neither the "date2" nor the "date3" extra is present and range mode otherwise, and every later
 * step repeats that same check. Changing the period never re-queries in place: the submit buttons
 * start a fresh Auditing with new extras and finish the current one. The detail buttons open
 * Auditing_Detail for one category, and its return triggers the same relaunch, so the summary is
 * recomputed.
 */
package com.fennonor.Accounting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennonor.util.Advertisement;
import com.fennonor.util.CheckObject;
import com.fennonor.util.DBFunction;
import com.fennonor.util.DBUtility;
import com.fennonor.util.NumberTranslate;
import com.fennonor.util.ScheduleHandle;
import com.fennonor.util.WinUtil;
import com.fennonor.util.util;

import java.util.GregorianCalendar;

public class Auditing extends Activity implements View.OnClickListener {

	private Advertisement adv;
	private DBUtility db;
	private DBFunction dbf;

	private TableLayout tl;
	private TextView auditingTitle, tvFood, tvCloth, tvIncome, tvRent, tvPlay, totalCost, totalIncome, salary, balance;
	private EditText date, date2, date3;
	private Button submit, submit2, playDetail, incomeDetail, rentDetail, clothDetail, foodDetail;
	/**
	 * Period strings resolved in doSetData from the intent extras or today's date: a year/month
	 * for month mode and start/end days for range mode. They are passed unchanged to
	 * Auditing_Detail and to the relaunch in onActivityResult.
	 */
	private String dateFromFront, dateFromFront2, dateFromFront3;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auditing);

		// ---------------------------------------------| init setting: start |--------------------------------------------//
		this.adv = new Advertisement(this, this);
		adv.setLayout((LinearLayout) findViewById(R.id.adsBanner2));
		adv.getAdv(0);

		auditingTitle = (TextView) findViewById(R.id.auditingTitle);
		tvFood = (TextView) findViewById(R.id.imageviewFoodResult);
		tvCloth = (TextView) findViewById(R.id.imageviewClothResult);
		tvIncome = (TextView) findViewById(R.id.imageviewIncomeResult);
		tvRent = (TextView) findViewById(R.id.imageviewRentResult);
		tvPlay = (TextView) findViewById(R.id.imageviewPlayResult);
		totalCost = (TextView) findViewById(R.id.auditingTotalCost);
		totalIncome = (TextView) findViewById(R.id.auditingTotalIncome);
		salary = (TextView) findViewById(R.id.auditingTotalSalary);
		balance = (TextView) findViewById(R.id.auditingTotalFinally);
		submit = (Button) findViewById(R.id.auditingSubmit);
		submit2 = (Button) findViewById(R.id.auditingSubmit2);
		date = (EditText) findViewById(R.id.date1);
		date2 = (EditText) findViewById(R.id.date2);
		date3 = (EditText) findViewById(R.id.date3);

		submit.setOnClickListener(this);
		submit2.setOnClickListener(this);
		// The date fields are made non-focusable so the keyboard cannot edit them; a tap instead
		// reaches onClick, which opens a date picker for that field.
		date.setFocusable(false);
		date.setOnClickListener(this);
		date2.setFocusable(false);
		date2.setOnClickListener(this);
		date3.setFocusable(false);
		date3.setOnClickListener(this);
		// ---------------------------------------------| init setting: end |--------------------------------------------//

		ScheduleHandle sh = new ScheduleHandle(this);
		sh.init();

		// 取得帳目資料
		doSetData();
		
		tl = (TableLayout) findViewById(R.id.AuditingTableLayout1);
		// Requests a new layout pass of the table after doSetData has changed the text of its
		// cells.
		tl.forceLayout();
		
		// ---------------------------------------------| init setting: start |--------------------------------------------//
		foodDetail = (Button) findViewById(R.id.accountFoodDetail);
		clothDetail = (Button) findViewById(R.id.accountClothDetail);
		incomeDetail = (Button) findViewById(R.id.accountIncomeDetail);
		rentDetail = (Button) findViewById(R.id.accountRentDetail);
		playDetail = (Button) findViewById(R.id.accountPlayDetail);

		foodDetail.setOnClickListener(this);
		clothDetail.setOnClickListener(this);
		incomeDetail.setOnClickListener(this);
		rentDetail.setOnClickListener(this);
		playDetail.setOnClickListener(this);
		// ---------------------------------------------| init setting: end |--------------------------------------------//
	}

	// ---------------------------------------------| functions: start |--------------------------------------------//
	/** 
	 * 設定顯示資訊
	 */
	private void doSetData() {
		// Any exception is printed and swallowed, leaving the fields as far as they were set; if
		// it happens after openConnection, the connection stays open until onDestroy closes it.
		try {
			auditingTitle.setText(auditingTitle.getText() + " : "
					+ ((getIntent().getStringExtra("date2") == null && getIntent().getStringExtra("date3") == null) 
							? getResources().getString(R.string.auditingDate).replace(':', ' ') 
							: getResources().getString(R.string.auditingDate2).replace(':', ' ')));
			
			//設定時間日期，沒設定的話為GregorianCalendar時間
			String defaultYear = "" + new GregorianCalendar().get(GregorianCalendar.YEAR);
			// GregorianCalendar months are zero-based, so one is added, and single digits are
			// padded: month index 2 becomes 3 and then "03". The day gets the same two-digit form,
			// e.g. 7 becomes "07".
			String defaultMonth = (new GregorianCalendar().get(GregorianCalendar.MONTH) + 1) < 10 ? ("0" + (new GregorianCalendar().get(GregorianCalendar.MONTH) + 1)) : (new GregorianCalendar().get(GregorianCalendar.MONTH) + 1) + "";
			String defaultDay = new GregorianCalendar().get(GregorianCalendar.DAY_OF_MONTH) < 10 ? ("0" + new GregorianCalendar().get(GregorianCalendar.DAY_OF_MONTH)) : new GregorianCalendar().get(GregorianCalendar.DAY_OF_MONTH) + "";
			// Each extra is passed to checkNull with today's year/month, or year/month/day, as the
			// fallback value, so all three period strings get a value even when the current mode
			// does not use them.
			dateFromFront = (String) new CheckObject().checkNull(getIntent().getStringExtra("date"), defaultYear + "/" + defaultMonth);
			dateFromFront2 = (String) new CheckObject().checkNull(getIntent().getStringExtra("date2"), defaultYear + "/" + defaultMonth + "/" + defaultDay);
			dateFromFront3 = (String) new CheckObject().checkNull(getIntent().getStringExtra("date3"), defaultYear + "/" + defaultMonth + "/" + defaultDay);
			date.setText(dateFromFront);
			date2.setText(dateFromFront2);
			date3.setText(dateFromFront3);
			db = new DBUtility(this);
			db.openConnection();
			dbf = new DBFunction(db);

			// Queries use the text of the date fields with the slashes removed, so month mode
			// passes a six-digit yyyyMM key and range mode passes two eight-digit yyyyMMdd bounds.
			if(getIntent().getStringExtra("date2") == null && getIntent().getStringExtra("date3") == null) {
				tvFood.setText(dbf.getCount("food", util.replace(date.getText().toString(), "/", "")));
				tvCloth.setText(dbf.getCount("cloth", util.replace(date.getText().toString(), "/", "")));
				tvIncome.setText(dbf.getCount("income", util.replace(date.getText().toString(), "/", "")));
				tvRent.setText(dbf.getCount("rent", util.replace(date.getText().toString(), "/", "")));
				tvPlay.setText(dbf.getCount("play", util.replace(date.getText().toString(), "/", "")));

				// Keys "1", "2" and "3" fill the cost, income and salary totals; the raw strings
				// are kept in locals because the balance below needs all three.
				String tmpTotalCost = dbf.getCount("1", util.replace(date.getText().toString(), "/", ""));
				String tmpTotalIncome = dbf.getCount("2", util.replace(date.getText().toString(), "/", ""));
				String tmpSalary = dbf.getCount("3", util.replace(date.getText().toString(), "/", ""));

				totalCost.setText(NumberTranslate.roundNum(tmpTotalCost, "0", 2, "+") + "");
				totalIncome.setText(NumberTranslate.roundNum(tmpTotalIncome, "0", 2, "+") + "");
				salary.setText(NumberTranslate.roundNum(tmpSalary, "0", 2, "+") + "");
				// The balance is built by NumberTranslate.roundNum from income, salary and cost
				// with the "-" operator and precision argument 2, while each single total above is
				// paired with "0" and "+".
				balance.setText(NumberTranslate.roundNum(tmpTotalIncome, tmpSalary, tmpTotalCost, 2, "-") + "");
			}else{
				tvFood.setText(dbf.getCount("food", util.replace(date2.getText().toString(), "/", ""), 
						util.replace(date3.getText().toString(), "/", "")));
				tvCloth.setText(dbf.getCount("cloth", util.replace(date2.getText().toString(), "/", ""), 
						util.replace(date3.getText().toString(), "/", "")));
				tvIncome.setText(dbf.getCount("income", util.replace(date2.getText().toString(), "/", ""), 
						util.replace(date3.getText().toString(), "/", "")));
				tvRent.setText(dbf.getCount("rent", util.replace(date2.getText().toString(), "/", ""), 
						util.replace(date3.getText().toString(), "/", "")));				
				tvPlay.setText(dbf.getCount("play", util.replace(date2.getText().toString(), "/", ""), 
						util.replace(date3.getText().toString(), "/", "")));
				
				String tmpTotalCost = dbf.getCount("1", util.replace(date2.getText().toString(), "/", ""), 
						util.replace(date3.getText().toString(), "/", ""));
				String tmpTotalIncome = dbf.getCount("2", util.replace(date2.getText().toString(), "/", ""), 
						util.replace(date3.getText().toString(), "/", ""));
				String tmpSalary = dbf.getCount("3", util.replace(date2.getText().toString(), "/", ""), 
						util.replace(date3.getText().toString(), "/", ""));

				totalCost.setText(NumberTranslate.roundNum(tmpTotalCost, "0", 2, "+") + "");
				totalIncome.setText(NumberTranslate.roundNum(tmpTotalIncome, "0", 2, "+") + "");
				salary.setText(NumberTranslate.roundNum(tmpSalary, "0", 2, "+") + "");
				balance.setText(NumberTranslate.roundNum(tmpTotalIncome, tmpSalary, tmpTotalCost, 2, "-") + "");
			}

			// Closed only on the success path; onDestroy checks isClose and closes any connection
			// an exception left open.
			db.closeConnection();
		} catch (Exception e) {
			System.out.println("doSetData() Error : " + e);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.date1) {
			WinUtil winUtil = new WinUtil(false); 
			// The month field's picker is built with false and the two range fields' pickers with
			// true; each picker is given the field it belongs to.
			winUtil.showDatePickerDialog(this, date);
		}

		if (v.getId() == R.id.date2) {
			WinUtil winUtil = new WinUtil(true); 
			winUtil.showDatePickerDialog(this, date2);
		}

		if (v.getId() == R.id.date3) {
			WinUtil winUtil = new WinUtil(true); 
			winUtil.showDatePickerDialog(this, date3);
		}

		if (v.getId() == R.id.auditingSubmit) {
			Toast.makeText(this, getResources().getText(R.string.auditingSubmit), Toast.LENGTH_SHORT).show();
			// Instead of re-querying, this starts a new Auditing carrying only "date", which puts
			// it in month mode, and finishes the current one so the screens do not stack.
			Intent intent = new Intent(this, Auditing.class);
			intent.putExtra("date", date.getText().toString());
			startActivity(intent);
			this.finish();
		}

		if (v.getId() == R.id.auditingSubmit2) {
			try {
				// Once the slashes are stripped, yyyyMMdd strings compare in date order as
				// integers: a start on day 15 and an end on day 1 of the same month give a larger
				// start number. In that case a warning is shown and nothing is launched.
				if(Integer.parseInt(util.replace(date2.getText().toString(), "/", "")) > 
				Integer.parseInt(util.replace(date3.getText().toString(), "/", ""))) {
					Toast.makeText(this, getResources().getText(R.string.auditingDateWarning), Toast.LENGTH_SHORT).show();
					return;
				}
			} catch (Exception e) {
				// If either field does not parse as an integer, the trace is printed and the
				// relaunch below goes ahead without the order check.
				e.printStackTrace();
			}						
			Toast.makeText(this, getResources().getText(R.string.auditingSubmit), Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(this, Auditing.class);
			// Only the range extras are sent, so the new instance opens in range mode.
			intent.putExtra("date2", date2.getText().toString());
			intent.putExtra("date3", date3.getText().toString());
			startActivity(intent);
			this.finish();
		}

		if (v.getId() == R.id.accountFoodDetail) {
			Toast.makeText(this, getResources().getText(R.string.auditingSubmit), Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(this, Auditing_Detail.class);

			intent.putExtra("kind", "food");
			// The detail screen gets the category key and the same kind of period extras this
			// screen was opened with, so it stays in the same mode.
			if(getIntent().getStringExtra("date2") == null && getIntent().getStringExtra("date3") == null) {
				intent.putExtra("date", dateFromFront);
			}else{
				intent.putExtra("date2", dateFromFront2);
				intent.putExtra("date3", dateFromFront3);
			}

			// Started for a result, with request code 0 for every category, so that
			// onActivityResult can rebuild this summary once the detail screen returns.
			startActivityForResult(intent, 0);
		}

		if (v.getId() == R.id.accountClothDetail) {
			Toast.makeText(this, getResources().getText(R.string.auditingSubmit), Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(this, Auditing_Detail.class);

			// Same as the food branch; only the kind key differs here and in the income, rent and
			// play branches below.
			intent.putExtra("kind", "cloth");
			if(getIntent().getStringExtra("date2") == null && getIntent().getStringExtra("date3") == null) {
				intent.putExtra("date", dateFromFront);
			}else{
				intent.putExtra("date2", dateFromFront2);
				intent.putExtra("date3", dateFromFront3);
			}

			startActivityForResult(intent, 0);
		}

		if (v.getId() == R.id.accountIncomeDetail) {
			Toast.makeText(this, getResources().getText(R.string.auditingSubmit), Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(this, Auditing_Detail.class);

			intent.putExtra("kind", "income");
			if(getIntent().getStringExtra("date2") == null && getIntent().getStringExtra("date3") == null) {
				intent.putExtra("date", dateFromFront);
			}else{
				intent.putExtra("date2", dateFromFront2);
				intent.putExtra("date3", dateFromFront3);
			}

			startActivityForResult(intent, 0);
		}

		if (v.getId() == R.id.accountRentDetail) {
			Toast.makeText(this, getResources().getText(R.string.auditingSubmit), Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(this, Auditing_Detail.class);

			intent.putExtra("kind", "rent");
			if(getIntent().getStringExtra("date2") == null && getIntent().getStringExtra("date3") == null) {
				intent.putExtra("date", dateFromFront);
			}else{
				intent.putExtra("date2", dateFromFront2);
				intent.putExtra("date3", dateFromFront3);
			}

			startActivityForResult(intent, 0);
		}

		if (v.getId() == R.id.accountPlayDetail) {
			Toast.makeText(this, getResources().getText(R.string.auditingSubmit), Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(this, Auditing_Detail.class);

			intent.putExtra("kind", "play");
			if(getIntent().getStringExtra("date2") == null && getIntent().getStringExtra("date3") == null) {
				intent.putExtra("date", dateFromFront);
			}else{
				intent.putExtra("date2", dateFromFront2);
				intent.putExtra("date3", dateFromFront3);
			}

			startActivityForResult(intent, 0);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request and result codes are ignored: any return from a started activity relaunches
		// Auditing with the current period and finishes this one, so edits made in the detail view
		// show up in freshly queried totals.
		Intent intent = new Intent(this, Auditing.class);
		if(getIntent().getStringExtra("date2") == null && getIntent().getStringExtra("date3") == null) {
			intent.putExtra("date", dateFromFront);
		}else{
			intent.putExtra("date2", dateFromFront2);
			intent.putExtra("date3", dateFromFront3);
		}
		startActivity(intent);
		Auditing.this.finish();
	}

	@Override
	public void onDestroy() {
		try {
			dbf = null;
			tl = null;
			tvFood = null;
			tvCloth = null;
			tvIncome = null;
			tvRent = null;
			tvPlay = null;
			totalCost = null;
			totalIncome = null;
			salary = null;
			balance = null;
			date = null;
			date2 = null;
			date3 = null;
			submit = null;
			submit2 = null;
			foodDetail = null;
			clothDetail = null;
			incomeDetail = null;
			rentDetail = null;
			playDetail = null;
			dateFromFront = null;
			dateFromFront2 = null;
			dateFromFront3 = null;
			// The connection is closed here only if doSetData failed before closing it itself.
			if(db != null && !db.isClose()) {
				db.closeConnection();
			}
			db = null;
			adv.closeAdv();
			adv = null;
		}catch (Exception e) {
			e.printStackTrace();
		}
		// The try around the cleanup keeps any failure there from skipping super.onDestroy.
		super.onDestroy();
	}
}
