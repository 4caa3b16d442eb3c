/*
 * Exit animation that first grows the target to 1.5 times its size, then shrinks it to nothing
 * while it fades out. It uses the base class's duration.
 */
package com.company.breeze.dialog.animation.ZoomExit;

import android.view.View;

import com.company.breeze.dialog.animation.BaseAnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class ZoomInExit extends BaseAnimatorSet {
  @Override
  public void setAnimation(View target) {
    // Each property has three values spread evenly over time. Alpha hits 0 at the midpoint, when
    // scale peaks at 1.5, so the shrink to 0 happens while the view is invisible.
    animatorSet.playTogether(
        ObjectAnimator.ofFloat(target, "scaleX", 1, 1.5f, 0),
        ObjectAnimator.ofFloat(target, "scaleY", 1, 1.5f, 0),
        ObjectAnimator.ofFloat(target, "alpha", 1, 0, 0)
    );
  }
}
