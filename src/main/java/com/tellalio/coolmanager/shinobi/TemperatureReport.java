package com.tellalio.coolmanager.shinobi;

import com.rentavan.charts.Data;

import java.util.Date;

// One logged sample for the chart: when it was taken and its temperature in the controller's unit
public class TemperatureReport implements Data<Date, Double> {
	private final Date date;
	private final double temperature;

	public TemperatureReport(Date date, double temperature) {
		this.date = date;
		this.temperature = temperature;
	}

	public Date getDate() {
		return date;
	}

	public double getTemperature() {
		return temperature;
	}

	// The chart reads a sample as a point: its date along the time axis, its temperature up the other
	@Override
	public Date getX() {
		return date;
	}

	@Override
	public Double getY() {
		return temperature;
	}
}
