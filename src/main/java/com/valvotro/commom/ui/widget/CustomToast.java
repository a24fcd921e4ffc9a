package com.valvotro.commom.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import org.xutils.x;

/**
 * A toast shown for a given time in milliseconds (callers pass 2000, 3000, or Toast.LENGTH_SHORT
 * (0) for the system's short time).
 */
public class CustomToast {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final Toast toast;
    private final int durationMs;

    private CustomToast(Context context, CharSequence text, int durationMs) {
        this.durationMs = durationMs;
        int length = durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        this.toast = Toast.makeText(context.getApplicationContext(), text, length);
    }

    public static CustomToast makeText(Context context, CharSequence text, int durationMs) {
        return new CustomToast(context, text, durationMs);
    }

    /** Shows text for the short time, from any thread. */
    public static void show(final String text) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                makeText(x.app(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    public void setText(CharSequence text) {
        toast.setText(text);
    }

    /** Shows the toast and, for a time above the system's short one, hides it after that time. */
    public void show() {
        toast.show();
        if (durationMs > Toast.LENGTH_LONG) {
            HANDLER.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toast.cancel();
                }
            }, durationMs);
        }
    }

    public void cancel() {
        toast.cancel();
    }
}
