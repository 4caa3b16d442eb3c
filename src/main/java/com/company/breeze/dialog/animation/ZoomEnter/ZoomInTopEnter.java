/*
 * Zooms a view in from above over a duration of 600, scaling it from 0.1 to 1 and reaching full
 * alpha by the middle keyframe.
 */
package com.company.breeze.dialog.animation.ZoomEnter;

import android.view.View;

import com.company.breeze.dialog.animation.BaseAnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class ZoomInTopEnter extends BaseAnimatorSet {

	public ZoomInTopEnter() {
		duration = 600;
	}

	@Override
	public void setAnimation(View target) {
		// An unspecified measure gives the natural height before layout; for h = 400 the view
		// starts 400 px up, overshoots 60 px down, then rests.
		target.measure(0, 0);
		int h = target.getMeasuredHeight();
		animatorSet.playTogether(ObjectAnimator.ofFloat(target, "alpha", 0,
				1, 1), ObjectAnimator.ofFloat(target, "scaleX", 0.1f, 0.475f,
				1), ObjectAnimator.ofFloat(target, "scaleY", 0.1f, 0.475f, 1),
				ObjectAnimator.ofFloat(target, "translationY", -h, 60, 0));
	}
}
