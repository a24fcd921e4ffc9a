package com.valvotro.commom.ui.widget;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * Animates a "loading" text by appending one to three dots in turn, e.g. "加载中." → "加载中.." →
 * "加载中..." → "加载中.", every 400 ms until {@link #stop()}, which puts the text back.
 */
public class LoadingAnimator {
    static final long STEP_MS = 400;

    private final TextView textView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CharSequence baseText = "";
    private int dots = 0;
    private boolean running = false;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            dots = dots % 3 + 1;
            StringBuilder sb = new StringBuilder(baseText);
            for (int i = 0; i < dots; i++) {
                sb.append('.');
            }
            textView.setText(sb);
            handler.postDelayed(this, STEP_MS);
        }
    };

    private LoadingAnimator(TextView textView) {
        this.textView = textView;
    }

    public static LoadingAnimator with(TextView textView) {
        return new LoadingAnimator(textView);
    }

    /** Takes the text view's current text as the text the dots follow. */
    public LoadingAnimator prepare() {
        baseText = textView.getText() == null ? "" : textView.getText().toString();
        dots = 0;
        return this;
    }

    public LoadingAnimator start() {
        if (!running) {
            running = true;
            handler.post(step);
        }
        return this;
    }

    public void stop() {
        if (running) {
            running = false;
            handler.removeCallbacks(step);
            textView.setText(baseText);
        }
    }
}
