/*
 * Builds a vertical, bottom-aligned menu that keeps its own floating button at the foot and shows
 * or hides every other child. onFinishInflate must run before toggle, since it hides the inflated
 * children and appends menuButton. toggle flips opened, sets each other child's visibility and
 * dims the background, either through one of two reused animators or at once.
 */
package com.galvitro.swahilibible.bibliatakatifu.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.galvitro.swahilibible.bibliatakatifu.R;
import com.github.clans.fab.FloatingActionButton;

import app.analytics.events.BackgroundColorAnimator;
import app.analytics.events.BackgroundColorAnimatorAlt;
import app.analytics.events.MenuClickListener;

/**
 * The reader's audio menu: a floating button that opens its action buttons (the children given in
 * the layout) over a dimmed background, and that hides while the verses scroll down.
 */
public class FloatingActionMenuAudio extends LinearLayout {
    /**
     * Alpha of the dimmed black background: 0x66 is 102 of 255, about 40% opacity.
     */
    private static final int DIM_ALPHA = 0x66;

    public Context hostContext;
    public boolean animated = true;
    public boolean opened;
    public FloatingActionButton menuButton;
    /**
     * Both animators are built once and restarted on each toggle; they run 0 to DIM_ALPHA and
     * back, and the listeners added in the constructor receive each step.
     */
    private final ValueAnimator showBackground = ValueAnimator.ofInt(0, DIM_ALPHA);
    private final ValueAnimator hideBackground = ValueAnimator.ofInt(DIM_ALPHA, 0);

    public FloatingActionMenuAudio(Context context, AttributeSet attrs) {
        super(context, attrs);
        hostContext = context;
        setOrientation(VERTICAL);
        setGravity(Gravity.END | Gravity.BOTTOM);
        showBackground.addUpdateListener(new BackgroundColorAnimator(this, 0, 0, 0));
        hideBackground.addUpdateListener(new BackgroundColorAnimatorAlt(this, 0, 0, 0));
        menuButton = new FloatingActionButton(context);
        menuButton.setImageResource(R.drawable.audio);
        menuButton.setOnClickListener(new MenuClickListener(this));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(GONE);
        }
        // Added after the loop so the button itself is not hidden, and added last so the layout
        // places it below the action buttons.
        addView(menuButton);
    }

    public void toggle(boolean animate) {
        opened = !opened;
        for (int i = 0; i < getChildCount(); i++) {
            // Skipping menuButton keeps the control that toggles the menu on screen in both
            // states.
            if (getChildAt(i) != menuButton) {
                getChildAt(i).setVisibility(opened ? VISIBLE : GONE);
            }
        }
        if (animate) {
            (opened ? showBackground : hideBackground).start();
        } else {
            setBackgroundColor(Color.argb(opened ? DIM_ALPHA : 0, 0, 0, 0));
        }
    }

    public void hideMenu(boolean animate) {
        if (opened) {
            toggle(animate);
        }
        // The menu is closed first so a later showMenu reveals it closed; INVISIBLE rather than
        // GONE keeps its space in the layout.
        setVisibility(View.INVISIBLE);
    }

    public void showMenu(boolean animate) {
        setVisibility(View.VISIBLE);
    }
}
