/*
 * Runs a once-per-second countdown in a background service that is driven entirely by event-bus
 * messages. A Long on the "com.timepicker.to.service" tag starts or restarts the countdown, and a
 * message on "TIME_PICKER_NO_TIME_TO_SERVICE" cancels it. Each tick posts the remaining
 * milliseconds on "com.timepicker.to.activity". At the end it posts an empty string on the end tag
 * and calls stopPlaybackForeground on FMApolloService.instance when that is set. The one
 * disposable field is the handle every path uses to stop the running countdown.
 */
package com.valvotro.ewt360.fm.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class TimePickerService extends Service {
    private Observable observable;
    private Observer observer;
    /**
     * Set from onSubscribe. It holds the current countdown so that a restart, a cancel or
     * onDestroy can stop it.
     */
    private Disposable disposable;


    @Subscriber(tag="com.timepicker.to.service")
    public void initTime(Long timeLong){
        startCountdown(timeLong);
    }
    @Subscriber(tag="TIME_PICKER_NO_TIME_TO_SERVICE")
    public void initNoTime(String str){
        if (disposable!=null){
            disposable.dispose();
        }
    }
    public void startCountdown(final long time){
        // The previous countdown is stopped first so that two timers never post ticks side by
        // side.
        if(disposable!=null){
            disposable.dispose();
        }
        // Emits at once and then every second. take keeps time/1000+1 ticks, and map turns tick n
        // into time-n*1000, so time=5000 gives 5000, 4000, 3000, 2000, 1000 and 0 before
        // onComplete.
        observable = Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                //设置获取数据的个数
                .take((time/1000)+1)
                //设置递增或递减
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) {
                        return (time-aLong*1000);
                    }
                })
                .subscribeOn(Schedulers.io())
                //设置主线程
                .observeOn(AndroidSchedulers.mainThread());
        observer = new Observer<Long>() {

            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(Long remainingTime) {
                //这里会周期性的回调剩余时间
                postRemainingTime(remainingTime);
            }

            public void postRemainingTime(Long remainingTime){
                EventBus.getDefault().post(remainingTime,"com.timepicker.to.activity");
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
                //任务都完成了
                EventBus.getDefault().post("","com.timepicker.endto.activity");
                if (FMApolloService.instance!=null){
                    FMApolloService.instance.stopPlaybackForeground();
                }
                if (disposable!=null){
                    disposable.dispose();
                }
            }
        };
        observable.subscribe(observer);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (disposable!=null){
            disposable.dispose();
        }
    }
}
