package com.rentavan.charts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * One list per concrete series class; a series' index is its position within its own class list.
 */
class SeriesListRegistry {
    // A map, class -> SeriesList.
  Map<Class<? extends Series>, SeriesList> seriesListsByType = new HashMap<Class<? extends Series>, SeriesList>();
  /**
   * This classes behaves like a list but also:
   * 
   * 1. If a series is removed, replace it with null to keep the same index. 2.
   * If an item is added, first add it into a null and pass back its index.
   */
  static class SeriesList extends ArrayList<Series<?>> {
    private static final long serialVersionUID = -6971678076805971571L;

    /**
     * The index is found before removal so the replacement takes the same position; only the first
     * match is replaced.
     */
    void replaceSeries(Series<?> toReplace, Series<?> replaceWith) {
      int index = this.indexOf(toReplace);
      if (index != -1) {
        this.remove(toReplace);
        this.add(index, replaceWith);
      }
    }

    /**
     * Leaves a null in place so the indexes of later series do not shift.
     */
    void removeSeries(Series<?> toRemove) {
      replaceSeries(toRemove, null);
    }

    boolean hasGap() {
      return indexOf(null) != -1;
    }

  }

  int addSeries(Series<?> series) {
    Class<? extends Series> seriesType = series.getClass();
    SeriesList seriesList;
    if (seriesListsByType.containsKey(seriesType)) {
      seriesList = seriesListsByType.get(seriesType);
      if (seriesList.hasGap()) {
        insertIntoGap(seriesList, series);
      } else {
        appendSeries(seriesList, series);
      }
    } else {
      seriesList = new SeriesList();
      seriesListsByType.put(seriesType, seriesList);
      appendSeries(seriesList, series);
    }
    // After filling a gap the returned index is the first null's position, so indexes of removed
    // series get reused, lowest first.
    return indexOfSeries(seriesList, series);
  }

  private void appendSeries(SeriesList seriesList, Series<?> series) {
    seriesList.add(series);
  }

  private void insertIntoGap(SeriesList seriesList, Series<?> series) {
    seriesList.replaceSeries(null, series);
  }

  void removeSeries(Series<?> series) {
    Class<? extends Series> seriesType = series.getClass();
    if (seriesListsByType.containsKey(seriesType)) {
      SeriesList seriesList = seriesListsByType.get(seriesType);
      if (seriesList.contains(series)) {
        seriesList.removeSeries(series);
      }
    }
  }

  private int indexOfSeries(SeriesList list, Series<?> series) {
    return list.indexOf(series);
  }
}
