/*
 * Scrolls a text view's content by handling its own touches. Drags move the content in steps of
 * half a line, at most one step per move event. A fast release starts a Scroller fling that
 * computeScroll advances frame by frame. currentScrollY mirrors the view's scroll position and is
 * resynced from getScrollY after each touch event.
 */
package com.pelrator.pelrator.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import androidx.appcompat.widget.AppCompatTextView;

public class ScrollableTextView  extends AppCompatTextView implements View.OnTouchListener {

    private Scroller scroller;

    private int currentScrollY;
    private int scrollStep;
    private int maxFlingVelocity;

    private VelocityTracker velocityTracker;
    private float lastTouchY;
    private boolean hasMoved;

    public ScrollableTextView(Context context) {
        super(context);
        initScroller(context);
    }

    public ScrollableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller(context);
    }

    public ScrollableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScroller(context);
    }

    private void initScroller(Context context) {
        scroller = new Scroller(context);
        currentScrollY = 0;
        // Fixed at construction from the line height at that moment, e.g. 40 px lines give a 20 px
        // step.
        scrollStep = getLineHeight() / 2;

        // Serves both as the velocity unit, pixels per 750 ms, and as the fling threshold in those
        // units.
        maxFlingVelocity = 750;
        getHeight();

        setOnTouchListener(this);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            currentScrollY = scroller.getCurrY();
            scrollTo(0, currentScrollY);

            postInvalidate();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Because this listener always returns true, the view's own onTouchEvent would be skipped,
        // so the base handling is run here first.
        super.onTouchEvent(event);

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        velocityTracker.addMovement(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }

                lastTouchY = event.getY();
                currentScrollY = getScrollY();
                hasMoved = false;
                break;

            case MotionEvent.ACTION_MOVE:
                hasMoved = true;
                // A positive delta means the finger moved up, which scrolls toward later text;
                // only the sign is used, so a 3 px move and an 80 px move both scroll one step.
                int deltaY = (int) (lastTouchY - event.getY());
                lastTouchY = event.getY();

                // Scroll in half-line steps, clamped to the text bounds
                if (deltaY < 0) {

                    if (currentScrollY > 0) {
                        int scrollDistance;

                        // Near the top the step shrinks to what is left, e.g. at 15 px with a 20
                        // px step it scrolls 15 px to reach 0.
                        if (currentScrollY - scrollStep >= 0)
                            scrollDistance = scrollStep;
                        else
                            scrollDistance = currentScrollY;

                        scrollBy(0, -scrollDistance);
                    }

                } else if (deltaY > 0) {

                    // E.g. 20 lines of 40 px in a 300 px view give 500; with a 20 px step,
                    // downward moves stop once the position reaches 480.
                    int maxScrollY = getLineCount() * getLineHeight() - getHeight();

                    if (currentScrollY < maxScrollY - scrollStep) {
                        scrollBy(0, scrollStep);
                    }

                }

                postInvalidate();
                break;

            case MotionEvent.ACTION_UP:
                final VelocityTracker velocityTrack = velocityTracker;
                velocityTrack.computeCurrentVelocity(maxFlingVelocity);
                int initialVelocity = (int) velocityTrack.getYVelocity();

                // With 750 as the unit, a release at 1.2 px/ms measures 900 and flings, while 0.8
                // px/ms measures 600 and does not.
                if (Math.abs(initialVelocity) > maxFlingVelocity) {
                    int maxScrollY = getLineCount() * getLineHeight() - getHeight();
                    // The velocity is negated because upward finger motion, negative in Y, must
                    // raise the scroll offset; the fling stays between 0 and maxScrollY.
                    scroller.fling(0, currentScrollY, 0, -initialVelocity, 0, 0, 0, maxScrollY);
                    // computeScroll runs only on a draw, so one is requested to start the fling.
                    postInvalidate();
                } else {
                    // The tracker is recycled only when no fling starts; after a fling it is kept
                    // for the next gesture.
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                }

                // All touches are consumed here, so a touch with no move is turned into a click,
                // unless the base handling above, which clicks a clickable view, already did.
                if (!hasMoved && !isClickable()) {
                    this.performClick();
                }

                break;
        }

        currentScrollY = getScrollY();


        return true;
    }
}
