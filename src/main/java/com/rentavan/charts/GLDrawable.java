/*
 * Declares a lifecycle for drawable objects: prepare, readiness check, draw with a drawer, and
 * release.
 */
package com.rentavan.charts;

interface GLDrawable {

  void prepare();

  void release();

  boolean isReady();

  void draw(SChartGLDrawer drawer);

}
