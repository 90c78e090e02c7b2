/*
 * Shows toasts, progress and alert dialogs, status-bar notifications, and date pickers that write
 * the chosen date into an EditText. Most helpers are static. Only the instance date picker reads
 * showDate, which decides whether the day is appended. The progress dialog is kept in a static
 * field, so a show and the matching hide can be called from different places.
 */
package com.fennonor.util;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import java.util.GregorianCalendar;

public class WinUtil {
	/**
	 * Holds only the most recently shown progress dialog. A second show before hiding overwrites
	 * this reference, and hiddenProgressDialog then dismisses only the newer dialog.
	 */
	private static ProgressDialog dialog;
	private boolean showDate = true;

	public WinUtil() {

	}
	public WinUtil(boolean showdate) {
		this.showDate = showdate;
	}

	/*
	 * showToast : 顯示toast message
	 */
	public static void showToast(Context context, String message) {
		Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		// Places the toast at the screen centre instead of the default position.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/*
	 * showProgressDialog : 顯示處理中的ProgressDialog
	 */
	public static void showProgressDialog(Context context, String title,
			String message) {
		dialog = ProgressDialog.show(context, title, message);
	}

	/*
	 * hiddenProgressDialog : 隱藏已存在的ProgressDialog
	 */
	public static void hiddenProgressDialog() {
		if (dialog != null)
			dialog.dismiss();
	}

	/*
	 * showAlertDialog : 顯示AlertDialog
	 */
	public static void showAlertDialog(Context context, String title,
			String message) {
		AlertDialog.Builder find_d = new AlertDialog.Builder(context);
		find_d.setTitle(title);
		find_d.setMessage(message);
		find_d.show();
	}
	
	/*
	 * showNotify : 顯示狀態列通知
	 */
	public static void showNotify(NotificationManager myNotiManager, Context context, Class clas, int iconid, String stateTitle, String stateText) {
		Intent notifyIntent = new Intent(context, clas);
		notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses the same pending intent on every call and
		// updates it with the new intent's extras.
		PendingIntent appIntent = PendingIntent.getActivity(context, 0,
				notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		Notification myNotification = new Notification();
		myNotification.icon = iconid;
		myNotification.tickerText = stateTitle;
		myNotification.defaults = Notification.DEFAULT_ALL;
		myNotification.setLatestEventInfo(context, stateTitle,
				stateText, appIntent);
		// The fixed id 0 makes each call replace the previous notification instead of adding
		// another one.
		myNotiManager.notify(0, myNotification);
	}

	/*
	 * Show a calendar on screen and let the user choose date. After confirm,
	 * the selected date will show on the incoming EditText.
	 */
	public void showDatePickerDialog(Context context, final EditText txt) {
		GregorianCalendar gcal = new GregorianCalendar();
		DatePickerDialog.OnDateSetListener caldialog = new DatePickerDialog.OnDateSetListener() {

			public void onDateSet(DatePicker arg0, int year, int month, int date) {
				// DatePicker months are zero-based, so one is added. For example, month 0 and date
				// 7 become "01" and "07".
				String c_month = month + 1 + "";
				String c_date = date + "";
				if (month + 1 < 10)
					c_month = "0" + c_month;
				if (date < 10)
					c_date = "0" + date;
				// When showDate is false, only year/MM is written and the day is dropped.
				txt.setText(year + "/" + c_month + (showDate ? "/" + c_date : ""));
			}

		};
		DatePickerDialog temp_d = new DatePickerDialog(context, caldialog, gcal
				.get(GregorianCalendar.YEAR), gcal.get(GregorianCalendar.MONTH),
				gcal.get(GregorianCalendar.DAY_OF_MONTH));
		temp_d.show();
	}

	/* 日期選擇, 預設日期及結果格式為 yyyyMMdd */
	public static void showDatePickerDialog(Context context, final EditText txt,
			String default_wdate) {

		GregorianCalendar gcal;
		int dateParts[] = new int[3];
		// An empty default opens the picker on today. Otherwise the trimmed text must begin with
		// eight digits in yyyyMMdd order, or the parse throws.
		if (default_wdate.length() > 0) {
			default_wdate = default_wdate.trim();
			dateParts[0] = Integer.parseInt(default_wdate.substring(0, 4));
			dateParts[1] = Integer.parseInt(default_wdate.substring(4, 6));
			dateParts[2] = Integer.parseInt(default_wdate.substring(6, 8));
			// GregorianCalendar months are zero-based, so a month of 03 becomes index 2.
			gcal = new GregorianCalendar(dateParts[0], dateParts[1] - 1, dateParts[2], 0, 0,
					0);
		} else {
			gcal = new GregorianCalendar();
		}

		DatePickerDialog.OnDateSetListener caldialog = new DatePickerDialog.OnDateSetListener() {

			public void onDateSet(DatePicker arg0, int year, int month, int date) {

				String c_month = month + 1 + "";
				String c_date = date + "";

				if (month + 1 < 10)
					c_month = "0" + c_month;
				if (date < 10)
					c_date = "0" + c_date;
				// The result is written without separators, in the same yyyyMMdd form as the
				// default, so the field's text can be passed back in as the next default.
				txt.setText(year + c_month +c_date );
			}

		};

		DatePickerDialog temp_d = new DatePickerDialog(context, caldialog, gcal
				.get(GregorianCalendar.YEAR), gcal.get(GregorianCalendar.MONTH),
				gcal.get(GregorianCalendar.DAY_OF_MONTH));
		temp_d.show();

	}
}
