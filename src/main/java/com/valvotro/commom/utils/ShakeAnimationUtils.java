/*
 * Builds a rotation shake for a view: over 800 ms it swings to -3×magnitude degrees, holds,
 * alternates between ±3×magnitude, and returns to 0.
 */
package com.valvotro.commom.utils;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.view.View;

@SuppressLint("NewApi")
public class ShakeAnimationUtils {
    @TargetApi(11)
    public static ObjectAnimator createShake(View v,float magnitude) {
        // Keyframe fractions run from 0 to 1 across the duration; magnitude 2 gives swings of ±6
        // degrees, and 0 gives no motion.
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(v, PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0.0f,0.0f),
                Keyframe.ofFloat(.10f,-3.0f*magnitude),
                Keyframe.ofFloat(.20f,-3.0f*magnitude),
                Keyframe.ofFloat(.30f,3.0f*magnitude),
                Keyframe.ofFloat(.40f,-3.0f*magnitude),
                Keyframe.ofFloat(.50f,3.0f*magnitude),
                Keyframe.ofFloat(.60f,-3.0f*magnitude),
                Keyframe.ofFloat(.70f,3.0f*magnitude),
                Keyframe.ofFloat(.80f,-3.0f*magnitude),
                Keyframe.ofFloat(.90f,3.0f*magnitude),
                Keyframe.ofFloat(1.0f,0)));
        anim.setDuration(800);
        // Returned unstarted; the caller calls start(), and can change the duration or repeat
        // first.
        return anim;
    }
}
