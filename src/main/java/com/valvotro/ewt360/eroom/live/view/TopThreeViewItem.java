/*
 * One ranked banner item: the rank and name together build its message text and choose its cup
 * image, and showForMillis makes the item visible and then hides it again after a delay on a
 * timer. Calling it again while a timer is pending restarts the hide delay.
 */
package com.valvotro.ewt360.eroom.live.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.R2;
import com.orhanobut.logger.Logger;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.concurrent.TimeUnit;

public class TopThreeViewItem extends RelativeLayout {
    /**
     * Pending hide timer; disposed and replaced on each showForMillis call.
     */
    Disposable timerDisposable;
    @BindView(R2.id.top_three_layout)
    View mView;
    @BindView(R2.id.top_three_msg)
    TextView mMsg;
    @BindView(R2.id.top_three_cup)
    ImageView mCup;

    private int rank;
    /**
     * Default name ("anonymous") used until setName is called.
     */
    private String name = "匿名";

    public TopThreeViewItem(Context context) {
        super(context);
        initView(context);
    }

    public TopThreeViewItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View view = View.inflate(context, R.layout.eroom_view_top_three_item, this);
        ButterKnife.bind(this, view);
    }

    public void setRank(int rank) {
        this.rank = rank;

        updateMessage();
    }

    public void setName(String name) {
        this.name = name;

        updateMessage();
    }

    public void showTemporarily() {
        // The item stays visible for 5000 ms.
        showForMillis(5 * 1000);
    }

    public void showForMillis(int showMills) {
        // Cancelling the pending hide restarts the window: shown at 0s and shown again at 3s, it
        // hides at 8s.
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
        setVisibility(VISIBLE);
        // timer emits a single value after the delay; observeOn moves the hide onto the main
        // thread.
        timerDisposable = Flowable.timer(showMills, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        hideItem((Long) o);
                    }

                    public void hideItem(Long aLong) {
                        setVisibility(GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the item is hidden as well, so it does not stay on screen.
                        setVisibility(GONE);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    private void updateMessage() {
        String msg = "";
        // Rebuilt on every rank or name change; rank 1 with the default name reads
        // "匿名同学第1个答对，勇夺本题状元！".
        switch (rank) {
            case 1:
                msg = "同学第1个答对，勇夺本题状元！";
                mCup.setImageResource(R.drawable.cup_1);
                break;
            case 2:
                msg = "同学第2个答对，成为本题榜眼！";
                mCup.setImageResource(R.drawable.cup_2);
                break;
            case 3:
                msg = "同学第3个答对，摘得本题探花！";
                mCup.setImageResource(R.drawable.cup_3);
                break;
            // Any rank other than 1..3 gets a generic message and a warning log, and the cup image
            // is left as it was.
            default:
                msg = "同学答对了本题";
                Logger.w("直播前三甲不应该出现的情况");
                break;
        }
        mMsg.setText(name + msg);
    }
}
