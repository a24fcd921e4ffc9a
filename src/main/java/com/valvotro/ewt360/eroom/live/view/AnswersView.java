/*
 * Shows a timed classroom question panel. showQuestion stores the question type and its options,
 * then startCountdown draws the options as tappable buttons, makes the panel visible and updates a
 * remaining-time label once per second. Taps fill answerIndexes with the options' own index
 * values, and the submit button is enabled only while that list is non-empty; pressing it hands
 * the tap to the listener from setSubmitOnClick. When the countdown ends or fails, hideAndReset
 * hides the panel and clears the options, the selection and the button state. showQuestion must be
 * called before startCountdown, because the options are drawn from the stored list when the
 * countdown subscribes.
 */
package com.valvotro.ewt360.eroom.live.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dd.CircularProgressButton;
import com.valvotro.commom.utils.DateFormatUtils;
import com.valvotro.commom.utils.DisplayUtils;
import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.R2;
import com.valvotro.ewt360.eroom.model.ImSendQuestionBean;
import com.orhanobut.logger.Logger;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subscribers.DisposableSubscriber;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.reactivestreams.Subscription;

public class AnswersView extends RelativeLayout {
    @BindView(R2.id.answer_timer)
    TextView mTimer;
    @BindView(R2.id.answer_items_layout)
    LinearLayout mItemsView;
    @BindView(R2.id.answer_submit)
    CircularProgressButton mSubmit;
    @BindView(R2.id.answer_type_title)
    TextView mTitle;

    /**
     * Subscription of the running countdown; it is replaced on each startCountdown and disposed on
     * restart or detach.
     */
    private Disposable timerDisposable;
    /**
     * Index values (from Content.getIndex) of the selected options, in tap order; cleared whenever
     * options are drawn or the panel hides.
     */
    private List<Integer> answerIndexes = new ArrayList<Integer>();
    /**
     * A single params object shared by every option in a render, so the margin set in renderItems
     * applies to all of them.
     */
    private LinearLayout.LayoutParams itemLayoutParams;
    /**
     * Question type from showQuestion; only 1 allows several selections, and every other value,
     * unknown ones included, selects one option at a time.
     */
    private int type;
    private OnClickListener submitListener;
    List<ImSendQuestionBean.Content> answers;

    public AnswersView(Context context) {
        super(context);
        initView(context);
    }

    public AnswersView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View view = View.inflate(context, R.layout.eroom_view_answers, this);
        ButterKnife.bind(this, view);
        itemLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mSubmit.setIndeterminateProgressMode(true);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击吃掉，防止底层容器接收到
            }
        });
    }

    /**
     * Only records the question; nothing is drawn until startCountdown. A type outside 0..3 keeps
     * the previous title (0 single choice, 1 multiple choice, 2 vote, 3 understood check).
     */
    public void showQuestion(int type, List<ImSendQuestionBean.Content> contents) {
        answers = contents;
        this.type = type;
        switch (type) {
            case 0:
                mTitle.setText("单选题");
                break;

            case 1:
                mTitle.setText("多选题");
                break;

            case 2:
                mTitle.setText("投票题");
                break;

            case 3:
                mTitle.setText("听懂了么");
                break;
        }
    }

    public void setSubmitOnClick(OnClickListener onClickListener) {
        this.submitListener = onClickListener;
    }

    /**
     * Returns the live list, not a copy, so a caller holding it sees it emptied by hideAndReset or
     * by the next render.
     */
    public List<Integer> getAnswer() {
        return answerIndexes;
    }

    private void resetItems() {
        answerIndexes.clear();
        mItemsView.removeAllViews();
        // Submit stays disabled until a tap selects something; setProgress(0) puts the progress
        // button back to its initial state.
        mSubmit.setEnabled(false);
        mSubmit.setProgress(0);
    }

    private void renderItems(List<ImSendQuestionBean.Content> items) {
        // A null or empty list returns before resetItems, so whatever row was already there is
        // left as it was.
        if (items == null || items.size() == 0) {
            return;
        }
        resetItems();

        for (ImSendQuestionBean.Content item : items) {
            TextView itemView = new TextView(getContext());

            itemView.setText(item.getValue());
            itemView.setTag(item.getIndex());
            itemView.setBackgroundResource(R.drawable.selector_answer_view_item_bg);
            itemView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            itemView.setGravity(Gravity.CENTER);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Multiple choice: toggles this option and adds or removes its index.
                    if (type == 1) {
                        v.setSelected(!v.isSelected());
                        if (v.isSelected()) {
                            answerIndexes.add((Integer) v.getTag());
                        } else {
                            // getTag returns Object, so this calls remove(Object) and drops the
                            // Integer by value, not by position.
                            answerIndexes.remove(v.getTag());
                        }
                    } else {
                        // Single choice: tapping the option that is already selected does nothing,
                        // so it cannot be cleared; otherwise all siblings are deselected and the
                        // list is reduced to this one index.
                        if (!v.isSelected()) {
                            for (int i = 0; i < mItemsView.getChildCount(); i++) {
                                View child = mItemsView.getChildAt(i);
                                child.setSelected(false);
                            }
                            v.setSelected(true);
                            answerIndexes.clear();
                            answerIndexes.add((Integer) v.getTag());
                        }
                    }

                    // Keeps submit usable only while at least one option is chosen.
                    mSubmit.setEnabled(answerIndexes.size() > 0);
                }
            });

            itemView.setMinWidth(DisplayUtils.dipToPx(getContext(), 32.0F));
            itemView.setMinHeight(DisplayUtils.dipToPx(getContext(), 32.0F));
            itemView.setPadding(DisplayUtils.dipToPx(getContext(), 11.0F), 0, DisplayUtils.dipToPx(getContext(), 11.0F), 0);
            // With four or more options each one gets a 10dp left margin; with fewer it gets 30dp.
            if (items.size() >= 4) {
                itemLayoutParams.setMargins(DisplayUtils.dipToPx(getContext(), 10.0F), 0, 0, 0);
            } else {
                itemLayoutParams.setMargins(DisplayUtils.dipToPx(getContext(), 30.0F), 0, 0, 0);
            }

            mItemsView.addView(itemView, itemLayoutParams);
        }
    }

    // counts down from time to 0, one tick per second, then hides the view
    public void startCountdown(final int time) {
        // Disposing the previous countdown stops its ticks and its completion, so an old timer
        // cannot hide a newer question.
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }

        // take(time + 1) keeps ticks 0..time, mapped to time - tick; with time = 3 the label shows
        // 3, 2, 1, 0 across three seconds, then onComplete hides the panel.
        timerDisposable = Flowable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(time + 1)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long tickNum) {
                        return time - tickNum;
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Subscription>() {
                    @Override
                    public void accept(Subscription subscription) {
                        // Runs when the subscription starts, before the first tick is delivered,
                        // so the options are rebuilt from what showQuestion stored and the panel
                        // appears together with the timer.
                        renderItems(answers);
                        setVisibility(VISIBLE);
                    }
                })
                .map(new Function<Long, String>() {
                    @Override
                    public String apply(Long tickNum) {
                        return DateFormatUtils.formatDuration(tickNum);
                    }
                })
                .subscribeWith(new DisposableSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        showTimer((String) o);
                    }

                    public void showTimer(String tickString) {
                        mTimer.setText(tickString);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e);
                        // An error also hides and resets the panel, so it is not left open with a
                        // stalled label.
                        hideAndReset();
                    }

                    @Override
                    public void onComplete() {
                        hideAndReset();
                    }
                });
    }

    @OnClick(R2.id.answer_submit)
    public void onClick(View view) {
        // The id check limits this handler to the submit button.
        if (view.getId() == R.id.answer_submit) {
            submit(view);
        }
    }

    private void submit(View view) {
        // Hands the tap to the listener registered through setSubmitOnClick.
        submitListener.onClick(view);
    }

    public void hideAndReset() {
        setVisibility(GONE);

        // Clears options, selection and submit state, so the next startCountdown begins from an
        // empty row.
        resetItems();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the countdown when the view leaves the window, so no later tick or completion
        // reaches its child views.
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
        super.onDetachedFromWindow();
    }
}
