/*
 * Spins a view in using the base duration: it grows from 0.1 to full scale and fades in, while
 * rotation unwinds 1080, 720, 360, 0, three full turns.
 */
package com.company.breeze.dialog.animation;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class NewsPaperEnter extends BaseAnimatorSet {

	@Override
	public void setAnimation(View target) {
		animatorSet.playTogether(ObjectAnimator.ofFloat(target, "scaleX",
				0.1f, 0.5f, 1), ObjectAnimator.ofFloat(target, "scaleY", 0.1f,
				0.5f, 1f), ObjectAnimator.ofFloat(target, "alpha", 0, 1),
				ObjectAnimator.ofFloat(target, "rotation", 1080, 720, 360, 0));
	}
}
