/*
 * Robolectric tests of the schedule screen, where one table lists scheduled items and also serves
 * as the add and edit form. Cells are reached by row and column of the display table, and every
 * save or delete asks for confirmation, which Steps.answer gives. The SCHEDULE table is read back
 * at the end to check what was stored.
 */
package com.fennonor.Accounting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.fennonor.util.DBFunction;
import com.fennonor.util.DBUtility;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

	/**
	 * Returns the cell at the given row and column of the display table; the list and the form
	 * share this table.
	 */
	private static View cell(Activity s, int row, int col) {
		return ((TableRow) ((TableLayout) s.findViewById(R.id.DisplayTable)).getChildAt(row)).getChildAt(col);
	}

	private static void select(Activity s, int row, int col, String item) {
		Spinner sp = (Spinner) cell(s, row, col);
		for (int i = 0; i < sp.getCount(); i++) {
			if (sp.getItemAtPosition(i).toString().equals(item)) sp.setSelection(i);
		}
		Steps.idle();
	}

	private static void text(Activity s, int row, int col, String text) {
		((EditText) cell(s, row, col)).setText(text);
	}

	/** Fills the add form (rows 3 and 4) and presses its button. */
	private static void fill(Activity form, String kind, String name, String day, String price, String amount) {
		// In the form, row 3 holds name and day, and row 4 holds price, amount, comment and kind;
		// cell 0 of row 4 is the submit button.
		select(form, 4, 4, kind);
		text(form, 3, 1, name);
		select(form, 3, 2, day);
		text(form, 4, 1, price);
		text(form, 4, 2, amount);
		text(form, 4, 3, "note");
		cell(form, 4, 0).performClick();
		Steps.idle();
	}

	/**
	 * Opens the add form with the plus button, fills it in and confirms it, then returns the list
	 * screen that follows.
	 */
	private static Activity add(Activity list, String kind, String name, String day, String price) throws Exception {
		Steps.click(list, R.id.displayPlus);
		Activity form = Steps.next(list);
		fill(form, kind, name, day, price, "1");
		Steps.answer(null);
		return Steps.next(form);
	}

	@Test
	public void listAddEditAndDelete() throws Exception {
		MainAction menu = Steps.signUp("1111");
		Steps.swipe(menu, 300, 50);
		MainAction2 page2 = (MainAction2) Steps.next(menu);
		Steps.press(page2, R.id.spending);
		Activity list = Steps.next(page2);
		list = add(list, "rent", "House Rent", "5", "12.5");
		list = add(list, "food", "Lunch box", "20", "80");
		// Each item takes two rows from row 4 on; House Rent is shown in rows 6 and 7, with a
		// four-space indent before each value.
		assertEquals("    House Rent", ((TextView) cell(list, 6, 1)).getText().toString());
		assertEquals("    12.5", ((TextView) cell(list, 7, 1)).getText().toString());
		assertEquals("    rent", ((TextView) cell(list, 7, 4)).getText().toString());

		// Clicking the first cell of an item's second row and confirming opens the edit form
		// filled with that item's values.
		cell(list, 6 + 1, 0).performClick();
		Steps.answer(null);
		Activity form = Steps.next(list);
		assertEquals("5", ((Spinner) cell(form, 3, 2)).getSelectedItem().toString());
		assertEquals("rent", ((Spinner) cell(form, 4, 4)).getSelectedItem().toString());
		select(form, 3, 3, "3");
		select(form, 4, 4, "play");
		cell(form, 4, 0).performClick();
		Steps.answer(null);
		list = Steps.next(form);

		cell(list, 4, 0).performClick();
		// Choosing the negative button deletes the other item, in rows 4 and 5, which leaves House
		// Rent as the only row.
		Steps.answer(null, DialogInterface.BUTTON_NEGATIVE);
		list = Steps.next(list);
		// The edited item kept year 0 and enable 1 and took the new month 3 and kind play.
		assertEquals(List.of("House Rent", "5", "3", "0", "12.5", "1", "note", "play", "1"), AccountingTest.rows(list,
				"SELECT NAME,DATE,MONTH,YEAR,PRICE,AMOUNT,COMMENT,KIND,ENABLE FROM SCHEDULE"));
	}

	@Test
	public void editKeepsAnOldYearAndTakesOnlyDigitsForAmount() throws Exception {
		MainAction menu = Steps.signUp("1111");
		DBUtility db = new DBUtility(menu);
		db.openConnection();
		new DBFunction(db).doInsertSchedule("food", "Gym", "1", "30", "", "2020", "0", "7", "1");
		db.closeConnection();
		Activity list = Robolectric.buildActivity(Schedule.class).setup().get();
		cell(list, 4, 0).performClick();
		Steps.answer(null);
		Activity form = Steps.next(list);
		EditText amount = (EditText) cell(form, 4, 2);
		amount.setText("");
		// Keys 2, ., 5 and X are typed into the emptied amount, and only the digits reach the
		// stored value 25.
		for (int key : new int[] { KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_PERIOD, KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_X }) {
			amount.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
			amount.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
		}
		cell(form, 4, 0).performClick();
		Steps.answer(null);
		// Saving an edit keeps the item's year 2020.
		assertEquals(List.of("2020", "25"), AccountingTest.rows(form, "SELECT YEAR,AMOUNT FROM SCHEDULE"));
	}

	@Test
	public void emptyNameOrPriceIsRefused() throws Exception {
		Steps.signUp("1111");
		android.app.Dialog signUp = Steps.dialog();
		Activity form = Robolectric.buildActivity(Schedule.class, new Intent().putExtra("method", "add")).setup().get();
		// The cases are an empty name and then an empty price, each with its own warning.
		String[][] cases = { { "", "10" }, { "Bus", "" } };
		int[] warnings = { R.string.scueduleWarning4, R.string.scueduleWarning5 };
		for (int i = 0; i < cases.length; i++) {
			fill(form, "food", cases[i][0], "1", cases[i][1], "1");
			assertEquals(form.getString(warnings[i]), ShadowToast.getTextOfLatestToast());
			// The sign-up dialog is still the latest one, so no confirmation dialog opened.
			assertSame(signUp, Steps.dialog());
		}
		assertEquals(List.of("0"), AccountingTest.rows(form, "SELECT COUNT(*) FROM SCHEDULE"));
	}
}
