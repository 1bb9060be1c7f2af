package com.rentavan.charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tellalio.coolmanager.shinobi.TemperatureReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.List;

/**
 * The Log tab's jobs on the chart: a chosen period's samples, a swipe, a pinch and a long touch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ChartJobsTest extends ChartTestSupport {

	@Test
	public void aChosenPeriodShowsItsSamplesWithRangesAndTickLabelsOnBothAxes() {
		List<TemperatureReport> log = log();

		List<TemperatureReport> day = lastDays(log, 1);
		RecordingCanvas canvas = show(day);
		assertEquals(49, series.dataSeries.size());
		assertEquals(NOW - DAY, xAxis.range.minimum, 0);
		assertEquals(NOW, xAxis.range.maximum, 0);
		assertTrue(yAxis.range.minimum < 2 && yAxis.range.maximum > 8);
		assertTrue(yAxis.range.minimum > 1.5 && yAxis.range.maximum < 8.5);
		// Hours along the bottom, with midnight naming its day; temperatures up the side.
		assertTrue(canvas.texts.toString(), canvas.texts.contains("14:00") && canvas.texts.contains("10 Mar"));
		assertTrue(canvas.texts.toString(), canvas.texts.contains("2.0") && canvas.texts.contains("5.0") && canvas.texts.contains("8.0"));

		List<TemperatureReport> week = lastDays(log, 7);
		series.setData(week);
		canvas = draw();
		assertEquals(7 * 48 + 1, series.dataSeries.size());
		assertEquals(NOW - 7 * DAY, xAxis.range.minimum, 0);
		assertEquals(NOW, xAxis.range.maximum, 0);
		assertTrue(canvas.texts.toString(), canvas.texts.contains("04 Mar") && canvas.texts.contains("10 Mar"));
		assertTrue(canvas.texts.toString(), canvas.texts.contains("5.0"));
	}

	@Test
	public void aSwipeLeftByAThirdOfThePlotShowsAThirdOfTheSpanLater() {
		showWeek();
		float from = plot.right - 20;
		float to = from - plot.width() / 3f;
		long time = SystemClock.uptimeMillis();

		touch(MotionEvent.ACTION_DOWN, time, from, plot.exactCenterY());
		for (int step = 1; step <= 10; step++) {
			touch(MotionEvent.ACTION_MOVE, time + 20 * step, from + (to - from) * step / 10, plot.exactCenterY());
		}

		assertEquals(shownMinimum + shownSpan / 3, xAxis.range.minimum, shownSpan / 200);
		assertEquals(shownSpan, xAxis.range.span(), 1);
		touch(MotionEvent.ACTION_UP, time + 220, to, plot.exactCenterY());
	}

	@Test
	public void aPinchSpreadingTheFingersToTwiceTheirDistanceHalvesTheSpanAboutItsCentre() {
		showWeek();
		float centre = plot.exactCenterX();
		float y = plot.exactCenterY();
		double valueAtCentre = xAxis.transformPixelToData(centre);
		long time = SystemClock.uptimeMillis();

		touch(MotionEvent.ACTION_DOWN, time, centre - 100, y);
		touch2(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), time + 10, centre - 100, centre + 100, y);
		for (int step = 1; step <= 5; step++) {
			touch2(MotionEvent.ACTION_MOVE, time + 10 + 20 * step, centre - 100 - 20 * step, centre + 100 + 20 * step, y);
		}
		touch2(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), time + 200, centre - 200, centre + 200, y);
		touch(MotionEvent.ACTION_UP, time + 210, centre - 200, y);

		assertEquals(shownSpan / 2, xAxis.range.span(), shownSpan / 1000);
		assertEquals(valueAtCentre, xAxis.transformPixelToData(centre), shownSpan / 1000);
	}

	@Test
	public void aLongTouchOverASampleShowsItsValuesAndTheCrosshairFollowsTheFinger() {
		List<TemperatureReport> week = lastDays(log(), 7);
		show(week);
		TemperatureReport sample = week.get(100);
		TemperatureReport later = week.get(130);
		double minimum = xAxis.range.minimum;
		long time = SystemClock.uptimeMillis();
		TextView tooltipText = (TextView) chart.crosshair.tooltip.getChildAt(0);

		touch(MotionEvent.ACTION_DOWN, time, xOf(sample) + 1, yOf(sample) - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		assertEquals(Crosshair.CrosshairVisibility.SHOWN, chart.crosshair.visibility);
		assertEquals(View.VISIBLE, chart.crosshair.tooltip.getVisibility());
		assertEquals("05 Mar 2025 14:00, 3.5", tooltipText.getText().toString());

		for (int step = 1; step <= 5; step++) {
			float x = xOf(sample) + (xOf(later) - xOf(sample)) * step / 5;
			float y = yOf(sample) + (yOf(later) - yOf(sample)) * step / 5;
			touch(MotionEvent.ACTION_MOVE, time + 1000 + 20 * step, x, y);
		}
		assertEquals("06 Mar 2025 05:00, 8.0", tooltipText.getText().toString());
		assertEquals(minimum, xAxis.range.minimum, 0);
	}
}
