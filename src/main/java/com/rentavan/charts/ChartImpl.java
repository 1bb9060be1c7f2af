package com.rentavan.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The chart view. It lays its axes out around the plot area, draws the axes, the series and the
 * crosshair, and turns touches into gestures: a swipe pans the x axis, a fling keeps panning and
 * slows down, a pinch zooms the x axis about its centre and a long touch shows the crosshair.
 */
abstract class ChartImpl extends FrameLayout implements ShinobiChart {

	/**
	 * Where the chart's parts are in the view, in pixels.
	 */
	static class Layout {

		final Rect plotArea = new Rect();
	}

	/**
	 * The space, in dp, around the chart's content; the right side keeps room for the label of a
	 * tick mark at the x axis' end.
	 */
	private static final float MARGIN = 12f;
	private static final float RIGHT_MARGIN = 24f;
	/**
	 * How long a fling goes on panning.
	 */
	private static final double FLING_SECONDS = 1.0;

	final Layout layout = new Layout();
	final Crosshair crosshair;
	final List<Series<?>> allSeries = new ArrayList<Series<?>>();
	final SeriesAxisRegistry seriesAxisRegistry = new SeriesAxisRegistry();

	private final SeriesListRegistry seriesListRegistry = new SeriesListRegistry();
	private final AxisGroup xAxes = new AxisGroup("x");
	private final AxisGroup yAxes = new AxisGroup("y");
	private final ChartStyleSet styles;
	private final ChartRenderer chartRenderer = new ChartRenderer();
	private final TouchGestureHandler touchGestureHandler;
	private final MessageSink overlay;
	private final Paint plotAreaPaint = new Paint();
	private final Paint plotAreaBorderPaint = new Paint();
	private final float density;

	private final ElasticCurve flingCurve = new ExponentialEasing();
	private final Runnable flingFrame = new Runnable() {
		@Override
		public void run() {
			stepFling();
		}
	};
	private EasedAnimation fling;
	private double flingDistance;
	private double flingTravelled;
	private long flingFrameTime;

	ChartImpl(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw(false);
		density = getResources().getDisplayMetrics().density;
		styles = DefaultChartStyles.createChartStyleSet(context, attrs);
		overlay = createOverlay();

		ChartStyle chartStyle = styles.getChartStyle();
		plotAreaPaint.setColor(chartStyle.getPlotAreaBackgroundColor());
		plotAreaBorderPaint.setStyle(Paint.Style.STROKE);
		plotAreaBorderPaint.setColor(chartStyle.getPlotAreaBorderColor());
		plotAreaBorderPaint.setStrokeWidth(chartStyle.getPlotAreaBorderWidth() * density);

		crosshair = new Crosshair(this, styles.getCrosshairStyle(), density);
		GestureDispatcher gestureDispatcher = new GestureDispatcher(this);
		gestureDispatcher.setCrosshairListener(crosshair);
		// No action is tied to a single tap outside the crosshair.
		gestureDispatcher.setDefaultListener(new ShinobiChart.OnGestureListener() {
		});
		touchGestureHandler = new TouchGestureHandler(this, gestureDispatcher);
	}

	/**
	 * The sink the chart writes its messages to.
	 */
	abstract MessageSink createOverlay();

	// The public face.

	@Override
	public void setXAxis(Axis<?, ?> axis) {
		replaceAxis(axis, xAxes, Axis.Orientation.HORIZONTAL, styles.getXAxisStyle());
	}

	@Override
	public void setYAxis(Axis<?, ?> axis) {
		replaceAxis(axis, yAxes, Axis.Orientation.VERTICAL, styles.getYAxisStyle());
	}

	/**
	 * Takes an axis into a group in place of the group's earlier axis, and moves the series from
	 * the earlier axis onto it.
	 */
	private void replaceAxis(Axis<?, ?> axis, AxisGroup group, Axis.Orientation orientation, AxisStyle style) {
		boolean horizontal = orientation == Axis.Orientation.HORIZONTAL;
		Axis<?, ?> previous = group.getFirstAxis();
		if (previous != null) {
			if (horizontal) {
				seriesAxisRegistry.clearXAxis(previous);
			} else {
				seriesAxisRegistry.clearYAxis(previous);
			}
			group.removeAxis(previous);
		}
		axis.place(orientation, Axis.Position.NORMAL);
		axis.applyStyle(style, density);
		group.addAxis(axis);
		if (horizontal) {
			seriesAxisRegistry.reattachXAxis(axis);
		} else {
			seriesAxisRegistry.reattachYAxis(axis);
		}
		requestLayoutAndDraw();
	}

	@Override
	public void addSeries(LineSeries series) {
		series.chart = this;
		int index = seriesListRegistry.addSeries(series);
		series.style = styles.getLineSeriesStyle(index, false);
		series.selectedStyle = styles.getLineSeriesStyle(index, true);
		allSeries.add(series);
		seriesAxisRegistry.addSeries(series, xAxes.getFirstAxis(), yAxes.getFirstAxis());
		if (series.group != null) {
			series.group.assignAxis(xAxes.getFirstAxis());
		}
		requestLayoutAndDraw();
	}

	private void requestLayoutAndDraw() {
		layoutChart();
		invalidate();
	}

	// What the other parts of the chart ask of it.

	List<Series<?>> getSeries() {
		return allSeries;
	}

	List<CartesianSeries<?>> getCartesianSeries() {
		List<CartesianSeries<?>> cartesianSeries = new ArrayList<CartesianSeries<?>>();
		for (Series<?> series : allSeries) {
			if (series instanceof CartesianSeries) {
				cartesianSeries.add((CartesianSeries<?>) series);
			}
		}
		return cartesianSeries;
	}

	boolean isRadial() {
		return !allSeries.isEmpty() && allSeries.get(0) instanceof RadialSeries;
	}

	// Layout and drawing.

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		layoutChart();
	}

	/**
	 * Measures the axes, places the plot area between them and lays the axes out along it. The x
	 * axis' depth does not depend on its tick spacing, so it is measured first; the y axis' label
	 * width does, so it is measured for the plot's height that is left.
	 */
	private void layoutChart() {
		Axis<?, ?> xAxis = xAxes.getFirstAxis();
		Axis<?, ?> yAxis = yAxes.getFirstAxis();
		int margin = DisplayUtils.dpToPixels(density, MARGIN);
		int right = Math.max(margin, getWidth() - DisplayUtils.dpToPixels(density, RIGHT_MARGIN));
		int bottom = Math.max(margin, getHeight() - margin);
		if (xAxis == null || yAxis == null) {
			layout.plotArea.set(margin, margin, right, bottom);
			return;
		}
		xAxis.measureThickness(0);
		bottom = Math.max(margin, bottom - AxisLayoutStrategy.measureAxesSpace(xAxes, Axis.Position.NORMAL));
		yAxis.measureThickness(bottom - margin);
		int left = Math.min(right, margin + AxisLayoutStrategy.measureAxesSpace(yAxes, Axis.Position.NORMAL));
		layout.plotArea.set(left, margin, right, bottom);
		xAxis.layout(layout.plotArea);
		yAxis.layout(layout.plotArea);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		layoutChart();
		canvas.drawColor(styles.getChartStyle().getBackgroundColor());
		canvas.drawRect(layout.plotArea, plotAreaPaint);
		Axis<?, ?> xAxis = xAxes.getFirstAxis();
		Axis<?, ?> yAxis = yAxes.getFirstAxis();
		if (xAxis == null || yAxis == null) {
			if (overlay.isActive()) {
				overlay.write("The chart has no x axis or no y axis to draw against.");
			}
		} else {
			xAxis.draw(canvas);
			yAxis.draw(canvas);
			chartRenderer.draw(canvas, layout.plotArea, getCartesianSeries(), density);
			crosshair.draw(canvas);
		}
		canvas.drawRect(layout.plotArea, plotAreaBorderPaint);
	}

	// Touch.

	/**
	 * A gesture that starts outside the plot area is not taken, so the views around the chart
	 * may have it. One that starts inside is kept from the parents (a pager would take a
	 * horizontal swipe for its own).
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			if (!layout.plotArea.contains((int) event.getX(), (int) event.getY())) {
				return false;
			}
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
		return touchGestureHandler.onTouchEvent(event);
	}

	void handleSingleTouchDown(PointF position) {
		stopFling();
	}

	/**
	 * A single tap does nothing by itself; the gesture dispatcher hides the crosshair with it.
	 */
	void handleSingleTouchUp(PointF position) {
	}

	/**
	 * A double tap has no action on this chart.
	 */
	void handleDoubleTapDown(PointF position) {
	}

	void handleDoubleTapUp(PointF position) {
	}

	void handleLongTouchDown(PointF position) {
		stopFling();
	}

	/**
	 * The crosshair stays when the finger lifts, until the next single tap.
	 */
	void handleLongTouchUp(PointF position) {
	}

	/**
	 * Pans the x axis with the finger, unless the crosshair is shown: then the swipe moves the
	 * crosshair instead.
	 */
	void handleSwipe(PointF from, PointF to) {
		if (crosshair.visibility != Crosshair.CrosshairVisibility.SHOWN) {
			panContent(to.x - from.x);
		}
	}

	void handleSwipeEnd(PointF position, boolean flinging, VectorF velocity) {
		if (flinging && crosshair.visibility != Crosshair.CrosshairVisibility.SHOWN) {
			startFling(velocity.x);
		}
	}

	/**
	 * Zooms the x axis by a pinch step's horizontal scale, about its centre.
	 */
	void handlePinch(PointF startFocus, PointF endFocus, PointF scaleFactor) {
		Axis<?, ?> xAxis = xAxes.getFirstAxis();
		if (xAxis != null) {
			xAxis.zoomAbout(startFocus.x, endFocus.x, scaleFactor.x);
			crosshair.refresh();
			invalidate();
		}
	}

	void notifyPanStart() {
		stopFling();
	}

	/**
	 * The pan and zoom steps themselves move the range and redraw the chart, and a fling that
	 * follows a pan starts from handleSwipeEnd, so the other notifications ask nothing more.
	 */
	void notifyPan() {
	}

	void notifyPanEnd() {
	}

	void notifyZoomStart() {
		stopFling();
	}

	void notifyZoom() {
	}

	void notifyZoomEnd() {
	}

	/**
	 * Moves the x axis' shown range as if the content had moved a number of pixels to the right.
	 */
	private void panContent(double pixels) {
		Axis<?, ?> xAxis = xAxes.getFirstAxis();
		if (xAxis != null) {
			xAxis.panByPixels(-pixels);
			invalidate();
		}
	}

	/**
	 * Goes on panning after the finger left with a velocity (pixels per second): the eased curve
	 * starts at that speed and slows to a stop over FLING_SECONDS.
	 */
	private void startFling(float velocity) {
		stopFling();
		fling = new EasedAnimation();
		fling.setCurve(flingCurve);
		fling.setDuration(FLING_SECONDS);
		double startSlope = flingCurve.ease(0.001) / 0.001;
		flingDistance = velocity * FLING_SECONDS / startSlope;
		flingTravelled = 0;
		flingFrameTime = SystemClock.uptimeMillis();
		postOnAnimation(flingFrame);
	}

	private void stepFling() {
		if (fling == null) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		fling.advance((now - flingFrameTime) / 1000.0);
		flingFrameTime = now;
		double travelled = flingDistance * fling.getEasedFraction();
		panContent(travelled - flingTravelled);
		flingTravelled = travelled;
		if (fling.isComplete()) {
			fling = null;
		} else {
			postOnAnimation(flingFrame);
		}
	}

	private void stopFling() {
		fling = null;
		removeCallbacks(flingFrame);
	}
}
