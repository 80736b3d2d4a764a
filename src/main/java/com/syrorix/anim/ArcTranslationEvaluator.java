/*
 * Maps an animation fraction to a float between start and end that overshoots the end and then
 * settles back on it; a positive duration turns this curve on, otherwise motion is linear.
 */
package com.syrorix.anim;

import android.animation.TypeEvaluator;

/**
 * 位移估值器：先冲过终点再弹回（回弹缓出），用于弹出菜单的按钮
 */
public class ArcTranslationEvaluator implements TypeEvaluator<Float> {

    /** 冲过终点的幅度 */
    private static final float OVERSHOOT = 1.70158f;

    private float duration = 0f;

    public void setDuration(float duration) {
        this.duration = duration;
    }

    @Override
    public Float evaluate(float fraction, Float startValue, Float endValue) {
        float start = startValue.floatValue();
        float change = endValue.floatValue() - start;
        if (duration <= 0) {
            // 没有设时长时按直线移动
            return start + change * fraction;
        }
        // Example with change 100: fraction 0 gives t = -1 and returns start, fraction 1 gives t =
        // 0 and returns exactly start + 100, and values in between pass beyond the end before
        // returning.
        float t = fraction - 1;
        return change * (t * t * ((OVERSHOOT + 1) * t + OVERSHOOT) + 1) + start;
    }
}
