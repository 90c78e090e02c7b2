/*
 * Records one bookkeeping entry for a category key taken from the "kind" extra: "food", "cloth",
 * "income", "rent" or "play". onCreate fills the date field with today and loads that category's
 * spinner options from the database through DBFunction. It also prefixes the screen label with a
 * localized category name. The category buttons and submit all relaunch this same activity with a
 * "kind" extra and finish the current one, so every switch or successful save starts a fresh form.
 * A failed save clears canSave and keeps the screen open, and returning from CategoryEditor with
 * request code 1 reloads the spinner.
 */
package com.fennonor.Accounting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fennonor.util.Advertisement;
import com.fennonor.util.CheckObject;
import com.fennonor.util.DBFunction;
import com.fennonor.util.DBUtility;
import com.fennonor.util.Vibration;
import com.fennonor.util.WinUtil;
import com.fennonor.util.util;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class Accounting extends Activity implements View.OnClickListener {
	private Button foodButton;
	private Button clothButton;
	private Button incomeButton;
	private Button rentButton;
	private Button playButton;
	private EditText dp;
	private Button submit;
	private Spinner spinner;
	/**
	 * Category key for this screen; it drives the title, the spinner options, the row written by
	 * doInsertData and the kind passed on relaunch after submit.
	 */
	private String nowKind = "";
	private EditText amount1;
	/**
	 * Reassigned every time a connection is opened; onDestroy closes whichever instance is left
	 * open.
	 */
	private DBUtility db;
	private Context context;
	private Activity activity;
	private TextView AccountCategory;
	/**
	 * Written by doInsertData and read by onClick right after submit to decide whether to show the
	 * saved toast and relaunch.
	 */
	private boolean canSave = true;
	private Advertisement adv;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accounting);
		context = this;
		// The extra is passed through checkNull with "food" as the fallback value and cast back to
		// String.
		nowKind = (String) (new CheckObject().checkNull(
				getIntent().getStringExtra("kind"), "food"));

		activity = this;
		// Must come after setContentView, because it looks up the date field and spinner in the
		// inflated layout.
		initSpinner(nowKind);

		adv = new Advertisement(this, this);
		adv.setLayout((LinearLayout) findViewById(R.id.adsBanner));
		adv.getAdv(0);

		foodButton = (Button) findViewById(R.id.food);
		clothButton = (Button) findViewById(R.id.cloth);
		incomeButton = (Button) findViewById(R.id.income);
		rentButton = (Button) findViewById(R.id.rent);
		playButton = (Button) findViewById(R.id.play);
		submit = (Button) findViewById(R.id.accountSubmit);

		handleTitle(nowKind);
		amount1 = (EditText) findViewById(R.id.accountFoodAmount1);
		// Quantity starts at 1 so the amount check in doInsertData passes unless the user clears
		// it.
		amount1.setText("1");

		foodButton.setOnClickListener(this);
		clothButton.setOnClickListener(this);
		incomeButton.setOnClickListener(this);
		rentButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		submit.setOnClickListener(this);

		// Keeps the soft keyboard hidden when the form opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

	}

	/**
	 * Chinese labels are chosen when the "language-country" string, the display country or the
	 * display language matches the checks below; otherwise English labels are used. An unknown
	 * kind leaves the name empty. The label is updated as a side effect, and the name is also
	 * returned for initSpinner's warning text.
	 */
	private String handleTitle(String nowkind) {
		AccountCategory = (TextView) findViewById(R.id.AccountingCategory);
		String showCategoryName = "";
		if (nowkind.equals("food")) {
			if (this.getLocaleLanguage().toUpperCase().indexOf("TW") >= 0
					|| Locale.getDefault().getDisplayCountry().toUpperCase()
							.indexOf("TW") >= 0
					|| Locale.getDefault().getDisplayLanguage().toUpperCase()
							.indexOf("中文") >= 0) {
				showCategoryName = "食物";
			} else {
				showCategoryName = "Food";
			}
		}
		if (nowkind.equals("cloth")) {
			if (this.getLocaleLanguage().toUpperCase().indexOf("TW") >= 0
					|| Locale.getDefault().getDisplayCountry().toUpperCase()
							.indexOf("TW") >= 0
					|| Locale.getDefault().getDisplayLanguage().toUpperCase()
							.indexOf("中文") >= 0) {
				showCategoryName = "衣物";
			} else {
				showCategoryName = "Cloth";
			}
		}
		if (nowkind.equals("income")) {
			if (this.getLocaleLanguage().toUpperCase().indexOf("TW") >= 0
					|| Locale.getDefault().getDisplayCountry().toUpperCase()
							.indexOf("TW") >= 0
					|| Locale.getDefault().getDisplayLanguage().toUpperCase()
							.indexOf("中文") >= 0) {
				showCategoryName = "收入";
			} else {
				showCategoryName = "Income";
			}
		}
		if (nowkind.equals("rent")) {
			if (this.getLocaleLanguage().toUpperCase().indexOf("TW") >= 0
					|| Locale.getDefault().getDisplayCountry().toUpperCase()
							.indexOf("TW") >= 0
					|| Locale.getDefault().getDisplayLanguage().toUpperCase()
							.indexOf("中文") >= 0) {
				showCategoryName = "雜支";
			} else {
				showCategoryName = "Rent";
			}
		}

		if (nowkind.equals("play")) {
			if (this.getLocaleLanguage().toUpperCase().indexOf("TW") >= 0
					|| Locale.getDefault().getDisplayCountry().toUpperCase()
							.indexOf("TW") >= 0
					|| Locale.getDefault().getDisplayLanguage().toUpperCase()
							.indexOf("中文") >= 0) {
				showCategoryName = "娛樂";
			} else {
				showCategoryName = "Play";
			}
		}

		// Because of the contains check, a second call for the same kind adds no second prefix. An
		// empty name also adds nothing, since indexOf("") is 0.
		if (AccountCategory.getText().toString().indexOf(showCategoryName) < 0) {
			AccountCategory.setText("『" + showCategoryName + "』： "
					+ AccountCategory.getText());
		}
		return showCategoryName;
	}

	private void initSpinner(String nowKind) {
		// 日期選擇器
		GregorianCalendar calendar = new GregorianCalendar();
		dp = (EditText) findViewById(R.id.datePicker1);
		// Month and day are zero-padded to two digits: month 3 and day 5 become "03" and "05".
		// doInsertData relies on this fixed YYYY/MM/DD shape when it slices the text.
		dp.setText(""
				+ calendar.get(Calendar.YEAR)
				+ "/"
				+ (String.valueOf(calendar.get(Calendar.MONTH) + 1).length() < 2 ? "0"
						+ (calendar.get(Calendar.MONTH) + 1)
						: calendar.get(Calendar.MONTH) + 1)
				+ "/"
				+ (String.valueOf(calendar.get(Calendar.DAY_OF_MONTH))
						.length() < 2 ? "0"
						+ calendar.get(Calendar.DAY_OF_MONTH) : calendar
						.get(Calendar.DAY_OF_MONTH)));
		dp.setOnClickListener(this);
		/* load spinner data */
		spinner = (Spinner) findViewById(R.id.spinner1);
		// A blank kind falls back to "food" for the option query.
		String kind = (nowKind.trim().length() > 0 ? nowKind : "food");
		db = new DBUtility(this);
		// The connection is held only for the option read and is closed straight after.
		db.openConnection();
		DBFunction dbf = new DBFunction(db);
		String[] items = dbf.getSpinnerOption(kind);
		db.closeConnection();
		// The warning is non-empty only when there are no options, or when the single option is
		// the add-category entry. It is shown later, when that entry is picked.
		final String warnString = (items == null || items.length == 0
				|| (items.length == 1 && (items[0].indexOf("Increase Category") >= 0 || items[0]
						.indexOf("新增類別") >= 0))) ? "『" + this.handleTitle(kind) + "』"
				+ getResources().getString(R.string.accountWarn) : "";
		ArrayAdapter adapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		// Picking an item containing the add-category text opens CategoryEditor with request code
		// 1, which onActivityResult matches to reload this list. Any other item copies its text
		// into the name field.
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				if (arg0.getItemAtPosition(position).toString().indexOf("新增類別") >= 0
						|| arg0.getItemAtPosition(position).toString()
								.indexOf("Increase") >= 0) {
					Intent intent = new Intent(context, CategoryEditor.class);
					activity.startActivityForResult(intent, 1);
					if (warnString.trim().length() > 0) {
						Toast.makeText(context, warnString, Toast.LENGTH_LONG)
								.show();
					}
				} else {
					EditText name = ((EditText) activity
							.findViewById(R.id.accountFoodName1));
					name.setText(spinner.getSelectedItem().toString()); // set category
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		items = null;

	}

	@Override
	public void onClick(View v) {
		// The date field opens a picker dialog that writes back into dp. Every other view vibrates
		// for 50 ms and builds a relaunch Intent.
		if (v.getId() == R.id.datePicker1) {
			WinUtil win = new WinUtil();
			win.showDatePickerDialog(this, dp);
		} else {
			( new Vibration(context)).vibrate(50L);
			Intent intent = new Intent(this, Accounting.class);
			switch (v.getId()) {
			case R.id.food:
				intent.putExtra("kind", "food");
				break;
			case R.id.cloth:
				intent.putExtra("kind", "cloth");
				break;
			case R.id.income:
				intent.putExtra("kind", "income");
				break;
			case R.id.rent:
				intent.putExtra("kind", "rent");
				break;
			case R.id.play:
				intent.putExtra("kind", "play");
				break;				
			case R.id.accountSubmit:
				intent.putExtra("kind", nowKind);
				doInsertData();
				if (canSave) {
					Toast.makeText(this, getResources().getText(R.string.accountSave), Toast.LENGTH_LONG).show();
				}
				break;
			// An unmatched id relaunches with no "kind" extra, so the new screen falls back to
			// "food".
			default:
				break;
			}

			// Category buttons always relaunch. Submit relaunches only if doInsertData left
			// canSave true, so a rejected entry keeps its typed values and grey highlights on
			// screen.
			if (v.getId() != R.id.accountSubmit) {
				startActivity(intent);
				finish();
			} else if (canSave) {
				startActivity(intent);
				finish();
			}
		}
	}

	/**
	 * Reads the form, then either inserts one row or marks the empty fields. Its outcome is
	 * reported only through canSave and toasts.
	 */
	private void doInsertData() {
		try {
			// One element, so the loop body runs exactly once.
			int[] saveItem = { 1 };
			int choiceTimes = 0, incorrectTimes = 0;
			for (int i = 0; i < saveItem.length; i++) {
				// With the slashes removed, "YYYY/MM/DD" becomes "YYYYMMDD", and characters 0–4,
				// 4–6 and 6–8 give year, month and day. Shorter text throws, and the catch below
				// handles it.
				String year = String.valueOf(util.replace(dp.getText().toString(), "/", "").substring(0,4));
				String month = String.valueOf(util.replace(dp.getText().toString(), "/", "").substring(4,6));
				String date = String.valueOf(util.replace(dp.getText().toString(), "/", "").substring(6,8));
				String name = ((EditText) findViewById(R.id.accountFoodName1)).getText().toString();
				String amount = ((EditText) findViewById(R.id.accountFoodAmount1)).getText().toString();
				String price = ((EditText) findViewById(R.id.accountFoodPrice1)).getText().toString();
				String comment = ((EditText) findViewById(R.id.accountFoodComment1)).getText().toString();

				// Name, amount and price are required; the comment may be empty. The connection is
				// opened only for the insert.
				if (name.trim().length() > 0 && amount.trim().length() > 0 && price.trim().length() > 0) {
					// do Save
					db = new DBUtility(this);
					db.openConnection();
					DBFunction dbf = new DBFunction(db);
					dbf.doInsertData(nowKind, name, amount, price, comment, year, month, date);
					db.closeConnection();
					canSave = true;
				} else { // mark the empty fields
					// Each missing required field is given a dark grey background so the user can
					// see what to fill.
					incorrectTimes++;

					if (price.trim().length() <= 0) {
						((EditText) findViewById(R.id.accountFoodPrice1)).setBackgroundColor(Color.DKGRAY);
					}
					if (amount.trim().length() <= 0) {
						((EditText) findViewById(R.id.accountFoodAmount1)).setBackgroundColor(Color.DKGRAY);
					}
					if (name.trim().length() <= 0) {
						((EditText) findViewById(R.id.accountFoodName1)).setBackgroundColor(Color.DKGRAY);
					}
				}

				// Debug Message
				System.out.println("NOW VALUE : YEAR = " + year + " MONTH = "
						+ month + " date = " + date + " NAME = " + name
						+ " Amount = " + amount + " PRICE = " + price
						+ " Comment = " + comment);
			}
			if (choiceTimes > 1) {// 只能勾選一個
				Toast.makeText(this, getResources().getText(R.string.accountDataChoose),
						Toast.LENGTH_LONG).show();
				canSave = false;
			}
			// Any missing field blocks the relaunch in onClick and shows the incorrect-data toast.
			if (incorrectTimes > 0) {// 看起來有資料不正確
				Toast.makeText(this, getResources().getText(R.string.accountDataIncorrect),
						Toast.LENGTH_LONG).show();
				canSave = false;
			}

			saveItem = null;
		} catch (Exception e) {
			System.out.println("Accounting.java doInsertData : " + e);
			Toast.makeText(this, getResources().getText(R.string.accountDataIncorrect), Toast.LENGTH_LONG).show();
			canSave = false;
		}
	}

	@Override
	public void onDestroy() {
		activity = null;
		foodButton = null;
		clothButton = null;
		incomeButton = null;
		rentButton = null;
		playButton = null;
		dp = null;
		submit = null;
		spinner = null;
		nowKind = null;
		amount1 = null;
		AccountCategory = null;
		try {

			// Closes a connection only if one is still open; the close sits inside the try
			// together with the ad cleanup.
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request code 1 is the CategoryEditor launch from the spinner; rebuilding the spinner
		// shows categories added there.
		case 1: { // 更新
			initSpinner(nowKind);
		}
			break;
		}
	}

	/**
	 * Gives "language-country" from the default locale, for example "zh-TW"; handleTitle searches
	 * this string for "TW".
	 */
	public String getLocaleLanguage() {
		Locale l = Locale.getDefault();
		return String.format("%s-%s", l.getLanguage(), l.getCountry());
	}
}
