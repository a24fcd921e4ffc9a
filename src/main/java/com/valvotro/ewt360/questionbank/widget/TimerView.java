/*
 * Text view that counts whole seconds and shows them as mm:ss, or hh:mm:ss from one hour on. An Rx
 * interval emits once a second on the main thread, and each emission adds one to elapsedSeconds
 * and redraws the text. The int state is 0 before start, 1 while counting, 2 while paused and 3
 * after stop, and start, pause, stop and resume each act only from particular states. Detaching
 * from the window disposes the interval but leaves state at 1, which onAttachedToWindow uses to
 * resume on reattach.
 */
package com.valvotro.ewt360.questionbank.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

/**
 * timer view, calculate the time passed from start() called or resume current
 */
public class TimerView extends AppCompatTextView {

    /**
     * Counts ticks, not wall time; it keeps its value across pause and resume and is zeroed by
     * start and by stop.
     */
    long elapsedSeconds;

    io.reactivex.observers.DisposableObserver<Long> timerSubscription;

    int state;

    public TimerView(Context context) {
        super(context);
        init();
    }

    public TimerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // State 1 with a disposed subscription means the timer was counting when the view was
        // detached, so it is moved to paused and resumed with the elapsed count kept.
        if (state == 1 && null != timerSubscription && timerSubscription.isDisposed()) {
            state = 2;
            resume();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelTimer();
        super.onDetachedFromWindow();
    }

    public void start() {
        // Allowed only from the initial state or after stop; calling it while counting or paused
        // does nothing, so a paused timer has to be resumed instead.
        if (state == 0 || state == 3) {
            timerSubscription = Observable.interval(1000, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new io.reactivex.observers.DisposableObserver<Long>() {
                @Override
                protected void onStart() {
                    super.onStart();
                    // onStart runs on subscription, before the first tick, so the count restarts
                    // from zero and the state reads counting at once.
                    elapsedSeconds = 0;
                    state = 1;
                }

                @Override
                public void onNext(Long value) {
                    tick(value);
                }

                @Override
                public void onError(Throwable e) {
                    state = 0;
                }

                @Override
                public void onComplete() {
                    state = 0;
                }

                public void tick(Long time) {
                    elapsedSeconds++;
                    setText(formatTime(elapsedSeconds));
                }
            });
        }
    }

    public void pause() {
        if (state == 1) {
            state = 2;
            cancelTimer();
        }
    }

    public void stop() {
        // Only a running timer can be stopped; from state 2 the call leaves both count and state
        // unchanged.
        if (state == 1) {
            elapsedSeconds = 0;
            state = 3;
            cancelTimer();
        }
    }

    public int getState() {
        return state;
    }

    public void resume() {
        if (state == 2) {
            // Disposes any earlier subscription before replacing it so two intervals never tick
            // the same counter.
            cancelTimer();
            timerSubscription = Observable.interval(1000, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new io.reactivex.observers.DisposableObserver<Long>() {
                @Override
                protected void onStart() {
                    // Unlike start, this does not reset elapsedSeconds, so counting continues from
                    // the paused value; the first new tick comes a full second after resume.
                    super.onStart();
                    state = 1;
                }

                @Override
                public void onNext(Long value) {
                    tick(value);
                }

                @Override
                public void onError(Throwable e) {
                    state = 0;
                }

                @Override
                public void onComplete() {
                    state = 0;
                }

                public void tick(Long time) {
                    elapsedSeconds++;
                    setText(formatTime(elapsedSeconds));
                }
            });
        }
    }

    public long getTime() {
        return elapsedSeconds;
    }


    private void cancelTimer() {
        if (null != timerSubscription && !timerSubscription.isDisposed()) {
            timerSubscription.dispose();
        }
    }

    public String formatTime(long elapsedSeconds) {
        String result = "";
        // Example: 3725 seconds gives hour 1, minute 2, second 5 and the text 01:02:05, while 59
        // seconds skips the hour and gives 00:59. Each part under 10 gets a leading zero, and
        // hours above 99 print in full.
        long hour = (elapsedSeconds) / 3600;
        if (hour > 0) {
            result += (hour < 10 ? "0" + hour : hour + "") + ":";
        }
        long minute = (elapsedSeconds) % 3600 / 60;
        result += (minute < 10 ? "0" + minute : minute + "") + ":";
        long second = elapsedSeconds % 60;
        result += (second < 10 ? "0" + second : second + "");
        return result;
    }
}
