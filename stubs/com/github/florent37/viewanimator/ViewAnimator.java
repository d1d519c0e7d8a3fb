/*
 * Stand-in for the ViewAnimator library, which no registry here serves: written from this app's
 * calls only. Each animate/andAnimate starts a group of views; the effects named after it are
 * property animators on those views, the group's duration applies to them, and start() plays
 * every group together.
 */
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ViewAnimator {
    private final List<AnimatorSet> groups = new ArrayList<>();
    private final List<Animator> current = new ArrayList<>();
    private View[] views;
    private long groupDuration = 3000;

    public static ViewAnimator animate(View... views) {
        return new ViewAnimator().andAnimate(views);
    }

    public ViewAnimator andAnimate(View... views) {
        endGroup();
        this.views = views;
        return this;
    }

    private void endGroup() {
        if (views != null) {
            AnimatorSet group = new AnimatorSet();
            group.setDuration(groupDuration);
            group.playTogether(new ArrayList<>(current));
            groups.add(group);
        }
        current.clear();
        groupDuration = 3000;
    }

    private ViewAnimator property(String name, float... values) {
        for (View view : views) {
            current.add(ObjectAnimator.ofFloat(view, name, values));
        }
        return this;
    }

    public ViewAnimator translationX(float... values) {
        return property("translationX", values);
    }

    public ViewAnimator translationY(float... values) {
        return property("translationY", values);
    }

    public ViewAnimator alpha(float... values) {
        return property("alpha", values);
    }

    public ViewAnimator fadeIn() {
        return alpha(0f, 0.25f, 0.5f, 0.75f, 1f);
    }

    public ViewAnimator pulse() {
        property("scaleX", 1f, 1.1f, 1f);
        return property("scaleY", 1f, 1.1f, 1f);
    }

    public ViewAnimator swing() {
        return property("rotation", 0f, 10f, -10f, 6f, -6f, 3f, -3f, 0f);
    }

    public ViewAnimator flipHorizontal() {
        return property("rotationX", 90f, -15f, 15f, 0f);
    }

    /**
     * This stub rotates each view about its default pivot, its centre, while the library's wave
     * also moves the pivot to the bottom centre of the view, inside its padding, so the view sways
     * from its base.
     */
    public ViewAnimator wave() {
        return property("rotation", 12f, -12f, 3f, -3f, 0f);
    }

    public ViewAnimator duration(long millis) {
        groupDuration = millis;
        return this;
    }

    public ViewAnimator start() {
        endGroup();
        AnimatorSet all = new AnimatorSet();
        all.playTogether(new ArrayList<Animator>(groups));
        all.start();
        return this;
    }
}
