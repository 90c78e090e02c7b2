/*
 * Shows the saved schedule entries as a table with two rows per record, and lets the user add an
 * entry or edit one. onCreate reads "method" and "_ID" from the launching Intent. initTable then
 * builds the header rows and a body chosen by mode: a read-only list for "query", one blank input
 * record for "add", and editable records from getSchedule(editID) for any other method. Records
 * come from a flat Vector that holds ten strings per record. The save buttons read the row widgets
 * back into a Hashtable and pass it to a GetAlertDialog confirmation dialog. The toggle button
 * restarts this activity in the other mode and finishes the current one.
 */
package com.fennonor.Accounting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TableRow.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.fennonor.util.Advertisement;
import com.fennonor.util.CheckObject;
import com.fennonor.util.DBFunction;
import com.fennonor.util.DBUtility;
import com.fennonor.util.GetAlertDialog;
import com.fennonor.util.dtutil;

import java.util.Hashtable;
import java.util.Vector;

/*
 * 功能：我的行程
 */
public class Schedule extends Activity {

	/** field area **/
	private Context context;
	/**
	 * Kept beside context so the click handlers can hand the activity to GetAlertDialog.
	 */
	private Activity activity;

	// 元件
	private Button increase;
	/**
	 * Receives every header, record row and separator that initTable adds; initTable only appends,
	 * so each call adds a whole table below any earlier one.
	 */
	private TableLayout dataTable;

	// 變數
	private String method, editID;

	// 功能區
	private DBUtility db; // 資料庫連線
	/**
	 * Banner helper, bound to the adsBanner8 layout in onCreate and released in onDestroy.
	 */
	private Advertisement adv;// 廣告

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set first so the findViewById calls below can find DisplayTable and
		// displayPlus.
		setContentView(R.layout.schedule);

		// 初始化傳遞資料
		method = ((String) new CheckObject().checkNull(getIntent()
				.getStringExtra("method"), "query"));
		// method falls back to "query" and editID to an empty string when the extras are missing,
		// so a launch without extras shows the list.
		editID = ((String) new CheckObject().checkNull(getIntent()
				.getStringExtra("_ID"), ""));

		// 初始化元件
		this.context = this;
		activity = this;
		dataTable = (TableLayout) findViewById(R.id.DisplayTable);
		increase = (Button) findViewById(R.id.displayPlus);
		// The toggle switches only between query and add: from "query" it opens "add", and from
		// "add" or an edit launch it opens "query". finish() closes this instance, so the old
		// screen does not stay under the new one.
		increase.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) { // 點選新增或查詢按鈕
				Intent it = new Intent(context, Schedule.class);
				it.putExtra("method", method.equals("query") ? "add" : "query");
				startActivity(it);
				finish();
			}

		});

		// Any method other than "query" or "add" selects kind 2, the edit form.
		if (method.equals("query")) {
			initTable(0);
		} else if (method.equals("add")) {
			initTable(1);
		} else {
			initTable(2);
		}

		// Advertisement
		adv = new Advertisement(this, this);
		adv.setLayout((LinearLayout) findViewById(R.id.adsBanner8));
		adv.getAdv(0);

		// 軟體鍵盤一律隱藏
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	// 替換表格
	private void initTable(int kind) {
		// 設定按鈕樣式
		if (kind == 0) {
			// kind 0 (the list) shows the add icon, which leads to the add form; every other kind
			// shows the query icon, which leads back to the list.
			increase.setText(getResources().getString(R.string.displayPlus));
			increase.setBackgroundResource(R.drawable.plus);
		} else {
			increase.setText(getResources().getString(R.string.displayQuery));
			increase.setBackgroundResource(R.drawable.query);
		}

		// Labels for the first row of each record: enable checkbox, name, date, month and year;
		// the leading spaces pad the labels.
		String[] listName = new String[5];
		listName[0] = " " + getResources().getString(R.string.scueduleCKB);
		listName[1] = "    " + getResources().getString(R.string.scueduleName);
		listName[2] = "        "
				+ getResources().getString(R.string.scueduleDate);
		listName[3] = "        "
				+ getResources().getString(R.string.scueduleMonth);
		listName[4] = "        "
				+ getResources().getString(R.string.scueduleYear);

		// Labels for the second row: action column, price, amount, remark and category; only the
		// action label depends on kind.
		String[] list2Name = new String[5];
		list2Name[0] = " "
				+ getResources().getString(
						kind == 0 ? R.string.scueduleAction
								: R.string.scueduleAction1);
		list2Name[1] = "    " + getResources().getString(R.string.scueduleMoney);
		list2Name[2] = "        "
				+ getResources().getString(R.string.auditingDetailAmount);
		list2Name[3] = "        "
				+ getResources().getString(R.string.scueduleRmk);
		list2Name[4] = "        "
				+ getResources().getString(R.string.scueduleCategory);

		// Each header row holds five centered TextViews added by index, so header column y sits
		// above column y of the record rows.
		TableRow tbTitle = new TableRow(this);
		dataTable.addView(tbTitle, new TableRow.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT));

		for (int y = 0; y < listName.length; y++) { // 第一排
			TextView txtName = new TextView(this);
			txtName.setText(listName[y]);
			txtName.setTextColor(Color.BLACK);
			txtName.setTextSize(15);
			txtName.setGravity(Gravity.CENTER);
			tbTitle.addView(txtName, y);
		}

		tbTitle = new TableRow(this);
		dataTable.addView(tbTitle, new TableRow.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT));

		for (int i = 0; i < list2Name.length; i++) { // 第二排
			TextView txtName = new TextView(this);
			txtName.setText(list2Name[i]);
			txtName.setTextColor(Color.BLACK);
			txtName.setTextSize(15);
			txtName.setGravity(Gravity.CENTER);
			tbTitle.addView(txtName, i);
		}

		// A 10-pixel dark gray bar separates the headers from the records; the separators between
		// records are 2 pixels high.
		View line = new View(Schedule.this); // 分隔線
		line.setBackgroundColor(Color.DKGRAY);
		line.setLayoutParams(new LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT, 10));
		dataTable.addView(line);

		if (kind == 0) { // 查詢

			// db is the shared field. The connection is open only for the getSchedule read and is
			// closed before any widget is built.
			db = new DBUtility(context);
			db.openConnection();
			Vector<String> v = new DBFunction(db).getSchedule("");
			// Offsets inside each ten-string record as this code reads them: 0 id, 1 enable flag,
			// 2 name, 3 date, 4 month, 5 year, 6 price, 7 amount, 8 comment, 9 category key.
			int colsize = 10;
			db.closeConnection();

			// Integer division drops an incomplete trailing record; 25 strings give 2 records,
			// read from elements 0 to 9 and 10 to 19.
			for (int z = 0; z < v.size() / colsize; z++) {
				TableRow tb1 = new TableRow(this);
				dataTable.addView(tb1, new TableRow.LayoutParams(
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT));

				TableRow tb2 = new TableRow(this);
				dataTable.addView(tb2, new TableRow.LayoutParams(
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT));

				for (int u = 0; u < listName.length; u++) { // 第一排
					if (u == 0) { // checkbox
						// The checkbox is checked when offset 1 equals "1"; setClickable(false)
						// makes it display-only, so taps cannot change it.
						CheckBox ckb = new CheckBox(this);
						ckb.setChecked(v.elementAt(z * colsize + (1)).toString()
								.equals("1"));
						ckb.setClickable(false);
						tb1.addView(ckb, u);
					} else {
						TextView txtData = new TextView(this);
						txtData.setTextColor(Color.BLACK);
						txtData.setTypeface(null, Typeface.BOLD);
						txtData.setTextSize(15);
						txtData.setGravity(Gravity.CENTER);
						// Columns u = 1 to 4 read offset 1 + u, name at 2 through year at 5; for
						// record z = 1 the year is element 10 + 5 = 15.
						txtData.setText("    "
								+ v.elementAt(z * colsize + (1 + u)).toString());
						tb1.addView(txtData, u);
					}
				}

				for (int y = 0; y < list2Name.length; y++) { // 第二排

					if (y == 0) { // 修改按鈕
						// The id at offset 0 is captured as final so that each record's button
						// keeps its own id.
						final String _id = v.elementAt(z * colsize + (0))
								.toString();
						Button btn = new Button(this);
						btn.setGravity(Gravity.BOTTOM);
						btn.setMaxHeight(10);
						btn.setBackgroundResource(R.drawable.upd);
						btn.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) { // 點選修改按鈕
								// Opens the dialog with "query", this record's id and an empty
								// Hashtable; no field values travel with it.
								new GetAlertDialog(
										context,
										activity)
										.getAlertDialog4(
												getResources().getString(
														R.string.scueduleAction2),
												getResources()
														.getString(
																R.string.scueduleAction3),
												"query",
												getResources()
														.getString(
																R.string.scueduleString3),
												getResources()
														.getString(
																R.string.scueduleString4),
												_id, new Hashtable<String, String>()).show();
							}
						});
						tb2.addView(btn, y);
					} else {
						TextView txtData = new TextView(this);
						txtData.setTextColor(Color.BLACK);
						txtData.setTypeface(null, Typeface.BOLD);
						txtData.setTextSize(15);
						txtData.setGravity(Gravity.CENTER);
						// Columns y = 1 to 4 read offset 5 + y: price 6, amount 7, comment 8,
						// category 9. For record z = 2 the category is element 29.
						String str = v.elementAt(
								z * colsize + (1 + listName.length - 1 + y))
								.toString();
						if (y == 4) { // 類別
							// The stored category key is converted to display text; a DBFunction
							// with a null db is created only for this conversion.
							str = new DBFunction(null).changeSpinnerValue(str);
						}
						txtData.setText("    " + str);
						tb2.addView(txtData, y);
					}
				}

				View lx = new View(Schedule.this); // 分隔線
				lx.setBackgroundColor(Color.DKGRAY);
				lx.setLayoutParams(new LayoutParams(
						android.view.ViewGroup.LayoutParams.FILL_PARENT, 2));
				dataTable.addView(lx);

			}

		} else if (kind == 1) { // 新增
			// Add form: one blank record. The final copies tb1_ and tb2_ let the button handler
			// read the widgets back by child index.
			TableRow tb1 = new TableRow(this);
			dataTable.addView(tb1, new TableRow.LayoutParams(
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
			final TableRow tb1_ = tb1;

			TableRow tb2 = new TableRow(this);
			dataTable.addView(tb2, new TableRow.LayoutParams(
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
			final TableRow tb2_ = tb2;

			for (int u = 0; u < listName.length; u++) { // 第一排
				if (u == 0) {
					// New entries start enabled, and the box stays clickable.
					CheckBox ckb = new CheckBox(this);
					ckb.setChecked(true);
					ckb.setClickable(true);
					tb1.addView(ckb, u);
				} else if (u == 1) {
					// Name field, read back as child 1 of tb1_ on save and also written by the
					// category listener.
					EditText eText = new EditText(this);
					if (u == 2 || u == 3 || u == 4) {
						eText.setInputType(InputType.TYPE_CLASS_NUMBER);
						if (u == 2) {
							eText.setText("1");
						} else {
							eText.setText("0");
						}
					}
					eText.setTextColor(Color.BLACK);
					eText.setTextSize(15);
					eText.setGravity(Gravity.CENTER);
					tb1.addView(eText, u);
				} else {
					// Columns 2 to 4 are spinners, added to the row before their lists are filled.
					Spinner st = new Spinner(this);
					tb1.addView(st, u);
					// y is the current year minus two, parsed from the first four characters of
					// getNowDate(); if parsing fails, y stays 0 and the year list becomes 1 to 10.
					int y = 0;
					try {
						y = Integer.parseInt(new dtutil().getNowDate().substring(0,
								4)) - 2; // 目前年份減二
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Date offers 1 to 31. Month offers "0" then 1 to 12. Year offers "0" then y+1
					// to y+10, which is the current year minus one through the current year plus
					// eight.
					int max = u == 2 ? 31 : (u == 3 ? 12 : 10);
					Vector<String> entries = new Vector<String>();
					if (u == 3 || u == 4) { // 選擇日期
						entries.add("0");
					}
					for (int i = 1; i <= max; i++) {
						entries
								.add(u == 4 ? (String.valueOf(i + y))
										: (String.valueOf(i)));
					}
					Object[] options = entries.toArray();
					ArrayAdapter adapter = new ArrayAdapter(this,
							android.R.layout.simple_spinner_item, options);
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					st.setAdapter(adapter);
				}
			}

			// Built in index order, so the row holds button 0, price 1, amount 2, comment 3 and
			// category 4, the same indices the save handler passes to getChildAt.
			for (int i = 0; i < list2Name.length; i++) { // 第二排
				if (i == 4) {
					Spinner st = new Spinner(this);
					tb2.addView(st, i);
					// tb1 is passed so the category listener can reach the name field; an empty
					// method2 lets the selected label overwrite that field.
					initSpinner(st, "",  tb1, "");
				} else if (i == 0) { // 新增按鈕
					Button btn = new Button(this);
					btn.setGravity(Gravity.BOTTOM);
					btn.setMaxHeight(10);
					btn.setBackgroundResource(R.drawable.upd);
					btn.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) { // 點選新增按鈕

							Hashtable<String, String> h = new Hashtable<String, String>();

							// Opens a connection on each click and closes it on every exit: after
							// the dialog is shown, in the empty-name branch, and before each early
							// return.
							db = new DBUtility(context);
							db.openConnection();

							// The name is required; a blank or all-space name shows Warning4 and
							// nothing is sent.
							if (((EditText) tb1_.getChildAt(1)).getText() // 行程名稱
									.toString().trim().length() >= 1) {

								// Checks children 1 and 2 of tb2_, price and amount; the first
								// empty one shows Warning5 and stops.
								for (int i = 1; i < 3; i++) {// 金額、數量
									if (((EditText) tb2_.getChildAt(i)).getText()
											.toString().trim().length() < 1) {
										Toast.makeText(
												context,
												context.getResources()
														.getString(
																R.string.scueduleWarning5),
												Toast.LENGTH_LONG).show();
										db.closeConnection();
										return;
									}
								}

								h.put("enable", ((CheckBox) tb1_.getChildAt(0))
										.isChecked() ? "1" : "0");
								h.put("name", ((EditText) tb1_.getChildAt(1))
										.getText().toString().trim());
								// Date, month and year go through Integer.parseInt and back, so
								// each is stored as plain decimal text; a chosen "0" for month or
								// year stays "0".
								h.put("date", (String
										.valueOf(Integer
												.parseInt(((Spinner) tb1_
														.getChildAt(2))
														.getSelectedItem()
														.toString()))));
								h.put("month", (String
										.valueOf(Integer
												.parseInt(((Spinner) tb1_
														.getChildAt(3))
														.getSelectedItem()
														.toString()))));
								h.put("year", (String
										.valueOf(Integer
												.parseInt(((Spinner) tb1_
														.getChildAt(4))
														.getSelectedItem()
														.toString()))));

								// Price is kept as trimmed text, so a decimal such as 12.5
								// survives. Amount is parsed as an int, and a value too large for
								// int throws NumberFormatException.
								h.put("price", ((EditText) tb2_
										.getChildAt(1))
										.getText()
										.toString().trim());
								h.put("amount", (String
										.valueOf(Integer
												.parseInt(((EditText) tb2_
														.getChildAt(2))
														.getText()
														.toString().trim()))));
								h.put("comment",
										((EditText) tb2_.getChildAt(3))
												.getText().toString().trim());
								// kind is the key the category listener stored as the spinner's
								// tag, such as "food"; it depends on a selection having been
								// reported.
								h.put("kind", ((Spinner) tb2_.getChildAt(4)).getTag().toString());

								// The confirmation dialog receives the "insert" action and h; this
								// screen's table is not changed here.
								new GetAlertDialog(
										context,
										activity)
										.getAlertDialog3(
												getResources().getString(
														R.string.scueduleAction2),
												getResources()
														.getString(
																R.string.scueduleInsert1),
												"insert",
												getResources()
														.getString(
																R.string.scueduleString1),
												getResources()
														.getString(
																R.string.scueduleString2),
												h).show();
								db.closeConnection();

							} else {
								Toast.makeText(
										context,
										context.getResources()
												.getString(
														R.string.scueduleWarning4),
										Toast.LENGTH_LONG).show();
								db.closeConnection();
							}

						}
					});
					tb2.addView(btn, i);
				} else {
					// The other cells are EditTexts: price accepts decimals and starts at "0",
					// amount accepts integers and starts at "1", and the comment is unrestricted.
					EditText eText = new EditText(this);
					if (i == 1) {
						eText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
						eText.setText("0");
					}
					if (i == 2) {
						eText.setInputType(InputType.TYPE_CLASS_NUMBER);
						eText.setText("1");
					}
					eText.setTextColor(Color.BLACK);
					eText.setTextSize(15);
					eText.setGravity(Gravity.CENTER);
					tb2.addView(eText, i);
				}
			}

			View lx = new View(Schedule.this); // 分隔線
			lx.setBackgroundColor(Color.DKGRAY);
			lx.setLayoutParams(new LayoutParams(
					android.view.ViewGroup.LayoutParams.FILL_PARENT, 2));
			dataTable.addView(lx);

		} else { // 修改

			// Edit form: same layout as the add form, filled from getSchedule(editID), with
			// editable widgets for each returned record.
			db = new DBUtility(context);
			db.openConnection();
			Vector<String> v = new DBFunction(db).getSchedule(editID);
			int colsize = 10;
			db.closeConnection();

			for (int z = 0; z < v.size() / colsize; z++) {
				TableRow tb1 = new TableRow(this);
				dataTable.addView(tb1, new TableRow.LayoutParams(
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
				final TableRow tb1_ = tb1;

				TableRow tb2 = new TableRow(this);
				dataTable.addView(tb2, new TableRow.LayoutParams(
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
				final TableRow tb2_ = tb2;

				for (int u = 0; u < listName.length; u++) { // 第一排
					if (u == 0) {
						// Unlike the list view, this checkbox stays clickable, so the enable flag
						// can be changed.
						CheckBox ckb = new CheckBox(this);
						ckb.setChecked(v.elementAt(z * colsize + (1)).toString()
								.equals("1"));
						tb1.addView(ckb, u);
					} else if (u == 1) {
						EditText eText = new EditText(this);
						eText.setTextColor(Color.BLACK);
						eText.setTypeface(null, Typeface.BOLD);
						eText.setTextSize(15);
						eText.setGravity(Gravity.CENTER);
						// Name from offset 1 + u = 2.
						eText.setText(v.elementAt(
								z * colsize + (1 + u)).toString());
						tb1.addView(eText, u);
					} else {
						// Same spinner lists as the add form; the stored value for column u sits
						// at offset 1 + u.
						Spinner st = new Spinner(this);
						tb1.addView(st, u);
						int y = 0; // 目前年份減二
						try {
							y = Integer.parseInt(new dtutil().getNowDate()
									.substring(0, 4)) - 2;
						} catch (Exception e) {
							e.printStackTrace();
						}
						int max = u == 2 ? 31 : (u == 3 ? 12 : 10);
						Vector<String> entries = new Vector<String>();
						if (u == 3 || u == 4) { // 選擇日期
							entries.add("0");
						}
						for (int i = 1; i <= max; i++) {
							entries
									.add(u == 4 ? (String.valueOf(i + y))
											: (String.valueOf(i)));
						}
						// Without this, a stored value outside the list could not be selected, and
						// saving would write back whatever item the spinner held instead.
						String stored = v.elementAt(z * colsize + (1 + u)).toString();
						if (!entries.contains(stored)) entries.add(stored);
						Object[] options = entries.toArray();
						ArrayAdapter adapter = new ArrayAdapter(this,
								android.R.layout.simple_spinner_item, options);
						adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						st.setAdapter(adapter);
						// Selects the item whose text equals the stored value, which the list
						// above always holds, also for a year outside the offered range.
						for (int b = 0; b < st.getCount(); b++) {
							if (st.getItemAtPosition(b)
									.toString()
									.equals(v.elementAt(
											(z * colsize + (1 + u))).toString())) {
								st.setSelection(b);
							}
						}
					}
				}

				for (int y = 0; y < list2Name.length; y++) { // 第二排
					if (y == 0) {
						final String _id = v.elementAt(z * colsize + (0))
								.toString();
						Button btn1 = new Button(this);
						btn1.setGravity(Gravity.BOTTOM);
						btn1.setMaxHeight(10);
						btn1.setBackgroundResource(R.drawable.upd);
						btn1.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) { // 點選更新按鈕
								// Same checks as the add handler (name, then price and amount),
								// but no connection is opened here.
								Hashtable<String, String> h = new Hashtable<String, String>();

								if (((EditText) tb1_.getChildAt(1)).getText()
										.toString().trim().length() >= 1) {

									for (int i = 1; i < 3; i++) {// 金額、數量
										if (((EditText) tb2_.getChildAt(i))
												.getText()
												.toString()
												.trim()
												.length() < 1) {
											Toast.makeText(
													context,
													context.getResources()
															.getString(
																	R.string.scueduleWarning5),
													Toast.LENGTH_LONG).show();
											return;
										}
									}

									// "id" comes from editID, while the dialog also receives _id
									// from offset 0 of the record.
									h.put("id", editID);
									h.put("enable",
											((CheckBox) tb1_
													.getChildAt(0))
													.isChecked() ? "1" : "0");
									h.put("name", ((EditText) tb1_
											.getChildAt(1)).getText()
											.toString().trim());
									h.put("date", (String
											.valueOf(Integer
													.parseInt(((Spinner) tb1_
															.getChildAt(2))
															.getSelectedItem()
															.toString()))));
									h.put("month", (String
											.valueOf(Integer
													.parseInt(((Spinner) tb1_
															.getChildAt(3))
															.getSelectedItem()
															.toString()))));
									h.put("year", (String
											.valueOf(Integer
													.parseInt(((Spinner) tb1_
															.getChildAt(4))
															.getSelectedItem()
															.toString()))));

									h.put("price", ((EditText) tb2_
											.getChildAt(1))
											.getText()
											.toString()
											.trim());
									h.put("amount",
											(String
													.valueOf(Integer
															.parseInt(((EditText) tb2_
																	.getChildAt(2))
																	.getText()
																	.toString()
																	.trim()))));
									h.put("comment", ((EditText) tb2_
											.getChildAt(3)).getText().toString()
											.trim());
									// Tag set by the category listener, which the selection made
									// below triggers.
									h.put("kind", ((Spinner) tb2_.getChildAt(4)).getTag().toString());

									// Sends the "edit" action with the record id and the collected
									// fields to the confirmation dialog.
									new GetAlertDialog(
											context,
											activity)
											.getAlertDialog4(
													getResources().getString(
															R.string.scueduleAction2),
													getResources()
															.getString(
																	R.string.scueduleAction3),
													"edit",
													getResources()
															.getString(
																	R.string.scueduleString1),
													getResources()
															.getString(
																	R.string.scueduleString2),
													_id, h).show();

								} else {
									Toast.makeText(
											context,
											context.getResources()
													.getString(
															R.string.scueduleWarning4),
											Toast.LENGTH_LONG).show();
								}

							}
						});
						tb2.addView(btn1, y);
					} else if (y == 4) {

						Spinner st = new Spinner(this);
						tb2.addView(st, y);
						// Passing "edit" stops the listener from copying the category label into
						// the name field, so the loaded name is kept.
						initSpinner(st, "", tb1, "edit");
						// Selects the item whose label equals changeSpinnerValue of the key at
						// offset 9; the listener then sets the matching key as the tag.
						for (int b = 0; b < st.getCount(); b++) {
							String nowKind = v.elementAt(z * colsize + (9)).toString();
							System.out.println(" now Kind = " + nowKind + " index = " + st.getItemAtPosition(b).toString());
							if(new DBFunction(null).changeSpinnerValue(nowKind).equals(st.getItemAtPosition(b).toString())){
								st.setSelection(b);
							}
						}
						
					} else {
						EditText txtData = new EditText(this);
						txtData.setTextColor(Color.BLACK);
						txtData.setTypeface(null, Typeface.BOLD);
						txtData.setTextSize(15);
						txtData.setGravity(Gravity.CENTER);
						// Price accepts decimals and amount accepts integers; the texts come from
						// offsets 6 to 8.
						if (y == 1) txtData.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
						if (y == 2) txtData.setInputType(InputType.TYPE_CLASS_NUMBER);
						txtData.setText(v.elementAt(
								z * colsize + (1 + listName.length - 1 + y))
								.toString());
						tb2.addView(txtData, y);
					}
				}

				View lx = new View(Schedule.this); // 分隔線
				lx.setBackgroundColor(Color.DKGRAY);
				lx.setLayoutParams(new LayoutParams(
						android.view.ViewGroup.LayoutParams.FILL_PARENT, 2));
				dataTable.addView(lx);

			}

		}

	}

	// 定義spinner
	private void initSpinner(Spinner st, String method1, final TableRow tb1_, String method2) {

		if (method1.trim().length() <= 0) {
		}

		// Child 1 of the given row must already be the name EditText, which both callers add
		// before calling.
		final EditText editText = (EditText) tb1_.getChildAt(1);
		final Spinner spinner = st;
		final String method = method2;

		// items and itemstag are parallel: position p shows items[p] and stores itemstag[p], so
		// position 2 shows the income label and tags "income".
		String[] items = new String[5];
		String[] itemstag = new String[5];
		items[0] = getResources().getString(R.string.accountFood);
		items[1] = getResources().getString(R.string.accountCloth);
		items[2] = getResources().getString(R.string.accountIncome);
		items[3] = getResources().getString(R.string.accountPlay);
		items[4] = getResources().getString(R.string.accountRent);

		itemstag[0] = "food";
		itemstag[1] = "cloth";
		itemstag[2] = "income";
		itemstag[3] = "play";
		itemstag[4] = "rent";

		ArrayAdapter adapter2 = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, items);
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		st.setAdapter(adapter2);

		final String[] values = itemstag;
		spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// This test fails only when a label contains both "新增類別" and "Increase", so any
				// other label takes the branch.
				if (parent.getItemAtPosition(position).toString()
						.indexOf("新增類別") < 0
						|| parent.getItemAtPosition(position).toString()
								.indexOf("Increase") < 0) {
					// Only when method2 is empty (the add form) does the name field copy the
					// chosen category label.
					if (method.length() <= 0) {
						editText.setText(parent.getSelectedItem()
								.toString());
					}
					// The tag holds the category key that both save handlers read with getTag().
					spinner.setTag(values[position]);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});

		items = null;
	}

	// 離開程式
	@Override
	public void onDestroy() {
		try {
			{ // 變數area
				increase = null;
				context = null;
				method = null;
				dataTable = null;
			}

			{ // 功能area
				// db is null when no connection was ever made, as on the add form before any
				// click; an open connection is closed before the reference is dropped.
				if (db != null && !db.isClose())
					db.closeConnection();
				db = null;
				// Releases the banner; any exception in this block is printed and teardown
				// continues.
				adv.closeAdv();
				adv = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// The superclass teardown runs last, after this activity's resources are released.
		super.onDestroy();
	}
}
