/*
 * Text view that counts elapsed seconds upward and shows them as mm:ss, or hh:mm:ss from one hour
 * on. start() subscribes to a one-second RxJava interval delivered on the main thread, and each
 * tick bumps time and rewrites the text. stop() and detaching from the window dispose the
 * subscription. The state field gates start and stop so that repeated calls are ignored.
 */
package com.valvotro.ewt360.homework.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class TimerView extends AppCompatTextView {

    /**
     * 0 before the first start and after error or completion, 1 while running, 3 after stop();
     * start() is accepted only in states 0 and 3.
     */
    int state;


    long time;

    io.reactivex.observers.DisposableObserver<Long> timer;

    public TimerView(Context context) {
        super(context);
        initView();
    }

    public TimerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TimerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        dispose();
        super.onDetachedFromWindow();
    }


    /**
     * 开始计时
     */
    public void start() {
        // subscribeWith runs onStart during subscription, so state is 1 and time is 0 before the
        // first tick, which shows 00:01 after one second.
        if (state == 0 || state == 3) {
            timer = Observable.interval(1000L, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new io.reactivex.observers.DisposableObserver<Long>() {
                @Override
                protected void onStart() {
                    super.onStart();
                    time = 0;
                    state = 1;
                }

                @Override
                public void onNext(Long value) {
                    onTick(value);
                }

                public void onTick(Long value) {
                    time++;
                    setText(formatTime(time));
                }

                @Override
                public void onError(Throwable e) {
                    state = 0;
                }

                @Override
                public void onComplete() {
                    state = 0;
                }
            });
        }
    }

    /**
     * 停止计时
     */
    public void stop() {
        // Resets time to 0 but leaves the last text on screen.
        if (state == 1) {
            time = 0;
            state = 3;
            dispose();
        }
    }

    public int getState() {
        return state;
    }

    public long getTime() {
        return time;
    }

    private void dispose() {
        if(timer != null && !timer.isDisposed()) timer.dispose();
    }

    public String formatTime(long time) {
        String timeStr = "";
        // 3725 seconds gives 1 hour, and the remaining 125 become 2 minutes and 5 seconds:
        // "01:02:05". 59 seconds gives "00:59".
        long hour = time / 3600;
        if (hour > 0) {
            timeStr += hour < 10 ? "0" + hour : "" + hour;
            timeStr += ":";
        }
        time = time % 3600;
        long minute = time / 60;
        timeStr += minute < 10 ? "0" + minute : "" + minute;
        timeStr += ":";
        time = time % 60;
        timeStr += time < 10 ? "0" + time : "" + time;
        return timeStr;
    }
}
