/*
 * Robolectric tests of the category editor, where each kind's categories are buttons in a table
 * row. A long press on a button offers insert, update and delete, numbered 0, 1 and 2 in the
 * chooser. Changes are checked by reading the button labels back after the editor reopens, and one
 * check reads the entry screen's spinner to see the same list.
 */
package com.fennonor.Accounting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TableRow;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CategoryEditorTest {

	/**
	 * Returns the labels of the row's buttons in their order on screen.
	 */
	private static List<String> row(Activity editor, int id) {
		TableRow r = (TableRow) editor.findViewById(id);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < r.getChildCount(); i++) names.add(((Button) r.getChildAt(i)).getText().toString());
		return names;
	}

	/** Long-presses a category's button and picks an action; answer null confirms without typing. */
	private static Activity act(Activity editor, int id, String name, int action, String answer) throws Exception {
		TableRow r = (TableRow) editor.findViewById(id);
		for (int i = 0; i < r.getChildCount(); i++) {
			if (((Button) r.getChildAt(i)).getText().toString().equals(name)) r.getChildAt(i).performLongClick();
		}
		Steps.idle();
		Steps.choose(action);
		Steps.answer(answer);
		return Steps.next(editor);
	}

	@Test
	public void insertUpdateAndDeleteThroughTheLongPress() throws Exception {
		MainAction menu = Steps.signUp("1111");
		Activity editor = Steps.setting(menu, 0);
		assertEquals(List.of("Lunch", "other", "Dinner", "Breakfast", "Afternoon Tea", "Midnight snake"),
				row(editor, R.id.CategoryFoodRow));

		// Inserts a category with the name typed into the prompt.
		editor = act(editor, R.id.CategoryFoodRow, "Lunch", 0, "Snacks");
		assertTrue(row(editor, R.id.CategoryFoodRow).contains("Snacks"));
		editor = act(editor, R.id.CategoryFoodRow, "Snacks", 1, "Snack");
		// After the rename, the new name sits third, right after "Lunch" and "other".
		assertEquals(List.of("Lunch", "other", "Snack"), row(editor, R.id.CategoryFoodRow).subList(0, 3));
		Spinner spinner = (Spinner) Robolectric.buildActivity(Accounting.class).setup().get().findViewById(R.id.spinner1);
		// The entry screen's spinner lists the categories in the same order.
		assertEquals("Snack", spinner.getItemAtPosition(2));

		editor = act(editor, R.id.CategoryFoodRow, "Dinner", 2, null);
		assertEquals(List.of("Lunch", "other", "Snack", "Breakfast", "Afternoon Tea", "Midnight snake"),
				row(editor, R.id.CategoryFoodRow));

		// A blank name is refused with a toast, and the editor does not reopen.
		assertNull(act(editor, R.id.CategoryFoodRow, "Lunch", 0, "  "));
		assertEquals(editor.getString(R.string.categoryActionEmpty), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aKindWithNoCategoryLeftGetsThePlaceholder() throws Exception {
		Steps.signUp("1111");
		Activity editor = Robolectric.buildActivity(CategoryEditor.class).setup().get();
		// Deleting both cloth categories leaves only a placeholder button labelled with the
		// add-category title.
		editor = act(editor, R.id.CategoryClothRow, "Other", 2, null);
		editor = act(editor, R.id.CategoryClothRow, "Clothes", 2, null);
		String placeholder = editor.getString(R.string.accountingIncreaseTitle);
		assertEquals(List.of(placeholder), row(editor, R.id.CategoryClothRow));

		((TableRow) editor.findViewById(R.id.CategoryClothRow)).getChildAt(0).performLongClick();
		Steps.idle();
		// The placeholder's long press offers a single action, insert, which replaces the
		// placeholder with the new name.
		assertEquals(1, Shadows.shadowOf(Steps.dialog()).getItems().length);
		editor = act(editor, R.id.CategoryClothRow, placeholder, 0, "Shoes");
		assertEquals(List.of("Shoes"), row(editor, R.id.CategoryClothRow));
	}
}
