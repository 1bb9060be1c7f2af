/*
 * Keeps the links between cartesian series and their x and y axes in both directions, and sorts
 * series into SeriesGroups by axis pair and series class. addSeries records both axes, registers
 * the series with each axis, and joins or creates a group; removeSeries undoes these steps.
 * Clearing an axis leaves each of its series mapped to null, which lets reattachXAxis or
 * reattachYAxis link the series to a new axis and notify it.
 */
package com.rentavan.charts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class SeriesAxisRegistry {
  
  class SeriesAxisMap extends HashMap<CartesianSeries<?>, Axis<?, ?>> {
    private static final long serialVersionUID = 1L;
  }
  
  class AxisSeriesMap extends HashMap<Axis<?, ?>, Set<CartesianSeries<?>>> {
    private static final long serialVersionUID = 1L;
  }
    
  /**
   * A key whose value is null is a series whose axis was cleared and which is waiting to be
   * reattached.
   */
  private final SeriesAxisMap seriesToXAxis;
  private final SeriesAxisMap seriesToYAxis;
  /**
   * One reverse index covering both x and y axes, with a set of series for each axis.
   */
  private final AxisSeriesMap axisToSeries;
  private final List<SeriesGroup> seriesGroups;
  
  SeriesAxisRegistry() {
    seriesToXAxis = new SeriesAxisMap();
    seriesToYAxis = new SeriesAxisMap();
    axisToSeries = new AxisSeriesMap();
    seriesGroups = new ArrayList<SeriesGroup>();
  }
  
  void reattachXAxis(Axis<?, ?> axis) {
    // addSeries only replaces the value of an existing key in this map, which does not change its
    // structure, so the iteration is not disrupted. If the series' other axis is also null, it is
    // mapped but joins no group.
    for (CartesianSeries<?> series : seriesToXAxis.keySet()) {
      if (seriesToXAxis.get(series)  == null) {
          addSeries(series, axis, seriesToYAxis.get(series));
          series.onAxesReattached();
        }
    }
  }

  void reattachYAxis(Axis<?, ?> axis) {
    for (CartesianSeries<?> series : seriesToYAxis.keySet()) {
        if (seriesToYAxis.get(series)  == null) {
            addSeries(series, seriesToXAxis.get(series), axis);
            series.onAxesReattached();
          }
    }
  }
  
  void addSeries(CartesianSeries<?> series, Axis<?, ?> xAxis, Axis<?, ?> yAxis) {
    if (series == null) {
      // A null series, or one axis passed as both x and y, throws IllegalStateException; either
      // axis alone may be null.
      throw new IllegalStateException();
    }
    
    if (xAxis != null && yAxis != null && xAxis == yAxis) {
      throw new IllegalStateException();
    }
     
    mapSeriesToAxis(series, xAxis, seriesToXAxis);
    mapSeriesToAxis(series, yAxis, seriesToYAxis);
    addToGroup(series, xAxis, yAxis);
  }
  
  private void addToGroup(CartesianSeries<?> series, Axis<?, ?> xAxis, Axis<?, ?> yAxis) {
    // Only series with both axes set are grouped. The first group with the same axes and exact
    // series class takes the series; otherwise a new group starts with it.
    if (xAxis != null && yAxis != null) {
      boolean addedToGroup = false;
      for (SeriesGroup group : seriesGroups) {
         if (group.matches(series, xAxis, yAxis)) {
          group.addSeries(series);
          addedToGroup = true; 
          break;
         }      
      }
      if (!addedToGroup) {
        seriesGroups.add(new SeriesGroup(xAxis, yAxis, series));
      }
    }            
  }
  
  private void mapSeriesToAxis(CartesianSeries<?> series, Axis<?, ?> axis, SeriesAxisMap seriesToAxis) {
    // The entry is written even for a null axis, so the series stays a key that the reattach
    // methods can find.
    seriesToAxis.put(series, axis);
    if (axis != null) {
      Set<CartesianSeries<?>> seriesForAxis = axisToSeries.get(axis);
      if (seriesForAxis == null) {
        seriesForAxis = new HashSet<CartesianSeries<?>>();
        axisToSeries.put(axis, seriesForAxis);
      }
      seriesForAxis.add(series);
      axis.registerSeries(series);
    }
  }
  
  void removeSeries(Series<?> series) {
    // we get the axes for the series.
    // we remove the `series` from the entry for each `axis` in the mapping from `axis` -> HashSet(series)
    // and call unregisterSeries(series) on each of those axes.
    // we also remove the mapping from series -> axis.
    Axis<?, ?> xAxis = getXAxis(series);
    // The axis set exists whenever a series maps to that axis: mapSeriesToAxis creates it on add,
    // and clearAxis nulls the mapping when it removes the set.
    if (xAxis != null) {
      Set<CartesianSeries<?>> xAxisSet = axisToSeries.get(xAxis);
      xAxisSet.remove(series);
      xAxis.unregisterSeries(series);
    }
    
    Axis<?, ?> yAxis = getYAxis(series);
    if (yAxis != null) {
      Set<CartesianSeries<?>> yAxisSet = axisToSeries.get(yAxis);
      yAxisSet.remove(series);
      yAxis.unregisterSeries(series);
    }

    seriesToXAxis.remove(series);
    seriesToYAxis.remove(series);
        
    removeFromGroups(series);
  } 
  
  private void removeFromGroups(Series<?> series) {
    // Empty groups are collected first and removed afterwards, because removing from seriesGroups
    // inside the for-each would throw ConcurrentModificationException.
    List<SeriesGroup> removeSet = new ArrayList<SeriesGroup>();
    for (SeriesGroup group : seriesGroups) {
      if (group.containsSeries(series)) {
        group.removeSeries(series);
        if (group.getSeriesCount() == 0) {
          removeSet.add(group);
        }
      }
    }
    for (SeriesGroup group : removeSet) {
      seriesGroups.remove(group);
    }     
  }
  
  void clearXAxis(Axis<?, ?> axis) {
    clearAxis(axis, seriesToXAxis);
  }
  
  void clearYAxis(Axis<?, ?> axis) {
    clearAxis(axis, seriesToYAxis);
  }
  
  private void clearAxis(Axis<?, ?> axis, SeriesAxisMap seriesToAxis) {
    Set<CartesianSeries<?>> seriesOnAxis = axisToSeries.get(axis);
    if (seriesOnAxis != null) {
      for (CartesianSeries<?> series : seriesOnAxis) {
        // The series is kept as a key with a null value rather than removed, which is the state
        // the reattach methods look for.
        seriesToAxis.put(series, null);
        axis.unregisterSeries(series);
      }
      axisToSeries.remove(axis);
    }
  }
  
  Axis<?, ?> getXAxis(Series<?> series) {
    return seriesToXAxis.get(series);
  }
  
  Axis<?, ?> getYAxis(Series<?> series) {
    return seriesToYAxis.get(series);
  }
  
  /**
   * Returns null for an axis that has no registered series or has been cleared.
   */
  Set<CartesianSeries<?>> getSeriesOnAxis(Axis<?, ?> axis) {
    return axisToSeries.get(axis);
  }

}
