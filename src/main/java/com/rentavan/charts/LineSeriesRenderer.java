/*
 * Turns a line series into float vertex arrays, two floats per vertex, and passes them to an
 * SChartGLDrawer to draw the fill, then the line, then the points. drawSeries first copies the
 * normal or selected style into fields and resets per-frame counters. It then builds vertices
 * either as a band, with an upper and a lower array, or as a fill, where two extra vertices are
 * inserted wherever the values cross the baseline. drawPoints then overwrites the start of the
 * same vertices buffer with point positions. Working arrays persist between frames and are
 * reallocated only when a different length is needed.
 */
package com.rentavan.charts;

import com.rentavan.charts.Series.Orientation;
import com.rentavan.charts.SeriesStyle.FillStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * Renders a line series: its fill, its line and its data points.
 */
class LineSeriesRenderer extends SeriesRenderer<LineSeries> {

	/**
	 * Passed in place of point data when the drawer performs no calculations.
	 */
	private static float[] EMPTY_FLOATS = new float[0];
	private static int[] EMPTY_INTS = new int[0];

	// States for fill and line.
	private boolean lineShown;
	private SeriesStyle.FillStyle fillStyle;

	// State for points.
	private boolean pointsShown;
	private boolean selectedPointsShown;

	// State for fill orientation.
	private boolean bandSeries, dualPoints;
	private Orientation orientation;
	private float baseline;

	// Conversion of dp to pixels.
	private float scale;

	/**
	 * Number of times consecutive values switch sides of the baseline; in the fill path each
	 * crossing adds two vertices.
	 */
	private int crossingCount;
	
	/**
	 * Distances from the baseline to the largest and smallest fill values, passed to the
	 * horizontal fill; a distance of zero is replaced by 0.01.
	 */
	private float maxBaselineDistance;
	private float minBaselineDistance;
	
	/**
	 * Set when any data point is selected; drawPoints then draws normal and selected points in
	 * separate batches.
	 */
	private boolean hasSelectedPoint;
	/**
	 * Index of the coordinate compared with the baseline: 1 (y) for a horizontal orientation, 0
	 * (x) otherwise, so vertices[i + fillDirection] is the fill value of the vertex at i.
	 */
	private int fillDirection;

	// Working space for shape points.
	private float[] vertices;
	/**
	 * Lower edge of a band, aligned vertex by vertex with vertices.
	 */
	private float[] lowerVertices;
	/**
	 * Per drawn point: the data point's index, its radius and its inner radius, all filled by
	 * writePointAttributes.
	 */
	private int[] pointIndices;
	private float[] pointRadii;
	private float[] innerPointRadii;

	// Attributes for points.
	private float pointRadius;
	private float pointInnerRadius;
	private float selectedPointRadius;
	private float selectedPointInnerRadius;
	private float pointOffset;
	private float selectedPointOffset;
	private int pointColor;
	private int pointInnerColor;
	private int pointColorBelowBaseline;
	private int pointInnerColorBelowBaseline;
	private int selectedPointColor;
	private int selectedPointInnerColor;
	private int selectedPointColorBelowBaseline;
	private int selectedPointInnerColorBelowBaseline;

	// Attributes for area and line.
	private int areaColor;
	private int areaColorGradient;
	private int lineColor;
	private int areaColorBelowBaseline;
	private int areaColorGradientBelowBaseline;
	private int lineColorBelowBaseline;
	private float lineWidth;

	private final List<DataPoint> dataPoints = new ArrayList<>();

	LineSeriesRenderer(final ChartRenderer chartRenderer, final LineSeries series) {
		super(chartRenderer, series);
	}

	/**
	 * Draws the fill, the line and the points of the series.
	 */
	@Override
	void drawSeries(SChartGLDrawer drawer, float glBaseline,
						   float[] translation, float resolutionScale) {

		LineSeries series = this.series;

		// When shouldDraw is false, no state is touched and nothing is drawn.
		if (series.shouldDraw()) {

			// Must come first: it sets bandSeries, dualPoints, orientation and dataSeries, which
			// every later step reads.
			applyStyle(series, resolutionScale);
			ensureLowerVertices(dataSeries.size() * 2);

			this.scale = resolutionScale;
			this.baseline = glBaseline;
			this.crossingCount = 0;
			// These stay at 0.01 when the drawer performs no calculations, since only
			// buildFillVertices replaces them.
			this.maxBaselineDistance = 0.01f;
			this.minBaselineDistance = 0.01f;
			this.hasSelectedPoint = false;
			// Depends on orientation, which applyStyle has just set.
			fillDirection = 1 - getOrientationIndex();

			// Calculate the vertices.
			final int pointCount = calculatePointCount(series, drawer);
			// Draw the fill before the line and the points.
			drawFill(drawer, pointCount);
			drawLine(drawer, pointCount);
			// Points go last because drawPoints overwrites the vertices buffer that the fill and
			// the line read.
			drawPoints(drawer);
		}
	}

	/**
	 * Reallocates whenever the length differs, larger or smaller; an array of the same length is
	 * reused with its old contents.
	 */
	private void ensureVertices(final int size) {
		if (vertices == null || vertices.length != size) {
			vertices = new float[size];
		}
	}

	private void ensureLowerVertices(final int size) {
		if (lowerVertices == null || lowerVertices.length != size) {
			lowerVertices = new float[size];
		}
	}

	private void ensurePointRadii(final int size) {
		if (pointRadii == null || pointRadii.length != size) {
			pointRadii = new float[size];
		}
	}

	private void ensureInnerPointRadii(final int size) {
		if (innerPointRadii == null || innerPointRadii.length != size) {
			innerPointRadii = new float[size];
		}
	}

	private void ensurePointIndices(final int size) {
		if (pointIndices == null || pointIndices.length != size) {
			pointIndices = new int[size];
		}
	}

	/**
	 * Returns the number of floats written, two per vertex; for example, three points with no
	 * crossing give 6. Without calculations the vertices are left as they are, and the count is
	 * two per data point.
	 */
	private int calculatePointCount(final LineSeries model, final SChartGLDrawer drawer) {
		if (drawer.getPerformCalculations()) {
			if (bandSeries) {
				return buildBandVertices(model);
			} else {
				return buildFillVertices();
			}
		} else {
			return dataSeries.size() * 2;
		}
	}
	
	/**
	 * Writes the upper edge into vertices and the lower edge into lowerVertices; each lower vertex
	 * takes its fill coordinate from the lower point and its other coordinate from the upper
	 * vertex. Crossings of the upper edge below or above the lower edge are counted, but unlike
	 * the fill path no extra vertices are inserted.
	 */
	private int buildBandVertices(LineSeries model) {
		checkSeriesMatch(dataSeries, null);  

		final int iterations = dataPoints.size();
		int vertexIndex = 0;
		int count = iterations * 2;
		if (dualPoints)
			count *= 2;
		ensureVertices(count * 2);
		ensureLowerVertices(count * 2);
		ensurePointIndices(iterations);

		if (hasPoints()) {
			ensurePointRadii(iterations);
			ensureInnerPointRadii(iterations);
		}

		boolean aboveBaseline = true;

		for (int i = 0; i < iterations; i++) {

			DataPoint dataPointUpper = dataPoints.get(i);
			DataPoint dataPointLower = null;
			
			// For dual points after the first, a step vertex is added to each edge that keeps the
			// previous fill coordinate and takes this point's other coordinate.
			if (dualPoints && i > 0) {
				float xValue = (float) dataPointUpper.x;
				float yValue = (float) dataPointUpper.y;
				vertices[vertexIndex + fillDirection] = vertices[vertexIndex - 2 + fillDirection];
				vertices[vertexIndex + 1 - fillDirection] = fillDirection != 0 ? xValue : yValue;
				xValue = (float) dataPointLower.x;
				yValue = (float) dataPointLower.y;
				lowerVertices[vertexIndex + fillDirection] = lowerVertices[vertexIndex - 2 + fillDirection];
				lowerVertices[vertexIndex + 1 - fillDirection] = fillDirection != 0 ? xValue : yValue;
				vertexIndex += 2;
			}

			vertices[vertexIndex] = (float) dataPointUpper.x;
			vertices[vertexIndex + 1] = (float) dataPointUpper.y;
			if ((1 - fillDirection) > 0) {
				lowerVertices[vertexIndex] = (float) dataPointLower.x;
				lowerVertices[vertexIndex + 1] = vertices[vertexIndex + 1];
			} else {
				lowerVertices[vertexIndex] = vertices[vertexIndex];
				lowerVertices[vertexIndex + 1] = (float) dataPointLower.y;
			}
			// Update the selected point flag.
			if (dataPointUpper.selected) {
				this.hasSelectedPoint = true;
			}

			if (vertexIndex > 0) {
				// Compares the fill coordinates of the two edges; the first entry only records
				// which side the upper edge starts on.
				if (vertices[vertexIndex + 1 - (1 - fillDirection)] >= lowerVertices[vertexIndex + 1 - (1 - fillDirection)]) {
					if (!aboveBaseline) {
						aboveBaseline = true;
						this.crossingCount++;
					}
				} else {
					if (aboveBaseline) {
						aboveBaseline = false;
						this.crossingCount++;
					}
				}
			} else {
				if (vertices[vertexIndex + 1 - (1 - fillDirection)] >= lowerVertices[vertexIndex + 1 - (1 - fillDirection)]) {
					aboveBaseline = true;
				} else {
					aboveBaseline = false;
				}
			}
			vertexIndex += 2;
		}
		return vertexIndex;
	}

	/**
	 * Runs two passes over the data points. The first finds the extreme fill values and counts
	 * baseline crossings so the array can be sized; the second writes the vertices, inserting step
	 * and crossing vertices. Example: fill values 2, -1 and 3 against baseline 0 cross twice, so
	 * three vertices grow to seven and 14 floats are allocated.
	 */
	private int buildFillVertices() {
		boolean aboveBaseline = true;

		// Starting at opposite extremes lets the first value set both bounds.
		float maxVal = -Float.MAX_VALUE;
		float minVal =  Float.MAX_VALUE;
		
		int vertexCount = 0;
		int count = 0;
		for (int i=0; i<dataSeries.points.length; i++) {
			DataPoint dataPoint = dataSeries.points[i];

			// Find the data value in the fill direction.
			final float dataValue = fillDirection == 0 ? (float) dataPoint.x : (float) dataPoint.y;

			if (dataValue > maxVal) {
				maxVal = dataValue;
			}
			if (dataValue < minVal) {
				minVal = dataValue;
			}

			// Store the number of times the data values cross the baseline.
			if (vertexCount > 0) {
				if (dataValue >= baseline) {
					if (!aboveBaseline) {
						aboveBaseline = true;
						crossingCount++;
					}
				} else {
					if (aboveBaseline) {
						aboveBaseline = false;
						crossingCount++;
					}
				}
			} else {
				// The first point only fixes the starting side, so a series that starts below the
				// baseline adds no crossing.
				if (dataValue >= baseline) {
					aboveBaseline = true;
				} else {
					aboveBaseline = false;
				}
			}
			vertexCount++;
		}
		
		// A series could be completely flat, i.e. all values equal, and 
		// then the baseline distances become zero.
		// Default to a very small value if this is the case.
		maxBaselineDistance = Math.abs(maxVal - baseline);
		if(maxBaselineDistance==0 ) {
			maxBaselineDistance = 0.01f;
		}
		minBaselineDistance = Math.abs(baseline - minVal);
		if(minBaselineDistance==0 ) {
			minBaselineDistance = 0.01f;
		}

        // Two extra points per baseline crossing, and two elements per
        // vertex (one x, one y).  
		int pointCount = dualPoints ? vertexCount * 2 : vertexCount;
        count = pointCount + (crossingCount * 2);
        ensureVertices(count * 2);
        // Point indices and radii are sized per data point rather than per vertex, since
        // drawPoints writes one entry per point.
        ensurePointIndices(dataSeries.points.length);

        if (hasPoints()) {
        	ensurePointRadii(dataSeries.points.length);
        	ensureInnerPointRadii(dataSeries.points.length);
        }

		// Reset so the second pass finds the same crossings the first pass counted; the allocated
		// size depends on the two agreeing.
		aboveBaseline = true;
		int vertexIndex = 0;

		for (int i=0; i<dataSeries.points.length; i++) {
			boolean crossedBaseline = false;

			DataPoint dataPoint = dataSeries.points[i];

			// Find the data value in the fill direction.
			final float dataValueFill  = fillDirection == 0 ?  (float) dataPoint.x :  (float) dataPoint.y;
			final float dataValueOther = fillDirection == 0 ? (float) dataPoint.y : (float) dataPoint.x;

			// Insert a point that keeps the previous fill-direction value, forming a step.
			if (dualPoints && vertexIndex > 0) {
				// Example with fill direction 1: previous vertex (1, 5) and current point (2, 8)
				// insert (2, 5), a step from x 1 to x 2 at y 5.
				vertices[vertexIndex + fillDirection] = vertices[vertexIndex - 2 + fillDirection];
				vertices[vertexIndex + 1 - fillDirection] = dataValueOther;
				vertexIndex+=2;
			}
			// Check whether the data crosses the baseline.
			if (vertexIndex > 0) {
                if (dataValueFill >= baseline) {
                    if (!aboveBaseline) {
                        crossedBaseline = true;
                        aboveBaseline = true;
                    }
                } else {
                    if (aboveBaseline) {
                        crossedBaseline = true;
                        aboveBaseline = false;
                    }
                }
            } else {
                if (dataValueFill >= baseline) {
                    aboveBaseline = true;
                } else {
                    aboveBaseline = false;
                }
            }
			
			// The crossing is found by linear interpolation between the previous vertex and this
			// point. Example with fill values 2 then -1, other values 0 then 3 and baseline 0: the
			// ratio is 2 / 3 and the other coordinate is 2.
			if (crossedBaseline) {
				// Calculate ratio of crossing point.
				final float point0 = vertices[vertexIndex - 2 + fillDirection];
				final float point1 = dataValueFill;
				final float baselineDif0 = Math.abs(point0 - baseline);
				final float baselineDif1 = Math.abs(point1 - baseline);
				
				float ratio;
				// Guards the 0 / 0 division; a ratio of 1 places the crossing at this point.
				if(baselineDif0==0 && baselineDif1==0) {
					ratio = 1f;
				} else {
					ratio = baselineDif0 / (baselineDif0 + baselineDif1);
				}
				// vertexIndex - 1 - fillDirection is the previous vertex's other coordinate.
				float otherValueAtCrossing = vertices[vertexIndex - 1 - fillDirection] + (dataValueOther - vertices[vertexIndex - 1 - fillDirection]) * ratio;
				// The crossing vertex lies on the baseline in its fill coordinate; its two copies
				// are the two vertices per crossing counted in the sizing pass.
				vertices[vertexIndex + fillDirection] = baseline;
				vertices[vertexIndex + 1 - fillDirection] = otherValueAtCrossing;
				vertexIndex += 2;
				// Add the crossing point a second time.
				vertices[vertexIndex + fillDirection] = baseline;
				vertices[vertexIndex + 1 - fillDirection] = otherValueAtCrossing;
				vertexIndex += 2;
			}

			vertices[vertexIndex] = (float) dataPoint.x;
			vertices[vertexIndex + 1] = (float) dataPoint.y;

			// Update the selected point flag.
			if (dataPoint.selected) {
				this.hasSelectedPoint = true;
			}

			vertexIndex += 2;
		}
		
		return vertexIndex;
	}

	private void drawFill(final SChartGLDrawer drawer, final int pointCount) {
		// With FillStyle.NONE neither fill is drawn; the band fill uses the lower edge and the
		// crossing count, and the other fill uses the baseline distances and gradient flags.
		if (fillStyle != FillStyle.NONE) {
			if (bandSeries) {
				drawer.drawBandSeriesFill(vertices, renderData,
												lowerVertices,
												pointCount, areaColor,
												areaColorBelowBaseline,
												fillDirection,
												crossingCount,
												drawState);
			} else {
				drawer.drawHorizontalFill(vertices, renderData, pointCount,
						areaColor,
						areaColorBelowBaseline,
						areaColorGradient,
						areaColorGradientBelowBaseline,
						isColorSet(areaColorGradient),
						isColorSet(areaColorGradientBelowBaseline),
						baseline,
						maxBaselineDistance,
						minBaselineDistance, 
						fillDirection,
						fillStyle == FillStyle.GRADIENT,
						drawState);
			}
		}
	}

	/*
	 * Draws the line of the series.
	 */
	private void drawLine(final SChartGLDrawer drawer, final int pointCount) {
		// Drawn only with a non-zero colour and the line shown; the line strip uses the same
		// vertices as the fill, crossing vertices included.
		if (isColorSet(lineColor) && lineShown) {
			drawer.drawLineStrip(vertices, renderData, pointCount,
					lineColor, lineColorBelowBaseline, lineWidth, baseline,
					fillDirection, drawState);
		}
	}

	/**
	 * Each batch packs matching points at the front of vertices, point k at floats 2k and 2k + 1,
	 * so the count passed is two per drawn point. The final boolean passed to drawDataPoints is
	 * true only on the last call of the frame: when selected points are shown, that is the
	 * selected batch's last call, otherwise the normal batch's.
	 */
	private void drawPoints(final SChartGLDrawer drawer) {
		if (drawer.getPerformCalculations()) {
			int pointCount;
			// If a point is selected, draw the normal and the selected
			// points separately.
			if (hasSelectedPoint) {

				// Maybe draw some normal points.
				if (pointsShown) {

					pointCount = 0;

					// Populate the buffers for normal points.
					for (int i = 0; i < dataSeries.points.length; i++) {
						DataPoint dataPoint = dataSeries.points[i];
						if (!dataPoint.selected) {

							vertices[pointCount * 2] = (float) dataPoint.x;
							vertices[pointCount * 2 + 1] = (float) dataPoint.y;

							writePointAttributes(dataPoint, pointCount * 2);

							pointCount++;
						}
					}

					// Draw normal points.
					final boolean innerPointsShown = 
							pointInnerRadius > 0 && pointInnerColor != 0;
					drawer.drawDataPoints(vertices, renderData, pointIndices,
							pointCount * 2, pointColor,
							pointColorBelowBaseline, pointRadius, pointRadii,
							pointOffset, baseline, fillDirection, drawState,
							!innerPointsShown && !selectedPointsShown);

					// Inner points are a second pass over the same positions with inner radii and
					// zero offset; they need a positive inner radius and a non-zero inner colour.
					if (innerPointsShown) {
						drawer.drawDataPoints(vertices, renderData, pointIndices,
								pointCount * 2, pointInnerColor,
								pointInnerColorBelowBaseline, pointRadius,
								innerPointRadii, 0, baseline, fillDirection,
								drawState, !selectedPointsShown);
					}

				}

				// Maybe draw selected points.
				if (selectedPointsShown) {

					pointCount = 0;

					// Populate the buffers for selected points.
					for (int i = 0; i < dataSeries.points.length; i++) {
						DataPoint dataPoint = dataSeries.points[i];
						if (dataPoint.selected) {

							vertices[pointCount * 2] = (float) dataPoint.x;
							vertices[pointCount * 2 + 1] = (float) dataPoint.y;

							writePointAttributes(dataPoint, pointCount * 2);

							pointCount++;
						}
					}

					final boolean innerPointsShown =
							selectedPointInnerRadius > 0 &&
							selectedPointInnerColor != 0;
					// Selected points share pointRadii and innerPointRadii with normal points; for
					// them writePointAttributes falls back to the selected style radii.
					drawer.drawDataPoints(vertices, renderData, pointIndices, 
							pointCount * 2, selectedPointColor,
							selectedPointColorBelowBaseline,
							selectedPointRadius, pointRadii,
							selectedPointOffset, baseline, fillDirection, drawState,
							!innerPointsShown);
					if (innerPointsShown) {
						drawer.drawDataPoints(vertices, renderData, pointIndices,
									pointCount * 2,
									selectedPointInnerColor,
									selectedPointInnerColorBelowBaseline, 
									selectedPointRadius,
									innerPointRadii,
									0, baseline, fillDirection, drawState, true);
					}

				}
			} else {
				// No point is selected here, so the filter below keeps every point.
				if (pointsShown) {

					float radius = pointRadius;
					pointCount = 0;

					// Populate the buffers for line/points.
					for (int i=0; i<dataSeries.points.length; i++) {
						DataPoint dataPoint = dataSeries.points[i];
						if (!dataPoint.selected) {

							vertices[pointCount * 2 ] = (float)  dataPoint.x;
							vertices[pointCount * 2 + 1] = (float) dataPoint.y;

							writePointAttributes(dataPoint, pointCount * 2);

							pointCount++;
						}
					}

					final boolean innerPointsShown = pointInnerRadius > 0 && pointInnerColor != 0;
					drawer.drawDataPoints(vertices, renderData, pointIndices, pointCount * 2, pointColor,
							pointColorBelowBaseline, radius, pointRadii, pointOffset, 
							baseline, fillDirection, drawState, !innerPointsShown);

					if (innerPointsShown) {
						drawer.drawDataPoints(vertices, renderData, pointIndices, pointCount * 2, pointInnerColor,
								pointInnerColorBelowBaseline, radius, innerPointRadii, 0, baseline,
								fillDirection, drawState, true);
					}
				}
			}
		} else {
			// Without calculations, draw an empty set of points.
			if (hasPoints()) {
				// Zero-length arrays with a count of 0, passed only when some points are shown.
				drawer.drawDataPoints(EMPTY_FLOATS, null, EMPTY_INTS, 0, pointColor,
						pointColorBelowBaseline, 0, EMPTY_FLOATS, pointOffset, 0, 0, drawState, true);
			}
		}
	}
	
	/**
	 * Copies the series' state and its normal or selected style into fields. When a fill is shown,
	 * area line settings replace the line ones, and widths and radii are then converted from dp to
	 * pixels.
	 */
	private void applyStyle(LineSeries series, double resolutionScale) {

		// Obtain current series style
		LineSeriesStyle style;
		// If the series is currently being selected apply the selected styling
		if (series.selected) {
			style = series.selectedStyle;
		} else {
			style = series.style;
		}

		bandSeries = series.isBandSeries();
		dualPoints = series.hasDualPoints();
		orientation = series.orientation;
		renderData = series.renderData;
		dataSeries = series.dataSeries;

		lineShown = style.isLineShown();
		fillStyle = style.getFillStyle();

		areaColor = style.getAreaColor();
		areaColorGradient = style.getAreaColorGradient();

		lineColor = style.getLineColor();

		lineWidth = style.getLineWidth();

		// Below baseline colors.
		areaColorBelowBaseline = style.getAreaColorBelowBaseline();
		areaColorGradientBelowBaseline = style.getAreaColorGradientBelowBaseline();

		lineColorBelowBaseline = style.getLineColorBelowBaseline();

		// Area lines.
		final int areaLineColor = style.getAreaLineColor();
		final float areaLineWidth = style.getAreaLineWidth();
		final int areaLineColorBelowBaseline = style.getAreaLineColorBelowBaseline();

		final PointStyle pointStyle = style.getPointStyle();
		final PointStyle selectedPointStyle = style.getSelectedPointStyle();

		pointsShown = pointStyle.arePointsShown();

		pointRadius = pointStyle.getRadius();
		pointInnerRadius = pointStyle.getInnerRadius();

		pointColor = pointStyle.getColor();
		pointInnerColor = pointStyle.getInnerColor();

		pointColorBelowBaseline = pointStyle.getColorBelowBaseline();
		pointInnerColorBelowBaseline = pointStyle.getInnerColorBelowBaseline();

		pointOffset = pointStyle.getOffset();

		selectedPointsShown = selectedPointStyle.arePointsShown();

		selectedPointRadius = selectedPointStyle.getRadius();
		selectedPointInnerRadius = selectedPointStyle.getInnerRadius();

		selectedPointColor = selectedPointStyle.getColor();
		selectedPointInnerColor = selectedPointStyle.getInnerColor();

		selectedPointColorBelowBaseline = selectedPointStyle.getColorBelowBaseline();
		selectedPointInnerColorBelowBaseline = selectedPointStyle.getInnerColorBelowBaseline();

		selectedPointOffset = selectedPointStyle.getOffset();

		// If an area colour is specified, use the area lines.
		if (fillStyle != FillStyle.NONE && isColorSet(areaColor)) {
			lineColor = areaLineColor;
			lineColorBelowBaseline = areaLineColorBelowBaseline;
			lineWidth = areaLineWidth;
		}

		// Set up area/line below baseline.
		if (fillStyle != FillStyle.NONE && isColorSet(areaColorBelowBaseline)) {
			lineColorBelowBaseline = areaLineColorBelowBaseline;
		}

		// DP to pixels.
		lineWidth *= resolutionScale;

		pointRadius *= resolutionScale;
		pointInnerRadius  *= resolutionScale;

		selectedPointRadius *= resolutionScale;
		selectedPointInnerRadius *= resolutionScale;
	}
	
	/**
	 * A colour int of 0 counts as unset.
	 */
	private boolean isColorSet(int color) {
		return color!=0;
	}
	
	private int getOrientationIndex() {
		if (orientation == Orientation.HORIZONTAL) {
			return 0;
		} else {
			return 1;
		}
	}

	/**
	 * index is a float index into vertices, so halving it gives the point slot. A data point's own
	 * scaled radius wins when positive, and its inner radius only when it is also smaller than the
	 * scaled outer one; otherwise the style radius for its selection state is used. Example:
	 * radius 4, inner 5 and scale 2 give an outer 8 and reject the inner 10. An index of -1 leaves
	 * the slot's previous value.
	 */
	private void writePointAttributes(final DataPoint dataPoint, final int index) {
		final int pointIndex = index / 2;

		final double scaledRadius = dataPoint.radius * scale;
		final double scaledInnerRadius = dataPoint.innerRadius * scale;

		if (dataPoint.index != -1) {
			pointIndices[pointIndex] = dataPoint.index;
		}

		if (pointRadii.length > 0) {
			if (scaledRadius > 0) {
				pointRadii[pointIndex] = (float) scaledRadius;
			} else {
				if (dataPoint.selected) {
					pointRadii[pointIndex] = selectedPointRadius;
				} else {
					pointRadii[pointIndex] = pointRadius;
				}
			}
		}

		if (innerPointRadii.length > 0) {
			if (scaledInnerRadius > 0 && scaledInnerRadius < scaledRadius) {
				innerPointRadii[pointIndex] = (float) scaledInnerRadius;
			} else {
				if (dataPoint.selected) {
					innerPointRadii[pointIndex] = selectedPointInnerRadius;
				} else {
					innerPointRadii[pointIndex] = pointInnerRadius;
				}
			}
		}
	}

	/**
	 * True when either normal or selected points are shown; the radii arrays are allocated only
	 * then.
	 */
	private boolean hasPoints() {
		return pointsShown || selectedPointsShown;
	}

	private void checkSeriesMatch(DataSeries dataSeries, DataSeries toMatchWith) {
	}
}
