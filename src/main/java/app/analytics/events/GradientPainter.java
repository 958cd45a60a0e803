/*
 * Drawing helpers that set a sweep or linear gradient shader with anti-aliasing on a Paint, and
 * draw text centred in a square area of a canvas.
 */
package app.analytics.events;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.SweepGradient;

public class GradientPainter {

    public static int []gradientColors = {Color.parseColor("#fb0000"),
            Color.parseColor("#fbf400"),
            Color.parseColor("#00FF00")};

    public void applySweepGradient(Paint paint, float cx, float cy, int startColor, int endColor) {
        // The sweep runs from startColor to endColor around the point (cx, cy).
        final Shader shader = new SweepGradient(cx, cy, startColor, endColor);
        paint.setShader(shader);
        paint.setAntiAlias(true);
    }
    public void drawCenteredText(Canvas canvas, String text, int color, int textSize, int size) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setTextSize(textSize);
        Rect bounds = new Rect();
        paint.setTextAlign(Paint.Align.LEFT);
        paint.getTextBounds(text, 0, text.length(), bounds);
        // Centres the measured text bounds, not the advance width, in a size-by-size area. For
        // example, size 100 with bounds width 40, height 20, left 2 and bottom 5 draws at x 28
        // with baseline 55.
        final float x = size / 2F;
        final float y = size / 2F + bounds.height() / 2F;
        canvas.drawText(text, x - bounds.width() / 2F - bounds.left, y - bounds.bottom, paint);
    }

    public void applyLinearGradient(Paint paint, float x0, float y0, float x1,
                                           float y1, int[] colors) {

        // Null positions spread the colours evenly from (x0, y0) to (x1, y1), and CLAMP extends
        // the end colours beyond that segment.
        final Shader gradient = new LinearGradient(x0, y0, x1, y1, colors, null,
                Shader.TileMode.CLAMP);
        paint.setShader(gradient);
        paint.setAntiAlias(true);
    }
}
