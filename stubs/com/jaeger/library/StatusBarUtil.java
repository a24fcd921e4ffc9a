// Stand-in for jaeger StatusBarUtil (com.jaeger.library.StatusBarUtil, not served by any registry): colours the
// status bar of an activity. alpha is the colour's opacity over black (255: the colour as given).
package com.jaeger.library;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil {

    public static void setColor(Activity activity, int color, int alpha) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(blendOnBlack(color, alpha));
    }

    private static int blendOnBlack(int color, int alpha) {
        float a = Math.max(0, Math.min(255, alpha)) / 255f;
        return Color.rgb((int) (Color.red(color) * a + 0.5f), (int) (Color.green(color) * a + 0.5f),
                (int) (Color.blue(color) * a + 0.5f));
    }
}
