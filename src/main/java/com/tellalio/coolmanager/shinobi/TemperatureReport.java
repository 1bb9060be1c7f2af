package com.tellalio.coolmanager.shinobi;

import java.util.Date;

// One logged sample for the chart: when it was taken and its temperature in the controller's unit
public class TemperatureReport {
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
}
