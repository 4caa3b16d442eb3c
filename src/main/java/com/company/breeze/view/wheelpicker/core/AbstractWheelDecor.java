package com.company.breeze.view.wheelpicker.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Decor describing the data bind to the wheel picker.
 */
public abstract class AbstractWheelDecor {

  /**
   * Draw the decor at this position
   *
   * @param canvas Canvas
   * @param rectWheel Wheel area
   * @param rectCurrentItem The chosen item area
   * @param paint The paint that should use to draw decor
   */
  public abstract void drawDecor(Canvas canvas, Rect rectWheel, Rect rectCurrentItem, Paint paint);
}
