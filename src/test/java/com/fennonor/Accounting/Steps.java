/*
 * Drives the app's screens as a user would for the Robolectric tests: clicks, touches, swipes,
 * dialog answers and date picks. Each step ends with idle, so work posted to the main looper has
 * run before the test checks anything. Dialogs are reached as the latest one Robolectric recorded,
 * so a helper that answers one must run right after the action that opened it. Robolectric does
 * not launch started activities itself: next turns the recorded intent into a built activity, and
 * awaitNext polls for one started off the main thread.
 */
package com.fennonor.Accounting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** What a user does on the screens, for the job tests. */
class Steps {

	/** The activity that from started last, built and shown as the host would; null if none. */
	static Activity next(Activity from) throws Exception {
		// Taking the intent removes it from the shadow's queue, so a second call gives the
		// following start or null.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) return null;
		// The class comes from the intent's component name, so the intent must name its component
		// explicitly.
		Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup runs create, start and resume with the same intent.
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/** Waits for a background thread of from to start the next activity. */
	static Activity awaitNext(Activity from) throws Exception {
		// Polls every 20 ms for up to 5 s, draining the main looper each round; gives null on
		// timeout.
		for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			idle();
			Activity a = next(from);
			if (a != null) return a;
		}
		return null;
	}

	/** Presses and releases a menu button through the activity's touch handling. */
	static void press(Activity a, int id) {
		View v = a.findViewById(id);
		// The activity must implement OnTouchListener; both events go straight to it at (5, 5),
		// with the up 50 ms after the down.
		long t = SystemClock.uptimeMillis();
		((View.OnTouchListener) a).onTouch(v, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		((View.OnTouchListener) a).onTouch(v, MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		idle();
	}

	/** A quick horizontal swipe across the window. */
	static void swipe(Activity a, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		// y stays at 200 and one move sits halfway, so only x changes over 20 ms.
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 200, 0));
		idle();
	}

	/** Presses the menu's setting button and picks a choice of the chooser: the screen it opens. */
	static Activity setting(MainAction menu, int choice) throws Exception {
		press(menu, R.id.setting);
		// choice is the item index in the setting list dialog; UserInfoTest uses 1 to reach
		// UserInfo.
		choose(choice);
		return next(menu);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	/** Opens the date picker of a field and sets a date (month from 0). */
	static void pickDate(Activity a, int id, int year, int month, int day) {
		click(a, id);
		// The latest dialog must be the picker the click opened; any other dialog fails this cast.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		// The positive button hands the updated date to the dialog's date-set callback.
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/**
	 * Sets the text directly, with no key events.
	 */
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	/** Types into the latest dialog's input field, if it has one, then presses its button. */
	static void answer(String text, int button) {
		AlertDialog d = dialog();
		// A null text leaves the dialog's fields untouched, for buttons that need no input.
		if (text != null) firstEditText(d.getWindow().getDecorView()).setText(text);
		d.getButton(button).performClick();
		idle();
	}

	static void answer(String text) {
		answer(text, DialogInterface.BUTTON_POSITIVE);
	}

	/** Picks an item of the latest list dialog. */
	static void choose(int item) {
		// clickOnItem gives the index to the dialog's item listener, as a tap would.
		shadowOf(dialog()).clickOnItem(item);
		idle();
	}

	/**
	 * Depth-first search in child order for the first EditText under v; null if there is none.
	 */
	static EditText firstEditText(View v) {
		if (v instanceof EditText) return (EditText) v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				EditText e = firstEditText(((ViewGroup) v).getChildAt(i));
				if (e != null) return e;
			}
		}
		return null;
	}

	static void idle() {
		// Runs the tasks that are due now on the main looper, so UI work posted by the last action
		// is done.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the app as the launcher does and registers a first password: the menu opens. */
	static MainAction signUp(String password) throws Exception {
		// Expects no stored password, so the start button's dialog registers the answer as the
		// first password.
		AccountingActivity start = Robolectric.buildActivity(AccountingActivity.class).setup().get();
		click(start, R.id.startButton);
		answer(password);
		// Gives null if nothing starts within awaitNext's 5 s.
		return (MainAction) awaitNext(start);
	}
}
