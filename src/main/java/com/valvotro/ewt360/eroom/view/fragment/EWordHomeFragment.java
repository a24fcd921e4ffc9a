/*
 * Shows the vocabulary-book home screen: a seven-day check-in timeline plus word-count, credit and
 * description statistics fetched from the study API. onCreateView binds the views and calls
 * loadContent when online, or shows the no-network layout with a reload button. loadContent queues
 * a one-shot layout pass, alignTimeLine, that sizes the timeline lines and positions the lights
 * and day labels from the measured layout width, then starts requestWordInfo. On success the
 * parsed EWordInfo fills the statistics and highlights the weekdays in its MarkDates, and the
 * stored wordInfo is what the main button later hands to EWordActivity.
 */
package com.valvotro.ewt360.eroom.view.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.commom.MstApplication;
import com.valvotro.commom.base.BaseFragment;
import com.valvotro.commom.protocol.action.ApiCallback;
import com.valvotro.commom.protocol.action.impl.AppStudyActionImpl;
import com.valvotro.commom.ui.dialog.DialogFactory;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.ewt360.core.route.MemberAccess;
import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.model.EWordInfo;
import com.valvotro.ewt360.eroom.parse.json.EWordInfoParser;
import com.valvotro.ewt360.eroom.view.activity.EWordActivity;
import com.valvotro.ewt360.eroom.widget.PermissionTipDialog;
import com.valvotro.moses.annotation.AliasName;
import com.orhanobut.logger.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.xutils.common.Callback;

/**
 * 单词本首页
 */
@AliasName("eroom_eword_home_page")
public class EWordHomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Main entry button; onClick forwards the last loaded wordInfo to EWordActivity, so it does
     * nothing until a request has succeeded.
     */
    @BindView(R.id.id_e_word_home_bt)
    Button mButton;
    //时间线区域
    @BindView(R.id.id_e_word_home_time_line_layout)
    LinearLayout mTimeLineLayout;
    //打卡点
    @BindView(R.id.id_dot_one)
    View mDot;

    //打卡区域线条
    @BindView(R.id.id_line_one)
    View mOneLine;
    /**
     * The six middle segments sit between the seven dots and get full width (itemWidth -
     * dotWidth); mOneLine and mEightLine are the half-width end pieces.
     */
    @BindView(R.id.id_line_two)
    View mTwoLine;
    @BindView(R.id.id_line_three)
    View mThreeLine;
    @BindView(R.id.id_line_four)
    View mFourLine;
    @BindView(R.id.id_line_five)
    View mFiveLine;
    @BindView(R.id.id_line_six)
    View mSixLine;
    @BindView(R.id.id_line_seven)
    View mSevenLine;
    @BindView(R.id.id_line_eight)
    View mEightLine;

    //打卡区域指示灯
    @BindView(R.id.id_e_word_home_light_mon)
    ImageView mLightMon;
    /**
     * highlightDays only ever sets these lights to VISIBLE, so a day once lit stays lit for the
     * life of the view.
     */
    @BindView(R.id.id_e_word_home_light_tue)
    ImageView mLightTue;
    @BindView(R.id.id_e_word_home_light_wed)
    ImageView mLightWed;
    @BindView(R.id.id_e_word_home_light_thu)
    ImageView mLightThu;
    @BindView(R.id.id_e_word_home_light_fri)
    ImageView mLightFri;
    @BindView(R.id.id_e_word_home_light_sat)
    ImageView mLightSat;
    @BindView(R.id.id_e_word_home_light_sun)
    ImageView mLightSun;

    //打卡日期Label
    @BindView(R.id.id_e_word_home_tv_mon)
    TextView mTVMon;
    /**
     * Day labels are positioned from their own measured widths, so they must be processed Monday
     * to Sunday for prevLabelWidth to hold the left neighbour's width.
     */
    @BindView(R.id.id_e_word_home_tv_tue)
    TextView mTVTue;
    @BindView(R.id.id_e_word_home_tv_wed)
    TextView mTVWed;
    @BindView(R.id.id_e_word_home_tv_thu)
    TextView mTVThu;
    @BindView(R.id.id_e_word_home_tv_fri)
    TextView mTVFri;
    @BindView(R.id.id_e_word_home_tv_sat)
    TextView mTVSat;
    @BindView(R.id.id_e_word_home_tv_sun)
    TextView mTVSuns;
    //单词数统计标题
    @BindView(R.id.id_e_word_home_word_count_title)
    TextView mWordCountTitle;
    //学分统计标题
    @BindView(R.id.id_e_word_home_score_title)
    TextView mWordScoreTitle;
    //描述词统计标题
    @BindView(R.id.id_e_word_home_description_title)
    TextView mWordDescriptionTitle;
    //单词数量统计
    @BindView(R.id.id_e_word_home_word_count)
    TextView mWordCount;
    //获得的学分
    @BindView(R.id.id_e_word_home_score)
    TextView mWordScore;
    //描述
    @BindView(R.id.id_e_word_home_description)
    TextView mWordDescription;
    //无网络时显示该布局
    @BindView(R.id.view_no_net)
    LinearLayout mUnNetWorkLayout;
    /**
     * Gets its click listener only when the fragment starts offline; the click goes through
     * onClick and calls loadContent again.
     */
    @BindView(R.id.bt_reload)
    Button mReloadButton;
    //单词学习详情数据
    private EWordInfo wordInfo;
    /**
     * Set by every setDayLabelMargin call and read by the next one, so label centres stay exactly
     * one column apart even when the labels differ in width.
     */
    private int prevLabelWidth = 0;    //上一个标签的宽度
    /**
     * Created once in onCreate and shared by requestWordInfo, its callback and onDestroy, which
     * all check isShowing before showing or dismissing it.
     */
    private Dialog loadingDialog;
    /**
     * Study API taken from the application singleton in onCreate; requestWordInfo uses it for the
     * statistics query.
     */
    private AppStudyActionImpl studyAction;
    /**
     * Handle of the in-flight query; onDestroy cancels it so the callback does not touch a
     * destroyed fragment.
     */
    private Callback.Cancelable requestHandle;

    /**
     * 创建实例
     */
    public static EWordHomeFragment newInstance() {
        // No arguments are passed; the empty Bundle only gives the fragment an arguments object.
        EWordHomeFragment eWordHomeFragment = new EWordHomeFragment();
        Bundle bundle = new Bundle();
        eWordHomeFragment.setArguments(bundle);

        return eWordHomeFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both collaborators are created here rather than in onCreateView, so they survive view
        // recreation and are ready before loadContent first runs.
        studyAction = MstApplication.getInstance().getAppStudyAction();
        loadingDialog = DialogFactory.createProgressDialog(getActivity(), "");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden while this screen is shown, since the screen has no text
        // input.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        View rootView = inflater.inflate(R.layout.eroom_fragment_home_e_word, container, false);
        ButterKnife.bind(this, rootView);
        mButton.setOnClickListener(this);
        // The network is checked only here and on reload; when offline nothing is requested and
        // the timeline is not aligned until the user taps reload.
        if (CommonHelper.isOnline(getActivity())) {
            loadContent();
        } else {
            mUnNetWorkLayout.setVisibility(View.VISIBLE);
            mReloadButton.setOnClickListener(this);
        }

        return rootView;
    }

    /**
     * 加载数据
     */
    private void loadContent(){
        // Hides the no-network layout left over from an offline start before the reload proceeds.
        if (mUnNetWorkLayout.getVisibility() == View.VISIBLE) {
            mUnNetWorkLayout.setVisibility(View.GONE);
        }
        // Alignment only registers a layout listener, so it runs after the next layout pass,
        // independently of when the request returns.
        alignTimeLine();
        requestWordInfo();
    }

    /**
     * 请求单词数量统计
     */
    private void requestWordInfo() {
        // Guard so a reload while a query is still pending does not show the dialog twice.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        // The query runs asynchronously; the callback may arrive after the user has left, hence
        // the checks below.
        requestHandle = studyAction.query(new ApiCallback(getActivity()) {
            @Override
            public void onResult(boolean success, int code, String message, String... extra) {
                // If the activity is gone or finishing, the callback returns without touching
                // views or the dialog.
                Activity activity = EWordHomeFragment.this.getActivity();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // The dialog is dismissed on both success and failure; on failure nothing else
                // changes, so the previous statistics (if any) remain.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                // message carries the response body here, and the parsed object is kept in
                // wordInfo for the main button.
                if (success) {
                    wordInfo = EWordInfoParser.parseWordInfo(message);
                    showWordInfo(wordInfo.WordCount, wordInfo.XueFenCount, wordInfo.Title);
                    highlightDays(wordInfo.MarkDates);
                }
            }
        });
    }

    /**
     * 显示单词数量、学分情况
     */
    private void showWordInfo(int wordCount, int score, String description) {
        // A zero count switches the three titles to the no-history texts and hides the value
        // views, so stale numbers from an earlier load are not shown.
        if (wordCount == 0) {
            mWordCountTitle.setText(R.string.e_word_home_no_history_one);
            mWordScoreTitle.setText(R.string.e_word_home_no_history_two);
            mWordDescriptionTitle.setText(R.string.e_word_home_no_history_three);
            setContentVisible(false);
        } else {
            // Number and unit are concatenated, e.g. wordCount 12 becomes "12" followed by the
            // unit string.
            StringBuilder sb = new StringBuilder();
            sb.append(wordCount);
            sb.append(getString(R.string.e_word_home_title_unit));
            mWordCount.setText(sb.toString());

            // Reuses the same builder for the credit text after clearing it.
            sb.setLength(0);
            sb.append(score);
            sb.append(getString(R.string.e_word_home_body1_unit));
            mWordScore.setText(sb.toString());
            mWordDescription.setText(description);
            setContentVisible(true);
        }
        // Titles are made visible in both branches, so they appear only after the first successful
        // response.
        showTitles();
    }

    /**
     * Makes the three statistic titles visible.
     */
    private void showTitles() {
        mWordCountTitle.setVisibility(View.VISIBLE);
        mWordScoreTitle.setVisibility(View.VISIBLE);
        mWordDescriptionTitle.setVisibility(View.VISIBLE);
    }

    /**
     * Toggles the three value views together; GONE rather than INVISIBLE so they take no space in
     * the no-history state.
     */
    private void setContentVisible(boolean flag) {
        if (flag) {
            mWordCount.setVisibility(View.VISIBLE);
            mWordScore.setVisibility(View.VISIBLE);
            mWordDescription.setVisibility(View.VISIBLE);
        } else {
            mWordCount.setVisibility(View.GONE);
            mWordScore.setVisibility(View.GONE);
            mWordDescription.setVisibility(View.GONE);
        }
    }

    /**
     * Splits the timeline's width into seven equal columns, one per weekday, and lays dots, lights
     * and labels so each centre lands in the middle of its column.
     */
    private void alignTimeLine() {
        // UNSPECIFIED specs let the dot, light and labels report their natural size before they
        // are placed.
        final int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mTimeLineLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so the sizing runs only once per loadContent call; each reload
                // registers a fresh listener.
                mTimeLineLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int timeLineLayoutWidth = mTimeLineLayout.getMeasuredWidth();
                int itemWidth = timeLineLayoutWidth / 7;
                // Only mDot is measured; its width is assumed for every dot on the line.
                mDot.measure(widthMeasureSpec, heightMeasureSpec);
                int dotWidth = mDot.getMeasuredWidth();
                //线条长度设置
                setLineWidth(true, mOneLine, itemWidth, dotWidth);
                setLineWidth(false, mTwoLine, itemWidth, dotWidth);
                setLineWidth(false, mThreeLine, itemWidth, dotWidth);
                setLineWidth(false, mFourLine, itemWidth, dotWidth);
                setLineWidth(false, mFiveLine, itemWidth, dotWidth);
                setLineWidth(false, mSixLine, itemWidth, dotWidth);
                setLineWidth(false, mSevenLine, itemWidth, dotWidth);
                setLineWidth(true, mEightLine, itemWidth, dotWidth);
                //指示灯坐标设置
                mLightMon.measure(widthMeasureSpec, heightMeasureSpec);
                // mLightMon's measured width is used for all seven lights.
                int lightWidth = mLightMon.getMeasuredWidth();
                setLightMargin(true, mLightMon, itemWidth, lightWidth);
                setLightMargin(false, mLightTue, itemWidth, lightWidth);
                setLightMargin(false, mLightWed, itemWidth, lightWidth);
                setLightMargin(false, mLightThu, itemWidth, lightWidth);
                setLightMargin(false, mLightFri, itemWidth, lightWidth);
                setLightMargin(false, mLightSat, itemWidth, lightWidth);
                setLightMargin(false, mLightSun, itemWidth, lightWidth);
                //标签左边坐标计算
                setDayLabelMargin(true, widthMeasureSpec, heightMeasureSpec, mTVMon, itemWidth);
                // Must follow the Monday call, which seeds prevLabelWidth for Tuesday.
                setDayLabelMargin(false, widthMeasureSpec, heightMeasureSpec, mTVTue, itemWidth);
                setDayLabelMargin(false, widthMeasureSpec, heightMeasureSpec, mTVWed, itemWidth);
                setDayLabelMargin(false, widthMeasureSpec, heightMeasureSpec, mTVThu, itemWidth);
                setDayLabelMargin(false, widthMeasureSpec, heightMeasureSpec, mTVFri, itemWidth);
                setDayLabelMargin(false, widthMeasureSpec, heightMeasureSpec, mTVSat, itemWidth);
                setDayLabelMargin(false, widthMeasureSpec, heightMeasureSpec, mTVSuns, itemWidth);
            }
        });
    }

    /**
     * 计算线条长度
     */
    private void setLineWidth(boolean isFirst, View lineView, int itemWidth, int dotWidth) {
        // Edits the existing layout params in place and sets them back so the new width triggers a
        // relayout.
        ViewGroup.LayoutParams layoutParams = lineView.getLayoutParams();
        if (isFirst) {
            // The end pieces cover half a column minus half a dot, so the first dot is centred in
            // the first column.
            layoutParams.width = itemWidth / 2 - dotWidth / 2;
        } else {
            layoutParams.width = itemWidth - dotWidth;
        }
        lineView.setLayoutParams(layoutParams);
    }

    /**
     * 计算指示灯坐标位置
     */
    private void setLightMargin(boolean isFirst, View lightView, int itemWidth, int lightWidth) {
        // Copies the current params into LinearLayout params so a left margin can be set.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(lightView.getLayoutParams());
        int leftMargin = 0;
        if (isFirst) {
            // Example: itemWidth 100, light 24: first margin 38 puts its centre at 50; later
            // margins 76 put each centre 100 after the previous one when the lights sit in one
            // horizontal row.
            leftMargin = itemWidth / 2 - lightWidth / 2;
        } else {
            leftMargin = itemWidth - lightWidth;
        }
        params.setMargins(leftMargin, 0, 0, 0);
        lightView.setLayoutParams(params);
    }

    /**
     * 计算标签左边坐标
     */
    private void setDayLabelMargin(boolean isFirst, int widthMeasureSpec, int heightMeasureSpec, TextView dayView, int interval) {
        // Measured here with UNSPECIFIED specs because each label's text sets its own width.
        dayView.measure(widthMeasureSpec, heightMeasureSpec);
        int dayViewWidth = dayView.getMeasuredWidth();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dayView.getLayoutParams());
        int leftMargin = 0;
        if (isFirst) {
            leftMargin = interval / 2 - dayViewWidth / 2;
        } else {
            // Gap = column width minus the two half-widths; e.g. interval 100, previous 30,
            // current 40 gives 65, so the centres move from 50 to 150.
            int tmp = prevLabelWidth / 2 + dayViewWidth / 2;
            leftMargin = interval - tmp;

        }
        params.setMargins(leftMargin, 0, 0, 0);
        dayView.setLayoutParams(params);
        // Stored for the next label's call.
        prevLabelWidth = dayViewWidth;
    }

    /**
     * 高亮显示已经打卡的日期
     */
    private void highlightDays(ArrayList<String> dateArray) {
        // dateArray is expected as yyyy-MM-dd strings; repeated dates just redo the same
        // highlight.
        for (String date : dateArray) {
            int d = getDayOfWeek(date);
            // Calendar.DAY_OF_WEEK numbers days from Sunday = 1 to Saturday = 7, which is why case
            // 1 is Sunday and case 2 is Monday.
            switch (d) {
                case 1:
                    mTVSuns.setTextColor(getResources().getColor(R.color.color_ffffffff));
                    mTVSuns.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_e_word_home_time_line));
                    mLightSun.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    mLightMon.setVisibility(View.VISIBLE);
                    mTVMon.setTextColor(getResources().getColor(R.color.color_ffffffff));
                    mTVMon.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_e_word_home_time_line));
                    break;
                case 3:
                    mLightTue.setVisibility(View.VISIBLE);
                    mTVTue.setTextColor(getResources().getColor(R.color.color_ffffffff));
                    mTVTue.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_e_word_home_time_line));
                    break;
                case 4:
                    mLightWed.setVisibility(View.VISIBLE);
                    mTVWed.setTextColor(getResources().getColor(R.color.color_ffffffff));
                    mTVWed.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_e_word_home_time_line));
                    break;
                case 5:
                    mLightThu.setVisibility(View.VISIBLE);
                    mTVThu.setTextColor(getResources().getColor(R.color.color_ffffffff));
                    mTVThu.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_e_word_home_time_line));
                    break;
                case 6:
                    mTVFri.setTextColor(getResources().getColor(R.color.color_ffffffff));
                    mTVFri.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_e_word_home_time_line));
                    mLightFri.setVisibility(View.VISIBLE);
                    break;
                case 7:
                    mLightSat.setVisibility(View.VISIBLE);
                    mTVSat.setTextColor(getResources().getColor(R.color.color_ffffffff));
                    mTVSat.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_e_word_home_time_line));
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The membership check comes first, so without access neither the main button nor reload
        // does anything beyond showing the permission tip.
        if (!MemberAccess.hasAccess("eroom", "eword")) {
            PermissionTipDialog.showPermissionTip(mContext);
            return;
        }
        if (v.getId() == R.id.id_e_word_home_bt) {
            // wordInfo stays null until a query succeeds, so a tap before that is ignored.
            if (null != wordInfo) {
                ((EWordActivity) getActivity()).showWordFragment(wordInfo);
            }
        }
        else if(v.getId() == R.id.bt_reload){
            // Reload re-checks nothing about connectivity; it aligns the timeline again and sends
            // a new query.
            loadContent();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the pending query so its callback cannot run after the fragment is destroyed.
        if (requestHandle != null && !requestHandle.isCancelled()) {
            requestHandle.cancel();
        }
        // Dismissed before super.onDestroy so the dialog window is not left attached to the
        // activity.
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 传入 yyyy-MM-dd 得到星期几
     */
    public int getDayOfWeek(String d) {
        // The calendar starts at the current time and is only overwritten when parsing succeeds.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;

        try {
            date = sdf.parse(d);
            calendar.setTime(date);
        } catch (ParseException e) {
            // On a parse failure the error is logged and the calendar still holds the current
            // time, so the result is today's weekday.
            Logger.e(e);
        }
        // Returns 1 (Sunday) to 7 (Saturday), matching the switch in highlightDays.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        return dayOfWeek;
    }
}
