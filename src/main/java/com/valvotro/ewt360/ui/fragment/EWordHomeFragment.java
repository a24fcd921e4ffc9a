/*
 * Home screen of the word study feature: it shows a summary of the current study list and a
 * Monday-to-Sunday timeline where days with marks are lit. onCreateView either calls reload or
 * shows a no-network panel. reload lays out the timeline and fetches the list through studyAction.
 * layoutTimeLine waits for the first layout, then splits the timeline width into seven columns and
 * sizes the lines, bulbs and day labels to centre on them. The loadData callback stores the parsed
 * wordInfo, fills the summary and lights the marked weekdays. The start button hands wordInfo to
 * EWordActivity once it has loaded.
 */
package com.valvotro.ewt360.ui.fragment;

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

import com.valvotro.base.BaseFragment;
import com.valvotro.ewt360.MstApplication;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.entity.EWordInfo;
import com.valvotro.ewt360.parser.EWordDayParser;
import com.valvotro.ewt360.utils.NetworkUtil;
import com.valvotro.ewt360.protocol.action.ActionCallback;
import com.valvotro.ewt360.protocol.action.impl.AppStudyActionImpl;
import com.valvotro.ewt360.ui.activity.EWordActivity;
import com.valvotro.ewtforum.views.LoadingDialogs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class EWordHomeFragment extends BaseFragment implements View.OnClickListener {
    /* App学习api */
    private AppStudyActionImpl studyAction;
    /* 加载数据请求句柄 */
    private Callback.Cancelable requestHandle;
    /* 单词词条 */
    private EWordInfo wordInfo;

    /* 时间线布局 */
    @ViewInject(R.id.id_e_word_home_time_line_layout)
    LinearLayout timeLineLayout;

    /**
     * Only the first dot is measured; its width is used for every line segment in layoutTimeLine.
     */
    @ViewInject(R.id.id_dot_one)
    View dotOne;

    /**
     * Eight line segments. The first and last are edge pieces, and the six between them join
     * adjacent dots.
     */
    @ViewInject(R.id.id_line_one)
    View lineOne;

    @ViewInject(R.id.id_line_two)
    View lineTwo;

    @ViewInject(R.id.id_line_three)
    View lineThree;

    @ViewInject(R.id.id_line_four)
    View lineFour;

    @ViewInject(R.id.id_line_five)
    View lineFive;

    @ViewInject(R.id.id_line_six)
    View lineSix;

    @ViewInject(R.id.id_line_seven)
    View lineSeven;

    @ViewInject(R.id.id_line_eight)
    View lineEight;

    /**
     * Bulb images, shown by highlightMarkedDays for weekdays that have a mark.
     */
    @ViewInject(R.id.id_e_word_home_light_mon)
    ImageView monLight;

    @ViewInject(R.id.id_e_word_home_light_tue)
    ImageView tueLight;

    @ViewInject(R.id.id_e_word_home_light_wed)
    ImageView wedLight;

    @ViewInject(R.id.id_e_word_home_light_thu)
    ImageView thuLight;

    @ViewInject(R.id.id_e_word_home_light_fri)
    ImageView friLight;

    @ViewInject(R.id.id_e_word_home_light_sat)
    ImageView satLight;

    @ViewInject(R.id.id_e_word_home_light_sun)
    ImageView sunLight;

    @ViewInject(R.id.id_e_word_home_tv_mon)
    TextView monText;

    @ViewInject(R.id.id_e_word_home_tv_tue)
    TextView tueText;

    @ViewInject(R.id.id_e_word_home_tv_wed)
    TextView wedText;

    @ViewInject(R.id.id_e_word_home_tv_thu)
    TextView thuText;

    @ViewInject(R.id.id_e_word_home_tv_fri)
    TextView friText;

    @ViewInject(R.id.id_e_word_home_tv_sat)
    TextView satText;

    @ViewInject(R.id.id_e_word_home_tv_sun)
    TextView sunText;


    /**
     * Summary titles; showSummary changes their text when there is no history.
     */
    @ViewInject(R.id.id_e_word_home_word_count_title)
    TextView wordCountTitle;

    @ViewInject(R.id.id_e_word_home_score_title)
    TextView scoreTitle;

    @ViewInject(R.id.id_e_word_home_description_title)
    TextView descriptionTitle;


    /**
     * Summary values, hidden when the word count is zero.
     */
    @ViewInject(R.id.id_e_word_home_word_count)
    TextView wordCountText;

    @ViewInject(R.id.id_e_word_home_score)
    TextView scoreText;

    @ViewInject(R.id.id_e_word_home_description)
    TextView descriptionText;


    /**
     * Panel shown when there is no network at creation; reload hides it.
     */
    @ViewInject(R.id.view_no_net)
    LinearLayout noNetLayout;

    @ViewInject(R.id.id_e_word_home_bt)
    Button startButton;

    @ViewInject(R.id.bt_reload)
    Button reloadButton;


    /**
     * Created in onCreate and shown or dismissed around each loadData request.
     */
    private Dialog loadingDialog6;
    /**
     * Measured width of the last day label placed, which the next positionTextView call uses to
     * space its label.
     */
    private int previousWidth = 0;

    /**
     * 显示总结信息
     */
    private void showSummary(int count, int score, String description) {
        // A zero count switches the titles to the no-history texts and hides the value views.
        // Titles are made visible in both cases.
        if (count == 0) {
            wordCountTitle.setText(R.string.e_word_home_no_history_one);
            scoreTitle.setText(R.string.e_word_home_no_history_two);
            descriptionTitle.setText(R.string.e_word_home_no_history_three);
            setSummaryVisible(false);
        } else {
            // One builder is reused for both value strings and cleared with setLength(0) in
            // between. For example, count 12 becomes "12" plus the unit string.
            StringBuilder builder = new StringBuilder();
            builder.append(count).append(getString(R.string.e_word_home_title_unit));
            wordCountText.setText(builder.toString());
            builder.setLength(0);
            builder.append(score).append(getString(R.string.e_word_home_body1_unit));
            scoreText.setText(builder.toString());
            descriptionText.setText(description);
            setSummaryVisible(true);
        }
        showTitles();
    }

    /**
     * Each date lights the bulb and styles the label of its weekday, so dates from different weeks
     * can light the same day. Nothing is cleared first, so earlier highlights remain.
     */
    private void highlightMarkedDays(ArrayList<String> days) {
        for (String day : days) {
            int dayOfWeek = getWeekDay(day);
            // Calendar.DAY_OF_WEEK numbers days 1 for Sunday to 7 for Saturday.
            switch (dayOfWeek) {
                case 2:
                    monLight.setVisibility(View.VISIBLE);
                    monText.setTextColor(getResources().getColor(R.color.color_ffffffff));
                    monText.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_e_word_home_time_line));
                    break;
                case 3:
                    tueLight.setVisibility(View.VISIBLE);
                    tueText.setTextColor(getResources().getColor(R.color.color_ffffffff));
                    tueText.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_e_word_home_time_line));
                    break;
                case 4:
                    wedLight.setVisibility(View.VISIBLE);
                    wedText.setTextColor(getResources().getColor(R.color.color_ffffffff));
                    wedText.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_e_word_home_time_line));
                    break;
                case 5:
                    thuLight.setVisibility(View.VISIBLE);
                    thuText.setTextColor(getResources().getColor(R.color.color_ffffffff));
                    thuText.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_e_word_home_time_line));
                    break;
                case 6:
                    friText.setTextColor(getResources().getColor(R.color.color_ffffffff));
                    friText.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_e_word_home_time_line));
                    friLight.setVisibility(View.VISIBLE);
                    break;
                case 7:
                    satLight.setVisibility(View.VISIBLE);
                    satText.setTextColor(getResources().getColor(R.color.color_ffffffff));
                    satText.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_e_word_home_time_line));
                    break;
                case 1:
                    sunText.setTextColor(getResources().getColor(R.color.color_ffffffff));
                    sunText.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_e_word_home_time_line));
                    sunLight.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    private void setSummaryVisible(boolean visible) {
        if (visible) {
            wordCountText.setVisibility(View.VISIBLE);
            scoreText.setVisibility(View.VISIBLE);
            descriptionText.setVisibility(View.VISIBLE);
        } else {
            wordCountText.setVisibility(View.GONE);
            scoreText.setVisibility(View.GONE);
            descriptionText.setVisibility(View.GONE);
        }
    }

    /**
     * 设置日期
     *
     * @param isMiddle  true位于宽的中间，false位于宽的后部
     * @param widthSpec 指定的measure方式
     * @param height    指定的measure方式
     * @param textView  当前textview的实例
     * @param width     可以摆放textview的宽
     */
    private void positionTextView(boolean isMiddle, int widthSpec, int height, TextView textView, int width) {
        // Puts the label's centre at the centre of its column. The first label is centred by
        // half-widths. Each later label's left margin is the column width minus half the previous
        // label and half this one. For example, with column 100, previous label 40 and this one
        // 30, the margin is 65. Calls must run Monday to Sunday, starting with isMiddle true.
        textView.measure(widthSpec, height);
        int _width = textView.getMeasuredWidth();
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(textView.getLayoutParams());
        int introduction;
        if (isMiddle) {
            introduction = width / 2 - _width / 2;
            params2.setMargins(introduction, 0, 0, 0);
        } else {
            introduction = width - (previousWidth / 2 + _width / 2);
            params2.setMargins(introduction, 0, 0, 0);
        }
        textView.setLayoutParams(params2);
        previousWidth = _width;
    }

    /**
     * Edge segments span half a column minus half a dot, and inner segments span a column minus a
     * dot. With column 100 and dot 20 that gives 40 and 80: 40 + 7×20 + 6×80 + 40 = 700, which is
     * seven columns.
     */
    private void setViewWidth(boolean isMiddle, View view, int width1, int width2) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (isMiddle) {
            layoutParams.width = width1 / 2 - width2 / 2;
        } else {
            layoutParams.width = width1 - width2;
        }
        view.setLayoutParams(layoutParams);
    }

    /**
     * With equal-width views, the first margin centres the view in column one, and each later
     * margin equal to column minus width moves the next view one column over. For example, with
     * column 100 and a 24-wide bulb, margins are 38 then 76, which puts the second bulb's centre
     * at 150.
     */
    private void setViewMargin(boolean isMiddle, View view, int width1, int width2) {
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(view.getLayoutParams());
        int introduction;
        if (isMiddle) {
            introduction = width1 / 2 - width2 / 2;
            params2.setMargins(introduction, 0, 0, 0);
        } else {
            introduction = width1 - width2;
            params2.setMargins(introduction, 0, 0, 0);
        }
        view.setLayoutParams(params2);
    }


    /**
     * Sets an empty Bundle as arguments; this fragment reads nothing from it.
     */
    public static EWordHomeFragment newInstance() {
        EWordHomeFragment fragment = new EWordHomeFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void reload() {
        if (noNetLayout.getVisibility() == View.VISIBLE) {
            noNetLayout.setVisibility(View.GONE);
        }
        // Registers the layout pass before the request starts, so the timeline geometry does not
        // depend on the data.
        layoutTimeLine();
        loadData();
    }

    private void loadData() {
        // Requires loadingDialog6 from onCreate, which always runs before onCreateView calls this.
        if (!loadingDialog6.isShowing()) {
            loadingDialog6.show();
        }
        requestHandle = studyAction.getStudyList(new ActionCallback(getActivity()) {
            @Override
            public void onResult(boolean isSuccess, int actionType, String json, String... params) {
                Activity activity = EWordHomeFragment.this.getActivity();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // The dialog is dismissed on both success and failure; on failure the summary and
                // wordInfo are left as they were.
                if (loadingDialog6.isShowing()) {
                    loadingDialog6.dismiss();
                }
                if (isSuccess) {
                    // Replaces wordInfo, which the start button then passes on.
                    wordInfo = EWordDayParser.parseWordInfo(json);
                    showSummary(wordInfo.WordCount, wordInfo.XueFenCount, wordInfo.Title);
                    highlightMarkedDays(wordInfo.MarkDates);
                }
            }
        });
    }

    private void showTitles() {
        wordCountTitle.setVisibility(View.VISIBLE);
        scoreTitle.setVisibility(View.VISIBLE);
        descriptionTitle.setVisibility(View.VISIBLE);
    }

    private void layoutTimeLine() {
        // UNSPECIFIED specs let each child report its natural size, whatever its parent gives it.
        final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        timeLineLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the listener runs once; the layout-param changes below cause
                // another layout pass that would otherwise rerun it.
                timeLineLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // One column per weekday; integer division drops up to six pixels of the total
                // width.
                int width = timeLineLayout.getMeasuredWidth() / 7;
                //设置线的width
                dotOne.measure(widthSpec, heightSpec);
                int dotWidth = dotOne.getMeasuredWidth();
                setViewWidth(true, lineOne, width, dotWidth);
                setViewWidth(false, lineTwo, width, dotWidth);
                setViewWidth(false, lineThree, width, dotWidth);
                setViewWidth(false, lineFour, width, dotWidth);
                setViewWidth(false, lineFive, width, dotWidth);
                setViewWidth(false, lineSix, width, dotWidth);
                setViewWidth(false, lineSeven, width, dotWidth);
                setViewWidth(true, lineEight, width, dotWidth);

                //设置灯泡的Margin
                monLight.measure(widthSpec, heightSpec);
                int lightWidth = monLight.getMeasuredWidth();
                setViewMargin(true, monLight, width, lightWidth);

                setViewMargin(false, tueLight, width, lightWidth);
                setViewMargin(false, wedLight, width, lightWidth);
                setViewMargin(false, thuLight, width, lightWidth);
                setViewMargin(false, friLight, width, lightWidth);
                setViewMargin(false, satLight, width, lightWidth);
                setViewMargin(false, sunLight, width, lightWidth);


                //设置日期的位置
                positionTextView(true, widthSpec, heightSpec, monText, width);
                positionTextView(false, widthSpec, heightSpec, tueText, width);
                positionTextView(false, widthSpec, heightSpec, wedText, width);
                positionTextView(false, widthSpec, heightSpec, thuText, width);
                positionTextView(false, widthSpec, heightSpec, friText, width);
                positionTextView(false, widthSpec, heightSpec, satText, width);
                positionTextView(false, widthSpec, heightSpec, sunText, width);
            }
        });
    }

    /**
     * On a parse failure the calendar keeps the current time, so today's weekday is returned.
     */
    public int getWeekDay(String date) {
        Calendar c1 = Calendar.getInstance();
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        try {
            c1.setTime(sdf1.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return (c1.get(Calendar.DAY_OF_WEEK));
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.id_e_word_home_bt) {
            // The start button does nothing until a successful load has set wordInfo. The cast
            // requires this fragment to be hosted by EWordActivity.
            if (wordInfo != null) {
                ((EWordActivity) getActivity()).showWordDetail(wordInfo);
            }
        } else if (viewId == R.id.bt_reload) {
            reload();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is built with getActivity(), which is set because the fragment is already
        // attached when onCreate runs.
        studyAction = MstApplication.getInstance().getAppStudyAction();
        loadingDialog6 = LoadingDialogs.create(getActivity(), "数据加载中...");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
        );
        View contentView = inflater.inflate(R.layout.fragment_home_e_word, container, false);
        x.view().inject(this, contentView);
        // The start listener is always set; the reload listener only in the offline branch.
        startButton.setOnClickListener(this);
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            reload();
        } else {
            noNetLayout.setVisibility(View.VISIBLE);
            reloadButton.setOnClickListener(this);
        }
        return contentView;
    }

    @Override
    public void onDestroy() {
        // Cancels a pending request and dismisses the dialog before the base class tears down, so
        // no callback or open dialog outlives the fragment.
        if (requestHandle != null && !requestHandle.isCancelled()) {
            requestHandle.cancel();
        }
        if (loadingDialog6 != null && loadingDialog6.isShowing()) {
            loadingDialog6.dismiss();
        }
        super.onDestroy();
    }
}
