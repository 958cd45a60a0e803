/*
 * A ViewPager that turns its page on a timer and can change how swipes at the first and last page
 * behave. A Handler-driven loop runs the timer: startAutoScroll posts message 0 after interval
 * milliseconds, ScrollHandler answers with scrollOnce and posts the next message, and
 * stopAutoScroll removes the pending one. onTouchEvent shares the autoScrolling and pausedByTouch
 * flags with that loop, so it can pause while a finger is down. At construction initScroller uses
 * reflection to put in a ScaledScroller, which lets setScrollDurationFactor change page animation
 * lengths.
 */
package com.galvitro.swahilibible.bibliatakatifu.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.analytics.events.ScaledScroller;

import java.lang.reflect.Field;

public class AutoScrollViewPager extends ViewPager {
    /**
     * Created in initScroller before the reflective swap, so it exists even when that swap fails;
     * it carries only message 0, the scroll tick.
     */
    public Handler handler;
    public ScaledScroller scroller;
    /**
     * Delay in milliseconds between automatic page turns, read again each time a tick is
     * scheduled.
     */
    public long interval = 1500;
    /**
     * 0 moves backward; any other value moves forward.
     */
    public int direction = 1;
    /**
     * When true, stepping past either end wraps to the other end; when false, scrollOnce does
     * nothing at the ends.
     */
    public boolean cycle = true;
    public boolean stopScrollWhenTouch = true;
    /**
     * 0 leaves edge swipes to the pager, 1 jumps to the opposite end, and 2 hands the gesture to
     * the parent; see onTouchEvent.
     */
    public int slideBorderMode = 0;
    public boolean borderAnimation = true;
    public boolean autoScrolling = false;
    /**
     * Set only when a press stopped a running auto-scroll, so that release resumes it instead of
     * starting one the caller never started.
     */
    public boolean pausedByTouch = false;
    /**
     * X of the latest touch event and of the last press, compared to tell which way the finger
     * moved on an edge page.
     */
    public float touchX = 0, downX = 0;

    public AutoScrollViewPager(Context context) {
        super(context);
        scroller = null;
        initScroller();
        return;
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = null;
        initScroller();
        return;
    }

    public final void initScroller() {
        this.handler = new ScrollHandler();

        // Swap the pager's internal scroller for one whose scroll duration can be scaled
        try {
            // The ViewPager fields "mScroller" and "sInterpolator" are looked up by name. If either lookup fails, the
            // stack trace is printed, the pager keeps its own scroller, and this.scroller stays
            // null.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            // "sInterpolator" is read as a static field, since get(null) passes no instance, and is used as
            // the interpolator for the new scroller.
            ScaledScroller newScroller = new ScaledScroller(this.getContext(), ((Interpolator) interpolatorField.get(null)));
            this.scroller = newScroller;
            scrollerField.set(this, newScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removing message 0 before posting keeps at most one tick pending, so repeated starts do not
     * speed up the loop.
     */
    public final void scheduleScroll(long delayMillis) {
        this.handler.removeMessages(0);
        this.handler.sendEmptyMessageDelayed(0, delayMillis);
        return;
    }

    public int getDirection() {
        // Every non-zero value folds to 1, so after setDirection(5) this returns 1, matching
        // scrollOnce, which also treats non-zero as forward.
        return this.direction == 0 ? 0 : 1;
    }

    public long getInterval() {
        return this.interval;
    }

    public int getSlideBorderMode() {
        return this.slideBorderMode;
    }

    /**
     * Does nothing with no adapter or fewer than two pages. Example with 4 pages: going forward
     * from item 3 gives index 4, equal to the count, so cycle sends it to item 0; going backward
     * from item 0 gives -1, so it goes to item 3. Wrapping jumps use borderAnimation, while
     * ordinary steps always animate.
     */
    public void scrollOnce() {
        PagerAdapter adapter = this.getAdapter();
        int currentItem = this.getCurrentItem();
        if (adapter != null) {
            int count = adapter.getCount();
            if (count > 1) {
                int nextItem = this.direction == 0 ? currentItem - 1 : currentItem + 1;
                if (nextItem < 0) {
                    if (!this.cycle) {
                        return;
                    }

                    this.setCurrentItem(count - 1, this.borderAnimation);
                } else if (nextItem == count) {
                    if (!this.cycle) {
                        return;
                    }

                    this.setCurrentItem(0, this.borderAnimation);
                } else {
                    this.setCurrentItem(nextItem, true);
                }
            }
        }
    }

    public void setBorderAnimation(boolean borderAnimation) {
        this.borderAnimation = borderAnimation;
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setScrollDurationFactor(double factor) {
        // Without the swapped scroller (see initScroller) the pager keeps its own durations.
        if (this.scroller != null) {
            // The factor is stored on the scroller that initScroller placed into the pager, so
            // later page scrolls read it.
            this.scroller.durationScale = factor;
        }
    }

    public void setSlideBorderMode(int slideBorderMode) {
        this.slideBorderMode = slideBorderMode;
    }

    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.stopScrollWhenTouch) {
            // Action 0 is ACTION_DOWN and 1 is ACTION_UP. A press pauses only a running
            // auto-scroll, and lifting the finger resumes only the pause that this touch caused.
            if (event.getAction() == 0 && this.autoScrolling) {
                this.pausedByTouch = true;
                this.stopAutoScroll();
            } else if (event.getAction() == 1) {
                if (this.pausedByTouch) {
                    this.pausedByTouch = false;
                    this.startAutoScroll();
                }
            }
        }

        // Modes 1 and 2 act only on the first or last page, and only when the finger has not moved
        // inward from where it pressed.
        if (this.slideBorderMode == 2 || this.slideBorderMode == 1) {
            this.touchX = event.getX();
            if (event.getAction() == 0) {
                this.downX = this.touchX;
            }

            // With no adapter count stays 0, so the last-page test compares against -1 and only
            // the first-page test can match.
            int currentItem = this.getCurrentItem();
            int count = 0;
            PagerAdapter adapter = this.getAdapter();
            if (adapter != null) {
                count = adapter.getCount();
            }

            // Swiping past the first or last page: let the parent take the gesture or jump to the other end
            if ((currentItem == 0 && this.downX <= this.touchX || currentItem == count - 1 && this.downX >= this.touchX)) {
                if (this.slideBorderMode == 2) {
                    // Lets the parent intercept, so an enclosing scrolling container can take the
                    // swipe past the edge.
                    this.getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    if (count > 1) {
                        // Mirrors the index across the pages: with 5 pages, item 0 jumps to 4 and
                        // item 4 jumps to 0.
                        this.setCurrentItem(count - currentItem - 1, this.borderAnimation);
                    }

                    this.getParent().requestDisallowInterceptTouchEvent(true);
                }

                return super.onTouchEvent(event);
            }
        }

        // Outside the edge cases the parent is kept from intercepting, so the pager keeps the
        // drag.
        this.getParent().requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(event);
    }

    public void startAutoScroll() {
        this.autoScrolling = true;
        this.scheduleScroll(this.interval);
    }

    public void stopAutoScroll() {
        // Removing the pending message ends the loop, because each tick queues the next only after
        // it runs.
        this.autoScrolling = false;
        this.handler.removeMessages(0);
    }


    public class ScrollHandler extends Handler {
        /**
         * The no-argument Handler constructor binds to the looper of the current thread, so ticks
         * run on the thread that built the view.
         */
        public ScrollHandler() {
            super();
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Each tick turns one page and queues the next, so the loop runs until message 0 is
            // removed.
            if (message.what == 0) {
                AutoScrollViewPager.this.scrollOnce();
                AutoScrollViewPager.this.scheduleScroll(AutoScrollViewPager.this.interval);
            }
        }
    }
}
