/*
 * Zooms a view in from the right over a duration of 750, scaling it from 0.1 to 1 and reaching
 * full alpha by the middle keyframe.
 */
package com.company.breeze.dialog.animation.ZoomEnter;

import android.view.View;

import com.company.breeze.dialog.animation.BaseAnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class ZoomInRightEnter extends BaseAnimatorSet {

	public ZoomInRightEnter() {
		duration = 750;
	}

	@Override
	public void setAnimation(View target) {
		// An unspecified measure gives the natural width before layout; for w = 300 the view
		// starts 300 px right, overshoots 48 px left, then rests.
		target.measure(0, 0);
		int w = target.getMeasuredWidth();
		animatorSet.playTogether(ObjectAnimator.ofFloat(target, "scaleX",
				0.1f, 0.475f, 1), ObjectAnimator.ofFloat(target, "scaleY",
				0.1f, 0.475f, 1), ObjectAnimator.ofFloat(target,
				"translationX", w, -48, 0), ObjectAnimator.ofFloat(target,
				"alpha", 0, 1, 1));
	}
}
