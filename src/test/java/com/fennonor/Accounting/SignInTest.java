/*
 * Robolectric tests of the start screen's password dialog. Each one builds AccountingActivity,
 * clicks its start button, answers the dialog through Steps, and checks the toast shown or the
 * activity started next. The first test registers a password with Steps.signUp, which also opens
 * the menu, then tries a wrong answer, a blank answer and a reminder before the right one. The
 * other tests check that edge spaces in a password are kept, the reminder text when no user row
 * exists, and the masked form that DBFunction.getPassword returns for a stored password.
 */
package com.fennonor.Accounting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.Spinner;

import com.fennonor.util.DBFunction;
import com.fennonor.util.DBUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	private AccountingActivity startScreen() {
		return Robolectric.buildActivity(AccountingActivity.class).setup().get();
	}

	@Test
	public void registerThenCheckAndRemindThePassword() throws Exception {
		MainAction menu = Steps.signUp("4321");
		assertTrue(menu != null);
		Spinner food = (Spinner) Robolectric.buildActivity(Accounting.class).setup().get().findViewById(R.id.spinner1);
		assertEquals("Lunch", food.getItemAtPosition(0));
		assertEquals("Breakfast", food.getItemAtPosition(3));

		AccountingActivity start = startScreen();
		Steps.click(start, R.id.startButton);
		// Once a password is stored, the start button opens the check dialog rather than sign-up.
		assertEquals(start.getString(R.string.checkpasswordtitle), shadowTitle());
		Steps.answer("1234");
		assertEquals(start.getString(R.string.checkpassworderror), ShadowToast.getTextOfLatestToast());
		Steps.click(start, R.id.startButton);
		// An answer of only spaces counts as empty, though spaces around other characters are
		// kept, as the next test shows.
		Steps.answer("  ");
		assertEquals(start.getString(R.string.checkpasswordempty), ShadowToast.getTextOfLatestToast());
		Steps.click(start, R.id.startButton);
		Steps.answer(null, DialogInterface.BUTTON_NEGATIVE);
		// The negative button asks for a reminder: with 4321 stored, the toast ends in 4●●1.
		assertEquals(start.getString(R.string.app_passwordRemind) + "4●●1", ShadowToast.getTextOfLatestToast());
		// After the pause and a drain of the main looper, next must still be null: neither the
		// failed attempts nor the reminder started an activity.
		Thread.sleep(700);
		Steps.idle();
		assertNull(Steps.next(start));

		Steps.click(start, R.id.startButton);
		Steps.answer("4321");
		// awaitNext polls because the menu is started from a background thread.
		assertTrue(Steps.awaitNext(start) instanceof MainAction);
	}

	@Test
	public void aPasswordWithEdgeSpacesUnlocks() throws Exception {
		Steps.signUp(" ab1 ");
		AccountingActivity start = startScreen();
		Steps.click(start, R.id.startButton);
		// Answering with the same spaces unlocks, so edge spaces are compared as typed.
		Steps.answer(" ab1 ");
		assertTrue(Steps.awaitNext(start) instanceof MainAction);
	}

	@Test
	public void reminderWithNoPasswordStored() {
		// Without signUp no password is stored, so the reminder falls back to its empty message.
		AccountingActivity start = startScreen();
		Steps.click(start, R.id.startButton);
		Steps.answer(null, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(start.getString(R.string.app_passwordRemindEmpty), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void reminderMasksAllButTheEnds() {
		// Each pair is a stored password and its expected reminder: 7 becomes one dot, abc keeps
		// only a, and secret keeps s and t around four dots.
		String[][] cases = { { "7", "●" }, { "abc", "a●●" }, { "secret", "s●●●●t" } };
		AccountingActivity start = startScreen();
		for (String[] c : cases) {
			DBUtility db = new DBUtility(start);
			db.openConnection();
			// The table is emptied each round so getPassword reads only the row just inserted.
			db.doSqlUpdate("DELETE FROM USER");
			DBFunction dbf = new DBFunction(db);
			dbf.doInsertUser("username", c[0], "0");
			// c[0] doubles as the failure message, naming the case that failed.
			assertEquals(c[0], c[1], dbf.getPassword());
			db.closeConnection();
		}
	}

	private static String shadowTitle() {
		// The title is read through the dialog's shadow because AlertDialog offers no public title
		// getter.
		return org.robolectric.Shadows.shadowOf(Steps.dialog()).getTitle().toString();
	}
}
