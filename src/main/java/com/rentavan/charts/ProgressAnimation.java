/*
 * An animation lasting 1000 time units whose progress is elapsed over duration, clamped to 0..1.
 * For example, 250 elapsed gives 0.25; both scales stay at 1.
 */
package com.rentavan.charts;

class ProgressAnimation extends Animation {
  
  final double fromValue = 0;
  final double toValue = 0; 
  
  ProgressAnimation() {
    setDuration(1000);
  }

  float getScaleStart() {
    return 1f;
  }

  float getProgress() {
    if (getElapsed() <= 0) {
      return 0;
    } else if (getElapsed() >= getDuration()) {
      return 1;
    } else {
      return (float)(getElapsed() / getDuration());
    }
  }

  float getScaleEnd() {
    return 1f;
  }
}
