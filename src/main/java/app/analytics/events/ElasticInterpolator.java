/*
 * Interpolator giving 1 − e^(−v/damping)·cos(frequency·v). It is 0 at v = 0 and then swings around
 * 1 with decaying size. With damping 1 and frequency 10, v = 1 gives about 1.31.
 */
package app.analytics.events;

import android.view.animation.Interpolator;

public class ElasticInterpolator implements Interpolator {
    public double damping = 1;
    public double frequency = 10;

    public ElasticInterpolator (double damping, double frequency) {
        this.damping = damping;
        this.frequency = frequency;
    }

    @Override
    public float getInterpolation(float v) {
        return (float) (1 + (-1 * Math.pow(Math.E, (-v/damping)) * (Math.cos(frequency*v))));
    }
}
