/*
 * Finds the series nearest to a touched pixel, and for pies the slice under it. findClosestSeries
 * filters the cartesian series by a constraint, maps the pixel into each series' data space
 * through its axes, and keeps the smallest distance that computeDistance reports.
 * findClosestPieSlice works instead from the point's angle and scaled radius about the plot
 * centre.
 */
package com.rentavan.charts;

class SeriesHitTester {
  
  private final ChartImpl chart;
  
  SeriesHitTester(ChartImpl chart) {
    this.chart = chart;
  }
  
  enum HitTestConstraint {
    CROSSHAIR_ENABLED,
    SELECTION_MODE_NOT_NONE,
    ;
  }
  
  Series.DistanceInfo findClosestSeries(PixelPoint pixelPoint, HitTestConstraint constraint) {
    // implementation strategy: for a given constraint, find series with minimum distance
    Series.DistanceInfo infoOfClosest = new Series.DistanceInfo();
    for (CartesianSeries<?> series : chart.getCartesianSeries()) {
      switch (constraint) {
        // continue skips to the next series; break only leaves the switch.
        case CROSSHAIR_ENABLED: if (!series.crosshairEnabled) continue; break;
        case SELECTION_MODE_NOT_NONE: if (series.selectionMode == Series.SelectionMode.NONE) continue; break;
      }
      Series.DistanceInfo distanceInfo = getSeriesDistance(series, pixelPoint, false);
      if (distanceInfo.distance < infoOfClosest.distance) {
        infoOfClosest = distanceInfo;
      }
    } 
    
    return infoOfClosest;
  }
  
  Series.DistanceInfo findClosestPieSlice(PixelPoint point) {
    Series.DistanceInfo distanceInfo = new Series.DistanceInfo();
    // Before normalize, a point straight above the centre gives angle 0 and one to its left gives
    // π/2, so the angle grows counter-clockwise on screen from the top.
    double dx = -(point.x - chart.layout.plotArea.centerX());
    double dy = point.y - chart.layout.plotArea.centerY();
    // The radius is scaled so that 1 is half the smaller plot side; for example, 150 px from the
    // centre of a 600×400 area gives 0.75.
    double unitRadius = Math.min(chart.layout.plotArea.width(), chart.layout.plotArea.height()) / 2.0;
    double radius = Math.sqrt(dy * dy + dx * dx) / unitRadius;
    double targetAngle = AngleUtils.normalize(Math.atan2(dy, dx) + Math.PI / 2.0);
    // The cast requires every series in allSeries to be a PieDonutSeries.
    for (Series<?> series : chart.allSeries) {
      PieDonutSeries<?> pieDonutSeries = (PieDonutSeries<?>)series;
      // A point inside the inner radius, or beyond the outer radius plus the larger of the normal
      // and selected protrusion, skips this series.
      if (!(pieDonutSeries.getInnerRadius() < radius)) {
        continue;
      }
      float outerRadius = pieDonutSeries.getOuterRadius();
      if (!(radius <= outerRadius +  Math.max(pieDonutSeries.selectedStyle.getProtrusion(), pieDonutSeries.style.getProtrusion()))) {
        continue;
      }
      distanceInfo.series = pieDonutSeries;
      int size = series.internalData.dataPoints.length;
      for (int j = 0; j < size; j++) {
        PieSlice slice = (PieSlice)series.internalData.dataPoints[j];
        double startAngle = AngleUtils.normalize(pieDonutSeries.getRotation() + slice.startAngle);
        double endAngle = AngleUtils.normalize(pieDonutSeries.getRotation() + slice.endAngle);
        // The second test covers a slice that wraps past angle 0, whose normalized start is
        // greater than its end. Example: start 5.9 and end 0.3 match a target of 6.1 or 0.1; the
        // borders themselves never match.
        if ((endAngle > targetAngle && targetAngle > startAngle) 
            || (startAngle > endAngle && (targetAngle > startAngle || endAngle > targetAngle))) {
          distanceInfo.dataPoint = slice;
          return distanceInfo;
        }
      }
      // Once a series contains the radius, the search stops there even if no slice matched,
      // returning that series without a data point set.
      return distanceInfo;
    }
    return distanceInfo;
  }
  
  Series.DistanceInfo getSeriesDistance(CartesianSeries<?> series, PixelPoint pixelPoint, boolean isOnlySeries) {
    Series.DistanceInfo distanceInfo = new Series.DistanceInfo();
    if (series != null) {
      // the points are translated into chart coordinate systems
      PixelPoint mappedPoint = new PixelPoint(series.getXAxis().transformPixelToData(pixelPoint.x),
          series.getYAxis().transformPixelToData(pixelPoint.y));
      distanceInfo.series = series;
      series.computeDistance(distanceInfo, mappedPoint, chart, isOnlySeries);
    }
    return distanceInfo;
  }
}
