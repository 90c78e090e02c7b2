/*
 * Robolectric tests of the UserInfo settings screen. They fill its two password fields, the salary
 * and the vibrate box, press save, and then check the toast, whether the screen finished, and what
 * the USER and SETTING tables hold. save builds a fresh UserInfo each time, so its fields start
 * from the stored values. signIn goes through the start screen and gives null for a refused
 * password. Each test first registers a password with Steps.signUp, because this screen edits that
 * stored user.
 */
package com.fennonor.Accounting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

	private static Activity save(String pw1, String pw2, String salary, boolean vibrate) {
		Activity info = Robolectric.buildActivity(UserInfo.class).setup().get();
		Steps.type(info, R.id.userInfopwd1, pw1);
		Steps.type(info, R.id.userInfopwd2, pw2);
		((TextView) info.findViewById(R.id.userInfoSalary)).setText(salary);
		((CheckBox) info.findViewById(R.id.userinfoCKB)).setChecked(vibrate);
		Steps.click(info, R.id.userInfoSave);
		return info;
	}

	private static Activity signIn(String password) throws Exception {
		Activity start = Robolectric.buildActivity(AccountingActivity.class).setup().get();
		Steps.click(start, R.id.startButton);
		Steps.answer(password);
		// A refused password shows the error toast and starts nothing, so signIn returns null at
		// once instead of waiting out awaitNext's 5 s.
		boolean refused = start.getString(R.string.checkpassworderror).equals(ShadowToast.getTextOfLatestToast());
		return refused ? null : Steps.awaitNext(start);
	}

	@Test
	public void salaryVibrationAndNewPasswordAreSaved() throws Exception {
		MainAction menu = Steps.signUp("1111");
		// Item 1 of the setting chooser opens this screen.
		Activity info = Steps.setting(menu, 1);
		// The defaults after sign-up are a salary of 0 and vibrate checked.
		assertEquals("0", ((TextView) info.findViewById(R.id.userInfoSalary)).getText().toString());
		assertTrue(((CheckBox) info.findViewById(R.id.userinfoCKB)).isChecked());

		// With both password fields empty, only salary and vibrate are saved; the sign-in with
		// 1111 below shows the password is kept.
		info = save("", "", "32000", false);
		assertEquals(info.getString(R.string.userinfoSuccess), ShadowToast.getTextOfLatestToast());
		assertTrue(info.isFinishing());
		// A new instance reads back the saved values: 32000 and unchecked.
		info = Robolectric.buildActivity(UserInfo.class).setup().get();
		assertEquals("32000", ((TextView) info.findViewById(R.id.userInfoSalary)).getText().toString());
		assertFalse(((CheckBox) info.findViewById(R.id.userinfoCKB)).isChecked());
		assertTrue(signIn("1111") instanceof MainAction);

		// An empty salary is stored as 0 and 2222 replaces 1111; the query returns the salary,
		// then the vibrate flag stored as 1 for checked.
		save("2222", "2222", "", true);
		assertEquals(List.of("0", "1"), AccountingTest.rows(menu,
				"SELECT SALARY FROM USER UNION ALL SELECT VALUE FROM SETTING WHERE NAME='VIBRATE'"));
		assertNull(signIn("1111"));
		assertTrue(signIn("2222") instanceof MainAction);
	}

	@Test
	public void passwordFieldsMustMatchOrBothBeEmpty() throws Exception {
		Steps.signUp("1111");
		// Mismatched fields give message 2, one filled and one empty field gives message 1, and in
		// both cases the screen stays open.
		String[][] cases = { { "2222", "3333" }, { "2222", "" } };
		int[] messages = { R.string.userinfoErrMsg2, R.string.userinfoErrMsg1 };
		for (int i = 0; i < cases.length; i++) {
			Activity info = save(cases[i][0], cases[i][1], "500", true);
			assertEquals(info.getString(messages[i]), ShadowToast.getTextOfLatestToast());
			assertFalse(info.isFinishing());
		}
		// Neither refused save changed the row: password 1111 and salary 0 remain although 500 was
		// typed. The UserInfo here is only constructed, not set up, and serves the query in
		// AccountingTest.rows.
		assertEquals(List.of("1111", "0"), AccountingTest.rows(Robolectric.buildActivity(UserInfo.class).get(),
				"SELECT PASSWORD, SALARY FROM USER"));
	}
}
