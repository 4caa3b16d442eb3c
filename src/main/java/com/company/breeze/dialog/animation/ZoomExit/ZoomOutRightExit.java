/*
 * Mirror of the left exit with duration 1000. The target moves 42 pixels left, then slides right
 * by its measured width while shrinking to a tenth. It stays opaque until halfway, then fades.
 */
package com.company.breeze.dialog.animation.ZoomExit;

import android.view.View;

import com.company.breeze.dialog.animation.BaseAnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 左右缩放
 */
public class ZoomOutRightExit extends BaseAnimatorSet {
  public ZoomOutRightExit(){
    duration = 1000;
  }
  @Override
  public void setAnimation(View target) {
    // measure(0, 0) uses UNSPECIFIED specs, so w is the width the view wants, which may differ
    // from the width it was laid out at.
    target.measure(0, 0);
    int w = target.getMeasuredWidth();

    animatorSet.playTogether(

        ObjectAnimator.ofFloat(target, "scaleX", 1,.475f, .1f),
        ObjectAnimator.ofFloat(target, "scaleY", 1,.475f, .1f),
        ObjectAnimator.ofFloat(target, "translationX", 0,-42, w),
        ObjectAnimator.ofFloat(target, "alpha", 1,1, 0)

    );
  }
}
