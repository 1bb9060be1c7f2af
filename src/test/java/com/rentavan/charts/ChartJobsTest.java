/*
 * Robolectric tests that drive the Log tab through its menu and then work the chart it draws:
 * choosing a day or a week, a swipe, a pinch and a long touch. Each test connects Host, selects
 * the Log tab, fills Host.controller with hourly samples and downloads them through the menu,
 * waiting for each notice. choose lays the chart out and draws it to a RecordingCanvas, so ranges
 * and tick texts can be checked. Touch helpers, the chart, axis and plot fields, and DAY are
 * inherited from ChartTestSupport.
 */
package com.rentavan.charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tellalio.coolmanager.CoolManager;
import com.tellalio.coolmanager.Host;
import com.tellalio.coolmanager.R;
import com.tellalio.coolmanager.shinobi.TemperatureReport;
import com.tellalio.coolmanager.tabs.FragmentLog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

/**
 * The Log tab's jobs on the chart: a chosen period's samples, a swipe, a pinch and a long touch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ChartJobsTest extends ChartTestSupport {

	@After
	public void stopHost() {
		Host.stop();
	}

	/** the Log tab, after downloading the stand-in's first samples, logged hourly from 8 days and half an hour ago (the first 100 are older than a day) */
	private static void logTab(int samples) {
		Host.startConnected();
		Host.app.getActionBar().getTabAt(1).select();
		Host.controller.sampleTime = 60;
		Host.controller.logStart.add(Calendar.MINUTE, -(7 * 24 * 60 + 30));
		addSamples(samples);
	}

	private static void addSamples(int count) {
		for (int i = 0; i < count; i++)
			Host.controller.addLogSample(0, 100 + Host.controller.log.size() % 40);
		download();
	}

	/** "1 week" on the Log tab, after all 8 days are downloaded */
	private void weekOnLogTab() {
		logTab(8 * 24);
		choose(CoolManager.SMNU_OPCION_1WEEK);
		plot = chart.layout.plotArea;
		shownMinimum = xAxis.range.minimum;
		shownSpan = xAxis.range.span();
	}

	@Test
	public void aChosenPeriodOnTheLogTabShowsItsSamplesWithRangesAndTickLabels() {
		logTab(100);
		// With only the first 100 samples, all older than a day, the day period has nothing to
		// show and the chart layer stays hidden.
		assertEquals("There is no log data in this period", chooseWithNotice(CoolManager.SMNU_OPCION_1DAY));
		assertEquals(View.GONE, FragmentLog.view.findViewById(R.id.chart_layer).getVisibility());
		// Brings the log to 192 samples, and the second download adds them after the first 100.
		addSamples(8 * 24 - 100);

		RecordingCanvas canvas = choose(CoolManager.SMNU_OPCION_1DAY);
		// With 192 hourly samples starting 8 days 30 minutes back, the newest is 90 minutes old,
		// so the last 24 hours hold indices 169 to 191: 23 samples spanning 22 hours.
		assertEquals(23, FragmentLog.temperatureModel.size());
		assertEquals(FragmentLog.temperatureModel.get(0).getDate().getTime(), xAxis.range.minimum, 0);
		assertEquals(FragmentLog.temperatureModel.get(22).getDate().getTime(), xAxis.range.maximum, 0);
		assertTrue(xAxis.range.span() < DAY);
		assertTrue(canvas.texts.toString(), canvas.texts.stream().anyMatch(t -> t.matches("\\d\\d:00")));
		assertTrue(canvas.texts.toString(), canvas.texts.stream().anyMatch(t -> t.matches("-?\\d+(\\.\\d+)?")));

		canvas = choose(CoolManager.SMNU_OPCION_1WEEK);
		// The last 7 days hold indices 25 to 191, which is 167 samples spanning 166 hours, between
		// 6 and 7 days.
		assertEquals(7 * 24 - 1, FragmentLog.temperatureModel.size());
		assertTrue(xAxis.range.span() > 6 * DAY && xAxis.range.span() < 7 * DAY);
		// The week's ticks are labelled with two digits and a three-letter month name, unlike the
		// day's "hh:00".
		assertTrue(canvas.texts.toString(), canvas.texts.stream().anyMatch(t -> t.matches("\\d\\d [A-Z][a-z]{2}")));
	}

	private static void download() {
		shadowOf(Host.app).clickMenuItem(CoolManager.MNU_OPCION_DOWNLOAD);
		assertEquals("The log was downloaded", chooseWithNotice(0));
	}

	/** the period chosen in the menu (0: none), then the notice it gives, closed */
	private static String chooseWithNotice(int period) {
		// Waits for the alert, reads its message, dismisses it and idles, so the next step starts
		// with no dialog open.
		if (period != 0)
			shadowOf(Host.app).clickMenuItem(period);
		assertTrue(Host.idleUntil(() -> Host.alert() != null, 10));
		String message = shadowOf(Host.alert()).getMessage().toString();
		Host.alert().dismiss();
		Host.idle();
		return message;
	}

	/** the period chosen in the menu: the Log tab's chart, laid out 800 by 480 and drawn */
	private RecordingCanvas choose(int period) {
		shadowOf(Host.app).clickMenuItem(period);
		Host.idle();
		assertEquals(View.VISIBLE, FragmentLog.view.findViewById(R.id.chart_layer).getVisibility());
		// The chart is replaced on every period choice, so each of these fields is read again from
		// it.
		chart = (DefaultChartView) ((ViewGroup) FragmentLog.view.findViewById(R.id.chart)).getChildAt(0);
		series = (LineSeries) chart.allSeries.get(0);
		xAxis = (DateAxis) series.getXAxis();
		yAxis = (NumberAxis) series.getYAxis();
		// An exact 800 by 480 size gives a fixed plot area, so the pixel positions in the touch
		// tests repeat.
		chart.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
		chart.layout(0, 0, 800, 480);
		return draw();
	}

	@Test
	public void aSwipeLeftByAThirdOfThePlotShowsAThirdOfTheSpanLater() {
		weekOnLogTab();
		// Starting 20 px inside the right edge, a drag of a third of the plot width to the left
		// should move the minimum later by a third of the span, within 1/200 of the span. The span
		// itself should not change by more than 1 ms.
		float from = plot.right - 20;
		float to = from - plot.width() / 3f;
		long time = SystemClock.uptimeMillis();

		touch(MotionEvent.ACTION_DOWN, time, from, plot.exactCenterY());
		for (int step = 1; step <= 10; step++) {
			touch(MotionEvent.ACTION_MOVE, time + 20 * step, from + (to - from) * step / 10, plot.exactCenterY());
		}

		assertEquals(shownMinimum + shownSpan / 3, xAxis.range.minimum, shownSpan / 200);
		assertEquals(shownSpan, xAxis.range.span(), 1);
		// The finger lifts only after the checks, so they read the range as the drag left it.
		touch(MotionEvent.ACTION_UP, time + 220, to, plot.exactCenterY());
	}

	@Test
	public void aPinchSpreadingTheFingersToTwiceTheirDistanceHalvesTheSpanAboutItsCentre() {
		weekOnLogTab();
		float centre = plot.exactCenterX();
		float y = plot.exactCenterY();
		double valueAtCentre = xAxis.transformPixelToData(centre);
		long time = SystemClock.uptimeMillis();

		touch(MotionEvent.ACTION_DOWN, time, centre - 100, y);
		// The second finger lands 200 px from the first. Five moves each spread both fingers by 20
		// px, ending 400 px apart, twice the start, so the span should halve and the value under
		// the centre should stay put.
		touch2(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), time + 10, centre - 100, centre + 100, y);
		for (int step = 1; step <= 5; step++) {
			touch2(MotionEvent.ACTION_MOVE, time + 10 + 20 * step, centre - 100 - 20 * step, centre + 100 + 20 * step, y);
		}
		// the fingers lift while they still move, the second first
		touch2(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), time + 130, centre - 220, centre + 220, y);
		touch(MotionEvent.ACTION_UP, time + 150, centre - 240, y);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		assertEquals(shownSpan / 2, xAxis.range.span(), shownSpan / 1000);
		assertEquals(valueAtCentre, xAxis.transformPixelToData(centre), shownSpan / 1000);
	}

	@Test
	public void aLongTouchOverASampleShowsItsValuesAndTheCrosshairFollowsTheFinger() {
		weekOnLogTab();
		List<TemperatureReport> week = FragmentLog.temperatureModel;
		TemperatureReport sample = week.get(100);
		TemperatureReport later = week.get(130);
		double minimum = xAxis.range.minimum;
		long time = SystemClock.uptimeMillis();
		TextView tooltipText = (TextView) chart.crosshair.tooltip.getChildAt(0);

		// Touching 1 px right of and above the sample, then holding still for a second, makes a
		// long press.
		touch(MotionEvent.ACTION_DOWN, time, xOf(sample) + 1, yOf(sample) - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		assertEquals(Crosshair.CrosshairVisibility.SHOWN, chart.crosshair.visibility);
		assertEquals(View.VISIBLE, chart.crosshair.tooltip.getVisibility());
		assertEquals(shown(sample), tooltipText.getText().toString());

		for (int step = 1; step <= 5; step++) {
			// The finger walks in five straight steps to the sample 30 places later. The tooltip
			// should follow it while the minimum stays exactly put, so this drag does not pan.
			float x = xOf(sample) + (xOf(later) - xOf(sample)) * step / 5;
			float y = yOf(sample) + (yOf(later) - yOf(sample)) * step / 5;
			touch(MotionEvent.ACTION_MOVE, time + 1000 + 20 * step, x, y);
		}
		assertEquals(shown(later), tooltipText.getText().toString());
		assertEquals(minimum, xAxis.range.minimum, 0);
	}

	/** a sample's date and temperature as the axes write them */
	private String shown(TemperatureReport sample) {
		// The expected text is built with the axes' own formatters, so it tracks their date and
		// number formats.
		return xAxis.formatValue(sample.getDate().getTime()) + ", " + yAxis.formatValue(sample.getTemperature());
	}
}
