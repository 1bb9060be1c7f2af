/*
 * Tracks elapsed time against a duration. advance adds each time step to elapsed, and isComplete
 * turns true once elapsed reaches the duration, which defaults to one sixtieth.
 */
package com.rentavan.charts;

abstract class Animation {

  private double elapsed = 0d;

  private double duration = 1 / 60d;

  double getElapsed() {
    return elapsed;
  }

  double getDuration() {
    return duration;
  }

  void setDuration(double duration) {
    this.duration = duration;
  }

  void advance(double stepInTime) {
    elapsed += stepInTime;
  }

  boolean isComplete() {
    return elapsed >= duration;
  }

}
