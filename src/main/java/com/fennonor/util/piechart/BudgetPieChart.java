/*
 * Keeps a context and a category series from two setters and wraps them in a new chart view on
 * each getPieView call, so both must be set first.
 */
package com.fennonor.util.piechart;

import android.content.Context;

import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;

/**
 * Holds the month's category series and hands it to the pie view
 */
public class BudgetPieChart {
	private Context context;
	private CategorySeries category;

	public void initPie(Context context) {
		this.context = context;
	}

	public void setCategory(CategorySeries category) {
		this.category = category;
	}

	public GraphicalView getPieView() {
		return new GraphicalView(context, category);
	}
}
