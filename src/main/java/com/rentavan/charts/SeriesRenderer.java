package com.rentavan.charts;

/**
 * Draws one series through the drawer, a frame at a time.
 */
abstract class SeriesRenderer<T extends Series<?>> {

	protected final T series;
	/**
	 * The series' points and where they go, taken from the series on each draw.
	 */
	protected DataSeries dataSeries;
	protected RenderData renderData;
	protected final DrawState drawState = new DrawState();

	/**
	 * @param chartRenderer The chart's renderer, which makes and keeps this one
	 */
	SeriesRenderer(ChartRenderer chartRenderer, T series) {
		this.series = series;
	}

	/**
	 * @param glBaseline The series' baseline in the drawer's space
	 * @param translation An offset of the drawer's space; unused by the renderers
	 * @param resolutionScale Pixels per dp
	 */
	abstract void drawSeries(SChartGLDrawer drawer, float glBaseline, float[] translation, float resolutionScale);
}
