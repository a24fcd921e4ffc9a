package com.valvotro.ewt360;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Checks a screen as a phone shows it: each control that is shown (a view with a click listener,
 * or a text) has a size, lies on the screen or in something that scrolls to it, a touch at its
 * middle reaches it rather than a view drawn over it, and no later view draws over a text's middle.
 */
public final class ScreenCheck {

    private ScreenCheck() {
    }

    /** The faults of the shown controls under a screen's window. */
    public static List<String> faults(Activity activity) {
        return faults(activity.getWindow().getDecorView());
    }

    /** The faults of the shown controls under a root view, one line each. */
    public static List<String> faults(View root) {
        List<String> faults = new ArrayList<>();
        collect(root, root, faults);
        return faults;
    }

    private static void collect(View root, View view, List<String> faults) {
        if (!view.isShown()) {
            return;
        }
        boolean control = view.hasOnClickListeners() && view.isClickable()
                || view instanceof TextView && ((TextView) view).getText().length() > 0;
        if (control) {
            String fault = fault(root, view);
            if (fault != null) {
                faults.add(describe(view) + ": " + fault);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(root, group.getChildAt(i), faults);
            }
        }
    }

    private static String fault(View root, View view) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return "0 px (" + view.getWidth() + "x" + view.getHeight() + ")";
        }
        Rect shown = new Rect();
        boolean scrolls = scrollsTo(view);
        if (!view.getGlobalVisibleRect(shown)) {
            return scrolls ? null : "off the screen or clipped";
        }
        Rect screen = new Rect();
        root.getGlobalVisibleRect(screen);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (!scrolls && (at[0] < screen.left || at[0] + view.getWidth() > screen.right
                || at[1] + view.getHeight() > screen.bottom)) {
            return "partly off the screen at " + at[0] + "," + at[1] + " " + view.getWidth() + "x" + view.getHeight();
        }
        if (view.hasOnClickListeners() && view.isClickable()) {
            View target = touched(root, shown.centerX(), shown.centerY());
            if (target != null && target != view && !isAncestor(view, target) && !isAncestor(target, view)) {
                return "covered by " + describe(target);
            }
        }
        View over = view instanceof TextView ? drawnOver(root, view, shown.centerX(), shown.centerY(), new boolean[1]) : null;
        return over == null ? null : "covered by " + describe(over);
    }

    /** A view that draws something over the middle of the given one, drawn after it and not inside it. */
    private static View drawnOver(View view, View under, int x, int y, boolean[] passed) {
        if (!view.isShown()) {
            return null;
        }
        if (view == under) {
            passed[0] = true;
            return null;
        }
        Rect rect = new Rect();
        boolean inside = view.getGlobalVisibleRect(rect) && rect.contains(x, y);
        if (passed[0] && inside && (view.getBackground() != null
                || view instanceof TextView && ((TextView) view).getText().length() > 0
                || view instanceof android.widget.ImageView && ((android.widget.ImageView) view).getDrawable() != null)) {
            return view;
        }
        if (view instanceof ViewGroup && (inside || !passed[0])) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View over = drawnOver(group.getChildAt(i), under, x, y, passed);
                if (over != null) {
                    return over;
                }
            }
        }
        return null;
    }

    /** Whether an ancestor scrolls, so that the view can be brought on screen. */
    private static boolean scrollsTo(View view) {
        for (android.view.ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
            View p = (View) parent;
            if (p instanceof ScrollView || p instanceof HorizontalScrollView || p instanceof AbsListView
                    || p instanceof WebView || p instanceof android.support.v4.widget.NestedScrollView
                    || p instanceof android.support.v7.widget.RecyclerView
                    || p instanceof android.support.v4.view.ViewPager) {
                return true;
            }
        }
        return false;
    }

    private static boolean isAncestor(View ancestor, View view) {
        for (android.view.ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
            if (parent == ancestor) {
                return true;
            }
        }
        return false;
    }

    /** The topmost view that takes a touch at a window point, as ViewGroup dispatches it. */
    private static View touched(View view, int x, int y) {
        if (!view.isShown()) {
            return null;
        }
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect) || !rect.contains(x, y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View target = touched(group.getChildAt(i), x, y);
                if (target != null) {
                    return target;
                }
            }
        }
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    /** Touches a view at its middle, as a finger does: down and up through the window. */
    public static void tap(View view) {
        Rect shown = new Rect();
        if (!view.getGlobalVisibleRect(shown)) {
            throw new AssertionError(describe(view) + " is not on the screen");
        }
        View root = view.getRootView();
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, shown.exactCenterX(), shown.exactCenterY(), 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, shown.exactCenterX(), shown.exactCenterY(), 0);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    /** A view's class, id name and text, for a fault line. */
    public static String describe(View view) {
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = "#" + view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                id = "#" + view.getId();
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        return view.getClass().getSimpleName() + id + text;
    }

    /** Draws a window into a PNG file and writes each shown view's place beside it (for a reader). */
    public static void save(View root, String name) throws IOException {
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder tree = new StringBuilder();
        dump(root, "", tree);
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".txt"))) {
            out.write(tree.toString().getBytes("UTF-8"));
        }
    }

    private static void dump(View view, String indent, StringBuilder tree) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        tree.append(indent).append(describe(view)).append(" @").append(at[0]).append(',').append(at[1])
                .append(' ').append(view.getWidth()).append('x').append(view.getHeight())
                .append(view.hasOnClickListeners() ? " click" : "").append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ", tree);
            }
        }
    }
}
