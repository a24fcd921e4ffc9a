// Stand-in for DanmakuFlameMaster (master.flame.danmaku.ui.widget.DanmakuView, not served by any registry): a
// transparent view that draws danmakus on its own clock. prepare() takes a parser's danmakus and the settings,
// start() runs the clock; each danmaku shows from its time for its duration, scrolling from right to left (or
// fixed at the top or bottom) on the first free line within the context's line limit. Taps go to the listener.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View implements IDanmakuView {
    private static final float DEFAULT_TEXT_SIZE_DP = 18f;

    private final Danmakus mDanmakus = new Danmakus();
    /** Danmakus on screen, each with its line and top left corner. */
    private final Map<BaseDanmaku, float[]> mOnScreen = new HashMap<>();
    private final TextPaint mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final DanmakuTimer mTimer = new DanmakuTimer();
    private final GestureDetector mGestures;

    private DanmakuContext mContext;
    private DrawHandler.Callback mCallback;
    private OnDanmakuClickListener mClickListener;
    private boolean mPrepared;
    private boolean mStarted;
    private boolean mPaused;
    private boolean mVisible = true;
    private boolean mShowFps;
    private long mClockBase;
    private long mLastFrame;
    private float mFps;
    /** Whether drawingFinished() was told since the last danmaku came. */
    private boolean mFinishedTold;

    public DanmakuView(Context context) {
        this(context, null);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.TRANSPARENT);
        mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return mClickListener != null;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                IDanmakus hit = danmakusAt(e.getX(), e.getY());
                if (hit.size() > 0 && mClickListener.onDanmakuClick(hit)) {
                    return true;
                }
                return mClickListener.onViewClick(DanmakuView.this);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                IDanmakus hit = danmakusAt(e.getX(), e.getY());
                if (hit.size() > 0) {
                    mClickListener.onDanmakuLongClick(hit);
                }
            }
        });
    }

    public void setCallback(DrawHandler.Callback callback) {
        mCallback = callback;
    }

    public void setOnDanmakuClickListener(OnDanmakuClickListener listener) {
        mClickListener = listener;
        setClickable(listener != null);
    }

    /** Takes the parser's danmakus and the settings; the callback hears prepared() next. */
    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        mContext = context;
        final float density = getResources().getDisplayMetrics().density;
        parser.setConfig(context).setDisplayer(new IDisplayer() {
            @Override
            public float getDensity() {
                return density;
            }
        });
        // Here the parser runs at once on the calling thread, and prepared() comes later on the
        // main thread; DanmakuFlameMaster parses on its own drawing thread and calls prepared()
        // from that thread.
        IDanmakus parsed = parser.getDanmakus();
        // Only a Danmakus list is copied, so any other IDanmakus a parser returns leaves this view
        // empty; DanmakuFlameMaster takes any IDanmakus.
        if (parsed instanceof Danmakus) {
            for (BaseDanmaku danmaku : ((Danmakus) parsed).toList()) {
                mDanmakus.addItem(danmaku);
            }
        }
        mPrepared = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.prepared();
                }
            }
        });
    }

    public boolean isPrepared() {
        return mPrepared;
    }

    public void start() {
        mClockBase = SystemClock.uptimeMillis();
        mStarted = true;
        mPaused = false;
        postInvalidateOnAnimation();
    }

    public void pause() {
        if (mStarted && !mPaused) {
            mPaused = true;
            mTimer.currMillisecond = clock();
        }
    }

    public void resume() {
        if (mStarted && mPaused) {
            mClockBase = SystemClock.uptimeMillis() - mTimer.currMillisecond;
            mPaused = false;
            postInvalidateOnAnimation();
        } else if (!mStarted && mPrepared) {
            start();
        }
    }

    public boolean isPaused() {
        return mPaused;
    }

    /** The view's clock in ms: 0 before start(), still while paused. */
    public long getCurrentTime() {
        return clock();
    }

    public void addDanmaku(BaseDanmaku danmaku) {
        mDanmakus.addItem(danmaku);
        mFinishedTold = false;
        postInvalidateOnAnimation();
    }

    public void removeAllDanmakus(boolean clearOnScreen) {
        mDanmakus.clear();
        if (clearOnScreen) {
            releaseAll();
        }
        invalidate();
    }

    public void show() {
        mVisible = true;
        mFinishedTold = false;
        postInvalidateOnAnimation();
    }

    public void hide() {
        mVisible = false;
        releaseAll();
        invalidate();
    }

    /** Whether the danmakus are shown (and the view is). */
    @Override
    public boolean isShown() {
        return mVisible && super.isShown();
    }

    public void showFPS(boolean show) {
        mShowFps = show;
    }

    /** Drawing cache: this stand-in draws every frame directly, so the value changes nothing. */
    public void enableDanmakuDrawingCache(boolean enable) {
    }

    public void release() {
        mStarted = false;
        mPrepared = false;
        mDanmakus.clear();
        releaseAll();
        invalidate();
    }

    private long clock() {
        if (!mStarted) {
            return 0;
        }
        return mPaused ? mTimer.currMillisecond : SystemClock.uptimeMillis() - mClockBase;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mStarted || mContext == null) {
            return;
        }
        long now = clock();
        mTimer.currMillisecond = now;
        if (mCallback != null) {
            mCallback.updateTimer(mTimer);
        }
        boolean busy = mVisible && drawDanmakus(canvas, now);
        if (mShowFps) {
            long frame = SystemClock.uptimeMillis();
            if (mLastFrame > 0 && frame > mLastFrame) {
                mFps = 1000f / (frame - mLastFrame);
            }
            mLastFrame = frame;
            mPaint.setColor(Color.RED);
            mPaint.setTextSize(12 * getResources().getDisplayMetrics().density);
            canvas.drawText(String.format("fps %.1f", mFps), 8, getHeight() - 8, mPaint);
        }
        if (!mPaused && (busy || mShowFps)) {
            postInvalidateOnAnimation();
        }
    }

    /** Draws what shows at now; true while any danmaku is on screen or still to come. */
    private boolean drawDanmakus(Canvas canvas, long now) {
        BaseCacheStuffer stuffer = mContext.getCacheStuffer();
        BaseCacheStuffer.Proxy proxy = mContext.getCacheStufferProxy();
        float factor = mContext.getScrollSpeedFactor();
        boolean pending = false;
        for (BaseDanmaku danmaku : mDanmakus.toList()) {
            // The scroll speed factor stretches every danmaku's duration here, fixed ones
            // included; in DanmakuFlameMaster it changes only the duration of scrolling danmakus.
            long duration = (long) ((danmaku.duration != null ? danmaku.duration.value : 3800) * factor);
            long elapsed = now - danmaku.getTime();
            if (elapsed < 0) {
                pending = true;
                continue;
            }
            float[] place = mOnScreen.get(danmaku);
            if (elapsed >= duration) {
                mDanmakus.removeItem(danmaku);
                if (place != null) {
                    mOnScreen.remove(danmaku);
                    if (proxy != null) {
                        proxy.releaseResource(danmaku);
                    }
                }
                continue;
            }
            stylePaint(danmaku);
            if (place == null) {
                if (proxy != null) {
                    proxy.prepareDrawing(danmaku, false);
                }
                stuffer.measure(danmaku, mPaint, false);
                int line = freeLine(danmaku);
                if (line < 0) {
                    pending = true; // waits for a free line
                    continue;
                }
                place = new float[]{line, 0, lineTop(danmaku, line)};
                mOnScreen.put(danmaku, place);
                if (mCallback != null) {
                    mCallback.danmakuShown(danmaku);
                }
            }
            place[1] = leftAt(danmaku, elapsed, duration);
            stuffer.drawDanmaku(danmaku, canvas, place[1], place[2], mPaint);
        }
        boolean busy = pending || !mOnScreen.isEmpty() || mDanmakus.size() > 0;
        if (!busy && !mFinishedTold) {
            mFinishedTold = true;
            if (mCallback != null) {
                mCallback.drawingFinished();
            }
        }
        return busy;
    }

    private void stylePaint(BaseDanmaku danmaku) {
        float size = danmaku.textSize > 0 ? danmaku.textSize
                : DEFAULT_TEXT_SIZE_DP * getResources().getDisplayMetrics().density;
        mPaint.setTextSize(size);
        mPaint.setColor(danmaku.textColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    private float leftAt(BaseDanmaku danmaku, long elapsed, long duration) {
        // Every type other than right-to-left scrolling is drawn centred and still here;
        // DanmakuFlameMaster also moves left-to-right danmakus (TYPE_SCROLL_LR) across the screen.
        if (danmaku.getType() != BaseDanmaku.TYPE_SCROLL_RL) {
            return (getWidth() - danmaku.paintWidth) / 2;
        }
        return getWidth() - (getWidth() + danmaku.paintWidth) * elapsed / (float) duration;
    }

    private float lineTop(BaseDanmaku danmaku, int line) {
        float step = danmaku.paintHeight + mContext.getDanmakuMargin();
        if (danmaku.getType() == BaseDanmaku.TYPE_FIX_BOTTOM) {
            return getHeight() - (line + 1) * step;
        }
        return line * step;
    }

    /** The first line (0 at the top, or at the bottom for bottom danmakus) free for it, or -1. */
    private int freeLine(BaseDanmaku danmaku) {
        int type = danmaku.getType();
        float step = danmaku.paintHeight + mContext.getDanmakuMargin();
        int lines = (int) Math.max(1, getHeight() / Math.max(1f, step));
        lines = Math.min(lines, mContext.maximumLines(type));
        boolean mayOverlap = mContext.mayOverlap(type);
        for (int line = 0; line < lines; line++) {
            boolean free = true;
            for (Map.Entry<BaseDanmaku, float[]> e : mOnScreen.entrySet()) {
                BaseDanmaku other = e.getKey();
                if (other.getType() != type || (int) e.getValue()[0] != line) {
                    continue;
                }
                // a scrolling line is free once the last one has fully entered the screen
                if (type != BaseDanmaku.TYPE_SCROLL_RL || e.getValue()[1] + other.paintWidth > getWidth()) {
                    free = false;
                    break;
                }
            }
            if (free) {
                return line;
            }
        }
        return mayOverlap ? (int) (Math.random() * lines) : -1;
    }

    private IDanmakus danmakusAt(float x, float y) {
        Danmakus hit = new Danmakus();
        for (Map.Entry<BaseDanmaku, float[]> e : mOnScreen.entrySet()) {
            BaseDanmaku danmaku = e.getKey();
            float left = e.getValue()[1];
            float top = e.getValue()[2];
            if (x >= left && x <= left + danmaku.paintWidth && y >= top && y <= top + danmaku.paintHeight) {
                hit.addItem(danmaku);
            }
        }
        return hit;
    }

    private void releaseAll() {
        BaseCacheStuffer.Proxy proxy = mContext != null ? mContext.getCacheStufferProxy() : null;
        List<BaseDanmaku> gone = new ArrayList<>(mOnScreen.keySet());
        mOnScreen.clear();
        if (proxy != null) {
            for (BaseDanmaku danmaku : gone) {
                proxy.releaseResource(danmaku);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mClickListener == null) {
            return super.onTouchEvent(event);
        }
        return mGestures.onTouchEvent(event);
    }
}
