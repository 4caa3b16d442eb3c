/*
 * Contract for a widget that takes a digit type as an int.
 */
package com.company.breeze.view.wheelpicker.widget;

public interface IDigital {
  void setDigitType(int digitType);
}
