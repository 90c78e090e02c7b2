/*
 * Shows one month's totals for four categories (food, cloth, rent, play) as a pie chart. The month
 * comes from the "date" extra as YYYY/MM and defaults to the current month. doHandlePie queries
 * DBFunction.getAnalyzeAry with the slash-free month, sets haveData and, when there is data, gives
 * BudgetPieChart a CategorySeries. onCreate then adds either the chart view or a centered no-data
 * message. The arrow buttons relaunch this activity for the previous or next month and finish the
 * current one.
 */
package com.fennonor.Accounting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennonor.util.Advertisement;
import com.fennonor.util.CheckObject;
import com.fennonor.util.DBFunction;
import com.fennonor.util.DBUtility;
import com.fennonor.util.NumberTranslate;
import com.fennonor.util.Vibration;
import com.fennonor.util.piechart.BudgetPieChart;
import com.fennonor.util.util;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;

public class AnalyzePieChart extends Activity implements View.OnClickListener {
	private DBUtility db;
	private Button next;
	private Button last;
	private TextView date;
	private Advertisement adv;
	/**
	 * Starts true; only doHandlePie clears it, and onCreate reads it straight after that call.
	 */
	private boolean haveData= true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.analyzepiechart);
		
		adv = new Advertisement(this, this);
		adv.setLayout((LinearLayout) findViewById(R.id.adsBanner7));
		adv.getAdv(0);		

		LinearLayout layout = (LinearLayout) findViewById(R.id.analyzePie);
		next = (Button) findViewById(R.id.analyzearrowright);
		last = (Button) findViewById(R.id.analyzearrowleft);
		date = (TextView) findViewById(R.id.analyzedate);

		next.setOnClickListener(this);
		last.setOnClickListener(this);

		String defaultYear = ""
				+ (new GregorianCalendar().get(Calendar.YEAR));
		// Calendar months count from 0, hence the +1; months below 10 get a leading zero, so the
		// default has the same YYYY/MM shape the arrows produce.
		String defaultMonth = ((new GregorianCalendar().get(Calendar.MONTH) + 1) < 10 ? "0"
				+ (new GregorianCalendar().get(Calendar.MONTH) + 1)
				: (new GregorianCalendar().get(Calendar.MONTH) + 1))
				+ "";

		String day = (String) (new CheckObject().checkNull(
				getIntent().getStringExtra("date"),
				defaultYear + "/" + defaultMonth));
		date.setText(day);

		BudgetPieChart bp = new BudgetPieChart();
		bp.initPie(this);
		// Must run before the haveData check, because it is the only place that can clear the
		// flag.
		doHandlePie(bp);
		System.out.println("@@" + this.haveData);
		if (this.haveData) {
			GraphicalView gv = bp.getPieView();
			layout.addView(gv);
		}else{
			TextView tv = new TextView(this);
			tv.setText(this.getResources().getString(R.string.analizenodata));
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(30);
			tv.setGravity(Gravity.CENTER);			
			layout.addView(tv);
		}

	}

	private void doHandlePie(BudgetPieChart bp) {
		db = new DBUtility(this);
		db.openConnection();
		// If the query throws, this array keeps its null entries, and the null test below then
		// treats the month as having no data.
		String[] values = new String[4];
		try {
			DBFunction dbf = new DBFunction(db);
			values = dbf.getAnalyzeAry(util.replace(date.getText().toString(), "/", ""));
		} catch (Exception e) {
			System.out.println(e);
			e.printStackTrace();
		}
		// There is no data if the query gave nothing or all four totals are the string "0". The
		// connection is closed either way before the early return.
		if (values[0] == null) {
			this.haveData = false;
		} else if (values[0].equals("0") && values[1].equals("0") && values[2].equals("0")  && values[3].equals("0")) {
			this.haveData = false;
		}			

		db.closeConnection();
		db = null;
		if (!this.haveData) return;
		
		// The four totals are added pairwise through NumberTranslate.roundNum with "+", feeding
		// each result back in as a string.
		double sum = NumberTranslate.roundNum(values[0], values[1], 1, "+");
		sum = NumberTranslate.roundNum(String.valueOf(sum), values[2], 1, "+");
		sum = NumberTranslate.roundNum(String.valueOf(sum), values[3], 1, "+");

		// Labels follow the order values[0..3] = food, cloth, rent, play. Each roundNum "/" result
		// is multiplied by 10000, rounded and divided by 100.0, so a ratio of 0.12345 shows as
		// 12.35%.
		String[] category = {
				(getResources().getString(R.string.auditingFoodText) + ":" + Math.round(NumberTranslate.roundNum(String.valueOf(sum),values[0], 2, "/") * 10000) / 100.0 + "% ,"+ getResources().getString(R.string.auditingInner) + values[0]),
				(getResources().getString(R.string.auditingClothText) + ":" + Math.round(NumberTranslate.roundNum(String.valueOf(sum),	values[1], 2, "/") * 10000) / 100.0 + "% ,"+ getResources().getString(R.string.auditingInner) + values[1]),
				(getResources().getString(R.string.auditingRentText) + ":" + Math.round(NumberTranslate.roundNum(String.valueOf(sum),	values[2], 2, "/") * 10000) / 100.0 + "% ,"+ getResources().getString(R.string.auditingInner) + values[2]),
				(getResources().getString(R.string.auditingPlayText) + ":" + Math.round(NumberTranslate.roundNum(String.valueOf(sum), values[3], 2, "/") * 10000) / 100.0 + "% ,"+ getResources().getString(R.string.auditingInner) + values[3])
				};

		CategorySeries categorySeries = new CategorySeries("Vehicles Chart");
		// Slice values are parsed from the same strings, in the same order as the labels, so each
		// slice matches its text.
		for (int i = 0; i < category.length; i++)
			categorySeries.add(category[i], Double.parseDouble(values[i]));
		// set chart value
		bp.setCategory(categorySeries);

	}

	@Override
	public void onDestroy() {
		try {
			last = null;
			next = null;
			date = null;

			if (db != null && !db.isClose()) {
				db.closeConnection();
			}
			db = null;

			adv.closeAdv();
			adv = null;

		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		( new Vibration(this)).vibrate(50L);

		// Expects the YYYY/MM text set in onCreate; the month is parsed as an int, so "03" becomes
		// 3.
		String[] dtAry = date.getText().toString().split("/");

		int year = Integer.parseInt(dtAry[0]), month = Integer
				.parseInt(dtAry[1]);

		if (v.getId() == R.id.analyzearrowleft) {
			// Going back from month 1 wraps to month 12 of the previous year, and the month is
			// zero-padded again before relaunching.
			if (month - 1 < 1) {
				month = 12;
				year--;
			} else {
				month--;
			}
			Intent intent = new Intent(this, AnalyzePieChart.class);
			intent.putExtra(
					"date",
					year
							+ "/"
							+ (month < 10 ? "0" + month : month));
			this.startActivity(intent);
			finish();
		}

		if (v.getId() == R.id.analyzearrowright) {
			// Going forward from month 12 wraps to month 1 of the next year; otherwise the month
			// just increases by one.
			if (month + 1 > 12) {
				month = 1;
				year++;
			} else {
				month++;
			}
			Intent intent = new Intent(this, AnalyzePieChart.class);
			intent.putExtra(
					"date",
					year
							+ "/"
							+ (month < 10 ? "0" + month : month));
			this.startActivity(intent);
			finish();
		}
	}
}
