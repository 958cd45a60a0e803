/*
 * Update listener that fades a floating action menu's background by feeding each animated value in
 * as the alpha of one fixed red, green and blue colour.
 */
package app.analytics.events;

import android.animation.ValueAnimator;
import android.graphics.Color;

import com.galvitro.swahilibible.bibliatakatifu.utils.FloatingActionMenuAudio;

public class BackgroundColorAnimatorAlt implements ValueAnimator.AnimatorUpdateListener {

    public final FloatingActionMenuAudio menu;
    public final int red, blue, green;
    public BackgroundColorAnimatorAlt(FloatingActionMenuAudio _menu, int r, int g, int b) {
        this.menu = _menu;
        this.red = r;
        this.green = g;
        this.blue = b;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Requires an int-valued animator. Each value becomes the alpha, so 0 gives a transparent
        // background and 255 an opaque one.
        Integer newAlpha = (Integer) animation.getAnimatedValue();

        menu.setBackgroundColor(Color.argb(newAlpha, red, green, blue));
    }
}
