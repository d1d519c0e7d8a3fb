/*
 * Keeps horizontal swipes inside this vertical scroll view from starting its own scrolling, so a
 * child can handle them. Motion since the last down is summed per axis in the fields. Once
 * sideways travel leads, the event is left to the child; otherwise the decision falls to
 * NestedScrollView, or to a two-finger check.
 */
package com.lanveza.myarr.omary_main_file;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.widget.NestedScrollView;

public class omar_CustomNestedScrollView extends NestedScrollView {
    private float lastX;
    private float lastY;
    /**
     * Totals of absolute finger travel since the last ACTION_DOWN, which resets both to zero.
     */
    private float accumulatedDx;
    private float accumulatedDy;

    public omar_CustomNestedScrollView(Context context) {
        super(context);
        initTouch(context);
    }

    public omar_CustomNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouch(context);
    }

    public omar_CustomNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouch(context);
    }

    private void initTouch(Context context) {
        ViewConfiguration conf = ViewConfiguration.get(context);
        conf.getScaledEdgeSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                accumulatedDx = accumulatedDy = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                accumulatedDx += Math.abs(x - lastX);
                accumulatedDy += Math.abs(y - lastY);
                lastX = x;
                lastY = y;
                // Example: moves of (5, 2) then (3, 1) give 8 against 3, so false is returned and
                // super never sees this move. A tie still goes on to super.
                if (accumulatedDx > accumulatedDy) {
                    return false;
                }
                break;
        }

// First notify super, so we don't break other's implementation
        final boolean superResult = super.onInterceptTouchEvent(ev);
        if (superResult) return true;

// Intercept touch events triggered by a 2 finger touch
        if (ev.getPointerCount() == 2) return true;

        return false; }
}
