/*
 * Exit animation that fades the target out while shrinking it to zero in two steps.
 */
package com.company.breeze.dialog.animation.ZoomExit;

import android.view.View;

import com.company.breeze.dialog.animation.BaseAnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class ZoomOutExit extends BaseAnimatorSet {
  @Override
  public void setAnimation(View target) {
    // Scale is at 0.3 when alpha reaches 0 at the midpoint, so the second half of the shrink
    // happens unseen.
    animatorSet.playTogether(
        ObjectAnimator.ofFloat(target, "alpha", 1,0,0),
        ObjectAnimator.ofFloat(target, "scaleX", 1,.3f,0),
        ObjectAnimator.ofFloat(target, "scaleY", 1,.3f,0)

    );
  }
}
