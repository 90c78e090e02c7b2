/*
 * Robolectric tests of the totals screen, its entry list, scheduled bookings, and the counting and
 * rounding helpers behind them. Before each test a fresh user gets three entries in the current
 * month and two in January 2020, plus a salary value of 32000. The connection opened there is
 * shared with the tests and is closed afterwards if it is still open. Expected figures are sums of
 * price times amount for each kind.
 */
package com.fennonor.Accounting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.fennonor.util.DBFunction;
import com.fennonor.util.DBUtility;
import com.fennonor.util.NumberTranslate;
import com.fennonor.util.dtutil;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AuditingTest {
	private final String today = new dtutil().getNowDate();
	/**
	 * The date is yyyy/MM/dd, so characters 0 to 3 are the year and 5 to 6 the month, e.g.
	 * "2026/10/03" gives "2026" and "10".
	 */
	private final String year = today.substring(0, 4), month = today.substring(5, 7);
	private MainAction menu;
	private DBUtility db;
	private DBFunction dbf;

	@Before
	public void entriesInTwoMonths() throws Exception {
		menu = Steps.signUp("1111");
		db = new DBUtility(menu);
		db.openConnection();
		dbf = new DBFunction(db);
		dbf.doInsertData("food", "Lunch", "2", "45.5", "", year, month, "01");
		dbf.doInsertData("play", "Travel", "1", "100", "", year, month, "02");
		dbf.doInsertData("income", "Bonus", "1", "3000", "", year, month, "03");
		dbf.doInsertData("food", "Dinner", "1", "20", "", "2020", "01", "15");
		dbf.doInsertData("other", "Gift", "1", "5", "", "2020", "01", "16");
		// Sets the value that shows as the 32000 salary total on every screen below.
		dbf.updateUserData("", "32000", true);
	}

	@After
	public void close() {
		if (!db.isClose()) db.closeConnection();
	}

	/**
	 * Reads the five per-kind results and the four totals in the fixed order of the expected
	 * lists.
	 */
	private static String[] shown(Activity a) {
		int[] ids = { R.id.imageviewFoodResult, R.id.imageviewClothResult, R.id.imageviewIncomeResult,
				R.id.imageviewRentResult, R.id.imageviewPlayResult, R.id.auditingTotalCost,
				R.id.auditingTotalIncome, R.id.auditingTotalSalary, R.id.auditingTotalFinally };
		String[] s = new String[ids.length];
		for (int i = 0; i < ids.length; i++) s[i] = ((TextView) a.findViewById(ids[i])).getText().toString();
		return s;
	}

	@Test
	public void monthAndRangeTotals() throws Exception {
		Steps.press(menu, R.id.auditing);
		Activity a = Steps.next(menu);
		assertEquals(year + "/" + month, ((EditText) a.findViewById(R.id.date1)).getText().toString());
		// This month: food 2×45.5=91 and play 100 make the cost 191, and the final figure is 3000
		// income + 32000 − 191 = 34809.
		assertEquals(Arrays.asList("91", "0", "3000", "0", "100", "191.0", "3000.0", "32000.0", "34809.0"),
				Arrays.asList(shown(a)));

		Steps.type(a, R.id.date1, "2020/01");
		Steps.click(a, R.id.auditingSubmit);
		a = Steps.next(a);
		// January 2020: food is 20, and the cost of 25 also counts the gift of 5, whose kind has
		// no result field; 32000 − 25 = 31975.
		assertEquals(Arrays.asList("20", "0", "0", "0", "0", "25.0", "0.0", "32000.0", "31975.0"), Arrays.asList(shown(a)));

		Steps.type(a, R.id.date2, "2020/01/16");
		Steps.type(a, R.id.date3, today);
		Steps.click(a, R.id.auditingSubmit2);
		a = Steps.next(a);
		// The range starts on the 16th, so dinner on the 15th drops out while the gift on the 16th
		// stays: cost 91+100+5=196 and final 35000−196=34804.
		assertEquals(Arrays.asList("91", "0", "3000", "0", "100", "196.0", "3000.0", "32000.0", "34804.0"),
				Arrays.asList(shown(a)));

		Steps.type(a, R.id.date2, today);
		Steps.type(a, R.id.date3, "2020/01/16");
		Steps.click(a, R.id.auditingSubmit2);
		// A start date after the end date is refused with a warning and opens nothing.
		assertEquals(a.getString(R.string.auditingDateWarning), ShadowToast.getTextOfLatestToast());
		assertNull(Steps.next(a));
	}

	@Test
	public void entryListUpdatesAndDeletes() throws Exception {
		Activity totals = Robolectric.buildActivity(Auditing.class).setup().get();
		Steps.click(totals, R.id.accountFoodDetail);
		Activity list = Steps.next(totals);
		TableLayout table = (TableLayout) list.findViewById(R.id.auditingDetailTable1);
		// The table holds a header row plus the one food entry of this month; the 2020 dinner is
		// not listed.
		assertEquals(2, table.getChildCount());
		TableRow row = (TableRow) table.getChildAt(1);
		assertEquals(year + "/" + month + "/01", ((EditText) row.getChildAt(0)).getText().toString());
		((EditText) row.getChildAt(1)).setText("Brunch");
		((EditText) row.getChildAt(3)).setText("50");
		// The same cell saves the edits when the dialog is confirmed and deletes the entry when
		// its negative button is chosen.
		row.getChildAt(5).performClick();
		Steps.answer(null);
		list = Steps.next(list);
		row = (TableRow) ((TableLayout) list.findViewById(R.id.auditingDetailTable1)).getChildAt(1);
		assertEquals("Brunch", ((EditText) row.getChildAt(1)).getText().toString());
		assertEquals("50", ((EditText) row.getChildAt(3)).getText().toString());

		row.getChildAt(5).performClick();
		Steps.answer(null, DialogInterface.BUTTON_NEGATIVE);
		list = Steps.next(list);
		assertEquals(1, ((TableLayout) list.findViewById(R.id.auditingDetailTable1)).getChildCount());
		assertEquals(Arrays.asList("Dinner"), AccountingTest.rows(list, "SELECT NAME FROM DATA WHERE KIND='food'"));
	}

	@Test
	public void scheduleItemsAreBookedOnceAMonth() throws Exception {
		// Year and month 0 book the item in the current month; the second item has enable 0 and
		// the third has year 2020, so neither is booked.
		dbf.doInsertSchedule("rent", "House Rent", "1", "12.5", "", "0", "0", "5", "1");
		dbf.doInsertSchedule("rent", "Off", "1", "7", "", "0", "0", "5", "0");
		dbf.doInsertSchedule("rent", "Other year", "1", "8", "", "2020", "0", "5", "1");
		// Opening the screen twice still leaves a single booking, with day 5 padded to 05.
		Robolectric.buildActivity(Auditing.class).setup();
		Robolectric.buildActivity(Auditing.class).setup();
		assertEquals(Arrays.asList("House Rent", "1", "12.5", year, month, "05"), AccountingTest.rows(menu,
				"SELECT NAME,AMOUNT,PRICE,YEAR,MONTH,DATE FROM DATA WHERE KIND='rent'"));
	}

	@Test
	public void countsForAMonthAndARange() {
		String ym = year + month;
		// An eight-digit date still yields the month's 91, including the entry on day 01; keys 1,
		// 2 and 3 give the cost, income and salary totals.
		assertEquals(Arrays.asList("91", "191", "3000", "32000"), Arrays.asList(dbf.getCount("food", ym + "15"),
				dbf.getCount("1", ym), dbf.getCount("2", ym), dbf.getCount("3", ym)));
		assertEquals(Arrays.asList("20", "25", "0", "32000"), Arrays.asList(dbf.getCount("food", "20200101", "20200131"),
				dbf.getCount("1", "20200101", "20200131"), dbf.getCount("2", "20200101", "20200131"),
				dbf.getCount("3", "20200101", "20200131")));
		// An empty result comes back as "0", not as an empty string.
		assertEquals("0", dbf.getCount("cloth", "20200101", "20200115"));
	}

	@Test
	public void roundNumAddsSubtractsAndDivides() {
		// Rounding to 2 places hides the binary error of 0.1+0.2.
		assertEquals(0.3, NumberTranslate.roundNum("0.1", "0.2", 2, "+"), 0);
		assertEquals(34809.0, NumberTranslate.roundNum("3000", "32000", "191.0", 2, "-"), 0);
		// Division puts the second argument over the first, e.g. 300/400 = 0.75, and a zero first
		// argument gives 0.0 instead of failing.
		assertEquals(0.75, NumberTranslate.roundNum("400", "300", 2, "/"), 0);
		assertEquals(0.67, NumberTranslate.roundNum("3", "2", 3, "/"), 0);
		assertEquals(0.0, NumberTranslate.roundNum("0", "5", 2, "/"), 0);
		// A blank argument counts as zero.
		assertEquals(5.0, NumberTranslate.roundNum(" ", "5", 2, "+"), 0);
	}
}
