/*
 * Wraps a VelocityTracker that is obtained on the first movement, together with the device's
 * scaled fling limits. Feed it events with addMovement, then call computeVelocity before reading
 * the X or Y velocity. Those calls need a tracker, so they must follow at least one addMovement
 * since the last reset.
 */
package com.norvinor.sdk.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class VelocityHelper
{
  private VelocityTracker tracker;
  private int maxFlingVelocity;
  private int minFlingVelocity;

  public VelocityHelper(Context context) {
    this.maxFlingVelocity = ViewConfiguration.get(context)
        .getScaledMaximumFlingVelocity();
    this.minFlingVelocity = ViewConfiguration.get(context)
        .getScaledMinimumFlingVelocity();
  }

  public void addMovement(MotionEvent event) {
    if (tracker == null) {
      tracker = VelocityTracker.obtain();
    }
    tracker.addMovement(event);
  }

  public int getMinVelocity()
  {
    // The minimum fling speed is never below 1000 px/s, even on devices that report a lower value.
    return this.minFlingVelocity >= 1000 ? this.minFlingVelocity : 1000;
  }

  public float getXVelocity() {
    return this.tracker.getXVelocity();
  }

  public float getYVelocity() {
    return this.tracker.getYVelocity();
  }

  public void reset() {
    if (tracker != null) {
      tracker.clear();
      tracker.recycle();
      tracker = null;
    }
  }

  public void computeVelocity() {
    // The 1000 ms unit gives pixels per second, with each axis capped at the device's maximum
    // fling velocity.
    this.tracker.computeCurrentVelocity(1000, this.maxFlingVelocity);
  }
}
