/*
 * Robolectric tests of the two menu pages. Each button, the settings chooser and the horizontal
 * swipes must open the expected screen, touches must swap the pressed image, and button vibration
 * must follow the stored setting.
 */
package com.fennonor.Accounting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

import com.fennonor.util.DBFunction;
import com.fennonor.util.DBUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/**
	 * Presses a menu button and returns the class of the screen it started.
	 */
	private static Class<?> opens(Activity menu, int id) throws Exception {
		Steps.press(menu, id);
		return Steps.next(menu).getClass();
	}

	@Test
	public void everyButtonChooserAndSwipeOpenTheirScreen() throws Exception {
		MainAction menu = Steps.signUp("1111");
		View accounting = menu.findViewById(R.id.accounting);
		long t = SystemClock.uptimeMillis();
		// Pressing shows the checkout1 image, and releasing restores checkout and opens the entry
		// screen.
		menu.onTouch(accounting, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertEquals(R.drawable.checkout1, shadowOf(accounting.getBackground()).getCreatedFromResId());
		menu.onTouch(accounting, MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		assertEquals(R.drawable.checkout, shadowOf(accounting.getBackground()).getCreatedFromResId());
		assertEquals(Accounting.class, Steps.next(menu).getClass());

		assertEquals(Auditing.class, opens(menu, R.id.auditing));
		assertEquals(AnalyzePieChart.class, opens(menu, R.id.analyzing));
		assertEquals(Backup_Restore.class, opens(menu, R.id.backuping));
		assertEquals(CategoryEditor.class, Steps.setting(menu, 0).getClass());
		assertEquals(UserInfo.class, Steps.setting(menu, 1).getClass());

		// A swipe from x 300 to 50 finishes this page and opens the second one; the reverse swipe
		// below goes back.
		Steps.swipe(menu, 300, 50);
		assertTrue(menu.isFinishing());
		MainAction2 page2 = (MainAction2) Steps.next(menu);
		assertEquals(Schedule.class, opens(page2, R.id.spending));
		assertEquals(ExcelProducer.class, opens(page2, R.id.excel));
		Steps.press(page2, R.id.camera);
		// The camera button only shows a toast.
		assertEquals(page2.getString(R.string.systemupdate), ShadowToast.getTextOfLatestToast());
		Steps.swipe(page2, 50, 300);
		assertTrue(page2.isFinishing());
		MainAction back = (MainAction) Steps.next(page2);

		View exit = back.findViewById(R.id.exiting);
		back.onTouch(exit, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertFalse(back.isFinishing());
		// Releasing outside the button, at x −40, does not exit; only a full press finishes the
		// menu.
		back.onTouch(exit, MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, -40, 5, 0));
		assertFalse(back.isFinishing());
		Steps.press(back, R.id.exiting);
		assertTrue(back.isFinishing());
	}

	@Test
	public void touchesVibrateUnlessSwitchedOff() throws Exception {
		MainAction menu = Steps.signUp("1111");
		Vibrator vibrator = (Vibrator) menu.getSystemService(Context.VIBRATOR_SERVICE);
		DBUtility db = new DBUtility(menu);
		db.openConnection();
		// With vibration set to 0 a press doesn't vibrate; with 1 it vibrates for 50 ms.
		new DBFunction(db).setVibrate(0);
		db.closeConnection();
		Steps.press(menu, R.id.auditing);
		assertEquals(0, shadowOf(vibrator).getMilliseconds());

		db.openConnection();
		new DBFunction(db).setVibrate(1);
		db.closeConnection();
		Steps.press(menu, R.id.auditing);
		assertEquals(50, shadowOf(vibrator).getMilliseconds());
	}
}
