package com.rentavan.charts;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A time axis for Date values, kept internally as epoch milliseconds. Its range spans the data's
 * dates. Tick marks fall on whole minutes, hours, days, months or years of the time zone that was
 * the default when the axis was made, at the finest spacing whose labels fit.
 */
public class DateAxis extends Axis<Date, Long> {

	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;
	private static final String TIME_PATTERN = "HH:mm";
	private static final String DAY_PATTERN = "dd MMM";
	private static final String MONTH_PATTERN = "MMM yyyy";
	private static final String YEAR_PATTERN = "yyyy";
	private static final String VALUE_PATTERN = "dd MMM yyyy HH:mm";

	/**
	 * A spacing of tick marks: an amount of a calendar field, its typical length in milliseconds
	 * (a month counts 30 days) and the pattern of its labels.
	 */
	private static final class Step {

		final int field;
		final int amount;
		final long typicalMillis;
		final String pattern;

		Step(int field, int amount, long unitMillis, String pattern) {
			this.field = field;
			this.amount = amount;
			this.typicalMillis = amount * unitMillis;
			this.pattern = pattern;
		}
	}

	/**
	 * From the finest spacing to the coarsest.
	 */
	private static final Step[] STEPS = {
			new Step(Calendar.MINUTE, 1, MINUTE, TIME_PATTERN),
			new Step(Calendar.MINUTE, 2, MINUTE, TIME_PATTERN),
			new Step(Calendar.MINUTE, 5, MINUTE, TIME_PATTERN),
			new Step(Calendar.MINUTE, 10, MINUTE, TIME_PATTERN),
			new Step(Calendar.MINUTE, 15, MINUTE, TIME_PATTERN),
			new Step(Calendar.MINUTE, 30, MINUTE, TIME_PATTERN),
			new Step(Calendar.HOUR_OF_DAY, 1, HOUR, TIME_PATTERN),
			new Step(Calendar.HOUR_OF_DAY, 2, HOUR, TIME_PATTERN),
			new Step(Calendar.HOUR_OF_DAY, 3, HOUR, TIME_PATTERN),
			new Step(Calendar.HOUR_OF_DAY, 6, HOUR, TIME_PATTERN),
			new Step(Calendar.HOUR_OF_DAY, 12, HOUR, TIME_PATTERN),
			new Step(Calendar.DAY_OF_MONTH, 1, DAY, DAY_PATTERN),
			new Step(Calendar.DAY_OF_MONTH, 2, DAY, DAY_PATTERN),
			new Step(Calendar.DAY_OF_MONTH, 7, DAY, DAY_PATTERN),
			new Step(Calendar.DAY_OF_MONTH, 14, DAY, DAY_PATTERN),
			new Step(Calendar.MONTH, 1, 30 * DAY, MONTH_PATTERN),
			new Step(Calendar.MONTH, 2, 30 * DAY, MONTH_PATTERN),
			new Step(Calendar.MONTH, 3, 30 * DAY, MONTH_PATTERN),
			new Step(Calendar.MONTH, 6, 30 * DAY, MONTH_PATTERN),
			new Step(Calendar.YEAR, 1, 365 * DAY, YEAR_PATTERN),
			new Step(Calendar.YEAR, 2, 365 * DAY, YEAR_PATTERN),
			new Step(Calendar.YEAR, 5, 365 * DAY, YEAR_PATTERN),
			new Step(Calendar.YEAR, 10, 365 * DAY, YEAR_PATTERN),
	};

	private final Calendar calendar = Calendar.getInstance();
	private final SimpleDateFormat format = new SimpleDateFormat(VALUE_PATTERN, Locale.getDefault());
	private Step step = STEPS[0];

	public DateAxis() {
	}

	@Override
	double toInternal(Date value) {
		return value.getTime();
	}

	/**
	 * A single date gets an hour either side, so that the range is never empty.
	 */
	@Override
	void applyDataExtent(double minimum, double maximum) {
		if (maximum > minimum) {
			dataRange.set(minimum, maximum);
		} else {
			dataRange.set(minimum - HOUR, maximum + HOUR);
		}
	}

	@Override
	double chooseTickFrequency(float axisPixelLength) {
		for (Step candidate : STEPS) {
			step = candidate;
			if (labelsFit(candidate.typicalMillis, format(visibleRange.minimum, candidate.pattern), axisPixelLength)) {
				break;
			}
		}
		return step.typicalMillis;
	}

	/**
	 * Days are not rounded to a multiple of the step (months do not divide into them), so a step
	 * of days starts at the first midnight at or after the value.
	 */
	@Override
	double firstTickAtOrAbove(double value) {
		calendar.setTimeInMillis((long) Math.floor(value));
		truncateToStep();
		int amount = step.field == Calendar.DAY_OF_MONTH ? 1 : step.amount;
		while (calendar.getTimeInMillis() < value) {
			calendar.add(step.field, amount);
		}
		return calendar.getTimeInMillis();
	}

	/**
	 * Clears the calendar's fields finer than the step's, and rounds the step's own field down to
	 * a multiple of its amount (but for days).
	 */
	private void truncateToStep() {
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.set(Calendar.SECOND, 0);
		if (step.field == Calendar.MINUTE) {
			roundDown(Calendar.MINUTE);
			return;
		}
		calendar.set(Calendar.MINUTE, 0);
		if (step.field == Calendar.HOUR_OF_DAY) {
			roundDown(Calendar.HOUR_OF_DAY);
			return;
		}
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		if (step.field == Calendar.DAY_OF_MONTH) {
			return;
		}
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		if (step.field == Calendar.MONTH) {
			roundDown(Calendar.MONTH);
			return;
		}
		calendar.set(Calendar.MONTH, Calendar.JANUARY);
		roundDown(Calendar.YEAR);
	}

	private void roundDown(int field) {
		calendar.set(field, calendar.get(field) / step.amount * step.amount);
	}

	@Override
	double tickAfter(double value) {
		calendar.setTimeInMillis((long) value);
		calendar.add(step.field, step.amount);
		return calendar.getTimeInMillis();
	}

	/**
	 * With steps shorter than a day, a tick at midnight names its day instead of its time.
	 */
	@Override
	String formatTickLabel(double value) {
		String pattern = step.pattern;
		if (step.typicalMillis < DAY) {
			calendar.setTimeInMillis((long) value);
			if (calendar.get(Calendar.HOUR_OF_DAY) == 0 && calendar.get(Calendar.MINUTE) == 0) {
				pattern = DAY_PATTERN;
			}
		}
		return format(value, pattern);
	}

	@Override
	String formatValue(double value) {
		return format(value, VALUE_PATTERN);
	}

	private String format(double value, String pattern) {
		format.applyPattern(pattern);
		return format.format(new Date((long) value));
	}
}
