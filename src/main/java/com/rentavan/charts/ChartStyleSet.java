package com.rentavan.charts;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains the styles for the chart.
 */
class ChartStyleSet {
	/**
	 * Every field starts out null and stays null until its setter is called. The getters return
	 * whatever was last set, with no fallback.
	 */
	private ChartStyle chartStyle;
	private MainTitleStyle mainTitleStyle;
	private CrosshairStyle crosshairStyle;
	private LegendStyle legendStyle;
	private AxisStyle xAxisStyle;
	private AxisStyle yAxisStyle;
	
	private PieSeriesStyle pieStyle;
	private PieSeriesStyle selectedPieStyle;
	
	private DonutSeriesStyle donutStyle;
	private DonutSeriesStyle selectedDonutStyle;
	
	/**
	 * Each normal list and its selected list are filled in pairs, one add per flag, so entry i of
	 * one matches entry i of the other. Only the callers keep the lengths equal; nothing here
	 * enforces it.
	 */
	private final List<LineSeriesStyle> lineStyles = new ArrayList<LineSeriesStyle>();
	private final List<LineSeriesStyle> selectedLineStyles = new ArrayList<LineSeriesStyle>();

	private final List<ColumnSeriesStyle> columnStyles = new ArrayList<ColumnSeriesStyle>();
	private final List<ColumnSeriesStyle> selectedColumnStyles = new ArrayList<ColumnSeriesStyle>();

	private final List<BarSeriesStyle> barStyles = new ArrayList<BarSeriesStyle>();
	private final List<BarSeriesStyle> selectedBarStyles = new ArrayList<BarSeriesStyle>();
	
	/**
	 * Add the given ColumnSeriesStyle to the internal list of available styles.
	 * @param style The style to be added
	 * @param isSelected Whether the style should be added to the list of 
	 *        styles used for the selected state.
	 */
	public void addColumnSeriesStyle(ColumnSeriesStyle style, boolean isSelected) {
		// Styles are appended, never replaced. Their order is the order in which series indices
		// are assigned to them.
		if (isSelected) {
			selectedColumnStyles.add(style);
		} else {
			columnStyles.add(style);
		}
	}
	
	/**
	 * Add the given BarSeriesStyle to the internal list of available styles.
	 * @param style The style to be added
	 * @param isSelected Whether the style should be added to the list of 
	 *        styles used for the selected state.
	 */
	public void addBarSeriesStyle(BarSeriesStyle style, boolean isSelected) {
		if (isSelected) {
			selectedBarStyles.add(style);
		} else {
			barStyles.add(style);
		}
	}
	
	/**
	 * Sets the style to be used by a pie series.
	 * @param style the style to be used by the pie series
	 * @param isSelected Whether the style should be set so that it is used by 
	 *        the pie series in its selected state.
	 */
	void setPieSeriesStyle(PieSeriesStyle style, boolean isSelected) {
		// A pie or donut has one style per state, so a later call replaces the earlier one instead
		// of adding to a list.
		if (isSelected) {
			selectedPieStyle = style;
		} else {
			pieStyle = style;
		}
	}

	/**
	 * Sets the style to be used by a donut series.
	 * @param style the style to be used by the donut series
	 * @param isSelected Whether the style should be set so that it is used by 
	 *        the donut series in its selected state.
	 */
	void setDonutSeriesStyle(DonutSeriesStyle style, boolean isSelected) {
		if (isSelected) {
			selectedDonutStyle = style;
		} else {
			donutStyle = style;
		}
	}
	
	/**
	 * Add the given LineSeriesStyle to the internal list of available styles.
	 * @param style The style to be added
	 * @param isSelected Whether the style should be added to the list of 
	 *        styles used for the selected state.
	 */
	void addLineSeriesStyle(LineSeriesStyle style, boolean isSelected) {
		if (isSelected) {
			selectedLineStyles.add(style);
		} else {
			lineStyles.add(style);
		}
	}
	
	/**
	 * Returns the style to use for a column series at the given index.
	 * @param index The index of the column series for which a style is required.
	 * @param isSelected Whether the style should be the one to use when the series is 
	 *        selected.
	 * @return Style to use for the series
	 */
	public ColumnSeriesStyle getColumnSeriesStyle(int index, boolean isSelected) {
		// The selected and normal lists are wrapped separately, so the same index lands on
		// matching entries only while both lists have the same length.
		return getWrappedStyle((isSelected ? selectedColumnStyles : columnStyles), index);
	}
	
	/**
	 * Returns the style to use for a bar series at the given index.
	 * @param index The index of the bar series for which a style is required.
	 * @param isSelected Whether the style should be the one to use when the series is 
	 *        selected.
	 * @return Style to use for the series
	 */
	public BarSeriesStyle getBarSeriesStyle(int index, boolean isSelected) {
		return getWrappedStyle((isSelected ? selectedBarStyles : barStyles), index);
	}
	
	/**
	 * Returns the style to use for a line series at the given index.
	 * @param index The index of the line series for which a style is being requested.
	 * @param isSelected Whether the style should be the one to use when the series is 
	 *        selected.
	 * @return Style to use for the series
	 */
	LineSeriesStyle getLineSeriesStyle(int index, boolean isSelected) {
		return getWrappedStyle((isSelected ? selectedLineStyles : lineStyles), index);
	}
	
	// Picks a style from the list, wrapping the index around the list size
	private <T extends SeriesStyle> T getWrappedStyle(List<T> styles, int index) {
		final int count = styles.size();
		// Indices past the end cycle back to the start. With six styles, series index 7 gets style
		// 1 and index 12 gets style 0.
		return styles.get(index % count);
	}

	/**
	 * Returns the style to be used for a pie series
	 * @param isSelected Whether the style should be the one to use when the series is 
	 *        selected.
	 * @return Style to use for the pie series
	 */
	PieSeriesStyle getPieSeriesStyle(boolean isSelected) {
		// Returns null for a state whose style has not been set.
		return isSelected ? selectedPieStyle : pieStyle;
	}

	/**
	 * Returns the style to be used for a donut series
	 * @param isSelected Whether the style should be the one to use when the series is 
	 *        selected.
	 * @return Style to use for the donut series
	 */
	DonutSeriesStyle getDonutSeriesStyle(boolean isSelected) {
		return isSelected ? selectedDonutStyle : donutStyle;
	}

	/**
	 * @return the chartStyle
	 */
	public ChartStyle getChartStyle() {
		return chartStyle;
	}
	
	/**
	 * @param chartStyle the chartStyle to set
	 */
	public void setChartStyle(ChartStyle chartStyle) {
		this.chartStyle = chartStyle;
	}
	
	/**
	 * @return the chartTitleStyle
	 */
	public MainTitleStyle getMainTitleStyle() {
		return mainTitleStyle;
	}
	
	/**
	 * @param chartTitleStyle the chartTitleStyle to set
	 */
	public void setMainTitleStyle(MainTitleStyle chartTitleStyle) {
		this.mainTitleStyle = chartTitleStyle;
	}

	/**
	 * @return the crosshairStyle
	 */
	public CrosshairStyle getCrosshairStyle() {
		return crosshairStyle;
	}

	/**
	 * @param crosshairStyle the crosshairStyle to set
	 */
	public void setCrosshairStyle(CrosshairStyle crosshairStyle) {
		this.crosshairStyle = crosshairStyle;
	}

	/**
	 * @return the legendStyle
	 */
	public LegendStyle getLegendStyle() {
		return legendStyle;
	}
	
	/**
	 * @param legendStyle the legendStyle to set
	 */
	public void setLegendStyle(LegendStyle legendStyle) {
		this.legendStyle = legendStyle;
	}

	/**
	 * @return the x-axis style
	 */
	public AxisStyle getXAxisStyle() {
		return xAxisStyle;
	}
	
	/**
	 * @param style the x-axis style
	 */
	public void setXAxisStyle(AxisStyle style) {
		xAxisStyle = style;
	}
	
	/**
	 * @return the y-axis style
	 */
	public AxisStyle getYAxisStyle() {
		return yAxisStyle;
	}
	
	/**
	 * @param style the y-axis style
	 */
	public void setYAxisStyle(AxisStyle style) {
		yAxisStyle = style;
	}
}
