/*
 * Package-private contract for a picker whose orientation is set as an int.
 */
package com.company.breeze.view.wheelpicker.view;

interface IWheelCrossPicker {
  void setOrientation(int mAlignment);
}
