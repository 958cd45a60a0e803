/*
 * Scroller whose programmatic scrolls take durationScale times the requested duration. For
 * example, 250 ms with a scale of 2.0 becomes 500 ms, truncated to an int.
 */
package app.analytics.events;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ScaledScroller extends Scroller {
    public double durationScale = 1.0;

    public ScaledScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, (int) (duration * durationScale));
    }
}
