// Stand-in for the GL drawer of the chart package: it draws the line strips, fills and points it
// is handed on the chart view's android.graphics.Canvas with Paint and Path, without OpenGL.
package com.rentavan.charts;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;

/**
 * Draws vertices given in the drawer's space (pixels from the plot area's bottom-left corner, y
 * upward; x,y pairs, counts in floats) on the canvas of the frame being drawn, clipped to the
 * plot area. With fillDirection 1 the baseline is a y value, with 0 an x value; what lies above
 * it and what lies below take their own colours.
 */
class SChartGLDrawer {

	private Canvas canvas;

	/**
	 * The canvas of the frame being drawn, or null between frames.
	 */
	void setCanvas(Canvas canvas) {
		this.canvas = canvas;
	}

	/**
	 * Vertices are worked out again for every frame.
	 */
	boolean getPerformCalculations() {
		return true;
	}

	/**
	 * Fills between the upper vertices and the lower ones.
	 */
	void drawBandSeriesFill(float[] vertices, RenderData renderData, float[] lowerVertices, int count,
			int areaColor, int areaColorBelowBaseline, int fillDirection, int crossingCount, DrawState drawState) {
		if (count < 4) {
			return;
		}
		Path path = drawState.path;
		path.reset();
		addStrip(path, vertices, count, renderData);
		for (int i = count - 2; i >= 0; i -= 2) {
			path.lineTo(toCanvasX(renderData, lowerVertices[i]), toCanvasY(renderData, lowerVertices[i + 1]));
		}
		path.close();
		Paint paint = drawState.paint;
		paint.setStyle(Paint.Style.FILL);
		paint.setShader(null);
		paint.setColor(areaColor);
		clipToPlot(renderData);
		canvas.drawPath(path, paint);
		canvas.restore();
	}

	/**
	 * Fills between the vertices and the baseline, flat or with a gradient that runs from the
	 * area colour at the farthest value to the gradient colour at the baseline.
	 */
	void drawHorizontalFill(float[] vertices, RenderData renderData, int count, int areaColor,
			int areaColorBelowBaseline, int areaColorGradient, int areaColorGradientBelowBaseline,
			boolean gradientSet, boolean gradientBelowBaselineSet, float baseline, float maxBaselineDistance,
			float minBaselineDistance, int fillDirection, boolean isGradient, DrawState drawState) {
		if (count < 4) {
			return;
		}
		Path path = drawState.path;
		path.reset();
		moveTo(path, renderData, onBaseline(vertices, 0, baseline, fillDirection, 0), onBaseline(vertices, 0, baseline, fillDirection, 1));
		for (int i = 0; i < count; i += 2) {
			path.lineTo(toCanvasX(renderData, vertices[i]), toCanvasY(renderData, vertices[i + 1]));
		}
		path.lineTo(toCanvasX(renderData, onBaseline(vertices, count - 2, baseline, fillDirection, 0)),
				toCanvasY(renderData, onBaseline(vertices, count - 2, baseline, fillDirection, 1)));
		path.close();
		Shader above = isGradient && gradientSet
				? gradient(renderData, fillDirection, baseline + maxBaselineDistance, areaColor, baseline, areaColorGradient) : null;
		Shader below = isGradient && gradientBelowBaselineSet
				? gradient(renderData, fillDirection, baseline, areaColorGradientBelowBaseline, baseline - minBaselineDistance, areaColorBelowBaseline) : null;
		drawState.paint.setStyle(Paint.Style.FILL);
		drawEachSide(path, renderData, baseline, fillDirection, drawState.paint, areaColor, above, areaColorBelowBaseline, below);
	}

	void drawLineStrip(float[] vertices, RenderData renderData, int count, int lineColor, int lineColorBelowBaseline,
			float lineWidth, float baseline, int fillDirection, DrawState drawState) {
		if (count < 4) {
			return;
		}
		Path path = drawState.path;
		path.reset();
		addStrip(path, vertices, count, renderData);
		Paint paint = drawState.paint;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(lineWidth);
		paint.setStrokeJoin(Paint.Join.ROUND);
		drawEachSide(path, renderData, baseline, fillDirection, paint, lineColor, null, lineColorBelowBaseline, null);
	}

	/**
	 * Draws a disc at each vertex, with its own radius from radii where that has one, shifted by
	 * the offset along the value direction.
	 */
	void drawDataPoints(float[] vertices, RenderData renderData, int[] pointIndices, int count, int color,
			int colorBelowBaseline, float radius, float[] radii, float offset, float baseline, int fillDirection,
			DrawState drawState, boolean last) {
		if (count < 2) {
			return;
		}
		Paint paint = drawState.paint;
		paint.setStyle(Paint.Style.FILL);
		paint.setShader(null);
		clipToPlot(renderData);
		for (int i = 0; i + 1 < count; i += 2) {
			float x = vertices[i] + (fillDirection == 0 ? offset : 0);
			float y = vertices[i + 1] + (fillDirection == 1 ? offset : 0);
			float value = fillDirection == 1 ? y : x;
			int point = i / 2;
			paint.setColor(value >= baseline ? color : colorBelowBaseline);
			canvas.drawCircle(toCanvasX(renderData, x), toCanvasY(renderData, y), point < radii.length ? radii[point] : radius, paint);
		}
		canvas.restore();
	}

	private void addStrip(Path path, float[] vertices, int count, RenderData renderData) {
		moveTo(path, renderData, vertices[0], vertices[1]);
		for (int i = 2; i + 1 < count; i += 2) {
			path.lineTo(toCanvasX(renderData, vertices[i]), toCanvasY(renderData, vertices[i + 1]));
		}
	}

	private void moveTo(Path path, RenderData renderData, float x, float y) {
		path.moveTo(toCanvasX(renderData, x), toCanvasY(renderData, y));
	}

	/**
	 * One coordinate (0 for x, 1 for y) of a vertex moved onto the baseline.
	 */
	private static float onBaseline(float[] vertices, int index, float baseline, int fillDirection, int coordinate) {
		return coordinate == fillDirection ? baseline : vertices[index + coordinate];
	}

	private static float toCanvasX(RenderData renderData, float x) {
		return renderData.plotArea.left + x;
	}

	private static float toCanvasY(RenderData renderData, float y) {
		return renderData.plotArea.bottom - y;
	}

	private static Shader gradient(RenderData renderData, int fillDirection, float from, int fromColor, float to, int toColor) {
		if (fillDirection == 1) {
			return new LinearGradient(0, toCanvasY(renderData, from), 0, toCanvasY(renderData, to), fromColor, toColor, Shader.TileMode.CLAMP);
		}
		return new LinearGradient(toCanvasX(renderData, from), 0, toCanvasX(renderData, to), 0, fromColor, toColor, Shader.TileMode.CLAMP);
	}

	private void clipToPlot(RenderData renderData) {
		canvas.save();
		canvas.clipRect(renderData.plotArea);
	}

	/**
	 * Draws a path within the plot area, once where both sides of the baseline look alike, or
	 * else once clipped to each side with that side's colour and shader.
	 */
	private void drawEachSide(Path path, RenderData renderData, float baseline, int fillDirection, Paint paint,
			int colorAbove, Shader shaderAbove, int colorBelow, Shader shaderBelow) {
		clipToPlot(renderData);
		if (colorAbove == colorBelow && shaderAbove == null && shaderBelow == null) {
			paint.setShader(null);
			paint.setColor(colorAbove);
			canvas.drawPath(path, paint);
		} else {
			Rect plot = renderData.plotArea;
			float edge = fillDirection == 1 ? toCanvasY(renderData, baseline) : toCanvasX(renderData, baseline);
			canvas.save();
			if (fillDirection == 1) {
				canvas.clipRect(plot.left, plot.top, plot.right, edge);
			} else {
				canvas.clipRect(edge, plot.top, plot.right, plot.bottom);
			}
			paint.setColor(colorAbove);
			paint.setShader(shaderAbove);
			canvas.drawPath(path, paint);
			canvas.restore();
			canvas.save();
			if (fillDirection == 1) {
				canvas.clipRect(plot.left, edge, plot.right, plot.bottom);
			} else {
				canvas.clipRect(plot.left, plot.top, edge, plot.bottom);
			}
			paint.setColor(colorBelow);
			paint.setShader(shaderBelow);
			canvas.drawPath(path, paint);
			canvas.restore();
		}
		canvas.restore();
	}
}
