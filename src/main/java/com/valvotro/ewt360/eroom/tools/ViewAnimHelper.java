/*
 * Static helpers that run ObjectAnimator animations on a view's translationY and rotation. Each
 * animation starts at once and is not returned to the caller.
 */
package com.valvotro.ewt360.eroom.tools;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/** Slide and rotate animations of the filter panels and their triangle markers. */
public class ViewAnimHelper {

    public static void slideIn(View view, float fromY, long duration, Animator.AnimatorListener listener) {
        // The view is made visible before the slide from fromY to 0 so the motion can be seen;
        // slideOut does not change visibility.
        view.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", fromY, 0f).setDuration(duration);
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    public static void slideOut(View view, float toY, long duration, Animator.AnimatorListener listener) {
        // Moves from 0 to -toY, so a positive toY slides the view upward.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0f, -toY).setDuration(duration);
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    public static void rotateUp(View view) {
        ObjectAnimator.ofFloat(view, "rotation", 0f, 180f).setDuration(200).start();
    }

    public static void rotateDown(View view) {
        // Starts at 180, where rotateUp ends, and goes on to 360, so the pair of calls turns the
        // marker a full circle in one direction.
        ObjectAnimator.ofFloat(view, "rotation", 180f, 360f).setDuration(200).start();
    }
}
