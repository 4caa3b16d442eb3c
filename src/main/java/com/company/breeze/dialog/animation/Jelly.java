/*
 * Pops a view in over a duration of 700: both scales go 0.3, 0.5, 0.9, dip to 0.8, then settle at
 * 1, while alpha fades from 0.2 to 1.
 */
package com.company.breeze.dialog.animation;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class Jelly extends BaseAnimatorSet {

	public Jelly() {
		duration = 700;
	}

	@Override
	public void setAnimation(View target) {
		animatorSet.playTogether(ObjectAnimator.ofFloat(target, "scaleX",
				0.3f, 0.5f, 0.9f, 0.8f, 0.9f, 1f), ObjectAnimator.ofFloat(
				target, "scaleY", 0.3f, 0.5f, 0.9f, 0.8f, 0.9f, 1f),
				ObjectAnimator.ofFloat(target, "alpha", 0.2f, 1));
	}
}
