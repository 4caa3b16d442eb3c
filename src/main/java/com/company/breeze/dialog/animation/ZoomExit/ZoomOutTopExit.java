/*
 * Exit animation with duration 600. The target dips 60 pixels down, then rises by its measured
 * height while shrinking to a tenth. It stays opaque until the midpoint, then fades.
 */
package com.company.breeze.dialog.animation.ZoomExit;

import android.view.View;

import com.company.breeze.dialog.animation.BaseAnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 上下缩放
 */
public class ZoomOutTopExit extends BaseAnimatorSet {
  public ZoomOutTopExit(){
    duration = 600;
  }
  @Override
  public void setAnimation(View target) {
    // UNSPECIFIED specs give the height the view wants, which may differ from its laid-out height.
    target.measure(0, 0);
    int h = target.getMeasuredHeight();

    animatorSet.playTogether(
        ObjectAnimator.ofFloat(target, "alpha", 1,1, 0),
        ObjectAnimator.ofFloat(target, "scaleX", 1,.475f, .1f),
        ObjectAnimator.ofFloat(target, "scaleY", 1,.475f, .1f),
        ObjectAnimator.ofFloat(target, "translationY", 0,60, -h)
    );
  }
}
