package app.ads;

import android.content.Context;
import android.util.TypedValue;

/**
 * The app's shared helpers for ads, sharing and screen measures (one static member each).
 */
public class AdManager {

    public static float dpToPx(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
