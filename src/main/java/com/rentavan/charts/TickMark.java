package com.rentavan.charts;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;

import java.util.Comparator;

/**
 * One tick mark of an axis, with its label and gridline.
 */
class TickMark {

	/**
	 * How a tick label's text runs.
	 */
	enum Orientation {
		HORIZONTAL
	}

	/**
	 * What stays of a tick mark that lies beyond an end of its axis.
	 */
	enum ClippingMode {
		TICKS_AND_LABELS_PERSIST,
		TICKS_PERSIST,
		NEITHER_PERSIST
	}

	static final Comparator<TickMark> COMPARATOR = new Comparator<TickMark>() {
		@Override
		public int compare(TickMark lhs, TickMark rhs) {
			return Double.compare(lhs.value, rhs.value);
		}
	};

	double value;
	boolean isMajor;
	boolean isAlternate;
	boolean showLabel;
	boolean showTickMark;
	final Rect tickMarkBounds = new Rect();
	/**
	 * The position along the axis, in pixels from the plot area's left or top edge.
	 */
	double pixelPosition;
	String labelText;

	private final Axis<?, ?> axis;
	private final Path gridline = new Path();
	private final Point labelCentre = new Point();

	TickMark(Axis<?, ?> axis) {
		this.axis = axis;
	}

	/**
	 * Formats the label text again from the value.
	 */
	void refresh() {
		labelText = axis.formatTickLabel(value);
	}

	/**
	 * Draws the gridline (major ticks only), the mark and the label as far as they are shown. A
	 * tick beyond the axis' ends (one of the ghosts that end tick generation) draws nothing.
	 *
	 * @param manager The owner; its edge points would bound grid stripes, which this chart does
	 *        not draw
	 * @param index The tick's place among the visible ticks
	 */
	void draw(Canvas canvas, TickMarkManager manager, int index, Axis.TickMarkSettings settings) {
		if (!(pixelPosition >= settings.lowEdge && pixelPosition <= settings.highEdge)) {
			return;
		}
		int pixel = (int) Math.round(pixelPosition);
		AxisLayoutStrategy strategy = axis.layoutStrategy;
		strategy.layoutTickMark(tickMarkBounds, settings, pixel, isMajor);
		if (settings.showGridLines && isMajor) {
			// buildGridline may narrow the stroke at the plot's edges, so it is reset each time.
			axis.gridlinePaint.setStrokeWidth(settings.gridlineWidth);
			strategy.buildGridline(gridline, settings, pixel, axis.gridlinePaint);
			canvas.drawPath(gridline, axis.gridlinePaint);
		}
		if (showTickMark) {
			canvas.drawRect(tickMarkBounds, axis.tickPaint);
		}
		if (showLabel && labelText != null) {
			strategy.positionLabel(labelCentre, settings, pixel);
			float baseline = labelCentre.y - (axis.labelMetrics.ascent + axis.labelMetrics.descent) / 2;
			canvas.drawText(labelText, labelCentre.x, baseline, axis.labelPaint);
		}
	}
}
