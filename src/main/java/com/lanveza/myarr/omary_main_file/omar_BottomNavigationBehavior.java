/*
 * Slides a bottom navigation bar off and back on screen as content in the same CoordinatorLayout
 * scrolls vertically. CoordinatorLayout calls onStartNestedScroll first, and only when it returns
 * true do later onNestedPreScroll calls reach this behavior, which moves the bar by its own
 * height.
 */
package com.lanveza.myarr.omary_main_file;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class omar_BottomNavigationBehavior extends CoordinatorLayout.Behavior<BottomNavigationView> {

    public omar_BottomNavigationBehavior() {
        super();
    }

    public omar_BottomNavigationBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, BottomNavigationView child,
                                  View target, int dx, int dy,
                                  int[] consumed) {
        // Positive dy hides the bar by its full height, negative dy brings it back to zero offset,
        // and zero changes nothing. consumed is left untouched, so the scrolling view still gets
        // the whole distance.
        if (dy < 0) {
            show(child);
        } else if
                (dy > 0) {
            hide(child);
        }
    }


    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, BottomNavigationView child, View dependency) {
        return dependency instanceof FrameLayout;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, BottomNavigationView child,
                                       View directTargetChild, View target, int nestedScrollAxes) {
        // Ensure we react to vertical scrolling
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    private void hide(BottomNavigationView view) {
        view.animate().translationY(view.getHeight());
    }

    private void show(BottomNavigationView view) {
        view.animate().translationY(0);
    }


}
