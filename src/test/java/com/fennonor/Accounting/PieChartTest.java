/*
 * Robolectric tests of the monthly pie screen, which takes a yyyy/MM date extra and draws spending
 * shares per kind. It shows a no-data text for an empty month, and its arrows step one month
 * either way.
 */
package com.fennonor.Accounting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennonor.util.DBFunction;
import com.fennonor.util.DBUtility;
import com.fennonor.util.dtutil;

import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PieChartTest {

	private static Activity open(String date) {
		return Robolectric.buildActivity(AnalyzePieChart.class,
				new Intent().putExtra("date", date)).setup().get();
	}

	@Test
	public void monthSharesAreDrawnAndAnEmptyMonthSaysSo() throws Exception {
		MainAction menu = Steps.signUp("1111");
		String today = new dtutil().getNowDate();
		DBUtility db = new DBUtility(menu);
		db.openConnection();
		// Food 3×100=300 and play 100 make shares of 75% and 25%.
		new DBFunction(db).doInsertData("food", "Lunch", "3", "100", "", today.substring(0, 4), today.substring(5, 7), "01");
		new DBFunction(db).doInsertData("play", "Travel", "1", "100", "", today.substring(0, 4), today.substring(5, 7), "02");
		db.closeConnection();
		Steps.press(menu, R.id.analyzing);
		Activity pie = Steps.next(menu);
		assertEquals(today.substring(0, 7), ((TextView) pie.findViewById(R.id.analyzedate)).getText().toString());

		GraphicalView view = (GraphicalView) ((LinearLayout) pie.findViewById(R.id.analyzePie)).getChildAt(0);
		CategorySeries series = view.getSeries();
		// There are four slices, with food first and play last; slice 1 has no entries and is kept
		// at 0.
		assertEquals(4, series.getItemCount());
		assertEquals("Food:75.0% ,total 300", series.getCategory(0));
		assertEquals("Play:25.0% ,total 100", series.getCategory(3));
		assertEquals(0.0, series.getValue(1), 0);
		// The chart must have been laid out with a real size.
		assertTrue(view.getWidth() > 0 && view.getHeight() > 0);

		View none = ((LinearLayout) open("2020/02").findViewById(R.id.analyzePie)).getChildAt(0);
		assertEquals(pie.getString(R.string.analizenodata), ((TextView) none).getText().toString());
	}

	@Test
	public void arrowsMoveAMonthAcrossYearEnds() throws Exception {
		// Each case holds the start month, the arrow and the expected month, covering both year
		// ends and a plain step.
		String[][] cases = { { "2026/01", "left", "2025/12" }, { "2026/12", "right", "2027/01" }, { "2026/09", "right", "2026/10" } };
		for (String[] c : cases) {
			Activity a = open(c[0]);
			Steps.click(a, c[1].equals("left") ? R.id.analyzearrowleft : R.id.analyzearrowright);
			// The new month comes through the next screen's date extra.
			assertEquals(c[2], Steps.next(a).getIntent().getStringExtra("date"));
		}
	}
}
