/*
 * Grows a view from half to full size while fading it in from transparent, using the base
 * duration.
 */
package com.company.breeze.dialog.animation.ZoomEnter;

import android.view.View;

import com.company.breeze.dialog.animation.BaseAnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class ZoomInEnter extends BaseAnimatorSet {

	@Override
	public void setAnimation(View target) {
		animatorSet.playTogether(ObjectAnimator.ofFloat(target, "scaleX",
				0.5f, 1f), ObjectAnimator.ofFloat(target, "scaleY", 0.5f,
				1f), ObjectAnimator.ofFloat(target, "alpha", 0, 1));
	}
}
