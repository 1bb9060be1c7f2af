package com.rentavan.charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.tellalio.coolmanager.shinobi.TemperatureReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The rules the chart rests on: ranges from the data, tick marks, value-to-pixel mapping, date
 * label steps, pan, zoom, fling, the crosshair's choice of point, and touches outside the plot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ChartRulesTest extends ChartTestSupport {

	private static TemperatureReport sample(long time, double temperature) {
		return new TemperatureReport(new Date(time), temperature);
	}

	@Test
	public void axisRangesSpanTheDataAndFollowNewData() {
		show(Arrays.asList(sample(NOW - DAY, 2), sample(NOW - HOUR, 8), sample(NOW, 5)));
		assertEquals(NOW - DAY, xAxis.range.minimum, 0);
		assertEquals(NOW, xAxis.range.maximum, 0);
		// 5% of the temperatures' span is left free at each end.
		assertEquals(1.7, yAxis.range.minimum, 1e-9);
		assertEquals(8.3, yAxis.range.maximum, 1e-9);

		// One sample gets an hour and a degree either side.
		series.setData(Collections.singletonList(sample(NOW, 4)));
		assertEquals(NOW - HOUR, xAxis.range.minimum, 0);
		assertEquals(NOW + HOUR, xAxis.range.maximum, 0);
		assertEquals(3, yAxis.range.minimum, 1e-9);
		assertEquals(5, yAxis.range.maximum, 1e-9);

		// New data replaces a panned range.
		xAxis.panByPixels(100);
		series.setData(lastDays(log(), 7));
		assertEquals(NOW - 7 * DAY, xAxis.range.minimum, 0);
		assertEquals(NOW, xAxis.range.maximum, 0);
	}

	@Test
	public void tickMarksFallOnWholeStepsWithinTheAxisAndTheirMakingEnds() {
		show(lastDays(log(), 1));
		RecordingCanvas canvas = new RecordingCanvas();
		yAxis.draw(canvas);
		// 1.7 to 8.3 over 435 pixels: 0.5 is the finest step 30 pixels apart; no label past the ends.
		assertEquals(0.5, yAxis.getCurrentMajorTickFrequencyInternal(), 0);
		assertEquals(Arrays.asList("2.0", "2.5", "3.0", "3.5", "4.0", "4.5", "5.0", "5.5", "6.0", "6.5", "7.0", "7.5", "8.0"), canvas.texts);

		canvas = new RecordingCanvas();
		xAxis.draw(canvas);
		assertEquals(2 * HOUR, xAxis.getCurrentMajorTickFrequencyInternal(), 0);
		assertEquals(Arrays.asList("12:00", "14:00", "16:00", "18:00", "20:00", "22:00", "10 Mar",
				"02:00", "04:00", "06:00", "08:00", "10:00", "12:00"), canvas.texts);

		// All temperatures alike, or a chart too small for a plot area: drawing still ends.
		List<TemperatureReport> flat = new ArrayList<TemperatureReport>();
		for (TemperatureReport report : lastDays(log(), 1)) {
			flat.add(sample(report.getDate().getTime(), 4));
		}
		assertTrue(show(flat).texts.contains("4.0"));
		assertTrue(show(flat, 20, 20).texts.isEmpty());
	}

	@Test
	public void valuesMapLinearlyOntoThePlotWithTheVerticalFlipped() {
		List<TemperatureReport> day = lastDays(log(), 1);
		show(day);
		plot = chart.layout.plotArea;
		double low = yAxis.range.minimum;
		double span = yAxis.range.span();
		assertEquals(plot.left, xAxis.transformDataToPixel(NOW - DAY), 1e-6);
		assertEquals(plot.right, xAxis.transformDataToPixel(NOW), 1e-6);
		assertEquals(plot.left + plot.width() * 0.25, xAxis.transformDataToPixel(NOW - DAY * 0.75), 1e-6);
		assertEquals(plot.bottom, yAxis.transformDataToPixel(low), 1e-6);
		assertEquals(plot.top, yAxis.transformDataToPixel(low + span), 1e-6);
		assertEquals(plot.top + plot.height() * 0.25, yAxis.transformDataToPixel(low + span * 0.75), 1e-6);
		assertEquals(NOW - DAY * 0.75, xAxis.transformPixelToData(plot.left + plot.width() * 0.25), 1e-3);
		assertEquals(low + span * 0.75, yAxis.transformPixelToData(plot.top + plot.height() * 0.25), 1e-9);

		// The drawer gets each sample from the plot's bottom-left corner, y upward.
		DataPoint point = series.dataSeries.points[24];
		assertEquals(xOf(day.get(24)) - plot.left, point.x, 1e-6);
		assertEquals(plot.bottom - yOf(day.get(24)), point.y, 1e-4);
	}

	@Test
	public void aTopAxisLineLiesItsOffsetsAboveThePlotAsABottomOneLiesBelow() {
		Rect plot = new Rect(40, 20, 780, 440);
		Rect bottom = new Rect();
		Rect top = new Rect();
		NumberAxis axis = new NumberAxis();
		// baseline offset 2, line width 3, secondary axis offset 4
		axis.place(Axis.Orientation.HORIZONTAL, Axis.Position.NORMAL);
		axis.layoutStrategy.layoutAxisLine(bottom, plot, 2, 3, 4, 0);
		axis.place(Axis.Orientation.HORIZONTAL, Axis.Position.REVERSE);
		axis.layoutStrategy.layoutAxisLine(top, plot, 2, 3, 4, 0);
		assertEquals(new Rect(40, 446, 780, 449), bottom);
		assertEquals(new Rect(40, 11, 780, 14), top);
	}

	@Test
	public void aLineStandsOnTheBottomOfItsRangeOrOnTheBaselineSetForIt() {
		show(lastDays(log(), 1));
		assertEquals(yAxis.range.minimum, series.group.getBaseline(series), 0);
		series.baseline.setValue(5.0);
		assertEquals(5, series.group.getBaseline(series), 0);
	}

	@Test
	public void dateTicksStepFromHoursForADayToMonthsForHalfAYear() {
		// A plot about 1050 pixels wide: the finest step 60 pixels apart.
		assertEquals(2 * HOUR, stepShowing(DAY, 1111), 0);
		assertEquals(12 * HOUR, stepShowing(7 * DAY, 1111), 0);
		assertEquals(2 * DAY, stepShowing(30 * DAY, 1111), 0);
		assertEquals(7 * DAY, stepShowing(91 * DAY, 1111), 0);
		RecordingCanvas canvas = draw();
		assertTrue(canvas.texts.toString(), canvas.texts.containsAll(Arrays.asList("10 Dec", "31 Dec", "07 Jan", "04 Mar")));
		assertEquals(14 * DAY, stepShowing(182 * DAY, 1111), 0);

		// A phone's plot about 300 pixels wide.
		assertEquals(6 * HOUR, stepShowing(DAY, 360), 0);
		canvas = draw();
		assertTrue(canvas.texts.toString(), canvas.texts.containsAll(Arrays.asList("18:00", "10 Mar", "06:00")));
		assertEquals(2 * DAY, stepShowing(7 * DAY, 360), 0);
		assertEquals(60 * DAY, stepShowing(182 * DAY, 360), 0);
		canvas = draw();
		assertTrue(canvas.texts.toString(), canvas.texts.containsAll(Arrays.asList("Nov 2024", "Jan 2025", "Mar 2025")));
	}

	/**
	 * The x axis' step on a chart of the given width showing a span up to NOW.
	 */
	private double stepShowing(long span, int width) {
		show(Arrays.asList(sample(NOW - span, 4), sample(NOW, 6)), width, 480);
		return xAxis.getCurrentMajorTickFrequencyInternal();
	}

	@Test
	public void panningMovesTheRangeByThePixelsWorthAndKeepsTheDataInView() {
		showWeek();
		int width = plot.width();

		xAxis.panByPixels(width / 4.0);
		assertEquals(shownMinimum + shownSpan / 4, xAxis.range.minimum, 1);
		assertEquals(shownSpan, xAxis.range.span(), 1);

		// Far past either end, the data's last or first moment stays at the plot's edge.
		xAxis.panByPixels(100.0 * width);
		assertEquals(NOW, xAxis.range.minimum, 1);
		xAxis.panByPixels(-1000.0 * width);
		assertEquals(NOW - 7 * DAY, xAxis.range.maximum, 1);
	}

	@Test
	public void zoomKeepsTheValueUnderThePinchCentreAndStaysWithinItsLimits() {
		showWeek();
		float centre = plot.left + plot.width() / 4f;
		double value = xAxis.transformPixelToData(centre);

		xAxis.zoomAbout(centre, centre, 4);
		assertEquals(7 * DAY / 4.0, xAxis.range.span(), 1);
		assertEquals(value, xAxis.transformPixelToData(centre), 1);

		// A centre that moves carries its value along.
		xAxis.zoomAbout(centre, centre + 50, 1);
		assertEquals(value, xAxis.transformPixelToData(centre + 50), 1);

		// From a thousandth to a hundred times the data's span.
		xAxis.zoomAbout(centre, centre, 1e9);
		assertEquals(7 * DAY / 1000.0, xAxis.range.span(), 1);
		xAxis.zoomAbout(centre, centre, 1e-9);
		assertEquals(7 * DAY * 100.0, xAxis.range.span(), 1);
	}

	@Test
	public void aFlingKeepsPanningAndSlowsToAStop() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		show(lastDays(log(), 7));
		activity.setContentView(chart, new FrameLayout.LayoutParams(300, 400));
		shadowOf(Looper.getMainLooper()).idle();
		double start = xAxis.range.minimum;
		float pixels = chart.layout.plotArea.width();

		VectorF velocity = new VectorF();
		velocity.set(-2 * pixels, 0);
		chart.handleSwipeEnd(new PointF(100, 100), true, velocity);
		List<Double> steps = new ArrayList<Double>();
		double last = xAxis.range.minimum;
		for (int frame = 0; frame < 100; frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			steps.add(xAxis.range.minimum - last);
			last = xAxis.range.minimum;
		}

		// Later, as the content follows a finger that left to the left; slower each frame.
		assertTrue(steps.get(0) > 0);
		for (int frame = 1; frame < 40; frame++) {
			assertTrue(steps.toString(), steps.get(frame) <= steps.get(frame - 1) && steps.get(frame) >= 0);
		}
		assertEquals(0, steps.get(99), 0);
		// The whole fling goes as far as its starting speed would in about a quarter of a second.
		double travelled = (last - start) / xAxis.range.span() * pixels;
		assertEquals(2 * pixels * 0.2234, travelled, pixels * 0.02);
	}

	@Test
	public void theCrosshairTakesTheSampleDrawnNearestTheTouchInsideThePlot() {
		List<TemperatureReport> day = lastDays(log(), 1);
		show(day);
		SeriesHitTester hitTester = new SeriesHitTester(chart);

		// Nearer sample 24 (5.0) along x, but level with sample 25 (5.5), which is nearer in all.
		Series.DistanceInfo nearest = hitTester.findClosestSeries(new PixelPoint(xOf(day.get(24)) + 6, yOf(day.get(25))),
				SeriesHitTester.HitTestConstraint.CROSSHAIR_ENABLED);
		assertSame(series, nearest.series);
		assertEquals(25, nearest.dataPoint.index);
		assertEquals(day.get(25).getDate().getTime(), nearest.dataPoint.x, 0);
		assertEquals(5.5, nearest.dataPoint.y, 0);

		// Samples panned out of the plot are passed over.
		xAxis.panByPixels(chart.layout.plotArea.width() / 2.0);
		nearest = hitTester.findClosestSeries(new PixelPoint(chart.layout.plotArea.left - 10, yOf(day.get(23))),
				SeriesHitTester.HitTestConstraint.CROSSHAIR_ENABLED);
		assertEquals(24, nearest.dataPoint.index);

		// Nothing is found on a chart without points.
		series.setData(Collections.<TemperatureReport>emptyList());
		nearest = hitTester.findClosestSeries(new PixelPoint(300, 200), SeriesHitTester.HitTestConstraint.CROSSHAIR_ENABLED);
		assertNull(nearest.dataPoint);
		assertEquals(Double.POSITIVE_INFINITY, nearest.distance, 0);
	}

	@Test
	public void touchesStartingOutsideThePlotChangeNothing() {
		showWeek();
		long time = SystemClock.uptimeMillis();

		// A swipe from the margin over the plot, and a long touch on the y axis' labels.
		touch(MotionEvent.ACTION_DOWN, time, 3, 3);
		touch(MotionEvent.ACTION_MOVE, time + 50, plot.exactCenterX(), plot.exactCenterY());
		touch(MotionEvent.ACTION_UP, time + 100, plot.exactCenterX(), plot.exactCenterY());
		touch(MotionEvent.ACTION_DOWN, time + 1000, plot.left - 8, plot.exactCenterY());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		touch(MotionEvent.ACTION_UP, time + 3000, plot.left - 8, plot.exactCenterY());
		draw();

		assertEquals(shownMinimum, xAxis.range.minimum, 0);
		assertEquals(shownSpan, xAxis.range.span(), 0);
		assertEquals(Crosshair.CrosshairVisibility.HIDDEN, chart.crosshair.visibility);
		assertEquals(View.GONE, chart.crosshair.tooltip.getVisibility());
	}
}
