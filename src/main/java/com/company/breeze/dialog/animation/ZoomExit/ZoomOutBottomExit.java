/*
 * Exit animation with duration 600. It shrinks the target to a tenth of its size while it lifts 60
 * pixels and then drops by its own measured height. It stays opaque until halfway, then fades out.
 */
package com.company.breeze.dialog.animation.ZoomExit;

import android.view.View;

import com.company.breeze.dialog.animation.BaseAnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 上下缩放
 */
public class ZoomOutBottomExit extends BaseAnimatorSet {
  public ZoomOutBottomExit(){
    duration = 600;
  }
  @Override
  public void setAnimation(View target) {
    // measure(0, 0) passes UNSPECIFIED specs, so h is the height the view wants, which may differ
    // from its laid-out height.
    target.measure(0, 0);
    int h = target.getMeasuredHeight();

    animatorSet.playTogether(
        ObjectAnimator.ofFloat(target, "alpha", 1,1, 0),
        ObjectAnimator.ofFloat(target, "scaleX", 1,.475f, .1f),
        ObjectAnimator.ofFloat(target, "scaleY", 1,.475f, .1f),
        ObjectAnimator.ofFloat(target, "translationY", 0,-60, h)
    );
  }
}
