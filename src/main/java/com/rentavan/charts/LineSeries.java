package com.rentavan.charts;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.Arrays;

/**
 * A series drawn as a line through its points, in order. Feed it with setData and add it to a
 * chart that has its axes.
 */
public class LineSeries extends CartesianSeries<LineSeriesStyle> {

	final RenderData renderData = new RenderData();
	/**
	 * The points drawn in the current frame, in the drawer's space.
	 */
	final DataSeries dataSeries = new DataSeries();

	private DataPoint[] pointPool = new DataPoint[0];

	public LineSeries() {
	}

	boolean shouldDraw() {
		return style != null && dataSeries.size() > 0;
	}

	boolean isBandSeries() {
		return false;
	}

	boolean hasDualPoints() {
		return false;
	}

	@Override
	Drawable createSymbolDrawable(float density) {
		return new AreaDrawable(style.getAreaColor(), style.getLineColor(), density);
	}

	/**
	 * Fills dataSeries for a frame with the points inside the x axis' shown range, and their
	 * neighbours so that the line runs on to the plot's edges, and returns the baseline in the
	 * drawer's space.
	 */
	float prepareDraw(Rect plotArea) {
		renderData.plotArea.set(plotArea);
		Axis<?, ?> xAxis = getXAxis();
		Axis<?, ?> yAxis = getYAxis();
		if (xAxis == null || yAxis == null || group == null || Range.isUndefined(xAxis.range) || Range.isUndefined(yAxis.range)) {
			dataSeries.points = new DataPoint[0];
			return 0;
		}
		double[] xs = valuesOn(xAxis);
		double[] ys = valuesOn(yAxis);
		if (pointPool.length < xs.length) {
			pointPool = Arrays.copyOf(pointPool, xs.length);
		}
		int count = 0;
		for (int i = 0; i < xs.length; i++) {
			if (isShown(xs, i, xAxis.range) || isShown(xs, i - 1, xAxis.range) || isShown(xs, i + 1, xAxis.range)) {
				if (pointPool[count] == null) {
					pointPool[count] = new DataPoint();
				}
				DataPoint point = pointPool[count++];
				point.x = xAxis.transformDataToPixel(xs[i]) - plotArea.left;
				point.y = plotArea.bottom - yAxis.transformDataToPixel(ys[i]);
				point.index = i;
			}
		}
		if (dataSeries.points.length != count) {
			dataSeries.points = Arrays.copyOf(pointPool, count);
		}
		return (float) (plotArea.bottom - yAxis.transformDataToPixel(group.getBaseline(this)));
	}

	private static boolean isShown(double[] xs, int index, Range range) {
		return index >= 0 && index < xs.length && xs[index] >= range.minimum && xs[index] <= range.maximum;
	}
}
