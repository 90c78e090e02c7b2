/*
 * Robolectric tests of the entry screen: they sign up, open the screen from the menu, fill in
 * date, category, amount and price, submit, and read the DATA table back to check what was stored
 * and what was refused. Helpers choose a spinner item, flatten query results into one list, and
 * detect the dark gray background that marks a refused field.
 */
package com.fennonor.Accounting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.EditText;
import android.widget.Spinner;

import com.fennonor.util.DBUtility;
import com.fennonor.util.dtutil;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountingTest {

	/**
	 * Selects the spinner item equal to category and then calls Steps.idle; the tests read the
	 * name field that this selection fills in.
	 */
	private static void pick(Activity a, String category) {
		Spinner s = (Spinner) a.findViewById(R.id.spinner1);
		for (int i = 0; i < s.getCount(); i++) {
			if (s.getItemAtPosition(i).equals(category)) s.setSelection(i);
		}
		Steps.idle();
	}

	/**
	 * Opens its own connection, runs the query and flattens every column of every row into one
	 * list, so two rows of eight columns come back as sixteen values.
	 */
	static List<Object> rows(Activity a, String sql) {
		DBUtility db = new DBUtility(a);
		db.openConnection();
		List<Object> v = Arrays.asList(db.doSqlSelect(sql).toArray());
		db.closeConnection();
		return v;
	}

	/**
	 * A field counts as refused only when its background is a plain dark gray color.
	 */
	private static boolean marked(Activity a, int id) {
		Drawable bg = ((EditText) a.findViewById(id)).getBackground();
		return bg instanceof ColorDrawable && ((ColorDrawable) bg).getColor() == Color.DKGRAY;
	}

	@Test
	public void twoEntriesAreStoredAndAnEmptyPriceIsRefused() throws Exception {
		MainAction menu = Steps.signUp("1111");
		Steps.press(menu, R.id.accounting);
		Activity a = Steps.next(menu);
		assertEquals(new dtutil().getNowDate(), ((EditText) a.findViewById(R.id.datePicker1)).getText().toString());
		assertEquals("1", ((EditText) a.findViewById(R.id.accountFoodAmount1)).getText().toString());
		pick(a, "Lunch");
		assertEquals("Lunch", ((EditText) a.findViewById(R.id.accountFoodName1)).getText().toString());
		// The stored row later reads month 11 for the 10 passed here, so the month given is
		// zero-based.
		Steps.pickDate(a, R.id.datePicker1, 2026, 10, 3);
		Steps.type(a, R.id.accountFoodAmount1, "2");
		Steps.type(a, R.id.accountFoodPrice1, "45.5");
		Steps.click(a, R.id.accountSubmit);
		assertEquals(a.getString(R.string.accountSave), ShadowToast.getTextOfLatestToast());
		a = Steps.next(a);

		Steps.click(a, R.id.income);
		a = Steps.next(a);
		assertEquals("income", a.getIntent().getStringExtra("kind"));
		pick(a, "Bonus");
		// The date can also be typed straight into the field instead of picked.
		Steps.type(a, R.id.datePicker1, "2026/10/20");
		Steps.type(a, R.id.accountFoodPrice1, "3000");
		Steps.type(a, R.id.accountFoodComment1, "year end");
		Steps.click(a, R.id.accountSubmit);
		a = Steps.next(a);

		// Submitting with only a category chosen is refused with a toast, and no next screen
		// opens.
		pick(a, "Stock,Fund");
		Steps.click(a, R.id.accountSubmit);
		assertEquals(a.getString(R.string.accountDataIncorrect), ShadowToast.getTextOfLatestToast());
		assertNull(Steps.next(a));

		// Both saved entries appear in insert order; the first has an empty comment and the second
		// keeps the default amount 1.
		assertEquals(Arrays.asList("food", "Lunch", "2", "45.5", "", "2026", "11", "03",
				"income", "Bonus", "1", "3000", "year end", "2026", "10", "20"),
				rows(a, "SELECT KIND,NAME,AMOUNT,PRICE,COMMENT,YEAR,MONTH,DATE FROM DATA ORDER BY _ID"));

		pick(a, "Increase Category..");
		assertEquals(CategoryEditor.class, Steps.next(a).getClass());
	}

	@Test
	public void refusalMarksOnlyTheEmptyFields() throws Exception {
		Steps.signUp("1111");
		Activity a = org.robolectric.Robolectric.buildActivity(Accounting.class).setup().get();
		// A name of one space counts as empty, just like the empty amount; the filled price stays
		// unmarked and nothing is stored.
		Steps.type(a, R.id.accountFoodName1, " ");
		Steps.type(a, R.id.accountFoodAmount1, "");
		Steps.type(a, R.id.accountFoodPrice1, "10");
		Steps.click(a, R.id.accountSubmit);
		assertEquals(Arrays.asList(true, true, false), Arrays.asList(marked(a, R.id.accountFoodName1),
				marked(a, R.id.accountFoodAmount1), marked(a, R.id.accountFoodPrice1)));
		assertEquals(Arrays.asList("0"), rows(a, "SELECT COUNT(*) FROM DATA"));
	}
}
