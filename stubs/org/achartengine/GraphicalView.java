/*
 * Stand-in for the chart library's view (not served by Maven Central): draws a CategorySeries as a
 * pie, one slice a category sized by its share of the sum, with a legend line a slice below it.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import org.achartengine.model.CategorySeries;

public class GraphicalView extends View {
	/**
	 * Slices cycle through these fixed colours; in the library, colours come from the chart's
	 * renderer.
	 */
	private static final int[] COLORS = { Color.rgb(66, 165, 245), Color.rgb(102, 187, 106),
			Color.rgb(255, 167, 38), Color.rgb(171, 71, 188), Color.rgb(239, 83, 80) };
	private final CategorySeries series;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public GraphicalView(Context context, CategorySeries series) {
		super(context);
		this.series = series;
	}

	public CategorySeries getSeries() {
		return series;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = series.getItemCount();
		double sum = 0;
		for (int i = 0; i < count; i++) {
			sum += series.getValue(i);
		}
		float textSize = 14 * getResources().getDisplayMetrics().density;
		float legend = (textSize * 1.5f) * count;
		float size = Math.max(0, Math.min(getWidth(), getHeight() - legend) - 2 * textSize);
		RectF oval = new RectF((getWidth() - size) / 2, textSize, (getWidth() + size) / 2, textSize + size);
		float start = -90;
		paint.setTextSize(textSize);
		for (int i = 0; i < count; i++) {
			paint.setColor(COLORS[i % COLORS.length]);
			float sweep = sum > 0 ? (float) (series.getValue(i) * 360 / sum) : 0;
			canvas.drawArc(oval, start, sweep, true, paint);
			start += sweep;
			float y = oval.bottom + textSize * (1.5f * i + 2);
			canvas.drawRect(textSize, y - textSize, 2 * textSize, y, paint);
			paint.setColor(Color.BLACK);
			canvas.drawText(series.getCategory(i), 2.5f * textSize, y, paint);
		}
	}
}
