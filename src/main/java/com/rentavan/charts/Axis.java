package com.rentavan.charts;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * An axis of a chart. It takes its range from the data of the series registered on it, maps its
 * values onto one side of the plot area, and makes and draws its tick marks, labels and gridlines.
 * Values are kept as internal doubles (a Date as epoch milliseconds). The chart gives the axis
 * its orientation and style when the axis is set on it.
 *
 * @param <T> the type of the axis' values
 * @param <U> the type of a distance between two values; this chart keeps distances as internal
 *        doubles
 */
public abstract class Axis<T, U> {

	enum Orientation {
		HORIZONTAL,
		VERTICAL
	}

	/**
	 * Which side of the plot area the axis stands on: NORMAL is the bottom or the left.
	 */
	enum Position {
		NORMAL,
		REVERSE
	}

	/**
	 * The sizes and places the axis' tick marks are laid out with, in pixels. The axis fills the
	 * plot area, lengths, edges, sizes and flags; the layout strategy fills the frames, the label
	 * centre and the label offset.
	 */
	static class TickMarkSettings {

		TickMark.ClippingMode highClippingMode = TickMark.ClippingMode.TICKS_AND_LABELS_PERSIST;
		TickMark.ClippingMode lowClippingMode = TickMark.ClippingMode.TICKS_AND_LABELS_PERSIST;
		/**
		 * Tick positions beyond these (pixels along the axis) are clipped.
		 */
		double highEdge;
		double lowEdge;
		double tickWidth;
		boolean showLabels;
		boolean showMajorTickMarks;
		boolean showMinorTickMarks;
		boolean showGridLines;
		boolean labelsInTickMarkSpace;
		float axisPixelLength;
		float axisPixelOffset;
		final Point labelSize = new Point();
		final Point labelCentre = new Point();
		final Rect plotArea = new Rect();
		final Rect majorTickMarkFrame = new Rect();
		final Rect minorTickMarkFrame = new Rect();
		int halfGridlineWidth;
		float labelOffset;
		float axisLineOffset;
		float baselineOffset;
		float axisLineWidth;
		/**
		 * The room between the axis line and the labels: a tick mark and the margin after it.
		 */
		float tickMarkSpace;
		float gridlineWidth;
		float tickMarkWidth;
		float tickMarkMargin;
		float tickMarkLength;
	}

	/**
	 * The least distance, in dp, between two labels along a horizontal and a vertical axis, and
	 * the gap kept between the texts of neighbouring labels.
	 */
	private static final float MIN_HORIZONTAL_LABEL_SPACING = 60f;
	private static final float MIN_VERTICAL_LABEL_SPACING = 30f;
	private static final float LABEL_GAP = 8f;
	/**
	 * The space, in dp, left beyond the labels on the far side of the axis.
	 */
	private static final float LABEL_MARGIN = 4f;
	/**
	 * Zoom limits: the shown span stays between these multiples of the data's span.
	 */
	private static final double MIN_ZOOM_SPAN = 0.001;
	private static final double MAX_ZOOM_SPAN = 100;

	Orientation orientation;
	Position position;
	/**
	 * The space the axis takes beside the plot area, in pixels.
	 */
	int thickness;
	/**
	 * The range shown across the plot area: pan and zoom move it, and value-to-pixel mapping
	 * reads it.
	 */
	final Range range = new Range();
	/**
	 * The shown range, under the name the tick marks read it by.
	 */
	final Range visibleRange = range;
	/**
	 * The shown range, under the name the series groups read it by.
	 */
	final Range currentRange = range;
	/**
	 * The range the data asks for; the shown range returns to it whenever the data changes.
	 */
	final Range dataRange = new Range();

	final TickMarkSettings tickMarkSettings = new TickMarkSettings();
	final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	final Paint.FontMetrics labelMetrics = new Paint.FontMetrics();
	final Paint tickPaint = new Paint();
	final Paint gridlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	AxisLayoutStrategy layoutStrategy = AxisLayoutStrategy.createFor(this);

	// The clipper is made before the manager, which asks for it as it is made.
	private final TickMarkClipper tickMarkClipper = new TickMarkClipper();
	private final TickMarkManager tickMarkManager = new TickMarkManager(this);
	private final Set<CartesianSeries<?>> series = new LinkedHashSet<CartesianSeries<?>>();
	private final Paint linePaint = new Paint();
	private final Rect axisLineFrame = new Rect();
	private float density = 1f;
	private double majorTickFrequency = Double.NaN;

	Axis() {
		labelPaint.setTextAlign(Paint.Align.CENTER);
		gridlinePaint.setStyle(Paint.Style.STROKE);
	}

	static boolean isBlank(String text) {
		return text == null || text.trim().isEmpty();
	}

	/**
	 * The internal double for a value of the axis' type.
	 */
	abstract double toInternal(T value);

	/**
	 * The text for an internal value, in full (the crosshair's tooltip shows it).
	 */
	abstract String formatValue(double value);

	/**
	 * The label text of a major tick mark at an internal value, at the current tick frequency.
	 */
	abstract String formatTickLabel(double value);

	/**
	 * Sets dataRange from the lowest and the highest data value, which are equal for a single
	 * value.
	 */
	abstract void applyDataExtent(double minimum, double maximum);

	/**
	 * Picks a major tick frequency for the shown range on an axis this many pixels long, the
	 * smallest whose labels fit (see labelsFit).
	 */
	abstract double chooseTickFrequency(float axisPixelLength);

	/**
	 * The first major tick value at or above a value, at the current tick frequency.
	 */
	abstract double firstTickAtOrAbove(double value);

	/**
	 * The major tick value after a tick value, at the current tick frequency.
	 */
	abstract double tickAfter(double value);

	/**
	 * The internal double for a value read from a data point, which must be of the axis' type.
	 */
	@SuppressWarnings("unchecked")
	double internalValueOf(Object value) {
		return toInternal((T) value);
	}

	/**
	 * Called by the chart as it takes the axis on: sets where the axis stands and chooses the
	 * layout strategy for that.
	 */
	void place(Orientation orientation, Position position) {
		this.orientation = orientation;
		this.position = position;
		layoutStrategy = AxisLayoutStrategy.createFor(this);
	}

	/**
	 * Takes the paints and the tick mark sizes from a style; sizes in dp become pixels.
	 */
	void applyStyle(AxisStyle style, float density) {
		this.density = density;
		TickStyle tickStyle = style.getTickStyle();
		GridlineStyle gridlineStyle = style.getGridlineStyle();
		labelPaint.setTypeface(tickStyle.getLabelTypeface());
		labelPaint.setTextSize(tickStyle.getLabelTextSize() * density);
		labelPaint.setColor(tickStyle.getLabelColor());
		labelPaint.getFontMetrics(labelMetrics);
		tickPaint.setColor(tickStyle.getLineColor());
		linePaint.setColor(style.getLineColor());
		gridlinePaint.setColor(gridlineStyle.getLineColor());

		TickMarkSettings settings = tickMarkSettings;
		settings.showLabels = tickStyle.areLabelsShown();
		settings.showMajorTickMarks = tickStyle.areMajorTicksShown();
		settings.showMinorTickMarks = tickStyle.areMinorTicksShown();
		settings.showGridLines = gridlineStyle.areLinesShown();
		settings.axisLineWidth = style.getLineWidth() * density;
		settings.tickMarkLength = tickStyle.getLineLength() * density;
		settings.tickMarkWidth = tickStyle.getLineWidth() * density;
		settings.tickWidth = settings.tickMarkWidth;
		settings.tickMarkMargin = tickStyle.getTickGap() * density;
		settings.tickMarkSpace = settings.tickMarkLength + settings.tickMarkMargin;
		settings.gridlineWidth = gridlineStyle.getLineWidth() * density;
	}

	boolean isHorizontal() {
		return orientation == Orientation.HORIZONTAL;
	}

	// Data and ranges.

	void registerSeries(CartesianSeries<?> cartesianSeries) {
		series.add(cartesianSeries);
		cartesianSeries.onAxisChanged(this);
		updateRange();
	}

	void unregisterSeries(Series<?> removedSeries) {
		series.remove(removedSeries);
		updateRange();
	}

	/**
	 * Takes the data range from the registered series' values again, and shows all of it. With
	 * no values the range is undefined and nothing is drawn on the axis.
	 */
	void updateRange() {
		double minimum = Double.POSITIVE_INFINITY;
		double maximum = Double.NEGATIVE_INFINITY;
		for (CartesianSeries<?> cartesianSeries : series) {
			for (double value : cartesianSeries.valuesOn(this)) {
				minimum = Math.min(minimum, value);
				maximum = Math.max(maximum, value);
			}
		}
		if (minimum <= maximum) {
			applyDataExtent(minimum, maximum);
		} else {
			dataRange.set(Double.NaN, Double.NaN);
		}
		range.set(dataRange.minimum, dataRange.maximum);
	}

	/**
	 * Moves the shown range by a distance in pixels along the axis, toward higher values for a
	 * positive distance on a horizontal axis.
	 */
	void panByPixels(double pixels) {
		double start = plotEdge();
		double shift = transformPixelToData(start + pixels) - transformPixelToData(start);
		showRange(range.minimum + shift, range.maximum + shift);
	}

	/**
	 * Scales the shown span down by a factor (a factor of 2 halves it) so that the value under
	 * one pixel comes to lie under another: the centre of a pinch before and after a step.
	 */
	void zoomAbout(double fromPixel, double toPixel, double scale) {
		if (Range.isUndefined(range) || Range.isUndefined(dataRange) || !(scale > 0)) {
			return;
		}
		double value = transformPixelToData(fromPixel);
		double toFraction = (transformPixelToData(toPixel) - range.minimum) / range.span();
		double dataSpan = dataRange.span();
		double span = Math.max(dataSpan * MIN_ZOOM_SPAN, Math.min(dataSpan * MAX_ZOOM_SPAN, range.span() / scale));
		double minimum = value - toFraction * span;
		showRange(minimum, minimum + span);
	}

	/**
	 * Shows a range, moved back if need be so that it keeps some of the data in view.
	 */
	private void showRange(double minimum, double maximum) {
		double span = maximum - minimum;
		if (minimum > dataRange.maximum) {
			minimum = dataRange.maximum;
		} else if (maximum < dataRange.minimum) {
			minimum = dataRange.minimum - span;
		}
		range.set(minimum, minimum + span);
	}

	// Mapping between values and pixels of the view.

	private int plotEdge() {
		return isHorizontal() ? tickMarkSettings.plotArea.left : tickMarkSettings.plotArea.top;
	}

	double transformDataToPixel(double value) {
		return plotEdge() + layoutStrategy.valueToPixel(value, tickMarkSettings.plotArea);
	}

	double transformPixelToData(double pixel) {
		return layoutStrategy.pixelToValue(pixel - plotEdge(), tickMarkSettings.plotArea);
	}

	/**
	 * A value's position along the axis, in pixels from the plot area's left or top edge plus the
	 * offset. The plot area in the settings gives the axis' length.
	 */
	double getPixelPosition(double value, float axisPixelLength, float axisPixelOffset) {
		return axisPixelOffset + layoutStrategy.valueToPixel(value, tickMarkSettings.plotArea);
	}

	// Layout and drawing.

	/**
	 * Works out the space the axis takes beside a plot area whose side along this axis is that
	 * many pixels long (0 while it is not known): the axis line, the tick marks and the labels.
	 */
	void measureThickness(float axisPixelLength) {
		measureLabel("0");
		calculateMajorTickFrequency(axisPixelLength);
		TickMarkSettings settings = tickMarkSettings;
		float labelDepth = isHorizontal() ? settings.labelSize.y : settings.labelSize.x;
		thickness = (int) Math.ceil(settings.axisLineWidth + settings.tickMarkSpace + labelDepth + LABEL_MARGIN * density);
	}

	/**
	 * Lays the axis out along a plot area (in the view's pixels).
	 */
	void layout(Rect plotArea) {
		TickMarkSettings settings = tickMarkSettings;
		settings.plotArea.set(plotArea);
		settings.axisPixelLength = isHorizontal() ? plotArea.width() : plotArea.height();
		settings.axisPixelOffset = 0;
		settings.lowEdge = 0;
		settings.highEdge = settings.axisPixelLength;
		calculateMajorTickFrequency(settings.axisPixelLength);
		layoutStrategy.computeTickLayout(settings);
	}

	/**
	 * Draws the gridlines, tick marks, labels and line of the axis. Nothing is drawn before the
	 * axis has a place, a defined range and some length, as no tick positions could be found.
	 */
	void draw(Canvas canvas) {
		TickMarkSettings settings = tickMarkSettings;
		if (orientation == null || Range.isUndefined(range) || !(settings.axisPixelLength > 0)) {
			return;
		}
		tickMarkManager.updateTickMarks(settings);
		tickMarkManager.draw(canvas, settings);
		layoutStrategy.layoutAxisLine(axisLineFrame, settings.plotArea, settings.baselineOffset, settings.axisLineWidth, 0, 0);
		canvas.drawRect(axisLineFrame, linePaint);
	}

	/**
	 * Keeps the pixel size of a label in the settings.
	 */
	void measureLabel(String text) {
		tickMarkSettings.labelSize.x = (int) Math.ceil(labelPaint.measureText(text));
		tickMarkSettings.labelSize.y = (int) Math.ceil(labelMetrics.descent - labelMetrics.ascent);
	}

	/**
	 * Whether major tick marks a frequency apart leave room for labels like the sample between
	 * them, with a gap, and are at least the least label spacing apart. The sample's size is kept
	 * in the settings.
	 */
	boolean labelsFit(double frequency, String sampleLabel, float axisPixelLength) {
		measureLabel(sampleLabel);
		float labelLength = isHorizontal() ? tickMarkSettings.labelSize.x : tickMarkSettings.labelSize.y;
		float leastSpacing = isHorizontal() ? MIN_HORIZONTAL_LABEL_SPACING : MIN_VERTICAL_LABEL_SPACING;
		double needed = Math.max(labelLength + LABEL_GAP * density, leastSpacing * density);
		return frequency * axisPixelLength / visibleRange.span() >= needed;
	}

	private void calculateMajorTickFrequency(float axisPixelLength) {
		if (!Range.isUndefined(visibleRange) && axisPixelLength > 0) {
			majorTickFrequency = chooseTickFrequency(axisPixelLength);
		}
	}

	// What the tick mark manager asks of its axis.

	TickMarkClipper getTickMarkClipper() {
		return tickMarkClipper;
	}

	/**
	 * This chart's axes always tick automatically, so there are no manual values.
	 */
	double[] getManualTickValues() {
		return null;
	}

	boolean isAutoCalculatingTickFrequencies() {
		return true;
	}

	double getCurrentMajorTickFrequencyInternal() {
		return majorTickFrequency;
	}

	/**
	 * Only asked with manual tick frequencies, which this chart does not use.
	 */
	int getIndexOfFirstLabel(float axisPixelLength, int showLabelOncePer) {
		return 0;
	}

	double getFirstMajorTickValue(float axisPixelLength) {
		calculateMajorTickFrequency(axisPixelLength);
		return firstTickAtOrAbove(visibleRange.minimum);
	}

	/**
	 * Every other major tick, counted in tick frequencies from zero, is an alternate one.
	 */
	boolean isAlternateTick(double value) {
		return Math.floorMod(Math.round(value / majorTickFrequency), 2L) == 1L;
	}

	/**
	 * The tick after a value. A step lost to rounding gives infinity, which lies past the axis'
	 * end, so that tick generation always ends.
	 */
	double getNextTickValue(double value, boolean major) {
		double next = tickAfter(value);
		return next > value ? next : Double.POSITIVE_INFINITY;
	}

	/**
	 * This chart draws no minor tick marks.
	 */
	void calculateMinorTickFrequency() {
	}

	boolean isMinorTickingEnabled() {
		return false;
	}

	double getFirstMinorTickValue(float axisPixelLength) {
		return Double.NaN;
	}

	/**
	 * Called for each tick mark made: gives it its pixel position and label text.
	 */
	void registerTickMark(TickMark tickMark) {
		tickMark.pixelPosition = getPixelPosition(tickMark.value, tickMarkSettings.axisPixelLength, tickMarkSettings.axisPixelOffset);
		tickMark.refresh();
	}
}
