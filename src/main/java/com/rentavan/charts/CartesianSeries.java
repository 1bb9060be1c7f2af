package com.rentavan.charts;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A series drawn against an x axis and a y axis, fed with data points whose x values suit the
 * x axis and whose y values suit the y axis.
 */
abstract class CartesianSeries<T extends SeriesStyle> extends Series<T> {

	boolean crosshairEnabled = true;
	boolean stacked;
	int stackIndex;
	int stackCount = 1;
	/**
	 * Series of one group with the same set stack id are stacked; unset, a series stands alone.
	 */
	final OverridableValue<Integer> stackId = new OverridableValue<Integer>(0);
	/**
	 * The value a series stands on, once set.
	 */
	final OverridableValue<Double> baseline = new OverridableValue<Double>(0d);

	private final ValueAccessor xValueAccessor = new XValueAccessor();
	private final ValueAccessor yValueAccessor = new YValueAccessor();
	private List<Data<?, ?>> data = Collections.emptyList();
	/**
	 * The data's values as the axes' internal doubles, or null until they are next needed.
	 */
	private double[] xValues;
	private double[] yValues;

	/**
	 * Replaces the series' points: Date x values for a DateAxis, Number y values for a
	 * NumberAxis. The axes then show the whole range of the new data, and the chart is drawn
	 * again.
	 */
	public void setData(List<? extends Data<?, ?>> points) {
		data = new ArrayList<Data<?, ?>>(points);
		onAxisChanged(null);
		Axis<?, ?> xAxis = getXAxis();
		Axis<?, ?> yAxis = getYAxis();
		if (xAxis != null) {
			xAxis.updateRange();
		}
		if (yAxis != null) {
			yAxis.updateRange();
		}
		if (chart != null) {
			chart.invalidate();
		}
	}

	int size() {
		return data.size();
	}

	Axis<?, ?> getXAxis() {
		return chart == null ? null : chart.seriesAxisRegistry.getXAxis(this);
	}

	Axis<?, ?> getYAxis() {
		return chart == null ? null : chart.seriesAxisRegistry.getYAxis(this);
	}

	/**
	 * A cleared axis of the series was replaced: the group takes stack indexes again.
	 */
	void onAxesReattached() {
		if (group != null) {
			group.assignAxis(getXAxis());
		}
	}

	/**
	 * The series was given an axis: values converted for an earlier axis are dropped.
	 */
	void onAxisChanged(Axis<?, ?> axis) {
		xValues = null;
		yValues = null;
	}

	/**
	 * The series' values along an axis, as its internal doubles: the x values on the series' x
	 * axis, the y values on any other.
	 */
	double[] valuesOn(Axis<?, ?> axis) {
		boolean onX = axis == getXAxis();
		double[] values = onX ? xValues : yValues;
		if (values == null) {
			ValueAccessor accessor = onX ? xValueAccessor : yValueAccessor;
			values = new double[data.size()];
			for (int i = 0; i < values.length; i++) {
				values[i] = axis.internalValueOf(accessor.getValue(data.get(i)));
			}
			if (onX) {
				xValues = values;
			} else {
				yValues = values;
			}
		}
		return values;
	}

	/**
	 * Finds the point drawn nearest, in pixels, to a touch given in internal values, among the
	 * points inside the plot area, and records it in info (as internal values, with its index)
	 * when it is nearer than what info holds.
	 *
	 * @param isOnlySeries Whether the series is the only one tested; the nearest point is taken
	 *        either way
	 */
	void computeDistance(Series.DistanceInfo info, PixelPoint dataPoint, ChartImpl chart, boolean isOnlySeries) {
		Axis<?, ?> xAxis = getXAxis();
		Axis<?, ?> yAxis = getYAxis();
		if (xAxis == null || yAxis == null) {
			return;
		}
		double touchX = xAxis.transformDataToPixel(dataPoint.x);
		double touchY = yAxis.transformDataToPixel(dataPoint.y);
		double[] xs = valuesOn(xAxis);
		double[] ys = valuesOn(yAxis);
		Rect plotArea = chart.layout.plotArea;
		int nearest = -1;
		for (int i = 0; i < xs.length; i++) {
			double x = xAxis.transformDataToPixel(xs[i]);
			double y = yAxis.transformDataToPixel(ys[i]);
			if (x >= plotArea.left && x <= plotArea.right && y >= plotArea.top && y <= plotArea.bottom) {
				double distance = Math.hypot(x - touchX, y - touchY);
				if (distance < info.distance) {
					info.distance = distance;
					nearest = i;
				}
			}
		}
		if (nearest >= 0) {
			DataPoint point = new DataPoint();
			point.x = xs[nearest];
			point.y = ys[nearest];
			point.index = nearest;
			info.dataPoint = point;
		}
	}
}
