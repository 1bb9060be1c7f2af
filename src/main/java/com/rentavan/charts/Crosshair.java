package com.rentavan.charts;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Lines through the data point nearest to a long touch, with a tooltip giving the point's values.
 * It follows the finger while the finger moves, stays when the finger lifts, and goes at the next
 * single tap. As the gesture dispatcher's crosshair listener it hears only those gestures.
 */
class Crosshair implements ShinobiChart.OnGestureListener {

	enum CrosshairVisibility {
		SHOWN,
		HIDDEN
	}

	/**
	 * The space, in dp, between the point and the tooltip.
	 */
	private static final float TOOLTIP_GAP = 8f;

	CrosshairVisibility visibility = CrosshairVisibility.HIDDEN;
	final CrosshairTooltipView tooltip;

	private final ChartImpl chart;
	private final SeriesHitTester hitTester;
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float tooltipGap;
	/**
	 * The shown point as internal values, its series, and where it is in the view.
	 */
	private final PixelPoint dataPoint = new PixelPoint();
	private CartesianSeries<?> series;
	private final PixelPoint pixel = new PixelPoint();

	Crosshair(ChartImpl chart, CrosshairStyle style, float density) {
		this.chart = chart;
		this.hitTester = new SeriesHitTester(chart);
		this.tooltipGap = DisplayUtils.toPixels(density, TOOLTIP_GAP);
		linePaint.setColor(style.getLineColor());
		linePaint.setStrokeWidth(DisplayUtils.toPixels(density, style.getLineWidth()));
		tooltip = new CrosshairTooltipView(chart.getContext());
		tooltip.applyStyle(style);
		chart.addView(tooltip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void onLongTouchDown(ShinobiChart sender, PointF position) {
		moveTo(position);
	}

	@Override
	public void onSwipe(ShinobiChart sender, PointF startPosition, PointF endPosition) {
		if (visibility == CrosshairVisibility.SHOWN) {
			moveTo(endPosition);
		}
	}

	@Override
	public void onSingleTouchUp(ShinobiChart sender, PointF position) {
		visibility = CrosshairVisibility.HIDDEN;
		tooltip.setVisibility(View.GONE);
		chart.invalidate();
	}

	/**
	 * Shows the crosshair on the point drawn nearest to a position in the plot area. A position
	 * outside the plot area, or a chart with no point in view, leaves the crosshair as it is.
	 */
	void moveTo(PointF position) {
		if (!chart.layout.plotArea.contains((int) position.x, (int) position.y)) {
			return;
		}
		Series.DistanceInfo nearest = hitTester.findClosestSeries(new PixelPoint(position.x, position.y),
				SeriesHitTester.HitTestConstraint.CROSSHAIR_ENABLED);
		if (nearest.dataPoint == null) {
			return;
		}
		series = (CartesianSeries<?>) nearest.series;
		dataPoint.x = nearest.dataPoint.x;
		dataPoint.y = nearest.dataPoint.y;
		tooltip.setDataPointText(dataPoint, series, chart);
		visibility = CrosshairVisibility.SHOWN;
		tooltip.setVisibility(View.VISIBLE);
		refresh();
	}

	/**
	 * Puts the crosshair and its tooltip where the shown point is now, after the axes moved.
	 */
	void refresh() {
		if (visibility != CrosshairVisibility.SHOWN) {
			return;
		}
		pixel.x = series.getXAxis().transformDataToPixel(dataPoint.x);
		pixel.y = series.getYAxis().transformDataToPixel(dataPoint.y);
		tooltip.updatePosition(pixel);
		placeTooltip();
		chart.invalidate();
	}

	/**
	 * Puts the tooltip above and right of the point, or left of it and below it where the plot
	 * area's edges leave no room.
	 */
	private void placeTooltip() {
		Rect plotArea = chart.layout.plotArea;
		int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		tooltip.measure(unspecified, unspecified);
		float x = (float) tooltip.tooltipPosition.x + tooltipGap;
		if (x + tooltip.getMeasuredWidth() > plotArea.right) {
			x = (float) tooltip.tooltipPosition.x - tooltipGap - tooltip.getMeasuredWidth();
		}
		float y = (float) tooltip.tooltipPosition.y - tooltipGap - tooltip.getMeasuredHeight();
		if (y < plotArea.top) {
			y = (float) tooltip.tooltipPosition.y + tooltipGap;
		}
		tooltip.setTranslationX(x);
		tooltip.setTranslationY(y);
	}

	/**
	 * Draws the lines through the point, unless a zoom has moved it out of the plot area.
	 */
	void draw(Canvas canvas) {
		Rect plotArea = chart.layout.plotArea;
		if (visibility == CrosshairVisibility.SHOWN && plotArea.contains((int) pixel.x, (int) pixel.y)) {
			canvas.drawLine((float) pixel.x, plotArea.top, (float) pixel.x, plotArea.bottom, linePaint);
			canvas.drawLine(plotArea.left, (float) pixel.y, plotArea.right, (float) pixel.y, linePaint);
		}
	}
}
