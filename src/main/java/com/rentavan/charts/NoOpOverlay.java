/*
 * A message sink that always reports itself inactive and discards every message written to it.
 */
package com.rentavan.charts;

final class NoOpOverlay implements MessageSink {

  NoOpOverlay() {}

  @Override
  public boolean isActive() {
    return false;
  }

  @Override
  public void write(String message) {};

}
