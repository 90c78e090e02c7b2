/*
 * A single Robolectric test exports a month range to a spreadsheet from the second menu page and
 * reads it back with POI. Entries span November 2026 to March 2027. The export writes one sheet
 * per year, holding a period line and, for each kind, a title, a header, numbered rows and a sum,
 * followed by a closing cost total.
 */
package com.fennonor.Accounting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.fennonor.util.DBFunction;
import com.fennonor.util.DBUtility;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExcelTest {

	/**
	 * Reads every cell of a row as text, up to the last cell index POI reports.
	 */
	private static List<String> cells(HSSFSheet sheet, int row) {
		HSSFRow r = sheet.getRow(row);
		List<String> s = new ArrayList<String>();
		for (int i = 0; i < r.getLastCellNum(); i++) s.add(r.getCell(i).getRichStringCellValue().getString());
		return s;
	}

	@Test
	public void exportsASheetAYearWithEntriesAndSums() throws Exception {
		MainAction menu = Steps.signUp("1111");
		DBUtility db = new DBUtility(menu);
		db.openConnection();
		DBFunction dbf = new DBFunction(db);
		dbf.doInsertData("food", "Lunch", "2", "45.5", "", "2026", "11", "03");
		dbf.doInsertData("income", "Bonus", "1", "3000", "", "2026", "12", "20");
		dbf.doInsertData("food", "Dinner", "1", "20", "late", "2027", "02", "10");
		dbf.doInsertData("play", "Travel", "1", "100", "", "2027", "02", "11");
		dbf.doInsertData("play", "Later", "1", "999", "", "2027", "03", "01");
		db.closeConnection();
		// The file is named after the start and end months of the range.
		File file = new File("/sdcard/Accounting/202611_202702.xls");
		file.delete();

		Steps.swipe(menu, 300, 50);
		MainAction2 page2 = (MainAction2) Steps.next(menu);
		Steps.press(page2, R.id.excel);
		Activity excel = Steps.next(page2);
		// Month 10 is zero-based, so the range starts in November, which matches the file name.
		Steps.pickDate(excel, R.id.exceldate1, 2026, 10, 1);
		Steps.type(excel, R.id.exceldate2, "2027/02");
		Steps.click(excel, R.id.excelbtn);
		assertEquals(excel.getString(R.string.excelString3), ShadowToast.getTextOfLatestToast());
		assertTrue(file.isFile());

		HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(file));
		assertEquals(2, book.getNumberOfSheets());
		HSSFSheet y2026 = book.getSheet("2026"), y2027 = book.getSheet("2027");
		// Each sheet's period runs from the range's first day in that year to its end month with
		// day 31, so February ends on 20270231.
		assertEquals("Period　：　20261101　～　20261231", cells(y2026, 0).get(0));
		assertEquals(List.of("Food"), cells(y2026, 1));
		assertEquals(List.of("Num", "Name", "Amount", "Price", "Comment", "Date"), cells(y2026, 2));
		assertEquals(List.of("1", "Lunch", "2", "45.5", "", "20261103"), cells(y2026, 3));
		assertEquals(List.of("Sum: 91"), cells(y2026, 4));
		assertEquals(List.of("1", "Bonus", "1", "3000", "", "20261220"), cells(y2026, 24));
		// The income in row 24 is left out of the cost total, which is only 2×45.5=91.
		assertEquals(List.of("Total cost: 91"), cells(y2026, y2026.getLastRowNum()));
		assertEquals("Period　：　20270101　～　20270231", cells(y2027, 0).get(0));
		assertEquals(List.of("1", "Dinner", "1", "20", "late", "20270210"), cells(y2027, 3));
		assertEquals(List.of("1", "Travel", "1", "100", "", "20270211"), cells(y2027, 14));
		// Dinner 20 plus travel 100 make 120; the March entry lies outside the range.
		assertEquals(List.of("Total cost: 120"), cells(y2027, y2027.getLastRowNum()));
	}
}
