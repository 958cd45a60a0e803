/*
 * Animator listener that repaints a floating action menu's background on every frame. It keeps the
 * fixed red, green and blue, and takes the alpha from the animator.
 */
package app.analytics.events;

import android.animation.ValueAnimator;
import android.graphics.Color;

import com.galvitro.swahilibible.bibliatakatifu.utils.FloatingActionMenuAudio;

public class BackgroundColorAnimator implements ValueAnimator.AnimatorUpdateListener {

    public final FloatingActionMenuAudio menu;
    public final int red, blue, green;
    public BackgroundColorAnimator(FloatingActionMenuAudio _menu, int r, int g, int b) {
        this.menu = _menu;
        this.red = r;
        this.green = g;
        this.blue = b;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values, e.g. from ValueAnimator.ofInt(0, 255), because
        // float values would fail this cast.
        Integer newAlpha = (Integer) animation.getAnimatedValue();

        menu.setBackgroundColor(Color.argb(newAlpha, red, green, blue));
    }
}
