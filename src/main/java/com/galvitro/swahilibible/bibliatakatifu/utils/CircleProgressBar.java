/*
 * Draws a progress ring: a full light-grey track with a blue arc over it whose sweep follows the
 * progress and whose starting angle comes from a ScreenOrientation. Each setter stores its value
 * and calls invalidate, so onDraw repaints from the stored state.
 */
package com.galvitro.swahilibible.bibliatakatifu.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.analytics.events.ScreenOrientation;

/**
 * A ring that fills clockwise with the progress (0 to 100) from its start position.
 */
public class CircleProgressBar extends View {
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;
    private int startDegrees = ScreenOrientation.DEFAULT.degrees;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 8dp in pixels, so at density 2.0 both paints draw 16px wide.
        float stroke = 8 * getResources().getDisplayMetrics().density;
        track.setStyle(Paint.Style.STROKE);
        track.setStrokeWidth(stroke);
        track.setColor(Color.LTGRAY);
        arc.setStyle(Paint.Style.STROKE);
        arc.setStrokeWidth(stroke);
        arc.setColor(Color.parseColor("#3366CC"));
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setStartPositionInDegrees(ScreenOrientation position) {
        this.startDegrees = position.degrees;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Android centres a stroke on its path, so the oval is inset by half the stroke width to
        // keep the ring inside the view; a 16px stroke gives an 8px inset.
        float inset = track.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(bounds, track);
        // Angles run clockwise from three o'clock; progress 25 sweeps 360 * 25 / 100 = 90 degrees,
        // and the float multiply keeps fractions, so 33 sweeps 118.8.
        canvas.drawArc(bounds, startDegrees, 360f * progress / 100, false, arc);
    }
}
