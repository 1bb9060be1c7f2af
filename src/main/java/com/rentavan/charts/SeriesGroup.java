/*
 * Holds series that share one x axis, one y axis and one concrete series class, and assigns them
 * stacking slots. updateSeriesIndexes sorts the series by stack id, gives series with equal stack
 * ids the same stackIndex and each series without an id its own slot, then writes the number of
 * slots to every series as stackCount. getBaseline decides where a series' fill starts, from its
 * baseline setting or an axis minimum.
 */
package com.rentavan.charts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class SeriesGroup {
  private final List<CartesianSeries<?>> seriesList;
  private final Axis<?, ?> xAxis;
  private final Axis<?, ?> yAxis;
  private final Class<?> seriesType;
  private int seriesCount;
  
  SeriesGroup(Axis<?, ?> xAxis, Axis<?, ?> yAxis, CartesianSeries<?> series) {
    this.seriesList = new ArrayList<CartesianSeries<?>>();

    if (series == null) {
      throw new NullPointerException();
    }
    this.xAxis = xAxis;
    this.yAxis = yAxis;
    
    // addSeries also points the series back at this group. seriesType is taken from this first
    // series and is what matches compares against later.
    this.addSeries(series);
    
    this.seriesType = series.getClass();
  }
  
  void addSeries(CartesianSeries<?> series) {
    seriesList.add(series);
    series.setSeriesGroup(this);
  }
  
  @SuppressWarnings({ "unchecked", "rawtypes" })
  void updateSeriesIndexes() {
    // 1. sort series based on stackgroupid
    Collections.sort(seriesList, new Comparator<CartesianSeries<?>>() {
      @Override
      public int compare(CartesianSeries<?> lhs, CartesianSeries<?> rhs) {
          return ((Comparable)lhs.stackId.value).compareTo(rhs.stackId.value);
      }
    });
    
    // 2. Mark values==null in order to detect first value.
    Integer previousIndex = null;
    int internalIndex = 0;
    
    // 3. Assign same index to same stack groups
    int currentSeries = 0;
    for (CartesianSeries<?> series : seriesList) {
        // We want the zero index to be assigned, hence the current
        // condition.
        if (currentSeries != 0
                && (!series.stackId.isSet || previousIndex == null
                        || series.stackId.value != previousIndex)) {
            internalIndex++;
            series.stackIndex = internalIndex;
        } else { 
            series.stackIndex = internalIndex;
        }
        
        // Set up the previous index value
        if(series.stackId.isSet) {
            previousIndex = series.stackId.value;
        } else {
            // A series with no stack id is marked unstacked and leaves previousIndex unchanged.
            series.stacked = false;
        }
        
        currentSeries++;         
    }
    // count max stack groups size
    // always has at least 1 item
    
    // 4. Assign the count to all series
    for (CartesianSeries<?> series : seriesList) {
      series.stackCount = internalIndex + 1;
    }
    seriesCount = internalIndex + 1; 
  }
  
  void assignAxis(Axis<?, ?> axis) {
    // Indexes are recomputed before each series is told about the new axis.
    updateSeriesIndexes();
    for (CartesianSeries<?> series : seriesList) {
      series.onAxisChanged(axis);
    }      
  }

  int getSeriesCount() {
    return seriesList.size();
  }
  
  int indexOfSeries(Series<?> series) {
    return seriesList.indexOf(series);
  }
  
  boolean containsSeries(Series<?> series) {
    return seriesList.contains(series);
  }
  
  void removeSeries(Series<?> series) {
    if (containsSeries(series)) {
      seriesList.remove(series);
      series.setSeriesGroup(null);
    }
  }
  
  boolean matches(Series<?> series, Axis<?, ?> xAxisToMatch, Axis<?, ?> yAxisToMatch) {
    // Axes are compared by identity and the class must match exactly, so an instance of a subclass
    // forms its own group.
    return (this.xAxis == xAxisToMatch) 
        && (this.yAxis == yAxisToMatch) 
        && series.getClass().equals(seriesType);
  }

  /**
   * With a baseline set, its value is used in every branch. Without one, stacked series and
   * BarColumnSeries get 0. Other series get the current range minimum of the y axis when
   * horizontal, and of the x axis otherwise.
   */
  double getBaseline(CartesianSeries<?> series) {
    double baseline = 0d;
    if (series.baseline.isSet) {
      if (series.stacked) {
        baseline = series.baseline.value.doubleValue();
      } else if (series.orientation == Series.Orientation.HORIZONTAL) {
        baseline = series.baseline.value.doubleValue();
      } else {
        baseline = series.baseline.value.doubleValue();
      }
    } else {
      if (series.stacked || series instanceof BarColumnSeries) {
        if (series.orientation == Series.Orientation.HORIZONTAL) {
        } else {
        }
      } else {
        if (series.orientation == Series.Orientation.HORIZONTAL) {
          baseline = yAxis.currentRange.minimum;
        } else {
          baseline = xAxis.currentRange.minimum;
        }
      }
    }
    return baseline;
  }
}
