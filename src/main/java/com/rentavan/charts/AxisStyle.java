package com.rentavan.charts;

/**
 * The look of an axis: its title, tick marks and labels, line and gridlines. Widths are in dp.
 */
class AxisStyle extends LineStyle {

	private AxisTitleStyle titleStyle = new AxisTitleStyle();
	private TickStyle tickStyle = new TickStyle();
	private GridStripeStyle gridStripeStyle = new GridStripeStyle();
	private GridlineStyle gridlineStyle = new GridlineStyle();
	private float interSeriesPadding;
	private float interSeriesSetPadding;

	void setTitleStyle(AxisTitleStyle titleStyle) {
		this.titleStyle = titleStyle;
	}

	void setTickStyle(TickStyle tickStyle) {
		this.tickStyle = tickStyle;
	}

	TickStyle getTickStyle() {
		return tickStyle;
	}

	void setGridStripeStyle(GridStripeStyle gridStripeStyle) {
		this.gridStripeStyle = gridStripeStyle;
	}

	void setGridlineStyle(GridlineStyle gridlineStyle) {
		this.gridlineStyle = gridlineStyle;
	}

	GridlineStyle getGridlineStyle() {
		return gridlineStyle;
	}

	/**
	 * The gap between columns or bars of one category, as a share of their width.
	 */
	void setInterSeriesPadding(float interSeriesPadding) {
		this.interSeriesPadding = interSeriesPadding;
	}

	void setInterSeriesSetPadding(float interSeriesSetPadding) {
		this.interSeriesSetPadding = interSeriesSetPadding;
	}
}
