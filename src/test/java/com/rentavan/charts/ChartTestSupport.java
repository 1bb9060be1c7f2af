package com.rentavan.charts;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.tellalio.coolmanager.shinobi.TemperatureReport;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A chart of a controller's temperature log, as the Log tab shows it: a week or a day of samples
 * taken every half hour, on a DateAxis and a NumberAxis, laid out 800 by 480 pixels and drawn on a
 * canvas that keeps the texts drawn. Time zone UTC, locale US.
 */
abstract class ChartTestSupport {

	static final long MINUTE = 60 * 1000L;
	static final long HOUR = 60 * MINUTE;
	static final long DAY = 24 * HOUR;
	/**
	 * 10 March 2025, 12:00 UTC.
	 */
	static final long NOW = 1741608000000L;

	DefaultChartView chart;
	/**
	 * The plot area, and the x axis' range as first shown, of showWeek's chart.
	 */
	Rect plot;
	double shownMinimum;
	double shownSpan;
	DateAxis xAxis;
	NumberAxis yAxis;
	LineSeries series;
	private TimeZone zone;
	private Locale locale;
	private long downTime;

	@Before
	public void useUtcAndUs() {
		zone = TimeZone.getDefault();
		locale = Locale.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		Locale.setDefault(Locale.US);
	}

	@After
	public void restoreZoneAndLocale() {
		TimeZone.setDefault(zone);
		Locale.setDefault(locale);
	}

	/**
	 * A canvas that keeps the texts drawn on it.
	 */
	static class RecordingCanvas extends Canvas {

		final List<String> texts = new ArrayList<String>();

		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			texts.add(text);
		}
	}

	/**
	 * Samples every half hour over the 8 days up to NOW, oldest first; the temperature swings
	 * between 2 and 8 degrees once a day, in steps of 0.5.
	 */
	static List<TemperatureReport> log() {
		List<TemperatureReport> log = new ArrayList<TemperatureReport>();
		for (int i = 8 * 48; i >= 0; i--) {
			double temperature = Math.round((5 + 3 * Math.sin(i * Math.PI / 24)) * 2) / 2.0;
			log.add(new TemperatureReport(new Date(NOW - i * 30 * MINUTE), temperature));
		}
		return log;
	}

	/**
	 * The samples of the last days up to NOW, as the Log tab chooses a period.
	 */
	static List<TemperatureReport> lastDays(List<TemperatureReport> log, int days) {
		List<TemperatureReport> period = new ArrayList<TemperatureReport>();
		for (TemperatureReport report : log) {
			if (report.getDate().getTime() >= NOW - days * DAY) {
				period.add(report);
			}
		}
		return period;
	}

	/**
	 * Shows samples on a new chart of the given size and draws it.
	 */
	RecordingCanvas show(List<TemperatureReport> samples, int width, int height) {
		chart = new DefaultChartView(RuntimeEnvironment.getApplication());
		xAxis = new DateAxis();
		yAxis = new NumberAxis();
		series = new LineSeries();
		chart.setXAxis(xAxis);
		chart.setYAxis(yAxis);
		series.setData(samples);
		chart.addSeries(series);
		chart.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		chart.layout(0, 0, width, height);
		return draw();
	}

	RecordingCanvas show(List<TemperatureReport> samples) {
		return show(samples, 800, 480);
	}

	/**
	 * Shows the log's last week.
	 */
	void showWeek() {
		show(lastDays(log(), 7));
		plot = chart.layout.plotArea;
		shownMinimum = xAxis.range.minimum;
		shownSpan = xAxis.range.span();
	}

	RecordingCanvas draw() {
		RecordingCanvas canvas = new RecordingCanvas();
		chart.draw(canvas);
		return canvas;
	}

	/**
	 * Sends a one-finger event to the chart; a down starts a new gesture.
	 */
	void touch(int action, long time, float x, float y) {
		if (action == MotionEvent.ACTION_DOWN) {
			downTime = time;
		}
		MotionEvent event = MotionEvent.obtain(downTime, time, action, x, y, 0);
		chart.dispatchTouchEvent(event);
		event.recycle();
	}

	/**
	 * Sends an event of two fingers, at x1 and x2 on one height, to the chart.
	 */
	void touch2(int action, long time, float x1, float x2, float y) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = i == 0 ? x1 : x2;
			coords[i].y = y;
		}
		MotionEvent event = MotionEvent.obtain(downTime, time, action, 2, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
		chart.dispatchTouchEvent(event);
		event.recycle();
	}

	/**
	 * The x pixel of a sample's date, and the y pixel of its temperature.
	 */
	float xOf(TemperatureReport report) {
		return (float) xAxis.transformDataToPixel(report.getDate().getTime());
	}

	float yOf(TemperatureReport report) {
		return (float) yAxis.transformDataToPixel(report.getTemperature());
	}
}
