/*
 * A TextView that stays square by feeding its width into every height calculation the framework
 * makes.
 */
package com.galvitro.swahilibible.bibliatakatifu.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SquareTextView extends TextView
{
    public SquareTextView(Context context)
    {
        super(context);
    }

    public SquareTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SquareTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {

        // Passing the width spec twice measures the height under the same constraint as the width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        // The superclass and its listeners see a height equal to the new width, matching the
        // square measurement.
        super.onSizeChanged(w, w, oldw, oldh);
    }
}
