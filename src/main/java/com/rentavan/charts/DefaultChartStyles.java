/*
 * Builds the default ChartStyleSet used when nothing else supplies styles. createChartStyleSet
 * fills every single-style slot (chart, title, legend, axes, crosshair, pie and donut) and
 * registers six color sets each for line, column and bar series. Every create helper returns a new
 * style object, while the static color ints and one Typeface are reused across styles. Each
 * add*SeriesStyles helper pushes one unselected and one selected style, so ChartStyleSet's paired
 * lists grow in step and index i of either belongs to the same color set. The order of those calls
 * decides which series index gets which colors, because ChartStyleSet wraps the index with a
 * modulo over the list size.
 */
package com.rentavan.charts;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * Contains the default styles for charts.
 */
class DefaultChartStyles {
	/**
	 * Alpha 230 of 255, about 90% opaque; only the main title text uses this color.
	 */
	private static final int textColor = Color.argb(230, 37, 37, 37);

	private static final int axisTitleColor = Color.argb(255, 37, 37, 37);

	/**
	 * Alpha 102 of 255, about 40% opacity, keeps tick lines fainter than the fully opaque tick
	 * labels set from the next constant.
	 */
	private static final int tickLineColor = Color.argb(102, 37, 37, 37);
	private static final int tickLabelColor = Color.argb(255, 37, 37, 37);
	private static final int gridColor = Color.argb(102, 206, 206, 206);

	/**
	 * Besides the chart background and its gradient, this color is reused as the slice label text
	 * color in all four pie and donut styles.
	 */
	private static final int backgroundColor = Color.argb(255, 251, 251, 251);
	private static final int plotAreaColor = Color.argb(255, 240, 240, 240);
	/**
	 * Alpha 179 of 255, about 70% opacity; applied to the plot area border, and the legend border
	 * below repeats the same values.
	 */
	private static final int chartBorderColor = Color.argb(179, 147, 147, 147);
	private static final int legendTextColor = Color.argb(255, 37, 37, 37);
	private static final int legendBorderColor = Color.argb(179, 147, 147, 147);
	private static final int legendBackgroundColor = Color.argb(255, 251, 251, 251);
	
	// Tooltip colors
	private static final int tooltipBackgroundColor = Color.argb(153, 255, 255, 255);
	/**
	 * Solid, unlike the tooltip background just above, which is white at alpha 153 (60% opaque).
	 */
	private static final int tooltipBorderColor = Color.argb(255, 170, 170, 170);

	// Purple Theme
	private static final int purpleDark = Color.argb(255, 129, 80, 125);
	/**
	 * Each group of four feeds one color set: the first is the series line color, the second the
	 * area color, the column and bar top color and the point color, the third the line area border
	 * and the column and bar gradient end, and the Translucent one repeats the third color's RGB
	 * at alpha 179 as the line area gradient.
	 */
	private static final int purpleLight = Color.argb(255, 173, 99, 176);
	private static final int plumDark = Color.argb(255, 94, 51, 95);
	private static final int plumTranslucent = Color.argb(179, 94, 51, 95);

	// Teal Theme
	private static final int tealDark = Color.argb(255, 20, 101, 106);
	private static final int tealLight = Color.argb(255, 59, 172, 200);
	private static final int blueDark = Color.argb(255, 26, 96, 164);
	private static final int blueTranslucent = Color.argb(179, 26, 96, 164);

	// Red Theme
	private static final int rustDark = Color.argb(255, 172, 71, 33);
	private static final int orangeBright = Color.argb(255, 251, 123, 58);
	private static final int redDark = Color.argb(255, 176, 40, 25);
	private static final int redTranslucent = Color.argb(179, 176, 40, 25);

	// Green Theme
	private static final int slateTeal = Color.argb(255, 23, 84, 87);
	private static final int greenBright = Color.argb(255, 2, 178, 93);
	private static final int greenDark = Color.argb(255, 20, 88, 43);
	private static final int greenTranslucent = Color.argb(179, 20, 88, 43);

	// Orange Theme
	private static final int goldDark = Color.argb(255, 174, 140, 34);
	private static final int goldBright = Color.argb(255, 240, 189, 30);
	private static final int amberDark = Color.argb(255, 194, 106, 16);
	private static final int amberTranslucent = Color.argb(179, 194, 106, 16);

	// Maroon Theme
	private static final int maroon = Color.argb(255, 163, 52, 81);
	private static final int pink = Color.argb(255, 245, 93, 151);
	private static final int crimson = Color.argb(255, 188, 46, 64);
	private static final int crimsonTranslucent = Color.argb(179, 188, 46, 64);

	// Pie Theme
	private static final int magenta = Color.argb(255, 155, 76, 151);
	/**
	 * These six colors make up the flavor array of every pie and donut style, in this order
	 * starting with magenta.
	 */
	private static final int skyBlue = Color.argb(255, 42, 138, 179);
	private static final int coral = Color.argb(255, 245, 101, 47);
	private static final int green = Color.argb(255, 103, 169, 66);
	private static final int yellow = Color.argb(255, 248, 184, 60);
	private static final int rose = Color.argb(255, 233, 74, 114);

	/**
	 * The cast picks the create(String, int) overload, since a bare null would match both it and
	 * create(Typeface, int) and fail to compile; a null family name yields the default family in
	 * normal style.
	 */
	private static final Typeface typeface = Typeface.create((String)null, Typeface.NORMAL);

	/**
	 * Returns a fully populated set: every series list ends up with six entries, so
	 * ChartStyleSet's index % size lookups never hit a zero size. Example: line series index 8
	 * gives 8 % 6 = 2, the third addLineSeriesStyles call (the orangeBright set), and index 6
	 * wraps back to the first.
	 */
	static ChartStyleSet createChartStyleSet(Context context, AttributeSet attributeSet) {
		ChartStyleSet chartStyleSet = new ChartStyleSet();

		//
		// Chart
		//
		
		ChartStyle chartStyle = new ChartStyle();
		chartStyle.setBackgroundColor(backgroundColor);
		// Both ends of the background gradient get the same color, so the background shows no
		// color change.
		chartStyle.setBackgroundColorGradient(backgroundColor);
		// Transparent at width 1, so the outer chart border does not show; the visible edge comes
		// from the plot area border set a few lines below.
		chartStyle.setBorderColor(Color.TRANSPARENT);
		chartStyle.setBorderWidth(1f);
		
		// Transparent canvas lets the background color set above show through everywhere outside
		// the plot area.
		chartStyle.setCanvasBackgroundColor(Color.TRANSPARENT);
		chartStyle.setPlotAreaBackgroundColor(plotAreaColor);
		chartStyle.setPlotAreaBorderColor(chartBorderColor);
		chartStyle.setPlotAreaBorderWidth(1.6f);
		chartStyleSet.setChartStyle(chartStyle);
		
		//
		// Title Styles
		//
		MainTitleStyle mainTitleStyle = new MainTitleStyle();
		mainTitleStyle.setTypeface(typeface);
		mainTitleStyle.setTextColor(textColor);
		mainTitleStyle.setBackgroundColor(Color.TRANSPARENT);
		mainTitleStyle.setTextSize(16f);
		// Current and default title text size start equal at 16.
		mainTitleStyle.setDefaultTextSize(16f);
		mainTitleStyle.setOverlapsChart(false);
		// The title is centered over the plotting area rather than over the whole chart.
		mainTitleStyle.setCentersOn(Title.CentersOn.PLOTTING_AREA);
		chartStyleSet.setMainTitleStyle(mainTitleStyle);
		
		//
		// Legend Styles
		//
		LegendStyle legendStyle = new LegendStyle();
		legendStyle.setBackgroundColor(legendBackgroundColor);
		legendStyle.setBorderColor(legendBorderColor);
		legendStyle.setBorderWidth(1);
		// Square legend corners; the symbol corner radius further down is also 0.
		legendStyle.setCornerRadius(0);
		legendStyle.setTypeface(typeface);
		legendStyle.setTextColor(legendTextColor);
		legendStyle.setTextSize(16);
		legendStyle.setPadding(20);
		legendStyle.setRowVerticalMargin(15);
		legendStyle.setSymbolAlignment(Legend.SymbolAlignment.LEFT);
		legendStyle.setSymbolCornerRadius(0);
		legendStyle.setSymbolLabelGap(15);
		legendStyle.setSymbolsShown(true);
		legendStyle.setSymbolWidth(32);
		// OR-ing the two centering flags gives the same bits as Gravity.CENTER.
		legendStyle.setTextAlignment(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
		legendStyle.setTitleTypeface(typeface);
		legendStyle.setTitleTextColor(legendTextColor);
		// Legend title and legend entries share one typeface, color and size of 16.
		legendStyle.setTitleTextSize(16);
		chartStyleSet.setLegendStyle(legendStyle);

		//
		// Line Series Styles
		//
		
		// Purple Series
		addLineSeriesStyles(chartStyleSet, 
				createPointStyle(purpleLight), 
				createSelectedPointStyle(purpleLight), 
				purpleDark, 
				purpleLight, 
				plumTranslucent, 
				plumDark);
		
		// Teal Series
		addLineSeriesStyles(chartStyleSet, 
				createPointStyle(tealLight), 
				createSelectedPointStyle(tealLight), 
				tealDark, 
				tealLight, 
				blueTranslucent, 
				blueDark);

		// Red Series
		addLineSeriesStyles(chartStyleSet, 
				createPointStyle(orangeBright), 
				createSelectedPointStyle(orangeBright), 
				rustDark, 
				orangeBright, 
				redTranslucent, 
				redDark);

		// Green Series
		addLineSeriesStyles(chartStyleSet, 
				createPointStyle(greenBright), 
				createSelectedPointStyle(greenBright), 
				slateTeal, 
				greenBright, 
				greenTranslucent, 
				greenDark);
		
		// Orange Series
		addLineSeriesStyles(chartStyleSet, 
				createPointStyle(goldBright), 
				createSelectedPointStyle(goldBright), 
				goldDark, 
				goldBright, 
				amberTranslucent, 
				amberDark);
		
		// Maroon Series
		addLineSeriesStyles(chartStyleSet, 
				createPointStyle(pink), 
				createSelectedPointStyle(pink), 
				maroon, 
				pink, 
				crimsonTranslucent, 
				crimson);
		
		
		//
		// Column Series Styles
		//
		
		// Purple Series
		addColumnSeriesStyles(chartStyleSet, 
				purpleDark, 
				purpleLight, 
				plumDark);

		// Teal Series
		addColumnSeriesStyles(chartStyleSet, 
				tealDark, 
				tealLight, 
				blueDark);

		// Red Series
		addColumnSeriesStyles(chartStyleSet, 
				rustDark, 
				orangeBright, 
				redDark);
	
		// Green Series
		addColumnSeriesStyles(chartStyleSet, 
				slateTeal, 
				greenBright, 
				greenDark);
		
		// Orange Series
		addColumnSeriesStyles(chartStyleSet, 
				goldDark, 
				goldBright, 
				amberDark);
		
		// Maroon Series
		addColumnSeriesStyles(chartStyleSet, 
				maroon, 
				pink, 
				crimson);
	
		//
		// Bar Series
		//
		
		// Purple Series
		addBarSeriesStyles(chartStyleSet, 
				purpleDark, 
				purpleLight, 
				plumDark);

		// Teal Series
		addBarSeriesStyles(chartStyleSet, 
				tealDark, 
				tealLight, 
				blueDark);

		// Red Series
		addBarSeriesStyles(chartStyleSet, 
				rustDark, 
				orangeBright, 
				redDark);
	
		// Green Series
		addBarSeriesStyles(chartStyleSet, 
				slateTeal, 
				greenBright, 
				greenDark);
		
		// Orange Series
		addBarSeriesStyles(chartStyleSet, 
				goldDark, 
				goldBright, 
				amberDark);
		
		// Maroon Series
		addBarSeriesStyles(chartStyleSet, 
				maroon, 
				pink, 
				crimson);
		
		//
		// Pie Series
		//
		
		chartStyleSet.setPieSeriesStyle(createPieStyle(), false);
		// The selected pie style differs from the unselected one only in protrusion (0.1 against
		// 0).
		chartStyleSet.setPieSeriesStyle(createExplodedPieStyle(), true);
		
		//
		// Donut Series
		// 
		
		chartStyleSet.setDonutSeriesStyle(createDonutStyle(), false);
		// As with pie, the selected donut style differs only in its 0.1 protrusion.
		chartStyleSet.setDonutSeriesStyle(createExplodedDonutStyle(), true);
		
		
		//
		// Axes
		//
		
		chartStyleSet.setXAxisStyle(createXAxisStyle());
		// Each axis gets its own AxisStyle and nested title, tick, stripe and gridline objects, so
		// changing one axis's style leaves the other untouched.
		chartStyleSet.setYAxisStyle(createYAxisStyle());

		//
		// Crosshairs
		//
		
		chartStyleSet.setCrosshairStyle(createCrosshairStyle());
		
		return chartStyleSet;
	}
	
	
	//
	// PieStyle
	// 
	
	private static PieSeriesStyle createPieStyle() {
		PieSeriesStyle pieStyle = new PieSeriesStyle();
		
		// A new array per style, so editing one style's palette cannot change another style's.
		pieStyle.setFlavorColors(new int[] { magenta, skyBlue, coral, green, yellow, rose });
		pieStyle.setCrustColors(new int[] { Color.BLACK });
		pieStyle.setCrustShown(true);
		pieStyle.setFlavorShown(true);
		pieStyle.setLabelsShown(true);
		pieStyle.setChartEffect(RadialSeries.RadialEffect.DEFAULT);
		pieStyle.setInitialRotation(0f);
		pieStyle.setCrustThickness(4f);
		// Zero protrusion here; createExplodedPieStyle repeats every setting but uses 0.1.
		pieStyle.setProtrusion(0f);
		pieStyle.setLabelTypeface(typeface);
		pieStyle.setLabelTextSize(16f);
		// Slice labels are drawn in the chart background color on a transparent label background.
		pieStyle.setLabelTextColor(backgroundColor);
		pieStyle.setLabelBackgroundColor(Color.TRANSPARENT);
		
		return pieStyle;
	}

	/**
	 * Line for line the same as createPieStyle except protrusion 0.1f; stored as the selected pie
	 * style.
	 */
	private static PieSeriesStyle createExplodedPieStyle() {
		PieSeriesStyle pieStyle = new PieSeriesStyle();
		
		pieStyle.setFlavorColors(new int[] { magenta, skyBlue, coral, green, yellow, rose });
		pieStyle.setCrustColors(new int[] { Color.BLACK });
		pieStyle.setCrustShown(true);
		pieStyle.setFlavorShown(true);
		pieStyle.setLabelsShown(true);
		pieStyle.setChartEffect(RadialSeries.RadialEffect.DEFAULT);
		pieStyle.setInitialRotation(0f);
		pieStyle.setCrustThickness(4f);
		pieStyle.setProtrusion(0.1f);
		pieStyle.setLabelTypeface(typeface);
		pieStyle.setLabelTextSize(16f);
		pieStyle.setLabelTextColor(backgroundColor);
		pieStyle.setLabelBackgroundColor(Color.TRANSPARENT);
		
		return pieStyle;
	}
	
	//
	// Donut Style
	// 
	
	private static DonutSeriesStyle createDonutStyle() {
		DonutSeriesStyle donutStyle = new DonutSeriesStyle();
		
		donutStyle.setFlavorColors(new int[] { magenta, skyBlue, coral, green, yellow, rose });
		donutStyle.setCrustColors(new int[] { Color.BLACK });
		donutStyle.setCrustShown(true);
		donutStyle.setFlavorShown(true);
		donutStyle.setLabelsShown(true);
		donutStyle.setChartEffect(RadialSeries.RadialEffect.DEFAULT);
		donutStyle.setInitialRotation(0f);
		donutStyle.setCrustThickness(4f);
		// Zero protrusion here; createExplodedDonutStyle uses 0.1.
		donutStyle.setProtrusion(0f);
		donutStyle.setLabelTypeface(typeface);
		donutStyle.setLabelTextSize(16f);
		donutStyle.setLabelTextColor(backgroundColor);
		donutStyle.setLabelBackgroundColor(Color.TRANSPARENT);
		
		return donutStyle;
	}

	/**
	 * Line for line the same as createDonutStyle except protrusion 0.1f; stored as the selected
	 * donut style.
	 */
	private static DonutSeriesStyle createExplodedDonutStyle() {
		DonutSeriesStyle donutStyle = new DonutSeriesStyle();
		
		donutStyle.setFlavorColors(new int[] { magenta, skyBlue, coral, green, yellow, rose });
		donutStyle.setCrustColors(new int[] { Color.BLACK });
		donutStyle.setCrustShown(true);
		donutStyle.setFlavorShown(true);
		donutStyle.setLabelsShown(true);
		donutStyle.setChartEffect(RadialSeries.RadialEffect.DEFAULT);
		donutStyle.setInitialRotation(0f);
		donutStyle.setCrustThickness(4f);
		donutStyle.setProtrusion(0.1f);
		donutStyle.setLabelTypeface(typeface);
		donutStyle.setLabelTextSize(16f);
		donutStyle.setLabelTextColor(backgroundColor);
		donutStyle.setLabelBackgroundColor(Color.TRANSPARENT);
		
		return donutStyle;
	}
	
	//
	// PointStyle
	// 
	
	private static PointStyle createSelectedPointStyle(int color) {
		PointStyle pointStyle = new PointStyle();
		
		// Outer color is fixed gray for every color set, so selected points look alike across
		// series.
		pointStyle.setColor(Color.GRAY);
		pointStyle.setColorBelowBaseline(Color.GRAY);
		// Points stay hidden here as in createPointStyle; only size and color differ between the
		// two.
		pointStyle.setPointsShown(false);
		pointStyle.setBorderWidth(0f);
		
		pointStyle.setInnerColor(Color.argb(255, 240, 240, 240));
		pointStyle.setInnerColorBelowBaseline(Color.argb(255, 240, 240, 240));
		pointStyle.setInnerRadius(3f);
		// With inner radius 3, radius 7.5 leaves a 4.5 band around the inner color, against 5 - 3
		// = 2 for an unselected point.
		pointStyle.setRadius(7.5f);
		pointStyle.setDrawable(null);
		
		return pointStyle;
	}
	
	/**
	 * Each of the six line color sets gets its own point style in that set's light color, above
	 * and below the baseline.
	 */
	private static PointStyle createPointStyle(int color) {
		PointStyle pointStyle = new PointStyle();
		
		pointStyle.setColor(color);
		pointStyle.setColorBelowBaseline(color);
		pointStyle.setPointsShown(false);
		pointStyle.setBorderWidth(0f);
		
		pointStyle.setInnerColor(Color.argb(255, 240, 240, 240));
		pointStyle.setInnerColorBelowBaseline(Color.argb(255, 240, 240, 240));
		pointStyle.setInnerRadius(3f);
		pointStyle.setRadius(5f);
		pointStyle.setDrawable(null);
		
		return pointStyle;		
	}

	// 
	// Axis Styles
	//

	private static AxisStyle createXAxisStyle() {
		AxisStyle xAxisStyle = new AxisStyle();
		
		// Titles
		xAxisStyle.setTitleStyle(createHorizontalAxisTitleStyle());
		
		// Ticks
		xAxisStyle.setTickStyle(createTickStyle());
		
		// Line
		xAxisStyle.setLineWidth(1.6f);
		// The axis line is transparent despite its 1.6 width; the plot area border drawn at the
		// same 1.6 width outlines the plot.
		xAxisStyle.setLineColor(Color.TRANSPARENT);
		
		// Grid Stripes
		xAxisStyle.setGridStripeStyle(createGridStripeStyle());
		
		// Layout
		xAxisStyle.setInterSeriesPadding(0.2f);
		// X-axis padding between series is 0.2 against 0.0 on the y axis.
		xAxisStyle.setInterSeriesSetPadding(0.2f);
		
		// Gridlines
		xAxisStyle.setGridlineStyle(createGridlineStyle());
		
		return xAxisStyle;
	}
	
	/**
	 * Same as createXAxisStyle except for the vertical title orientation and zero inter-series
	 * padding.
	 */
	private static AxisStyle createYAxisStyle() {
		AxisStyle yAxisStyle = new AxisStyle();
		
		// Titles
		yAxisStyle.setTitleStyle(createVerticalAxisTitleStyle());
		
		// Ticks
		yAxisStyle.setTickStyle(createTickStyle());
		
		// Line
		yAxisStyle.setLineWidth(1.6f);
		yAxisStyle.setLineColor(Color.TRANSPARENT);
		
		// Grid Stripes
		yAxisStyle.setGridStripeStyle(createGridStripeStyle());
		
		// Layout
		yAxisStyle.setInterSeriesPadding(0.0f);
		yAxisStyle.setInterSeriesSetPadding(0.2f);
		
		// Gridlines
		yAxisStyle.setGridlineStyle(createGridlineStyle());
		
		return yAxisStyle;
	}

	// Horizontal Axis Title Style
	private static AxisTitleStyle createHorizontalAxisTitleStyle() {
		AxisTitleStyle style = createAxisTitleStyle();
		
		// Orientation is the only setting added on top of the shared base from
		// createAxisTitleStyle.
		style.setOrientation(Title.Orientation.HORIZONTAL);
		
		return style;
	}
	
	// Vertical Axis Title Style
	private static AxisTitleStyle createVerticalAxisTitleStyle() {
		AxisTitleStyle style = createAxisTitleStyle();
		
		// createAxisTitleStyle returns a new object, so setting vertical here cannot affect the
		// horizontal title.
		style.setOrientation(Title.Orientation.VERTICAL);
		
		return style;
	}

	// Axis Title Style
	private static AxisTitleStyle createAxisTitleStyle() {
		AxisTitleStyle style = new AxisTitleStyle();

		// Common base for both axis titles: centered, size 16, transparent background, callers add
		// orientation.
		style.setPosition(Title.Position.CENTER);
		style.setTypeface(typeface);
		style.setTextSize(16f);
		style.setBackgroundColor(Color.TRANSPARENT);
		style.setDefaultTextSize(16f);
		// Default text color
		style.setTextColor(axisTitleColor);

		return style;
	}

	// Gridline Style
	private static GridlineStyle createGridlineStyle() {
		// No setters are called, so each axis's gridlines keep the GridlineStyle constructor's
		// values.
		GridlineStyle style = new GridlineStyle();

		return style;
	}

	// Grid Stripe Style
	private static GridStripeStyle createGridStripeStyle() {
		// Like the gridline style, returned with only the constructor's settings.
		GridStripeStyle style = new GridStripeStyle();

		return style;
	}
	
	// Tick Style
	private static TickStyle createTickStyle() {
		TickStyle style = new TickStyle();

		style.setLabelsShown(true);
		style.setMajorTicksShown(true);
		// Only major ticks are drawn; minor ticks stay off for both axes.
		style.setMinorTicksShown(false);
		style.setLabelOrientation(TickMark.Orientation.HORIZONTAL);
		style.setTickGap(5);
		// Tick lines are 10 long, with a gap of 5 set just above.
		style.setLineLength(10);
		
		style.setLabelTypeface(typeface);
		style.setLabelTextSize(16);
		style.setLabelColor(tickLabelColor);
		// A transparent shadow color leaves tick labels without a visible shadow.
		style.setLabelTextShadowColor(Color.TRANSPARENT);
		style.setLineColor(tickLineColor);
		style.setLineWidth(1);
		
		return style;
	}

	//
	// LineSeriesStyles
	//

	private static void addLineSeriesStyles(
			ChartStyleSet chartStyleSet, 
			PointStyle pointStyle, 
			PointStyle selectedPointStyle, 
			int lineColor, 
			int areaColor, 
			int areaGradientColor, 
			int areaLineColor) {
		// Line Style
		LineSeriesStyle style = createLineSeriesStyle(
				pointStyle, 
				selectedPointStyle, 
				lineColor, 
				areaColor, 
				areaGradientColor, 
				areaLineColor);
		// The unselected and selected styles are built from the same arguments, so index i of both
		// lists shares one color set.
		chartStyleSet.addLineSeriesStyle(style, false);

		// Selected Line Style
		LineSeriesStyle selectedStyle = createLineSeriesStyle( 
				pointStyle, 
				selectedPointStyle, 
				lineColor, 
				areaColor, 
				areaGradientColor, 
				areaLineColor);
		// The selected line turns gray above and below the baseline.
		selectedStyle.setLineColor(Color.GRAY);
		// Four times the width the unselected style reports; with the 1f set in
		// createLineSeriesStyle that is 4f.
		selectedStyle.setLineWidth(style.getLineWidth() * 4);
		selectedStyle.setLineColorBelowBaseline(Color.GRAY);
		chartStyleSet.addLineSeriesStyle(selectedStyle, true);
	}

	private static LineSeriesStyle createLineSeriesStyle(
			PointStyle pointStyle, 
			PointStyle selectedPointStyle, 
			int lineColor, 
			int areaColor, 
			int areaGradientColor, 
			int areaLineColor) {
		LineSeriesStyle style = new LineSeriesStyle();

		style.setLineShown(true);
		style.setLineWidth(1f);
		style.setLineColor(lineColor);
		style.setPointStyle(pointStyle);
		style.setSelectedPointStyle(selectedPointStyle);
		style.setAreaColor(areaColor);
		// Below-baseline colors copy the normal ones, so the look does not change across the
		// baseline.
		style.setAreaColorBelowBaseline(areaColor);
		style.setAreaColorGradient(areaGradientColor);
		style.setAreaColorGradientBelowBaseline(areaGradientColor);
		style.setAreaLineColor(areaLineColor);
		style.setAreaLineColorBelowBaseline(areaLineColor);
		style.setAreaLineWidth(1f);
		// Fill style is NONE, while the area colors above are still stored on the style.
		style.setFillStyle(SeriesStyle.FillStyle.NONE);
		style.setLineColorBelowBaseline(lineColor);
		
		style.setUserDefined(false);

		return style;
	}

	//
	// Column Series Styles
	//
	
	private static void addColumnSeriesStyles(ChartStyleSet chartStyleSet, int lineColor, int areaColorTop, int areaColorBottom) {
		// Style
		ColumnSeriesStyle columnStyle = createColumnSeriesStyle(lineColor, areaColorTop, areaColorBottom);
		
		// Unselected column style at the same index as its selected copy below.
		chartStyleSet.addColumnSeriesStyle(columnStyle, false);
		
		// Selected Style
		ColumnSeriesStyle selectedColumnStyle = createColumnSeriesStyle(lineColor, areaColorTop, areaColorBottom);
		selectedColumnStyle.setLineColor(Color.GRAY);
		// Border width is four times the unselected one, 4f from the 1f base, drawn in gray.
		selectedColumnStyle.setLineWidth(columnStyle.getLineWidth() * 4);
		selectedColumnStyle.setLineColorBelowBaseline(Color.GRAY);
	
		chartStyleSet.addColumnSeriesStyle(selectedColumnStyle, true);
	}
	
	/**
	 * Gradient fill runs from areaColorTop to areaColorBottom, with the same pair reused below the
	 * baseline.
	 */
	private static ColumnSeriesStyle createColumnSeriesStyle(int lineColor, int areaColorTop, int areaColorBottom) {
		ColumnSeriesStyle style = new ColumnSeriesStyle();
		
		style.setLineShown(true);
		style.setLineWidth(1f);
		style.setLineColor(lineColor);
		style.setLineColorBelowBaseline(lineColor);
		// Columns use GRADIENT fill, unlike line series, which use NONE.
		style.setFillStyle(SeriesStyle.FillStyle.GRADIENT);
		style.setAreaColor(areaColorTop);
		style.setAreaColorGradient(areaColorBottom);
		style.setAreaColorBelowBaseline(areaColorTop);
		style.setAreaColorGradientBelowBaseline(areaColorBottom);
		
		style.setUserDefined(false);
		
		return style;
	}
	
	
	//
	// Bar Series Styles
	// 
	
	private static void addBarSeriesStyles(ChartStyleSet chartStyleSet, int lineColor, int areaColorTop, int areaColorBottom) {
		// Style
		BarSeriesStyle barStyle = createBarSeriesStyle(lineColor, areaColorTop, areaColorBottom);
		
		// Unselected bar style; its selected copy below goes to the same index of the selected
		// list.
		chartStyleSet.addBarSeriesStyle(barStyle, false);
				
		// Selected Style
		BarSeriesStyle selectedBarStyle = createBarSeriesStyle(lineColor, areaColorTop, areaColorBottom);
		selectedBarStyle.setLineColor(Color.GRAY);
		// As with columns, the selected bar border is gray and four times the base width.
		selectedBarStyle.setLineWidth(barStyle.getLineWidth() * 4);
		selectedBarStyle.setLineColorBelowBaseline(Color.GRAY);
		
		chartStyleSet.addBarSeriesStyle(selectedBarStyle, true);
	}
	
	/**
	 * Sets exactly what createColumnSeriesStyle sets, on a BarSeriesStyle instead.
	 */
	private static BarSeriesStyle createBarSeriesStyle(int lineColor, int areaColorTop, int areaColorBottom) {
		BarSeriesStyle style = new BarSeriesStyle();
		
		style.setLineShown(true);
		style.setLineWidth(1f);
		style.setLineColor(lineColor);
		style.setLineColorBelowBaseline(lineColor);
		style.setFillStyle(SeriesStyle.FillStyle.GRADIENT);
		style.setAreaColor(areaColorTop);
		style.setAreaColorGradient(areaColorBottom);
		style.setAreaColorBelowBaseline(areaColorTop);
		style.setAreaColorGradientBelowBaseline(areaColorBottom);
		
		style.setUserDefined(false);
		
		return style;
	}

	//
	// Cross Hair Styles
	//
	
	private static CrosshairStyle createCrosshairStyle() {
		CrosshairStyle style = new CrosshairStyle();
		
		// Crosshair line is solid black at width 1.
		style.setLineColor(Color.BLACK);
		style.setLineWidth(1);
		
		style.setTooltipPadding(7);
		style.setTooltipTypeface(typeface);
		// Tooltip text is 12, smaller than the 16 used for titles, legend and tick labels.
		style.setTooltipTextSize(12);
		style.setTooltipTextColor(Color.BLACK);
		style.setTooltipLabelBackgroundColor(Color.TRANSPARENT);
		
		style.setTooltipBackgroundColor(tooltipBackgroundColor);
		// Rounded tooltip corners at radius 8 with a 1-wide border in the solid tooltip border
		// color.
		style.setTooltipCornerRadius(8);
		style.setTooltipBorderWidth(1);
		style.setTooltipBorderColor(tooltipBorderColor);
		
		return style;
	}
}
