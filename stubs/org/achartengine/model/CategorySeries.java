/*
 * Stand-in for the chart library's category series (not served by Maven Central): a titled list of
 * labelled values, with only the members that this app calls.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The title is not kept and there is no getTitle, unlike the library's series.
 */
public class CategorySeries {
	private final List<String> categories = new ArrayList<String>();
	private final List<Double> values = new ArrayList<Double>();

	/** The title is not shown by the pie stand-in. */
	public CategorySeries(String title) {
	}

	public void add(String category, double value) {
		categories.add(category);
		values.add(value);
	}

	public int getItemCount() {
		return values.size();
	}

	public String getCategory(int index) {
		return categories.get(index);
	}

	public double getValue(int index) {
		return values.get(index);
	}
}
