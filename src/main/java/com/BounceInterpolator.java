package com;

import android.view.animation.Interpolator;

/**
 * Interpolator that maps animation progress through a damped cosine curve rather than a straight
 * line.
 */
public class BounceInterpolator implements Interpolator {
    double decay = 1.0;

    double frequency = 10.0;

    public BounceInterpolator(double decay, double frequency) {
        this.decay = decay;
        this.frequency = frequency;
    }

    @Override
    public float getInterpolation(float v) {
        // Damped cosine: overshoots around 1 and settles there.
        // With decay 1.0 and frequency 1.2 as passed by HomeFragment: v=0 gives 0, and v=1 gives 1
        // - e^-1·cos(1.2) ≈ 1 - 0.368·0.362 ≈ 0.867.
        return (float) (-1 * Math.pow(Math.E, -v / decay) * Math.cos(frequency * v) + 1);
    }
}
