package com.rentavan.charts;

import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Draws a chart's line series into the plot area, each through its own renderer.
 */
class ChartRenderer {

	/**
	 * The drawer's space needs no translation: its origin is the plot area's corner already.
	 */
	private static final float[] NO_TRANSLATION = {0f, 0f};

	private final SChartGLDrawer drawer = new SChartGLDrawer();
	private final Map<LineSeries, LineSeriesRenderer> renderers = new HashMap<LineSeries, LineSeriesRenderer>();

	void draw(Canvas canvas, Rect plotArea, List<CartesianSeries<?>> seriesList, float density) {
		drawer.setCanvas(canvas);
		for (CartesianSeries<?> series : seriesList) {
			if (series instanceof LineSeries) {
				LineSeries lineSeries = (LineSeries) series;
				float glBaseline = lineSeries.prepareDraw(plotArea);
				LineSeriesRenderer renderer = renderers.get(lineSeries);
				if (renderer == null) {
					renderer = new LineSeriesRenderer(this, lineSeries);
					renderers.put(lineSeries, renderer);
				}
				renderer.drawSeries(drawer, glBaseline, NO_TRANSLATION, density);
			}
		}
		drawer.setCanvas(null);
	}
}
