/*
 * Base for dialog animations: one nineoldandroids AnimatorSet per instance, filled for a target
 * view by each subclass's setAnimation.
 */
package com.company.breeze.dialog.animation;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;

/**
 * 对话框动画基类：子类在 setAnimation 中把动画放入 animatorSet，并可在构造中改 duration
 */
public abstract class BaseAnimatorSet {
    /** 动画时长(毫秒) */
    protected long duration = 500;
    /**
     * Created once per instance, so every setAnimation call on the same object reuses this set.
     */
    protected AnimatorSet animatorSet = new AnimatorSet();

    public abstract void setAnimation(View target);
}
