/*
 * Entry screen that gates the app behind a password stored in the database. The start button opens
 * a connection and asks DBFunction whether a user exists. If not, it initializes the database
 * settings and opens the dialog in register mode (0); otherwise it opens it in verify mode (1).
 * Confirm either stores the typed text or checks it, and on success doEnterProcess switches to
 * MainAction after a short delay. Cancel shows the stored password reminder instead. Each handler
 * opens its own DBUtility and assigns it to the shared db field, which onDestroy closes if still
 * open.
 */
package com.fennonor.Accounting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fennonor.util.DBFunction;
import com.fennonor.util.DBUtility;
import com.fennonor.util.PasswordRemind;

public class AccountingActivity extends Activity implements View.OnClickListener {
	private Button button;
	private DBUtility db;
	private Context context;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		context = this;

		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		button = (Button) findViewById(R.id.startButton);
		button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		db = new DBUtility(this);
		db.openConnection();
		DBFunction dbf = new DBFunction(db);
		// A false result for the empty-string check is treated as "no password registered". Only
		// that branch runs initDbSetting before closing.
		if (!dbf.checkUserExist("")) { // no password
			dbf.initDbSetting();
			db.closeConnection();
			openOptionsDialog(0); // 註冊密碼
		} else { // have password
			db.closeConnection();
			openOptionsDialog(1); // 驗證密碼
		}

	}

	private void remindPassword() {
		db = new DBUtility(this);
		db.openConnection();
		PasswordRemind pr = new PasswordRemind(this, db);
		// An empty reminder gets the "empty" message; any other reminder is appended to the
		// reminder prefix.
		String content = pr.getPassword();
		if (content.trim().length() > 0) {
			content = getResources().getString(R.string.app_passwordRemind) + content;
		} else {
			content = getResources().getString(R.string.app_passwordRemindEmpty);
		}
		Toast.makeText(this, content, Toast.LENGTH_LONG).show();
		db.closeConnection();
	}

	/**
	 * Sleeps 500 ms on a new thread, then starts MainAction and finishes this activity from that
	 * thread. If the sleep is interrupted, this is logged and the switch still happens.
	 */
	private void doEnterProcess() {
		(new Thread() {
			public void run() {
				try {
					// 這個動作堅持500毫秒
					sleep(500L);
				} catch (Exception e) {
					Log.d("AccountingActivity : ", e.toString());
					e.printStackTrace();
				}// 然後跳到這個 Activity
				startActivity(new Intent(context, MainAction.class));
				// 結束這個 Activity
				finish();

			}
		}).start();
	}

	/**
	 * value = 0 註冊密碼 value = 1 驗證密碼
	 * 
	 * @param value
	 */
	private void openOptionsDialog(final int value) {
		AlertDialog.Builder optionsList = new AlertDialog.Builder(this);
		// Mode 0 uses the register title and mode 1 the verify title; both share one message and
		// one text field.
		optionsList.setTitle(value == 0 ? R.string.insertpasswordtitle
				: R.string.checkpasswordtitle);
		optionsList.setMessage(R.string.checkpassword);

		final EditText et_confirm = new EditText(context);
		optionsList.setView(et_confirm);
		optionsList.setPositiveButton(R.string.checkpasswordconfirm,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						String str = et_confirm.getText().toString().trim();
						// The trimmed text is used only for this emptiness check; blank input just
						// shows a toast, and nothing is stored or checked.
						if (str.length() <= 0) {
							Toast.makeText(context,
									R.string.checkpasswordempty,
									Toast.LENGTH_LONG).show();
						} else {
							db = new DBUtility(context);
							db.openConnection();
							DBFunction dbf = new DBFunction(db);
							// Register mode stores the untrimmed typed text under the fixed name
							// "username" and enters the app without checking anything further.
							if (value == 0) {
								dbf.doInsertUser("username",
										et_confirm.getText().toString(), "0");
								Toast.makeText(context,
										R.string.insertpassworddone,
										Toast.LENGTH_LONG).show();
								doEnterProcess();
							}
							if (value == 1) {
								// Verify mode enters the app only when checkUserExist accepts the
								// typed text; otherwise it only shows the error toast.
								if (dbf.checkUserExist(et_confirm.getText()
										.toString())) {
									Toast.makeText(
											context,
											R.string.checkpasswordcorrect,
											Toast.LENGTH_LONG).show();
									doEnterProcess();
								} else {
									Toast.makeText(context,
											R.string.checkpassworderror,
											Toast.LENGTH_LONG).show();
								}
							}
							// Closed after both modes; doEnterProcess runs on its own thread and
							// does not use this connection.
							db.closeConnection();
						}
					}
				});
		optionsList.setNegativeButton(R.string.checkpasswordcancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						remindPassword();
					}
				});

		optionsList.show();
	}

	@Override
	public void onDestroy() {
		try {
			button = null;
			if (db != null && !db.isClose()) {
				db.closeConnection();
			}
			db = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

}
