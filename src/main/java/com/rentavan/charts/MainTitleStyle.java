package com.rentavan.charts;

/**
 * The look of the chart's own title and where it stands.
 */
class MainTitleStyle extends TitleStyle {

	private boolean overlapsChart;
	private Title.CentersOn centersOn = Title.CentersOn.PLOTTING_AREA;

	void setOverlapsChart(boolean overlapsChart) {
		this.overlapsChart = overlapsChart;
	}

	void setCentersOn(Title.CentersOn centersOn) {
		this.centersOn = centersOn;
	}
}
