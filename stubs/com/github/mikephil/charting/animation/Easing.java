// Stands in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, served by no registry): the easing curves of chart animations.
package com.github.mikephil.charting.animation;

public class Easing {
    public enum EasingOption {
        Linear, EaseInOutQuad;

        /** Maps the elapsed fraction (0..1) to the animation's progress (0..1). */
        public float getInterpolation(float input) {
            if (this == EaseInOutQuad) {
                float t = input * 2f;
                if (t < 1f) return 0.5f * t * t;
                t -= 1f;
                return -0.5f * (t * (t - 2f) - 1f);
            }
            return input;
        }
    }
}
